package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.PagedListRequest;
import com.talmedor.doctor.bean.Consult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged inquiry list with each item parsed as a Consult; it adds no params of its own, so
 * subclasses filter by overriding fillData.
 */
public class InquiryListRequest extends PagedListRequest {

    public InquiryListRequest() {
        super(true, true);
    }

    @Override
    protected Consult parseItem(JSONObject jsonObject) throws JSONException {
        return parseInquiryList(jsonObject);
    }

    @Override
    protected String getPath() {
        return "zhjk/inquiry/get-inquiry-list";
    }

    protected Consult parseInquiryList(JSONObject jsonObject) throws JSONException {
        return new Consult(jsonObject);
    }
}
