/*
 * Video entry whose fields SelectableSwipeItem's constructor parses from the JSON.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频
 * 
 */
public class VideoItem extends SelectableSwipeItem {

    @SuppressWarnings("javadoc")
    public VideoItem(JSONObject json) throws JSONException {
        super(json);

    }
}
