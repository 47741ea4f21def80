// Stand-in for the report engine's com.fr.data.impl.RecursionTableData: a server table data whose rows form a tree
// (a department tree) by a mark column and a parent-mark column; without a parent column the parent is the row whose
// mark is the longest leading part of the row's mark (layered codes such as 01, 0101).
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;

import java.util.List;

public class RecursionTableData extends TableData {
    private int markFieldIndex;
    private int parentmarkFieldIndex;

    public RecursionTableData(String connectionName, String query, int markFieldIndex, int parentmarkFieldIndex) {
        super(connectionName, query);
        this.markFieldIndex = markFieldIndex;
        this.parentmarkFieldIndex = parentmarkFieldIndex;
    }

    public int getMarkFieldIndex() {
        return markFieldIndex;
    }

    public int getParentmarkFieldIndex() {
        return parentmarkFieldIndex;
    }

    protected DataModel createDataModel(List<Object[]> rows) {
        return new RecursionDataModel(rows, markFieldIndex, parentmarkFieldIndex);
    }
}
