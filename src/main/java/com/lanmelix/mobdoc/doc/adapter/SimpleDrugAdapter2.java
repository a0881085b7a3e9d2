/*
 * Shows items loaded by a DrugSearchHistoryRequest, one NamedTimestamp per row, using a layout
 * inflated for each new row. Each row's name view holds its item in its tag. Tapping the name
 * passes that item to the OnDrugClickListener, if one is set.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.NamedTimestamp;
import com.lanmelix.mobdoc.doc.request.DrugSearchHistoryRequest;

public class SimpleDrugAdapter2 extends AbsListRequestAdapter implements View.OnClickListener {
    private OnDrugClickListener listener;

    public SimpleDrugAdapter2(AbsListView absListView, DrugSearchHistoryRequest request) {
        super(absListView, request, null);
    }

    @Override
    protected View createItemView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.simple_drug_item_layout, null);
        return convertView;
    }

    @Override
    protected DrugViewHolder createHolder(View convertView) {
        return findViews(convertView);
    }

    protected DrugViewHolder findViews(View convertView) {
        DrugViewHolder holder = new DrugViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        // The click listener is attached once per new row; binding only swaps the tag.
        holder.nameView.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object item) {
        bindDrug((DrugViewHolder) holder, position, convertView, parent, (NamedTimestamp) item);
    }

    protected void bindDrug(DrugViewHolder holder, int position, View convertView,
            ViewGroup parent, NamedTimestamp item) {
        holder.nameView.setText(item.getName());
        // The tag is rebound every time, so a recycled row reports the item it shows now.
        holder.nameView.setTag(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_id:
                NamedTimestamp item = (NamedTimestamp) v.getTag();
                // Both a missing tag and a missing listener make the click a no-op.
                if (item != null && listener != null) {
                    listener.onDrugClick(item);
                }
                break;
        }
    }

    public void setOnDrugClickListener(OnDrugClickListener listener) {
        this.listener = listener;
    }

    public interface OnDrugClickListener {
        void onDrugClick(NamedTimestamp item);
    }

    static class DrugViewHolder {
        TextView nameView;
    }
}
