/*
 * Confirmation dialog for a consultation that has already been won. newInstance stores the Consult
 * in the arguments, and onCreateDialog names the patient. A positive click passes the Consult to
 * the hosting activity through OnConsultAcceptListener.
 */
package com.talmedor.doctor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.fragment.BaseQueueDialogFragment;
import com.talmedor.doctor.bean.Consult;

/**
 * 抢到问诊后的确认框：确认接诊后交给宿主去接受该问诊。
 */
public class AcceptConsultFragment extends BaseQueueDialogFragment implements DialogInterface.OnClickListener {

    /**
     * The hosting activity implements this callback to be told that the consultation was accepted.
     */
    public interface OnConsultAcceptListener {
        void onConsultJoin(Consult inquiry);
    }

    private OnConsultAcceptListener listener;

    public static AcceptConsultFragment newInstance(Consult inquiry) {
        AcceptConsultFragment fragment = new AcceptConsultFragment();
        Bundle args = new Bundle(1);
        args.putSerializable("inquiry", inquiry);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the interface leaves listener null, and then accepting does nothing
        // beyond closing the dialog.
        if (activity instanceof OnConsultAcceptListener) {
            listener = (OnConsultAcceptListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Consult inquiry = getInquiry();
        // Without a Consult the message shows no patient name.
        String name = inquiry == null ? "" : inquiry.getPatientName();
        return new AlertDialog.Builder(getActivity())
                .setTitle("接诊")
                .setMessage("已为您抢到" + name + "的问诊，是否立即接诊？")
                .setPositiveButton("接诊", this)
                .setNegativeButton("取消", this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Consult inquiry = getInquiry();
        // The negative button, a missing listener or a missing Consult all end with the dialog
        // simply dismissed.
        if (which == DialogInterface.BUTTON_POSITIVE && listener != null && inquiry != null) {
            listener.onConsultJoin(inquiry);
        }
    }

    private Consult getInquiry() {
        // Reading from the arguments on each call keeps the Consult across recreation, because
        // arguments are restored with the fragment.
        return getArguments() == null ? null : (Consult) getArguments().getSerializable("inquiry");
    }
}
