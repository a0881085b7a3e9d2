/*
 * Finds a patient by mobile number, then adds them, invites them, or opens a chat with them. The
 * search sends PatientFindMobileRequest with this activity as DataConsumer, and accept passes the
 * list to showPatients, which looks only at the first record. Depending on that record's status,
 * it either opens an invite dialog, whose confirmed number reaches onConfirm and
 * InvitePatientRequest, or shows a patient card whose add button posts AddPatientRequest. onResult
 * then marks the card as added and opens the chat.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.PatientRecord2;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.SendMsgToDoctorFragment;
import com.lanmelix.mobdoc.doc.request.PatientFindMobileRequest;
import com.lanmelix.mobdoc.doc.request.InvitePatientRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.AddPatientRequest;

import java.util.List;
import java.util.regex.Pattern;

/**
 * <p/>添加手机注册信息的用户
 */
@HandleTitleBar(titleRes = R.string.title_add_patient, showCancel = true)
public class AddPtnFromMobileActivity extends LoadingActivity implements TextWatcher, View.OnClickListener, BaseChoiceDialog
        .ConfirmListener<String>,DataConsumer, ResponseListener<Object>{

    private EditText phoneInput;
    private View clearButton,patientContainer;
    /**
     * Both views are set only by showPatients when it shows a card. onResult for the add code
     * reads the add button's tag, which relies on the button only becoming clickable after that.
     */
    private TextView addButton;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.add_patient_from_mobile_layout);
        phoneInput = (EditText) findViewById(R.id.common_edit_text_id);
        // The 11-character limit matches the search pattern below, so a valid number fills the
        // field exactly.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.addTextChangedListener(this);
        clearButton = findViewById(R.id.common_delete_id);
        clearButton.setOnClickListener(this);
        findViewById(R.id.common_search_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PatientRecord2 patient;
        switch (v.getId()) {
            case R.id.common_delete_id:
                phoneInput.setText("");
                break;
            case R.id.common_search_id:
                Analytics.onEvent(this, "add_patient_by_phone_num", "phone_num_add_search");
                String phoneNumber = phoneInput.getText().toString().trim();
                // The number must be 11 digits starting with 1. Anything else shakes the field,
                // focuses it and shows a toast without searching.
                if (!Pattern.matches("^1[0-9][0-9]{9}$", phoneNumber)) {
                    phoneInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                    phoneInput.requestFocus();
                    showToast(getString(R.string.wrong_phone_num_input));
                    break;
                }
                PatientFindMobileRequest request = new PatientFindMobileRequest(phoneNumber);
                // The cast selects the DataConsumer overload of addListener, so the search result
                // arrives in accept rather than onResult.
                request.addListener((DataConsumer) this);
                request.execute();
                break;
            case R.id.common_add_id:
                patient = (PatientRecord2) v.getTag();
                // Status 3 is treated as already added, matching the has-added label, so tapping
                // the button does nothing for such a patient.
                if (patient == null || patient.getStatus() == 3) break;
                new AddPatientRequest(this,this,this,patient.getId()).execute();
                Analytics.onEvent(this, "add_patient_by_phone_num","click_phone_num_add");
                break;
            case R.id.patient_container_id:
                patient = (PatientRecord2) v.getTag();
                if (patient == null) break;
                // Tapping the card opens the chat only for status 3; in any other state the
                // container carries no patient tag.
                if (patient.getStatus() == 3){
                    ChatActivity.startNewTask(this, patient.getId());
                    Analytics.onEvent(this, "add_patient_by_phone_num", "phone_num_added_goto_comm_details");
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is shown only while the field has text.
        clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onResult(Object result, int code, BaseApiRequest request) {
        switch (code){
            // Code 92 follows a successful add. The patient moves from the add button's tag to the
            // container's tag with status 3, so later taps on the card open the chat and the
            // button no longer responds.
            case 92:
                Analytics.onEvent(this, "add_patient_by_phone_num","phone_num_add_notice_confirm_message_sent");
                PatientRecord2 patient = (PatientRecord2) addButton.getTag();
                if(patient != null){
                    addButton.setText(R.string.common_has_add);
                    patient.setStatus(3);
                    addButton.setTag(patient);
                    addButton.setClickable(false);
                    patientContainer.setTag(patient);
                    patientContainer.setOnClickListener(this);
                }
                ChatActivity.startNewTask(this, patient.getId());
                break;

            // Code 91 follows a sent invite and only shows a toast.
            case 91:
                showToastRes(R.string.invite_success);
                break;
        }
    }

    @Override
    public void onConfirm(String phoneNumber) {
        Analytics.onEvent(this, "add_patient_by_phone_num","phone_num_add_notice_confirm");
        // The invite goes to the number handed over by the confirm callback; the input field is
        // not read again.
        InvitePatientRequest request = new InvitePatientRequest(this,this, this, phoneNumber);
        request.execute();
    }

    @Override
    public void accept(Object result) {
        // The search delivers its result here, and it is cast without a check to a list of
        // PatientRecord2.
        showPatients((List<PatientRecord2>) result);
    }

    public void showPatients(List<PatientRecord2> patients) {
        // An empty or null result shows nothing and leaves any earlier card as it was.
        if (patients == null || patients.isEmpty()) {
            return;
        }
        PatientRecord2 patient = patients.get(0);
        int patientStatus = patient.getStatus();
        // Status 1 opens the invite dialog with the typed number instead of showing a card.
        if (patientStatus == 1) {
            String phoneNumber = phoneInput.getText().toString().trim();
            SendMsgToDoctorFragment dialogFragment = new SendMsgToDoctorFragment();
            dialogFragment.show2(getSupportFragmentManager(), null, phoneNumber);
        } else {
            findViewById(R.id.patient_container_id).setVisibility(View.VISIBLE);
            ImageView headerImage = (ImageView) findViewById(R.id.patient_avatar_id);
            ImageLoader.getInstance().displayImage(patient.getAvatar(), headerImage, AppManager.getImageOptions());
            ((TextView) findViewById(R.id.patient_name_id)).setText(patient.getName());
            TextView diseaseNameTV = (TextView) findViewById(R.id.disease_name_tv_id);
            diseaseNameTV.setText(patient.getDiseaseName());
            addButton = (TextView) findViewById(R.id.common_add_id);
            addButton.setText(patientStatus == 3 ? R.string.common_has_add : R.string.common_add);
            patientContainer = findViewById(R.id.patient_container_id);
            // Exactly one of the two views holds the patient: the container for status 3, the add
            // button otherwise. onClick reads the patient from whichever view was tapped.
            if (patientStatus == 3) {
                patientContainer.setOnClickListener(this);
                patientContainer.setTag(patient);
                addButton.setTag(null);
            } else {
                addButton.setOnClickListener(this);
                addButton.setTag(patient);
                patientContainer.setTag(null);
            }
        }
    }
}
