/*
 * Holds a patient's summary parsed from JSON: id, name, gender and age, plus the diagnosis, drug
 * name and dosage text taken from a nested prescription object.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientDetail {

    private int id;
    private String name;
    private int gender;
    private String diagnosis;
    private int age;
    private String usage;
    private String drugName;

    public PatientDetail(JSONObject jsonObj) throws JSONException {
        this.id = jsonObj.optInt("id", 0);
        this.name = jsonObj.optString("name", "");
        // Gender falls back to 1 when the key is missing, while age falls back to 0.
        this.gender = jsonObj.optInt("gender", 1);
        this.age = jsonObj.optInt("age", 0);

        JSONObject prescriptionJO = jsonObj.optJSONObject("prescription");
        this.diagnosis = prescriptionJO == null ? "" : prescriptionJO.optString("diagnosis", "");
        JSONArray recipesJA = prescriptionJO == null ? null : prescriptionJO.optJSONArray("recipes");
        // Without a prescription object, or with a missing or empty recipes array, both the drug
        // name and the usage read 无.
        if (recipesJA == null || recipesJA.length() <= 0) {
            this.drugName = "无";
            this.usage = "无";
        } else {
            // Only the first recipe is used and later ones are ignored. With timesPerDay 3,
            // amountEveryTime 2 and unit 片, the usage reads 一天3次, 每次2片.
            JSONObject recipeJO = recipesJA.optJSONObject(0);
            this.drugName = recipeJO.optString("drugName", "");
            this.usage = String.format(Locale.CHINA, "一天%1$d次, 每次%2$d%3$s",
                    recipeJO.optInt("timesPerDay", 0), recipeJO.optInt("amountEveryTime", 0), recipeJO.optString("unit", ""));
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public int getAge() {
        return age;
    }

    public String getUsage() {
        return usage;
    }

    public String getDrugName() { return drugName; }
}
