/*
 * Turns the doctor's consultation recommendation flag on or off through
 * doctor/update-consultation-recommend-ind. The response is ignored, and isRecommend lets a
 * listener read back which value was sent.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateConsultationRecommendRequest extends BaseApiRequest<Void> {

    private boolean recommendInd;

    public UpdateConsultationRecommendRequest(boolean recommendInd, RequestContext context, RequestTag tag, ResponseListener<? super Void> listener) {
        super(198, context, tag, listener);
        this.recommendInd = recommendInd;
    }

    @Override
    protected Void parseObject(JSONObject data) throws JSONException {
        return parseResponse(data);
    }

    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/update-consultation-recommend-ind";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The flag goes out as an integer: true becomes 1 and false becomes 0.
        data.put("consultationRecommendInd", recommendInd ? 1 : 0);
    }

    public boolean isRecommend() {
        return recommendInd;
    }
}
