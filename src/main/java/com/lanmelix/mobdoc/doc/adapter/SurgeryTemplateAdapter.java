/*
 * Shows common surgery templates grouped under OperationTemplate entries in
 * GroupedExpandableAdapter's expandable list. A child tap goes through openSurgeryDetails, which
 * logs two analytics events and then starts AddOpTplFromComActivity with the child's id.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.activity.AddOpTplFromComActivity;
import com.lanmelix.mobdoc.doc.bean.IdNameItem;
import com.lanmelix.mobdoc.doc.bean.OperationTemplate;
import com.lanmelix.mobdoc.doc.request.OperationTemplateListRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 手术常用模板adapter
 */
public class SurgeryTemplateAdapter extends GroupedExpandableAdapter<IdNameItem, OperationTemplate,
        OperationTemplateListRequest> implements ExpandableListView.OnChildClickListener {

    public SurgeryTemplateAdapter(View initButton,
                                  OperationTemplateListRequest request, ExpandableListView listView) {
        super(initButton, request, listView);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        IdNameItem idNameItem = (IdNameItem) getChild(groupPosition, childPosition);
        if (idNameItem != null) {
            openSurgeryDetails(idNameItem);
        }
        return false;
    }

    /**
     * Protected so subclasses can change what a child tap opens; the caller has already checked
     * that the item is not null.
     */
    protected void openSurgeryDetails(IdNameItem idNameItem) {
        Analytics.trackEvent(1, "surgery_template_details_common");
        Analytics.trackEvent(getContext(), "surgery_template_cat",
                "goto_surgery_template_details_common");
        Context context = getContext();
        // AddOpTplFromComActivity.start only builds the Intent here; the context starts it.
        context.startActivity(AddOpTplFromComActivity.start(context, idNameItem.getId()));
    }
}
