/*
 * Extends the follow-up record list with a selectable left toggle on each row. createHolder2 gives
 * the toggle a selector drawable and this adapter as click handler. bindHolder shows and selects
 * the toggle from the item's status. onClick flips the selection and passes it, with the full item
 * list, to TreatFormat.updateItemState. The first row gets no right-side click or forward icon.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.holder.TreatTplHolder;
import com.lanmelix.mobdoc.doc.request.BaseListRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

public class TreatTplAdapter3 extends FollowUpRecordAdapter {
	
	@Override
	protected Object createHolder(View view) {
		return createHolder2(view);
	}
	
	public TreatTplAdapter3(int type, FragmentActivity activity, AbsListView absListView, BaseListRequest request) {
		this(type, activity, absListView, request, null);
	}
	public TreatTplAdapter3(int type, FragmentActivity activity, AbsListView absListView, BaseListRequest request, IntListener listener) {
		super(type, activity, absListView, request, listener);
	}

	@Override
	protected TreatTplHolder createHolder2(View view) {
		TreatTplHolder holder = super.createHolder2(view);
		TextView tv = (TextView) holder.container.findViewById(R.id.common_left_id3);
		tv.setOnClickListener(this);
		Drawable select = ContextCompat.getDrawable(getContext(), R.drawable.select_icon_selector);
		// Bounds are needed, or setCompoundDrawables draws nothing.
		select.setBounds(0, 0, select.getMinimumWidth(), select.getMinimumHeight());
		tv.setCompoundDrawables(select, null, null, null);
		return holder;
	}

	@Override
	protected void bindHolder(TreatTplHolder holder, int position, View view, ViewGroup parent, TreatmentItem item) {
		super.bindHolder(holder, position, view, parent, item);
		TextView tv = (TextView) holder.container.findViewById(R.id.common_left_id3);
		tv.setTag(item);
		// The toggle appears only for status 1 or 6 and starts selected unless the status is 6.
		tv.setVisibility(item.getStatus() == 1 || item.getStatus() == 6 ? View.VISIBLE : View.GONE);
		tv.setSelected(item.getStatus() != 6);
		// Shown only for rows after the first whose status is -999.
		holder.container.findViewById(R.id.common_left_id).setVisibility(position > 0 && item.getStatus() == -999 ? View.VISIBLE : View.GONE);
		TextView rightView = (TextView) holder.container.findViewById(R.id.common_right_id);
		// Position 0 gets neither a click handler nor the inherited forwardIcon.
		rightView.setOnClickListener(position == 0 ? null : this);
		rightView.setCompoundDrawables(null, null, position == 0 ? null : forwardIcon, null);
		
		holder.titleView.setVisibility(item.getStatus() != 6 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_left_id3:
			// The selection is flipped before it is read, so updateItemState receives the new
			// state.
			v.setSelected(!v.isSelected());
			TreatmentItem item = (TreatmentItem) v.getTag();
			if (item != null) {
				TreatFormat.updateItemState(item, v.isSelected(), getItems(), this);
			}
			break;
		default:
			// Other ids go to the parent's handler.
			super.onClick(v);
			break;
		}
	}
}
