/*
 * A confirmation dialog typed with ChatMessage that keeps SimpleDialogFragment's layout and
 * handling and only sets the message to the confirm_delete_fast_delete string.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ChatMessage;

/**
 * 删除快捷回复确认的对话框
 */
public class DeleteFastReplyFragment extends SimpleDialogFragment<ChatMessage> {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The content text view comes from the parent's layout.
        TextView textView = (TextView) view.findViewById(R.id.common_dialog_content_id);
        textView.setText(R.string.confirm_delete_fast_delete);
        return view;
    }
}
