/*
 * Fetches one follow-up template by id from followup-template/get. parseObject returns the
 * template's items as the result and, as a side effect, keeps the full template in a field. The
 * request registers itself through addListener, and accept forwards to dispatchTemplate, which
 * hands that stored template to FollowupTemplateListener. A template must already have been parsed
 * for dispatch to notify.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DiseasePlan;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取某个随访模板以及它包含的所有项目内容
 */
public class FollowupTemplateGetRequest extends BaseJsonRequest<TreatmentItem> implements DataConsumer {

	protected FollowupTemplateListener listener;
	private DiseasePlan template;
	private int id;

	public FollowupTemplateGetRequest(int id, FollowupTemplateListener listener) {
		super(true, true);
        addListener(this);
		this.id = id;
		this.listener = listener;
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		data.put("id", id);
	}

	@Override
	protected String getPath() {
		return "followup-template/get";
	}

	@Override
	protected List<TreatmentItem> parseList(JSONObject data) throws JSONException {
		JSONObject template = data.optJSONObject("template");
		// When the response has no template object, the response itself is read as the template.
		this.template = new DiseasePlan(template == null ? data : template);
		return this.template.getItems();
	}

    @Override
    public void accept(Object data) {
        //noinspection unchecked
        dispatchTemplate((List<TreatmentItem>) data);
    }

    public void dispatchTemplate(List<TreatmentItem> items) {
        // Nothing is notified if no listener was given or no template has been stored yet; the
        // items argument is not read.
        if (listener != null && template != null) {
            listener.onTemplate(template);
        }
    }

    @Override
    protected List<TreatmentItem> parseObject(JSONObject data) throws JSONException {
        return parseList(data);
    }

    @Override
    protected TreatmentItem parseItem(JSONObject data) throws JSONException {
        return parseTreatmentItem(data);
    }

    protected TreatmentItem parseTreatmentItem(JSONObject data) throws JSONException {
        return new TreatmentItem(data);
    }

    public interface FollowupTemplateListener {
        void onTemplate(DiseasePlan template);
    }
}
