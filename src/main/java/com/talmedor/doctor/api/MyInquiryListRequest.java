/*
 * Paged list of the current user's inquiries filtered by status. It uses its own endpoint but
 * keeps the parent's Consult parsing.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInquiryListRequest extends InquiryListRequest {
    private String status;

    public MyInquiryListRequest(String status) {
        super();
        this.status = status;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // The parent's paging fields go in first. A null status drops the status key, and the user
        // id is read at fill time.
        super.fillData(json);
        json.put("doctorId", AppManager.initImageLoader().registerListeners().getUserId());
        json.put("status", status);
    }

    @Override
    protected String getPath() {
        return "zhjk/inquiry/get-my-inquirys";
    }
}
