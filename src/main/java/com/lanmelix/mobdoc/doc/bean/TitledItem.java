/*
 * Schedule item with a title, a date string and a completion flag parsed from JSON. completed is
 * true only when status is exactly 1. setCompleted ignores its argument, so the flag keeps its
 * parsed value.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带有日程名称的日程项.
 * 
 */
public class TitledItem implements Named, Completable {

    private String title;
    private String executeDate;
    private boolean completed;

    public TitledItem(JSONObject json) throws JSONException {
        this.title = json.optString("title", "");
        this.executeDate = json.optString("executeDate", "");
        this.completed = json.optInt("status", 0) == 1;
    }

    @SuppressWarnings("javadoc")
    public String getExecuteDate() {
        return executeDate;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void setCompleted(boolean complete) {
        // 完成状态只读, 不做修改
    }

    /**
     * Returns the same flag as isCompleted.
     */
    public boolean isFinished() {
        return completed;
    }
}
