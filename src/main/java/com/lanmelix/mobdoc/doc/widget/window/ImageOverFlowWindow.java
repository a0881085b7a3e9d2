/*
 * A one-row popup built with WindowViews stating the image limit; tapping the row dismisses it.
 */
package com.lanmelix.mobdoc.doc.widget.window;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 图片数量超出提示: tells that at most maxCount images can be picked; a tap closes it.
 */
public class ImageOverFlowWindow extends PopupWindow {

	public ImageOverFlowWindow(Context context, int maxCount) {
		super(context);
		LinearLayout content = WindowViews.column(context);
		View row = WindowViews.row(context, String.format("最多只能选择%d张图片", maxCount), false);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		content.addView(row);
		WindowViews.setup(this, content);
	}

	public void show(Activity activity) {
		// Skips showing twice, and skips showing over a finishing activity, whose window can no
		// longer host the popup.
		if (!isShowing() && !activity.isFinishing()) {
			showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
}
