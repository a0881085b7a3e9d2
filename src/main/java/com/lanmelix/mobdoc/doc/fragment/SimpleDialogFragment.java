/*
 * Choice dialog whose body is the delete_fast_reply_layout view, added to the frame that
 * BaseChoiceDialog passes in; its other behaviour comes from that base.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lanmelix.mobdoc.doc.R;

public class SimpleDialogFragment<T> extends BaseChoiceDialog<T> implements
		View.OnClickListener {

	@Override
	protected void createChoiceContent(FrameLayout root, LayoutInflater inflater) {
		// Inflated without a parent, so the layout parameters on its root are dropped when it is
		// added to the frame.
		View content = inflater.inflate(R.layout.delete_fast_reply_layout, null);
		root.addView(content);
	}

}
