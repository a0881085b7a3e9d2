/*
 * Adds nothing to ImageRecord; the JSON object goes straight to its constructor.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录条目, 属性与ImageRecord相同. <br/>
 */
public class RecordItem extends ImageRecord {

    public RecordItem(JSONObject json) throws JSONException{
       super(json);
    }
}
