/*
 * Lists radio templates grouped by category in an expandable list. Tapping a child opens the
 * add-from-radio-template screen for that template's id and records two analytics events.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.activity.AddTplFromRadioTplActivity;
import com.lanmelix.mobdoc.doc.bean.IdNameItem;
import com.lanmelix.mobdoc.doc.bean.RadioTemplate;
import com.lanmelix.mobdoc.doc.request.RadioTemplateListRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

public class RadioTemplateAdapter extends GroupedExpandableAdapter<IdNameItem, RadioTemplate, RadioTemplateListRequest> implements ExpandableListView.OnChildClickListener {


    public RadioTemplateAdapter(View hintView, RadioTemplateListRequest dataSource, ExpandableListView refreshableView) {
        super(hintView, dataSource, refreshableView);
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        IdNameItem template = (IdNameItem) getChild(groupPosition, childPosition);
        // Nothing happens when no child is found at the tapped position.
        if (template != null) {
            AddTplFromRadioTplActivity.start(getContext(), template.getId());
            Analytics.onEvent(1, "treatment_radio_template_details_common");
            Analytics.onEvent(getContext(), "treatment_radio_template_cat", "goto_treatment_radio_template_details_common");
        }
        // Returning false leaves the click unconsumed, so the list view's default child-click
        // handling still runs.
        return false;
    }
}
