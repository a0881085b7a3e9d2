/*
 * A confirmation dialog whose message comes from the hint argument, falling back to the
 * common_confirm_delete string; the buttons and their handling come from SimpleDialogFragment.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

/**
 * 删除的对话框
 */
public class DelFragment extends SimpleDialogFragment<Void>{
    /**
     * The hint is kept in the arguments bundle, so the fragment manager restores it when it
     * recreates the fragment.
     */
    public static DelFragment newInstance(String hint) {
        DelFragment fragment = new DelFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("hint", hint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may return no view; the message is set only when a view exists.
        if(view != null) {
            Bundle bundle = getArguments();
            // The fallback applies when there are no arguments, or when the hint key is missing or
            // holds null.
            String hint = bundle == null ? getString(R.string.common_confirm_delete) :
                    bundle.getString("hint", getString(R.string.common_confirm_delete));
            ((TextView) view.findViewById(R.id.common_dialog_content_id)).setText(hint);
        }
        return view;
    }
}
