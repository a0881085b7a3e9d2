/*
 * Shows SelectableUser items as toggleable text rows and keeps the selection in each item's
 * completed flag rather than in the adapter. A tap flips the flag of the tagged item and updates
 * that view's selected state directly. selectAll sets every flag and redraws, while
 * getSelectedItems and isAllSelected read the flags back.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.SelectableUser;
import com.lanmelix.mobdoc.doc.callback.IntListener;

import java.util.ArrayList;
import java.util.List;

public class TreatDiseaseAdapter extends BaseListAdapter implements View.OnClickListener {

    public TreatDiseaseAdapter(Context context) {
        this(context, null);
    }

    public TreatDiseaseAdapter(Context context, IntListener listener) {
        super(context, listener);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.treat_disease_item, null);
    }

    @Override
    protected TreatDiseaseHolder createHolder(View convertView) {
        TreatDiseaseHolder treatDiseaseHolder = new TreatDiseaseHolder();
        treatDiseaseHolder.textView = (TextView) convertView.findViewById(R.id.common_text_view_id);
        return treatDiseaseHolder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object item) {
        bindHolder((TreatDiseaseHolder) holder, position, convertView, parent, (SelectableUser) item);
    }

    protected void bindHolder(TreatDiseaseHolder holder, int position, View convertView, ViewGroup parent, SelectableUser item) {
        holder.textView.setText(item.getName());
        holder.textView.setSelected(item.isCompleted());
        holder.textView.setTag(item);
        // Tag and listener are reset on each bind, so a recycled row toggles the item it now
        // shows.
        holder.textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SelectableUser item = (SelectableUser) v.getTag();
        item.setCompleted(!item.isCompleted());   // 设为相反的值
        // Only the tapped view changes, so no full redraw is needed.
        v.setSelected(item.isCompleted());
    }

    /**
     * 全选或全不选
     * @param isSelected 当前要执行的操作：true -> 全选；false -> 全不选
     */
    public void selectAll(boolean isSelected) {
        // Unchecked cast: the items must be SelectableUser, as bindView also requires.
        for (SelectableUser u : (List<SelectableUser>) getItems()) {
            u.setCompleted(isSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选中的疾病列表
     * @return 选中的疾病列表
     */
    public List<SelectableUser> getSelectedItems() {
        List<SelectableUser> list = getItems();
        // A new list holding the same item objects in list order; empty when nothing is selected.
        List<SelectableUser> resultList = new ArrayList<>();
        for (SelectableUser u : list) {
            if (u.isCompleted()) {
                resultList.add(u);
            }
        }
        return resultList;
    }

    /**
     * 判断条目是否被全选
     * @return 是否被全选：true -> 已被全选；false -> 尚未被全选
     */
    public boolean isAllSelected() {
        boolean allSelected = false;
        List<SelectableUser> list = getItems();
        for (SelectableUser u : list) {
            if (!u.isCompleted()) {
                return allSelected;
            }
        }
        // Reached only if every item is completed. An empty list returns false, so zero items
        // never count as all selected, while three items that are all checked give true.
        return allSelected = !list.isEmpty();
    }

    static class TreatDiseaseHolder {
        TextView textView;

    }
}
