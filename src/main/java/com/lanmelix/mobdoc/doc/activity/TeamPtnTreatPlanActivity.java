/*
 * Team version of the patient tracing list. Each page request is built with the team id from the
 * "working_team_id" extra.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.request.DataTracingPatientListRequest;
import com.lanmelix.mobdoc.doc.request.TeamPatientTracingListRequest;

public class TeamPtnTreatPlanActivity extends PtnTreatPlanActivity {
    private int teamId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Assigned before super.initViews in case the base setup already asks for a page. A
        // missing extra gives 0.
        teamId = getIntent().getIntExtra("working_team_id", 0);
        super.initViews(savedInstanceState);
    }

    @Override
    public DataTracingPatientListRequest createListRequest(int page) {
        return new TeamPatientTracingListRequest(teamId, page);
    }
}
