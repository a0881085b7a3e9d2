/*
 * Base for "my template" swipe lists. It builds a SwipeMenuListView inside two frames, asks the
 * subclass for an adapter, and refreshes that adapter 300 ms after creation and again whenever the
 * local broadcast "mine_template_refresh" arrives. Each row's swipe menu holds one red delete
 * item, and its clicks go to the subclass's handleMenuItem. Delete responses go from onResult to
 * onDeleteSuccess, which shows a toast and refreshes the adapter again. Loaded lists go from
 * accept to onItemsLoaded and then to an optional count listener; this class's own onInt
 * broadcasts "show_2nd_tab" when the count is positive.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DeletableAdapter;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**********************************************************
 * @filename ： SwipeMineTplFragment
 * @description: 我的专用模版页面
 **********************************************************/

public abstract class SwipeMineTplFragment<T, A extends DeletableAdapter> extends LoadObserverFragment implements AdapterView.OnItemClickListener, IntListener,
        RequestContext, DataConsumer, ResponseListener<Object>, SwipeMenuCreator,
        SwipeMenuListView.OnMenuItemClickListener{

    protected SwipeMenuListView listView;
    protected A adapter;

    /**
     * A refresh broadcast queues an adapter refresh 1 ms later on the list view's message queue,
     * not inside onReceive.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scheduleRefresh(1L);
        }
    };

    @Override
    public void accept(Object result) {
        // Unchecked cast: the data given to this consumer is expected to be a List of the
        // subclass's item type.
        List<T> items = (List<T>) result;
        onItemsLoaded(items);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        // The root holds an inner frame, and the adapter receives that inner frame as its parent,
        // not the root.
        FrameLayout root = new FrameLayout(getActivity());
        FrameLayout frame = new FrameLayout(getActivity());
        listView = new SwipeMenuListView(getActivity());
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.common_line_color)));
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(true);
        listView.setMenuCreator(this);
        listView.setOnMenuItemClickListener(this);
        // -1 is MATCH_PARENT for both width and height.
        frame.addView(listView, -1, -1);
        root.addView(frame, -1, -1);
        listView.setOnItemClickListener(this);

        // The adapter is created only after the list view is fully set up, and the fragment then
        // registers as its observer.
        adapter = createAdapter(frame, listView);
        adapter.addObserver(this);

        // The first load is deferred 300 ms instead of running during view creation.
        scheduleRefresh(300L);
        return root;
    }

    protected abstract A createAdapter(ViewGroup parent, SwipeMenuListView alistView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        IntentFilter filter = new IntentFilter("mine_template_refresh");
        // The registration here is paired with the unregistration in onDestroyView, so the
        // receiver lives only as long as the view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
        return super.onCreateView(inflater, parent, savedState);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    public void hideProgress() {
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        handleMenuItem(adapter, position, menu, index);
        // Returning false lets the swipe list library close the open menu after the click.
        return false;
    }

    protected abstract void handleMenuItem(A adapter, int position, SwipeMenu menu, int index);

    @Override
    public void create(SwipeMenu menu) {
        // One delete item per row, 85 dp wide after conversion to pixels.
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getActivity());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        deleteItem.setWidth(AppManager.getInstance().dpToPx(85));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void onFailure(String error, int requestId, int httpCode, BaseApiRequest request) {
        showToast(error);
    }

    @Override
    public void onResult(Object result, int requestId, BaseApiRequest request) {
        onDeleteSuccess(result, requestId, request);
    }

    /**
     * Subclasses override this to add their own handling and must call super to keep the toast and
     * the delayed refresh.
     */
    public void onDeleteSuccess(Object result, int requestId, BaseApiRequest request) {
        hideProgress();
        showToast(AppManager.getInstance().getString(R.string.common_delete_success));
        adapter.refreshDelayed(300L);
    }

    public void onItemsLoaded(List<T> list) {
        if (countListener != null) {
            // A null list is reported as a count of 0.
            countListener.onInt(list == null ? 0 : list.size());
        }
    }

    @Override
    public void onInt(int count) {
        if (count > 0) {
            // Only a positive count sends the broadcast, and it uses the application-level
            // context.
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("show_2nd_tab"));
        }
    }

    /**
     * Despite the method's name, the flag is passed to the adapter's setAllChecked; this does
     * nothing before createView has built the adapter.
     */
    public void setShowLoadMore(boolean flag) {
        if (adapter != null) {
            adapter.setAllChecked(flag);
        }
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private IntListener countListener;

    public void setCountListener(IntListener itemsLoadListener) {
        this.countListener = itemsLoadListener;
    }

    /**
     * Needs listView to be set, so it can only run after createView; the adapter is checked for
     * null when the runnable executes.
     */
    private void scheduleRefresh(long delay) {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) adapter.refresh();
            }
        }, delay);
    }
}
