/*
 * Stand-in for the report engine's com.fr.stable.StableUtils: path and class helpers; there are
 * no licence bytes (getBytes() answers null).
 */
package com.fr.stable;

import java.io.File;

public class StableUtils {

    private StableUtils() {
    }

    /**
     * The licence bytes; no licence exists here.
     */
    public static byte[] getBytes() {
        return null;
    }

    /**
     * Joins path parts with "/", leaving out empty parts and doubled separators.
     */
    public static String pathJoin(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (StringUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0) {
                while (sb.length() > 0 && isSeparator(sb.charAt(sb.length() - 1))) {
                    sb.setLength(sb.length() - 1);
                }
                while (part.length() > 0 && isSeparator(part.charAt(0))) {
                    part = part.substring(1);
                }
                sb.append('/');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static boolean isSeparator(char c) {
        return c == '/' || c == '\\';
    }

    public static String join(Object[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; array != null && i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * True when the folder exists afterwards.
     */
    public static boolean mkdirs(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean classInstanceOf(Class cls, Class superClass) {
        return cls != null && superClass != null && superClass.isAssignableFrom(cls);
    }
}
