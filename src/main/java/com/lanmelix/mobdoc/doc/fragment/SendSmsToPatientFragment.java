/*
 * Confirm dialog asking whether to send an SMS, with centered 15sp text. A host activity that
 * implements ConfirmListener or CancelListener receives the confirm or cancel outcome. onCancelled
 * forwards to cancelListener only when one was found at attach time.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

/**
 * 对话框:是否发送短信给患者
 * 
 */
public class SendSmsToPatientFragment extends SimpleDialogFragment<String> {

    /**
     * Public, and set at attach only if the activity implements CancelListener; while it is null,
     * onCancelled does nothing.
     */
    public BaseChoiceDialog.CancelListener cancelListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof BaseChoiceDialog.CancelListener) {
            cancelListener = (BaseChoiceDialog.CancelListener) activity;
        }

        if (activity instanceof BaseChoiceDialog.ConfirmListener) {
            setOnConfirmListener((BaseChoiceDialog.ConfirmListener) activity);
        }
    }

    @Override
    protected void createChoiceContent(FrameLayout contentContainer, LayoutInflater inflater) {
        super.createChoiceContent(contentContainer, inflater);
        TextView textView = (TextView)contentContainer.findViewById(R.id.common_dialog_content_id);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.notice_of_send_msg_to_doctor);
    }

    @Override
    public void onCancelled() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
