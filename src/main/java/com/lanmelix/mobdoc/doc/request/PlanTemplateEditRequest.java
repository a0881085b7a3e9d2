/*
 * Edits an existing template by reusing the parent's save body and adding the id taken from
 * chemoTemplate.getId2().
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanTemplateEditRequest extends ChemoTemplateSaveRequest {

    public PlanTemplateEditRequest(CheckGroup chemoGroup,
                                   RequestContext context, RequestTag tag,
                                   ResponseListener<? super Void> listener) {
        super(chemoGroup, context, tag, listener);
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // The parent must run first to build "template". If that object is absent, no id is added
        // and the request goes out as a plain save.
        super.fillData(json);
        JSONObject template = json.optJSONObject("template");
        if (template != null) {
            template.put("id", chemoTemplate.getId2());
        }
    }
}
