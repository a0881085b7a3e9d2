/*
 * Parses a disease entry and its grouped content from JSON into four lists: exam items, education
 * items, check items and operations. Only the first element of the "content" array is read. Each
 * group inside it is its own array, and any entry in that array that is not an object is dropped.
 * After the constructor finishes, every list is non-null, so callers can iterate without checks
 * even when "content" is missing or empty.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseContent extends NamedEntry {
    private String diseaseName;
    private int diseaseId;
    private List<Medicine> exams;
    private List<TreatmentPeriod> educations;
    private List<CheckItem> checkings;
    private List<OperationName> operations;

    public DiseaseContent(JSONObject json) throws JSONException {
        super(json);
        diseaseId=json.optInt("diseaseId", 0);
        diseaseName=json.optString("diseaseName", "");
        JSONArray contentArray = json.optJSONArray("content");
        // The guard needs the array to exist and its first element to be an object. If either
        // fails, the lists stay unassigned here and the fallbacks at the end fill each one with an
        // empty list.
        if (contentArray != null && contentArray.optJSONObject(0) != null) {
            for (int i = 0; i < 1; i++) {
                JSONObject content = contentArray.optJSONObject(i);
                JSONArray examArray = content.optJSONArray("exam");
                // Capacity comes from the array length. A missing "exam" key gives an empty list,
                // not null.
                exams = new ArrayList<>(examArray == null ? 0 : examArray.length());
                if (examArray != null) {
                    for (int j = 0; j < examArray.length(); j++) {
                        JSONObject itemJson = examArray.optJSONObject(j);
                        if (itemJson != null) {
                            // Exam entries are stored as ExamItem, which is a Medicine, matching
                            // the list's element type.
                            exams.add(new ExamItem(itemJson));
                        }
                    }
                }
                JSONArray eduArray = content.optJSONArray("education");
                educations = new ArrayList<>(eduArray == null ? 0 : eduArray.length());
                if (eduArray != null) {
                    for (int j = 0; j < eduArray.length(); j++) {
                        JSONObject itemJson = eduArray.optJSONObject(j);
                        if (itemJson != null) {
                            // Education entries become EducationItem, a TreatmentPeriod subtype.
                            educations.add(new EducationItem(itemJson));
                        }
                    }
                }
                JSONArray checkArray = content.optJSONArray("checking");
                checkings = new ArrayList<>(checkArray == null ? 0 : checkArray.length());
                if (checkArray != null) {
                    for (int j = 0; j < checkArray.length(); j++) {
                        JSONObject itemJson = checkArray.optJSONObject(j);
                        if (itemJson != null) {
                            checkings.add(new CheckItem(itemJson));
                        }
                    }
                }
                JSONArray operationArray = content.optJSONArray("operationList");
                operations = new ArrayList<>(operationArray == null ? 0 : operationArray.length());
                if (operationArray != null) {
                    for (int j = 0; j < operationArray.length(); j++) {
                        JSONObject itemJson = operationArray.optJSONObject(j);
                        if (itemJson != null) {
                            // Operation entries are wrapped in OperationName.
                            operations.add(new OperationName(itemJson));
                        }
                    }
                }
            }
        }
        // These fallbacks cover the case where the content guard failed and the loop never
        // assigned the lists.
        if (exams == null) exams = new ArrayList<>(0);
        if (educations == null) educations = new ArrayList<>(0);
        if (checkings == null) checkings = new ArrayList<>(0);
        if (operations == null) operations = new ArrayList<>(0);
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public List<Medicine> getExams() {
        return exams;
    }

    public List<TreatmentPeriod> getEducations() {
        return educations;
    }

    public List<OperationName> getOperations() {
        return operations;
    }
}
