// Stand-in for the report engine's com.fr.data.dao.OToMRelationFCMapper: one-to-many, the rows of another class
// whose back column holds the owner's id.
package com.fr.data.dao;

public class OToMRelationFCMapper extends RelationFCMapper {
    private String backColumn;

    public OToMRelationFCMapper(String fieldName, Class relationClass, String backColumn) {
        super(fieldName, new Class[]{relationClass});
        this.backColumn = backColumn;
    }

    String getBackColumn() {
        return backColumn;
    }
}
