/*
 * Saves a custom plan for a patient at doctor/custom-plan/patient/save, nesting every field in a
 * "plan" object, and passes the response's "score" to the listener. A plan carries at most one
 * payload: exams, check items or free text. Each constructor sets one of them, or all three from a
 * TreatPlan, and fillData sends the first non-empty one in that order, with type 1, 2 or 3.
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

public class PlanSaveRequest2 extends BaseApiRequest {
	private int patientId;
	/**
	 * -1 means no template, and fillData then omits "templateId".
	 */
	private int templateId = -1;
	private String startDate;
	private String sendPeriod;
	private int sendCount;
	private boolean syncTemplate;

	private ArrayList<TreatExam> exams;
	private ArrayList<CheckItem> checkItems;

	private String otherText;

	/**
	 * Base constructor with no payload: unless another constructor fills one, the plan goes out
	 * without "type" or any payload key.
	 */
	public PlanSaveRequest2(RequestContext context, RequestTag tag, ResponseListener<? super Integer> callback,
			int patientId, String startDate, String sendPeriod, int sendCount, boolean syncTemplate) {
		super(84, context, tag, callback);
		this.patientId = patientId;
		this.startDate = startDate;
		this.sendPeriod = sendPeriod;
		this.sendCount = sendCount;
		this.syncTemplate = syncTemplate;
	}

	public PlanSaveRequest2(RequestContext context, RequestTag tag, ResponseListener<? super Integer> callback,
			int patientId, ArrayList<TreatExam> exams, String startDate, String sendPeriod, int sendCount,
			boolean syncTemplate) {
		this(context, tag, callback, patientId, startDate, sendPeriod, sendCount, syncTemplate);
		this.exams = exams;
	}

	public PlanSaveRequest2(RequestContext context, RequestTag tag, ResponseListener<? super Integer> callback,
			int patientId, String startDate, String sendPeriod, int sendCount, boolean syncTemplate,
			ArrayList<CheckItem> checkItems) {
		this(context, tag, callback, patientId, startDate, sendPeriod, sendCount, syncTemplate);
		this.checkItems = checkItems;
	}

	public PlanSaveRequest2(RequestContext context, RequestTag tag, ResponseListener<? super Integer> callback,
			int patientId, String startDate, String sendPeriod, int sendCount, boolean syncTemplate, String otherText) {
		this(context, tag, callback, patientId, startDate, sendPeriod, sendCount, syncTemplate);
		this.otherText = otherText;
	}

	/**
	 * plan must be non-null. sendPeriod, sendCount, the template id and all three payloads come
	 * from it, so the precedence in fillData decides which payload is sent.
	 */
	public PlanSaveRequest2(RequestContext context, RequestTag tag, ResponseListener<? super Integer> callback,
			int patientId, TreatPlan plan, String startDate, boolean syncTemplate) {
		this(context, tag, callback, patientId, startDate, plan.getSendPeriod(), plan.getSendCount(), syncTemplate);
		exams = plan.getExams();
		checkItems = plan.getCheckItems();
		otherText = plan.getOther();
		templateId = plan.getId();
	}

	@Override
	protected String getPath() {
		return "doctor/custom-plan/patient/save";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		JSONObject plan = new JSONObject();
		if (templateId != -1)
			plan.put("templateId", templateId);
		plan.put("patientId", patientId);
		plan.put("startDate", startDate);
		plan.put("sendPeriod", sendPeriod);
		plan.put("sendCount", sendCount);
		// The boolean goes out as 1 or 0.
		plan.put("syncTemplate", syncTemplate ? 1 : 0);
		// Exams win over check items, and check items win over text. A plan with an empty exam
		// list, two check items and some text sends type 2 with a two-entry "checking" array and
		// drops the text.
		if (exams != null && !exams.isEmpty()) {
			JSONArray array = new JSONArray();
			for (TreatExam exam : exams) {
				JSONObject obj = new JSONObject();
				obj.put("id", exam.getId());
				obj.put("name", exam.getName());
				obj.put("uuid", exam.getUuid());
				array.put(obj);
			}
			plan.put("type", 1);
			plan.put("exam", array);
		} else if (checkItems != null && !checkItems.isEmpty()) {
			JSONArray array = new JSONArray();
			for (CheckItem item : checkItems) {
				JSONObject obj = new JSONObject();
				obj.put("id", item.getId());
				obj.put("name", item.getName());
				array.put(obj);
			}
			plan.put("type", 2);
			plan.put("checking", array);
		} else if (!TextUtils.isEmpty(otherText)) {
			plan.put("other", otherText);
			plan.put("type", 3);
		}
		data.put("plan", plan);
	}

	protected Integer parseResult(JSONObject data) throws JSONException {
		// A response without "score" yields 0.
		return data.optInt("score", 0);
	}

	@Override
	protected Object parseObject(JSONObject data) throws JSONException {
		return this.parseResult(data);
	}
}
