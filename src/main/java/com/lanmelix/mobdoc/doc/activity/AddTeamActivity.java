/*
 * Screen for creating a work team. A four-column grid lists the members, starting with the
 * signed-in doctor. Tapping an item either removes a removable member (view type 0) or opens the
 * member picker (view type 1), and the picker's result replaces the whole list. The create button
 * sends a CreateTeamRequest with the comma-joined member ids and a name. Tag 118 saves the group
 * locally, broadcasts a refresh, opens the team detail and finishes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.BaseRecyclerAdapter;
import com.lanmelix.mobdoc.doc.adapter.TeamDoctorAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.GroupInfo;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CreateTeamRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;

@HandleTitleBar(titleRes = R.string.title_team_group_name, showCancel = true)
public class AddTeamActivity extends LoadingActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, ResponseListener<Object> {
    private TeamDoctorAdapter doctorAdapter;
    /**
     * Items of view type 2 take all four columns, so they fill a row of their own; every other
     * item takes one cell, four to a row.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            switch (doctorAdapter.getItemViewType(position)) {
                case 2:
                    return 4;
                default:
                    return 1;
            }
        }
    };
    protected EditText contentEdit;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.create_team_layout);
        findViewById(R.id.create_team_id).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.common_edit_content_id);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        doctorAdapter = new TeamDoctorAdapter();
        doctorAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(doctorAdapter);
        // The signed-in doctor is added first with removable set to false, so onItemClick never
        // removes them.
        TeamDoctor doctor = new TeamDoctor(getAppManager().getAccount().getId(), getAppManager().getAccount().getProfile().getName(), getAppManager().getAccount().getProfile().getAvatar(), false);
        doctorAdapter.addItem(doctor);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_team_id:
                Analytics.onEvent(this, "working_team_create", "working_team_create");
                String ids = ListJoinUtil.joinIdsByComma(doctorAdapter.getItems());
                String groupName = contentEdit.getText().toString().trim();
                // If the name field is blank, the member names joined with commas become the team
                // name.
                new CreateTeamRequest(this, this, this, TextUtils.isEmpty(groupName) ? ListJoinUtil.joinNamesByComma(doctorAdapter.getItems()) : groupName, ids).execute();
                break;
        }
    }

    @Override
    public void onResult(Object result, int tag, BaseApiRequest request) {
        switch (tag) {
            case 118:
                Analytics.onEvent(this, "working_team_create", "working_team_created");
                // The result is unboxed as the new group's Integer id, and the name is read back
                // from the request that sent it.
                int groupId = (Integer) result;
                String groupName = ((CreateTeamRequest) request).getName();
                // The group is stored locally before the broadcast so that screens refreshing on
                // my_team_refresh_tag can see it.
                DbHelper.getInstance().saveGroup(new GroupInfo(groupId, groupName, "", 1));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("my_team_refresh_tag"));
                startActivity(TeamDetailActivity.createIntent(this, groupId, ""));
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        switch (doctorAdapter.getItemViewType(position)) {
            case 0:
                if (doctorAdapter.getItem(position).isRemovable()) {
                    doctorAdapter.removeItem(position);
                }
                break;
            case 1:
                Analytics.onEvent(this, "working_team_create", "goto_collaboration_doctor_add");
                // The current members are handed to the picker. Request code 0 is matched in
                // onActivityResult.
                startActivityForResult(NewAddMemberActivity.createIntent(this, (ArrayList<TeamDoctor>) doctorAdapter.getItems()), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply is applied; the returned list replaces all items in the adapter.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    ArrayList<TeamDoctor> doctors = data.getParcelableArrayListExtra("extra_member_list");
                    doctorAdapter.setItems(doctors);
                    break;
            }
        }
    }
}
