/*
 * Treatment-record template rows that reuse TreatItemAdapter's binding and then adjust two views
 * by position; in particular, the first row's status text is not clickable and shows no arrow.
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

/**
 * 治疗记录模板adapter
 */
public class TreatTplAdapter extends TreatItemAdapter {

    public TreatTplAdapter(int treatTypeId, FragmentActivity activity, AbsListView listView,
                           BaseListRequest request) {
        super(treatTypeId, activity, listView, request);
    }

    @Override
    protected void bindHolder(TreatTplHolder holder, int position, View convertView, ViewGroup
            parent, TreatmentItem treatmentItem) {
        super.bindHolder(holder, position, convertView, parent, treatmentItem);
        // Shown only past the first row and only for items whose status is -999.
        holder.container.findViewById(R.id.common_left_id).setVisibility(position > 0 &&
                treatmentItem.getStatus() == -999 ? View.VISIBLE : View.GONE);
        TextView statusText = (TextView) holder.container.findViewById(R.id.common_right_id);
        // Both branches set the listener and arrow every time, since a recycled row view may come
        // from another position.
        boolean exeDisable = position == 0;
        statusText.setOnClickListener(exeDisable ? null : this);
        statusText.setCompoundDrawables(null, null, exeDisable ? null : forwardIcon, null);
    }
}
