/*
 * Lists the doctor's own consultations with an empty-state panel and keeps them current through
 * two local broadcasts. createView inflates the list and an empty view inside a BadgeFrame, sets
 * up an OnlineConsultAdapter2 over a MyConsultListRequest, then loads it. The adapter reports its
 * item count through onInt, which toggles the empty panel. A refresh_my_consult_ broadcast only
 * sets needsRefresh, so the reload happens at the next onResume. A _CONSULT_UPDATE_TAG_ broadcast
 * changes the status of a consult found in consultsById, and both receivers are unregistered in
 * onDestroyView.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.NewQuesConsultInfoActivity;
import com.lanmelix.mobdoc.doc.adapter.OnlineConsultAdapter2;
import com.lanmelix.mobdoc.doc.bean.ConsultInfo;
import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.MyConsultListRequest;
import com.lanmelix.mobdoc.doc.widget.BadgeFrame;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

public class MyConsultFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener, IntListener {

	/**
	 * Implemented by a host context to react to the go-to-answer button in the empty state.
	 */
	public interface ConsultEmptyListener {
		void onEmptyClick();
	}

	private ListView listView;
	private OnlineConsultAdapter2 adapter;
	private BadgeFrame badgeFrame;
	private SparseArray<ConsultInfo> consultsById;
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts can arrive while the fragment is detached, or after onDestroyView has
			// cleared consultsById, so the receiver does nothing in those cases.
			if (getActivity() == null || null == consultsById || null == adapter)
				return;
			// The id extra picks the consult; a missing id reads as -1, and an id not in the map
			// is ignored. The new status comes from an extra named like the action, and is -1 if
			// absent.
			int id = intent.getIntExtra("id", -1);
			ConsultInfo consult = consultsById.get(id);
			if (consult != null) {
				consult.setStatus(intent.getIntExtra(
						"_CONSULT_UPDATE_TAG_ ", -1));
				adapter.notifyDataSetChanged();
			}
		}
	};
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a flag is set here; the reload itself is deferred to onResume, so it happens
			// when the fragment is shown again.
			needsRefresh = true;
		}
	};
	private boolean needsRefresh;
	private ConsultEmptyListener emptyListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof ConsultEmptyListener)
			emptyListener = (ConsultEmptyListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The map and the update receiver are set up each time a view is created, and both are
		// torn down in onDestroyView.
		consultsById = new SparseArray<>();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				updateReceiver,
				new IntentFilter("_CONSULT_UPDATE_TAG_ "));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.listview_frame_layout2,
				null);

		badgeFrame = new BadgeFrame(
				contentView.findViewById(R.id.common_frame_layout_id));
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_init_load_layout, null);
		TextView tv = (TextView) emptyView
				.findViewById(R.id.common_text_view_id);
		tv.setText(R.string.no_my_consult_hint);
		tv.setCompoundDrawablesWithIntrinsicBounds(
				null,
				ContextCompat.getDrawable(getActivity(),
						R.drawable.no_empty_consult_data_icon), null, null);
		tv = (TextView) emptyView.findViewById(R.id.common_forward_id);
		tv.setText(R.string.go_to_answer);
		tv.setOnClickListener(this);
		badgeFrame.addView(emptyView);
		listView = (ListView) contentView.findViewById(R.id.common_list_view_id);
		listView.setOnItemClickListener(this);
		MyConsultListRequest request = new MyConsultListRequest(true);
		adapter = new OnlineConsultAdapter2(listView, request);
		adapter.setIntListener(this);
		new InitLoadHolder<>(request,
				contentView.findViewById(R.id.common_frame_layout_id));
		adapter.load();

		// Cleared because the load that was just started already covers any earlier refresh
		// broadcast.
		needsRefresh = false;
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				refreshReceiver,
				new IntentFilter("refresh_my_consult_"));
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (needsRefresh) {
			adapter.load();
			needsRefresh = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				refreshReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				updateReceiver);

		// Nulling the map makes any late update broadcast return early.
		consultsById = null;
	}

	@Override
	public void onInt(int count) {
		// The empty panel shows when the count is below 1 (for example, 0 items) and hides for 1
		// or more.
		badgeFrame.setVisibility(count < 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_forward_id:
			if (emptyListener != null)
				emptyListener.onEmptyClick();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header views are subtracted because the adapter's positions start after them. A null
		// item opens nothing.
		Moment item = adapter.getItem(position
				- listView.getHeaderViewsCount());
		if (item != null)
			startActivity(NewQuesConsultInfoActivity.newIntent(getActivity(),
					item.getId()));
	}
}
