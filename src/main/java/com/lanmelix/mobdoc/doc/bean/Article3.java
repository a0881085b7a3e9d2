/*
 * Reads one article entry from JSON; the string constructor parses text and delegates to the
 * object constructor, which never throws because every key is read with a default. Missing strings
 * become empty and missing times 0.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章. <br/>
 */
public class Article3 {

    private long createTime;
    private long startTime;
    private String title;
    private String previewContent;
    private String previewImgUrl;
    private String url;


    public Article3(JSONObject json) {
        // Only createTime is scaled by 1000, so 2 becomes 2000; startTime is kept as received.
        this.createTime = json.optLong("createTime", 0) * 1000L;
        this.startTime = json.optLong("startTime", 0);
        this.title = json.optString("title", "");
        this.previewContent = json.optString("previewContent", "");
        this.previewImgUrl = json.optString("previewImgUrl", "");
        this.url = json.optString("url", "");
    }

    public Article3(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewContent() {
        return previewContent;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public String getUrl() {
        return url;
    }
}
