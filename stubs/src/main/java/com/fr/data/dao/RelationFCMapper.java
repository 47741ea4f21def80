// Stand-in for the report engine's com.fr.data.dao.RelationFCMapper: a field that relates an object to objects
// of other classes; no column of its own.
package com.fr.data.dao;

import java.sql.Types;

public abstract class RelationFCMapper extends FieldColumnMapper {
    private Class[] relationClasses;

    protected RelationFCMapper(String fieldName, Class[] relationClasses) {
        super(fieldName, Types.NULL, null, null, true);
        this.relationClasses = relationClasses;
    }

    Class[] getRelationClasses() {
        return relationClasses;
    }
}
