/*
 * Stand-in for the report engine's com.fr.json.JSONObject: a thin wrapper over org.json whose
 * methods declare the checked JSONException.
 */
package com.fr.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class JSONObject {

    final org.json.JSONObject inner;

    public JSONObject() {
        this(new org.json.JSONObject());
    }

    public JSONObject(String source) throws JSONException {
        try {
            this.inner = new org.json.JSONObject(source);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONObject(Map map) {
        this((org.json.JSONObject) unwrap(map));
    }

    JSONObject(org.json.JSONObject inner) {
        this.inner = inner;
    }

    public JSONObject put(String key, Object value) throws JSONException {
        try {
            inner.put(key, unwrap(value));
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
        return this;
    }

    /**
     * Copies every entry of the other object into this one.
     */
    public JSONObject join(JSONObject other) throws JSONException {
        Iterator<String> it = other.inner.keys();
        while (it.hasNext()) {
            String key = it.next();
            put(key, other.inner.get(key));
        }
        return this;
    }

    public boolean has(String key) {
        return inner.has(key);
    }

    public Object opt(String key) {
        return wrap(inner.opt(key));
    }

    public Object get(String key) throws JSONException {
        Object value = opt(key);
        if (value == null) {
            throw new JSONException("JSONObject[" + key + "] not found.");
        }
        return value;
    }

    public String getString(String key) throws JSONException {
        return get(key).toString();
    }

    public int getInt(String key) throws JSONException {
        try {
            return inner.getInt(key);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public long getLong(String key) throws JSONException {
        try {
            return inner.getLong(key);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public boolean getBoolean(String key) throws JSONException {
        try {
            return inner.getBoolean(key);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        Object value = get(key);
        if (!(value instanceof JSONArray)) {
            throw new JSONException("JSONObject[" + key + "] is not a JSONArray.");
        }
        return (JSONArray) value;
    }

    public String optString(String key) {
        return inner.optString(key);
    }

    public String optString(String key, String defaultValue) {
        return inner.optString(key, defaultValue);
    }

    public int optInt(String key) {
        return inner.optInt(key);
    }

    public int optInt(String key, int defaultValue) {
        return inner.optInt(key, defaultValue);
    }

    public long optLong(String key) {
        return inner.optLong(key);
    }

    public long optLong(String key, long defaultValue) {
        return inner.optLong(key, defaultValue);
    }

    public boolean optBoolean(String key) {
        return inner.optBoolean(key);
    }

    public String toString() {
        return inner.toString();
    }

    /**
     * org.json value -> wrapper value.
     */
    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    /**
     * Wrapper value (also inside collections and maps) -> org.json value.
     */
    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).inner;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).inner;
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection) value).inner;
        }
        if (value instanceof Map) {
            org.json.JSONObject jo = new org.json.JSONObject();
            for (Object o : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                jo.put(String.valueOf(entry.getKey()), unwrap(entry.getValue()));
            }
            return jo;
        }
        return value;
    }
}
