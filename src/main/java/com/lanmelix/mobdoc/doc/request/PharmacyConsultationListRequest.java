/*
 * Pages through pharmacy consultations filtered by a condition word chosen from the constructor's
 * type.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DrugConsult;

import org.json.JSONException;
import org.json.JSONObject;

public class PharmacyConsultationListRequest extends PagedListRequest<DrugConsult> {

    private String condition;

    public PharmacyConsultationListRequest(int type) {
        super(true, true);
        // Type 1 gives recommend and 3 gives my; any other value, such as 2 or 0, falls to all.
        switch (type) {
            case 1:
                condition = "recommend";
                break;
            case 3:
                condition = "my";
                break;
            default:
                condition = "all";
        }
    }

    @Override
    protected DrugConsult parseItem(JSONObject json) throws JSONException {
        return new DrugConsult(json);
    }

    @Override
    protected String getPath() {
        return "doctor/pharmacy-consultation/list-by-condition";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        super.fillData(data);
        // condition is added after the fields written by the base class.
        data.put("condition", condition);
    }
}
