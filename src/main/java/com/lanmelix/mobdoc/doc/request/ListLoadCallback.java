/*
 * On a response, replaces the locally stored contacts with the returned patient list, clearing
 * them first and then saving the new ones.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.HasId;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

public class ListLoadCallback extends PatientListRequest {
	public ListLoadCallback(List<? extends HasId> items) {
		super(items);
	}

	@Override
	public void onResponse(String url, ApiResponse<List<Patient>> response, boolean fromLocal) {
		List<Patient> rlist = response.getData();
		// Null data leaves the stored contacts alone; an empty list still clears them.
		if (rlist == null)
			return;

		DbHelper db = DbHelper.getInstance();
		db.clearContacts();
		db.saveContacts(rlist);
	}
}
