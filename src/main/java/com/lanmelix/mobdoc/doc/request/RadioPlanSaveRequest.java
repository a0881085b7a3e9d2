/*
 * Saves a patient's treatment plan. fillData packs the TreatmentPlan2 in radioPlan into a nested
 * "plan" object of scalar fields plus four arrays, and the reply's "score" is parsed into an
 * Integer for the listener. radioPlan is protected, so RadioPlanFromTemplateSaveRequest can build
 * the same body with one more key.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExamEntry;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.PrepareNote;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复诊患者患教单计划正式保存
 */
public class RadioPlanSaveRequest extends BaseApiRequest {
    protected TreatmentPlan2 radioPlan;

    public RadioPlanSaveRequest(TreatmentPlan2 radioPlan, RequestContext context
            , RequestTag requestTag, ResponseListener<? super Integer> requestResponse) {
        super(26, context, requestTag, requestResponse, true, false);
        this.radioPlan = radioPlan;
    }

    @Override
    protected String getPath() {
        return "doctor/radio-plan/patient/save";
    }

    protected Integer parseScore(JSONObject jsonBody) throws JSONException {
           // optInt falls back to 0 when "score" is missing or cannot be read as a number, so such
           // a reply yields 0 instead of an exception.
           return jsonBody.optInt("score", 0);
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseScore(jsonObject);
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        // All plan fields are nested under the single top-level key "plan", which is put only
        // after every field and array is filled.
        JSONObject o = new JSONObject();
        o.put("patientId", radioPlan.getDiseaseId());
        o.put("name", radioPlan.getName());
        o.put("diseaseId", radioPlan.getCount());
        o.put("diseaseName", radioPlan.getDiseaseName());
        // The creation time is written as a year-month-day string; %< makes each of the three
        // parts read the same argument.
        o.put("startDate", String.format("%tY-%<tm-%<td", radioPlan.getCreateTime()));
        o.put("count", radioPlan.getDuration());
        o.put("syncTemplate", (radioPlan.isPrepareNoteInd()?1:0));
        // timePeriod is sortOrder plus one; a sort order of 1 is sent as 2.
        o.put("timePeriod", radioPlan.getSortOrder()+1);
        o.put("prepareNoteInd", radioPlan.isValid() ? 1 : 0);

        JSONArray jsonArray = new JSONArray();
        // A null list is replaced with an empty one, so each array key is present even when there
        // are no items.
        List<TreatmentPeriod> gis = radioPlan.getEducation() == null ? new ArrayList<TreatmentPeriod>(0) : radioPlan.getEducation();
        for(TreatmentPeriod e:gis){
            jsonArray.put(e.toJson());
        }
        o.put("education",jsonArray);

        // jsonArray is reassigned to a new array before each list. Appending to the old one would
        // put exams into the education array already stored in o.
        jsonArray = new JSONArray();
        List<Medicine> exams = radioPlan.getExams() == null ? new ArrayList<Medicine>(0) : radioPlan.getExams();
        for(Medicine exam:exams) {
            // Exams are wrapped in ExamEntry first, so the JSON has ExamEntry's shape, not
            // Medicine's.
            ExamEntry checkExam = new ExamEntry(exam);
            jsonArray.put(checkExam.toJson());
        }
        o.put("exam",jsonArray);

        jsonArray = new JSONArray();
        List<CheckItem> items = radioPlan.getChecking() == null ? new ArrayList<CheckItem>(0) : radioPlan.getChecking();
        // Check items are serialised with their own toJson, without a wrapper.
        for(CheckItem item:items){
            jsonArray.put(item.toJson());
        }
        o.put("checking", jsonArray);

        jsonArray = new JSONArray();
        List<PrepareNote> prepareNotes = radioPlan.getPrepareNotes()==null?new ArrayList<PrepareNote>(0) :radioPlan.getPrepareNotes();
        // Prepare notes use PrepareNote.toJson directly here.
        for(PrepareNote prepareNote:prepareNotes){
            jsonArray.put(prepareNote.toJson());
        }
        o.put("prepareNote", jsonArray);

        jsonObject.put("plan", o);
    }

}
