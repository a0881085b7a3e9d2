/*
 * A search screen over a department list. newInstance puts a copy of the selectable list into the
 * arguments and sets the item listener, and createAdapter reads the list back to build a
 * DepartmentAdapter2.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.DepartmentAdapter2;
import com.lanmelix.mobdoc.doc.adapter.SearchListAdapter;
import com.lanmelix.mobdoc.doc.bean.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室列表搜索
 */
public class DptSeekFragment extends SeekerFragment<Department> {
    /**
     * 创建并初始化DptSeekFragment实例
     * @param selectable   可选的科室列表
     * @param itemListener 选择条目的监听器
     * @return DptSeekFragment实例
     */
    public static DptSeekFragment newInstance(List<Department> selectable,
                                                      ItemListener<Department> itemListener) {
        DptSeekFragment fragment = new DptSeekFragment();
        Bundle bundle = new Bundle(1);
        // Copying into an ArrayList is what putParcelableArrayList accepts, so Department must be
        // Parcelable for this call.
        bundle.putParcelableArrayList("search_data", new ArrayList<>(selectable));
        fragment.setArguments(bundle);
        // The item listener is set directly on the instance, not through the bundle.
        fragment.setItemListener(itemListener);
        return fragment;
    }

    @Override
    public SearchListAdapter<Department> createAdapter(Activity activity, ListView listView) {
        // Missing arguments, or a missing search_data key, give an empty list, so the adapter
        // never receives null.
        ArrayList<Department> tmpList = getArguments() == null ? new ArrayList<Department>(0) :
                getArguments().<Department>getParcelableArrayList("search_data");
        return new DepartmentAdapter2(activity,listView,tmpList == null ? new ArrayList<Department>(0) : tmpList);
    }
}
