/*
 * Loads a patient's chemo plan by id. parseBean wraps the reply as a SectionList and parseItem
 * wraps each entry as a SectionItem. The id goes straight to BeanListRequest2, and the rest of the
 * request flow is inherited from it.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ListSection;
import com.lanmelix.mobdoc.doc.bean.SectionItem;
import com.lanmelix.mobdoc.doc.bean.SectionList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientChemoPlanRequest extends BeanListRequest2<SectionItem, SectionList> implements DataConsumer<List<SectionItem>> {

    public PatientChemoPlanRequest(int id) {
        super(id);
    }

    @Override
    protected String getPath() {
        return "doctor/chemo-plan/patient/get";
    }

    @Override
    protected SectionList parseBean(JSONObject context) throws JSONException {
        return parsePatientInfo(context);
    }

    @Override
    protected SectionItem parseItem(JSONObject json) throws JSONException {
        return parsePatient(json);
    }

    protected SectionList parsePatientInfo(JSONObject json) throws JSONException {
        return new SectionList(json);
    }

    /**
     * Overridable hook that builds each entry; a subclass can return a different SectionItem here.
     */
    protected SectionItem parsePatient(JSONObject context) throws JSONException {
        return new SectionItem(context);
    }
}
