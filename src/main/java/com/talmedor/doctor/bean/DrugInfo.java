/*
 * A drug's catalogue details, read from JSON, serialisable, and written back out as JSON text by
 * toString.
 */
package com.talmedor.doctor.bean;

import java.io.Serializable;

import com.talmedor.doctor.model.DrugCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品详情
 */
public class DrugInfo implements Serializable {

    private static final long serialVersionUID = 9047250242814669304L;

    private String id;
    private String name;
    private String image;
    private String specification;
    private double price;
    private DrugCategory drugType;
    private String abbreviation;
    private String normalUsage;

    public DrugInfo(JSONObject jsonObject) {
        this.id = jsonObject.optString("id", "");
        this.name = jsonObject.optString("name", "");
        this.image = jsonObject.optString("image", "");
        this.specification = jsonObject.optString("specification", "");
        // A missing or non-numeric price becomes 0.
        this.price = jsonObject.optDouble("price", 0);
        // The JSON holds drugType as a boolean that defaults to false, and DrugCategory.fromFlag
        // turns it into a category.
        this.drugType = DrugCategory.fromFlag(jsonObject.optBoolean("drugType", false));
        this.abbreviation = jsonObject.optString("abbreviation", "");
        this.normalUsage = jsonObject.optString("normalUsage", "");
    }

    /**
     * Builds a fresh JSONObject from the fields on each call. drugType is written as the
     * category's code rather than the boolean the constructor reads.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("image", image);
            jsonObject.put("specification", specification);
            jsonObject.put("price", price);
            jsonObject.put("drugType", drugType.getCode());
            jsonObject.put("abbreviation", abbreviation);
            jsonObject.put("normalUsage", normalUsage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSpecification() {
        return specification;
    }

    public double getPrice() {
        return price;
    }

    public DrugCategory getDrugType() {
        return drugType;
    }

    public String getNormalUsage() {
        return normalUsage;
    }
}
