/*
 * Holds a patient service with id, name and period, where the period also serves as the Titled
 * title, so getTitle and setTitle read and replace it.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 患者服务项. <br/>
 */
public class ServiceItem implements Entity, Titled {
    private int id;
    private String name;
    /** 服务期限 */
    protected String period;

    /**
     * Stores period as given, without the decoding the JSON constructor applies.
     */
    public ServiceItem(int id, String name, String period) {
        this.id = id;
        this.name = name;
        this.period = period;
    }

    public ServiceItem(JSONObject json) throws JSONException {
        this.id = json.optInt("id", 0);
        this.name = json.optString("name", "");
        this.period = json.optString("period", "");
        // The raw period is passed through TreatFormat.decodeTreatLabel before being kept.
        this.period = TreatFormat.decodeTreatLabel(period);
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getTitle() {
        return this.period;
    }

    @Override
    public void setTitle(String period) {
        this.period = period;
    }
}
