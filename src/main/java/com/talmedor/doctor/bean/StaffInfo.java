/*
 * Reads a staff member's id, name and avatar from JSON once. Each missing key becomes an empty
 * string, so no getter returns null.
 */
package com.talmedor.doctor.bean;

import org.json.JSONObject;

/**
 * 客服人员资料
 */
public class StaffInfo {

    private String id;
    private String name;
    private String avatar;

    public StaffInfo(JSONObject jsonObject) {
        this.id = jsonObject.optString("id", "");
        this.name = jsonObject.optString("name", "");
        this.avatar = jsonObject.optString("avatar", "");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
