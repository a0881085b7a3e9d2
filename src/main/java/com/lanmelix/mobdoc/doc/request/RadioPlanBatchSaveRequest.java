/*
 * Saves a treatment plan built from a template for several patients at once and returns the score
 * from the reply. fillData checks its two required inputs, writes the patient ids and start date,
 * and then builds a plan object from the template's fields and its education, exam, checking and
 * prepare-note lists before adding it under "plan". Each list item is serialized by its own
 * toJson, with medicines wrapped in ExamEntry first.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.ExamEntry;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.PrepareNote;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.bean.TreatmentTemplate;
import com.lanmelix.mobdoc.doc.bean.TreatmentTemplateJson;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioPlanBatchSaveRequest extends BaseApiRequest<Integer> {

    private TreatmentTemplateJson template;
    private List<Integer> patientIds;
    private long startDate;

    public RadioPlanBatchSaveRequest(TreatmentTemplateJson template, List<Integer> patientIds,
                                     long startDate, RequestContext fl, RequestTag rh,
                                     ResponseListener<? super Integer> s) {
        super(78, fl, rh, s);
        this.template = template;
        this.patientIds = patientIds;
        this.startDate = startDate;
    }

    @Override
    protected String getPath() {
        return "doctor/radio-plan/patient/batch-save";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        // Both template and patientIds are required; a null for either throws JSONException before
        // anything is put into the body.
        if (template == null) {
            throw new JSONException("");
        }

        if (patientIds == null) {
            throw new JSONException("");
        }

        object.put("patientIds", ListJoinUtil.joinInts(patientIds, ","));
        // %tY-%<tm-%<td reuses the one millisecond argument for year, month and day, giving a
        // four-digit year and a two-digit month and day joined by hyphens, in the JVM's default
        // time zone.
        object.put("startDate", String.format("%tY-%<tm-%<td", startDate));
        TreatmentTemplate t = template.getTemplate();
        JSONObject jPlan = new JSONObject();

        int id = t.getId();
        // Only positive ids are sent, so a template with id 0 leaves treatmentTemplateId out of
        // the plan.
        if (id > 0) {
            jPlan.put("treatmentTemplateId", id);
        }
        jPlan.put("name", t.getName());
        jPlan.put("diseaseId", t.getDiseaseId());
        jPlan.put("diseaseName", t.getDiseaseName());

        jPlan.put("count", t.getCount());
        jPlan.put("syncTemplate", 0);
        // The value sent is one more than the template duration, e.g. a duration of 6 goes out as
        // timePeriod 7.
        jPlan.put("timePeriod", t.getDuration() + 1);
        jPlan.put("prepareNoteInd", t.isPrepareNoteInd() ? 1 : 0);
        List<TreatmentPeriod> periods = t.getEducation();
        // Null lists are replaced by empty ones, so each of the four array keys is always present,
        // possibly as [].
        if (periods == null) {
            periods = new ArrayList<TreatmentPeriod>(0);
        }

        JSONArray jArray = new JSONArray();
        for (TreatmentPeriod p : periods) {
            jArray.put(p.toJson());
        }
        jPlan.put("education", jArray);

        List<Medicine> medicines = t.getExams();
        if (medicines == null) {
            medicines = new ArrayList<Medicine>(0);
        }

        jArray = new JSONArray();
        for (Medicine m : medicines) {
            jArray.put(new ExamEntry(m).toJson());
        }
        jPlan.put("exam", jArray);

        List<CheckItem> checks = t.getChecking();
        if (checks == null) {
            checks = new ArrayList<CheckItem>(0);
        }

        jArray = new JSONArray();
        for (CheckItem c : checks) {
            jArray.put(c.toJson());
        }
        jPlan.put("checking", jArray);

        List<PrepareNote> notes = t.getPrepareNotes();
        if (notes == null) {
            notes = new ArrayList<PrepareNote>(0);
        }

        jArray = new JSONArray();
        for (PrepareNote n : notes) {
            jArray.put(n.toJson());
        }
        jPlan.put("prepareNote", jArray);
        object.put("plan", jPlan);
    }

    @Override
    protected Integer parseObject(JSONObject response) throws JSONException {
        return parseScore(response);
    }

    /**
     * A reply without score yields 0.
     */
    protected Integer parseScore(JSONObject jo) throws JSONException {
        return jo.optInt("score", 0);
    }
}
