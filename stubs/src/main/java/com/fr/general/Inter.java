/*
 * Stand-in for the report engine's com.fr.general.Inter: texts from the locale bundles that
 * modules register (EngineModule.startFinish registers getLocaleFile()); an unknown key gives the key.
 */
package com.fr.general;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Inter {

    private static final Set<String> BUNDLES = new CopyOnWriteArraySet<String>();
    private static final ResourceBundle.Control CONTROL =
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    private Inter() {
    }

    /**
     * Adds bundle base names such as "com/fr/fs/locale/fs"; earlier ones win on equal keys.
     */
    public static void registerLocaleFiles(String[] baseNames) {
        for (String baseName : baseNames) {
            BUNDLES.add(baseName);
        }
    }

    public static String getLocText(String key) {
        return getLocText(key, Locale.getDefault());
    }

    public static String getLocText(String key, Locale locale) {
        for (String baseName : BUNDLES) {
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale == null ? Locale.getDefault() : locale, CONTROL);
                if (bundle.containsKey(key)) {
                    return bundle.getString(key);
                }
            } catch (MissingResourceException e) {
                // bundle not on the classpath
            }
        }
        return key;
    }
}
