/*
 * Stand-in for the report engine's com.fr.report.module.EngineModule: the module base; the
 * engine's own services and locale bundles are none here.
 */
package com.fr.report.module;

import com.fr.general.Inter;
import com.fr.stable.fun.Service;

public class EngineModule {

    public Service[] service4Register() {
        return new Service[0];
    }

    public String[] getLocaleFile() {
        return new String[0];
    }

    /**
     * Registers the module's locale bundles with Inter.
     */
    public void startFinish() {
        Inter.registerLocaleFiles(getLocaleFile());
    }

    public void stop() {
    }
}
