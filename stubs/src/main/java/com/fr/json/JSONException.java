/*
 * Stand-in for the report engine's com.fr.json.JSONException: the checked exception of its JSON API.
 */
package com.fr.json;

public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }
}
