/*
 * Stand-in for the report engine's com.fr.general.FArray: a read-only array whose text is its
 * elements joined by ",".
 */
package com.fr.general;

import com.fr.stable.StableUtils;

public class FArray<T> {

    private final T[] array;

    public FArray(T[] array) {
        this.array = array;
    }

    public String toString() {
        return StableUtils.join(array, ",");
    }
}
