package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.IdNameItem;

import com.lanmelix.mobdoc.doc.bean.RadioTemplate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取放疗方案列表
 */
public class RadioTemplateListRequest extends BeanListRequest<IdNameItem, RadioTemplate> {

    public RadioTemplateListRequest() {
        super(true, true);
    }

    @Override
    protected String getPath() {
        return "treatment-template/radio/list";
    }

    /**
     * The list takes no parameters, so the body stays empty.
     */
    @Override
    public void fillData(JSONObject params) throws JSONException {

    }

    @Override
    protected RadioTemplate parseItem(JSONObject json) throws JSONException {
        return parseRadioTemplate(json);
    }

    /**
     * Each list element is parsed into one RadioTemplate.
     */
    protected RadioTemplate parseRadioTemplate(JSONObject json) throws JSONException {
        return new RadioTemplate(json);
    }
}
