/*
 * Confirmation dialog that prompts the doctor to add a patient. It registers itself as its own
 * confirm listener in onAttach. Confirming logs an event and opens AddPatientActivity, and
 * cancelling logs a cancel event. The message is set to 15sp and left-aligned, and the confirm
 * button gets its own label once the view exists. Subclasses reuse this layout and override the
 * confirm and cancel handlers.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.AddPatientActivity;
import com.lanmelix.mobdoc.tracking.Analytics;

public class AddPtnDlgFragment extends SimpleDialogFragment<Void> implements BaseChoiceDialog.ConfirmListener<Void> {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set in onAttach so the listener is registered again whenever the fragment is
        // re-attached, including after recreation.
        setOnConfirmListener(this);
    }

    @Override
    protected void createChoiceContent(FrameLayout container, LayoutInflater inflater) {
        super.createChoiceContent(container, inflater);
        TextView contentView = (TextView) container.findViewById(R.id.common_dialog_content_id);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        contentView.setText(R.string.add_patient_hint);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is null if no view was created, in which case the button keeps its default
        // label.
        View view = getView();
        if (view != null) {

            TextView textView = (TextView) view.findViewById(R.id.common_confirm_id);
            textView.setText(R.string.go_ahead_add_patient);
        }
    }

    @Override
    public void onConfirm(Void item) {
        Analytics.logTypedEvent(getActivity(), 1, "goto_add_patient_method");
        startActivity(new Intent(getActivity(), AddPatientActivity.class));
    }

    @Override
    public void onCancelled() {
        Analytics.logTypedEvent(getActivity(), 1, "add_patient_cancel");
    }
}
