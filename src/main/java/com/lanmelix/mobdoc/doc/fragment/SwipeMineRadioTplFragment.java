/*
 * Lists the user's own radio templates as a swipe list: tapping a row opens that template's
 * details, and swiping a row offers a delete action. The base class builds the list and sends menu
 * clicks to handleMenuItem. This subclass supplies an adapter fed by a RadioTemplateListRequest4
 * and sends a DeleteRadioTemplateRequest, whose response comes back through the base onResult into
 * onDeleteSuccess. Both the tap and the delete paths subtract the list's header count from the row
 * position before reading the adapter.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.activity.AddTplFromMyRadioTplActivity;
import com.lanmelix.mobdoc.doc.adapter.SwipeTaskAdapter;
import com.lanmelix.mobdoc.doc.bean.DocumentItem;
import com.lanmelix.mobdoc.doc.bean.PrescriptionItem;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.DeleteRadioTemplateRequest;
import com.lanmelix.mobdoc.doc.request.RadioTemplateListRequest4;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

public class SwipeMineRadioTplFragment extends
		SwipeMineTplFragment<DocumentItem, SwipeTaskAdapter> implements
		AdapterView.OnItemClickListener, RequestContext, ResponseListener<Object>,
		SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

	@Override
	protected void handleMenuItem(SwipeTaskAdapter adapter, int position,
			SwipeMenu menu, int index) {
		deleteItem(adapter, position, menu, index);
	}

	@Override
	protected SwipeTaskAdapter createAdapter(ViewGroup parent,
			SwipeMenuListView listView) {
		return createRadioAdapter(parent, listView);
	}

	protected SwipeTaskAdapter createRadioAdapter(ViewGroup parent,
			SwipeMenuListView listView) {
		// The request is wired to this fragment before the adapter receives it, so the fragment
		// gets both the loaded data and the load state.
		RadioTemplateListRequest4 radioTemplateListRequest = new RadioTemplateListRequest4();
		radioTemplateListRequest.addListener(this);
		radioTemplateListRequest.addStateListener(this);
		SwipeTaskAdapter adapter = new SwipeTaskAdapter(parent,
				radioTemplateListRequest, listView);
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Converts a list position to an adapter index; with one header view, tapping list
		// position 3 reads adapter item 2.
		DocumentItem item = (DocumentItem) adapter
				.getItem(position - listView.getHeaderViewsCount());
		if (item != null) {
			AddTplFromMyRadioTplActivity.start4(getActivity(), item.getId());

			Analytics.recordCount(1, "treatment_radio_template_details_private");
			Analytics.onEvent(getActivity(),
					"treatment_radio_template_cat",
					"goto_treatment_radio_template_details_common");
		}
	}

	protected void deleteItem(SwipeTaskAdapter adapter, int position,
			SwipeMenu menu, int index) {
		DocumentItem item = (DocumentItem) adapter.getItem(position
				- listView.getHeaderViewsCount());
		if (item != null) {
			// This fragment serves as both the request context and the response listener, so
			// success lands in the base onResult and from there in onDeleteSuccess below.
			new DeleteRadioTemplateRequest(item.getId(), this, this).execute();
		}
	}

	@Override
	public void onDeleteSuccess(Object result, int requestId,
			BaseApiRequest request) {
		super.onDeleteSuccess(result, requestId, request);
		// The base toast and refresh run for every request id, but the delete event is logged only
		// when the id is 36.
		if (requestId == 36) {
			Analytics.onEvent(getActivity(),
					"treatment_radio_template_cat",
					"delete_my_treatment_radio_template");
		}
	}
}
