/*
 * Saves a patient group by name. The constructor that takes a group id sends that id. The
 * constructor without one leaves the id at -1, so no id is sent. After a response, the group is
 * rebuilt from the returned id and the name that was sent, then stored locally.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSaveRequest extends BaseApiRequest
        implements GenericJsonRequest.ResponseCallback<PatientGroup> {

    /**
     * -1 means "no id". A caller who passes -1 to the first constructor also gets no id in the
     * body.
     */
    private int groupId = -1;

    private String name;

    public GroupSaveRequest(RequestContext context, RequestTag tag,
                            ResponseListener<? super PatientGroup> listener, int groupId, String name) {
        super(8, context, tag, listener);
        this.groupId = groupId;
        this.name = name;
        addResponseCallback(this);
    }

    public GroupSaveRequest(RequestContext context, RequestTag tag,
                            ResponseListener<? super PatientGroup> listener, String name) {
        super(6, context, tag, listener);
        this.name = name;
        addResponseCallback(this);
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseGroup(json);
    }

    protected PatientGroup parseGroup(JSONObject json) throws JSONException {
        int id = json.optInt("id", 0);
        // Only the id is read from the reply; the name is the one that was sent. A missing id
        // gives 0.
        return new PatientGroup(id, name);
    }

    @Override
    protected String getPath() {
        return "doctor/group/save";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        if (groupId != -1) {
            json.put("id", groupId);
        }
        json.put("name", name);
    }

    @Override
    protected boolean isSuccessCode(int code) {
        // Codes 20021 and 20022 also count as success, so those responses are parsed and saved.
        return code == 20021 || code == 20022 || super.isSuccessCode(code);
    }

    @Override
    public void onResponse(String path, ApiResponse<PatientGroup> response, boolean forCache) {
        PatientGroup group = response.getData();
        // forCache is not checked, so the group is saved even for cached responses.
        if (group != null) {
            DbHelper db = DbHelper.getInstance();
            db.saveSession(group);
        }
    }
}
