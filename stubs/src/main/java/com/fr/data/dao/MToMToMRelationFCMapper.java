// Stand-in for the report engine's com.fr.data.dao.MToMToMRelationFCMapper: a three-way link of the owner and
// two classes through one join table (like the many-to-many one), read as RelationObjects keyed by class.
package com.fr.data.dao;

public class MToMToMRelationFCMapper extends RelationFCMapper {

    public MToMToMRelationFCMapper(String fieldName, Class firstClass, Class secondClass) {
        super(fieldName, new Class[]{firstClass, secondClass});
    }
}
