/*
 * Chat record tied to a consultation. The ChatRecordBase constructor parses the common fields, and
 * this class adds consultationId, which defaults to 0 if missing.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询聊天记录
 * 
 */
public class ConsultationRecord extends ChatRecordBase {
    private int consultationId;

    @SuppressWarnings("javadoc")
    public ConsultationRecord(JSONObject json) throws JSONException {
        super(json);
        this.consultationId = json.optInt("consultationId", 0);
    }

    public int getConsultationId() {
        return consultationId;
    }

}
