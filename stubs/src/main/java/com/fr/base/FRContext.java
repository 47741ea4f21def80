/*
 * Stand-in for the report engine's com.fr.base.FRContext: the current env and the engine's log.
 */
package com.fr.base;

import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;

public class FRContext {

    private static Env currentEnv;

    private FRContext() {
    }

    public static Env getCurrentEnv() {
        return currentEnv;
    }

    /**
     * Makes env the current one and tells the env-changed listeners.
     */
    public static void setCurrentEnv(Env env) {
        currentEnv = env;
        GeneralContext.fireEnvChanged();
    }

    public static void setCurrentEnv(String envPath) {
        setCurrentEnv(new Env(envPath));
    }

    public static FRLogger getLogger() {
        return FRLogger.getLogger();
    }

    public static String getCompanyName() {
        return "";
    }
}
