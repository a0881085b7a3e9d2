/*
 * Posts one chat message for an inquiry to the staff endpoint. fillData always writes inquiryId,
 * the type's string form and attr "P". It then adds fields according to the message type, casting
 * the MediaKind to the concrete bean that the type implies. The response body is ignored, and
 * parseObject returns null.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.MediaItem;
import com.talmedor.doctor.bean.MediaKind;
import com.talmedor.doctor.bean.RichMessageBean;
import com.talmedor.doctor.bean.TextMessageBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SendToStaffRequest extends BaseApiRequest {
    private MediaKind message;

    public SendToStaffRequest(MediaKind message) {
        // This form passes null for the context, the tag and the listener.
        this(message, null, null, null);
    }

    public SendToStaffRequest(MediaKind message, RequestContext context, RequestTag tag,
                              ResponseListener<? super Void> responseListener) {
        super(96, context, tag, responseListener);
        this.message = message;
    }

    protected Void parseEmpty(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected Void parseObject(JSONObject data) throws JSONException {
        return parseEmpty(data);
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("inquiryId", message.getInquiryId());
        // A null type throws NullPointerException here at toString, before the switch is reached.
        json.put("type", message.getType().toString());
        json.put("attr", "P");
        // Each case casts to a fixed class, so a MediaKind whose type does not match its class
        // throws ClassCastException. A type with no case keeps only the three common keys.
        switch (message.getType()) {
            case TXT:
                json.put("content", ((TextMessageBean) message).getContent());
                break;
            case IMG:
                MediaItem imgItem = (MediaItem) message;
                json.put("content", imgItem.getContent());
                json.put("sourcePath", imgItem.getSourcePath());
                break;
            // AUDIO falls through to VIDEO, so both send content, duration and sourcePath.
            case AUDIO:
            case VIDEO:
                MediaItem mediaItem = (MediaItem) message;
                json.put("content", mediaItem.getContent());
                json.put("duration", mediaItem.getDuration());
                json.put("sourcePath", mediaItem.getSourcePath());
                break;
            // IMGTEXT sends url and title in addition to content and sourcePath.
            case IMGTEXT:
                RichMessageBean richItem = (RichMessageBean) message;
                json.put("url", richItem.getUrl());
                json.put("title", richItem.getTitle());
                json.put("content", richItem.getContent());
                json.put("sourcePath", richItem.getSourcePath());
                break;
        }

    }

    @Override
    protected String getPath() {
        return "zhjk/chat/send-to-staff";
    }

}
