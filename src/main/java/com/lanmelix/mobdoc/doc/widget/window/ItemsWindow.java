/*
 * A popup listing DocItems, whose completed flag serves as the check mark. A tap writes that flag
 * on the shared item objects, so the caller's items reflect the choice. fill rebuilds the rows
 * from items whenever the choice changes.
 */
package com.lanmelix.mobdoc.doc.widget.window;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanmelix.mobdoc.doc.bean.DocItem;

import java.util.Arrays;
import java.util.List;

/**
 * 选项弹窗: one row per item, the checked one marked. A tap checks that item alone, tells the
 * listener and closes the window.
 */
public class ItemsWindow<T extends DocItem> extends PopupWindow {

	public interface OnWindowItemSelectListener<T> {
		void onWindowItemSelected(T item);
	}

	private final Context context;
	private final OnWindowItemSelectListener<T> listener;
	private final List<T> items;
	private final LinearLayout content;

	@SafeVarargs
	public ItemsWindow(Context context, OnWindowItemSelectListener<T> listener, T... items) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.items = Arrays.asList(items);
		this.content = WindowViews.column(context);
		WindowViews.setup(this, content);
		fill();
	}

	private void fill() {
		content.removeAllViews();
		for (final T item : items) {
			View row = WindowViews.row(context, item.getName(), item.isCompleted());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (T other : items) {
						// Exactly one item ends up completed. The comparison is by identity, so an
						// equal but distinct item stays unchecked.
						other.setCompleted(other == item);
					}
					// Rebuilds the rows so that the mark moves before the window closes.
					fill();
					if (listener != null) {
						listener.onWindowItemSelected(item);
					}
					dismiss();
				}
			});
			content.addView(row);
		}
	}
}
