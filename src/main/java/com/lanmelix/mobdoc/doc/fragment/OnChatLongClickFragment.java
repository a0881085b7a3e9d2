/*
 * Long-press menu dialog for a chat message, with add, delete and copy actions. showFor stores the
 * message before showing. onCreateView inflates the buttons with add shown and copy hidden, and
 * onActivityCreated then adjusts both based on the message. A tap dismisses the dialog first and
 * then hands the message to the matching listener, if one was set.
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

public class OnChatLongClickFragment extends DialogFragment implements
		OnClickListener {
	public interface AddListener {
		void onAdd(ScheduleItem message);
	}

	public interface DeleteListener {
		void onDelete(ScheduleItem message);
	}

	public interface CopyListener {
		void onCopy(ScheduleItem message);
	}

	private AddListener addListener;
	private DeleteListener deleteListener;
	private CopyListener copyListener;
	private View contentView;

	private ScheduleItem message;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set in onAttach so the frameless style is in place before the dialog is created.
		int style = STYLE_NO_FRAME;
		int theme = android.R.style.Theme_Holo_Light_Dialog;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.long_click_layout, null);
		contentView.findViewById(R.id.common_add_id).setOnClickListener(this);
		contentView.findViewById(R.id.common_add_id).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.common_delete_id).setOnClickListener(this);
		contentView.findViewById(R.id.common_copy_id).setOnClickListener(this);
		contentView.findViewById(R.id.common_copy_id).setVisibility(View.GONE);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so contentView exists. With no message, the default button
		// states stay.
		if (message != null) {
			// Add is hidden when the subject or user id is 21, or when the source is anything
			// other than TXT, IMG or AUDIO. For example, an IMG message with both ids 5 keeps add
			// visible.
			if (message.getSubjectId() == 21
					|| message.getUserId() == 21
					|| !(message.getSource() == MessageType.TXT
					|| message.getSource() == MessageType.IMG || message
					.getSource() == MessageType.AUDIO)) {
				contentView.findViewById(R.id.common_add_id).setVisibility(
						View.GONE);
			}
			// Copy appears only for TXT, SYSTEM and EDUCATION. An IMG message keeps it hidden,
			// while an EDUCATION message shows copy but loses add.
			if (message.getSource() == MessageType.TXT
					|| message.getSource() == MessageType.SYSTEM || message.getSource() == MessageType.EDUCATION) {
				contentView.findViewById(R.id.common_copy_id).setVisibility(
						View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dismissing before dispatch closes the menu even when no listener is set for the tapped
		// action.
		dismiss();
		switch (v.getId()) {
		case R.id.common_add_id:
			if (addListener != null)
				addListener.onAdd(message);
			break;
		case R.id.common_copy_id:
			if (copyListener != null)
				copyListener.onCopy(message);
			break;
		case R.id.common_delete_id:
			if (deleteListener != null)
				deleteListener.onDelete(message);
			break;
		}
	}

	public void showFor(FragmentManager fm, String tag, ScheduleItem message) {
		this.message = message;
		super.show(fm, tag);
	}

	public void setAddListener(AddListener addListener) {
		this.addListener = addListener;
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setCopyListener(CopyListener copyListener) {
		this.copyListener = copyListener;
	}
}
