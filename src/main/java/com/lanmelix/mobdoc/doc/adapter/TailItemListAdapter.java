/*
 * Keeps one fixed item at the end of a ListDataAdapter's rows. The constructor creates it through
 * createTailItem and adds it after any loading holder is set up. Every notifyDataSetChanged moves
 * it back to the last position before the view refreshes, and since setItems clears the list
 * before notifying, the tail is re-added after each load.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;
import com.lanmelix.mobdoc.doc.widget.AdpLoadHolder;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 列表尾部带固定项的Adapter
 *
 */
public abstract class TailItemListAdapter<T, P extends JsonListRequest<T>, H> extends ListDataAdapter<T, P, H> {

    private T tailItem;

    @SuppressWarnings("unused")
    public TailItemListAdapter(P request, AbsListView view, IntListener listener) {
        this(null, request, view, listener);
    }

    public TailItemListAdapter(ViewGroup contentView, P request, AbsListView view,
                               IntListener listener) {
        this(contentView, request, view, listener, null, null);
    }

    public TailItemListAdapter(ViewGroup contentView, P request, AbsListView view, IntListener listener,
                               String page, InitLoadHolder.OnButtonClickListener onButtonClickListener) {
        super(request, view, listener);

        if (contentView != null) {
            AdpLoadHolder initLoadHolder = new AdpLoadHolder(request, contentView, page, onButtonClickListener);
            setLoadHolder(initLoadHolder);
        }

        tailItem = createTailItem();
        getItems().add(tailItem);
    }

    /**
     * This is called from the constructor, so overrides run before subclass fields are set. The
     * returned instance is kept for the adapter's lifetime.
     */
    protected abstract T createTailItem();

    @Override
    public void notifyDataSetChanged() {
        // remove drops the first equal entry and add appends it. For example, after a load the
        // rows [a, b] become [a, b, tail]. When the tail is still present, as in [tail, a, b], it
        // is moved to give [a, b, tail].
        getItems().remove(tailItem);
        getItems().add(tailItem);

        super.notifyDataSetChanged();
    }
}
