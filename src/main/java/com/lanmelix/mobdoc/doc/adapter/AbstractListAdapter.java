/*
 * A list adapter that keeps the full data set apart from the rows it shows. The base adapter gets
 * its own copy of the items, getItemList returns the list that was passed in, and updateItems
 * replaces only the shown rows through replaceItems.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;

import com.lanmelix.mobdoc.doc.callback.IntListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可整体替换数据的列表适配器，搜索类列表用它来显示每次过滤的结果。
 */
public abstract class AbstractListAdapter<T, H> extends BaseListAdapter<T, H> {

    /**
     * 搜索的进度：onTextChanged2 在开始过滤时（带当前条数），onDataChanged 在结果显示后。
     */
    public static interface ItemChangeListener {
        public void onTextChanged2(String filter, int count);

        public void onDataChanged(String filter, int count);
    }

    /**
     * 全部数据；显示的是另一份列表，每次 updateItems 替换它，全部数据不变。
     */
    private List<T> itemList;

    public AbstractListAdapter(Context context, IntListener observer, List<T> items) {
        // A null list becomes an empty one, both for the shown copy and for the full list.
        super(context, observer, items == null ? new ArrayList<T>() : new ArrayList<T>(items));
        this.itemList = items == null ? new ArrayList<T>() : items;
    }

    public List<T> getItemList() {
        return itemList;
    }

    public void updateItems(List<T> items) {
        replaceItems(items);
    }
}
