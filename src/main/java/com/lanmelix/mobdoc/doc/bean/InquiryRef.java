/*
 * Pairs an inquiry id with its prescription id, both read from JSON as strings that default to
 * empty when their keys are missing.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 问诊单ID及对应的处方ID
 *
 */
public class InquiryRef {

	private String inquiryId;
	private String prescriptionId;

	public InquiryRef(JSONObject json) {
		this.inquiryId = json.optString("inquiryId", "");
		this.prescriptionId = json.optString("prescriptionId", "");
	}

	public String getInquiryId() {
		return inquiryId;
	}

	public String getPrescriptionId() {
		return prescriptionId;
	}
}
