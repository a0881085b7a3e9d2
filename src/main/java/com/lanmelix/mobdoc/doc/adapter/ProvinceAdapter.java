/*
 * Lists provinces through SimpleTextAdapter2, filling the given list view from a new AreaRequest2.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.Province;
import com.lanmelix.mobdoc.doc.request.AreaRequest2;

public class ProvinceAdapter extends SimpleTextAdapter2<Province, AreaRequest2> {
    public ProvinceAdapter(AbsListView listView) {
        super(new AreaRequest2(), listView);
    }
}
