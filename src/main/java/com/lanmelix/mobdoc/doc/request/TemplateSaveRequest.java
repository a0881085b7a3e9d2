/*
 * Saves a custom template at doctor/custom-template/save, nesting the send period, the count, an
 * optional id and one payload inside a "template" object; the response carries no data. The
 * payload is exams, check items or free text. It is set by the matching constructor or picked from
 * a TreatPlan by its type, and fillData writes the first non-empty one of check items, text and
 * exams, with type 2, 3 or 1.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.bean.TreatPlan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateSaveRequest extends BaseApiRequest {
	private String sendPeriod;
	private int sendCount;
	/**
	 * -1 means a new template, and fillData then leaves out "id".
	 */
	private int templateId = -1;

	private ArrayList<TreatExam> exams;
	private ArrayList<CheckItem> checkItems;

	private String otherText;

	public TemplateSaveRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> callback,
			String sendPeriod, int sendCount) {
		super(82, context, tag, callback);
		this.sendPeriod = sendPeriod;
		this.sendCount = sendCount;
	}

	public TemplateSaveRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> callback,
			String sendPeriod, int sendCount, ArrayList<TreatExam> exams) {
		this(context, tag, callback, sendPeriod, sendCount);
		this.exams = exams;
	}

	public TemplateSaveRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> callback,
			ArrayList<CheckItem> checkItems, String sendPeriod, int sendCount) {
		this(context, tag, callback, sendPeriod, sendCount);
		this.checkItems = checkItems;
	}

	/**
	 * The three payload constructors differ only in parameter order: exams come after sendPeriod
	 * and sendCount, while check items and text come before them. A String in first place is
	 * therefore read as the text.
	 */
	public TemplateSaveRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> callback,
			String otherText, String sendPeriod, int sendCount) {
		this(context, tag, callback, sendPeriod, sendCount);
		this.otherText = otherText;
	}

	public TemplateSaveRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> callback,
			TreatPlan plan) {
		this(context, tag, callback, plan.getSendPeriod(), plan.getSendCount());
		this.templateId = plan.getId();
		// Only the payload that matches the type is copied; an unknown type leaves all three
		// empty, so no "type" is sent.
		switch (plan.getType()) {
		case 1:
			exams = plan.getExams();
			break;
		case 2:
			checkItems = plan.getCheckItems();
			break;
		case 3:
			otherText = plan.getOther();
			break;
		default:
			break;
		}
	}

	@Override
	protected String getPath() {
		return "doctor/custom-template/save";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		JSONObject template = new JSONObject();
		if (templateId != -1)
			template.put("id", templateId);
		template.put("sendPeriod", sendPeriod);
		template.put("sendCount", sendCount);

		// Each constructor fills at most one payload, so the branch order matters only for empty
		// values. An empty exam list, for example, falls through every branch, and neither "type"
		// nor a payload is written.
		if (checkItems != null && !checkItems.isEmpty()) {
			JSONArray array = new JSONArray();
			for (CheckItem item : checkItems) {
				JSONObject obj = new JSONObject();
				obj.put("id", item.getId());
				obj.put("name", item.getName());
				array.put(obj);
			}
			template.put("checking", array);
			template.put("type", 2);
		} else if (!TextUtils.isEmpty(otherText)) {
			template.put("other", otherText);
			template.put("type", 3);
		} else if (exams != null && !exams.isEmpty()) {
			JSONArray array = new JSONArray();
			for (TreatExam exam : exams) {
				JSONObject obj = new JSONObject();
				obj.put("id", exam.getId());
				obj.put("name", exam.getName());
				obj.put("uuid", exam.getUuid());
				array.put(obj);
			}
			template.put("exam", array);
			template.put("type", 1);
		}
		data.put("template", template);
	}

	/**
	 * Nothing is read from the response, so listeners get null.
	 */
	protected Void parseResult(JSONObject data) throws JSONException {
		return null;
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}
}
