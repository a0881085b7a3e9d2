/*
 * Removes one doctor from a working team. The body carries the given id under "id" and the
 * doctor's id under "doctorId", and the reply is parsed to null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Entity;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkingTeamRemoveDoctorRequest extends BaseApiRequest {

    private Entity doctor;
    private int id;

    public WorkingTeamRemoveDoctorRequest(RequestContext context, ResponseListener<? super Void> listener,
            Entity doctor, int id) {
        // Forwards with a null RequestTag.
        this(context, null, listener, doctor, id);
    }

    public WorkingTeamRemoveDoctorRequest(RequestContext context, RequestTag reqTag,
            ResponseListener<? super Void> listener, Entity doctor, int id) {
        super(78, context, reqTag, listener);
        this.doctor = doctor;
        this.id = id;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/remove-doctor";
    }

    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("id", id);
        // doctor must be non-null when the body is built; its id is read here, not at
        // construction.
        json.put("doctorId", doctor.getId());
    }

}
