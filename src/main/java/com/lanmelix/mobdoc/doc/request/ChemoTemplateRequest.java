/*
 * Fetches one chemo template by id and delivers it as a CarePlan through ChemoTemplateCallback. It
 * calls the same path as ChemoPlanTemplateRequest but builds a CarePlan instead of a DrugPlan.
 * Because it registers itself as its own listener, accept runs on each result; accept ignores the
 * item list and passes on the CarePlan that parseList stored.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CarePlan;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 化疗方案模板具体
 */
public class ChemoTemplateRequest extends BaseJsonRequest<TreatmentItem> implements DataConsumer<List<TreatmentItem>> {

    private ChemoTemplateCallback callback;
    private CarePlan template;

    private int templateId;

    public ChemoTemplateRequest(int templateId, ChemoTemplateCallback callback) {
        super(true, true);
        this.addListener(this);
        this.templateId = templateId;
        this.callback = callback;
    }

    @Override
    protected String getPath() {
        return "treatment-template/chemo/get";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {
        params.put("id", templateId);
    }

    @Override
    protected List<TreatmentItem> parseObject(JSONObject jsonObject) throws JSONException {
        return parseList(jsonObject);
    }

    @Override
    protected List<TreatmentItem> parseList(JSONObject context) throws JSONException {
        JSONObject tempJs = context.optJSONObject("template");
        // Uses the nested "template" object if the reply has one, else the reply itself; the
        // plan's contents become the parsed list.
        template = new CarePlan(tempJs != null ? tempJs : context);
        return template.getContents();
    }

    @Override
    protected TreatmentItem parseItem(JSONObject js) throws JSONException {
        return parseChemoTemplate(js);
    }

    protected TreatmentItem parseChemoTemplate(JSONObject js) throws JSONException {
        return new TreatmentItem(js);
    }

    @Override
    public void accept(List<TreatmentItem> result) {
        notifyTemplate(result);
    }

    public void notifyTemplate(List<TreatmentItem> result) {
        // Nothing is reported when no callback was given or no plan has been parsed yet.
        if (callback != null && template != null) {
            callback.onTemplate(template);
        }
    }

    public interface ChemoTemplateCallback {
        public void onTemplate(CarePlan template);
    }
}
