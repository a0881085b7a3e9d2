/*
 * Team variant of the patient card. It reads the working team id once and builds a
 * TeamPatientCardRequest with it. Each of the four open* navigation hooks goes to a team-specific
 * screen that receives the same id under "working_team_id".
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.request.PatientCardRequest;
import com.lanmelix.mobdoc.doc.request.TeamPatientCardRequest;

/**
 * 团队成员的就诊介绍.
 */
public class TeamPatientCardActivity extends PatientCardActivity {

    private int workingTeamId;

    public static void start(Context context, int workingTeamId, int patientId) {

        context.startActivity(new Intent(context, TeamPatientCardActivity.class)
            .putExtra("patient_id", patientId)
            .putExtra("working_team_id", workingTeamId));
    }

    @Override
    public void initViews(Bundle b) {

        // Set before super.initViews, so createCardRequest and the open* hooks see it if the base
        // class calls them during setup; absent gives 0.
        workingTeamId = getIntent().getIntExtra("working_team_id", 0);

        super.initViews(b);
    }

    @Override
    protected void openTreatPlan(int patientId, String doctorName, int relationship) {

        startActivity(new Intent(this, TeamPtnTreatPlanActivity.class).putExtra("working_team_id", workingTeamId)
            .putExtra("patient_id", patientId).putExtra("name", doctorName).putExtra("relationship", relationship));
    }

    @Override
    protected void openExam(int patientId, String doctorName, int relationship) {

        TeamExamActivity.start(this, workingTeamId, patientId, doctorName, relationship);
    }

    @Override
    protected void openNote(int patientId, String doctorName, int relationship) {

        // Builds the base NoteActivity intent for its extras, then setClass retargets it to
        // TeamNoteActivity; openInHospital does the same with TeamPtnInHospitalActivity.
        startActivity(NoteActivity.newIntent(this, patientId, doctorName, relationship)
            .setClass(this, TeamNoteActivity.class).putExtra("working_team_id", workingTeamId));
    }

    @Override
    protected void openInHospital(int patientId, String doctorName, int myRole) {

        startActivity(PtnInHospitalActivity.createIntent(this, patientId, 0, doctorName, myRole)
            .setClass(this, TeamPtnInHospitalActivity.class).putExtra("working_team_id", workingTeamId));
    }

    @Override
    protected PatientCardRequest createCardRequest(int ptnId) {
        return new TeamPatientCardRequest(workingTeamId, ptnId, 0, this);
    }
}
