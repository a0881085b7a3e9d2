/*
 * Saves which patients have this setting enabled by posting their ids as a JSON array under
 * "patientIds". Any HasId implementation can be passed, and the response is ignored as a null Void
 * result.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.HasId;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送轻问诊开关设置
 */
public class SavePhotoAskPatientSettingRequest extends BaseApiRequest {

    private List<? extends HasId> patients;

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseResult(jsonObject);
    }

    public SavePhotoAskPatientSettingRequest(List<? extends HasId> patients,
                                             RequestContext requestContext,
                                             RequestTag tag,
                                             ResponseListener<? super Void> listener) {
        super(312, requestContext, tag, listener);
        this.patients = patients;
    }

    protected Void parseResult(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/save-photo-ask-patient-setting";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        JSONArray ids = new JSONArray();
        // Ids follow the list's order; an empty list still sends the "patientIds" key with an
        // empty array.
        for (HasId patient : patients) {
            ids.put(patient.getId());
        }
        json.put("patientIds", ids);
    }
}
