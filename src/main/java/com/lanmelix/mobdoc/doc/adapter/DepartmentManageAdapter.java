/*
 * Shows DepartmentInfo records as check boxes and tracks which are checked in a SparseArray keyed
 * by department id, independent of row position. Loaded data reaches accept, which replaces the
 * list contents and marks items flagged as selected. User taps, checkAll and bindDepartment all
 * read or write that same map, and each change redraws the list so the boxes reflect it.
 * getCheckedItems returns the map's values to the caller.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DepartmentInfo;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.DepartmentRequest;

import java.util.ArrayList;
import java.util.List;

public class DepartmentManageAdapter extends LoadingListAdapter implements View.OnClickListener {
    /**
     * Keyed by department id so a checked state survives scrolling and row reuse; an entry exists
     * only while that department is checked.
     */
    private SparseArray<DepartmentInfo> selectedItems = new SparseArray<DepartmentInfo>();

    public DepartmentManageAdapter(DepartmentRequest request, ListView listView, IntListener listener) {
        super(request, listView, listener);
    }

    @Override
    protected void bindView(Object holder, int itemType, View convertView, ViewGroup parent, Object item) {
        bindDepartment((CheckBoxHolder) holder, itemType, convertView, parent, (DepartmentInfo) item);
    }

    @Override
    public void accept(Object response) {
        // Responses are assumed to be lists of DepartmentInfo.
        setItems((List) response);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.department_manage_item_layout, null);
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildHolder(itemView);
    }

    @Override
    protected void setupListView() {

    }

    protected CheckBoxHolder buildHolder(View convertView) {
        final CheckBoxHolder holder = new CheckBoxHolder();

        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbItem);
        // The listener goes on the check box itself; onClick reads the department back from the
        // tag stored under R.id.common_data.
        holder.checkBox.setOnClickListener(this);

        return holder;
    }

    protected void bindDepartment(CheckBoxHolder holder, int itemType, View convertView, ViewGroup parent, DepartmentInfo department) {
        holder.checkBox.setText(department.getName());
        // The checked state comes from the map, not from the recycled view, so a reused box shows
        // the right state.
        holder.checkBox.setChecked(selectedItems.get(department.getId()) != null);
        holder.checkBox.setTag(R.id.common_data, department);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbItem:
                DepartmentInfo department = (DepartmentInfo) view.getTag(R.id.common_data);
                // A CheckBox toggles before its click listener runs, so isChecked already gives
                // the new state.
                if (((CheckBox) view).isChecked()) {
                    selectedItems.put(department.getId(), department);
                } else {
                    selectedItems.remove(department.getId());
                }

                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void setItems(List items) {
        // The list from getItems is changed in place rather than replaced, so the base adapter
        // keeps using the same list object.
        List itemList = getItems();
        itemList.clear();
        itemList.addAll(items);

        // 已选中的项目.
        for (DepartmentInfo department : (List<DepartmentInfo>) items) {
            // Only items whose selected flag equals 1 are added; entries already in the map from
            // earlier taps or loads are kept.
            if (department.getSelected() == 1) {
                selectedItems.put(department.getId(), department);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Checks or unchecks every loaded department by id; with a null list nothing changes and no
     * redraw happens.
     */
    public void checkAll(boolean selected) {
        List<DepartmentInfo> allItems = getItems();
        if (null != allItems) {
            for (DepartmentInfo department : allItems) {
                if (selected) {
                    selectedItems.put(department.getId(), department);
                } else {
                    selectedItems.remove(department.getId());
                }
            }

            notifyDataSetChanged();
        }
    }

    public List<DepartmentInfo> getCheckedItems() {
        List<DepartmentInfo> selectedItemList = new ArrayList<DepartmentInfo>();
        // SparseArray iterates in ascending key order, so the result is sorted by department id
        // rather than by list position.
        for (int i = 0; i < selectedItems.size(); i += 1) {
            DepartmentInfo department = selectedItems.valueAt(i);
            if (department != null) {
                selectedItemList.add(department);
            }
        }

        return selectedItemList;
    }

    static class CheckBoxHolder {
        CheckBox checkBox;
    }

    /**
     * 条数变化的监听
     */
    public void setListener(IntListener listener) {
        // Registers the listener through the base class's addObserver.
        addObserver(listener);
    }
}
