// Stand-in for the report engine's com.fr.data.impl.RecursionDataModel: the rows of a RecursionTableData with the
// parent mark of each row.
package com.fr.data.impl;

import com.fr.general.data.DataModel;

import java.util.List;

public class RecursionDataModel implements DataModel {
    private List<Object[]> rows;
    private int markField;
    private int parentMarkField;

    public RecursionDataModel(List<Object[]> rows, int markField, int parentMarkField) {
        this.rows = rows;
        this.markField = markField;
        this.parentMarkField = parentMarkField;
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int row, int column) {
        Object[] values = rows.get(row);
        return column < 0 || column >= values.length ? null : values[column];
    }

    public int getMarkField() {
        return markField;
    }

    public int getParentMarkField() {
        return parentMarkField;
    }

    /**
     * The parent's mark of a row: the parent-mark column, or else the longest other mark that the row's mark starts
     * with; "" for a root.
     */
    public String getParentValue(int row) {
        if (parentMarkField >= 0) {
            Object value = getValueAt(row, parentMarkField);
            return value == null ? "" : value.toString();
        }
        String mark = String.valueOf(getValueAt(row, markField));
        String parent = "";
        for (int i = 0; i < rows.size(); i++) {
            Object other = getValueAt(i, markField);
            String otherMark = other == null ? "" : other.toString();
            if (otherMark.length() > parent.length() && otherMark.length() < mark.length() && mark.startsWith(otherMark)) {
                parent = otherMark;
            }
        }
        return parent;
    }
}
