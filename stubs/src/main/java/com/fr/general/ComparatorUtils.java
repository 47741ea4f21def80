/*
 * Stand-in for the report engine's com.fr.general.ComparatorUtils: null-safe equality.
 */
package com.fr.general;

public class ComparatorUtils {

    private ComparatorUtils() {
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
