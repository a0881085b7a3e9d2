/*
 * Shows hospitals as name-only search rows. The holder hides the avatar, content and right views,
 * centres the container and puts a forward arrow after the name. Binding only sets the name text,
 * showing a null name as empty.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Hospital;

import java.util.List;

public class HospitalNameAdapter extends SearchListAdapter {

	private Drawable forwardIcon;

	@Override
	public void bindView(Object holder, int position, View view, ViewGroup parent, Object item) {
		bindHospital(((SearchHolder) holder), position, view, parent, ((Hospital) item));
	}

	@Override
	public SearchHolder createHolder(View view) {
		return buildViewHolder(view);
	}

	public HospitalNameAdapter(Context context, ListView listView, List hospitals) {
		super(context, listView, hospitals);
		forwardIcon = ContextCompat.getDrawable(context, R.drawable.forward_icon);
		// setCompoundDrawables draws nothing without bounds, so they are set to the icon's minimum
		// size.
		forwardIcon.setBounds(0, 0, forwardIcon.getMinimumWidth(), forwardIcon.getMinimumHeight());
	}

	@Override
	public SearchHolder buildViewHolder(View view) {
		SearchHolder holder = super.buildViewHolder(view);
		((LinearLayout) view.findViewById(R.id.container_id)).setGravity(Gravity.CENTER);
		holder.avatar.setVisibility(View.GONE);
		holder.contentView.setVisibility(View.GONE);
		holder.rightView.setVisibility(View.GONE);
		holder.nameView.setCompoundDrawables(null, null, forwardIcon, null);
		return holder;
	}

	public void bindHospital(SearchHolder holder, int position, View view, ViewGroup parent, Hospital item) {
		holder.nameView.setText(item.getName() == null ? "" : item.getName());
	}

}
