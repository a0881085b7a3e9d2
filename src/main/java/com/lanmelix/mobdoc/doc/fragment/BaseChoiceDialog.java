/*
 * Dialog shell with confirm and cancel buttons around a container that subclasses fill in
 * createChoiceContent. A value of type T is held from show2 or setValue and passed unchanged to
 * the ConfirmListener when confirm is tapped. Tapping cancel or the outer layout dismisses the
 * dialog and calls the onCancelled hook.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmelix.mobdoc.doc.R;

public abstract class BaseChoiceDialog<T> extends BaseDialogFragment implements View.OnClickListener {

    private ConfirmListener<T> confirmListener;
    private T value;

    public static interface ConfirmListener<T> {
        public void onConfirm(T value);
    }

    public static interface CancelListener {
        public void onCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.base_dialog_choice_layout, null);

        layout.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        layout.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        layout.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        FrameLayout container2 = (FrameLayout) layout.findViewById(R.id.container_id);
        // Runs inside onCreateView, so a subclass's views exist by the time the dialog view is
        // returned.
        createChoiceContent(container2, inflater);
        return layout;
    }

    protected abstract void createChoiceContent(FrameLayout container, LayoutInflater inflater);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_linear_layout_id:
            case R.id.common_cancel_id:
                // dismissAllowingStateLoss still closes the dialog when the host has already saved
                // its state.
                dismissAllowingStateLoss();
                onCancelled();
                break;
            case R.id.common_confirm_id:
                // Dismisses first and reports afterwards; the value is null if neither show2 nor
                // setValue ran.
                dismissAllowingStateLoss();
                if (confirmListener != null) {
                    confirmListener.onConfirm(value);
                }
                break;
        }
    }

    public void onCancelled() {

    }

    public void show2(FragmentManager manager, String tag, T value) {
        // Stored before showing, so it is already in place when confirm is tapped.
        this.value = value;
        super.show(manager, tag);
    }

    public void setOnConfirmListener(ConfirmListener<T> confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
