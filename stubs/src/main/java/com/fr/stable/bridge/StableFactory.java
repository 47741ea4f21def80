/*
 * Stand-in for the report engine's com.fr.stable.bridge.StableFactory: registry of marked objects
 * and classes, of client script/style bundles, and of the web services that plates add.
 */
package com.fr.stable.bridge;

import com.fr.general.FRLogger;
import com.fr.stable.fun.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StableFactory {

    private static final Map<String, Object> MARKED_OBJECTS = new HashMap<String, Object>();
    private static final Map<String, Class> MARKED_CLASSES = new HashMap<String, Class>();
    private static final Map<String, Object> STATIC_INSTANCES = new HashMap<String, Object>();
    private static final Map<String, String[]> JS_FILES = new HashMap<String, String[]>();
    private static final Map<String, String[]> CSS_FILES = new HashMap<String, String[]>();
    private static final List<Service> SERVICES = new ArrayList<Service>();

    private StableFactory() {
    }

    public static synchronized void registerMarkedObject(String mark, Object object) {
        MARKED_OBJECTS.put(mark, object);
    }

    /**
     * The object registered under mark, or null when there is none of that type.
     */
    public static synchronized <T> T getMarkedObject(String mark, Class<T> type) {
        Object object = MARKED_OBJECTS.get(mark);
        return type.isInstance(object) ? type.cast(object) : null;
    }

    public static synchronized void registerMarkedClass(String mark, Class cls) {
        MARKED_CLASSES.put(mark, cls);
        STATIC_INSTANCES.remove(mark);
    }

    /**
     * A new instance of the class registered under mark, or null when none is registered.
     */
    public static synchronized <T> T getMarkedInstanceObjectFromClass(String mark, Class<T> type) {
        Class cls = MARKED_CLASSES.get(mark);
        if (cls == null || !type.isAssignableFrom(cls)) {
            return null;
        }
        try {
            return type.cast(cls.newInstance());
        } catch (Exception e) {
            FRLogger.getLogger().error("cannot create " + cls.getName(), e);
            return null;
        }
    }

    /**
     * Like getMarkedInstanceObjectFromClass, but one instance per mark is kept and handed out again.
     */
    public static synchronized <T> T getStaticMarkedInstanceObjectFromClass(String mark, Class<T> type) {
        Object object = STATIC_INSTANCES.get(mark);
        if (object == null) {
            object = getMarkedInstanceObjectFromClass(mark, type);
            if (object != null) {
                STATIC_INSTANCES.put(mark, object);
            }
        }
        return type.isInstance(object) ? type.cast(object) : null;
    }

    public static synchronized void registerJavaScriptFiles(String bundle, String[] paths) {
        JS_FILES.put(bundle, paths);
    }

    public static synchronized void registerStyleFiles(String bundle, String[] paths) {
        CSS_FILES.put(bundle, paths);
    }

    /**
     * Adds a web service (plates call this); the host maps it by its actionOP like the module's own.
     */
    public static synchronized void registerService(Service service) {
        SERVICES.add(service);
    }

    public static synchronized Service[] getServices() {
        return SERVICES.toArray(new Service[SERVICES.size()]);
    }
}
