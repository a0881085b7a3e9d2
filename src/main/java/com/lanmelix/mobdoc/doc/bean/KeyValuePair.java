/*
 * Holds a pair of key and value strings, built directly or from a JSON object; no setter exists,
 * so neither field changes after construction.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValuePair {

    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeyValuePair(JSONObject jsonObj) throws JSONException {
        this.key = jsonObj.optString("", "");
        this.value = jsonObj.optString("", "");
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
