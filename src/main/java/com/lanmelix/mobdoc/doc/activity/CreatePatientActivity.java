/*
 * Form for adding a patient by name and mobile number. After local checks it sends a
 * CreatePatientRequest. Depending on the returned register status, it either closes with RESULT_OK
 * or first offers to text the patient through SendSmsToPatientFragment. Confirming that dialog
 * sends an invite; confirming or cancelling both close the screen with RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.SendSmsToPatientFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CreatePatientRequest;
import com.lanmelix.mobdoc.doc.request.InvitePatientRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.regex.Pattern;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_create_patient, rightTextRes = R.string.title_finish)
public class CreatePatientActivity extends LoadingActivity implements View.OnClickListener, BaseChoiceDialog.ConfirmListener<String>, BaseChoiceDialog.CancelListener, ResponseListener<Void> {
    private EditText nameEdit;
    private EditText phoneEdit;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.create_patient_layout);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.name_id);
        // Input is capped at 20 characters for the name and 11 for the phone, so these limits hold
        // before any check runs.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        phoneEdit = (EditText) findViewById(R.id.phone_id);
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                Analytics.trackEvent(this, "patient_create", "patient_create");
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToastRes(R.string.input_patient_name);
                    break;
                }

                String phone = phoneEdit.getText().toString().trim();
                // The number must be exactly 11 digits starting with 1. For example, 13800000000
                // passes, while a 10-digit number or one starting with 2 fails.
                if (!Pattern.matches("^1[0-9][0-9]{9}$", phone)) {
                    showToast(getString(R.string.wrong_phone_num_input));
                    break;
                }

                new CreatePatientRequest(this, this, this, name, phone).execute();
                break;
        }
    }

    @Override
    public void onResult(Void param, int statusCode, BaseApiRequest clazz) {
        switch (statusCode) {
            // Status 100 means the patient was created. A non-zero register status closes the
            // screen at once. Zero keeps it open and offers to text the created mobile number.
            case 100:
                Analytics.trackEvent(this, "patient_create", "patient_created");
                if (((CreatePatientRequest) clazz).getRegisterStatus() != 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new SendSmsToPatientFragment().show2(getSupportFragmentManager(), null, ((CreatePatientRequest) clazz).getMobile());
                }
                break;
            // Status 91 only shows the invite success toast; the screen stays open.
            case 91:
                showToastRes(R.string.invite_success);
                break;
        }
    }

    @Override
    public void onConfirm(String phone) {
        new InvitePatientRequest(this, phone).execute();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancel() {
        setResult(RESULT_OK);
        finish();
    }
}
