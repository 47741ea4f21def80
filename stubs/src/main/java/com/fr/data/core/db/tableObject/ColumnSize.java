// Stand-in for the report engine's com.fr.data.core.db.tableObject.ColumnSize: the size of a column.
package com.fr.data.core.db.tableObject;

public class ColumnSize {
    private int size;

    public ColumnSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
