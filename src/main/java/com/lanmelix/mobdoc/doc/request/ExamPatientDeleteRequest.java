/*
 * Deletes a patient's exam record, given as an ExamSurvey. fillData sends the record's id, and
 * getExam returns the same object to code holding the request. The reply is parsed to null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExamSurvey;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamPatientDeleteRequest extends BaseApiRequest {

    private ExamSurvey exam;

    public ExamPatientDeleteRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> listener,
            ExamSurvey exam) {
        super(86, context, tag, listener);
        this.exam = exam;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/exam/patient/delete";
    }

    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // exam must be non-null when the body is built; its id is read here, not at construction.
        json.put("id", exam.getId());
    }

    public ExamSurvey getExam() {
        return exam;
    }

}
