/*
 * Shows drug subcategories as plain name rows and reports a tapped subcategory to an optional
 * listener. The base class builds rows through createItemView, createHolder and bindView. Binding
 * puts the SubCategory itself on the name view's tag, and onClick reads it back.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.SubCategory;

import java.util.List;

public class DrugTypeAdapter extends BaseListAdapter implements View.OnClickListener {

    private OnDrugTypeClickListener listener;

    public interface OnDrugTypeClickListener {
        void onTypeClick(SubCategory drugType);
    }

    static class ViewHolder {
        TextView nameView;
    }

    public DrugTypeAdapter(Context context) {
        // Starts with a null data list, which is passed to the base class as is.
        this(context, null);
    }

    public DrugTypeAdapter(Context context, List<SubCategory> dataList) {
        super(context, null, dataList);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.drug_type_item_layout, null);
    }

    @Override
    protected Object createHolder(View convertView) {
        return initHolder(convertView);
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object data) {
        bindDrugType((ViewHolder) holder, position, convertView, parent, (SubCategory) data);
    }

    protected ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.nameView = (TextView) view.findViewById(R.id.name_id);
        // The name view is both the label and the only click target of a row.
        holder.nameView.setOnClickListener(this);

        return holder;
    }

    protected void bindDrugType(ViewHolder holder, int position, View convertView, ViewGroup parent, SubCategory data) {
        holder.nameView.setText(data.getName() == null ? "": data.getName());
        // Re-tagged on every bind, so a recycled row reports the subcategory it now shows.
        holder.nameView.setTag(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_id:
                // A click that comes before any bind, or with no listener set, falls through
                // without a callback.
                SubCategory drugType = (SubCategory) v.getTag();
                if (drugType != null && listener != null) {
                    listener.onTypeClick(drugType);
                }
                break;
        }
    }

    public void setListener(OnDrugTypeClickListener listener) {
        this.listener = listener;
    }
}
