// Stand-in for the report engine's com.fr.data.dao.PrimaryKeyFCMapper: the id column, an identity primary key
// that save fills when the object has no id yet.
package com.fr.data.dao;

import com.fr.data.core.db.tableObject.Column;
import com.fr.data.core.db.tableObject.ColumnSize;

public class PrimaryKeyFCMapper extends FieldColumnMapper {

    public PrimaryKeyFCMapper(String fieldName, int sqlType, ColumnSize columnSize) {
        this(fieldName, sqlType, columnSize, false, true);
    }

    /**
     * nullable and generated are the engine's flags; every key here is a generated identity.
     */
    public PrimaryKeyFCMapper(String fieldName, int sqlType, ColumnSize columnSize, boolean nullable, boolean generated) {
        super(fieldName, sqlType, fieldName, columnSize, nullable);
    }

    Column createColumn() {
        return new Column(getColumnName(), getSqlType(), null, null, false, true, false);
    }
}
