/*
 * Builds on TreatTplAdapter5. After the parent binds a row, it hides the common_left_id3 view,
 * shows the common_left_id marker for status 1 rows after the first, and makes only rows after the
 * first clickable with a forward icon. Its selection refresh hooks are left empty.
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

public class TreatTplExtendedAdapter extends TreatTplAdapter5 {

    public TreatTplExtendedAdapter(int type, FragmentActivity activity, AbsListView listView, ChemoCycleListRequest request) {
        super(type, activity, listView, request);
    }

    @Override
    protected void bindHolder(TreatTplHolder holder, int position, View convertView, ViewGroup parent, TreatmentItem item) {
        super.bindHolder(holder ,position, convertView, parent, item);

        holder.container.findViewById(R.id.common_left_id3).setVisibility(View.GONE);
        // The marker is only ever made visible here; when the condition fails, it keeps whatever
        // visibility super.bindHolder gave it.
        if(item.getStatus() == 1 && position > 0) {
            holder.container.findViewById(R.id.common_left_id).setVisibility(View.VISIBLE);
        }

        //第一个节点不可点击
        TextView rightId = (TextView) holder.container.findViewById(R.id.common_right_id);
        // Set on every bind so recycled views switch correctly between the fixed first row and the
        // clickable rows.
        boolean staticNode = position == 0;
        rightId.setOnClickListener(staticNode ? null : this);
        rightId.setCompoundDrawables(null, null, staticNode ? null : forwardIcon, null);
    }

    @Override
    protected void refreshSelectionState() {
    }

    @Override
    protected void refreshSelection() {
    }
}
