/*
 * An abstract base for lists whose rows each show only an Entity's name in one TextView. The rows
 * are inflated from a shared layout, and subclasses supply the element and request types.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Entity;
import com.lanmelix.mobdoc.doc.request.BaseJsonRequest;

/**
 * 只展示一个简单的TextView适配器
 * 
 */
public abstract class SimpleTextAdapter3<T extends Entity, P extends BaseJsonRequest<T>> extends LoadingListAdapter<T, P, SimpleTextAdapter3.ViewHolder> {

    public SimpleTextAdapter3(ViewGroup emptyView, P request, AbsListView listView) {
        super(emptyView, request, listView, null);
        // Runs at the end of construction, after the parent has received the request and the list
        // view.
        setupListView();
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.simple_text_foreward_layout, null);
    }

    @Override
    protected ViewHolder createHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.common_text_view_id);
        return holder;
    }

    @Override
    protected void bindView(ViewHolder holder, int position, View convertView, ViewGroup parent, T item) {
        // A null name is shown as empty text.
        holder.textView.setText(item.getName() == null ? "" : item.getName());
    }

    static class ViewHolder {
        TextView textView;
    }
}
