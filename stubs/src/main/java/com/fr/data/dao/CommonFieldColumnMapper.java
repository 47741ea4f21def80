// Stand-in for the report engine's com.fr.data.dao.CommonFieldColumnMapper: a plain column; the column is
// named like the field unless given, and is nullable unless told otherwise.
package com.fr.data.dao;

import com.fr.data.core.db.tableObject.ColumnSize;

public class CommonFieldColumnMapper extends FieldColumnMapper {

    public CommonFieldColumnMapper(String fieldName, int sqlType, ColumnSize columnSize) {
        this(fieldName, sqlType, fieldName, columnSize, true);
    }

    public CommonFieldColumnMapper(String fieldName, int sqlType, ColumnSize columnSize, boolean nullable) {
        this(fieldName, sqlType, fieldName, columnSize, nullable);
    }

    public CommonFieldColumnMapper(String fieldName, int sqlType, String columnName, ColumnSize columnSize, boolean nullable) {
        super(fieldName, sqlType, columnName, columnSize, nullable);
    }
}
