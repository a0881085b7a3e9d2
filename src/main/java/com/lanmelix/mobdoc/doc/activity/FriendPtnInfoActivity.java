/*
 * Patient info page shown right after a friend application is accepted, built on PtnInfoActivity.
 * newIntent is the way in: it stores the patient id under "patient_id". The title-bar "finish"
 * text closes the page and broadcasts "refresh_friendship_apply_list". loadPatient and onResult
 * override the parent's loading: a PatientInfoRequest is tied to a load holder, and result 13
 * stores the Patient and shows its details. All other clicks and results go to the parent.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.PatientInfoRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 新咨询病人信息页
 *
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.title_finish, titleRes = R.string.title_patient_info)
public class FriendPtnInfoActivity extends PtnInfoActivity {

    public static Intent newIntent(Context context, int ptnId) {
        Intent intent = new Intent(context, FriendPtnInfoActivity.class);
        // FrdApplyDetActivity builds its intent here, so this key is the contract between the two
        // pages.
        intent.putExtra("patient_id", ptnId);
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The right text view comes from the rightTextRes in the class annotation, so it exists
        // only because of that annotation.
        findViewById(R.id.right_text_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                finish();
                // The broadcast lets an open application list reload even though this page is
                // already finishing.
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_friendship_apply_list"));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void loadPatient(int patientId){
        // This passes an extra true flag, which FriendshipApplyActivity's PatientInfoRequest call
        // does not.
        PatientInfoRequest r = new PatientInfoRequest(patientId,this,this,this,true);

        new InitLoadHolder<>(r, findViewById(R.id.common_frame_layout_id));
        r.execute();
    }

    @Override
    public void onResult(Object result, int requestId, BaseApiRequest request) {
        switch (requestId) {
            case 13:
                // Request 13 is handled here instead of in the parent, so the page's own
                // showPatientDetails runs after the patient is set.
                setPatient((Patient)result);
                showPatientDetails();
                break;
            default:
                super.onResult(result, requestId, request);
                break;
        }
    }
}
