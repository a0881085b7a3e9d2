/*
 * Adjusts the rows of FollowUpRecordAdapter so the first row stays fixed. After the parent binds a
 * row, a left marker is shown only on later rows with status -999, and the right text is clickable
 * with a forward icon only from the second row on.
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

public class TreatTplAdapter6 extends FollowUpRecordAdapter {

    public TreatTplAdapter6(int type, FragmentActivity activity, AbsListView listView, ChemoCycleListRequest request) {
        super(type, activity, listView, request);
    }

    @Override
    protected void bindHolder(TreatTplHolder holder, int position, View convertView, ViewGroup parent, TreatmentItem item) {
        super.bindHolder(holder, position, convertView, parent, item);
        //非第一个节点且状态为 -999 时才显示左侧标记
        holder.container.findViewById(R.id.common_left_id).setVisibility(
                position <= 0 || item.getStatus() != -999 ? View.GONE : View.VISIBLE);

        //第一个节点不可点击
        TextView rightId = (TextView) holder.container.findViewById(R.id.common_right_id);
        // Both states are set on every bind, so a recycled view that was once the first row does
        // not keep the null listener, and the other way round.
        boolean addNode = position == 0;
        rightId.setOnClickListener(addNode ? null : this);
        rightId.setCompoundDrawables(null, null, addNode ? null : forwardIcon, null);
    }

    @Override
    public void setType(int type) {
        // Writes the inherited type field directly, with no further refresh.
        this.type = type;
    }
}
