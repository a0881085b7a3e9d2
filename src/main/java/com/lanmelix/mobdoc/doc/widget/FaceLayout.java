package com.lanmelix.mobdoc.doc.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.lanmelix.mobdoc.doc.adapter.EmojiAdapter;
import com.lanmelix.mobdoc.doc.adapter.FacePagerAdapter;

/**
 * 表情面板: the pages of emoji grids; a tap on an emoji goes to the listener.
 */
public class FaceLayout extends LinearLayout {

	public FaceLayout(Context context, EmojiAdapter.OnEmojiSelectedListener listener) {
		super(context);
		setOrientation(VERTICAL);
		ViewPager pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		new FacePagerAdapter(context, pager, listener);
	}
}
