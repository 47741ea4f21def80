// Stand-in for the report engine's com.fr.data.dao.DataAccessObjectOperator: the registered object-table mappers
// of one database, their tables (checkTables) and sessions on it. A subclass says how to connect.
package com.fr.data.dao;

import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.Column;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DataAccessObjectOperator {
    private Map<Class, ObjectTableMapper> mappers = new LinkedHashMap<Class, ObjectTableMapper>();

    protected DataAccessObjectOperator(ObjectTableMapper[] objectTableMappers) {
        for (int i = 0; i < objectTableMappers.length; i++) {
            mappers.put(objectTableMappers[i].getObjectClass(), objectTableMappers[i]);
        }
    }

    public abstract Connection createConnection() throws SQLException;

    public DataAccessObjectSession startSession() {
        return new DataAccessObjectSession(this);
    }

    ObjectTableMapper getObjectTableMapper(Class clazz) throws DAOException {
        ObjectTableMapper mapper = mappers.get(clazz);
        if (mapper == null) {
            throw new DAOException("No table mapper for " + clazz.getName());
        }
        return mapper;
    }

    Collection<ObjectTableMapper> getObjectTableMappers() {
        return mappers.values();
    }

    /**
     * Creates the missing tables of the mappers, with their unique name groups, foreign keys and the join tables
     * of their relations, then runs the data-init jobs of the tables it created.
     */
    public void checkTables() throws Exception {
        List<ObjectTableMapper> created = new ArrayList<ObjectTableMapper>();
        Connection connection = createConnection();
        try {
            Dialect dialect = DialectFactory.generateDialect(connection);
            for (ObjectTableMapper mapper : mappers.values()) {
                if (!exists(connection, mapper.getTable().getName())) {
                    execute(connection, createTableSQL(mapper, dialect));
                    created.add(mapper);
                }
            }
            for (ObjectTableMapper mapper : mappers.values()) {
                FieldColumnMapper[] fcms = mapper.getFieldColumnMappers();
                for (int i = 0; i < fcms.length; i++) {
                    if (fcms[i] instanceof MToOForeignFCMapper && created.contains(mapper)
                            && mappers.containsKey(((MToOForeignFCMapper) fcms[i]).getForeignClass())) {
                        ObjectTableMapper parent = mappers.get(((MToOForeignFCMapper) fcms[i]).getForeignClass());
                        execute(connection, "ALTER TABLE " + dialect.table2SQL(mapper.getTable()) + " ADD FOREIGN KEY ("
                                + dialect.column2SQL(fcms[i].getColumnName()) + ") REFERENCES " + dialect.table2SQL(parent.getTable())
                                + " (" + dialect.column2SQL(parent.getPrimaryKey().getColumnName()) + ")");
                    } else if (fcms[i] instanceof RelationFCMapper && !(fcms[i] instanceof OToMRelationFCMapper)) {
                        Class[] classes = DataAccessObjectSession.linkClasses(mapper.getObjectClass(), (RelationFCMapper) fcms[i]);
                        String name = DAOUtils.linkTableName(classes);
                        if (!exists(connection, name)) {
                            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(dialect.table2SQL(new Table(name)))
                                    .append(" (").append(dialect.columnDefinition(new Column("id", Types.BIGINT, null, null, false, true, false)));
                            for (int j = 0; j < classes.length; j++) {
                                sql.append(", ").append(dialect.column2SQL(DAOUtils.linkColumnName(classes[j]))).append(" BIGINT");
                            }
                            execute(connection, sql.append(")").toString());
                        }
                    }
                }
            }
        } finally {
            DBUtils.closeConnection(connection);
        }
        for (ObjectTableMapper mapper : created) {
            if (mapper.getDataInitJob() != null) {
                mapper.getDataInitJob().initData(startSession());
            }
        }
    }

    private String createTableSQL(ObjectTableMapper mapper, Dialect dialect) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(dialect.table2SQL(mapper.getTable())).append(" (");
        FieldColumnMapper[] fcms = mapper.getFieldColumnMappers();
        String separator = "";
        for (int i = 0; i < fcms.length; i++) {
            if (!(fcms[i] instanceof RelationFCMapper)) {
                sql.append(separator).append(dialect.columnDefinition(fcms[i].createColumn()));
                separator = ", ";
            }
        }
        String[][] groups = mapper.getUniqueGroups();
        for (int i = 0; i < groups.length; i++) {
            sql.append(", UNIQUE (");
            for (int j = 0; j < groups[i].length; j++) {
                sql.append(j == 0 ? "" : ", ").append(dialect.column2SQL(groups[i][j]));
            }
            sql.append(")");
        }
        return sql.append(")").toString();
    }

    private static boolean exists(Connection connection, String table) throws SQLException {
        ResultSet rs = connection.getMetaData().getTables(null, null, table.toUpperCase(), null);
        try {
            while (rs.next()) {
                if (table.equalsIgnoreCase(rs.getString("TABLE_NAME"))) {
                    return true;
                }
            }
            return false;
        } finally {
            DBUtils.closeResultSet(rs);
        }
    }

    private static void execute(Connection connection, String sql) throws SQLException {
        java.sql.Statement statement = connection.createStatement();
        try {
            statement.execute(sql);
        } finally {
            DBUtils.closeStatement(statement);
        }
    }
}
