/*
 * Requests a page of consultations and parses each item into a Moment. The no-argument constructor
 * sets myOnly, so "my" is sent as 1 unless false is passed.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Moment;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationListRequest extends PagedListRequest<Moment> {
    private boolean myOnly;

    public ConsultationListRequest() {
        this(true);
    }

    public ConsultationListRequest(boolean myOnly) {
        super(true, true);
        this.myOnly = myOnly;
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        jsonObject.put("my", myOnly ? 1 : 0);
        // super.fillData adds the page object after "my", so both end up in the same body.
        super.fillData(jsonObject);
    }

    @Override
    protected Moment parseItem(JSONObject jsonObject) throws JSONException {
        return parseConsultation(jsonObject);
    }

    protected Moment parseConsultation(JSONObject jsonObject) throws JSONException {
        return new Moment(jsonObject);
    }

    @Override
    protected String getPath() {
        return "doctor/consultation/list";
    }
}
