/*
 * Passes selection changes from SelectableOptionAdapter to an optional position listener, so a
 * caller can react, for example by scrolling, when the selected option moves.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.widget.AbsListView;

/**
 * 位置变化时通知监听器的适配器
 */
public class ScrollAwareAdapter extends SelectableOptionAdapter {

    public interface OnPositionListener {
        void onPosition(int position);
    }

    /**
     * May be null, in which case position changes are dropped.
     */
    private OnPositionListener listener;

    public ScrollAwareAdapter(AbsListView listView, OnEditClickListener onEditClickListener,
                                OnPositionListener onPositionListener) {
        super(listView, onEditClickListener);
        this.listener = onPositionListener;
    }

    @Override
    protected void onSelectionChanged(int position) {
        if (listener != null) {
            listener.onPosition(position);
        }
    }
}
