/*
 * Saves one medication plan for several patients at once (API 77). fillData checks the template
 * and patient ids, then writes the patient list, the start date and a "plan" object built from the
 * template's CheckGroup. The reply's "score" goes to the listener as an Integer.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckGroup;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.TemplateBean;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加用药计划<br>
 * API-077
 */
public class ChemoPlanSaveRequest extends BaseApiRequest {

    private TemplateBean template;
    private List<Integer> patientIds;
    private long startDate;

    public ChemoPlanSaveRequest(TemplateBean template, List<Integer> patientIds, long startMillisec, RequestContext context
            , RequestTag tag, ResponseListener<? super Integer> listener) {
        super(77, context, tag, listener);
        this.template = template;
        this.patientIds = patientIds;
        this.startDate = startMillisec;
    }

    @Override
    protected String getPath() {
        return "doctor/chemo-plan/patient/batch-save";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {
        // Missing inputs are reported as JSONException, so they fail the same way a malformed
        // payload would.
        if (template == null)
            throw new JSONException("templateJs obj is null");
        CheckGroup group = template.getTemplate();
        if (group == null)
            throw new JSONException("template obj is null");
        if (patientIds == null)
            throw new JSONException("ids obj is null");
        params.put("patientIds", ListJoinUtil.joinInts(patientIds, ","));
        // Formats the millisecond timestamp as year-month-day, with a two-digit month and day, in
        // the default time zone.
        params.put("startDate", String.format("%tY-%<tm-%<td", startDate));
        JSONObject json = new JSONObject();
        int tid = group.getId2();
        // The template id is sent only when it is positive; zero or a negative value leaves the
        // key out.
        if (tid > 0) {
            json.put("treatmentTemplateId", tid);
        }
        json.put("name", group.getName());
        // Group fields map as they stand: description becomes diseaseName, sortIndex becomes
        // diseaseId and count becomes remindTime.
        json.put("diseaseName", group.getDescription());
        json.put("diseaseId", group.getSortIndex());
        json.put("remindTime", group.getCount());
        json.put("syncTemplate", 0);
        List<CheckItem> checkItems = group.getCheckItems();
        JSONArray array = new JSONArray();
        // Each check item and each treatment item serializes itself through toJson, and list order
        // is kept.
        for (CheckItem item : checkItems) {
            array.put(item.toJson());
        }
        json.put("checking", array);
        JSONArray contents = new JSONArray();
        for (TreatmentItem content : group.getItems()) {
            contents.put(content.toJson());
        }
        json.put("content", contents);
        params.put("plan", json);
    }

    @Override
    protected Object parseObject(JSONObject context) throws JSONException {
        return parseScore(context);
    }

    protected Integer parseScore(JSONObject result) throws JSONException {
        // A missing "score" yields 0.
        return result.optInt("score");
    }

}
