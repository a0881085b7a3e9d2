/*
 * Parses a prescription whose fields sit under a nested "prescription" object, together with its
 * drug lines from the "recipes" array. Scalar fields default to empty strings or zero, except
 * gender, which defaults to 1. The recipes list is always created and is empty when the array is
 * absent.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Prescription {
    private int id, effectiveTime, gender, age;
    private String number, patientName, diagnosis, doctorName, patientMobile, remark, hospital;
    private long startTime;
    private List<DrugSpec> recipes;

    public Prescription(JSONObject json) throws JSONException {
        // The nested object is required. If "prescription" is missing, optJSONObject returns null
        // and the next line throws a NullPointerException.
        JSONObject prescriptionJson = json.optJSONObject("prescription");
        id = prescriptionJson.optInt("id", 0);
        number = prescriptionJson.optString("number", "");
        gender = prescriptionJson.optInt("gender", 1);
        patientName = prescriptionJson.optString("patientName", "");
        age = prescriptionJson.optInt("age", 0);
        diagnosis = prescriptionJson.optString("diagnosis", "");
        doctorName = prescriptionJson.optString("doctorName", "");
        // startTime is a long and defaults to 0.
        startTime = prescriptionJson.optLong("startTime", 0);
        hospital=prescriptionJson.optString("hospital", "");
        patientMobile = prescriptionJson.optString("patientMobile", "");
        effectiveTime = prescriptionJson.optInt("effectiveTime", 0);
        remark = prescriptionJson.optString("remark", "");
        JSONArray recipeArray = prescriptionJson.optJSONArray("recipes");
        recipes = new ArrayList<>(recipeArray == null ? 0 : recipeArray.length());
        // size is read once. With a null array it is 0 and the loop body never runs, so
        // recipeArray is never dereferenced while null.
        for (int i = 0, size = recipeArray == null ? 0 : recipeArray.length(); i < size; i++) {
            JSONObject recipe = recipeArray.optJSONObject(i);
            // Each element goes to DrugSpec exactly as optJSONObject returns it.
            recipes.add(new DrugSpec(recipe));
        }
    }

    public String getNumber() {
        return number;
    }

    public int getGender() {
        return gender;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getAge() {
        return age;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public String getRemark() {
        return remark;
    }

    public List<DrugSpec> getRecipes() {
        return recipes;
    }
}
