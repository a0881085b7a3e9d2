/*
 * Parses a check item from JSON entirely through IdNameItem's constructor and adds nothing of its
 * own.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckingItem extends IdNameItem {
    public CheckingItem(JSONObject json) throws JSONException {
        super(json);
    }
}
