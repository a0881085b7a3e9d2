/*
 * Fetches one patient question by questionId and turns the reply into a PatientInfo for the
 * listener. The base constructor also receives true and true.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.PatientInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 根据问题Id获取病人问题详情
 */
public class GetQuestionRequest extends BaseApiRequest {

    private int questionId;

    /**
     * The listener must accept PatientInfo, the type that parseBody returns.
     */
    public GetQuestionRequest(int questionId, RequestContext context, ResponseListener<? super PatientInfo> listener) {
        this(questionId, context, null, listener);
    }

    public GetQuestionRequest(int questionId, RequestContext context, RequestTag tag,
            ResponseListener listener) {
        super(150, context, tag, listener, true, true);
        this.questionId = questionId;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/consultation/get-question";
    }

    protected PatientInfo parseBody(JSONObject json) throws JSONException {
        // Uses the nested "patientQuestion" object when present, otherwise the whole reply. For
        // example, {"patientQuestion":{...}} builds from the inner object, while a flat reply
        // builds from itself.
        JSONObject quesJson = json.optJSONObject("patientQuestion");
        return new PatientInfo(quesJson == null ? json : quesJson);
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("questionId", questionId);
    }

}
