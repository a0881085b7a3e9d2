/*
 * Sends an answer to a consultation question. fillData writes questionId and content into the
 * request body, and the reply is parsed as no data, so listeners receive null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationAnswerRequest extends BaseApiRequest<Void> {
    private int questionId;
    private String content;

    public ConsultationAnswerRequest(RequestContext failureListener, RequestTag responseHandler,
                                     ResponseListener<? super Void> resultCallback,
                                     int questionId, String responseContent) {
        super(2, failureListener, responseHandler, resultCallback);
        this.questionId = questionId;
        this.content = responseContent;
    }

    @Override
    protected String getPath() {
        return "doctor/consultation/answer";
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        jsonObject.put("questionId", questionId);
        // content is put as given; if it is null, org.json's put removes the key, so the body then
        // holds only questionId.
        jsonObject.put("content", content);
    }

    @Override
    protected Void parseObject(JSONObject jsonObject) throws JSONException {
        // 该请求无返回
        return parseEmpty(jsonObject);
    }

    protected Void parseEmpty(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
