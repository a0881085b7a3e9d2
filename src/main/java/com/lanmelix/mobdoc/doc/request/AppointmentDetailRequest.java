/*
 * Fetches one appointment's details from the server: the id given at construction is sent in the
 * body, and the reply's nested appointment object is turned into an Appointment.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Appointment;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentDetailRequest extends BaseApiRequest<Appointment> {

    private int id;

    public AppointmentDetailRequest(RequestContext errorListener, ResponseListener<? super Appointment> successListener, int id) {
        super(102, errorListener, null, successListener, true, true);
        this.id = id;
    }

    @Override
    protected String getPath() {
        return "doctor/appointment/patient/get-details";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        object.put("id", id);
    }

    @Override
    protected Appointment parseObject(JSONObject response) throws JSONException {
        return parseAppointment(response);
    }

    /**
     * Reads the "appointment" key with optJSONObject, so a missing or non-object value reaches the
     * Appointment constructor as null instead of throwing here.
     */
    protected Appointment parseAppointment(JSONObject jo) throws JSONException {
        JSONObject j = jo.optJSONObject("appointment");
        return new Appointment(j);
    }
}
