/*
 * Holds a patient summary parsed from JSON: name, avatar, disease, group, registration and
 * relationship status, admission date, a count of exams not yet uploaded, mobile and a list of
 * doctor notes. Most fields default to empty strings or zero. Group, group id, disease, disease
 * term and relationship status can be updated in place through setters.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientSummary implements Named, HeadIconProvider {
    private String name, headIconPath, disease, diseaseTerm, group, mobile;
    private String inHospitalDate;
    private int groupId;
    private int registerStatus;
    private int relationshipStatus;
    private int unUploadExamCount;
    private List<String> doctorNotes;

    public PatientSummary(JSONObject json){
        // This key has no explicit default; org.json's one-argument optString returns an empty
        // string when the key is missing.
        name = json.optString("name");
        headIconPath = json.optString("headIconPath", "");
        disease = json.optString("disease", "");
        diseaseTerm = json.optString("diseaseTerm","");
        groupId = json.optInt("groupId", 0);
        group = json.optString("group", "");
        registerStatus = json.optInt("registerStatus", 0);
        relationshipStatus = json.optInt("relationshipStatus", 0);
        inHospitalDate = json.optString("inHospitalDate", "");
        unUploadExamCount = json.optInt("unUploadExamCount", 0);
        mobile = json.optString("mobile", "");
        JSONArray array = json.optJSONArray("doctorNote");
        // doctorNotes is created only for a present, non-empty array. With no notes,
        // getDoctorNotes returns null rather than an empty list, so callers must check for null.
        if (array != null && array.length() > 0) {
            doctorNotes = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // A failure on one entry is printed and that entry is skipped, so the other notes
                // still load. For example, three entries with an unreadable second one give a
                // two-element list.
                try {
                    doctorNotes.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getHeadIconPath() {
        return headIconPath;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisease() {
        return disease;
    }

    public String getDiseaseTerm() {
        return diseaseTerm;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroup() {
        return group;
    }

    public String getInHospitalDate() {
        return inHospitalDate;
    }

    public int getUnUploadExamCount() {
        return unUploadExamCount;
    }

    public List<String> getDoctorNotes() {
        return doctorNotes;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public int getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setDiseaseTerm(String diseaseTerm) {
        this.diseaseTerm = diseaseTerm;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setRelationshipStatus(int relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public String getMobile() {
        return mobile;
    }
}
