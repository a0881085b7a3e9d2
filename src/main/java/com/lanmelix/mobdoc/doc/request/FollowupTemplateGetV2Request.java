/*
 * Reads the same response as FollowupTemplateGetRequest but builds a DatedDiseasePlan, keeps it in
 * its own field template2, and hands that to the listener.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DatedDiseasePlan;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the template as {@link DatedDiseasePlan}.
 */
public class FollowupTemplateGetV2Request extends FollowupTemplateGetRequest {

    private DatedDiseasePlan template2;

    public FollowupTemplateGetV2Request(int id, FollowupTemplateListener listener) {
        super(id, listener);
    }

    @Override
    protected List<TreatmentItem> parseList(JSONObject data) throws JSONException {
        JSONObject template = data.optJSONObject("template");
        this.template2 = new DatedDiseasePlan(template == null ? data : template);
        return this.template2.getItems();
    }

    @Override
    public void dispatchTemplate(List<TreatmentItem> items) {
        // This override is required: parseList here never sets the parent's template field, so the
        // inherited dispatchTemplate would find it null and never notify.
        if (listener != null && template2 != null) {
            listener.onTemplate(template2);
        }
    }

}
