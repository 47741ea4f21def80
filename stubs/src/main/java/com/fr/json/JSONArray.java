/*
 * Stand-in for the report engine's com.fr.json.JSONArray: a thin wrapper over org.json whose
 * methods declare the checked JSONException.
 */
package com.fr.json;

import java.util.Collection;

public class JSONArray {

    final org.json.JSONArray inner;

    public JSONArray() {
        this(new org.json.JSONArray());
    }

    public JSONArray(Collection collection) {
        this(new org.json.JSONArray());
        if (collection != null) {
            for (Object o : collection) {
                put(o);
            }
        }
    }

    public JSONArray(String source) throws JSONException {
        try {
            this.inner = new org.json.JSONArray(source);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }

    JSONArray(org.json.JSONArray inner) {
        this.inner = inner;
    }

    public int length() {
        return inner.length();
    }

    public Object get(int index) throws JSONException {
        try {
            return JSONObject.wrap(inner.get(index));
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public long getLong(int index) throws JSONException {
        try {
            return inner.getLong(index);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        Object value = get(index);
        if (!(value instanceof JSONObject)) {
            throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
        }
        return (JSONObject) value;
    }

    public JSONArray put(Object value) {
        inner.put(JSONObject.unwrap(value));
        return this;
    }

    public String toString() {
        return inner.toString();
    }
}
