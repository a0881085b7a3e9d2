/*
 * Deletes an appointment patient on the server by sending the appointment's id; the response body
 * is ignored and the listener gets null. The Appointment object is kept so the listener can read
 * it back through getAppointment.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Appointment;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAppointmentPatientRequest extends BaseApiRequest {

    private Appointment appointment;

    public DeleteAppointmentPatientRequest(Appointment appointment, RequestContext context, RequestTag tag, ResponseListener<? super Void> listener) {
        super(253, context, tag, listener);
        this.appointment = appointment;
    }

    @Override
    protected Void parseObject(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/appointment/patient/delete";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The id is read here, not in the constructor, so appointment must be non-null by the time
        // the payload is built.
        data.put("id", appointment.getId());
    }

    public Appointment getAppointment() {
        return appointment;
    }
}
