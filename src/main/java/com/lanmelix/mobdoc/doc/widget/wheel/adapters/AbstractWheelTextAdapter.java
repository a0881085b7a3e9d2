/*
 * Turns a subclass's getItemsCount and getItemText into item views and holds the DataSetObservable
 * that WheelView registers with. Subclasses call notifyDataChangedEvent after changing their data
 * so that registered wheels clamp and redraw.
 */
package com.lanmelix.mobdoc.doc.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts: each item is the given layout with getItemText in the
 * given TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private final DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		// Resource ids of 0 mean no layout: getItem then creates a plain TextView.
		this(context, 0, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	protected abstract CharSequence getItemText(int index);

	/**
	 * The text of the item, as WheelView draws it.
	 */
	public CharSequence getText(int index) {
		// Out-of-range indices give empty text without calling getItemText.
		return index >= 0 && index < getItemsCount() ? getItemText(index) : "";
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = itemResourceId != 0 ? LayoutInflater.from(context).inflate(itemResourceId, parent, false)
					: new TextView(context);
		}
		// With a text id, the TextView is looked up inside the row. Without one, the row itself is
		// used only if it is a TextView; otherwise no text is set.
		TextView textView = itemTextResourceId != 0 ? (TextView) view.findViewById(itemTextResourceId)
				: (view instanceof TextView ? (TextView) view : null);
		if (textView != null) {
			textView.setText(getText(index));
		}
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	protected void notifyDataChangedEvent() {
		observable.notifyChanged();
	}
}
