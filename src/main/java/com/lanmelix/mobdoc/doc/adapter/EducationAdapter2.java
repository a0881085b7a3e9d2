/*
 * Loads patient education items through the reply adapter base and starts the first load at
 * construction by calling refresh.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.request.EducationPatientListRequest;

public class EducationAdapter2 extends ReplyItemAdapter<Education, EducationPatientListRequest> {

    public EducationAdapter2(ViewGroup loadingView, EducationPatientListRequest listLoader, AbsListView listView, ReplyItemAdapter.OnReplyDeleteListener<Education> callback) {
        super(loadingView, listLoader, listView, callback);

        refresh();
    }

    @Override
    public void setItemSelected(Education item, boolean selected) {
        // Deselection always applies, but selection sticks only on selectable items. For example,
        // selected true on an unselectable item stores false.
        item.setSelected(selected && item.isSelectable());
    }
}
