/*
 * Holds one department parsed from JSON: an id, a name, a parent id and a selected value. Each
 * falls back to 0 or an empty string when its key is missing. The parent id is kept and printed by
 * toString but has no getter.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentInfo {

    private int id;
    private String name;
    private int parentId;
    private int selected;

    @Override
    public String toString() {
        return "Department2{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", parentId=" + parentId +
                ", selected=" + selected +
                '}';
    }

    public DepartmentInfo(JSONObject jsonObj) throws JSONException {
        this.id = jsonObj.optInt("id", 0);
        this.name = jsonObj.optString("name", "");
        this.parentId = jsonObj.optInt("parentId", 0);
        this.selected = jsonObj.optInt("selected", 0);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSelected() {
        return selected;
    }
}
