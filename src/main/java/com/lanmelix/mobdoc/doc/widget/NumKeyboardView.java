/*
 * Builds a four-row grid of buttons from KEYS. Each button's tag holds its key text, and the
 * single onClick reads it to decide between telling the listener, deleting, and inserting into the
 * EditText given to setEditText.
 */
package com.lanmelix.mobdoc.doc.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数字键盘: keys 1-9, 删除, 0 and 完成. Digits go into the attached EditText at its cursor, 删除 removes
 * the character before it, 完成 tells the listener.
 */
public class NumKeyboardView extends LinearLayout implements View.OnClickListener {

	public interface OnKeyDoneListener {
		void onKeyDone();
	}

	private static final String DELETE = "删除";
	private static final String DONE = "完成";
	private static final String[][] KEYS = {
			{"1", "2", "3"},
			{"4", "5", "6"},
			{"7", "8", "9"},
			{DELETE, "0", DONE}
	};

	private EditText editText;
	private OnKeyDoneListener listener;

	public NumKeyboardView(Context context) {
		this(context, null);
	}

	public NumKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
		for (String[] keys : KEYS) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(HORIZONTAL);
			for (String key : keys) {
				Button button = new Button(context);
				button.setText(key);
				button.setTag(key);
				button.setOnClickListener(this);
				// Zero width with weight 1 splits each row into three equal keys, each 52dp high.
				row.addView(button, new LayoutParams(0, height, 1));
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void setOnKeyDoneListener(OnKeyDoneListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		String key = (String) v.getTag();
		// The done key works even when no EditText is attached.
		if (DONE.equals(key)) {
			if (listener != null) {
				listener.onKeyDone();
			}
			return;
		}
		if (editText == null) {
			return;
		}
		Editable text = editText.getText();
		// A field without a cursor reports -1, which is raised here to 0. End is kept at or after
		// start, so delete and replace get a valid range.
		int start = Math.max(0, editText.getSelectionStart());
		int end = Math.max(start, editText.getSelectionEnd());
		if (DELETE.equals(key)) {
			// With a selection, the whole selection is removed; otherwise the one character before
			// the cursor goes. A cursor after "12" in "123" leaves "13", and nothing happens at
			// position 0.
			if (end > start) {
				text.delete(start, end);
			} else if (start > 0) {
				text.delete(start - 1, start);
			}
		} else {
			// A digit replaces any selection, or is inserted at the cursor when start equals end.
			text.replace(start, end, key);
		}
	}
}
