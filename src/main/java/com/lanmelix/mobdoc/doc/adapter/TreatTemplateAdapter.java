/*
 * Binds chemo cycle rows the same way as TreatTplAdapter6, then also makes each row's right-hand
 * text view clickable through this adapter's onClick and shows forwardIcon after its text.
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
import com.lanmelix.mobdoc.doc.request.ChemoCycleListRequest;

public class TreatTemplateAdapter extends TreatTplAdapter6 {

    public TreatTemplateAdapter(int containerId, FragmentActivity activity, AbsListView listView,
            ChemoCycleListRequest request) {
        super(containerId, activity, listView, request);
    }

    @Override
    protected void bindHolder(TreatTplHolder holder, int position, View convertView,
    ViewGroup parent, TreatmentItem item) {
        // The parent binds first, so the right view already exists and is filled before it is
        // given the listener and icon.
        super.bindHolder(holder, position, convertView, parent, item);

        TextView rightView = (TextView) holder.container.findViewById(R.id.common_right_id);
        rightView.setOnClickListener(this);
        rightView.setCompoundDrawables(null, null, forwardIcon, null);
    }
}
