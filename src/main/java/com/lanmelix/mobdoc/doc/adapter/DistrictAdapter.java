/*
 * Lists districts and counties as City items loaded by an AreaRequest, relying entirely on
 * SimpleTextAdapter2 for loading and row display.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.City;
import com.lanmelix.mobdoc.doc.request.AreaRequest;

/**
 * 区、县列表, 由 AreaRequest 按城市加载; 显示同 CityAdapter
 */
public class DistrictAdapter extends SimpleTextAdapter2<City, AreaRequest> {

    public DistrictAdapter(AreaRequest districtRequest, AbsListView listView) {
        super(districtRequest, listView);
    }
}
