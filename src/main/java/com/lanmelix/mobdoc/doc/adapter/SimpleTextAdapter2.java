/*
 * Shows any Named item from a BaseJsonRequest as a single text row holding the name, or an empty
 * string when the name is null. A flag decides whether the row's compound drawables are kept, and
 * it is read only when a holder is built.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Named;
import com.lanmelix.mobdoc.doc.request.BaseJsonRequest;

/**
 * Simple text adapter for named items.
 */
public class SimpleTextAdapter2<T extends Named, P extends BaseJsonRequest<T>> extends LoadingListAdapter<T, P, SimpleTextAdapter2.SimpleTextHolder> {
    /**
     * True keeps the drawables from the layout.
     */
    private boolean showDrawable = true;

    public SimpleTextAdapter2(P presenter, AbsListView target) {
        super(presenter, target, null);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.simple_text_foreward_layout, null);
    }

    @Override
    protected SimpleTextHolder createHolder(View itemView) {
        SimpleTextHolder holder = new SimpleTextHolder();
        holder.textView = itemView.findViewById(R.id.common_text_view_id);
        // Checked only when a holder is created, so changing the flag later leaves existing rows
        // as they were; set it before the list is first drawn.
        if (!showDrawable)
            holder.textView.setCompoundDrawables(null, null, null, null);
        return holder;
    }

    @Override
    protected void bindView(SimpleTextHolder holder, int position, View view, ViewGroup parent, T item) {
        holder.textView.setText(item.getName() == null ? "" : item.getName());
    }

    public void setShowDrawable(boolean showDrawable) {
        this.showDrawable = showDrawable;
    }

    static class SimpleTextHolder {
        TextView textView;
    }
}
