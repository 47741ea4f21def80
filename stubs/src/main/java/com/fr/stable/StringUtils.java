/*
 * Stand-in for the report engine's com.fr.stable.StringUtils: null-safe string tests.
 */
package com.fr.stable;

public class StringUtils {

    public static final String EMPTY = "";

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * str with prefix in front, unless it already starts with it.
     */
    public static String perfectStart(String str, String prefix) {
        if (str == null) {
            return prefix;
        }
        return str.startsWith(prefix) ? str : prefix + str;
    }
}
