// Stand-in for the report engine's com.fr.data.core.db.dml.AddColumn: ALTER TABLE ... ADD a column.
package com.fr.data.core.db.dml;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.tableObject.Column;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class AddColumn {
    private Table table;
    private Column column;
    private Dialect dialect;

    public AddColumn(Table table, Column column, Dialect dialect) {
        this.table = table;
        this.column = column;
        this.dialect = dialect;
    }

    public PreparedStatement createPreparedStatement(Connection connection) throws SQLException {
        return connection.prepareStatement("ALTER TABLE " + dialect.table2SQL(table) + " ADD " + dialect.columnDefinition(column));
    }
}
