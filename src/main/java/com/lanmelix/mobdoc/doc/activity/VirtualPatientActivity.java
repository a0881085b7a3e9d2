/*
 * Shows a card for a patient the doctor has recorded but who is not yet using the app, with
 * actions to call, message, delete and arrange a hospital stay. initViews reads the two ids and
 * loads the card with a PatientCardRequest. Every request here reports to onResult, which branches
 * on the result code. The card data fills the views and is kept in patientInfo for later clicks.
 * Tapping communication first asks the server whether the patient has registered. The answer
 * either opens a message fragment with the patient's mobile or jumps to the full patient card. A
 * successful delete returns RESULT_OK to the caller and closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.PatientSummary;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.SendMsgToDoctorFragment;
import com.lanmelix.mobdoc.doc.request.RegisterStatusRequest;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientDeletePatientRequest;
import com.lanmelix.mobdoc.doc.request.InvitePatientRequest;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.PatientCardRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 建档但是未登录app的患者<br>
 */
@HandleTitleBar(showCancel = true)
public class VirtualPatientActivity extends LoadingActivity implements View.OnClickListener, BaseChoiceDialog.ConfirmListener<String>, ResponseListener<Object> {

    /**
     * Both ids default to 0 when their extra is absent.
     */
    private int patientId;
    private int inHospitalPatientId;
    /**
     * Null until the card result arrives; the phone and hospital clicks and the messaging branch
     * read it.
     */
    private PatientSummary patientInfo;

    public static Intent buildIntent(Context context, int patientId, int inHospitalPatientId) {
        return new Intent(context, VirtualPatientActivity.class)
                .putExtra("patient_id", patientId)
                .putExtra("in_hospital_patient_id", inHospitalPatientId);
    }

    @Override
    public void initViews(final Bundle b) {
        super.initViews(b);
        patientId = getIntent().getIntExtra("patient_id", 0);
        inHospitalPatientId = getIntent().getIntExtra("in_hospital_patient_id", 0);
        setContentView(R.layout.virtual_patient_layout);
        // When no "name" extra is passed, the name field stays blank until the card loads.
        findViewById(R.id.common_image_view_id).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.name_id)).setText(getIntent().getStringExtra("name"));

        // The phone view is not wired here. It gets its click listener only once the card data
        // arrives, so the phone branch of onClick always has patientInfo set.
        findViewById(R.id.communication_id).setOnClickListener(this);
        findViewById(R.id.common_delete_id).setOnClickListener(this);
        findViewById(R.id.in_hospital_layout_id).setOnClickListener(this);
        ((ImageView) findViewById(R.id.avatar_id)).setImageResource(R.drawable.patient_avatar);

        // This activity is handed to the request in three roles, and the loaded summary comes back
        // to onResult.
        PatientCardRequest request = new PatientCardRequest(patientId, inHospitalPatientId, this, this, this);
        // The holder is created only for its effect on the request and the content layout; no
        // reference to it is kept.
        new InitLoadHolder<>(request, findViewById(R.id.common_linear_layout_id));
        request.execute();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.common_delete_id:
                Analytics.onEvent(this, "patient_created_details", "delete_patient");
                // Deletes by the in-hospital record id rather than the patient id; success comes
                // back as result code 110.
                new InHospitalPatientDeletePatientRequest(inHospitalPatientId, this, this, this).execute();
                break;
            case R.id.phone_id:
                String mobile = patientInfo.getMobile();
                if (!TextUtils.isEmpty(mobile)) {
                    AppUtils.dialPhone(this, mobile);
                }
                break;
            case R.id.in_hospital_layout_id:
                Analytics.onEvent(this, "patient_created_details", "goto_hospital_arrangement_add");
                // A tap before the card has loaded only logs the event and does nothing else.
                if (patientInfo == null) {
                    break;
                }
                startActivity(VirtualPtnInHospitalActivity.buildIntent(this, patientId, inHospitalPatientId, patientInfo.getName(), patientInfo.getRelationshipStatus()));
                break;
            case R.id.communication_id:
                // The reply is handled under result code 101, where the registration status picks
                // the next screen.
                new RegisterStatusRequest(this, this, this, inHospitalPatientId).execute();
                break;
        }
    }

    @Override
    public void onConfirm(String data) {
        // Sends the string handed over by the confirm dialog with the invite; success shows a
        // toast under code 91.
        new InvitePatientRequest(this, this, this, data).execute();
    }

    @Override
    public void onResult(Object data, int resultCode, BaseApiRequest request) {
        switch (resultCode) {
            case 10:
                // Besides filling the views, the summary is kept for the phone, hospital and
                // messaging actions.
                patientInfo = (PatientSummary) data;
                ((TextView) findViewById(R.id.text_title_id)).setText(patientInfo.getName());
                ((TextView) findViewById(R.id.name_id)).setText(patientInfo.getName());
                findViewById(R.id.phone_id).setOnClickListener(this);
                ((TextView) findViewById(R.id.phone_id)).setText(patientInfo.getMobile());
                ((TextView) findViewById(R.id.in_hospital_date_id)).setText(patientInfo.getInHospitalDate());
                break;
            case 91:
                showToastRes(R.string.invite_success);
                break;
            case 101:
                // The cast relies on this code coming from the RegisterStatusRequest started in
                // onClick.
                RegisterStatusRequest isRegisterRequest = (RegisterStatusRequest) request;
                switch (isRegisterRequest.getRegisterStatus()) {
                    // Status 0 opens the message fragment with the patient's mobile; if the card
                    // has not loaded yet, nothing happens.
                    case 0:
                        if (patientInfo == null) {
                            break;
                        }
                        new SendMsgToDoctorFragment().show2(getSupportFragmentManager(), null, patientInfo.getMobile());
                        break;
                    case 1:
                        // Status 1 opens the full patient card for the id the server returned.
                        // This screen then closes, so back navigation skips it. Other statuses are
                        // ignored.
                        PatientCardActivity.start(this, isRegisterRequest.getPatientId());
                        finish();
                        break;
                }
                break;
            case 110:
                Analytics.onEvent(this, "patient_created_details", "delete_patient_succeeded");

                // RESULT_OK tells the caller that the patient was removed.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
