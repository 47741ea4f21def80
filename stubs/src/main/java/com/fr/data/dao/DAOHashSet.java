// Stand-in for the report engine's com.fr.data.dao.DAOHashSet: the stored set that a relation field of one object
// holds. One-to-many: the objects of the other class whose back column holds the owner's id. Many-to-many and
// three-way: the owner's links in the join table, as RelationObjects keyed by the owner's class and the
// relation's classes (add and remove take an object, an id or a RelationObject for the other ends).
package com.fr.data.dao;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DAOHashSet {
    private DataAccessObjectSession session;
    private RelationFCMapper mapper;
    private Class ownerClass;
    private long ownerId;

    public DAOHashSet(DataAccessObjectSession session, RelationFCMapper mapper, Class ownerClass, Long ownerId) {
        this.session = session;
        this.mapper = mapper;
        this.ownerClass = ownerClass;
        this.ownerId = ownerId.longValue();
    }

    /**
     * The elements, links with the ids of their ends.
     */
    public Set toSet() throws Exception {
        return toSet(false);
    }

    /**
     * The elements; with isShallowcopy the links hold the loaded objects (an object group), else their ids.
     */
    public Set toSet(boolean isShallowcopy) throws Exception {
        if (mapper instanceof OToMRelationFCMapper) {
            OToMRelationFCMapper otom = (OToMRelationFCMapper) mapper;
            return new HashSet(session.listByFieldValue(otom.getRelationClasses()[0], session.backField(otom), Long.valueOf(ownerId)));
        }
        return new HashSet(session.getRelations(ownerClass, mapper,
                Collections.singletonMap(ownerClass, Long.valueOf(ownerId)), isShallowcopy));
    }

    public Iterator iterator(boolean isShallowcopy) throws Exception {
        return toSet(isShallowcopy).iterator();
    }

    /**
     * One-to-many: points the object's back column at the owner and stores it. Else adds a link; false if there.
     */
    public boolean add(Object value) throws Exception {
        if (mapper instanceof OToMRelationFCMapper) {
            DAOUtils.setFieldValue(value, session.backField((OToMRelationFCMapper) mapper), Long.valueOf(ownerId));
            return session.saveOrUpdate(value);
        }
        return session.addLink(ownerClass, mapper, ownerId, value);
    }

    public boolean remove(Object value) throws Exception {
        if (mapper instanceof OToMRelationFCMapper) {
            Class clazz = mapper.getRelationClasses()[0];
            return session.deleteByPrimaryKey(clazz, DAOUtils.idOf(value, clazz));
        }
        return session.removeLink(ownerClass, mapper, ownerId, value);
    }
}
