/*
 * Variant of the add-patient prompt that shows caller-supplied text and, on confirm, opens the
 * request screen for a given patient. newInstance packs the text and patient id into arguments.
 * createChoiceContent reads them back, so patientId is only set once the content has been built.
 * onConfirm starts the screen from the host activity with request code 10001, so the activity
 * receives the result.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.AddPtnReqActivity;
import com.lanmelix.mobdoc.tracking.Analytics;

public class AddPatientFragment extends AddPtnDlgFragment {

    //患者ID
    private int patientId;

    public static AddPatientFragment newInstance(String contentText, int ptnId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_notice_text", contentText);
        bundle.putInt("patient_id", ptnId);
        AddPatientFragment fragment = new AddPatientFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void createChoiceContent(FrameLayout container, LayoutInflater inflater) {
        // The base content sets its own hint text; this override replaces it with the argument
        // text below.
        super.createChoiceContent(container, inflater);
        TextView contentView = (TextView) container.findViewById(R.id.common_dialog_content_id);

        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        Bundle bundle = getArguments();
        // Without arguments, patientId stays 0 and the base hint text remains.
        if (bundle != null) {
            patientId = bundle.getInt("patient_id", 0);
            contentView.setText(bundle.getString("extra_notice_text"));
        }
    }

    @Override
    public void onConfirm(Void item) {
        //前往发送请求的界面
        if (getActivity() != null)
            getActivity().startActivityForResult(AddPtnReqActivity.createIntent(getActivity(), patientId), 10001);
    }

    @Override
    public void onCancelled() {
        // Logged as a type-2 event, unlike the type-1 cancel in the parent class.
        Analytics.logTypedEvent(getActivity(), 2, "collaboration_member_add_patient_cancel");
    }
}
