/*
 * Exam list for a team member's patient; it swaps the base exam request for a TeamExamRequest
 * scoped to the working team.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.request.ExamRequest;
import com.lanmelix.mobdoc.doc.request.TeamExamRequest;

/**
 * 团队成员的检查单.
 */
public class TeamExamActivity extends ExamActivity {

    private int workingTeamId;

    /**
     * memberId is stored under "patient_id" and role under "relationship".
     */
    public static void start(Context context, int teamId, int memberId, String memberDocName, int role) {

        context.startActivity(new Intent(context, TeamExamActivity.class)
            .putExtra("working_team_id", teamId)
            .putExtra("patient_id", memberId)
            .putExtra("name", memberDocName)
            .putExtra("relationship", role));
    }

    @Override
    protected ExamRequest createExamRequest(int ptnId) {
        return new TeamExamRequest(workingTeamId, ptnId);
    }

    @Override
    public void initViews(Bundle b) {

        // Read before super.initViews, so a createExamRequest call made during base setup already
        // sees the team id; absent gives 0.
        workingTeamId = getIntent().getIntExtra("working_team_id", 0);

        super.initViews(b);
    }

}
