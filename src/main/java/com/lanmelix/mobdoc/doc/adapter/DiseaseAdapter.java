/*
 * Lists Disease names, one per text row. The base LoadingListAdapter calls createItemView to
 * inflate simple_forward_item_layout, createHolder once per new view, and bindView on each
 * display, which here sets the disease name. The constructor passes the empty-state view, the
 * request and the list view upward with no listener.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.request.DiseaseListRequest;

public class DiseaseAdapter extends LoadingListAdapter {
    public DiseaseAdapter(ViewGroup emptyView, DiseaseListRequest request, ListView listView) {
        // Null is passed where other adapters give an IntListener.
        super(emptyView, request, listView, null);
    }

    @Override
    protected void bindView(Object holder, int itemType, View convertView, ViewGroup parent, Object item) {
        bindDisease((DiseaseHolder) holder, itemType, convertView, parent, (Disease) item);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.simple_forward_item_layout, null);
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildHolder(itemView);
    }

    protected DiseaseHolder buildHolder(View convertView) {
        final DiseaseHolder holder = new DiseaseHolder();

        holder.label = (TextView) convertView.findViewById(R.id.common_text_view_id);
        // Clears any compound drawables the shared layout sets, so rows show text only.
        holder.label.setCompoundDrawables(null, null, null, null);

        return holder;
    }

    protected void bindDisease(DiseaseHolder holder, int itemType, View convertView, ViewGroup parent, Disease disease) {
        // The name is set as returned, without replacing null.
        holder.label.setText(disease.getName());
    }

    static class DiseaseHolder {
        TextView label;
    }
}
