/*
 * A text-item list of PrescriptionItem entries loaded by a FollowupTemplateListRequest2. All row
 * behaviour comes from TextItemAdapter.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.PrescriptionItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateListRequest2;

public class PatientAdapter extends TextItemAdapter<PrescriptionItem, FollowupTemplateListRequest2> {

    public PatientAdapter(ViewGroup emptyView, FollowupTemplateListRequest2 request, AbsListView listView) {
        // The three-argument form passes a null IntListener to the four-argument constructor.
        this(emptyView, request, listView, null);
    }

    public PatientAdapter(ViewGroup emptyView, FollowupTemplateListRequest2 request, AbsListView listView,
                          IntListener listener) {
        super(emptyView, request, listView, listener);
    }
}
