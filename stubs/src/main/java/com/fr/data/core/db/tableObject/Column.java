// Stand-in for the report engine's com.fr.data.core.db.tableObject.Column: a column's name, SQL type, size,
// default value and nullable/primary-key/unique flags.
package com.fr.data.core.db.tableObject;

public class Column {
    private String name;
    private int type;
    private ColumnSize size;
    private Object defaultValue;
    private boolean nullable;
    private boolean primaryKey;
    private boolean unique;

    public Column(String name, int type, ColumnSize size) {
        this(name, type, size, null, true, false, false);
    }

    public Column(String name, int type, ColumnSize size, Object defaultValue, boolean nullable, boolean primaryKey, boolean unique) {
        this.name = name;
        this.type = type;
        this.size = size;
        this.defaultValue = defaultValue;
        this.nullable = nullable;
        this.primaryKey = primaryKey;
        this.unique = unique;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public ColumnSize getSize() {
        return size;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public boolean isUnique() {
        return unique;
    }
}
