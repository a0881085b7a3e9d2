/*
 * Document entry whose fields all come from the SelectableSwipeItem constructor parsing the given
 * JSON.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档类
 * 
 */
public class DocumentItem extends SelectableSwipeItem {

    @SuppressWarnings("javadoc")
    public DocumentItem(JSONObject json) throws JSONException {
        super(json);

    }
}
