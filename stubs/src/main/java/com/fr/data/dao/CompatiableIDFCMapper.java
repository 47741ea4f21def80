// Stand-in for the report engine's com.fr.data.dao.CompatiableIDFCMapper: a column holding the id of another
// stored object; the platform only names the type (an output action may return one, EmailNotification none).
package com.fr.data.dao;

import com.fr.data.core.db.tableObject.ColumnSize;

public abstract class CompatiableIDFCMapper extends CommonFieldColumnMapper {

    protected CompatiableIDFCMapper(String fieldName, int sqlType, String columnName, ColumnSize columnSize, boolean nullable) {
        super(fieldName, sqlType, columnName, columnSize, nullable);
    }
}
