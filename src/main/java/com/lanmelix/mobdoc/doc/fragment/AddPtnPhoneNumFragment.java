/*
 * Collects a patient's mobile number on a custom numeric keyboard and sends a message request to
 * it when the keyboard's done key is pressed. The number can be prefilled from arguments. The host
 * activity supplies the patient and error-listener roles, which are captured in onAttach.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanmelix.mobdoc.analytics.AnalyticsTracker;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.request.ErrorListener;
import com.lanmelix.mobdoc.doc.request.PatientHost;
import com.lanmelix.mobdoc.doc.request.RequestError;
import com.lanmelix.mobdoc.doc.request.ResponseCallback;
import com.lanmelix.mobdoc.doc.request.SendMessageRequest;
import com.lanmelix.mobdoc.doc.widget.NumKeyboardView;

import java.util.regex.Pattern;

/**
 * @说明 视图.
 */
public class AddPtnPhoneNumFragment extends BaseFragment implements ResponseCallback<Void>, NumKeyboardView.OnKeyDoneListener {
    /**
     * Set in onAttach only if the activity implements the interface; otherwise it stays null and
     * is passed to the request as it is.
     */
    private ErrorListener requestHost;
    private PatientHost patientHost;

    private EditText phoneEdit;

    /**
     * Stores tel under extra_mobile so createView can prefill the field.
     */
    public static AddPtnPhoneNumFragment newInstance(String tel) {
        AddPtnPhoneNumFragment fragment = new AddPtnPhoneNumFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_mobile", tel);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.add_pnt_phone_num_layout, container, false);

        NumKeyboardView keyboardView = (NumKeyboardView) mainView.findViewById(R.id.NumKeyboardView);
        phoneEdit = (EditText) mainView.findViewById(R.id.telephone_id);
        // Caps input at 11 characters, the length the done-key check requires.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        Bundle args = getArguments();
        if (args != null) {
            // A missing key prefills empty text.
            String telephone = args.getString("extra_mobile", "");
            phoneEdit.setText(telephone);
        }

        // Keyboard keys are routed into this field, and the done key calls onKeyDone.
        keyboardView.setEditText(phoneEdit);
        keyboardView.setOnKeyDoneListener(this);

        return mainView;
    }

    @Override
    public void onKeyDone() {
        final String phoneNum = phoneEdit.getText().toString().trim();
        // The trimmed text must be 1 followed by exactly ten digits, 11 in all. For example, a
        // 10-digit entry or one starting with 2 fails, which logs the failure event and shows a
        // toast without sending.
        if (!Pattern.matches("^1[0-9][0-9]{9}$", phoneNum)) {
            AnalyticsTracker.trackEvent(getActivity(),"QRcode","send_message2patient_failure");
            showToast(getString(R.string.telephone_format_invalid));
        } else {
            // Success is reported to onRequestSucceeded, which logs the event and shows a toast.
            SendMessageRequest request = new SendMessageRequest(requestHost, patientHost, this, phoneNum);
            request.execute();
        }
    }

    @Override
    public void onRequestSucceeded(Void aVoid, int resultId, RequestError detail) {
        AnalyticsTracker.trackEvent(getActivity(),"QRcode","send_message2patient_success");
        showToast(getString(R.string.common_send_success));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (getActivity() instanceof PatientHost) {
            patientHost = (PatientHost) getActivity();
        }

        if (getActivity() instanceof ErrorListener) {
            requestHost = (ErrorListener) getActivity();
        }
    }
}
