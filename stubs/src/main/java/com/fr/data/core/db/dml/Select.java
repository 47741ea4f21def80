// Stand-in for the report engine's com.fr.data.core.db.dml.Select: SELECT * from a table with an optional Where.
package com.fr.data.core.db.dml;

import com.fr.data.core.db.dialect.Dialect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Select {
    private Table table;
    private Where where;
    private Dialect dialect;

    public Select(Table table, Dialect dialect) {
        this(table, new Where(), dialect);
    }

    public Select(Table table, Where where, Dialect dialect) {
        this.table = table;
        this.where = where;
        this.dialect = dialect;
    }

    public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
        PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + dialect.table2SQL(table) + where.toSQL(dialect));
        for (int i = 0; i < where.getValues().size(); i++) {
            ps.setObject(i + 1, where.getValues().get(i));
        }
        return ps;
    }
}
