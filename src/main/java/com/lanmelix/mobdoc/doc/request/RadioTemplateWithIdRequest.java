/*
 * Edits an existing template. FollowupTemplateSaveRequest builds the whole body, and the plan id
 * is then added to its "template" object so the saved template carries its id.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Plan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复诊计划模板编辑保存
 */
public class RadioTemplateWithIdRequest extends FollowupTemplateSaveRequest {

    public RadioTemplateWithIdRequest(Plan template, RequestContext context
            , RequestTag requestTag, ResponseListener<? super Void> requestResponse) {
        super(template, context, requestTag, requestResponse);
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        super.fillData(jsonObject);

        // This relies on the parent having put a "template" object; optJSONObject returns null
        // when the key is absent.
        JSONObject templateJson = jsonObject.optJSONObject("template");
        templateJson.put("id", template.getPlanId());
    }
}
