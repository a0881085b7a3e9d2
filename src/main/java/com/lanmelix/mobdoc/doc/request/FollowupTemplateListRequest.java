/*
 * Fetches the follow-up template list without request parameters. Each returned object becomes a
 * FollowupTemplate through parseFollowupTemplate, which a subclass may override, and list handling
 * stays in BeanListRequest.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.IdNameItem;

import com.lanmelix.mobdoc.doc.bean.FollowupTemplate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随访模板列表
 */
public class FollowupTemplateListRequest extends BeanListRequest<IdNameItem, FollowupTemplate> {

    public FollowupTemplateListRequest() {
        super(true, true);
    }

    @Override
    protected String getPath() {
        return "followup-template/list";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {

    }

    @Override
    protected FollowupTemplate parseItem(JSONObject json) throws JSONException {
        return parseFollowupTemplate(json);
    }

    protected FollowupTemplate parseFollowupTemplate(JSONObject json) throws JSONException {
        return new FollowupTemplate(json);
    }
}
