/*
 * Requests the doctor title list with an empty body and turns each dataList entry into a JobBean2.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.JobBean2;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorTitleListRequest extends JsonListRequest<JobBean2> {

    @Override
    protected JobBean2 parseItem(JSONObject json) throws JSONException {
        return parseTitle(json);
    }

    /**
     * Kept separate from parseItem so a subclass can change how one title is built.
     */
    protected JobBean2 parseTitle(JSONObject json) throws JSONException {
        return new JobBean2(json);
    }

    @Override
    protected String getPath() {
        return "doctor-title/list";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {

    }
}
