/*
 * Shows a list of phone and photo consultations, with a tappable charge-setting row as the list
 * header. createView builds that header in code, attaches it to the list and starts a
 * ConsultAdapter load with a MobileConsultListRequest. Tapping a list item opens a detail screen
 * chosen by the item's type. Tapping the header opens PhoneServiceActivity, and each tap first
 * logs an Analytics event under patient_reservation.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.ImgTxtConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.MobileConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PhoneServiceActivity;
import com.lanmelix.mobdoc.doc.adapter.ConsultAdapter;
import com.lanmelix.mobdoc.doc.bean.ConsultItem;
import com.lanmelix.mobdoc.doc.request.MobileConsultListRequest;

public class MobileConsultFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener {

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_mobile_consult,
				container, false);
		ListView listView = (ListView) contentView
				.findViewById(R.id.common_list_view_id);

		// The header row is built in code rather than inflated. Its id R.id.charge_setting is what
		// onClick switches on, so changing the id breaks the tap handling.
		TextView tv = new TextView(getActivity());
		tv.setId(R.id.charge_setting);
		tv.setText(R.string.charge_setting);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
		tv.setOnClickListener(this);
		tv.setTextColor(ContextCompat.getColor(getActivity(),
				R.color.empty_data_text_color));

		// Converted to pixels: 12dp of vertical padding inside the row, 14dp of top padding on the
		// surrounding frame, and 16dp on the sides of both.
		int itemPadding = getAppManager().dpToPx(12);
		int towItemPadding = getAppManager().dpToPx(14);
		int leftPadding = getAppManager().dpToPx(16);
		tv.setPadding(leftPadding, itemPadding, leftPadding, itemPadding);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.forward_icon2, 0);
		tv.setBackgroundResource(R.drawable.bg_patient_subscribe);

		FrameLayout frame = new FrameLayout(getActivity());
		frame.setPadding(leftPadding, towItemPadding, leftPadding, 0);
		frame.setBackgroundColor(Color.TRANSPARENT);
		frame.addView(tv);

		// Passing false for isSelectable keeps the header out of item clicks, so taps on it reach
		// only the row's own OnClickListener.
		listView.addHeaderView(frame, null, false);

		listView.setOnItemClickListener(this);
		listView.setHeaderDividersEnabled(false);

		// The adapter is not kept in a field. It is given the frame, the request and the list, and
		// load() starts fetching right away.
		new ConsultAdapter(contentView.findViewById(R.id.common_frame_layout_id),
				new MobileConsultListRequest(), listView).load();
		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Analytics.onEvent(getActivity(), "patient_reservation",
				"goto_patient_reservation_details");
		// getItemAtPosition goes through the ListView's adapter, which counts the header, so the
		// raw position can be used without subtracting it.
		ConsultItem item = (ConsultItem) parent
				.getItemAtPosition(position);
		// Only the TELEPHONE_ASK and PHOTO_ASK types open a screen; any other type just logs the
		// event.
		if ("TELEPHONE_ASK".equals(item.getType())) {
			startActivity(MobileConsultInfoActivity.createIntent(
					getActivity(), item.getId()));
		} else if ("PHOTO_ASK".equals(item.getType())) {
			startActivity(ImgTxtConsultInfoActivity.createIntent(
					getActivity(), item.getId()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charge_setting:
			Analytics.onEvent(getActivity(), "patient_reservation",
					"goto_charge_setting");
			openPhoneService();
			break;
		}
	}

	private void openPhoneService() {
		Intent intent = new Intent(getActivity(), PhoneServiceActivity.class);
		startActivityForResult(intent, 0);
	}

}
