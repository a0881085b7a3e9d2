/*
 * A choice dialog typed with Appointment whose content is a single centred message built in code
 * rather than inflated from a layout. The surrounding dialog and its actions come from
 * BaseChoiceDialog.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Appointment;

/**
 * 删除已预约患者的对话框
 */
public class DeleteInHospitalFragment extends BaseChoiceDialog<Appointment> {
    @Override
    protected void createChoiceContent(FrameLayout action, LayoutInflater inflater) {
        TextView view = new TextView(action.getContext());
        view.setText(R.string.confirm_delete_patient_subscribe);
        // 15dp is converted to pixels and applied on every side, so the spacing scales with screen
        // density.
        int padding = getAppManager().dpToPx(15);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ContextCompat.getColor(action.getContext(),R.color.common_text_color));
        // Text size is given in sp, so it follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        // The message fills the width of the action frame, and its height wraps the text.
        action.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }
}
