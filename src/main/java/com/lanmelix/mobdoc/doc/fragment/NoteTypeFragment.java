/*
 * Panel for choosing a note category, with an All row as the list header and a close button.
 * Choosing a category or All updates the All row's selection, logs an event, passes the position
 * to the listener set through setListener, and detaches this fragment. The list is refreshed when
 * it is built, when EditNoteCatActivity returns RESULT_OK for request code 1, and when a request
 * finishes with commonValue 46.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.EditNoteCatActivity;
import com.lanmelix.mobdoc.doc.adapter.ScrollAwareAdapter;
import com.lanmelix.mobdoc.doc.adapter.SelectableOptionAdapter;
import com.lanmelix.mobdoc.doc.request.BaseRequest;
import com.lanmelix.mobdoc.doc.request.OnRequestDoneListener;
import com.lanmelix.mobdoc.doc.request.OnRequestFailListener;

public class NoteTypeFragment extends BaseFragment implements OnClickListener,
		ScrollAwareAdapter.OnPositionListener, SelectableOptionAdapter.OnEditClickListener,
		OnRequestFailListener, OnRequestDoneListener<Object> {

	private ScrollAwareAdapter.OnPositionListener listener;
	protected SelectableOptionAdapter adapter;
	private TextView allItem;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.note_type_layout, null);
		contentView.findViewById(R.id.common_id).setOnClickListener(this);
		ListView listView = (ListView) contentView.findViewById(R.id.common_list_view_id);
		addAllHeader(listView);
		adapter = new ScrollAwareAdapter(listView, this, this);
		adapter.refresh();
		return contentView;
	}

	@Override
	public void onEditClicked() {
		Analytics.onEvent(getActivity(), "doctor_note_cat",
				"goto_doctor_note_cat_edit");
		// Request code 1 is matched in onActivityResult so the categories reload after editing.
		startActivityForResult(new Intent(getActivity(),
				EditNoteCatActivity.class), 1);
	}

	@Override
	public void onFailure(String errMsg, int errCode, int commonValue,
			BaseRequest request) {
		showToast(errMsg);
	}

	@Override
	public void onRequestDone(Object result, int commonValue,
			BaseRequest request) {
		switch (commonValue) {
		case 46:
			adapter.refresh();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_id:
			Analytics.onEvent(getActivity(), "doctor_note_cat",
					"close_doctor_note_cat");
			getFragmentManager().beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
					.detach(NoteTypeFragment.this).commit();
			break;
		// R.id.common_text_view_id is the All header. Setting -1 clears the adapter's selection,
		// and onPosition(-1) selects the header because the position is negative.
		case R.id.common_text_view_id:
			adapter.setSelectedValue(-1);
			onPosition(-1);
			break;
		}
	}

	@Override
	public void onPosition(int position) {
		// All is highlighted only for negative positions, such as -1 from the header; a position
		// of 0 or more is a category row.
		if (allItem != null)
			allItem.setSelected(position < 0);
		Analytics.onEvent(getActivity(), "doctor_note_cat", "view_doctor_note_cat");
		if (listener != null)
			listener.onPosition(position);

		// Every selection closes the panel by detaching it, using the same transaction the close
		// button commits.
		getFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
				.detach(NoteTypeFragment.this).commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			adapter.refresh();
		}
	}

	/**
	 * The header is not selectable, so it gets no item clicks, and its own click listener handles
	 * taps instead. It starts out selected, which makes All the initial choice.
	 */
	protected void addAllHeader(ListView listView) {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.blue_bg_item_layout, null);
		allItem = (TextView) contentView
				.findViewById(R.id.common_text_view_id);
		allItem.setText(R.string.common_all);
		allItem.setOnClickListener(this);
		allItem.setSelected(true);
        listView.addHeaderView(contentView, null, false);
	}

	public void setListener(ScrollAwareAdapter.OnPositionListener listener) {
		this.listener = listener;
	}
}
