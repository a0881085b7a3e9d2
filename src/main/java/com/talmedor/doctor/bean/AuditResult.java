/*
 * Holds an audit outcome read from JSON. The result text is mapped through RecordStatus.parse, and
 * a missing reason becomes an empty string.
 */
package com.talmedor.doctor.bean;

import org.json.JSONObject;

import com.talmedor.doctor.model.RecordStatus;

/**
 * 审核结果信息
 */
public class AuditResult {

    private RecordStatus result;
    private String reason;

    public AuditResult(JSONObject jsonObject) {
        this.result = RecordStatus.parse(jsonObject.optString("result", ""));
        this.reason = jsonObject.optString("reason", "");
    }

    public RecordStatus getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }
}
