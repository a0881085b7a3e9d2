/*
 * Queued dialog with one message and one confirm button. newInstance fills plain fields with the
 * content, the button text and an optional listener, and onCreateView reads them once. A tap on
 * the button closes the dialog and then tells the listener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

/**
 * This dialog fragment is used to show single button tip.
 */
public class SingleChoiceFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    private String confirmText;
    private String content;
    private OnConfirmListener listener;

    /**
     * Leaves the listener null, so confirming only closes the dialog.
     */
    public static SingleChoiceFragment newInstance(String content, String confirmText) {
        return newInstance(content, confirmText, null);
    }

    public static SingleChoiceFragment newInstance(String content, String confirmText, OnConfirmListener listener) {
        SingleChoiceFragment singleChoiceFragment = new SingleChoiceFragment();
        singleChoiceFragment.setContent(content);
        singleChoiceFragment.setConfirmText(confirmText);
        singleChoiceFragment.setOnConfirmListener(listener);

        return singleChoiceFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.single_choice_layout, null);
        ((TextView) rootView.findViewById(R.id.common_content_id)).setText(content == null ? "" : content);
        TextView confirmTextView = ((TextView) rootView.findViewById(R.id.common_confirm_id));
        confirmTextView.setText(confirmText == null ? getString(R.string.common_confirm) : confirmText);
        confirmTextView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_confirm_id:
                // Dismissing while allowing state loss lets the tap close the dialog even after
                // the host's state has been saved, where a plain dismiss would throw. The listener
                // is called after the dismiss.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public static interface OnConfirmListener {
        public void onConfirm();
    }
}
