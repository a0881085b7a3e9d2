/*
 * Image entry whose fields are all parsed from JSON by SelectableSwipeItem's constructor.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片
 * 
 */
public class ImageItem extends SelectableSwipeItem {

    @SuppressWarnings("javadoc")
    public ImageItem(JSONObject json) throws JSONException {
        super(json);

    }
}
