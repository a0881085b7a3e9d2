/*
 * Fetches patient id and etag pairs from the v2 API and, once they are loaded, hands them to
 * ListLoadCallback to store. The request registers itself as a consumer of its own result. It
 * sends the etag saved in settings under its cache key.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.EtagRecord;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientIdEtagListRequest extends JsonListRequest<EtagRecord> implements DataConsumer {

    public PatientIdEtagListRequest() {
        addListener(this);
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }

    @Override
    protected EtagRecord parseItem(JSONObject json) throws JSONException {
        return parsePatient(json);
    }

    protected EtagRecord parsePatient(JSONObject json) throws JSONException {
        return new EtagRecord(json);
    }

    @Override
    protected String getPath() {
        return "doctor/patient/list-pids-etags";
    }

    @Override
    protected String getEtag() {
        // Looks up the saved etag under this request's cache key, so each result is matched to
        // what was stored before.
        return DbHelper.getInstance().getSettingValue(getCacheKey());
    }

    @Override
    public void accept(Object data) {
        // Expects a List<EtagRecord>; any other type throws ClassCastException here.
        save((List<EtagRecord>) data);
    }

    public void save(List<EtagRecord> items) {
        // Each call builds a new ListLoadCallback around the given list and runs it.
        new ListLoadCallback(items).execute();
    }
}
