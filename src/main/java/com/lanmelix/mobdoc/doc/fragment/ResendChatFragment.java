/*
 * Reuses the generic two-button dialog, typed on ScheduleItem, and only swaps its message for the
 * resend prompt after the parent inflates the view. Button handling comes from
 * SimpleDialogFragment unchanged.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;

public class ResendChatFragment extends SimpleDialogFragment<ScheduleItem> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		TextView contentView = (TextView) root.findViewById(R.id.common_dialog_content_id);
		contentView.setText(R.string.resend_this_chat_item);
		return root;
	}
	
}
