/*
 * Shows drug categories as tappable names and keeps one of them highlighted by its id. A tap on a
 * name stores that category's id, redraws the list so bindCategory marks only the matching row as
 * selected, then notifies the OnDrugSelectedListener if one was set. Callers can also set or read
 * the selected id directly.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.CategoryNode;
import com.lanmelix.mobdoc.doc.request.DrugCategoryListRequest;

/**
 * 显示医生端的药物目录。
 */
public class DrugCatalogueAdapter extends ListDataAdapter implements View.OnClickListener {
    /**
     * -1 means no category is selected, so no row is marked as long as no category id equals -1.
     */
    private int selectedId = -1;
    private OnDrugSelectedListener followUpListener;

    public DrugCatalogueAdapter(DrugCategoryListRequest request, AbsListView listView) {
        super(request, listView);
    }

    @Override
    protected void bindView(Object holder, int itemType, View convertView, ViewGroup parent,
                            Object item) {
        bindCategory((DrugHolder) holder, itemType, convertView, parent, (CategoryNode) item);
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildHolder(itemView);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.drug_catalogue_item_layout, null);
    }

    protected DrugHolder buildHolder(View convertView) {
        final DrugHolder holder = new DrugHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        holder.nameView.setOnClickListener(this);

        return holder;
    }

    protected void bindCategory(DrugHolder holder, int itemType, View convertView,
                                ViewGroup parent, CategoryNode item) {
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        holder.nameView.setTag(item);
        // Selection is derived from the id on every bind, so recycled rows never keep an old
        // highlight.
        holder.nameView.setSelected(item.getId() == selectedId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_id:
                CategoryNode drug = (CategoryNode) v.getTag();
                if (drug != null) {
                    // The redraw comes right after the id is stored, so the previous highlight is
                    // cleared before the listener runs.
                    selectedId = drug.getId();

                    notifyDataSetChanged();

                    if (null != followUpListener) {
                        followUpListener.onDrugSelected(drug);
                    }
                }

                break;
        }
    }

    public void setSelectedId(int id) {
        // Does not redraw the list; the new highlight appears on the next bind or
        // notifyDataSetChanged.
        selectedId = id;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectionListener(OnDrugSelectedListener listener) {
        followUpListener = listener;
    }

    static class DrugHolder {
        TextView nameView;
    }

    /**
     * Called after each tap on a category, with the tapped node.
     */
    public interface OnDrugSelectedListener {
        void onDrugSelected(CategoryNode drug);
    }
}
