/*
 * Deletes an in-hospital patient, sending the id under "inHospitalPatientId" rather than "id". The
 * reply is parsed to null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class InHospitalPatientDeletePatientRequest extends BaseApiRequest {

    private int inHospitalPatientId;

    /**
     * Only constructor; the listener is raw-typed, and parseBody yields null for it.
     */
    public InHospitalPatientDeletePatientRequest(int inHospitalPatientId, RequestContext context, RequestTag tag,
            ResponseListener listener) {
        super(110, context, tag, listener);
        this.inHospitalPatientId = inHospitalPatientId;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseBody(json);
    }

    @Override
    protected String getPath() {
        return "doctor/in-hospital/patient/delete-patient";
    }

    /**
     * Ignores the reply body entirely.
     */
    protected Void parseBody(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("inHospitalPatientId", inHospitalPatientId);
    }

}
