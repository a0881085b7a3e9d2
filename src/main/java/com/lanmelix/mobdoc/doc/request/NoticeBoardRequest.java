/*
 * Fetches the notice board text with an empty body and returns its content string.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardRequest extends BaseApiRequest<String> {

    /**
     * True when no RequestTag was given, which is always the case with the one-argument
     * constructor; getSilent exposes it to callers.
     */
    private boolean silent = false;

    public NoticeBoardRequest(ResponseListener<? super String> sl) {
        this(null, sl);
    }

    public NoticeBoardRequest(RequestTag rh, ResponseListener<? super String> sl) {
        super(115, null, rh, sl);
        silent = rh == null;
    }

    @Override
    protected String getPath() {
        return "app/get-notice-board";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        // do nothing
    }

    @Override
    protected String parseObject(JSONObject response) throws JSONException {
        return parseContent(response);
    }

    /**
     * optString returns a value without throwing when content is missing.
     */
    protected String parseContent(JSONObject jo) throws JSONException {
        return jo.optString("content");
    }

    public boolean getSilent() {
        return silent;
    }
}
