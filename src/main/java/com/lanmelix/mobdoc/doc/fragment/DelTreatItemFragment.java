/*
 * A confirmation dialog typed with TreatmentItem that keeps SimpleDialogFragment's layout and
 * handling and only sets the message to the common_confirm_delete string.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

/**
 * 删除治疗项目的对话框
 */
public class DelTreatItemFragment extends SimpleDialogFragment<TreatmentItem> {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The message view is looked up in the layout the parent returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.common_dialog_content_id)).setText(R.string.common_confirm_delete);
        return view;
    }
}
