/*
 * Confirmation dialog that reuses the parent dialog's view and replaces its content text with the
 * confirm-delete string.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

/**
 * 删除确认对话框fragment<br/>
 */
public class ComDelFragment<T> extends SimpleDialogFragment<T> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent view must contain a TextView with common_dialog_content_id, or the next line
        // fails.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.common_dialog_content_id)).setText(R.string.common_confirm_delete);
        return view;
    }
}
