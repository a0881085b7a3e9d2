package com.lanmelix.mobdoc.doc.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.lanmelix.mobdoc.doc.callback.IntListener;

/**
 * Load holder of a list adapter: besides the first load it shows the empty text (and the button
 * given to setButton) whenever a load leaves the list under its parent without items.
 */
public class AdpLoadHolder<T> extends InitLoadHolder<T> implements IntListener {

	public AdpLoadHolder(Object request, View parent) {
		super(request, parent);
	}

	public AdpLoadHolder(Object request, View parent, String emptyText) {
		super(request, parent, emptyText);
	}

	public AdpLoadHolder(Object request, View parent, String emptyText, OnButtonClickListener listener) {
		super(request, parent, emptyText, listener);
		this.buttonListener = listener;
	}

	@Override
	protected void onLoaded() {
		int count = countItems(parent);
		if (count >= 0) {
			onDataCount(count);
		}
	}

	/**
	 * An adapter tells how many items it holds: none shows the empty state, any hides it.
	 */
	public void onDataCount(int count) {
		if (count == 0 && emptyText != null) {
			showEmpty();
		} else if (count > 0) {
			hide();
		}
	}

	/**
	 * An adapter that reports its item count through IntListener.
	 */
	@Override
	public void onInt(int count) {
		onDataCount(count);
	}

	/**
	 * Items of the first list found under the view, -1 when there is none.
	 */
	private static int countItems(View view) {
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			return adapter == null ? -1 : adapter.getCount();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				int count = countItems(group.getChildAt(i));
				if (count >= 0) {
					return count;
				}
			}
		}
		return -1;
	}
}
