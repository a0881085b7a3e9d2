/*
 * Saves a treatment plan by replacing the parent's body with a single "plan" object built from the
 * inherited plan. Scalar fields come from its getters, checks go into a "checking" array, and
 * treatment records go into a "content" array.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.RecordWriter2;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreatmentPlanSaveRequest extends SavePatientChemoPlanRequest {
    public TreatmentPlanSaveRequest(TreatmentPlan chemoPlan, RequestContext failureListener,
                                    RequestTag responseHandler,
                                    ResponseListener<? super Integer> callBack) {
        super(chemoPlan, failureListener, responseHandler, callBack);
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        // super.fillData is not called, so only the plan object goes into the body.
        JSONObject planObj = new JSONObject();
        // 模板 id
        planObj.put("treatmentTemplateId", plan.getCategoryId());
        // 模版名
        planObj.put("name", plan.getName());
        // 患者 id
        planObj.put("patientId", plan.getCount());
        // 患者诊断
        planObj.put("diseaseName", plan.getDescription());
        // diseaseId is taken from getSortOrder, in the same way the other keys map onto the plan's
        // generic getters.
        planObj.put("diseaseId", plan.getSortOrder());
        // 提醒时间
        planObj.put("remindTime", plan.getStatus());
        // Sent as 1 or 0 rather than as a boolean.
        planObj.put("syncTemplate", plan.isEnabled()? 1: 0);

        // 检查
        List<CheckItem> checkItems = plan.getCheckItems();
        JSONArray checkings = new JSONArray();
        // getCheckItems must not return null, since the loop dereferences it; an empty list sends
        // an empty array.
        for (CheckItem checkItem : checkItems) {
            checkings.put(checkItem.toJson());
        }
        planObj.put("checking", checkings);
        JSONArray plans = new JSONArray();
        for (TreatmentItem item : plan.getRecords()) {
            // Each record is serialized through RecordWriter2 rather than through the item itself.
            plans.put(new RecordWriter2(item).toJson());
        }
        planObj.put("content", plans);
        jsonObject.put("plan", planObj);
    }
}
