/*
 * An institution's id, name and logo, read from JSON or built empty, and serialisable.
 */
package com.talmedor.doctor.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 机构
 */

public class Institution implements Serializable {

    private static final long serialVersionUID = -1186605881371915691L;

    private String id;
    private String name;
    private String logo;

    /**
     * All three fields start as empty strings, so the getters return non-null values without any
     * JSON.
     */
    public Institution() {
        this.id = "";
        this.name = "";
        this.logo = "";
    }

    public Institution(JSONObject jsonObject) {
        this.id = jsonObject.optString("id", "");
        this.name = jsonObject.optString("name", "");
        this.logo = jsonObject.optString("logo", "");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

}
