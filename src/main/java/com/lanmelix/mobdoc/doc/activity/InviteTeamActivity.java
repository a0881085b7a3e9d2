/*
 * Shows a patient's team doctors in a grid and keeps that list in step with deletions and
 * invitations. initViews reads the patient id and invite code from the intent, builds a
 * TeamDoctorListRequest, hands it to an InviteTeamAdapter and starts the load. Loaded data comes
 * back through onDataLoaded into the adapter. A finished deletion removes the doctor and, for role
 * 1, closes the screen. Changes are reported to the caller as RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.InviteTeamAdapter;
import com.lanmelix.mobdoc.doc.adapter.OnMemberAddListener;
import com.lanmelix.mobdoc.doc.adapter.OnMemberDeleteListener;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;
import com.lanmelix.mobdoc.doc.callback.SlideCallback;
import com.lanmelix.mobdoc.doc.data.DataCenter;
import com.lanmelix.mobdoc.doc.request.DeleteTeamDoctorRequest;
import com.lanmelix.mobdoc.doc.request.OnDataLoadListener;
import com.lanmelix.mobdoc.doc.request.RequestError;
import com.lanmelix.mobdoc.doc.request.ResultListener;
import com.lanmelix.mobdoc.doc.request.TeamDoctorListRequest;

import java.util.List;

/**
 * 邀请团队成员页面
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_invite_team)
@Deprecated
public class InviteTeamActivity extends LoadingActivity implements
        OnMemberAddListener, OnMemberDeleteListener, SlideCallback, OnDataLoadListener,
        ResultListener<Void> {

    /**
     * Read from the "patient_id" extra, 0 when absent; used for the list request and for the
     * DataCenter lookups after a deletion.
     */
    private int patientId;

    protected InviteTeamAdapter adapter;
    /** 邀请码 */
    private String inviteCode;

    /**
     * Starts this screen from a fragment so the result returns to that fragment's
     * onActivityResult; "team_id" is put in the intent but initViews does not read it.
     */
    public static void startForResult(Fragment fragment, int patientId, int teamId, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), InviteTeamActivity.class)
                .putExtra("patient_id", patientId).putExtra("team_id", teamId), requestCode);
    }
    @Override
    public void onAddDoctorClick() {
        Analytics.logEvent(this, "collaboration", "collaboration_doctor_add");
    }

    @Override
    public void onRemoveItem(int position) {
        adapter.removeItem(position);
    }

    @Override
    public void initViews(Bundle b) {
        super.initViews(b);

        setContentView(R.layout.act_invite_team);

        GridView gridView = (GridView) findViewById(R.id.gv_doc_list);
        patientId = getIntent().getIntExtra("patient_id" , 0);
        inviteCode = getIntent().getStringExtra("code");
        TeamDoctorListRequest request = new TeamDoctorListRequest(patientId, inviteCode);
        this.adapter = new InviteTeamAdapter(request, gridView, this);
        // The listener is attached to the request before load() so the first result reaches
        // onDataLoaded and fills the adapter.
        request.setOnDataLoadListener((OnDataLoadListener) this);
        this.adapter.load();
        adapter.setOnMemberDeleteListener((OnMemberDeleteListener) this);
        adapter.setOnMemberAddListener((OnMemberAddListener) this);

    }

    @Override
    public void onDoctorSelected(TeamDoctor doctor) {
        Analytics.logEvent(this, "collaboration", "collaboration_doctor_delete");
    }

    /**
     * Runs after a doctor deletion; the finished DeleteTeamDoctorRequest arrives as the error
     * argument and is cast back to recover the removed doctor.
     */
    public void onRequestResult(Void data, int requestId, RequestError error) {
        Analytics.logEvent(this, "collaboration", "collaboration_doctor_deleted");
        setResult(RESULT_OK);
        TeamDoctor doc = (TeamDoctor)((DeleteTeamDoctorRequest)error).getDoctor();
        adapter.remove(doc);
        // For role 1 the screen always finishes. Only when the patient's team status is also 0 are
        // the patient and chat dropped from DataCenter, the chat and group tabs told to refresh,
        // and MainActivity brought back with CLEAR_TOP and SINGLE_TOP first.
        if(doc.getRole() == 1) {
            if(DataCenter.getInstance().getPatient(patientId).getTeamStatus() == 0){
                DataCenter.getInstance().removePatient(patientId);

                DataCenter.getInstance().removeChat(patientId);

                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("chat_tab_refresh"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_group"));

                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }

            finish();
        }
    }

    public void showDoctors(List<TeamDoctor> doctors) {
        adapter.setData(doctors);
    }

    @Override
    public void onDataLoaded(Object data) {

        showDoctors((List<TeamDoctor>) data);
    }

    /**
     * The request code is ignored, so each RESULT_OK from any child screen reloads the list and
     * sets this screen's own result.
     */
    @Override
    protected void onActivityResult(int b, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            // 更新已邀请的人员的列表
            setResult(RESULT_OK);
            adapter.load();
        }
    }
}
