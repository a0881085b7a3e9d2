/*
 * Requests a chat token for the current user id. fillData sends that id as doctorId, and the
 * response's token field becomes the parsed String result.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorTokenRequest extends BaseApiRequest {

    public DoctorTokenRequest(ResponseListener<? super String> responseListener) {
        // Short form that passes no context and no tag.
        this(null, null, responseListener);
    }

    public DoctorTokenRequest(RequestContext context, RequestTag tag, ResponseListener<? super String> responseListener) {
        super(1011, context, tag, responseListener, true, false);
    }

    protected String parseToken(JSONObject data) throws JSONException {
        // A missing token field gives an empty string, not null.
        return data.optString("token", "");
    }

    @Override
    protected String getPath() {
        return "zhjk/chat/get-doctor-token";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // The id is read when the body is filled, not when the request is built.
        json.put("doctorId", AppManager.initImageLoader().registerListeners().getUserId());
    }

    @Override
    protected String parseObject(JSONObject data) throws JSONException {
        return parseToken(data);
    }
}
