// Stand-in for the report engine's com.fr.data.dao.RelationObject: one link of a relation, a value per class
// of its key. An object group holds the objects themselves, otherwise their ids (Long).
package com.fr.data.dao;

import java.util.Arrays;

public class RelationObject {
    private long id;
    private ClassArrayKey key;
    private Object[] values;

    RelationObject(long id, ClassArrayKey key, Object[] values) {
        this.id = id;
        this.key = key;
        this.values = values;
    }

    public static RelationObject getInstance(long id, ClassArrayKey key, DAOBean[] beans, boolean isObjectGroup) {
        Object[] values = new Object[beans.length];
        for (int i = 0; i < beans.length; i++) {
            values[i] = isObjectGroup ? (Object) beans[i] : Long.valueOf(beans[i].getId());
        }
        return new RelationObject(id, key, values);
    }

    public long getId() {
        return id;
    }

    public Object getValue(Class clazz) {
        int index = key.indexOf(clazz);
        return index < 0 ? null : values[index];
    }

    public int hashCode() {
        return key.hashCode() * 31 + Arrays.hashCode(values);
    }

    public boolean equals(Object obj) {
        return obj instanceof RelationObject && ((RelationObject) obj).key.equals(key)
                && Arrays.equals(((RelationObject) obj).values, values);
    }
}
