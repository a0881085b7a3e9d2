/*
 * Shows common follow-up templates grouped under FollowupTemplate entries in
 * GroupedExpandableAdapter's expandable list; a child tap opens AddTplFromFollowTplActivity for
 * the child's id and logs two analytics events.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.activity.AddTplFromFollowTplActivity;
import com.lanmelix.mobdoc.doc.bean.FollowupTemplate;
import com.lanmelix.mobdoc.doc.bean.IdNameItem;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateListRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

public class FollowTemplateAdapter extends GroupedExpandableAdapter<IdNameItem, FollowupTemplate,
        FollowupTemplateListRequest> implements ExpandableListView.OnChildClickListener {

    public FollowTemplateAdapter(View initButtons, FollowupTemplateListRequest followupTemplateRequest,
                                 ExpandableListView listView) {
        super(initButtons, followupTemplateRequest, listView);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        IdNameItem idNameItem = (IdNameItem) getChild(groupPosition, childPosition);
        // When getChild returns null the tap neither opens a screen nor logs anything.
        if (idNameItem != null) {
            AddTplFromFollowTplActivity.start(getContext(), idNameItem.getId());
            Analytics.trackEvent(1, "FUPtemplate_details_common");
            Analytics.trackEvent(getContext(), "FUPtemplate", "goto_FUPtemplate_details_common");
        }
        // false leaves the tap unconsumed for the list's own handling.
        return false;
    }
}
