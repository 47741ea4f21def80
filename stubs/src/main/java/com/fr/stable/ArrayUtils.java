/*
 * Stand-in for the report engine's com.fr.stable.ArrayUtils: null-tolerant array helpers.
 */
package com.fr.stable;

import java.lang.reflect.Array;
import java.util.Arrays;

public class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * A new array holding the elements of array followed by element.
     */
    public static <T> T[] add(T[] array, T element) {
        T[] result;
        if (array == null) {
            result = (T[]) Array.newInstance(element == null ? Object.class : element.getClass(), 1);
        } else {
            result = Arrays.copyOf(array, array.length + 1);
        }
        result[result.length - 1] = element;
        return result;
    }

    /**
     * A new array holding the elements of first followed by those of second.
     */
    public static <T> T[] addAll(T[] first, T[] second) {
        if (first == null) {
            return second == null ? null : second.clone();
        }
        if (second == null) {
            return first.clone();
        }
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static int getLength(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static boolean isEmpty(Object[] array) {
        return getLength(array) == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }
}
