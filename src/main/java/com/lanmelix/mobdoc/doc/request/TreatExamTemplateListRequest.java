/*
 * Fetches the exam templates from the v2 API with an empty body and parses each item into a
 * TreatExam.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatExam;

import org.json.JSONException;
import org.json.JSONObject;

public class TreatExamTemplateListRequest extends JsonListRequest<TreatExam> {
    public TreatExamTemplateListRequest() {
        super(true, true);
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    @Override
    protected String getPath() {
        return "doctor/exam-template/list";
    }

    /**
     * Nothing is added, and no page object is sent.
     */
    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {

    }

    protected TreatExam parseTreatExam(JSONObject jsonObject) throws JSONException {
        return new TreatExam(jsonObject);
    }

    @Override
    protected TreatExam parseItem(JSONObject jsonObject) throws JSONException {
        return parseTreatExam(jsonObject);
    }
}
