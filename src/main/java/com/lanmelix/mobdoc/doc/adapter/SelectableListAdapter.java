/*
 * Patient list adapter on OnlineConsultAdapter whose loadMore only sets the request type to one
 * less than the index it receives.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.PatientListCacheRequest;

public class SelectableListAdapter extends OnlineConsultAdapter<PatientListCacheRequest> {
	
	public SelectableListAdapter(ListView listView, PatientListCacheRequest request) {
		this(listView, request, null);
	}
	
	public SelectableListAdapter(ListView listView, PatientListCacheRequest request, IntListener listener) {
		super(listView, request, listener);
	}

	@Override
	protected void loadMore(int index, int itemIdx, Moment item, PatientListCacheRequest request) {
		// For example, index 1 sets type 0; the item and its index are not used.
		request.setType(index - 1);
	}
}
