/*
 * Shows a locally stored patient card and lets the doctor accept or decline that patient's
 * application. The card is looked up by the "id" intent extra, and the two buttons send an agree
 * or reject request whose outcome comes back to onResult. There, state 109 chains a patient info
 * request, state 13 replaces this screen with the patient info screen, and state 112 shows a toast
 * and closes. Every result first sets RESULT_OK with the patient id, so the caller learns which
 * patient was handled.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Card;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.AgreeApplyRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.PatientInfoRequest;
import com.lanmelix.mobdoc.doc.request.RejectApplyRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_patient_desc)
public class NewPatientInfoActivity extends LoadingActivity implements View.OnClickListener, ResponseListener<Object> {

    /**
     * Read from the "id" extra, 0 when absent, and reused by every request and by the result
     * intent.
     */
    private int patientId;

    /**
     * Puts the id under "id", the key initViews reads back.
     */
    public static Intent newIntent(Context context, int id) {
        return new Intent(context, NewPatientInfoActivity.class).putExtra("id", id);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.new_patient_info_layout);

        // set listeners
        findViewById(R.id.add_friend_id).setOnClickListener(this);
        findViewById(R.id.ignore_id).setOnClickListener(this);

        patientId = getIntent().getIntExtra("id", 0);
        // initViews expects a stored card for this id, because every view below is filled from it.
        Card card = DbHelper.getInstance().getCard(patientId);

        // set avatar
        ImageView imageHead = (ImageView) findViewById(R.id.avatar_id);
        ImageLoader.getInstance().displayImage(card.getAvatarUrl(), imageHead);

        TextView nameView = (TextView) findViewById(R.id.name_id);
        nameView.setText(card.getName());

        TextView diseaseView = (TextView) findViewById(R.id.disease_id);
        diseaseView.setText(card.getDiseaseName());

        TextView dateView = (TextView) findViewById(R.id.disease_date);
        dateView.setText(card.getDiseaseDate());

        TextView descView = (TextView) findViewById(R.id.disease_desc);
        descView.setText(card.getDiseaseDesc());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_friend_id:
                // Both requests carry the same patient id, and their outcome arrives in onResult
                // with a state code.
                new AgreeApplyRequest(patientId, this, this, this).execute();
                break;
            case R.id.ignore_id:
                new RejectApplyRequest(patientId, this, this, this).execute();
                break;
        }
    }

    @Override
    public void onResult(Object obj, int state, BaseApiRequest request) {

        // The result is set before the switch, so the caller receives RESULT_OK with "patient_id"
        // for any state, including ones that leave this screen open.
        Intent intent = new Intent();
        intent.putExtra("patient_id", patientId);
        setResult(Activity.RESULT_OK, intent);

        switch (state) {
            case 109:
                Analytics.trackEvent(this, "new_patients_patient_Info", "goto_patientInfo");
                // State 109 keeps the screen open and starts a follow-up request whose outcome
                // re-enters this method, normally as state 13.
                new PatientInfoRequest(patientId, this, this, this).execute();
                break;
            case 112:
                Analytics.trackEvent(this, "new_patients_patient_Info", "new_patients_add_cancel");
                showToastRes(R.string.reject_patient_toast);
                finish();
                break;
            case 13:
                // The patient info screen is started before finish, so it takes this screen's
                // place in the back stack.
                startActivity(PtnInfoActivity.createIntent(this, patientId));
                finish();
                break;
        }
    }
}
