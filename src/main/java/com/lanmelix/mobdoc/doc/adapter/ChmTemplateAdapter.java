/*
 * Shows common chemotherapy templates as groups of named items in GroupedExpandableAdapter's
 * expandable list; tapping a child opens AddTplFromChmTplActivity for that child's id and records
 * two analytics events. The base constructor already registers this adapter as the list's
 * child-click listener, so the override below is what runs on each child tap.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.activity.AddTplFromChmTplActivity;
import com.lanmelix.mobdoc.doc.bean.ChemoTemplateSummary;
import com.lanmelix.mobdoc.doc.bean.IdNameItem;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateListRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 化疗常用模板
 */
public class ChmTemplateAdapter extends
        GroupedExpandableAdapter<IdNameItem, ChemoTemplateSummary, ChemoTemplateListRequest>
        implements ExpandableListView.OnChildClickListener {

    public ChmTemplateAdapter(View initButtons, ChemoTemplateListRequest request,
                              ExpandableListView listView) {
        super(initButtons, request, listView);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        IdNameItem idNameItem = (IdNameItem) getChild(groupPosition, childPosition);
        if (idNameItem != null) {
            AddTplFromChmTplActivity.start2(getContext(), idNameItem.getId());
            Analytics.trackEvent(1,
                    "treatment_chemo_template_details_common");
            Analytics.trackEvent(getContext(), "treatment_chemo_template_cat",
                    "goto_treatment_chemo_template_details_common");
        }
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }
}
