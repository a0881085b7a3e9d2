/*
 * A text-item list of EducationTemplate entries loaded by a RadioTemplateListRequest2. All row
 * behaviour comes from TextItemAdapter.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.EducationTemplate;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.RadioTemplateListRequest2;

public class HospitalAdapter2 extends TextItemAdapter<EducationTemplate, RadioTemplateListRequest2> {

    public HospitalAdapter2(ViewGroup emptyView, RadioTemplateListRequest2 request, AbsListView listView) {
        // The three-argument form passes a null IntListener to the four-argument constructor.
        this(emptyView, request, listView, null);
    }

    public HospitalAdapter2(ViewGroup emptyView, RadioTemplateListRequest2 request, AbsListView listView,
                            IntListener listener) {
        super(emptyView, request, listView, listener);
    }
}
