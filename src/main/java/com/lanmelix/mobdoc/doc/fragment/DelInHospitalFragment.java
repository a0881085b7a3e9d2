/*
 * A confirmation dialog for deleting an in-hospital entry. It reuses the parent layout, relabels
 * the confirm and cancel buttons, sets the message, and overrides only the cancel action.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

public class DelInHospitalFragment extends SimpleDialogFragment<Void> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView)view.findViewById(R.id.common_confirm_id)).setText(R.string.common_do);
        ((TextView)view.findViewById(R.id.common_cancel_id)).setText(R.string.common_not_do);
        ((TextView)view.findViewById(R.id.common_dialog_content_id)).setText(R.string.make_sure_delete_the_in_hospital);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cancel_id:
                // dismissAllowingStateLoss does not throw when the host's state has already been
                // saved, unlike dismiss.
                dismissAllowingStateLoss();
                break;
            default:
                // Every other click, including confirm, keeps the parent's handling.
                super.onClick(v);
        }
    }
}
