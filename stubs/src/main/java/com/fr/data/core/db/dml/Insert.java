// Stand-in for the report engine's com.fr.data.core.db.dml.Insert: INSERT of typed column values as parameters.
package com.fr.data.core.db.dml;

import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Insert {
    private Table table;
    private List<String> columns = new ArrayList<String>();
    private List<Integer> types = new ArrayList<Integer>();
    private List<Object> values = new ArrayList<Object>();

    public Insert(Table table) {
        this.table = table;
    }

    public void addColumn(String column, int type, Object value) {
        columns.add(column);
        types.add(Integer.valueOf(type));
        values.add(value);
    }

    public int execute(Connection connection) throws SQLException {
        Dialect dialect = DialectFactory.generateDialect(connection);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            names.append(i == 0 ? "" : ", ").append(dialect.column2SQL(columns.get(i)));
            marks.append(i == 0 ? "?" : ", ?");
        }
        PreparedStatement ps = connection.prepareStatement("INSERT INTO " + dialect.table2SQL(table)
                + " (" + names + ") VALUES (" + marks + ")");
        try {
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i), types.get(i).intValue());
            }
            return ps.executeUpdate();
        } finally {
            DBUtils.closeStatement(ps);
        }
    }
}
