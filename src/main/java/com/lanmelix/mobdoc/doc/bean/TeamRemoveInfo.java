/*
 * Chat record, with its content already converted by ChatRecordBase, that adds the removed
 * doctor's id and the working team id, each 0 when absent.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamRemoveInfo extends ChatRecordBase {

    private int removeDoctorId;
    private int workingTeamId;

    public TeamRemoveInfo(JSONObject json) throws JSONException {
        super(json);
        removeDoctorId = json.optInt("removeDoctorId", 0);
        workingTeamId = json.optInt("workingTeamId", 0);
    }

    public int getRemoveDoctorId() {
        return removeDoctorId;
    }

    public int getWorkingTeamId() {
        return workingTeamId;
    }

}
