/*
 * Asks to take one inquiry for the current user. fillData sends the Consult's inquiry id together
 * with the user id as doctorId, and parseObject reads the integer result field.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.Consult;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabInquiryRequest extends BaseApiRequest {
    private Consult inquiry;

    public GrabInquiryRequest(Consult inquiry,
                              RequestContext context,
                              RequestTag tag,
                              ResponseListener<? super Integer> responseListener) {
        super(1000, context, tag, responseListener);
        this.inquiry = inquiry;
    }

    protected Integer parseGrabResult(JSONObject data) throws JSONException {
        // A missing or non-numeric result gives 0; {"result":1} gives 1.
        return data.optInt("result", 0);
    }

    @Override
    protected String getPath() {
        return "zhjk/inquiry/grab-inquiry";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("inquiryId", inquiry.getInquiryId());
        // The user id is read when the body is filled.
        json.put("doctorId", AppManager.initImageLoader().registerListeners().getUserId());
    }

    @Override
    protected Integer parseObject(JSONObject data) throws JSONException {
        return parseGrabResult(data);
    }

    /**
     * Returns the Consult given at construction, so code holding the request can tell which
     * inquiry the result belongs to.
     */
    public Consult getInquiry() {
        return inquiry;
    }
}
