/*
 * Saves a chemo template built from a CheckGroup at doctor/chemo-template/save. fillData copies
 * the group's fields, its check items and its treatment items into a "template" object inside the
 * request data. The listener gets no data back, since parseResult returns null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.CheckGroup;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.ExecuteDateFormatter;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChemoTemplateSaveRequest extends BaseApiRequest {
	protected CheckGroup chemoTemplate;

	public ChemoTemplateSaveRequest(CheckGroup chemoTemplate, RequestContext context, RequestTag tag,
			ResponseListener<? super Void> callback) {
		super(33, context, tag, callback, true, false);
		// Only the reference is kept; the group is read when fillData runs.
		this.chemoTemplate = chemoTemplate;
	}

	@Override
	protected String getPath() {
		return "doctor/chemo-template/save";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		JSONObject template = new JSONObject();
		// The CheckGroup fields go out under other keys: description becomes diseaseName,
		// sortIndex becomes diseaseId and count becomes remindTime.
		template.put("name", chemoTemplate.getName());
		template.put("diseaseName", chemoTemplate.getDescription());
		template.put("diseaseId", chemoTemplate.getSortIndex());
		template.put("remindTime", chemoTemplate.getCount());

		// Both lists must be non-null, since each is iterated directly; an empty list gives an
		// empty array, and items keep list order.
		List<CheckItem> checkingList = chemoTemplate.getCheckItems();
		JSONArray checking = new JSONArray();
		for (CheckItem item : checkingList)
			checking.put(item.toJson());
		template.put("checking", checking);

		JSONArray contentList = new JSONArray();
		List<TreatmentItem> items = chemoTemplate.getItems();
		for (TreatmentItem item : items) {
			// Each treatment item is serialized through an ExecuteDateFormatter wrapper, not by
			// the item itself.
			ExecuteDateFormatter formatter = new ExecuteDateFormatter(item);
			contentList.put(formatter.toJson());
		}
		template.put("content", contentList);
		data.put("template", template);
	}

	protected Void parseResult(JSONObject data) throws JSONException {
		return null;
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}
}
