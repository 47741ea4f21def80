/*
 * Stand-in for the report engine's com.fr.stable.EnvChangedListener: told when the current env
 * changes (see GeneralContext).
 */
package com.fr.stable;

public interface EnvChangedListener {

    void envChanged();
}
