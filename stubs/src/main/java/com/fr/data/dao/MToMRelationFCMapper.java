// Stand-in for the report engine's com.fr.data.dao.MToMRelationFCMapper: many-to-many through a join table
// FR_T_<A>_<B>(id, <a>Id, <b>Id), the two class names in alphabetical order (see DAOUtils).
package com.fr.data.dao;

public class MToMRelationFCMapper extends RelationFCMapper {

    public MToMRelationFCMapper(String fieldName, Class relationClass) {
        super(fieldName, new Class[]{relationClass});
    }
}
