/*
 * A horizontal row centred in its bounds. setMessage changes the text and shows or removes the
 * wheel, and setLoadingText does the same.
 */
package com.lanmelix.mobdoc.doc.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "正在加载..." footer of paged lists: a small progress wheel and a text.
 */
public class ListLoadingView extends LinearLayout {

	private ProgressBar progressBar;
	private TextView textView;

	public ListLoadingView(Context context) {
		this(context, null);
	}

	public ListLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 10dp sets the outer padding, the gap between wheel and text, and half of the wheel's
		// side: at density 2 that is 20px of padding and a 40px wheel.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context);
		int size = padding * 2;
		addView(progressBar, new LayoutParams(size, size));
		textView = new TextView(context);
		textView.setTextColor(Color.GRAY);
		textView.setPadding(padding, 0, 0, 0);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @param showProgress whether the progress wheel shows beside the text
	 */
	public void setMessage(String message, boolean showProgress) {
		textView.setText(message);
		// GONE rather than INVISIBLE, so without the wheel the text is centred on its own.
		progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
	}

	public void setLoadingText(String message, boolean showProgress) {
		setMessage(message, showProgress);
	}
}
