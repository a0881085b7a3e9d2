/*
 * Connects the department list request to a list view through the generic single-text row adapter,
 * adding nothing to the parent's behaviour.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.Department;
import com.lanmelix.mobdoc.doc.request.DepartmentListRequest;

public class DepartmentAdapter extends SimpleTextAdapter3<Department, DepartmentListRequest> {

    public DepartmentAdapter(ViewGroup hintView, DepartmentListRequest dataSource, AbsListView refreshableView) {
        super(hintView, dataSource, refreshableView);


    }



}
