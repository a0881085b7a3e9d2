/*
 * A disease id and name, built directly or from JSON and serialisable. It serves as a ContactItem
 * with an empty description and a pinyin form of its name.
 */
package com.talmedor.doctor.bean;

import com.lanmelix.mobdoc.doc.bean.ContactItem;
import com.lanmelix.mobdoc.doc.util.PinyinUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 病症信息
 */
public class DiseaseItem implements ContactItem, Serializable {

    private static final long serialVersionUID = 6233529569529785188L;

    private String id;
    private String name;

    public DiseaseItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Missing keys become empty strings.
     */
    public DiseaseItem(JSONObject jsonObject) {
        this.id = jsonObject.optString("id", "");
        this.name = jsonObject.optString("name", "");
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getPinyin() {
        // Converted from name on every call, so it follows any setName change.
        return PinyinUtil.toPinyin(name);
    }

}
