/*
 * Fetches one working team's details by id from doctor/working-team/get-details and builds a
 * TeamInfo from the reply data.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TeamInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkingTeamDetailsRequest extends BaseApiRequest<TeamInfo> {

    private int teamId;

    public WorkingTeamDetailsRequest(int teamId, RequestContext context, ResponseListener<? super TeamInfo> listener) {
        // Shorter form that passes a null tag.
        this(teamId, context, null, listener);
    }

    public WorkingTeamDetailsRequest(int teamId,
                                     RequestContext context, RequestTag tag,
                                     ResponseListener listener) {
        // Passes 101 and two true flags to the base constructor, the same pattern
        // WorkingTeamPatientListRequest uses.
        super(101, context, tag, listener, true ,true);
        this.teamId = teamId;
    }

    @Override
    protected TeamInfo parseObject(JSONObject data) throws JSONException {
        return parseDetails(data);
    }

    protected TeamInfo parseDetails(JSONObject data) throws JSONException {
        return new TeamInfo(data);
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/get-details";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The team id is sent under the plain key id.
        data.put("id", teamId);
    }

}
