/*
 * Lets the user add doctors to a team identified by the ID passed in the intent. On start, the
 * adapter loads recommended doctors with RecommendMemberRequest. The user can also open a search
 * dialog or a contact-list screen. Tapping add on a doctor who is not yet a member sends
 * AddDoctorToTeamRequest. A response with tag 77 reports success, marks the result OK, broadcasts
 * a team-detail refresh and reloads the list.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.InviteListAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.DoctorInfo2;
import com.lanmelix.mobdoc.doc.fragment.SearchDoctorFragment;
import com.lanmelix.mobdoc.doc.request.AddDoctorToTeamRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RecommendMemberRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

/**
 * 添加团队成员页面
 */
@HandleTitleBar(titleRes = R.string.title_add_member, showCancel = true)
public class AddMemberActivity extends LoadingActivity implements View.OnClickListener, InviteListAdapter
        .InviteAddListener, ResponseListener<Object> {
    protected InviteListAdapter adapter;
    /**
     * Team ID taken from the "id" extra; it defaults to 0 when absent and is passed to every
     * request and child screen.
     */
    private int memberId;

    public static Intent createIntent(Context context, int memberId) {
        Intent intent = new Intent(context, AddMemberActivity.class);
        intent.putExtra("id", memberId);
        return intent;
    }

    // 初始化视图
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.add_member_layout);
        memberId = getIntent().getIntExtra("id", 0);
        findViewById(R.id.common_search_id).setOnClickListener(this);
        findViewById(R.id.common_invite_id).setOnClickListener(this);
        adapter = createAdapter((ListView) findViewById(R.id.common_list_view_id), memberId);
        // Loads the recommendation list as soon as the views exist.
        adapter.refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_search_id:
                Analytics.trackEvent(AddMemberActivity.this,
                        "collaboration_doctor_add",
                        "collaboration_add_search");
                SearchDoctorFragment.newInstance(memberId).show(getSupportFragmentManager(), null);
                break;
            case R.id.common_invite_id:
                Analytics.trackEvent(AddMemberActivity.this,
                        "collaboration_doctor_add",
                        "goto_collaboration_add_from_addressList");
                // Request code 0; onActivityResult does not check the code.
                startActivityForResult(DoctorContactActivity.createIntent(this, memberId), 0);
                break;
        }
    }

    @Override
    public void onAddClick(DoctorInfo2 doctor) {
        // Doctors already in the team are ignored, so no duplicate add request is sent.
        if (!doctor.isTeamMember()) {
            new AddDoctorToTeamRequest(this, this, this, memberId, doctor.getId()).execute();
        }
    }

    @Override
    public void onResult(Object result, int tag, BaseApiRequest request) {
        switch (tag) {
            // Tag 77 is the add-to-team response; it triggers the analytics event, toast, result
            // and refresh below.
            case 77:
                Analytics.trackEvent(AddMemberActivity.this,
                        "collaboration_doctor_add",
                        "collaboration_add_recommend_doctor_click_add");
                showToastRes(R.string.common_success_to_add);
                setResult(RESULT_OK);
                // The broadcast lets other screens reload team details; it is sent through the
                // app-level context from getAppManager.
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_team_detail_tag"));
                // The list is reloaded so the newly added doctor shows their updated membership.
                adapter.refresh();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful child result, whatever its request code, is passed on as this screen's
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    /**
     * This factory builds the adapter from the team ID, so a subclass can supply a different list
     * source.
     */
    protected InviteListAdapter createAdapter(ListView listView, int id) {
        return new InviteListAdapter(new RecommendMemberRequest(id), listView, this);
    }
}
