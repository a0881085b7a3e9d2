/*
 * Fetches patient records for a given set of ids, sent in one comma-separated field. Every
 * returned list is saved into the contacts table, and PATIENT_INFO_COMPLETE is broadcast whenever
 * an item count is set. The etag comes from the stored setting for the cache key. No cache wrapper
 * is attached, because the second constructor flag is false.
 */
package com.lanmelix.mobdoc.doc.request;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.HasId;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientListRequest extends PagedListRequest<Patient> implements GenericJsonRequest.ResponseCallback<List<Patient>> {
    private List<? extends HasId> patients;

    public PatientListRequest(List<? extends HasId> patients) {
        // Registering here makes onResponse below run for each reply.
        super(true, false);
        addResponseCallback(this);
        this.patients = patients;
    }

    @Override
    protected String getPath() {
        return "doctor/patient/list";
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        StringBuilder sb = new StringBuilder();
        // 以逗号分隔的患者 id
        for (HasId patient : patients) {
            sb.append(String.valueOf(patient.getId())).append(",");
        }
        // Ids 3 and 7 build "3,7,", and the trailing comma is dropped here, giving "3,7". An empty
        // list sends "", and a null list throws in the loop above.
        if (patients.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        jsonObject.put("patientIds", sb.toString());
    }

    @Override
    protected Patient parseItem(JSONObject jsonObject) throws JSONException {
        return parsePatient(jsonObject);
    }

    protected Patient parsePatient(JSONObject jsonObject) throws JSONException {
        return new Patient(jsonObject);
    }

    @Override
    protected String getEtag() {
        return DbHelper.getInstance().getSettingValue(getCacheKey());
    }

    @Override
    public void onResponse(String body, ApiResponse<List<Patient>> resp, boolean forCache) {
        List<Patient> data = resp.getData();
        // Contacts are saved for cached and network replies alike.
        if (data != null) {
            DbHelper.getInstance().saveContacts(data);
        }
    }

    @Override
    public void setItemCount(List list) {
        super.setItemCount(list);
        // 通知患者信息加载完成
        LocalBroadcastManager.getInstance(AppManager.initImageLoader()).sendBroadcast(
                new Intent("PATIENT_INFO_COMPLETE"));
    }
}
