/*
 * Sends one operation plan to several patients at doctor/operation-plan/patient/batch-save.
 * fillData joins the patient ids and formats the start date. It then nests the template's name,
 * disease, exams, educations and operation names under plan.content. parseObject reads back a
 * score and defaults it to 0.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DiseaseTemplate;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.OperationName;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量发送手术计划
 */
public class OperationPlanBatchSaveRequest extends BaseApiRequest {

	private List<Integer> patientIds;
	private DiseaseTemplate template;
	private long startDate;
	private boolean syncTemplate;

	public OperationPlanBatchSaveRequest(List<Integer> patientIds, DiseaseTemplate template, long startDate,
	                                     boolean syncTemplate, RequestContext tag, RequestTag requestTag,
	                                     ResponseListener<? super Integer> responseListener) {
		super(COMMAND_BATCH_SAVE_OPERATION_PLAN, tag, requestTag, responseListener);
		this.patientIds = patientIds;
		this.template = template;
		this.startDate = startDate;
		this.syncTemplate = syncTemplate;
	}

	protected Integer parseScore(JSONObject data) throws JSONException {
		return data.optInt("score", 0);
	}

	@Override
	protected String getPath() {
		return "doctor/operation-plan/patient/batch-save";
	}

	@Override
	public void fillData(JSONObject data) throws JSONException {
		// The ids go as one comma-separated string built by ListJoinUtil.joinInts, not as a JSON
		// array.
		data.put("patientIds", ListJoinUtil.joinInts(patientIds, ","));

		// startDate is in epoch milliseconds. The %tY-%<tm-%<td pattern renders the year, a
		// two-digit month and a two-digit day joined by hyphens, in the default time zone. Each <
		// reuses the same argument.
		data.put("startDate", String.format("%tY-%<tm-%<td", startDate));

		JSONObject plan = new JSONObject();
		int id = template.getTemplateId();
		// A zero or negative template id is left out of the plan rather than sent.
		if (id > 0) {
			plan.put("operationTemplateId", id);
		}
		plan.put("name", template.getName());
		plan.put("diseaseId", template.getDiseaseId());
		plan.put("diseaseName", template.getDiseaseName());
		plan.put("syncTemplate", syncTemplate ? 1 : 0);

		JSONArray content = new JSONArray();
		// The body runs exactly once because s is 1, so content always holds a single item object.
		for (int count = 0, s = 1; count < s; count++) {
			JSONObject item = new JSONObject();
			content.put(item);

			JSONArray array = new JSONArray();
			List<Medicine> exams = template.getExams();
			// A null list still yields an empty exam array; education and operationList are
			// handled the same way.
			if (exams != null) {
				for (Medicine exam : exams) {
					array.put(exam.toJson());
				}
			}
			item.put("exam", array);

			array = new JSONArray();
			List<TreatmentPeriod> educations = template.getEducations();
			if (educations != null) {
				for (TreatmentPeriod education : educations) {
					array.put(education.toJson());
				}
			}
			item.put("education", array);

			// checking is always sent as an empty array.
			array = new JSONArray();
			item.put("checking", array);

			array = new JSONArray();
			List<OperationName> names = template.getOperations();
			if (names != null) {
				for (OperationName name : names) {
					array.put(name.toJson());
				}
			}
			item.put("operationList", array);
		}

		plan.put("content", content);
		data.put("plan", plan);
	}

	@Override
	protected Object parseObject(JSONObject response) throws JSONException {
		return parseScore(response);
	}

	private static final int COMMAND_BATCH_SAVE_OPERATION_PLAN = 74;
}
