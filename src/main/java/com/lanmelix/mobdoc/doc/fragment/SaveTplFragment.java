/*
 * Asks whether to save a template, relabelling the shared dialog's buttons to save and not save.
 * Choosing not to save closes the dialog and finishes the host activity. Every other click goes to
 * SimpleDialogFragment's handling.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

public class SaveTplFragment extends SimpleDialogFragment<Void> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		TextView confirm = (TextView) root.findViewById(R.id.common_confirm_id);
		confirm.setText(R.string.common_save);
		
		TextView cancel = (TextView) root.findViewById(R.id.common_cancel_id);
		cancel.setText(R.string.common_not_save);
		
		TextView contentView = (TextView) root.findViewById(R.id.common_dialog_content_id);
		contentView.setText(R.string.common_confirm_save_template);

		return root;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_cancel_id:
				// Allows state loss because the activity is finished right after.
				dismissAllowingStateLoss();
				getActivity().finish();
				break;
			default:
				super.onClick(v);
				break;
		}
	}
}
