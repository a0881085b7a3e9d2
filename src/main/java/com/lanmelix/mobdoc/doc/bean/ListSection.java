/*
 * Base for a named group holding a list of records, built from one JSON object. The constructor
 * reads the group fields, turns 0/1 flags into booleans, then passes each dataList element in
 * order to the subclass's parseItem. isEditable, isChangeable and getSubtitle return the same
 * fields as isEditStatus, isChangePlanStatus and getPatientName.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带列表的分组的基类, 子类如{@link SectionList}. <br/>
 */

public abstract class ListSection<T extends CheckExamRecord> implements Entity {

    private int id;
    /** 名称 */
    private String name;
    private boolean changePlanStatus;

    private boolean editStatus;
    private String patientName;
    private List<T> dataList;

    public ListSection(JSONObject json) throws JSONException {
        this.id = json.optInt("id", 0);
        this.name = json.optString("name", "");
        // Only the number 1 gives true; 0, 2 or an absent key give false.
        this.changePlanStatus = json.optInt("changePlanStatus", 0) == 1;
        this.editStatus = json.optInt("editStatus", 0) == 1;
        this.patientName = json.optString("patientName", "");
        JSONArray jsonArray = json.optJSONArray("dataList");
        // An absent or non-array dataList yields an empty list, never null.
        this.dataList = new ArrayList<T>(jsonArray == null ? 0 : jsonArray.length());
        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                // parseItem runs inside this constructor, before any subclass field initialisers,
                // and an element that is not an object reaches it as null.
                T item = parseItem(jsonArray.optJSONObject(i));
                dataList.add(item);
            }
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isChangePlanStatus() {
        return changePlanStatus;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    /* 调用方使用的其它叫法 */

    public boolean isEditable() {
        return editStatus;
    }

    public boolean isChangeable() {
        return changePlanStatus;
    }

    /**
     * The patient's name, shown as the page title.
     */
    public String getPatientName() {
        return patientName;
    }

    public String getSubtitle() {
        return patientName;
    }

    protected abstract T parseItem(JSONObject json) throws JSONException;

}
