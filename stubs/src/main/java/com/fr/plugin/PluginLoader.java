/*
 * Stand-in for the report engine's com.fr.plugin.PluginLoader: reads no plugins.
 */
package com.fr.plugin;

public class PluginLoader {

    private static final PluginLoader LOADER = new PluginLoader();

    private PluginLoader() {
    }

    public static PluginLoader getLoader() {
        return LOADER;
    }

    public void readPluginsWaitForRead() {
    }
}
