/*
 * Binds City entries from an AreaRequest into a list through SimpleTextAdapter2, adding nothing of
 * its own.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.City;
import com.lanmelix.mobdoc.doc.request.AreaRequest;

public class CityAdapter extends SimpleTextAdapter2<City, AreaRequest> {

    public CityAdapter(AreaRequest areaRequest, AbsListView listView) {
        super(areaRequest, listView);
    }
}
