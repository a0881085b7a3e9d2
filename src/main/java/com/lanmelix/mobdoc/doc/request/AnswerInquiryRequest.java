/*
 * Posts a doctor's answer to a consultation inquiry. The answer id, the FAQ id and the answer text
 * go into the JSON body, and the reply body is discarded, so listeners receive null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *医生答复询问
 */
public class AnswerInquiryRequest extends BaseApiRequest {
    private long doctorAnswerId;
    private long faqId;
    private String content;

    public AnswerInquiryRequest(long doctorAnswerId, long faqId, String content
            , RequestContext context, RequestTag requestTag, ResponseListener<? super Void> requestResponse) {
        super(151, context, requestTag, requestResponse);
        this.doctorAnswerId = doctorAnswerId;
        this.faqId = faqId;
        this.content = content;
    }

    @Override
    protected String getPath() {
        return "doctor/consultation/answer-inquiry";
    }

    protected Void parseBody(JSONObject jsonBody) throws JSONException {
        return null;
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseBody(jsonObject);
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        jsonObject.put("doctorAnswerId", this.doctorAnswerId);
        // This key is spelled "FAQId", unlike the camel-case keys around it. JSON keys are
        // case-sensitive, so the spelling has to stay exactly as written.
        jsonObject.put("FAQId", this.faqId);
        jsonObject.put("content", this.content);
    }
}
