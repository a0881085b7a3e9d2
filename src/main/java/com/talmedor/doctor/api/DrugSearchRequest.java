/*
 * Pages through drug search results for one staff id. fillData adds the parent's paging fields
 * first, then the search term if there is one, then the staff id. parseItem turns each result
 * object into a DrugInfo.
 */
package com.talmedor.doctor.api;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.request.PagedListRequest;
import com.talmedor.doctor.bean.DrugInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugSearchRequest extends PagedListRequest<DrugInfo>{
	private String search;
	private String staffId;
	public DrugSearchRequest(String staffId) {
		super(true, true);
		this.staffId = staffId;
		// Starts empty, so no "search" key is sent until setSearch supplies a term.
		this.search = "";
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
		super.fillData(json);
		
		if (!TextUtils.isEmpty(search)) {
			json.put("search", search);
		}
		json.put("staffId", staffId);
	}
	
	protected DrugInfo parseResponse(JSONObject object) throws JSONException {
		return new DrugInfo(object);
	}

	@Override
	protected DrugInfo parseItem(JSONObject json) throws JSONException {
		return parseResponse(json);
	}

	@Override
	protected String getPath() {
		return "zhjk/drug/search";
	}

	public void setSearch(String search) {
		this.search = search;
		// Restarts paging so the new term is not read from the old term's page position.
		super.resetPage();
	}
}
