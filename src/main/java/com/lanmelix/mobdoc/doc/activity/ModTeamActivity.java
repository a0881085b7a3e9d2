/*
 * Renames a working team. The id and current name come from the intent, and the edit box is
 * prefilled with the cursor at the end. The title bar's right text submits: names shorter than two
 * characters after trimming get a toast and a shake, and longer ones are sent with
 * UpdateWorkingTeamNameRequest. On result code 102 the new name is written to the local database,
 * three local broadcasts ask team and chat screens to refresh, and the activity finishes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.chat.ClearButtonTextWatcher;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.UpdateWorkingTeamNameRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(titleRes = R.string.title_team_group_name, showCancel = true, rightTextRes = R.string.title_finish)
public class ModTeamActivity extends LoadingActivity implements View.OnClickListener, ResponseListener<Object> {

    private int teamId;
    protected EditText nameEdit;

    /**
     * Puts the id and name under the "id" and "name" extras that initViews reads back.
     */
    public static Intent createIntent(Context context, int teamId, String name) {
        Intent intent = new Intent(context, ModTeamActivity.class);
        intent.putExtra("id", teamId);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        teamId = getIntent().getIntExtra("id", -1);
        // A missing id (default -1) closes the screen before the layout is set, so the submit
        // button is never wired up.
        if (teamId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        } else {
            setContentView(R.layout.base_edit_content_layout);
            findViewById(R.id.right_text_id).setOnClickListener(this);
            nameEdit = (EditText) findViewById(R.id.common_edit_content_id);
            // Links the edit box to its clear button; the watcher is not kept in a field.
            new ClearButtonTextWatcher(nameEdit, findViewById(R.id.clear_text_id));
            String name = getIntent().getStringExtra("name");
            // A null name becomes empty so that setSelection(0) stays in range.
            name = name == null ? "" : name;
            nameEdit.setText(name);
            nameEdit.setSelection(name.length());
        }
    }

    @Override
    public void onResult(Object result, int code, BaseApiRequest request) {
        switch (code) {
            case 102:
                Analytics.logEvent(this, "working_team_details", "working_team_name_changed");
                // The name is read from the completed request, so the stored value is the one that
                // was sent.
                DbHelper.getInstance().updateGroupName(teamId, ((UpdateWorkingTeamNameRequest) request).getName());
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_team_detail_tag"));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_team_refresh_tag"));
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("chat_tab_refresh"));
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id: {
                String name;
                if (nameEdit.getText() == null) {
                    name = "";
                } else {
                    name = nameEdit.getText().toString().trim();
                }
                // Length is checked after trimming: " a " becomes "a", length 1, and is rejected.
                if (name.length() < 2) {
                    showToastRes(R.string.team_name_length_hint);
                    AppUtils.shakeView(nameEdit);
                } else {
                    //Change the team name
                    new UpdateWorkingTeamNameRequest(teamId, name, this, this, this).execute();
                }
                break;
            }
        }
    }
}
