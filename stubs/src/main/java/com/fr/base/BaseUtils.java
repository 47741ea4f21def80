/*
 * Stand-in for the report engine's com.fr.base.BaseUtils: no licence file exists here.
 */
package com.fr.base;

public class BaseUtils {

    private BaseUtils() {
    }

    public static boolean checkLicExist() {
        return false;
    }
}
