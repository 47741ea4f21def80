/*
 * Stand-in for the report engine's com.fr.general.GeneralUtils: class loading, value to text,
 * build number.
 */
package com.fr.general;

public class GeneralUtils {

    private static final String BUILD_NO = "0";

    private GeneralUtils() {
    }

    public static Class classForName(String className) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                return Class.forName(className, true, loader);
            } catch (ClassNotFoundException e) {
                // fall back to this class's loader
            }
        }
        return Class.forName(className);
    }

    /**
     * "" for null, else the value's text.
     */
    public static String objectToString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String readBuildNO() {
        return BUILD_NO;
    }
}
