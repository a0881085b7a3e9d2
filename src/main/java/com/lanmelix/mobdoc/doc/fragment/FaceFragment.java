/*
 * Hosts the emoji picker: onAttach takes the selection listener from the activity when it
 * implements EmojiAdapter.OnEmojiSelectedListener, and createView hands it to a new FaceLayout.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.adapter.EmojiAdapter;
import com.lanmelix.mobdoc.doc.widget.FaceLayout;

/**
 * 表情选择
 */
public class FaceFragment extends BaseFragment {

	private EmojiAdapter.OnEmojiSelectedListener listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(context instanceof EmojiAdapter.OnEmojiSelectedListener) {
			listener = (EmojiAdapter.OnEmojiSelectedListener)context;
		}
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// listener is null here if the activity did not implement the interface.
		return new FaceLayout(getActivity(), listener);
	}
}
