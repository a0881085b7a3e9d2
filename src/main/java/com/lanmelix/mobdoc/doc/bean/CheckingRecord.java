/*
 * Holds one checking record read from JSON: preview image and page addresses, item name, purpose
 * and creation time. The string constructor parses text and passes the object on, and each key has
 * a default, empty for strings and 0 for the time.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查(Checking)内容记录条目. <br/>
 */
public class CheckingRecord {

    private String previewImgUrl;
    private long createTime;
    private String url;
    private String itemName;
    private String checkingPurpose;

    public CheckingRecord(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public CheckingRecord(JSONObject json) throws JSONException {
        this.previewImgUrl = json.optString("previewImgUrl", "");
        // Multiplied by 1000, so a value of 7 is stored as 7000.
        this.createTime = json.optLong("createTime", 0) * 1000L;
        this.url = json.optString("url", "");
        this.itemName = json.optString("itemName", "");
        this.checkingPurpose = json.optString("checkingPurpose", "");
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getItemName() {
        return itemName;
    }

    public String getCheckingPurpose() {
        return checkingPurpose;
    }

}
