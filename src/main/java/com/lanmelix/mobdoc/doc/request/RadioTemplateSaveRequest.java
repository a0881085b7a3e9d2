/*
 * Saves a treatment template. fillData copies the TreatmentTemplate's name, disease and count,
 * plus a one-based timePeriod, into a "template" object together with education, exam, checking
 * and prepare-note arrays. The reply body is discarded, so listeners get null. radioTemplate is
 * protected, so subclasses can read it.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExamEntry;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.PrepareNote;
import com.lanmelix.mobdoc.doc.bean.PrepareNoteJson;
import com.lanmelix.mobdoc.doc.bean.TreatmentTemplate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioTemplateSaveRequest extends BaseApiRequest {
    protected TreatmentTemplate radioTemplate;

    public RadioTemplateSaveRequest(TreatmentTemplate radioTemplate, RequestContext context
            , RequestTag requestTag, ResponseListener<? super Void> requestResponse) {
        super(36, context, requestTag, requestResponse, true, false);
        this.radioTemplate = radioTemplate;
    }

    @Override
    protected String getPath() {
        return "doctor/radio-template/save";
    }

    protected Void parseBody(JSONObject jsonBody) throws JSONException {
        return null;
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseBody(jsonObject);
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        JSONObject o = new JSONObject();
        // The first four keys each take the getter of the same name, and the finished object goes
        // under "template" rather than "plan".
        o.put("name", radioTemplate.getName());
        o.put("diseaseId", radioTemplate.getDiseaseId());
        o.put("diseaseName", radioTemplate.getDiseaseName());
        o.put("count", radioTemplate.getCount());
        // The duration is the picker's zero-based index; timePeriod is one-based, as in the plan requests.
        o.put("timePeriod", radioTemplate.getDuration() + 1);

        JSONArray jsonArray = new JSONArray();
        // A null list becomes an empty one, so "education" and the three arrays after it are
        // always present, sent as [] when there are no items.
        List<TreatmentPeriod> gis = radioTemplate.getEducation() == null ? new ArrayList<TreatmentPeriod>(0) : radioTemplate.getEducation();
        for(TreatmentPeriod e:gis){
            jsonArray.put(e.toJson());
        }
        o.put("education",jsonArray);

        // Each list gets a new JSONArray. Reusing the previous one would append exams to the
        // education array already stored in o.
        jsonArray = new JSONArray();
        List<Medicine> exams = radioTemplate.getExams() == null ? new ArrayList<Medicine>(0) : radioTemplate.getExams();
        for(Medicine exam:exams) {
            // Exams are wrapped in ExamEntry before serialising.
            ExamEntry checkExam = new ExamEntry(exam);
            jsonArray.put(checkExam.toJson());
        }
        o.put("exam",jsonArray);

        jsonArray = new JSONArray();
        List<CheckItem> items = radioTemplate.getChecking() == null ? new ArrayList<CheckItem>(0) : radioTemplate.getChecking();
        // Check items are serialised with their own toJson, as in the plan requests.
        for(CheckItem item:items){
            jsonArray.put(item.toJson());
        }
        o.put("checking", jsonArray);

        jsonArray = new JSONArray();
        List<PrepareNote> prepareNotes = radioTemplate.getPrepareNotes()==null?new ArrayList<PrepareNote>(0) :radioTemplate.getPrepareNotes();
        for(PrepareNote prepareNote:prepareNotes){
            // Prepare notes are wrapped in PrepareNoteJson, so their JSON differs from the plan
            // requests, which call PrepareNote.toJson directly.
            PrepareNoteJson initter = new PrepareNoteJson(prepareNote);
            jsonArray.put(initter.toJson());
        }
        o.put("prepareNote", jsonArray);

        // The object is put into the body only after all its keys and arrays are set.
        jsonObject.put("template", o);
    }

}
