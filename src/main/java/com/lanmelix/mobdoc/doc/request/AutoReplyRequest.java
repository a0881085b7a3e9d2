/*
 * Fetches an auto-reply template by name, then records it locally as a text message to the patient
 * and tells the chat screen through a local broadcast. handleReply first passes the result to the
 * listener. It then saves a ScheduleItem stamped with the current time and broadcasts
 * "auto_reply_message" with that same time, so receivers can find the saved message. Two static
 * factories fix the name for the busy and in-operation cases.
 */
package com.lanmelix.mobdoc.doc.request;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.AutoReply;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoReplyRequest extends BaseApiRequest {
    private String name;
    private int patientId;

    public AutoReplyRequest(String name, int patientId) {
        // This form has no context, tag or listener, and it is the one the static factories use.
        this(name, patientId, null, null);
    }

    public AutoReplyRequest(String name, int patientId, RequestContext context, ResponseListener<? super AutoReply> requestResponse) {
        this(name, patientId, context, null, requestResponse);
    }

    public AutoReplyRequest(String name, int patientId, RequestContext context, RequestTag requestTag
            , ResponseListener<? super AutoReply> requestResponse) {
        super(55, context, requestTag, requestResponse);
        this.name = name;
        this.patientId = patientId;
    }

    @Override
    protected String getPath() {
        return "message-template/get-auto-reply";
    }

    protected AutoReply parseBody(JSONObject jsonBody) throws JSONException {
        return new AutoReply(jsonBody);
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseBody(jsonObject);
    }

    @Override
    public void onResponse(Object result) {
        handleReply((AutoReply) result);
    }

    @Override
    public void fillData(JSONObject jsonObject) throws JSONException {
        // Only the name is sent. patientId stays local and is used only to address the saved
        // message.
        jsonObject.put("name", name);
    }

    public void handleReply(AutoReply result) {
        super.onResponse(result);
        final long currentTimeMillis = System.currentTimeMillis();
        // A null result still saves a message, with empty content. One timestamp fills both time
        // fields here and the broadcast's time_tag, so the three values match.
        DbHelper.getInstance().saveMessage(new ScheduleItem(AppManager.getInstance().getAccount().getUserId()
                , patientId, 0, currentTimeMillis, currentTimeMillis
                , MessageType.TXT, result == null ? "" : result.getContent(), ""
                , MediaStatus.SUCCESS.getCode()));

        // sender_id is the account's own user id, so a receiver sees the auto-reply as sent from
        // this account.
        LocalBroadcastManager.getInstance(AppManager.getInstance()).sendBroadcast(
                new Intent("auto_reply_message")
                        .putExtra("sender_id", AppManager.getInstance().getAccount().getUserId())
                        .putExtra("time_tag", currentTimeMillis));
    }

    public static AutoReplyRequest createBusyReply(int patientId) {
        return new AutoReplyRequest("BUSY_REPLY", patientId);
    }

    public static AutoReplyRequest createDontDisturbReply(int patientId) {
        return new AutoReplyRequest("IN_OPERATION_REPLY", patientId);
    }
}
