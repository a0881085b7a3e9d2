/*
 * Same as ExamTemplateListRequest3 but served from version v2/: path exam-template/list, with each
 * item object parsed into a plain ExamTemplate.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExamTemplate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第 2 版
 */
public class ExamTemplateListV2Request extends ExamTemplateListRequest {

	@Override
	protected String getPath() {
		return "exam-template/list";
	}

	@Override
	protected String getApiVersion() {
		// Only this version prefix differs from ExamTemplateListRequest3.
		return "v2/";
	}

	@Override
	protected ExamTemplate parseItem(JSONObject data) throws JSONException {
		return parseExamTemplate(data);
	}

	@Override
	protected ExamTemplate parseExamTemplate(JSONObject data) throws JSONException {
		return new ExamTemplate(data);
	}
}
