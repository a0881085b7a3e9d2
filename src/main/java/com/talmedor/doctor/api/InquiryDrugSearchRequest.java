/*
 * Drug search scoped to an inquiry instead of a staff member.
 */
package com.talmedor.doctor.api;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryDrugSearchRequest extends DrugSearchRequest2 {
    private String inquiryId;

    public InquiryDrugSearchRequest(String typeId, String inquiryId) {
        super(typeId, "");
        this.inquiryId = inquiryId;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        super.fillData(json);
        // The parent always puts staffId, which is empty here, so it is removed after
        // super.fillData and inquiryId takes its place.
        json.remove("staffId");
        json.put("inquiryId", inquiryId);
    }
}
