/*
 * Stand-in for the report engine's com.fr.stable.plugin.ExtraPlatformClassManagerProvider: the
 * type under which the platform registers its plugin class manager.
 */
package com.fr.stable.plugin;

public interface ExtraPlatformClassManagerProvider {
}
