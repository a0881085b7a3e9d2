/*
 * Adds nothing to ChatMessage2; the JSON object is passed straight to its constructor.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录项. <br/>
 */
public class ExtendedRecordItem extends ChatMessage2 {

    public ExtendedRecordItem(JSONObject json) throws JSONException {
        super(json);
    }
}
