/*
 * Lets a doctor type a patient's phone number on an on-screen number pad and send that patient a
 * message. The pad writes into the phone field and calls onKeyDone when finished. There the number
 * is validated, and SendMessageTask is started with the progress and dialog hosts taken from the
 * activity in onAttach. Success and invalid input are each tracked as events and reported with a
 * toast.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanmelix.mobdoc.analytics.EventTracker;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.request.ApiCallback;
import com.lanmelix.mobdoc.doc.request.ApiResponse;
import com.lanmelix.mobdoc.doc.request.DialogHost;
import com.lanmelix.mobdoc.doc.request.ProgressHost;
import com.lanmelix.mobdoc.doc.request.SendMessageTask;
import com.lanmelix.mobdoc.doc.widget.NumKeyboardView;

import java.util.regex.Pattern;

public class AddPntPhoneNumFragment extends BaseFragment implements ApiCallback<Void>, NumKeyboardView.OnKeyDoneListener {
    private ProgressHost progressHost;
    private DialogHost dialogHost;
    private EditText phoneEdit;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.add_note_menu_layout, container, false);
        NumKeyboardView numKeyboardView = (NumKeyboardView) view.findViewById(R.id.num_key_board_view_id);
        phoneEdit = (EditText) view.findViewById(R.id.add_patient_phone_edit_id);
        // The 11-character limit matches the 11 digits the validation pattern below requires.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // The pad types into this field, and its done key triggers onKeyDone on this fragment.
        numKeyboardView.setEditText(phoneEdit);
        numKeyboardView.setOnKeyDoneListener(this);
        return view;
    }

    @Override
    public void onKeyDone() {
        final String phone = phoneEdit.getText().toString().trim();
        // Same rule as elsewhere: 11 digits starting with 1, such as "13800000000".
        if (!Pattern.matches("^1[0-9][0-9]{9}$", phone)) {
            EventTracker.track(getActivity(), "QRcode", "send_message2patient_failure");
            showToast(getString(R.string.wrong_phone_num_input));
        } else {
            // Either host may be null if the activity does not implement that interface.
            new SendMessageTask(dialogHost, progressHost, this, phone).execute();
        }
    }

    @Override
    public void onApiResult(Void result, int id, ApiResponse response) {
        EventTracker.track(getActivity(), "QRcode", "send_message2patient_success");
        showToast(getString(R.string.send_phone_message_success));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each host is taken only when the activity implements its interface; otherwise the field
        // keeps its previous value.
        if (getActivity() instanceof ProgressHost) {
            progressHost = (ProgressHost) getActivity();
        }
        if (getActivity() instanceof DialogHost) {
            dialogHost = (DialogHost) getActivity();
        }
    }

}
