/*
 * Fetches the doctor's patient groups with an empty body and also stores them locally. Each
 * constructor ends in the three-argument one, which registers the given error, state and success
 * listeners and then the request itself as a response callback. That last registration is what
 * lets onResponse receive responses and write the parsed groups through DbHelper.saveSessions.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupListRequest extends JsonListRequest<PatientGroup>
        implements GenericJsonRequest.ResponseCallback<List<PatientGroup>> {

    public GroupListRequest() {
        this(null, null);
    }

    public GroupListRequest(StatusListener errorListener, DataConsumer<List<PatientGroup>> successListener) {
        this(errorListener, null, successListener);
    }

    public GroupListRequest(StatusListener errorListener, StateRequest.StateListener stateListener,
                            DataConsumer<List<PatientGroup>> successListener) {
        super(true, true);
        addErrorListener(errorListener);
        addStateListener(stateListener);
        addListener(successListener);
        addResponseCallback(this);
    }

    @Override
    protected PatientGroup parseItem(JSONObject object) throws JSONException {
        return parseGroup(object);
    }

    @Override
    protected String getPath() {
        return "doctor/group/list";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        // do nothing
    }

    protected PatientGroup parseGroup(JSONObject jo) throws JSONException {
        return new PatientGroup(jo);
    }

    /**
     * Saving happens whether or not the response came from cache, since the cache flag is not
     * checked; a null data list skips the write.
     */
    @Override
    public void onResponse(String url, ApiResponse<List<PatientGroup>> response, boolean cache) {
        List<PatientGroup> groups = response.getData();
        if (groups != null) {
            DbHelper.getInstance().saveSessions(groups);
        }
    }
}
