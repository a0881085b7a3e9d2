/*
 * Points the exam template list at exam-template/list under version v1/ and builds a plain
 * ExamTemplate from each item object.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExamTemplate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询任务：v1/exam-template/list<br/>
 * 说明：查询检查类。
 */
public class ExamTemplateListRequest3 extends ExamTemplateListRequest {

	@Override
	protected String getPath() {
		return "exam-template/list";
	}

	@Override
	protected String getApiVersion() {
		return "v1/";
	}

	@Override
	protected ExamTemplate parseItem(JSONObject data) throws JSONException {
		// parseItem delegates to the overridden parseExamTemplate, so either entry point yields a
		// plain ExamTemplate.
		return parseExamTemplate(data);
	}

	@Override
	protected ExamTemplate parseExamTemplate(JSONObject data) throws JSONException {
		return new ExamTemplate(data);
	}
}
