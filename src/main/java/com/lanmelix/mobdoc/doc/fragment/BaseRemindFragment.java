package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * Wraps RemindFragment with a caller-supplied value of type T: showWithValue stores it, and the
 * selected time comes back with it through OnRemindResultListener.
 */
public class BaseRemindFragment<T> extends RemindFragment implements RemindFragment.RemindSelectListener {

    private T value;

    private OnRemindResultListener<T> listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers itself as the RemindFragment listener on every attach.
        setListener(this);
    }

    @Override
    public void onTimeSelected(int time) {
        // With no listener set, the selection is dropped.
        if (listener != null) {
            listener.onRemindResult(time, value);
        }
    }

    public void showWithValue(FragmentManager manager, int selectedIndex, T value) {
        this.value = value;
        super.showAt(manager, selectedIndex);
    }

    public static interface OnRemindResultListener<T> {
        public void onRemindResult(int remind, T value);
    }

    public void setOnRemindResultListener(OnRemindResultListener<T> listener)  {
        this.listener = listener;
    }
}
