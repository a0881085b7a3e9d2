/*
 * Fills an AbsListView from a JsonListRequest. The constructor makes the adapter the request's
 * data consumer and status listener, attaches it to the view and applies the list animation.
 * refresh, load and refreshDelayed all end in request.execute. The request hands results to
 * accept, which replaces the rows through setItems, and status messages become toasts.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;
import com.lanmelix.mobdoc.doc.request.StatusListener;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.util.List;

/**
 * 可使用refresh来刷新数据的Adapter
 */
public abstract class ListDataAdapter<T, P extends JsonListRequest<T>, H> extends BaseListAdapter<T, H>
        implements StatusListener, DataConsumer {

    private P request;
    private AbsListView listView;

    /**
     * The raw DataConsumer passes an Object. The cast checks only that it is a List; element types
     * are not checked, since List<T> erases to List.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object data) {
        setItems((List<T>) data);
    }

    public ListDataAdapter(P request, AbsListView view) {
        this(request, view, null);
    }

    public ListDataAdapter(P request, AbsListView view, IntListener listener) {
        super(view.getContext(), listener);
        request.setDataConsumer((DataConsumer) this);
        request.addStatusListener((StatusListener) this);

        this.request = request;

        // 只设置adatper，至于postDelayed的处理，调用refresh时再进行处理
        view.setAdapter(this);
        this.listView = view;

        // 为ListView设置动画效果
        setupListView();
    }

    /**
     * Replaces all rows in place and then notifies, so an overriding notifyDataSetChanged already
     * sees the new contents.
     */
    public void setItems(List<T> items) {
        List<T> list = getItems();
        list.clear();
        list.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public void onStatus(String message, int status) {
        showToast(message);
    }

    public P getRequest() {
        return request;
    }

    public void refreshDelayed(long delayMillis) {
        // Negative delays are clamped to zero, so refresh is still posted to the view's queue
        // rather than run at once.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // postDelayed runs refresh on the view's UI thread after the delay.
        listView.postDelayed(new Runnable() {
            public void run() {
                refresh();
            }
        }, delayMillis);
    }

    public AbsListView getListView() {
        return listView;
    }

    public void refresh() {
        request.execute();
    }

    public void load() {
        refresh();
    }

    /**
     * This is called from the constructor after listView is set, so overrides run before subclass
     * fields are initialised.
     */
    protected void setupListView() {
        AppUtils.applyListAnimation(listView);
    }
}
