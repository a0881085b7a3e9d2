/*
 * Saves an operation template. The body holds the id when one is set, the name, the disease, and a
 * content array with one object. That object groups operations, exams, an empty checking list and
 * education entries, each item written by its own toJson. The reply body is ignored, so listeners
 * receive null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DiseaseTemplate;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.OperationName;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationTemplateSaveRequest extends BaseApiRequest {

    private DiseaseTemplate template;

    public OperationTemplateSaveRequest(DiseaseTemplate template,
                                        RequestContext context, RequestTag tag,
                                        ResponseListener<? super Void> listener) {
        super(72, context, tag, listener);
        this.template = template;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseEmptyResponse(json);
    }

    protected Void parseEmptyResponse(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/operation-template/save";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // This local shadows the field, so the method reaches the field through this.template.
        JSONObject template = new JSONObject();
        // Ids of zero or below are left out, so the body then carries no id.
        if (this.template.getTemplateId() > 0) {
            template.put("id", this.template.getTemplateId());
        }
        template.put("name", this.template.getName());
        template.put("diseaseId", this.template.getDiseaseId());
        template.put("diseaseName", this.template.getDiseaseName());
        JSONArray content = new JSONArray();
        // The loop runs exactly once, giving content a single object. Raising the bound would
        // repeat the same lists in every entry.
        for (int i = 0; i < 1; i++) {
            JSONObject item = new JSONObject();
            JSONArray operations = new JSONArray();
            List<OperationName> operationList = this.template.getOperations();
            // Null lists become empty arrays here and for exams and education, so every key is
            // always present.
            if (operationList != null) {
                for (OperationName operation : operationList) {
                    operations.put(operation.toJson());
                }
            }
            item.put("operationList", operations);
            JSONArray exam = new JSONArray();
            List<Medicine> exams = this.template.getExams();
            if (exams != null) {
                for (Medicine e : exams) {
                    exam.put(e.toJson());
                }
            }
            item.put("exam", exam);
            item.put("checking", new JSONArray());
            JSONArray treatment = new JSONArray();
            // The "education" key is filled from getEducations with TreatmentPeriod items.
            List<TreatmentPeriod> treatments = this.template.getEducations();
            if (treatments != null) {
                for (TreatmentPeriod t : treatments) {
                    treatment.put(t.toJson());
                }
            }
            item.put("education", treatment);
            content.put(item);
        }
        template.put("content", content);
        json.put("template", template);
    }

}
