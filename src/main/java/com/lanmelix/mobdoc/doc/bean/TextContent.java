/*
 * Holds one text string read from the content key of a JSON object, or an empty string when the
 * key is missing.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TextContent implements ContentHolder {

    private String content;

    public TextContent(JSONObject jsonObj) throws JSONException {
        this.content = jsonObj.optString("content", "");
    }

    @Override
    public String getContent() {
        return content;
    }
}
