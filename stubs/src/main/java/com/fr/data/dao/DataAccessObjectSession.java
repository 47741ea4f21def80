// Stand-in for the report engine's com.fr.data.dao.DataAccessObjectSession: stores and reads objects through
// their ObjectTableMapper over JDBC, values as parameters. Outside a transaction each call uses its own
// connection in auto-commit; beginTransaction holds one connection until commit, rollback or closeSession.
// Fields are named as the mappers name them (a column name works too); unmapped names in update are skipped.
package com.fr.data.dao;

import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.dml.Table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataAccessObjectSession {
    private static final Dialect DIALECT = DialectFactory.generateDialect(null);

    private DataAccessObjectOperator operator;
    private Connection transaction;

    DataAccessObjectSession(DataAccessObjectOperator operator) {
        this.operator = operator;
    }

    public void beginTransaction() throws SQLException {
        closeSession();
        transaction = operator.createConnection();
        transaction.setAutoCommit(false);
    }

    public void commit() throws SQLException {
        if (transaction != null) {
            try {
                transaction.commit();
            } finally {
                DBUtils.closeConnection(transaction);
                transaction = null;
            }
        }
    }

    public void rollback() throws SQLException {
        if (transaction != null) {
            try {
                transaction.rollback();
            } finally {
                DBUtils.closeConnection(transaction);
                transaction = null;
            }
        }
    }

    /**
     * Ends the session; an open transaction is rolled back.
     */
    public void closeSession() {
        try {
            rollback();
        } catch (SQLException e) {
            // the connection is closed anyway
        }
    }

    /**
     * 0 turns the database's foreign key checks off, 1 on again (for the whole database, on a connection of its
     * own so that an open transaction stays open).
     */
    public void setForeignKeyChecks(int check) throws SQLException {
        Connection connection = operator.createConnection();
        try {
            connection.createStatement().execute("SET DATABASE REFERENTIAL INTEGRITY " + (check == 0 ? "FALSE" : "TRUE"));
        } finally {
            DBUtils.closeConnection(connection);
        }
    }

    /**
     * Inserts the object; without an id (0 or less) the table's identity gives one, set on the object.
     */
    public void save(Object object) throws SQLException {
        ObjectTableMapper mapper = operator.getObjectTableMapper(object.getClass());
        FieldColumnMapper key = mapper.getPrimaryKey();
        boolean withId = ((Number) DAOUtils.getFieldValue(object, key.getFieldName())).longValue() > 0;
        List<FieldColumnMapper> columns = columns(mapper, withId);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        for (int i = 0; i < columns.size(); i++) {
            names.append(i == 0 ? "" : ", ").append(DIALECT.column2SQL(columns.get(i).getColumnName()));
            marks.append(i == 0 ? "?" : ", ?");
            params.add(jdbcValue(DAOUtils.getFieldValue(object, columns.get(i).getFieldName()), columns.get(i).getSqlType()));
        }
        String sql = "INSERT INTO " + table(mapper) + " (" + names + ") VALUES (" + marks + ")";
        Connection connection = connection();
        PreparedStatement ps = null;
        try {
            ps = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            setParameters(ps, params);
            ps.executeUpdate();
            if (!withId) {
                ResultSet rs = ps.getGeneratedKeys();
                rs.next();
                DAOUtils.setFieldValue(object, key.getFieldName(), Long.valueOf(rs.getLong(1)));
            }
        } finally {
            DBUtils.closeStatement(ps);
            release(connection);
        }
    }

    /**
     * Updates the object's row if it has one, else saves it.
     */
    public boolean saveOrUpdate(Object object) throws SQLException {
        if (!update(object)) {
            save(object);
        }
        return true;
    }

    /**
     * Writes every mapped field of the object to its row; false if there is no such row.
     */
    public boolean update(Object object) throws SQLException {
        ObjectTableMapper mapper = operator.getObjectTableMapper(object.getClass());
        Map<String, Object> values = new HashMap<String, Object>();
        List<FieldColumnMapper> columns = columns(mapper, false);
        for (int i = 0; i < columns.size(); i++) {
            values.put(columns.get(i).getFieldName(), DAOUtils.getFieldValue(object, columns.get(i).getFieldName()));
        }
        return update(object.getClass(), ((Number) DAOUtils.getFieldValue(object, mapper.getPrimaryKey().getFieldName())).longValue(), values);
    }

    /**
     * Sets the named fields of the row with the id; false if there is no such row.
     */
    public boolean update(Class clazz, long id, Map fieldValues) throws SQLException {
        ObjectTableMapper mapper = operator.getObjectTableMapper(clazz);
        StringBuilder sets = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        for (Iterator it = fieldValues.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            FieldColumnMapper column = mapper.findColumn((String) entry.getKey());
            if (column != null) {
                sets.append(params.isEmpty() ? "" : ", ").append(DIALECT.column2SQL(column.getColumnName())).append(" = ?");
                params.add(jdbcValue(entry.getValue(), column.getSqlType()));
            }
        }
        if (params.isEmpty()) {
            return load(clazz, id) != null;
        }
        params.add(Long.valueOf(id));
        return executeUpdate("UPDATE " + table(mapper) + " SET " + sets + " WHERE " + keyColumn(mapper) + " = ?", params) > 0;
    }

    /**
     * The object with the id, or null. Declares no checked exception (EmailNotification.analyzeJSON calls it catching
     * only JSONException): a database failure comes unchecked.
     */
    public Object load(Class clazz, long id) {
        try {
            ObjectTableMapper mapper = operator.getObjectTableMapper(clazz);
            List list = select(mapper, " WHERE " + keyColumn(mapper) + " = ?", Collections.<Object>singletonList(Long.valueOf(id)));
            return list.isEmpty() ? null : list.get(0);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public List list(Class clazz) throws SQLException {
        return listByFieldValues(clazz, new HashMap());
    }

    public List list(Class clazz, SortInfo sortInfo) throws SQLException {
        ObjectTableMapper mapper = operator.getObjectTableMapper(clazz);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < sortInfo.getFields().size(); i++) {
            order.append(i == 0 ? " ORDER BY " : ", ").append(DIALECT.column2SQL(column(mapper, sortInfo.getFields().get(i)).getColumnName()))
                    .append(sortInfo.isAscending(i) ? " ASC" : " DESC");
        }
        return select(mapper, order.toString(), new ArrayList<Object>());
    }

    public List listByFieldValue(Class clazz, String field, Object value) throws SQLException {
        Map<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put(field, value);
        return listByFieldValues(clazz, fieldValues);
    }

    /**
     * The objects whose fields equal all the given values.
     */
    public List listByFieldValues(Class clazz, Map fieldValues) throws SQLException {
        Map<String, Object[]> filter = new HashMap<String, Object[]>();
        for (Iterator it = fieldValues.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            filter.put((String) entry.getKey(), new Object[]{entry.getValue()});
        }
        return listByFieldValues4MVFilter(clazz, filter);
    }

    /**
     * The objects whose fields each equal one of the values given for them (field name to Object[]).
     */
    public List listByFieldValues4MVFilter(Class clazz, Map fieldValues) throws SQLException {
        ObjectTableMapper mapper = operator.getObjectTableMapper(clazz);
        StringBuilder where = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        for (Iterator it = fieldValues.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            FieldColumnMapper column = column(mapper, (String) entry.getKey());
            Object[] values = (Object[]) entry.getValue();
            where.append(where.length() == 0 ? " WHERE " : " AND ").append(DIALECT.column2SQL(column.getColumnName())).append(" IN (");
            for (int i = 0; i < values.length; i++) {
                where.append(i == 0 ? "?" : ", ?");
                params.add(jdbcValue(values[i], column.getSqlType()));
            }
            where.append(values.length == 0 ? "NULL)" : ")");
        }
        return select(mapper, where.toString(), params);
    }

    /**
     * Deletes the row with the id, the rows of other classes that belong to it (foreign key mappers with
     * cascade) and its links in the join tables of the registered relations.
     */
    public boolean deleteByPrimaryKey(Class clazz, long id) throws SQLException {
        ObjectTableMapper mapper = operator.getObjectTableMapper(clazz);
        List<Object> params = Collections.<Object>singletonList(Long.valueOf(id));
        for (ObjectTableMapper other : operator.getObjectTableMappers()) {
            FieldColumnMapper[] fcms = other.getFieldColumnMappers();
            for (int i = 0; i < fcms.length; i++) {
                if (fcms[i] instanceof MToOForeignFCMapper && ((MToOForeignFCMapper) fcms[i]).isCascade()
                        && ((MToOForeignFCMapper) fcms[i]).getForeignClass() == clazz) {
                    executeUpdate("DELETE FROM " + table(other) + " WHERE " + DIALECT.column2SQL(fcms[i].getColumnName()) + " = ?", params);
                } else if (fcms[i] instanceof RelationFCMapper && !(fcms[i] instanceof OToMRelationFCMapper)) {
                    Class[] classes = linkClasses(other.getObjectClass(), (RelationFCMapper) fcms[i]);
                    for (int j = 0; j < classes.length; j++) {
                        if (classes[j] == clazz) {
                            executeUpdate("DELETE FROM " + linkTable(classes) + " WHERE " + DIALECT.column2SQL(DAOUtils.linkColumnName(clazz)) + " = ?", params);
                        }
                    }
                }
            }
        }
        return executeUpdate("DELETE FROM " + table(mapper) + " WHERE " + keyColumn(mapper) + " = ?", params) > 0;
    }

    /**
     * The first link of the owner in the relation's join table (values are ids), or null.
     */
    public RelationObject getRelation(Class ownerClass, RelationFCMapper mapper, long ownerId) throws SQLException {
        List list = getRelations(ownerClass, mapper, Collections.<Class, Object>singletonMap(ownerClass, Long.valueOf(ownerId)), false);
        return list.isEmpty() ? null : (RelationObject) list.get(0);
    }

    /**
     * The links of the relation's join table whose ends equal the given ids (class, or its simple name, to id);
     * values are ids.
     */
    public List getRelationByMap(Class ownerClass, RelationFCMapper mapper, Map classValues) throws SQLException {
        return getRelations(ownerClass, mapper, classValues, false);
    }

    /**
     * Removes every link of the owner in the relation's join table.
     */
    public boolean removeRelation(Class ownerClass, RelationFCMapper mapper, long ownerId) throws SQLException {
        return executeUpdate("DELETE FROM " + linkTable(linkClasses(ownerClass, mapper)) + " WHERE "
                + DIALECT.column2SQL(DAOUtils.linkColumnName(ownerClass)) + " = ?", Collections.<Object>singletonList(Long.valueOf(ownerId))) > 0;
    }

    /**
     * Sets, in every link of the owner, the ends named by class to the given ids.
     */
    public boolean updateRelation(Class ownerClass, RelationFCMapper mapper, long ownerId, Map classValues) throws SQLException {
        Class[] classes = linkClasses(ownerClass, mapper);
        StringBuilder sets = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        for (Iterator it = classValues.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Class clazz = linkEnd(classes, entry.getKey());
            sets.append(params.isEmpty() ? "" : ", ").append(DIALECT.column2SQL(DAOUtils.linkColumnName(clazz))).append(" = ?");
            params.add(Long.valueOf(DAOUtils.idOf(entry.getValue(), clazz)));
        }
        params.add(Long.valueOf(ownerId));
        return executeUpdate("UPDATE " + linkTable(classes) + " SET " + sets + " WHERE "
                + DIALECT.column2SQL(DAOUtils.linkColumnName(ownerClass)) + " = ?", params) > 0;
    }

    /**
     * The links whose ends equal the given ids, as RelationObjects keyed by the owner's class and the relation's
     * classes; with objects the values are the loaded objects, else their ids.
     */
    List getRelations(Class ownerClass, RelationFCMapper mapper, Map classValues, boolean objects) throws SQLException {
        Class[] classes = linkClasses(ownerClass, mapper);
        StringBuilder where = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        for (Iterator it = classValues.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Class clazz = linkEnd(classes, entry.getKey());
            where.append(params.isEmpty() ? " WHERE " : " AND ").append(DIALECT.column2SQL(DAOUtils.linkColumnName(clazz))).append(" = ?");
            params.add(Long.valueOf(DAOUtils.idOf(entry.getValue(), clazz)));
        }
        List<Map<String, Object>> rows = query("SELECT * FROM " + linkTable(classes) + where, params);
        List<RelationObject> result = new ArrayList<RelationObject>();
        ClassArrayKey key = ClassArrayKey.getInstance(classes);
        for (int i = 0; i < rows.size(); i++) {
            Object[] values = new Object[classes.length];
            for (int j = 0; j < classes.length; j++) {
                long id = ((Number) rows.get(i).get(DAOUtils.linkColumnName(classes[j]).toUpperCase())).longValue();
                values[j] = objects ? load(classes[j], id) : Long.valueOf(id);
            }
            result.add(new RelationObject(((Number) rows.get(i).get(DAOUtils.linkColumnName(classes[1]).toUpperCase())).longValue(), key, values));
        }
        return result;
    }

    /**
     * Adds a link of the owner to the relation's other ends (ids taken from value); false if it exists.
     */
    boolean addLink(Class ownerClass, RelationFCMapper mapper, long ownerId, Object value) throws SQLException {
        Map<Class, Object> ends = linkEnds(ownerClass, mapper, ownerId, value);
        if (!getRelations(ownerClass, mapper, ends, false).isEmpty()) {
            return false;
        }
        Class[] classes = linkClasses(ownerClass, mapper);
        List<Object> params = new ArrayList<Object>();
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < classes.length; i++) {
            names.append(i == 0 ? "" : ", ").append(DIALECT.column2SQL(DAOUtils.linkColumnName(classes[i])));
            marks.append(i == 0 ? "?" : ", ?");
            params.add(ends.get(classes[i]));
        }
        return executeUpdate("INSERT INTO " + linkTable(classes) + " (" + names + ") VALUES (" + marks + ")", params) > 0;
    }

    boolean removeLink(Class ownerClass, RelationFCMapper mapper, long ownerId, Object value) throws SQLException {
        Map<Class, Object> ends = linkEnds(ownerClass, mapper, ownerId, value);
        StringBuilder where = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        for (Map.Entry<Class, Object> entry : ends.entrySet()) {
            where.append(params.isEmpty() ? " WHERE " : " AND ").append(DIALECT.column2SQL(DAOUtils.linkColumnName(entry.getKey()))).append(" = ?");
            params.add(entry.getValue());
        }
        return executeUpdate("DELETE FROM " + linkTable(linkClasses(ownerClass, mapper)) + where, params) > 0;
    }

    private Map<Class, Object> linkEnds(Class ownerClass, RelationFCMapper mapper, long ownerId, Object value) throws DAOException {
        Map<Class, Object> ends = new HashMap<Class, Object>();
        ends.put(ownerClass, Long.valueOf(ownerId));
        Class[] classes = mapper.getRelationClasses();
        for (int i = 0; i < classes.length; i++) {
            ends.put(classes[i], Long.valueOf(DAOUtils.idOf(value, classes[i])));
        }
        return ends;
    }

    /**
     * The back column's field of a one-to-many relation's class.
     */
    String backField(OToMRelationFCMapper mapper) throws DAOException {
        return column(operator.getObjectTableMapper(mapper.getRelationClasses()[0]), mapper.getBackColumn()).getFieldName();
    }

    static Class[] linkClasses(Class ownerClass, RelationFCMapper mapper) {
        Class[] relationClasses = mapper.getRelationClasses();
        Class[] classes = new Class[relationClasses.length + 1];
        classes[0] = ownerClass;
        System.arraycopy(relationClasses, 0, classes, 1, relationClasses.length);
        return classes;
    }

    private static Class linkEnd(Class[] classes, Object key) throws DAOException {
        for (int i = 0; i < classes.length; i++) {
            if (classes[i] == key || DAOUtils.getClassNameWithOutPath(classes[i]).equals(key)) {
                return classes[i];
            }
        }
        throw new DAOException("No end " + key + " in the relation");
    }

    private static String linkTable(Class[] classes) {
        return DIALECT.table2SQL(new Table(DAOUtils.linkTableName(classes)));
    }

    private static String table(ObjectTableMapper mapper) {
        return DIALECT.table2SQL(mapper.getTable());
    }

    private static String keyColumn(ObjectTableMapper mapper) {
        return DIALECT.column2SQL(mapper.getPrimaryKey().getColumnName());
    }

    private static FieldColumnMapper column(ObjectTableMapper mapper, String name) throws DAOException {
        FieldColumnMapper column = mapper.findColumn(name);
        if (column == null) {
            throw new DAOException("No column for " + name + " in " + mapper.getObjectClass().getName());
        }
        return column;
    }

    private static List<FieldColumnMapper> columns(ObjectTableMapper mapper, boolean withKey) {
        List<FieldColumnMapper> columns = new ArrayList<FieldColumnMapper>();
        FieldColumnMapper[] fcms = mapper.getFieldColumnMappers();
        for (int i = 0; i < fcms.length; i++) {
            if (!(fcms[i] instanceof RelationFCMapper) && (withKey || fcms[i] != mapper.getPrimaryKey())) {
                columns.add(fcms[i]);
            }
        }
        return columns;
    }

    private static Object jdbcValue(Object value, int sqlType) {
        if (value instanceof Boolean && sqlType != Types.BOOLEAN && sqlType != Types.BIT) {
            return Long.valueOf(((Boolean) value).booleanValue() ? 1 : 0);
        }
        if (value instanceof java.util.Date && !(value instanceof Timestamp)) {
            return new Timestamp(((java.util.Date) value).getTime());
        }
        return value;
    }

    private List select(ObjectTableMapper mapper, String tail, List<Object> params) throws SQLException {
        List<Map<String, Object>> rows = query("SELECT * FROM " + table(mapper) + tail, params);
        List<Object> result = new ArrayList<Object>();
        List<FieldColumnMapper> columns = columns(mapper, true);
        try {
            for (int i = 0; i < rows.size(); i++) {
                Object object = mapper.getObjectClass().newInstance();
                for (int j = 0; j < columns.size(); j++) {
                    DAOUtils.setFieldValue(object, columns.get(j).getFieldName(), rows.get(i).get(columns.get(j).getColumnName().toUpperCase()));
                }
                result.add(object);
            }
        } catch (InstantiationException e) {
            throw new DAOException(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new DAOException(e.getMessage(), e);
        }
        return result;
    }

    private List<Map<String, Object>> query(String sql, List<Object> params) throws SQLException {
        Connection connection = connection();
        PreparedStatement ps = null;
        try {
            ps = connection.prepareStatement(sql);
            setParameters(ps, params);
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData meta = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            while (rs.next()) {
                Map<String, Object> row = new HashMap<String, Object>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        } finally {
            DBUtils.closeStatement(ps);
            release(connection);
        }
    }

    private int executeUpdate(String sql, List<Object> params) throws SQLException {
        Connection connection = connection();
        PreparedStatement ps = null;
        try {
            ps = connection.prepareStatement(sql);
            setParameters(ps, params);
            return ps.executeUpdate();
        } finally {
            DBUtils.closeStatement(ps);
            release(connection);
        }
    }

    private static void setParameters(PreparedStatement ps, List<Object> params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
    }

    private Connection connection() throws SQLException {
        return transaction != null ? transaction : operator.createConnection();
    }

    private void release(Connection connection) {
        if (connection != transaction) {
            DBUtils.closeConnection(connection);
        }
    }
}
