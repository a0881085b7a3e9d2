/*
 * Lists chemo template summaries without request parameters. Each item is built as a
 * ChemoTemplateSummary through the overridable parseChemoTemplateItem, and list handling is left
 * to BeanListRequest with IdNameItem as its first type argument.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.IdNameItem;

import com.lanmelix.mobdoc.doc.bean.ChemoTemplateSummary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 化疗方案模板列表
 */
public class ChemoTemplateListRequest extends BeanListRequest<IdNameItem, ChemoTemplateSummary> {

    public ChemoTemplateListRequest() {
        super(true, true);
    }

    @Override
    protected String getPath() {
        return "treatment-template/chemo/list";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {

    }

    @Override
    protected ChemoTemplateSummary parseItem(JSONObject json) throws JSONException {
        return parseChemoTemplateItem(json);
    }

    protected ChemoTemplateSummary parseChemoTemplateItem(JSONObject json) throws JSONException {
        return new ChemoTemplateSummary(json);
    }
}
