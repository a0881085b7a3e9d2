/*
 * Choice dialog whose content is one text field and two titles, kept in protected fields for
 * subclasses. Confirm is handled here and never reaches BaseChoiceDialog, so the base
 * ConfirmListener is not called; the trimmed text goes to OnTextConfirmListener instead. Cancel
 * and taps on the outer layout still go through the base handling.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

public class BaseEditTextChoiceFragment extends BaseChoiceDialog<String> {

    protected EditText input;

    protected TextView title1;
    protected TextView title2;

    private OnTextConfirmListener listener;

    public interface OnTextConfirmListener {
        public void onConfirm(String value);
    }

    @Override
    protected void createChoiceContent(FrameLayout container, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.base_add_change_layout, null);
        input = (EditText) view.findViewById(R.id.common_edit_text_id);
        title1 = (TextView) view.findViewById(R.id.title_id_1);
        title2 = (TextView) view.findViewById(R.id.title_id_2);
        container.addView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests a visible soft keyboard when the dialog shows.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_confirm_id:
                // Input "  flu  " becomes "flu"; blank input such as "   " trims to empty, calls
                // onEmptyInput and leaves the dialog open.
                String content = input.getText() == null ? "" : input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    onEmptyInput();
                    return;
                }
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm(content);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Called on a confirm tap with empty input; by default it does nothing.
     */
    protected void onEmptyInput() {

    }

    public void setOnConfirmListener(OnTextConfirmListener listener) {
        this.listener = listener;
    }
}
