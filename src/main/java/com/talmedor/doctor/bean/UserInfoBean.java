/*
 * Reads a chat partner's summary from JSON once and gives every missing value a default.
 */
package com.talmedor.doctor.bean;

import org.json.JSONObject;

/**
 * 聊天对象的简要资料：id、名字、头像、性别（0 女，1 男）
 */
public class UserInfoBean {

    private String userId;
    private String name;
    private String avatar;
    private int gender;

    public UserInfoBean(JSONObject jsonObject) {
        // The user id comes from "userId", else from "id", else it is empty.
        this.userId = jsonObject.optString("userId", jsonObject.optString("id", ""));
        this.name = jsonObject.optString("name", "");
        this.avatar = jsonObject.optString("avatar", "");
        // A missing gender reads as 0, the same value as female.
        this.gender = jsonObject.optInt("gender", 0);
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }
}
