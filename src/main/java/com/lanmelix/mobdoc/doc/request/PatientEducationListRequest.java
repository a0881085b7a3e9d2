/*
 * Lists education categories for a disease on the v2 path, filtered by an education type. The two
 * static factories fix that type at 1 or 2, and each returned object is built as an
 * EducationCategory.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.EducationCategory;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientEducationListRequest extends BeanListRequest<TreatEdu, EducationCategory> {

    private int diseaseId;
    private int educationType;

    public PatientEducationListRequest(int diseaseId, int educationType) {
        super(true, true);
        this.diseaseId = diseaseId;
        this.educationType = educationType;
    }

    @Override
    protected String getPath() {
        return "doctor/education/patient/list";
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {
        // Both values are sent as given, with no check on their range.
        params.put("diseaseId", diseaseId);
        params.put("type", educationType);
    }

    @Override
    protected EducationCategory parseItem(JSONObject json) throws JSONException {
        return parseEducationItem(json);
    }

    protected EducationCategory parseEducationItem(JSONObject json) throws JSONException {
        return new EducationCategory(json);
    }

    /**
     * Same as calling the constructor with type 1; createTypeTwo does the same with type 2.
     */
    public static PatientEducationListRequest createTypeOne(int diseaseId) {
        return new PatientEducationListRequest(diseaseId, 1);
    }

    public static PatientEducationListRequest createTypeTwo(int diseaseId) {
        return new PatientEducationListRequest(diseaseId, 2);
    }
}
