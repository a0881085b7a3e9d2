/*
 * Fetches one prescription by id and builds a Prescription from the whole data object. The two
 * shorter constructors chain to the four-argument one and fill in a null context, a null tag or
 * both.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.Prescription;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionRequest extends BaseApiRequest {
    private String prescriptionId;

    public PrescriptionRequest(String prescriptionId, ResponseListener<? super Prescription> responseListener) {
        this(prescriptionId, null, responseListener);
    }

    public PrescriptionRequest(String prescriptionId, RequestContext context, ResponseListener<? super Prescription> responseListener) {
        this(prescriptionId, context, null, responseListener);
    }

    public PrescriptionRequest(String prescriptionId, RequestContext context, RequestTag tag,
                               ResponseListener<? super Prescription> responseListener) {
        super(1012, context, tag, responseListener, true, true);
        this.prescriptionId = prescriptionId;
    }

    protected Prescription parsePrescription(JSONObject data) throws JSONException {
        // The whole data object goes to the constructor, not a nested field.
        return new Prescription(data);
    }

    @Override
    protected String getPath() {
        return "zhjk/inquiry/get-prescription";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // A null id removes the key instead of sending a JSON null.
        json.put("prescriptionId", prescriptionId);
    }

    @Override
    protected Prescription parseObject(JSONObject data) throws JSONException {
        return parsePrescription(data);
    }
}
