// Stand-in for the report engine's com.fr.data.dao.ClassArrayKey: the classes a RelationObject holds values for.
package com.fr.data.dao;

import java.util.Arrays;

public class ClassArrayKey {
    private Class[] classes;

    private ClassArrayKey(Class[] classes) {
        this.classes = classes;
    }

    public static ClassArrayKey getInstance(Class[] classes) {
        return new ClassArrayKey(classes);
    }

    int indexOf(Class clazz) {
        for (int i = 0; i < classes.length; i++) {
            if (classes[i] == clazz) {
                return i;
            }
        }
        return -1;
    }

    public int hashCode() {
        return Arrays.hashCode(classes);
    }

    public boolean equals(Object obj) {
        return obj instanceof ClassArrayKey && Arrays.equals(classes, ((ClassArrayKey) obj).classes);
    }
}
