/*
 * Holds a flat list of items for a ListView-style widget and draws each row through a create, hold
 * and bind cycle, with the holder cached in the row view's tag so recycled rows skip view lookups.
 * Subclasses supply createItemView, createHolder and bindView; inflateItemView and getHolder are
 * position-aware hooks that default to them. Each of addItem, addItems, replaceItems and
 * removeItem changes the list and then calls notifyDataSetChanged, which reports the new count to
 * each registered IntListener and to the AdpLoadHolder.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.widget.AdpLoadHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row item and H the holder type stored in each row view's tag.
 */
public abstract class BaseListAdapter<T, H> extends BaseAdapter {
    //观察者
    private List<IntListener> observers;
    //context
    private Context context;
    //数据集合
    private List<T> items;
    //加载状态（空列表提示）
    private AdpLoadHolder loadHolder;

    public BaseListAdapter(Context context, IntListener observer) {
        this(context, observer, null);
    }

    /**
     *
     * @param observer 观察者监听项目数
     * @param items 项目集合，可以为null
     */
    public BaseListAdapter(Context context, IntListener observer, List<T> items) {
        this.context = context;
        // A null list becomes a new empty ArrayList. A non-null list is kept by reference and is
        // changed in place by the add, replace and remove methods.
        this.items = items == null ? new ArrayList<T>(15) : items;
        this.observers = new ArrayList<IntListener>(2);
        if(observer != null) {
            this.observers.add(observer);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Every registered listener gets the same count after the platform refresh. The
        // constructor adds only a non-null observer, and addObserver keeps out nulls and
        // duplicates.
        for(IntListener listener : observers) {
            if(listener != null) {
                listener.onInt(getCount());
            }
        }
        if (loadHolder != null) {
            loadHolder.onDataCount(getCount());
        }
    }

    /**
     * 数据变化后把条数告诉 holder，空列表时它显示提示
     */
    public void setLoadHolder(AdpLoadHolder loadHolder) {
        this.loadHolder = loadHolder;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            // Only a null convertView leads to inflating a view and creating a holder; otherwise
            // the tag is cast back to H. bindView must therefore rewrite all per-row state on
            // every call.
            convertView = inflateItemView(context, position);
            holder = getHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindView(holder, position, convertView, parent, getItem(position));
        return convertView;
    }

    protected abstract void bindView(H holder, int position, View convertView, ViewGroup parent, T item);

    protected abstract View createItemView(Context context);

    protected abstract H createHolder(View convertView);

    /**
     * Creates the holder for a newly inflated item view; defaults to createHolder
     */
    protected H getHolder(View convertView, int position) {
        return createHolder(convertView);
    }

    public void addObserver(IntListener observer) {
        // The duplicate check uses contains, so equals decides: adding the same listener twice
        // leaves one entry, and it is notified once per change.
        if (observer != null && !observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    /**
     * Adds rather than replaces, so earlier listeners stay registered.
     */
    public void setIntListener(IntListener listener) {
        addObserver(listener);
    }

    protected void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    protected void showToastResource(int id) {
        Toast.makeText(context, context.getString(id), Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return context;
    }

    public View inflateItemView(Context context, int position) {
        return createItemView(context);
    }

    public List<T> getItems() {
        return items;
    }

    public void addItem(T aItem) {
        items.add(aItem);
        notifyDataSetChanged();
    }

    public void addItems(List<T> aItems) {
        items.addAll(aItems);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> aItems) {
        // Precondition: aItems must not be the adapter's own list, since clear runs first and
        // addAll would then add nothing.
        items.clear();
        items.addAll(aItems);
        notifyDataSetChanged();
    }

    public void removeItem(T aItem) {
        // List.remove(Object) drops only the first equal element, and the adapter notifies even
        // when nothing was removed.
        items.remove(aItem);
        notifyDataSetChanged();
    }
}
