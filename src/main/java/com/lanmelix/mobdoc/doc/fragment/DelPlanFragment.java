/*
 * A confirmation dialog that keeps SimpleDialogFragment's layout, buttons and click handling and
 * only replaces the message with the ask_to_delete_plan string.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

/**
 * 删除方案的对话框
 */
public class DelPlanFragment extends SimpleDialogFragment<Void> {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view, so the content id must exist in its layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView)view.findViewById(R.id.common_dialog_content_id)).setText(R.string.ask_to_delete_plan);
        return view;
    }
}
