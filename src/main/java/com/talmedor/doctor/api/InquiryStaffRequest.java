/*
 * A DrugSearchRequest variant that sends an inquiryId in place of a staffId.
 */
package com.talmedor.doctor.api;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryStaffRequest extends DrugSearchRequest {
    private String inquiryId;

    public InquiryStaffRequest(String inquiryId) {
        super("");
        this.inquiryId = inquiryId;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // Removal has to follow super.fillData; remove does nothing if the parent put no staffId.
        super.fillData(json);
        json.remove("staffId");
        json.put("inquiryId", inquiryId);
    }
}
