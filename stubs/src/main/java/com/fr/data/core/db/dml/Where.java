// Stand-in for the report engine's com.fr.data.core.db.dml.Where: column = value conditions joined by AND.
package com.fr.data.core.db.dml;

import com.fr.data.core.db.dialect.Dialect;

import java.util.ArrayList;
import java.util.List;

public class Where {
    private List<String> columns = new ArrayList<String>();
    private List<Object> values = new ArrayList<Object>();

    public void addColumn(String column, Object value) {
        columns.add(column);
        values.add(value);
    }

    List<Object> getValues() {
        return values;
    }

    String toSQL(Dialect dialect) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            sb.append(i == 0 ? " WHERE " : " AND ").append(dialect.column2SQL(columns.get(i))).append(" = ?");
        }
        return sb.toString();
    }
}
