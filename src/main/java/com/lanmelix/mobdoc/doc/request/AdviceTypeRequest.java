/*
 * Chat-apply request whose reported name is a caller-chosen advice type, falling back to
 * "QUESTION_ADVICE" when none is given.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

/**
 * 建议类型
 */
public class AdviceTypeRequest extends ChatApplyRequest {

	private String adviceType;

	public AdviceTypeRequest(String adviceType){
		this(adviceType, null);
	}
	
	public AdviceTypeRequest(String adviceType, RequestContext context) {
		super(context);
		// Null and empty strings both count as missing here.
		this.adviceType = TextUtils.isEmpty(adviceType) ? "QUESTION_ADVICE" : adviceType;
	}

	@Override
	public String getName() {
		return adviceType;
	}
	
	
}
