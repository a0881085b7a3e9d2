/*
 * Team version of the in-hospital appointment list. It keeps the team id from the "id" extra and
 * gives InHospitalActivity team-scoped loading and detail navigation.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.request.TeamListRequest;

public class TeamInHospitalActivity extends InHospitalActivity {
    private int teamId;

    public static Intent createIntent(Context context, int teamId) {
        return new Intent(context, TeamInHospitalActivity.class)
                .putExtra("id", teamId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Read before super.initViews so the id is already set if the base setup calls
        // loadAppointments. A missing extra gives 0.
        teamId = getIntent().getIntExtra("id", 0);
        super.initViews(savedInstanceState);
    }

    @Override
    public void loadAppointments(String startDate, String endDate) {
        TeamListRequest request = new TeamListRequest(teamId, startDate, endDate);
        request.addListener(this);
        request.execute();
    }

    @Override
    public void openAppointmentInfo(int appointmentId) {
        startActivityForResult(TeamInHospitalInfoActivity.createIntent3(this, appointmentId), 0);
    }
}
