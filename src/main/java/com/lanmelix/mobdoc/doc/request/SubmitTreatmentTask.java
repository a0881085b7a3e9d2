package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.ExecuteDateFormatter;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/chemo-template/save
 * 把编辑好的化疗方案存为我的化疗模板(请求编号 33, 与 ChemoTemplateSaveRequest 相同)
 */
public class SubmitTreatmentTask extends BaseApiRequest<Void> {

    private TreatmentPlan plan;

    public SubmitTreatmentTask(TreatmentPlan plan, RequestContext context, RequestTag tag,
                               ResponseListener<? super Void> listener) {
        super(33, context, tag, listener, true, false);
        this.plan = plan;
    }

    @Override
    protected String getPath() {
        return "doctor/chemo-template/save";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The same "template" body as ChemoTemplateSaveRequest, read from the plan.
        JSONObject template = new JSONObject();
        template.put("name", plan.getName());
        template.put("diseaseName", plan.getDescription());
        template.put("diseaseId", plan.getCategoryId());
        template.put("remindTime", plan.getCount());

        JSONArray checking = new JSONArray();
        List<CheckItem> checkItems = plan.getCheckItems();
        if (checkItems != null) {
            for (CheckItem item : checkItems) {
                checking.put(item.toJson());
            }
        }
        template.put("checking", checking);

        JSONArray content = new JSONArray();
        List<TreatmentItem> items = plan.getRecords();
        if (items != null) {
            for (TreatmentItem item : items) {
                content.put(new ExecuteDateFormatter(item).toJson());
            }
        }
        template.put("content", content);
        data.put("template", template);
    }

    @Override
    protected Void parseObject(JSONObject json) throws JSONException {
        return null;
    }
}
