// Stand-in for the report engine's com.fr.data.core.db.dml.Table: a table name (schema-qualified names allowed).
package com.fr.data.core.db.dml;

public class Table {
    private String name;

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
