/*
 * Loads the quick-reply list. Each item of the answer becomes a FastReply, the API version prefix
 * is overridden to v2/, and no fields are added to the payload. finishId is only stored for the
 * caller to read back, and setListener registers a Refreshable as the data-loaded listener.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.FastReply;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/quickreply/list
 * 快捷回复列表(每项为 FastReply); finishId 为选中回复后要返回的界面标记
 */
public class FastReplyProvider extends JsonListRequest<FastReply> {

    private int finishId;

    public FastReplyProvider(int finishId) {
        super(true, true);
        this.finishId = finishId;
    }

    @Override
    protected FastReply parseItem(JSONObject json) throws JSONException {
        return new FastReply(json);
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    @Override
    protected String getPath() {
        return "doctor/quickreply/list";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
    }

    public void setListener(Refreshable listener) {
        setOnDataLoadedListener(listener);
    }

    public int getFinishId() {
        return finishId;
    }
}
