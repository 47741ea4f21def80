// Stand-in for the report engine's com.fr.data.dao.MToOForeignFCMapper: a column holding the id of the object
// of another class it belongs to (a foreign key; rows go with that object when it is deleted if cascade).
package com.fr.data.dao;

import com.fr.data.core.db.tableObject.ColumnSize;

public class MToOForeignFCMapper extends CommonFieldColumnMapper {
    private Class foreignClass;
    private boolean cascade;

    public MToOForeignFCMapper(String fieldName, int sqlType, String columnName, ColumnSize columnSize,
                               boolean nullable, Class foreignClass, boolean cascade) {
        super(fieldName, sqlType, columnName, columnSize, nullable);
        this.foreignClass = foreignClass;
        this.cascade = cascade;
    }

    Class getForeignClass() {
        return foreignClass;
    }

    boolean isCascade() {
        return cascade;
    }
}
