/*
 * Shared builders for this package's popups: column makes the white vertical container, row makes
 * each text row, and setup installs the container into a PopupWindow. Callers add rows to the
 * column and pass it to setup.
 */
package com.lanmelix.mobdoc.doc.widget.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The rows of the popup windows of this package.
 */
final class WindowViews {

	private WindowViews() {
	}

	/**
	 * The int cast drops the fraction; 1dp at density 1.5 gives 1px, not 1.5.
	 */
	static int dp(Context context, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	static LinearLayout column(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		return layout;
	}

	/**
	 * A row with the text, marked "✓" when checked.
	 */
	static TextView row(Context context, CharSequence text, boolean checked) {
		TextView row = new TextView(context);
		int padding = dp(context, 12);
		// Horizontal padding is twice the vertical: 24dp against 12dp.
		row.setPadding(padding * 2, padding, padding * 2, padding);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		row.setTextColor(checked ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
		row.setText(checked ? text + "  ✓" : text);
		return row;
	}

	static void setup(PopupWindow window, LinearLayout content) {
		window.setContentView(content);
		window.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		// Being focusable and outside-touchable, with a non-null background, lets a touch outside
		// the popup or the back key dismiss it.
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
}
