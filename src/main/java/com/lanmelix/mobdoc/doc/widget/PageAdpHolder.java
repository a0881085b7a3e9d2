package com.lanmelix.mobdoc.doc.widget;

import android.view.View;

/**
 * The load holder of a paged list (first page load, empty state).
 */
public class PageAdpHolder<T> extends AdpLoadHolder<T> {

	public PageAdpHolder(Object request, View parent, String emptyText, OnButtonClickListener listener) {
		super(request, parent, emptyText, listener);
	}
}
