/*
 * Team version of the in-hospital patient list. Each request for a page and field is scoped to the
 * team id from "working_team_id".
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.request.InHospitalPatientListRequest2;
import com.lanmelix.mobdoc.doc.request.TeamInHospitalPatientListRequest;

public class TeamPtnInHospitalActivity extends PtnInHospitalActivity {
    private int teamId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Read before super.initViews in case the base setup already builds a request; a missing
        // extra gives 0.
        teamId = getIntent().getIntExtra("working_team_id", 0);
        super.initViews(savedInstanceState);
    }

    @Override
    protected InHospitalPatientListRequest2 createRequest(int page, int field) {
        return new TeamInHospitalPatientListRequest(teamId, page, field);
    }
}
