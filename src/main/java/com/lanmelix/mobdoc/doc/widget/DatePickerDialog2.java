/*
 * A date picker dialog whose OK button reads the picker and passes the date, together with the
 * item given to setItem, to OnDateSetListener2. The item is read at the moment of the click.
 */
package com.lanmelix.mobdoc.doc.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * 日期选择对话框 that carries the item the date is picked for, and hands it back with the date.
 */
public class DatePickerDialog2<T> extends DatePickerDialog {

	public interface OnDateSetListener2<T> {
		void onDateSet(DatePicker view, int year, int month, int dayOfMonth, T item);
	}

	private T item;

	public DatePickerDialog2(Context context, int theme, int year, int month, int dayOfMonth,
							 final OnDateSetListener2<T> listener) {
		// No platform listener is passed; the positive button set below does the reporting
		// instead.
		super(context, theme, null, year, month, dayOfMonth);
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker picker = getDatePicker();
						// Clearing focus lets the picker take a value still being edited before it
						// is read; the month comes zero-based, as DatePicker reports it.
						picker.clearFocus();
						if (listener != null) {
							listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), item);
						}
					}
				});
	}

	public void setItem(T item) {
		this.item = item;
	}

	public T getItem() {
		return item;
	}

	public void showPicker() {
		show();
	}

	public void display() {
		show();
	}
}
