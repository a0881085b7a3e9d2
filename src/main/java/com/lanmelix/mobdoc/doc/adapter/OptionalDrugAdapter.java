/*
 * Lists optional drugs as name rows with a check icon, using the loading list base to fetch items
 * through the drug list request. Each row's selected state comes from the drug's own isSelected
 * flag, and the check icon follows that state through its selector drawable. Nothing here changes
 * the flag.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.OptionalDrug;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.DrugListRequest;

public class OptionalDrugAdapter extends LoadingListAdapter {

    static class ViewHolder {
        TextView nameView;
    }

    public OptionalDrugAdapter(ViewGroup loadingView, DrugListRequest loader, ListView listView) {
        // Same as the four-argument form, with no error listener.
        this(loadingView, loader, listView, null);
    }

    public OptionalDrugAdapter(ViewGroup loadingView, DrugListRequest loader, ListView listView, IntListener errorListener) {
        super(loadingView, loader, listView, errorListener);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.select_item_layout_drug, null);
    }

    @Override
    protected Object createHolder(View convertView) {
        return initHolder(convertView);
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object data) {
        bindOptionalDrug((ViewHolder) holder, position, convertView, parent, (OptionalDrug) data);
    }

    protected ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.nameView = (TextView) view.findViewById(R.id.name_id);

        // A new drawable is made for each holder, so each row's icon follows its own view's
        // selected state. Bounds are set because setCompoundDrawables uses them as the draw size.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_check_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        holder.nameView.setCompoundDrawables(drawable, null, null, null);

        return holder;
    }

    protected void bindOptionalDrug(ViewHolder holder, int position, View convertView, ViewGroup parent, OptionalDrug data) {

        holder.nameView.setText(data.getName());
        // The selected state is set on every bind, so a recycled row never keeps the previous
        // drug's check mark.
        holder.nameView.setSelected(data.isSelected());
    }
}
