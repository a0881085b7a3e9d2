/*
 * Lets a listener react to the back key while this field has focus: onKeyPreIme sees the key
 * before the input method does.
 */
package com.lanmelix.mobdoc.doc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that tells a listener when the back key closes the soft keyboard.
 */
public class CallBackEditText extends EditText {

	public interface OnBackListener {
		void onBack(CallBackEditText view);
	}

	private OnBackListener backListener;

	public CallBackEditText(Context context) {
		super(context);
	}

	public CallBackEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CallBackEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnBackListener(OnBackListener listener) {
		backListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only key up calls the listener, so one press calls it once. Super still runs and its
		// result is returned, so the key is not consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
			backListener.onBack(this);
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
