/*
 * Sends a working team id and a set of patients to the "doctor/working-team/add-patients" path and
 * reads no payload from the reply. fillData builds the request body from the two constructor
 * fields, and parseObject always yields null because the result type is Void.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.HasId;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWorkingTeamPatientsRequest extends BaseApiRequest<Void> {
    private int id;
    private List<? extends HasId> patientIds;

    /**
     * Convenience form that passes a null lifecycle listener on to the full constructor.
     */
    public AddWorkingTeamPatientsRequest(int id, List<? extends HasId> patientIds,
                                         RequestContext errorListener,
                                         ResponseListener<? super Void> successListener) {
        this(id, patientIds, errorListener, null, successListener);
    }

    public AddWorkingTeamPatientsRequest(int id, List<? extends HasId> patientIds,
                                         RequestContext errorListener,
                                         RequestTag lifecycleListener,
                                         ResponseListener<? super Void> successListener) {
        super(105, errorListener, lifecycleListener, successListener);
        this.id = id;
        this.patientIds = patientIds;
    }

    @Override
    protected Void parseObject(JSONObject root) throws JSONException {
        return parseResult(root);
    }

    protected Void parseResult(JSONObject root) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/add-patients";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("id", id);
        // The patients are sent as one comma-joined id string built by
        // ListJoinUtil.joinIdsByComma, not as a JSON array.
        data.put("patientIds", ListJoinUtil.joinIdsByComma(patientIds));
    }
}
