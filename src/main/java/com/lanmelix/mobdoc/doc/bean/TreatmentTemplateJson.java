/*
 * Converts a TreatmentTemplate to and from JSON: one constructor wraps an existing template, the
 * other parses a JSON object into a new one, and toJson writes the wrapped template out. Both
 * directions use the keys treatmentTemplateId, name, diseaseId, diseaseName, count, duration,
 * prepareNoteInd and the arrays exam, education, checking and prepareNote. Reading builds each
 * element with the matching type's JSON constructor, while writing goes through ExamEntry for
 * medicines and PrepareNoteJson for prepare notes.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 治疗模板与JSON之间的转换. <br/>
 */
public class TreatmentTemplateJson {

    private TreatmentTemplate template;

    public TreatmentTemplateJson(TreatmentTemplate template) {
        this.template = template;
    }

    public TreatmentTemplateJson(JSONObject json) throws JSONException {

        // Defaults to -1, the same id TreatmentTemplate's id-less constructor assigns.
        int templateId = json.optInt("treatmentTemplateId", -1);
        String name = json.optString("name", "");
        int diseaseId = json.optInt("diseaseId", 0);
        String diseaseName = json.optString("diseaseName", "");
        int count = json.optInt("count", 0);
        int duration = json.optInt("duration", 0);
        // Either the integer 1 or the boolean true means true, while 0, 2 or a missing key give false.
        boolean prepareNoteInd = json.optInt("prepareNoteInd", 0) == 1 || json.optBoolean("prepareNoteInd", false);

        JSONArray examArray = json.optJSONArray("exam");
        // A missing or non-array exam value yields an empty list; otherwise elements are read in
        // order, and an element that is not an object reaches Medicine as null.
        List<Medicine> exams = new ArrayList<Medicine>(examArray == null ? 0 : examArray.length());
        if (examArray != null) {
            for (int i = 0, size = examArray.length(); i < size; i++) {
                JSONObject examJson = examArray.optJSONObject(i);
                exams.add(new Medicine(examJson));
            }
        }

        // education, checking and prepareNote follow the exam pattern, so each list ends up empty
        // rather than null when its key is absent.
        JSONArray eduArray = json.optJSONArray("education");
        List<TreatmentPeriod> educations = new ArrayList<TreatmentPeriod>(eduArray == null ? 0 : eduArray.length());
        if (eduArray != null) {
            for (int i = 0, size = eduArray.length(); i < size; i++) {
                JSONObject eduJson = eduArray.optJSONObject(i);
                educations.add(new TreatmentPeriod(eduJson));
            }
        }

        JSONArray checkingArray = json.optJSONArray("checking");
        List<CheckItem> checkings = new ArrayList<CheckItem>(checkingArray == null ? 0 : checkingArray.length());
        if (checkingArray != null) {
            for (int i = 0, size = checkingArray.length(); i < size; i++) {
                JSONObject checkingJson = checkingArray.optJSONObject(i);
                checkings.add(new CheckItem(checkingJson));
            }
        }

        JSONArray prepareNoteArray = json.optJSONArray("prepareNote");
        List<PrepareNote> prepareNotes = new ArrayList<PrepareNote>(prepareNoteArray == null ? 0 : prepareNoteArray.length());
        if (prepareNoteArray != null) {
            for (int i = 0, size = prepareNoteArray.length(); i < size; i++) {
                JSONObject prepareNoteJson = prepareNoteArray.optJSONObject(i);
                prepareNotes.add(new PrepareNote(prepareNoteJson));
            }
        }

        // The full constructor is used so the parsed id is kept instead of being reset to -1.
        this.template = new TreatmentTemplate(templateId, name, diseaseId, diseaseName, count, exams, educations,
                checkings, prepareNotes, duration, prepareNoteInd);
    }

    public TreatmentTemplate getTemplate() {
        return template;
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        // A template built without an id gives -1 here, and that -1 is written as is.
        json.put("treatmentTemplateId", template.getId());
        // org.json drops a key whose value is null, so a null name or disease name leaves that key
        // out of the output.
        json.put("name", template.getName());
        json.put("diseaseId", template.getDiseaseId());
        json.put("diseaseName", template.getDiseaseName());
        json.put("count", template.getCount());
        json.put("duration", template.getDuration());
        // Written as a JSON boolean, which the parser accepts as well as the integer 1.
        json.put("prepareNoteInd", template.isPrepareNoteInd());

        JSONArray eduArray = new JSONArray();
        // A null list is written as an empty array, so each of the four array keys is always
        // present in the output.
        List<TreatmentPeriod> periods = template.getEducation() == null ? new ArrayList<TreatmentPeriod>(0) : template.getEducation();
        for (TreatmentPeriod period : periods) {
            eduArray.put(period.toJson());
        }
        json.put("education", eduArray);

        JSONArray examArray = new JSONArray();
        List<Medicine> exams = template.getExams() == null ? new ArrayList<Medicine>(0) : template.getExams();
        for (Medicine medicine : exams) {
            // Medicines are serialised through an ExamEntry wrapper rather than on their own.
            ExamEntry entry = new ExamEntry(medicine);
            examArray.put(entry.toJson());
        }
        json.put("exam", examArray);

        JSONArray checkingArray = new JSONArray();
        List<CheckItem> checkings = template.getChecking() == null ? new ArrayList<CheckItem>(0) : template.getChecking();
        for (CheckItem checking : checkings) {
            checkingArray.put(checking.toJson());
        }
        json.put("checking", checkingArray);

        JSONArray prepareNoteArray = new JSONArray();
        List<PrepareNote> prepareNotes = template.getPrepareNotes() == null ? new ArrayList<PrepareNote>(0) : template.getPrepareNotes();
        for (PrepareNote prepareNote: prepareNotes){
            // Prepare notes likewise go through a PrepareNoteJson wrapper, while education and
            // checking items use their own toJson.
            prepareNoteArray.put(new PrepareNoteJson(prepareNote).toJson());
        }
        json.put("prepareNote", prepareNoteArray);

        return json;
    }
}
