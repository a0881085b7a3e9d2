/*
 * Shows drug specs read-only, one inflated row per item with name, count, usage and remark; the
 * one-argument constructor passes a null IntListener to the base adapter.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DrugSpec;
import com.lanmelix.mobdoc.doc.callback.IntListener;

import java.util.Locale;

public class DrugDetailAdapter extends BaseListAdapter {

    @Override
    protected void bindView(Object viewHolder, int position, View contentView, ViewGroup parent, Object item) {
        bindView((ViewHolder) viewHolder, position, contentView, parent, (DrugSpec) item);
    }

    @Override
    protected Object createHolder(View contentView) {
        return buildViewHolder(contentView);
    }

    public DrugDetailAdapter(Context context) {
        this(context, null) ;
    }

    public DrugDetailAdapter(Context context, IntListener intListener) {
        super(context, intListener);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.drug_detail_item_layout, null);
    }

    protected ViewHolder buildViewHolder(View contentView) {
        // Finds the four row views once per inflated row so bindView can reuse them when the row
        // is recycled.
        ViewHolder viewHolder = new ViewHolder() ;
        viewHolder.name = (TextView) contentView.findViewById(R.id.name_id) ;
        viewHolder.count = (TextView) contentView.findViewById(R.id.common_count_id) ;
        viewHolder.usage = (TextView) contentView.findViewById(R.id.drug_usage) ;
        viewHolder.remark = (TextView) contentView.findViewById(R.id.common_remark_id) ;
        return viewHolder ;
    }

    protected void bindView(ViewHolder viewHolder, int position, View contentView, ViewGroup parent, DrugSpec item) {
        viewHolder.name.setText(item.getName()==null ? "" : item.getName());
        // The count goes through a format string resource; Locale.CHINA fixes number formatting
        // regardless of the device locale.
        viewHolder.count.setText(String.format(Locale.CHINA, getContext().getString(R.string.prescribe_detail_count), item.getCount()));
        viewHolder.usage.setText(item.getUsage()==null ? "" : item.getUsage());
        // Name and usage only guard against null, so an empty string shows blank; remark uses
        // TextUtils.isEmpty, so both null and "" fall back to the common_none text.
        viewHolder.remark.setText(TextUtils.isEmpty(item.getRemark()) ? getContext().getString(R.string.common_none) : item.getRemark());
    }

    static class ViewHolder {
        TextView name ;
        TextView count ;
        TextView usage ;
        TextView remark ;
    }
}
