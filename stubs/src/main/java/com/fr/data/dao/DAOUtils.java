// Stand-in for the report engine's com.fr.data.dao.DAOUtils: class names, field access by reflection (declared
// fields up the class chain) and the names of the join tables of relations.
package com.fr.data.dao;

import java.lang.reflect.Field;
import java.util.Arrays;

public class DAOUtils {

    public static String getClassNameWithOutPath(Class clazz) {
        String name = clazz.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    static Object getFieldValue(Object object, String fieldName) throws DAOException {
        try {
            return findField(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException e) {
            throw new DAOException(e.getMessage(), e);
        }
    }

    static void setFieldValue(Object object, String fieldName, Object value) throws DAOException {
        Field field = findField(object.getClass(), fieldName);
        Class type = field.getType();
        try {
            if (value instanceof Number && (type == long.class || type == Long.class)) {
                value = Long.valueOf(((Number) value).longValue());
            } else if (value instanceof Number && (type == int.class || type == Integer.class)) {
                value = Integer.valueOf(((Number) value).intValue());
            } else if (value instanceof Number && (type == double.class || type == Double.class)) {
                value = Double.valueOf(((Number) value).doubleValue());
            } else if (value instanceof Number && (type == boolean.class || type == Boolean.class)) {
                value = Boolean.valueOf(((Number) value).longValue() != 0);
            } else if (value != null && type == String.class) {
                value = value.toString();
            }
            if (value != null || !type.isPrimitive()) {
                field.set(object, value);
            }
        } catch (IllegalAccessException e) {
            throw new DAOException(e.getMessage(), e);
        }
    }

    private static Field findField(Class clazz, String fieldName) throws DAOException {
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getName().equals(fieldName)) {
                    fields[i].setAccessible(true);
                    return fields[i];
                }
            }
        }
        throw new DAOException("No field " + fieldName + " in " + clazz.getName());
    }

    /**
     * The id a value stands for: a number, a stored object, or a RelationObject's value for the class.
     */
    static long idOf(Object value, Class clazz) throws DAOException {
        if (value instanceof RelationObject) {
            value = ((RelationObject) value).getValue(clazz);
        }
        if (value instanceof DAOBean) {
            return ((DAOBean) value).getId();
        }
        Object id = value instanceof Number || value == null ? value : getFieldValue(value, "id");
        if (id == null) {
            throw new DAOException("No id of " + getClassNameWithOutPath(clazz) + " in " + value);
        }
        return ((Number) id).longValue();
    }

    /**
     * The join table of a relation: "FR_T_" + the names of its classes in alphabetical order, such as
     * FR_T_CUSTOMROLE_USER; the columns are id and one "<name>Id" per class.
     */
    static String linkTableName(Class[] classes) {
        String[] names = new String[classes.length];
        for (int i = 0; i < classes.length; i++) {
            names[i] = linkName(classes[i]).toUpperCase();
        }
        Arrays.sort(names);
        StringBuilder sb = new StringBuilder("FR_T");
        for (int i = 0; i < names.length; i++) {
            sb.append('_').append(names[i]);
        }
        return sb.toString();
    }

    static String linkColumnName(Class clazz) {
        return linkName(clazz).toLowerCase() + "Id";
    }

    /**
     * The manage module is MODULE in join tables (FR_T_COMPANYROLE_MODULE, as the platform's upgrade names it).
     */
    private static String linkName(Class clazz) {
        String name = getClassNameWithOutPath(clazz);
        return name.startsWith("PlatformManage") ? name.substring("PlatformManage".length()) : name;
    }
}
