/*
 * Lists hospitals returned by a HospitalListRequest through SimpleTextAdapter3, adding nothing of
 * its own.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.bean.Hospital;
import com.lanmelix.mobdoc.doc.request.HospitalListRequest;

public class HospitalAdapter extends SimpleTextAdapter3<Hospital, HospitalListRequest> {

	public HospitalAdapter(ViewGroup group, HospitalListRequest request, AbsListView absListView) {
		super(group, request, absListView);
	}

}
