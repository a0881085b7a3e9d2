/*
 * Queued dialog that invites a doctor without a record to register. The title, message and
 * positive label come from overridable methods, and the positive button calls goToResend.
 */
package com.talmedor.doctor.concrete.record;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.fragment.BaseQueueDialogFragment;

/**
 * 处方审核入驻提示：还未入驻时邀请立即入驻（提交备案资料）。
 */
public class RecordHospitalFragment extends BaseQueueDialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                .setMessage(getMessage())
                .setPositiveButton(getActionText(), this)
                .setNegativeButton("以后再说", this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button only dismisses the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            goToResend();
        }
    }

    /**
     * 打开提交备案资料的页面；入驻失败时子类改为重新提交。
     */
    protected void goToResend() {
        startActivity(new Intent(getContext(), SendHospRecordActivity.class));
    }

    /**
     * These three texts are read when the dialog is built, so subclasses change the wording by
     * overriding them.
     */
    protected String getTitle() {
        return "处方审核";
    }

    protected String getMessage() {
        return "您还未入驻，入驻后即可为患者审核处方";
    }

    protected String getActionText() {
        return "立即入驻";
    }
}
