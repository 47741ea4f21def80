// Stand-in for the report engine's com.fr.data.dao.FieldColumnMapper: ties an object's field to a table column.
package com.fr.data.dao;

import com.fr.data.core.db.tableObject.Column;
import com.fr.data.core.db.tableObject.ColumnSize;

public abstract class FieldColumnMapper {
    private String fieldName;
    private int sqlType;
    private String columnName;
    private ColumnSize columnSize;
    private boolean nullable;

    protected FieldColumnMapper(String fieldName, int sqlType, String columnName, ColumnSize columnSize, boolean nullable) {
        this.fieldName = fieldName;
        this.sqlType = sqlType;
        this.columnName = columnName;
        this.columnSize = columnSize;
        this.nullable = nullable;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getSqlType() {
        return sqlType;
    }

    public String getColumnName() {
        return columnName;
    }

    Column createColumn() {
        return new Column(columnName, sqlType, columnSize, null, nullable, false, false);
    }
}
