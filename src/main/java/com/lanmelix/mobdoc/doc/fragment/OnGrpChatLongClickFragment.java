/*
 * Group-chat long-press menu offering delete and copy for a message of type T. showFor keeps the
 * message, and onCreateView wires both buttons with copy hidden. onActivityCreated then shows copy
 * for TXT and SYSTEM messages only. A tap dismisses the dialog and then passes the same message to
 * the matching listener, if one is set.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.bean.MessageType;

public class OnGrpChatLongClickFragment<T extends ScheduleItem> extends
		DialogFragment implements OnClickListener {
	/**
	 * Generic, so listeners receive the caller's own ScheduleItem subtype without casting.
	 */
	public interface GroupDeleteListener<T> {
		void onDelete(T message);
	}

	public interface GroupCopyListener<T> {
		void onCopy(T message);
	}

	private GroupDeleteListener<T> deleteListener;

	private GroupCopyListener<T> copyListener;

	private View contentView;

	private T message;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		int style = STYLE_NO_FRAME;
		int theme = android.R.style.Theme_Holo_Light_Dialog;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.long_click_layout_group, null);
		contentView.findViewById(R.id.common_delete_id).setOnClickListener(this);
		contentView.findViewById(R.id.common_copy_id).setOnClickListener(this);
		contentView.findViewById(R.id.common_copy_id).setVisibility(View.GONE);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A null message, or any other source such as IMG, leaves copy hidden. Delete is always
		// shown.
		if (this.message != null
				&& (this.message.getSource() == MessageType.TXT || this.message
						.getSource() == MessageType.SYSTEM)) {
			contentView.findViewById(R.id.common_copy_id).setVisibility(
					View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the dialog closes whatever the listener does.
		dismiss();
		switch (v.getId()) {
		case R.id.common_copy_id:
			if (this.copyListener != null)
				this.copyListener.onCopy(this.message);
			break;
		case R.id.common_delete_id:
			if (this.deleteListener != null)
				this.deleteListener.onDelete(this.message);
			break;
		}
	}

	/**
	 * Use this instead of show, because it stores the message that the buttons act on.
	 */
	public void showFor(FragmentManager fm, String tag, T fuMessage) {
		this.message = fuMessage;
		super.show(fm, tag);
	}

	public void setDeleteListener(GroupDeleteListener<T> deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setCopyListener(GroupCopyListener<T> copyListener) {
		this.copyListener = copyListener;
	}

}
