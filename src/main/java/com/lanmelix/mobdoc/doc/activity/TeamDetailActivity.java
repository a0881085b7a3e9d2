/*
 * Shows one working team: a grid of its doctors, a header with the team name, and a footer with
 * links to patients and chat, a mute toggle and a leave action. initViews reads the team id,
 * builds the views and sends WorkingTeamDetailsRequest. Every request result comes back through
 * onResult, which branches on the what code and updates the views or the local data. The details
 * request is sent again when the local refresh broadcast arrives and after AddMemberActivity
 * returns RESULT_OK. Removing a doctor and leaving the team both use WorkingTeamDoctorRequest; if
 * the removed doctor is the current user, the screen deletes the local group, notifies other
 * screens and closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.adapter.TeamDoctorAdapter2;
import com.lanmelix.mobdoc.doc.adapter.TeamDoctorAdapter3;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;
import com.lanmelix.mobdoc.doc.bean.CompletableItem;
import com.lanmelix.mobdoc.doc.bean.TeamInfo;
import com.lanmelix.mobdoc.doc.request.WorkingTeamDoctorRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.WorkingTeamDetailsRequest;
import com.lanmelix.mobdoc.doc.request.NoDisturbingRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

@HandleTitleBar(showCancel = true)
public class TeamDetailActivity extends LoadingActivity implements View.OnClickListener, TeamDoctorAdapter3.TeamDoctorListener, ResponseListener<Object> {
    /**
     * Mute toggle. Its tag holds the team doctor id from the last details result, and onClick
     * sends the mute request only when that tag is set.
     */
    private CheckedTextView askServiceView;
    private TextView patientCountView;
    private TextView nameView;
    private TeamDoctorAdapter2 doctorAdapter;
    private TextView titleView;
    /**
     * Team id from the "id" extra; initViews rejects negative values before anything is built.
     */
    private int teamId;
    /**
     * Chat group id. initViews sets it to an empty string when the extra is missing, so the chat
     * intent gets "" rather than null.
     */
    private String groupId;
    /**
     * Fetches the team details again when the refresh broadcast reaches this activity, so onResult
     * redraws the grid, name and footer.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("refresh_team_detail_tag".endsWith(action)) {
                new WorkingTeamDetailsRequest(teamId, TeamDetailActivity.this, TeamDetailActivity.this).execute();
            }
        }
    };

    /**
     * Builds the launch intent. The extra keys "id" and "groupId" must match the ones initViews
     * reads.
     */
    public static Intent createIntent(Context context, int teamId, String groupId) {
        Intent intent = new Intent(context, TeamDetailActivity.class);
        intent.putExtra("id", teamId);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        teamId = getIntent().getIntExtra("id", -1);
        groupId = getIntent().getStringExtra("groupId");
        if (groupId == null) groupId = "";
        // A missing id defaults to -1, so this check shows a toast and closes the screen before
        // any layout, request or receiver is created.
        if(teamId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
            return;
        }

        setContentView(R.layout.team_detail_layout);
        titleView = (TextView) findViewById(R.id.text_title_id);

        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) findViewById(R.id.common_grid_id);
        //构建header view
        View headerView = LayoutInflater.from(this).inflate(R.layout.team_detail_header, null);
        View nameView = headerView.findViewById(R.id.name_container_id);
        nameView.setOnClickListener(this);
        // The field nameView is the text inside the header. The local nameView above is its
        // clickable container.
        this.nameView = (TextView) headerView.findViewById(R.id.name_id);
        // Passing false makes the header non-selectable, so taps reach only the container's click
        // listener.
        grid.addHeaderView(headerView, null, false);

        //构建footer view
        View footerView = LayoutInflater.from(this).inflate(R.layout.team_detail_footer, null);
        View patientView = footerView.findViewById(R.id.patient_container_id);
        patientView.setOnClickListener(this);
        //去聊天
        View goChatView = footerView.findViewById(R.id.go_to_chat);
        goChatView.setOnClickListener(this);
        //退出
        View exitView = footerView.findViewById(R.id.exit_team_id);
        exitView.setOnClickListener(this);
        //开启免打扰
        askServiceView = (CheckedTextView) footerView.findViewById(R.id.ask_service_id);
        askServiceView.setOnClickListener(this);
        // This is the same view as the clickable patient row, so onResult writes the patient count
        // text onto that row itself.
        patientCountView = (TextView) footerView.findViewById(R.id.patient_container_id);
        grid.addFooterView(footerView, null, false);

        //构建doctor
        doctorAdapter = new TeamDoctorAdapter2(grid, new ArrayList(0));
        doctorAdapter.setListener(this);

        //请求数据
        WorkingTeamDetailsRequest request = new WorkingTeamDetailsRequest(teamId, this, this);
        new InitLoadHolder(request, findViewById(R.id.common_frame_layout_id));
        request.execute();

        // The receiver is registered last, after the id check. onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("refresh_team_detail_tag");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        switch (viewId) {
            case R.id.go_to_chat:
                Analytics.onEvent(this, "working_team_details", "goto_working_team_comm_details");

                // The current team name text is passed to the chat screen.
                startActivity(GroupChatActivity.createIntent(this, teamId, groupId, nameView.getText().toString().trim()));
                break;
            case R.id.patient_container_id:
                Analytics.onEvent(this, "working_team_details", "goto_working_team_patients");

                startActivity(PtnManageActivity.createIntent(this, teamId));
                break;
            case R.id.exit_team_id:
                Analytics.onEvent(this, "working_team_details", "leave");

                //生成退出request
                WorkingTeamDoctorRequest request = new WorkingTeamDoctorRequest(this, this,
                        new TeamDoctor(getAppManager().getCurrentUser().getId()), teamId);
                // Leaving reuses the doctor-removal request with the current user's id. The
                // success branch in onResult then sees a self-removal and closes the screen.
                request.execute();
                break;
            case R.id.ask_service_id:
                // The event name comes from the state before the flip, so a checked box logs
                // mute_notifications_off.
                Analytics.onEvent(this, "working_team_details", askServiceView.isChecked() ? "mute_notifications_off" : "mute_notifications_on");

                //发往服务器
                askServiceView.setChecked(!askServiceView.isChecked());
                // The box is flipped before the request, and the new state is what gets sent. The
                // tag stays null until a details result sets it, and without a tag only the local
                // state changes.
                Integer tag = (Integer) v.getTag();
                if (tag != null) {// 用于标识是否放弃提交
                    NoDisturbingRequest noDisturbingRequest = new NoDisturbingRequest(this, this, tag, askServiceView.isChecked());
                    noDisturbingRequest.execute();
                }
                break;
            case R.id.name_container_id:
                Analytics.onEvent(this, "working_team_details", "working_team_name_change");

                // A null name text becomes an empty string before it is passed to the rename
                // screen.
                startActivity(ModTeamActivity.createIntent(this, teamId, nameView.getText() == null ? "" : nameView.getText().toString().trim()));
                break;
        }
    }

    @Override
    public void onResult(Object result, int what, BaseApiRequest request) {
        switch (what) {
            case 101:
                TeamInfo teamInfo = (TeamInfo) result;

                // A null result leaves every view as it was.
                if (teamInfo != null) {
                    doctorAdapter.replaceItems(teamInfo.getDoctors());

                    String name = teamInfo.getName();
                    if(name == null) name = "";

                    nameView.setText(name);
                    titleView.setText(name);
                    askServiceView.setChecked(teamInfo.isNoDisturbing());
                    // Stores the team doctor id that the mute request in onClick needs.
                    askServiceView.setTag(teamInfo.getTeamDoctorId());

                    String patientText = getAppManager().getString(R.string.title_patient_in_management);
                    String patientTextPost = "";
                    // Only a positive count is appended. With a count of 0 the text is just the
                    // label.
                    if (teamInfo.getPatientCount() > 0) {
                        patientTextPost = String.format("(%d)", teamInfo.getPatientCount());
                    }
                    String text = String.format("%1$s%2$s", patientText, patientTextPost);
                    ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_gray_color_prefix));
                    SpannableString string = new SpannableString(text);
                    // The span starts where the label ends, so only the count suffix is gray. For
                    // a count of 12, "(12)" gets the color and the label keeps its own.
                    string.setSpan(span, patientText.length(), text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    patientCountView.setText(string);
                }
                break;
            case 78:
                Analytics.onEvent(this, "working_team_details", "collaboration_doctor_deleted");

                //成功删除
                //从集合中删除
                WorkingTeamDoctorRequest workingTeamDoctorRequest = (WorkingTeamDoctorRequest) request;
                TeamDoctor teamDoctor = workingTeamDoctorRequest.getTeamDoctor();
                // Removes the doctor carried by the finished request, so the grid updates without
                // a reload.
                doctorAdapter.removeItem(teamDoctor);
                showToastRes(R.string.common_delete_success);

                //判断是否为当前用户
                if (teamDoctor.getId() == getAppManager().getCurrentUser().getId()) {
                    Analytics.onEvent(this, "working_team_details", "leaved");

                    //删除群组
                    DbHelper.getInstance().deleteGroup(teamId);
                    //关闭群组聊天界面
                    //退出当前界面
                    //发送广播通知
                    LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(
                            new Intent("my_team_refresh_tag"));
                    LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(
                            new Intent("finish_group_chat").putExtra("working_team_id", teamId));
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("chat_tab_refresh"));
                    finish();
                }

                break;
            case 119:
                // Writes the mute flag that the finished request sent into the local group record,
                // then asks the chat tab to refresh.
                DbHelper.getInstance().updateGroupFlag(teamId, ((NoDisturbingRequest)request).getNodisturbingInd());

                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("chat_tab_refresh"));
                break;
        }
    }

    @Override
    public void onItemClick(CompletableItem item) {
        onDoctorRemoved((TeamDoctor) item);
    }

    @Override
    public void onItemDelete(CompletableItem item) {
        // Deleting from the grid only sends the removal request. The list changes when the success
        // result reaches onResult.
        deleteDoctor((TeamDoctor) item);
    }

    public void onDoctorRemoved(TeamDoctor doctor) {}

    @Override
    public void onAllClicked() {
        Analytics.onEvent(this, "working_team_details", "collaboration_doctor_add");

        // onActivityResult matches request code 101 and reloads the details after members are
        // added.
        startActivityForResult(AddMemberActivity.createIntent(this, teamId), 101);
    }

    public void deleteDoctor(TeamDoctor teamDoctor) {
        Analytics.onEvent(this, "working_team_details", "collaboration_doctor_delete");

        WorkingTeamDoctorRequest teamDoctorRequest = new WorkingTeamDoctorRequest(this, this, teamDoctor, teamId);
        teamDoctorRequest.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; cancelling the add screen leaves the list unchanged.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    Analytics.onEvent(this, "working_team_details", "collaboration_doctor_added");

                    new WorkingTeamDetailsRequest(teamId, this, this).execute();
                    break;
            }
        }
    }
}
