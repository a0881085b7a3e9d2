/*
 * Applies one treatment-plan template to several patients from a given start day. fillData first
 * checks its inputs, then writes the patient ids, the start date and a nested "plan" object. That
 * object is built from the TreatPlan's fields, its check items and its exams. The reply is parsed
 * to null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.bean.TreatPlan;
import com.lanmelix.mobdoc.doc.bean.TreatPlanWrapper;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 批量同步计划
 */
public class CustomPlanBatchSaveRequest extends BaseApiRequest {

    /**
     * Wrapper whose getPlan supplies the TreatPlan serialised into the "plan" object.
     */
    private TreatPlanWrapper templateJs;
    /**
     * Epoch milliseconds; only the calendar date derived from it is sent.
     */
    private long startTime;
    private List<Integer> patientIds;

    public CustomPlanBatchSaveRequest(TreatPlanWrapper templateJs, long startTime, List<Integer> patientIds,
            RequestContext context, RequestTag tag, ResponseListener<? super Void> listener) {
        super(88, context, tag, listener);
        this.templateJs = templateJs;
        this.startTime = startTime;
        this.patientIds = patientIds;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/custom-plan/patient/batch-save";
    }

    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // All three null checks run before any field is written, so a failure throws JSONException
        // and leaves json unchanged.
        if (templateJs == null) {
            throw new JSONException("templateJs obj is null");
        }
        TreatPlan template = templateJs.getPlan();
        if (template == null) {
            throw new JSONException("template obj is null");
        }
        if (patientIds == null) {
            throw new JSONException("ids obj is null");
        }

        json.put("patientIds", ListJoinUtil.joinInts(patientIds, ","));
        // %tY, %<tm and %<td all reuse the one long argument. They give a four-digit year, a
        // two-digit month and a two-digit day joined by hyphens, in the JVM's default time zone.
        json.put("startDate", String.format("%tY-%<tm-%<td", startTime));

        JSONObject obj = new JSONObject();
        obj.put("templateId", template.getId());
        obj.put("other", template.getOther());
        obj.put("sendPeriod", template.getSendPeriod());
        obj.put("sendCount", template.getSendCount());
        obj.put("type", template.getType());
        // 检查项
        List<CheckItem> checks = template.getCheckItems();
        // Each CheckItem serialises itself through toJson. getCheckItems and getExams must return
        // non-null lists, because neither is checked before these loops.
        JSONArray array = new JSONArray();
        for (CheckItem check : checks) {
            array.put(check.toJson());
        }
        obj.put("checking", array);
        // 检查模板
        array = new JSONArray();
        for (TreatExam treatExam : template.getExams()) {
            array.put(treatExam.toJson());
        }
        obj.put("exam", array);
        json.put("plan", obj);
    }

}
