/*
 * Saves a doctor education article by sending its title and content to doctor/education/save.
 * parseResult always returns null, so listeners get a Void result and the response body is not
 * read.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveEducationRequest extends BaseApiRequest {

    private String title, content;

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseResult(jsonObject);
    }

    public SaveEducationRequest(String title,
                                String content,
                                RequestContext context,
                                RequestTag tag,
                                ResponseListener<? super Void> listener) {
        super(12, context, tag, listener);
        this.title = title;
        this.content = content;
    }

    protected Void parseResult(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/education/save";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // Both strings go in as given; for a null value, JSONObject.put removes or omits that key
        // instead of writing it.
        json.put("title", title);
        json.put("content", content);
    }
}
