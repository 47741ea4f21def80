// Stand-in for the report engine's com.fr.base.TableData: a server table data, a SQL query on a named data connection of DatasourceManager.
package com.fr.base;

import com.fr.file.DatasourceManager;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.script.Calculator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class TableData {
    private String connectionName;
    private String query;

    public TableData(String connectionName, String query) {
        this.connectionName = connectionName;
        this.query = query;
    }

    /**
     * Runs the query and keeps all its rows.
     */
    public DataModel createDataModel(Calculator calculator) throws TableDataException {
        final List<Object[]> rows = new ArrayList<Object[]>();
        try {
            Connection conn = DatasourceManager.getProviderInstance().getConnection(connectionName);
            try {
                Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery(query);
                int count = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] row = new Object[count];
                    for (int i = 0; i < count; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            throw new TableDataException("table data on " + connectionName + " failed: " + e.getMessage(), e);
        }
        return createDataModel(rows);
    }

    /**
     * The column names of the query's result.
     */
    public String[] getColumnNames() throws TableDataException {
        try {
            Connection conn = DatasourceManager.getProviderInstance().getConnection(connectionName);
            try {
                ResultSetMetaData meta = conn.createStatement().executeQuery(query).getMetaData();
                String[] names = new String[meta.getColumnCount()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = meta.getColumnLabel(i + 1);
                }
                return names;
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            throw new TableDataException("table data on " + connectionName + " failed: " + e.getMessage(), e);
        }
    }

    /**
     * The rows as a plain data model; a RecursionTableData gives a RecursionDataModel instead.
     */
    protected DataModel createDataModel(final List<Object[]> rows) {
        return new DataModel() {
            public int getRowCount() {
                return rows.size();
            }

            public Object getValueAt(int row, int column) {
                Object[] values = rows.get(row);
                return column < 0 || column >= values.length ? null : values[column];
            }
        };
    }
}
