/*
 * Fetches one chemo template and reports it as a DrugPlan through a callback. The request
 * registers itself as its own listener. parseList builds the DrugPlan from the reply and stores it
 * in the template field. accept then passes that stored plan, not the parsed item list, to
 * ChemoPlanTemplateCallback.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DrugPlan;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用药计划模板具体
 */
public class ChemoPlanTemplateRequest extends BaseJsonRequest<TreatmentItem> implements DataConsumer<List<TreatmentItem>> {

	private ChemoPlanTemplateCallback callback;
	private DrugPlan template;

	private int templateId;

	public ChemoPlanTemplateRequest(int templateId, ChemoPlanTemplateCallback callback) {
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
		// The plan is read from a nested "template" object when one is present, otherwise from the
		// whole reply.
		template = new DrugPlan(tempJs != null ? tempJs : context);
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
		// Nothing fires when no callback was given or before a reply has been parsed.
		if (callback != null && template != null) {
			callback.onTemplate(template);
		}
	}

	public static interface ChemoPlanTemplateCallback {
		public void onTemplate(DrugPlan template);
	}
}
