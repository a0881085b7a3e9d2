/*
 * Saves a treatment plan created from a template. fillData rebuilds the whole "plan" object
 * instead of calling the parent, so the body matches RadioPlanSaveRequest's key for key, plus
 * treatmentTemplateId taken from the plan. The path, the base arguments and the score parsing all
 * come from the parent.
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
 * 从模板新建的复诊计划保存
 */
public class RadioPlanFromTemplateSaveRequest extends RadioPlanSaveRequest {
    public RadioPlanFromTemplateSaveRequest(TreatmentPlan2 radioPlan, RequestContext context
            , RequestTag requestTag, ResponseListener<? super Integer> requestResponse) {
        super(radioPlan, context, requestTag, requestResponse);
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        // super.fillData is not called. Any change to the parent's keys has to be copied here too,
        // or the two bodies drift apart.
        JSONObject o = new JSONObject();
        o.put("treatmentTemplateId", radioPlan.getTemplateId());
        o.put("patientId", radioPlan.getDiseaseId());
        o.put("name", radioPlan.getName());
        o.put("diseaseId", radioPlan.getCount());
        o.put("diseaseName", radioPlan.getDiseaseName());
        // %tY, %tm and %td give a four-digit year and a zero-padded month and day joined by
        // hyphens; %< reuses the same argument for each part.
        o.put("startDate", String.format("%tY-%<tm-%<td", radioPlan.getCreateTime()));
        o.put("count", radioPlan.getDuration());
        o.put("syncTemplate", (radioPlan.isPrepareNoteInd()?1:0));
        // timePeriod is sortOrder plus one: 0 is sent as 1, and 2 as 3.
        o.put("timePeriod", radioPlan.getSortOrder()+1);
        o.put("prepareNoteInd", radioPlan.isValid() ? 1 : 0);

        JSONArray jsonArray = new JSONArray();
        // A null list becomes an empty one, so the "education" key is always present and is sent
        // as [] when there are no items; the same applies to the other three arrays.
        List<TreatmentPeriod> gis = radioPlan.getEducation() == null ? new ArrayList<TreatmentPeriod>(0) : radioPlan.getEducation();
        for(TreatmentPeriod e:gis){
            jsonArray.put(e.toJson());
        }
        o.put("education",jsonArray);

        // A fresh JSONArray is needed for each list. Reusing the previous one would add these
        // items to the array already stored in o.
        jsonArray = new JSONArray();
        List<Medicine> exams = radioPlan.getExams() == null ? new ArrayList<Medicine>(0) : radioPlan.getExams();
        for(Medicine exam:exams) {
            // Exams are serialised through ExamEntry, as in the parent.
            ExamEntry checkExam = new ExamEntry(exam);
            jsonArray.put(checkExam.toJson());
        }
        o.put("exam",jsonArray);

        jsonArray = new JSONArray();
        List<CheckItem> items = radioPlan.getChecking() == null ? new ArrayList<CheckItem>(0) : radioPlan.getChecking();
        for(CheckItem item:items){
            jsonArray.put(item.toJson());
        }
        o.put("checking", jsonArray);

        jsonArray = new JSONArray();
        List<PrepareNote> prepareNotes = radioPlan.getPrepareNotes()==null?new ArrayList<PrepareNote>(0) :radioPlan.getPrepareNotes();
        for(PrepareNote prepareNote:prepareNotes){
            jsonArray.put(prepareNote.toJson());
        }
        o.put("prepareNote", jsonArray);

        jsonObject.put("plan", o);
    }
}
