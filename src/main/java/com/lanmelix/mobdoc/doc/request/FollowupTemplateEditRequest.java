/*
 * Edits an existing template by reusing the parent's save body and adding the template's id to it.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatmentTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowupTemplateEditRequest extends RadioTemplateSaveRequest {

    public FollowupTemplateEditRequest(TreatmentTemplate radioTemplate,
                                       RequestContext context, RequestTag tag,
                                       ResponseListener<? super Void> listener) {
        super(radioTemplate, context, tag, listener);
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // The parent must run first so that the "template" object exists. If it is absent,
        // optJSONObject returns null and no id is added, so the request goes out as a plain save.
        super.fillData(json);
        JSONObject template = json.optJSONObject("template");
        if (template != null) {
            template.put("id", radioTemplate.getId());
        }
    }
}
