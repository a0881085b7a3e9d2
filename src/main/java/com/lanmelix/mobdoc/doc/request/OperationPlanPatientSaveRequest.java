/*
 * Saves an operation plan for a patient and returns the score from the reply. fillData flattens a
 * ScheduledTemplate into a "plan" object. Its content array holds one entry that groups exams,
 * education, checking and operations, each item written by its own toJson.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.OperationName;
import com.lanmelix.mobdoc.doc.bean.ScheduledTemplate;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationPlanPatientSaveRequest extends BaseApiRequest {

    private ScheduledTemplate plan;

    public OperationPlanPatientSaveRequest(ScheduledTemplate plan, RequestContext context,
                                           RequestTag tag, ResponseListener<? super Integer> listener) {
        super(67, context, tag, listener);
        this.plan = plan;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseScore(json);
    }

    protected Integer parseScore(JSONObject json) throws JSONException {
        // A missing or non-numeric score gives 0.
        return json.optInt("score", 0);
    }

    @Override
    protected String getPath() {
        return "doctor/operation-plan/patient/save";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        JSONObject p = new JSONObject();
        // The template id is sent only when it is positive; zero or negative ids leave the key
        // out.
        if (plan.getTemplateId() > 0) {
            p.put("operationTemplateId", plan.getTemplateId());
        }
        p.put("name", plan.getName());
        // Formats the start time as a four-digit year, two-digit month and two-digit day joined by
        // hyphens. The "<" flag reuses the same argument for each field. getStartTime must return
        // a type that %t accepts, such as a long, Date or Calendar, or this throws
        // IllegalFormatConversionException.
        String startDate = String.format("%tY-%<tm-%<td", plan.getStartTime());
        p.put("startDate", startDate);
        p.put("patientId", plan.getPatientId());
        p.put("diseaseId", plan.getDiseaseId());
        p.put("diseaseName", plan.getDiseaseName());
        p.put("syncTemplate", plan.isEnabled() ? 1 : 0);

        JSONArray content = new JSONArray();
        JSONObject treat = new JSONObject();
        JSONArray exam = new JSONArray();
        List<Medicine> exams = plan.getExams();
        // A null list is treated as empty here and for education and operations, so every one of
        // those keys is present as an array.
        if (exams != null) {
            for (Medicine item : exams) {
                exam.put(item.toJson());
            }
        }
        treat.put("exam", exam);
        JSONArray education = new JSONArray();
        List<TreatmentPeriod> educations = plan.getEducations();
        if (educations != null) {
            for (TreatmentPeriod item : educations) {
                education.put(item.toJson());
            }
        }
        treat.put("education", education);
        JSONArray checking = new JSONArray();
        // The checking array is always sent empty.
        treat.put("checking", checking);
        JSONArray operations = new JSONArray();
        List<OperationName> operationList = plan.getOperations();
        if (operationList != null) {
            for (OperationName item : operationList) {
                operations.put(item.toJson());
            }
        }
        treat.put("operationList", operations);
        // content wraps the single treat object in an array.
        content.put(treat);
        p.put("content", content);
        json.put("plan", p);

    }
}
