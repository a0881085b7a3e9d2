/*
 * Loads replies for one patient and category from the local database through DbHelper rather than
 * the network. doInBackground2 delegates to loadCachedList, which reads the two ids fixed at
 * construction.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.List;

import com.lanmelix.mobdoc.doc.bean.PlanItem3;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

public class CachedPatientListRequest extends BaseDataRequest<PlanItem3> {

	private int patientId;
	private int categoryId;

	@Override
	protected List<PlanItem3> doInBackground2() {
		return loadCachedList();
	}

	public CachedPatientListRequest(int patientId, int categoryId) {
		this.patientId = patientId;
		this.categoryId = categoryId;
	}

	protected List<PlanItem3> loadCachedList() {
		return DbHelper.getInstance().getReplies(patientId, categoryId);
	}

	public int getPatientId() {
		return patientId;
	}

	public int getCategoryId() {
		return categoryId;
	}

}
