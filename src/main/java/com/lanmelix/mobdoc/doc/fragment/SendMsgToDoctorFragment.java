/*
 * Confirm dialog that puts the send-SMS notice, centered at 15sp, into the content
 * SimpleDialogFragment builds. On attach, a host activity that implements ConfirmListener becomes
 * the confirm listener.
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
 * 发送短信到医生的对话框
 * 
 */
public class SendMsgToDoctorFragment extends SimpleDialogFragment<String> {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach, after any setOnConfirmListener made before showing, so the activity
        // replaces that listener.
        if (getActivity() instanceof BaseChoiceDialog.ConfirmListener) {
            setOnConfirmListener((BaseChoiceDialog.ConfirmListener) getActivity());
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
}
