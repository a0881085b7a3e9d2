/*
 * Lists education categories from the v2 "doctor/education/patient/list" endpoint for a disease
 * id, parsing each item of the reply into an EducationCategory.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatEdu;

import com.lanmelix.mobdoc.doc.bean.EducationCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class ListEducationPatientsRequest extends BeanListRequest<TreatEdu, EducationCategory> {

    @Override
    protected EducationCategory parseItem(JSONObject data) throws JSONException {
        return parseResult(data);
    }

    protected EducationCategory parseResult(JSONObject data) throws JSONException {
        return new EducationCategory(data);
    }

    private int diseaseId;

    /**
     * diseaseId stays 0 here and is sent as 0.
     */
    public ListEducationPatientsRequest() {
        super(true, true);
    }

    public ListEducationPatientsRequest(int diseaseId) {
        super(true, true);
        this.diseaseId = diseaseId;
    }

    @Override
    protected String getPath() {
        return "doctor/education/patient/list";
    }

    @Override
    protected String getApiVersion() {
        // Gives the URL base + "v2/doctor/education/patient/list" instead of the v1 default.
        return "v2/";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("diseaseId", diseaseId);
        // "type" is sent as the string "3", not as a number.
        data.put("type", "3");
    }
}
