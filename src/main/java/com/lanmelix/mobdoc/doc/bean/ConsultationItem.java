/*
 * Chat message entry that also records which consultation it belongs to. ChatMessageEntry parses
 * the shared fields, then consultationId is read, defaulting to 0 when absent.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询信息条目
 * 
 */
public class ConsultationItem extends ChatMessageEntry {

    private int consultationId;

    @SuppressWarnings("javadoc")
    public ConsultationItem(JSONObject json) throws JSONException {
        super(json);
        this.consultationId = json.optInt("consultationId", 0);
    }

    @SuppressWarnings("javadoc")
    public int getConsultationId() {
        return consultationId;
    }

}
