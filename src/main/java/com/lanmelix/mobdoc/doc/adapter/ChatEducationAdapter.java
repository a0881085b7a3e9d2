/*
 * Lists patient education entries (TreatEdu) under their EducationCategory groups in the two-level
 * expandable list built by GroupedExpandableAdapter, adding only a false setExpandOnLoad setting
 * at construction.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.bean.EducationCategory;
import com.lanmelix.mobdoc.doc.request.ListEducationPatientsRequest;

public class ChatEducationAdapter extends
        GroupedExpandableAdapter<TreatEdu, EducationCategory, ListEducationPatientsRequest> {

    public ChatEducationAdapter(View initButtonLayout, ListEducationPatientsRequest request,
                                ExpandableListView listView) {
        super(initButtonLayout, request, listView);
        setExpandOnLoad(false);
    }

}
