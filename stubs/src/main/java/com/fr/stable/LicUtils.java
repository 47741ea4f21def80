/*
 * Stand-in for the report engine's com.fr.stable.LicUtils: no licence exists here, so decoding
 * one always fails.
 */
package com.fr.stable;

import java.io.OutputStream;

public class LicUtils {

    private LicUtils() {
    }

    public static void decode(byte[] bytes, OutputStream out) throws Exception {
        throw new Exception("No licence can be read.");
    }
}
