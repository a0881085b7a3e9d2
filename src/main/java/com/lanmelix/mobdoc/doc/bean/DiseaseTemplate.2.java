package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病模板类,主要用来处理方案模板
 * 
 */
public class DiseaseTemplate {

    private int templateId, diseaseId;
    private String diseaseName, name;
    private List<OperationName> operations;
    private List<Medicine> exams;
    private List<TreatmentPeriod> educations;

    /**
     * Lists are stored as given, so they are shared with the caller, and any of them may be null.
     */
    @SuppressWarnings("javadoc")
    public DiseaseTemplate(int templateId, String name, String diseaseName,
            int diseaseId, List<OperationName> ops, List<Medicine> exams,
            List<TreatmentPeriod> educations) {

        this.templateId = templateId;
        this.name = name;
        this.diseaseName = diseaseName;
        this.diseaseId = diseaseId;

        this.operations = ops;
        this.exams = exams;
        this.educations = educations;
    }

    @SuppressWarnings("javadoc")
    public DiseaseTemplate(JSONObject json) throws JSONException {

        // Absent keys give templateId 0, diseaseId 0 and empty names.
        this.templateId = json.optInt("templateId", 0);
        this.name = json.optString("name", "");
        this.diseaseId = json.optInt("diseaseId", 0);
        this.diseaseName = json.optString("diseaseName", "");

        // A missing array gives length 0 and an empty list, so the loop never reads a null array.
        JSONArray operation = json.optJSONArray("operationList");
        int length = operation == null ? 0 : operation.length();

        this.operations = new ArrayList<OperationName>(length);
        // Bounded by the cached length; operation is non-null whenever length is above 0.
        for (int i = 0; i < length; i++) {
            JSONObject op = operation.optJSONObject(i);
            this.operations.add(new OperationName(op));
        }

        JSONArray exam = json.optJSONArray("exam");
        length = exam == null ? 0 : exam.length();

        this.exams = new ArrayList<Medicine>(length);
        for (int i = 0; i < length; i++) {
            JSONObject ex = exam.optJSONObject(i);
            this.exams.add(new Medicine(ex));
        }

        JSONArray education = json.optJSONArray("education");

        length = education == null ? 0 : education.length();

        this.educations = new ArrayList<TreatmentPeriod>(length);
        for (int i = 0; i < length; i++) {
            JSONObject edu = education.optJSONObject(i);
            this.educations.add(new TreatmentPeriod(edu));
        }
    }

    @SuppressWarnings("javadoc")
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    @SuppressWarnings("javadoc")
    public int getTemplateId() {
        return templateId;
    }

    @SuppressWarnings("javadoc")
    public String getName() {
        return name;
    }

    @SuppressWarnings("javadoc")
    public String getDiseaseName() {
        return diseaseName;
    }

    @SuppressWarnings("javadoc")
    public int getDiseaseId() {
        return diseaseId;
    }

    @SuppressWarnings("javadoc")
    public List<OperationName> getOperations() {
        return operations;
    }

    @SuppressWarnings("javadoc")
    public List<Medicine> getExams() {
        return exams;
    }

    @SuppressWarnings("javadoc")
    public List<TreatmentPeriod> getEducations() {
        return educations;
    }

    /**
     * Writes the same keys the JSON constructor reads: templateId, name, diseaseId, diseaseName,
     * operationList, exam and education. Keep both sides in step when renaming a key.
     */
    @SuppressWarnings("javadoc")
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("templateId", this.templateId);
        json.put("name", this.name);
        json.put("diseaseId", this.diseaseId);
        json.put("diseaseName", this.diseaseName);

        JSONArray operation = new JSONArray();
        // A null list, possible through the list constructor, is written as an empty array, so
        // every key is always present.
        if (this.operations != null) {
            for (OperationName op : this.operations) {
                operation.put(op.toJson());
            }
        }
        json.put("operationList", operation);

        JSONArray exam = new JSONArray();
        if (this.exams != null) {
            for (Medicine ex : exams) {
                exam.put(ex.toJson());
            }
        }
        json.put("exam", exam);

        JSONArray education = new JSONArray();
        if (this.educations != null) {
            for (TreatmentPeriod e : educations) {
                // Educations are written with TreatmentPeriod.toJson, unlike PrepareNote, which
                // wraps each in a PeriodItem.
                education.put(e.toJson());
            }
        }
        json.put("education", education);
        return json;
    }
}
