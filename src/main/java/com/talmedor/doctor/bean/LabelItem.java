/*
 * A single label name, given directly or read from the JSON name key; a missing key gives an empty
 * string.
 */
package com.talmedor.doctor.bean;

import org.json.JSONObject;

/**
 * 标签项
 */
public class LabelItem {

    private String name;

    public LabelItem(String name) {
        this.name = name;
    }

    public LabelItem(JSONObject jsonObject) {
        this.name = jsonObject.optString("name", "");
    }

    public String getName() {
        return name;
    }

}
