/*
 * List of the user's own chemotherapy templates with swipe-to-delete, built on
 * SwipeMineTplFragment. createAdapter hands the base a SwipeRecordAdapter fed by a list request
 * whose callbacks go to this fragment. A row tap opens the template in AddTplFromMyChmTplActivity,
 * a swipe-menu tap sends a delete request for that row, and the base's delete-success handling is
 * extended with an analytics event.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.activity.AddTplFromMyChmTplActivity;
import com.lanmelix.mobdoc.doc.adapter.DeletableAdapter;
import com.lanmelix.mobdoc.doc.adapter.SwipeRecordAdapter;
import com.lanmelix.mobdoc.doc.bean.ArticleItem;
import com.lanmelix.mobdoc.doc.bean.PrescriptionItem;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateDeleteRequest;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateListRequest4;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

/**
 * Represents the fragment of showing user's chm tpl list.
 */
public class SwipeMineChmTplFragment extends SwipeMineTplFragment implements
		AdapterView.OnItemClickListener, SwipeMenuCreator,
		SwipeMenuListView.OnMenuItemClickListener {

	@Override
	protected void handleMenuItem(DeletableAdapter adapter, int position,
								   SwipeMenu menu, int index) {
		// Every menu item on a row leads to deletion; the menu and index are passed on but not
		// used.
		deleteChmTemplate((SwipeRecordAdapter) adapter, position, menu, index);
	}

	@Override
	protected DeletableAdapter createAdapter(ViewGroup parent,
											 SwipeMenuListView listView) {
		return createChmAdapter(parent, listView);
	}

	protected SwipeRecordAdapter createChmAdapter(ViewGroup parent, SwipeMenuListView listView) {
		ChemoTemplateListRequest4 request = new ChemoTemplateListRequest4();
		request.addListener(this);
		// The cast needs this fragment to be a StateRequest.StateListener, which this class does
		// not declare itself.
		request.addStateListener((StateRequest.StateListener) this);
		return new SwipeRecordAdapter(parent, request, listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header views, so these are subtracted to get the adapter index:
		// with one header, tapping position 3 reads item 2. A null item means nothing opens.
		ArticleItem record = (ArticleItem) ((SwipeRecordAdapter) adapter).getItem(position - listView.getHeaderViewsCount());
		if (record != null) {
			AddTplFromMyChmTplActivity.start(getActivity(), record.getId());

			Analytics.trackAction(1, "treatment_chemo_template_details_private");
			Analytics.trackEvent(getActivity(), "treatment_chemo_template_cat",
					"goto_treatment_chemo_template_details_private");
		}
	}

	protected void deleteChmTemplate(SwipeRecordAdapter adapter, int position, SwipeMenu menu, int index) {
		ArticleItem record = (ArticleItem) adapter.getItem(position - listView.getHeaderViewsCount());
		if (record != null) {
			// This fragment is passed twice as the request's listeners, so the result comes back
			// through this fragment's callbacks.
			ChemoTemplateDeleteRequest request = new ChemoTemplateDeleteRequest(
					record.getId(), this, this);
			request.execute();
		}
	}

	@Override
	public void onDeleteSuccess(Object resultData, int dataSource, BaseApiRequest request) {
		// The base handling runs first, before the event is logged.
		super.onDeleteSuccess(resultData, dataSource, request);

		// only the chemo template deletion is tracked
		if (dataSource == 34) {
			Analytics.trackEvent(getActivity(), "treatment_chemo_template_cat",
					"delete_my_treatment_chemo_template");
		}
	}
}
