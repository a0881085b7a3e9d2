/*
 * Confirmation dialog that prompts the user to get verified. It reuses the dialog view built by
 * SimpleDialogFragment and only replaces the confirm, cancel and message texts.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

public class VerifyFragment extends SimpleDialogFragment<Void> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base view has to exist first, because all three text views are looked up inside it.
		View contentView = super.onCreateView(inflater, container, savedInstanceState);

		TextView confirm = (TextView) contentView.findViewById(R.id.common_confirm_id);
		confirm.setText(R.string.to_verify);

		TextView cancel = (TextView) contentView.findViewById(R.id.common_cancel_id);
		cancel.setText(R.string.common_cancel);

		TextView message = (TextView) contentView.findViewById(R.id.common_dialog_content_id);
		message.setText(R.string.to_verify_tips);

		return contentView;
	}

}
