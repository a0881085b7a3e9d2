/*
 * Binds an ExpandableListView and a LocalCqListRequest to PatientSelectAdapter and adds no
 * behaviour beyond the constructor.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.request.LocalCqListRequest;

public class ExpandableAdapter extends PatientSelectAdapter {

    public ExpandableAdapter(ExpandableListView listView, LocalCqListRequest request) {
        super(listView, request);
    }
}
