/*
 * Stand-in for the report engine's com.fr.stable.Primitive: the marker for an empty (null) value
 * in table data cells.
 */
package com.fr.stable;

public final class Primitive {

    public static final Primitive NULL = new Primitive();

    private Primitive() {
    }

    public String toString() {
        return "";
    }
}
