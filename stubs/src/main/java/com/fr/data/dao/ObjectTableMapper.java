// Stand-in for the report engine's com.fr.data.dao.ObjectTableMapper: a class stored in a table, its field
// mappers, unique name groups (column names) and an optional data-init job. The table is "FR_T_" + the simple
// class name unless given.
package com.fr.data.dao;

import com.fr.data.core.db.dml.Table;

public class ObjectTableMapper {
    private Class objectClass;
    private Table table;
    private FieldColumnMapper[] fieldColumnMappers;
    private String[][] uniqueGroups;
    private DataInitJob dataInitJob;
    private int keyIndex;

    public ObjectTableMapper(Class objectClass, FieldColumnMapper[] fieldColumnMappers) {
        this(objectClass, null, fieldColumnMappers, null, null, 0);
    }

    public ObjectTableMapper(Class objectClass, Table table, FieldColumnMapper[] fieldColumnMappers) {
        this(objectClass, table, fieldColumnMappers, null, null, 0);
    }

    public ObjectTableMapper(Class objectClass, FieldColumnMapper[] fieldColumnMappers, String[][] uniqueGroups) {
        this(objectClass, null, fieldColumnMappers, uniqueGroups, null, 0);
    }

    public ObjectTableMapper(Class objectClass, FieldColumnMapper[] fieldColumnMappers, String[][] uniqueGroups, DataInitJob dataInitJob) {
        this(objectClass, null, fieldColumnMappers, uniqueGroups, dataInitJob, 0);
    }

    /**
     * keyIndex: the position of the primary key mapper in fieldColumnMappers.
     */
    public ObjectTableMapper(Class objectClass, FieldColumnMapper[] fieldColumnMappers, String[][] uniqueGroups, int keyIndex) {
        this(objectClass, null, fieldColumnMappers, uniqueGroups, null, keyIndex);
    }

    private ObjectTableMapper(Class objectClass, Table table, FieldColumnMapper[] fieldColumnMappers,
                              String[][] uniqueGroups, DataInitJob dataInitJob, int keyIndex) {
        this.objectClass = objectClass;
        this.table = table == null ? new Table("FR_T_" + DAOUtils.getClassNameWithOutPath(objectClass)) : table;
        this.fieldColumnMappers = fieldColumnMappers;
        this.uniqueGroups = uniqueGroups == null ? new String[0][] : uniqueGroups;
        this.dataInitJob = dataInitJob;
        this.keyIndex = keyIndex;
    }

    public Class getObjectClass() {
        return objectClass;
    }

    public Table getTable() {
        return table;
    }

    FieldColumnMapper[] getFieldColumnMappers() {
        return fieldColumnMappers;
    }

    FieldColumnMapper getPrimaryKey() {
        return fieldColumnMappers[keyIndex];
    }

    String[][] getUniqueGroups() {
        return uniqueGroups;
    }

    DataInitJob getDataInitJob() {
        return dataInitJob;
    }

    /**
     * The column mapper of a field name (or, failing that, of a column name); relations have none.
     */
    FieldColumnMapper findColumn(String name) {
        FieldColumnMapper byColumn = null;
        for (int i = 0; i < fieldColumnMappers.length; i++) {
            FieldColumnMapper mapper = fieldColumnMappers[i];
            if (mapper instanceof RelationFCMapper) {
                continue;
            }
            if (mapper.getFieldName().equals(name)) {
                return mapper;
            }
            if (byColumn == null && mapper.getColumnName().equalsIgnoreCase(name)) {
                byColumn = mapper;
            }
        }
        return byColumn;
    }
}
