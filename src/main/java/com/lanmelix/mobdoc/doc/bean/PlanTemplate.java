/*
 * Builds a disease care-plan template from JSON. It reads id, name, disease, a count and a time
 * period, then parses four arrays: "exam" into Medicine, "education" into TreatmentPeriod,
 * "checking" into CheckItem and "prepareNote" into PrepareNote objects. Every list is created even
 * when its key is absent, so getters return empty lists rather than null, and null array slots are
 * skipped. A JSONException from an element constructor propagates out of this constructor.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病关怀计划模板
 * 
 */
public class PlanTemplate implements Entity {

    private int id, count, diseaseId, timePeriod;

    private String name, diseaseName;
    private List<Medicine> exams;
    private List<TreatmentPeriod> educations;
    private List<CheckItem> checkItems;
    private List<PrepareNote> prepareNotes;

    @SuppressWarnings("javadoc")
    public PlanTemplate(JSONObject json) throws JSONException {
        this.id = json.optInt("id", 0);
        this.name = json.optString("name", "");
        // count and timePeriod default to 1 when missing, unlike the id and disease fields, which
        // default to 0 or empty.
        this.count = json.optInt("count", 1);
        this.diseaseId = json.optInt("diseaseId", 0);
        this.diseaseName = json.optString("diseaseName", "");
        this.timePeriod = json.optInt("timePeriod", 1);

        JSONArray array = json.optJSONArray("exam");
        // length is reused for each array in turn and is 0 when the key is absent, so each list is
        // allocated with an exact capacity.
        int length = array == null ? 0 : array.length();
        this.exams = new ArrayList<Medicine>(length);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    this.exams.add(new Medicine(object));
                }
            }
        }

        array = json.optJSONArray("education");
        length = array == null ? 0 : array.length();
        this.educations = new ArrayList<TreatmentPeriod>(length);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    this.educations.add(new TreatmentPeriod(object));
                }
            }
        }
        array = json.optJSONArray("checking");
        length = array == null ? 0 : array.length();
        this.checkItems = new ArrayList<CheckItem>(length);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    this.checkItems.add(new CheckItem(object));
                }
            }
        }
        array = json.optJSONArray("prepareNote");
        length = array == null ? 0 : array.length();
        this.prepareNotes = new ArrayList<PrepareNote>(length);
        if (array != null) {
            // This loop is bounded by the cached length. Since array is non-null here, it equals
            // array.length(), as in the earlier loops.
            for (int i = 0; i < length; i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    this.prepareNotes.add(new PrepareNote(object));
                }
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

    @SuppressWarnings("javadoc")
    public int getDiseaseId() {
        return diseaseId;
    }

    @SuppressWarnings("javadoc")
    public String getDiseaseName() {
        return diseaseName;
    }

    @SuppressWarnings("javadoc")
    public List<CheckItem> getCheckItems() {
        return checkItems;
    }

    @SuppressWarnings("javadoc")
    public int getCount() {
        return count;
    }

    @SuppressWarnings("javadoc")
    public List<TreatmentPeriod> getEducations() {
        return educations;
    }

    @SuppressWarnings("javadoc")
    public List<Medicine> getExams() {
        return exams;
    }

    @SuppressWarnings("javadoc")
    public int getTimePeriod() {
        return timePeriod;
    }

    /**
     * 获取准备事项列表
     */
    public List<PrepareNote> getPrepareNotes() {
        return prepareNotes;
    }

}
