/*
 * Task list entry parsed from JSON that can always be swiped. getState and getStatus return the
 * same field.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.baoyz.swipemenulistview.CanSwipeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务项
 * 
 */
public class TaskItem implements CanSwipeListener {

    private int id;
    private String name;
    private int type;
    private int status;
    private String progress;
    private boolean viewInd;

    @SuppressWarnings("javadoc")
    public TaskItem(JSONObject json) throws JSONException {
        this.id = json.optInt("id", 0);
        this.name = json.optString("name", "");
        // id and type default to 0, but status defaults to 1 and viewInd to true, so a task
        // missing those keys is treated as viewable with status 1.
        this.type = json.optInt("type", 0);
        // 任务状态
        this.status = json.optInt("status", 1);
        // 任务进度
        this.progress = json.optString("progress", "");
        // 该任务是否能查看
        this.viewInd = json.optInt("viewInd", 1) == 1;

    }

    @SuppressWarnings("javadoc")
    public int getId() {
        return id;
    }

    @SuppressWarnings("javadoc")
    public String getName() {
        return name;
    }

    @SuppressWarnings("javadoc")
    public int getType() {
        return type;
    }

    @SuppressWarnings("javadoc")
    public int getStatus() {
        return status;
    }

    @SuppressWarnings("javadoc")
    public String getProgress() {
        return progress;
    }

    @Override
    public boolean canSwipe() {
        // Returns true for every task regardless of status, so each row offers the swipe menu.
        return true;
    }

    public boolean isViewInd() {
        return viewInd;
    }

    public int getState() {
        return status;
    }
}
