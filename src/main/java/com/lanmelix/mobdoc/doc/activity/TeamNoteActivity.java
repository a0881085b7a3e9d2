/*
 * Team version of the note list. Each page request is built with the team id from the
 * "working_team_id" extra.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.request.NoteListRequest;
import com.lanmelix.mobdoc.doc.request.TeamPatientNoteListRequest;

public class TeamNoteActivity extends NoteActivity {
    private int teamId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Set before super.initViews in case the base setup already asks for a page. A missing
        // extra gives 0.
        teamId = getIntent().getIntExtra("working_team_id", 0);
        super.initViews(savedInstanceState);
    }

    @Override
    protected NoteListRequest createNoteListRequest(int page) {
        return new TeamPatientNoteListRequest(teamId, page);
    }
}
