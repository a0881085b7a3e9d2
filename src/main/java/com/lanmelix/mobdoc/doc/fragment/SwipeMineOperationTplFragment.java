/*
 * List of the doctor's own surgery templates with swipe-to-delete, built on SwipeMineTplFragment.
 * The adapter is a SwipeOrderAdapter around an OperationTemplateListRequest3 that reports to this
 * fragment. Row taps go through openTemplateDetail and swipe-menu taps through deleteTemplate,
 * both protected hooks that a subclass can override.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.activity.AddOpTplFromTplActivity;
import com.lanmelix.mobdoc.doc.adapter.DeletableAdapter;
import com.lanmelix.mobdoc.doc.adapter.SwipeOrderAdapter;
import com.lanmelix.mobdoc.doc.bean.ImageItem;
import com.lanmelix.mobdoc.doc.bean.PrescriptionItem;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.OperationTemplateDeleteRequest;
import com.lanmelix.mobdoc.doc.request.OperationTemplateListRequest3;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

/**
 * Represents the fragment of showing the doctor's surgery tpl.
 */
public class SwipeMineOperationTplFragment extends SwipeMineTplFragment
		implements AdapterView.OnItemClickListener, StateRequest.StateListener,
		SwipeMenuCreator,
		SwipeMenuListView.OnMenuItemClickListener {

	@Override
	protected void handleMenuItem(DeletableAdapter adapter, int position,
			SwipeMenu menu, int index) {
		// Whichever menu item is tapped, the row is deleted.
		handleOperationMenuClick((SwipeOrderAdapter) adapter, position, menu, index);
	}

	@Override
	protected DeletableAdapter createAdapter(ViewGroup parent,
			SwipeMenuListView listView) {
		return createOperationAdapter(parent, listView);
	}

	protected SwipeOrderAdapter createOperationAdapter(ViewGroup parent,
			SwipeMenuListView listView) {
		OperationTemplateListRequest3 request = new OperationTemplateListRequest3();
		// The state listener and the data listener are both this fragment, so the loading state
		// and the list data reach its callbacks.
		request.addStateListener(this);
		request.addListener(this);
		return new SwipeOrderAdapter(parent, request, listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header views are subtracted to map the list position to the adapter index; with two
		// headers, position 2 is item 0.
		ImageItem item = (ImageItem) ((SwipeOrderAdapter) adapter)
				.getItem(position - listView.getHeaderViewsCount());
		if (null != item) {
			openTemplateDetail(item);
		}
	}

	protected void handleOperationMenuClick(SwipeOrderAdapter adapter, int position, SwipeMenu menu, int index) {
		// Uses the same header offset as row taps, and a null item sends no request.
		ImageItem item = (ImageItem) adapter.getItem(position - listView.getHeaderViewsCount());
		if (item != null) {
			deleteTemplate(item);
		}
	}

	protected void openTemplateDetail(ImageItem template ) {
		// Logs the action before leaving, then opens the template by id through the intent that
		// AddOpTplFromTplActivity builds.
		Analytics.trackAction(1, "surgery_template_details_private");
		startActivity(AddOpTplFromTplActivity.createIntent(getActivity(),
				template.getId()));
	}

	protected void deleteTemplate(ImageItem template) {
		// Sends the delete at once, with no confirmation step; both callbacks are this fragment.
		OperationTemplateDeleteRequest request = new OperationTemplateDeleteRequest(
				template.getId(), this, this);
		request.execute();
	}
}
