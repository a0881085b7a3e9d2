/*
 * Shows StringItem names in single text rows loaded by a DiseaseTermListTask. fillItems starts
 * loading through the base refresh; the base adapter then inflates simple_forward_item_layout,
 * builds a holder once per view and binds each item's name.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.StringItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.DiseaseTermListTask;

/**
 * 仅包含文本控件的适配器。
 */
public class SimpleTextAdapter extends AbsListRequestAdapter {
    public SimpleTextAdapter(AbsListView listView) {
        // Creates its own task and passes no listener.
        this(listView, new DiseaseTermListTask(), null);
    }

    public SimpleTextAdapter(AbsListView listView,
                             DiseaseTermListTask request, IntListener listener) {
        super(listView, request, listener);
    }

    /**
     * 载入病程列表
     */
    public void fillItems() {
        // Only delegates to refresh; loading and redrawing happen in the base class.
        refresh();
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.simple_forward_item_layout, null);
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildHolder(itemView);
    }

    protected SimpleTextHolder buildHolder(View convertView) {
        final SimpleTextHolder holder = new SimpleTextHolder();

        // Unlike DiseaseAdapter with the same layout, this leaves the text view's compound
        // drawables as the layout sets them.
        holder.label = (TextView) convertView.findViewById(R.id.common_text_view_id);

        return holder;
    }

    @Override
    protected void bindView(Object holder, int itemType, View convertView, ViewGroup parent, Object item) {
        bindLabel((SimpleTextHolder) holder, itemType, convertView, parent, (StringItem) item);
    }

    protected void bindLabel(SimpleTextHolder holder, int itemType, View convertView, ViewGroup parent, StringItem item) {
        // Items are assumed to be StringItem, and the name is set without replacing null.
        holder.label.setText(item.getName());
    }

    static class SimpleTextHolder {
        TextView label;
    }
}
