/*
 * Stand-in for the report engine's com.fr.plugin.ExtraClassManager: plugin-supplied engine
 * classes; no plugins exist here.
 */
package com.fr.plugin;

import com.fr.stable.fun.ClusterServerProcessor;

public class ExtraClassManager {

    private static final ExtraClassManager INSTANCE = new ExtraClassManager();

    private ExtraClassManager() {
    }

    public static ExtraClassManager getInstance() {
        return INSTANCE;
    }

    public ClusterServerProcessor getClusterServerProcessor() {
        return null;
    }
}
