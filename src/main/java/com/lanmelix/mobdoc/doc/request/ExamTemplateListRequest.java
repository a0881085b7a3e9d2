/*
 * Requests exam templates for one disease on the v2 path through PagedListRequest, building each
 * item as an ExamTemplate.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExamTemplate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取检查模板列表
 */
public class ExamTemplateListRequest extends PagedListRequest<ExamTemplate> {

	private int diseaseId;

	/**
	 * Leaves diseaseId at 0, and that 0 is still sent.
	 */
	public ExamTemplateListRequest(){
		super(true, true);
	}
	
	public ExamTemplateListRequest(int diseaseId){
		super(true, true);
		this.diseaseId = diseaseId;
	}
	
	@Override
	protected String getApiVersion() {
		return "v2/";
	}

	@Override
	protected String getPath() {
		return "doctor/exam-template/patient/list";
	}

	@Override
	public void fillData(JSONObject params) throws JSONException {
		// The parent's parameters go in first, and diseaseId is added after them.
		super.fillData(params);
		params.put("diseaseId", diseaseId);
	}

	@Override
	protected ExamTemplate parseItem(JSONObject json) throws JSONException {
		return parseExamTemplate(json);
	}
	
	protected ExamTemplate parseExamTemplate(JSONObject json) throws JSONException {
		return new ExamTemplate(json);
	}
}
