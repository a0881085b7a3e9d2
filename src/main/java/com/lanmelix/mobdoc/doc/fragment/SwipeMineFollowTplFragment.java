/*
 * List of the user's own follow-up templates with swipe-to-delete, built on SwipeMineTplFragment.
 * createFollowAdapter wires a FollowupTemplateListRequest4 to this fragment as its state and data
 * listener and wraps it in a SwipeNoteAdapter. Row taps open the template for editing and
 * swipe-menu taps send a delete request. Failures reach onFailure, which adds an analytics event
 * after the base handling.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.activity.AddTplFromMyFollowTplActivity;
import com.lanmelix.mobdoc.doc.adapter.DeletableAdapter;
import com.lanmelix.mobdoc.doc.adapter.SwipeNoteAdapter;
import com.lanmelix.mobdoc.doc.bean.PrescriptionItem;
import com.lanmelix.mobdoc.doc.bean.VideoItem;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateDeleteRequest;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateListRequest4;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

/**
 * Represents the fragment of showing user's follow tpl list.
 */
public class SwipeMineFollowTplFragment extends SwipeMineTplFragment implements
		AdapterView.OnItemClickListener, StateRequest.StateListener, SwipeMenuCreator,
		SwipeMenuListView.OnMenuItemClickListener {

	@Override
	protected void handleMenuItem(DeletableAdapter adapter, int position,
								   SwipeMenu menu, int index) {
		// Any menu item deletes the row; the menu and index arguments are carried along unused.
		deleteFollowTemplate((SwipeNoteAdapter) adapter, position, menu, index);
	}

	@Override
	protected DeletableAdapter createAdapter(ViewGroup parent,
											 SwipeMenuListView listView) {
		return createFollowAdapter(parent, listView);
	}

	protected SwipeNoteAdapter createFollowAdapter(ViewGroup parent, SwipeMenuListView listView) {
		FollowupTemplateListRequest4 request = new FollowupTemplateListRequest4();
		request.addStateListener(this);
		request.addListener(this);
		return new SwipeNoteAdapter(parent, request, listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracting header views turns the list position into an adapter index, so position 1
		// with one header is item 0. Rows are read as VideoItem, and a null item does nothing.
		VideoItem record = (VideoItem) ((SwipeNoteAdapter) adapter).getItem(position - listView.getHeaderViewsCount());
		if (record != null) {
			AddTplFromMyFollowTplActivity.startEdit(getActivity(), record.getId());

			Analytics.trackEvent(getActivity(), "FUPtemplate", "goto_FUPtemplate_details_private");
			Analytics.trackAction(1, "FUPtemplate_details_private");
		}
	}

	@Override
	public void onFailure(String msg, int errorCode, int dataSource,
						BaseApiRequest source) {
		// Runs the base failure handling, then logs the FUPtemplate event for every failure,
		// whatever its data source.
		super.onFailure(msg, errorCode, dataSource, source);
		Analytics.trackEvent(getActivity(), "FUPtemplate", "delete_my_FUPtemplate");
	}

	protected void deleteFollowTemplate(SwipeNoteAdapter adapter, int position, SwipeMenu menu, int index) {
		VideoItem record = (VideoItem) adapter.getItem(position - listView.getHeaderViewsCount());
		if (record != null) {
			// This fragment is given as both callbacks, so the outcome comes back into it.
			FollowupTemplateDeleteRequest request = new FollowupTemplateDeleteRequest(
					record.getId(), this, this);
			request.execute();
		}
	}
}
