/*
 * A dialog that shows a notice text and, on confirm, opens AddPatientActivity with the mobile
 * number it was created with. The base dialog builds the content first, and this subclass then
 * restyles and fills its text view.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.AddPatientActivity;

public class AddPtnWithMobileFragment extends AddPtnDlgFragment {

    private String mobile;

    public static AddPtnWithMobileFragment newInstance(String content, String mobile) {
        Bundle args = new Bundle();
        args.putString("extra_notice_text", content);
        args.putString("extra_mobile", mobile);
        AddPtnWithMobileFragment fragment = new AddPtnWithMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createChoiceContent(FrameLayout contentLayout, LayoutInflater inflater) {
        // The content text view must exist after the base call, because it is looked up right
        // after.
        super.createChoiceContent(contentLayout, inflater);
        TextView contentText = (TextView) contentLayout.findViewById(R.id.common_dialog_content_id);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        Bundle args = getArguments();
        if (args != null) {
            String content = args.getString("extra_notice_text");
            // The mobile is captured here, so onConfirm sees it only after content was created
            // with arguments; a missing key gives an empty string.
            mobile = args.getString("extra_mobile", "");
            contentText.setText(content);
        }
    }

    @Override
    public void onConfirm(Void data) {
        AddPatientActivity.start(getActivity(), mobile);
    }
}
