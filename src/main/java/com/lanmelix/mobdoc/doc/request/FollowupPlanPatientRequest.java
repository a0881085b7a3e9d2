/*
 * Fetches a patient's follow-up plan: the id goes to the BeanListRequest2 base, each list item
 * becomes a PatientTask and the enclosing object becomes a FollowTaskList.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.FollowTaskList;
import com.lanmelix.mobdoc.doc.bean.PatientTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowupPlanPatientRequest extends BeanListRequest2<PatientTask, FollowTaskList> implements DataConsumer<List<PatientTask>> {

    /**
     * The id is handed to the base constructor; how it reaches the body is decided by
     * BeanListRequest2.
     */
    public FollowupPlanPatientRequest(int id) {
        super(id);
    }

    @Override
    protected PatientTask parseItem(JSONObject object) throws JSONException {
        return new PatientTask(object);
    }

    @Override
    protected String getPath() {
        return "doctor/followup-plan/patient/get";
    }

    @Override
    protected FollowTaskList parseBean(JSONObject object) throws JSONException {
        return new FollowTaskList(object);
    }
}
