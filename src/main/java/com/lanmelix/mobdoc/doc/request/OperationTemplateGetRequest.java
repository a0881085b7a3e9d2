/*
 * Fetches an operation template by id from operation-template/get and builds a DiseaseContent from
 * the response's template object, which becomes the request result.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DiseaseContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get operation plan template of specific template id.
 */
public class OperationTemplateGetRequest extends BaseApiRequest {
    private int id;

    public OperationTemplateGetRequest(int id, RequestContext tag,
                                       ResponseListener<? super DiseaseContent> responseListener) {
        // The three-argument form leaves the request tag null; both forms pass true for the two
        // trailing base flags.
        this(id, tag, null, responseListener);
    }

    public OperationTemplateGetRequest(int id, RequestContext tag, RequestTag requestTag,
                                       ResponseListener responseListener) {
        super(COMMAND_OPERATION_TEMPLATE_GET, tag, requestTag, responseListener, true, true);
        this.id = id;
    }

    protected DiseaseContent parseTemplate(JSONObject data) throws JSONException {
        JSONObject template = data.optJSONObject("template");
        // Without a template object, the result is a DiseaseContent built from an empty JSONObject
        // instead of null, so callers of this method need no null check.
        return new DiseaseContent(template == null ? new JSONObject() : template);
    }

    @Override
    protected String getPath() {
        return "operation-template/get";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("id", id);
    }

    @Override
    protected Object parseObject(JSONObject response) throws JSONException {
        return parseTemplate(response);
    }

    private static final int COMMAND_OPERATION_TEMPLATE_GET = 71;
}
