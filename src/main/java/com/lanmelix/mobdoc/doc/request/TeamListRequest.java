/*
 * Lists the DayReminders for one working team over a date range, building one from each entry of
 * the reply.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DayReminders;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamListRequest extends JsonListRequest<DayReminders> {

    private int workingTeamId;
    private String startDate;
    private String endDate;

    /**
     * The dates are stored and sent as the caller's strings; no format is checked or converted
     * here.
     */
    public TeamListRequest(int teamId, String startDateStr, String endDateStr) {
        workingTeamId = teamId;
        startDate = startDateStr;
        endDate = endDateStr;
    }

    @Override
    protected DayReminders parseItem(JSONObject object) throws JSONException {
        return parseTeam(object);
    }

    @Override
    protected String getPath() {
        return "doctor/in-hospital/patient/list-team";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        object.put("workingTeamId", workingTeamId);
        object.put("startDate", startDate);
        // A null date string is dropped from the body by org.json rather than sent as null.
        object.put("endDate", endDate);
    }

    protected DayReminders parseTeam(JSONObject jo) throws JSONException {
        return new DayReminders(jo);
    }
}
