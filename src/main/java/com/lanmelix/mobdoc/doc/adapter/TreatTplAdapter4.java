/*
 * A TreatTplAdapter3 variant that adds a left marker and a right forward button to each row. It
 * recomputes interval hints over the whole list whenever an item is added or removed.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.holder.TreatTplHolder;
import com.lanmelix.mobdoc.doc.request.BaseListRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 诊疗模板适配器，增删条目后刷新间隔提示
 *
 */
public class TreatTplAdapter4 extends TreatTplAdapter3 {

    public TreatTplAdapter4(int adapterId, FragmentActivity activity, AbsListView listView, BaseListRequest request) {
        super(adapterId, activity, listView, request);
    }

    @Override
    protected void bindHolder(TreatTplHolder viewHolder, int position, View convertView, ViewGroup parent,
            TreatmentItem item) {
        super.bindHolder(viewHolder, position, convertView, parent, item);
        // The left view is shown only for items whose status is -999.
        viewHolder.container.findViewById(R.id.common_left_id).setVisibility(
                item.getStatus() == -999 ? View.VISIBLE : View.GONE);
        TextView rightButton = (TextView) viewHolder.container.findViewById(R.id.common_right_id);
        // The adapter itself handles taps on the right button.
        rightButton.setOnClickListener(this);
        // setCompoundDrawables uses forwardIcon's own bounds, so they must be set already.
        rightButton.setCompoundDrawables(null, null, forwardIcon, null);
    }

    @Override
    public void onItemRemoved(TreatmentItem item) {
        super.onItemRemoved(item);
        // Hints are recomputed over the whole list after the parent has removed the item.
        TreatFormat.refreshIntervalHints(getItems(),this);
    }

    @Override
    public void addItem() {
        super.addItem();
        // Runs after the parent's addItem, so the new item is included when the hints are
        // recomputed.
        TreatFormat.refreshIntervalHints(getItems(),this);
    }


}
