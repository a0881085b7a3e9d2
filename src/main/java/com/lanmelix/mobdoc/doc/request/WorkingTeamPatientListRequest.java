/*
 * Fetches the patients of one working team from doctor/working-team/get-patient-details. It sends
 * the team id and turns the reply's patientList array into TeamPatient objects.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TeamPatient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkingTeamPatientListRequest extends BaseApiRequest<List<TeamPatient>> {

    private int teamId;

    public WorkingTeamPatientListRequest(int teamId, RequestContext context, ResponseListener<? super List<TeamPatient>> listener) {
        this(teamId, context, null, listener);
    }

    /**
     * Takes a raw ResponseListener, so the typed listener from the shorter constructor is passed
     * through without generic checks.
     */
    public WorkingTeamPatientListRequest(int teamId,
                                         RequestContext context, RequestTag tag,
                                         ResponseListener listener) {
        super(104, context, tag, listener, true ,true);
        this.teamId = teamId;
    }

    @Override
    protected List<TeamPatient> parseObject(JSONObject data) throws JSONException {
        return parsePatients(data);
    }

    /**
     * A missing patientList gives an empty list. Otherwise the list is sized to the array and
     * filled in array order, so three entries give three TeamPatient objects.
     */
    protected List<TeamPatient> parsePatients(JSONObject data) throws JSONException {
        final List<TeamPatient> result;
        JSONArray jsonPatients = data.optJSONArray("patientList");

        int count = jsonPatients == null ? 0 : jsonPatients.length();
        result = new ArrayList<TeamPatient>(count);

        if(jsonPatients != null) {
            for (int i=0; i<count; i++) {
                // optJSONObject yields null for an element that is not an object, and that null is
                // passed to the TeamPatient constructor as it is.
                JSONObject jsonPatient = jsonPatients.optJSONObject(i);
                result.add(new TeamPatient(jsonPatient));
            }

        }
        return  result;
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/get-patient-details";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("id", teamId);
    }

}
