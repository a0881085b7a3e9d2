/*
 * Sends a chat message that shares an education article. The constructor reads the article id and
 * title from the message's remark, which is expected to hold JSON. buildMsgContent puts them into
 * the message JSON together with the sender, recipient, time and the EDUCATION type. No attachment
 * is sent, and the response is discarded as null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * chat/send
 * 发送教育类聊天消息
 */
public class SendEducationChatRequest extends ChatSendRequest {

    private int educationId;
    private String educationTitle;

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseResult(jsonObject);
    }

    public SendEducationChatRequest(ScheduleItem message,
                                    RequestContext context,
                                    ResponseListener<? super Void> listener) {
        this(message, context, null, listener);
    }

    public SendEducationChatRequest(ScheduleItem message,
                                    RequestContext context,
                                    RequestTag tag,
                                    ResponseListener<? super Void> listener) {
        super(19, message, context, tag, listener);
        try{
            // A null remark becomes "", which JSONObject rejects with a JSONException. In that
            // case the title is set to "" and educationId stays at its default 0, rather than the
            // -1 used when only the id key is missing.
            JSONObject json = new JSONObject((message.getRemark() != null ? message.getRemark() : ""));
            educationId = json.optInt("id", -1);
            educationTitle = json.optString("title", "");
        }catch(JSONException e){
            LogUtil.error(String.format("SendEduReq construct fail : %s", e.getLocalizedMessage()));
            educationTitle = "";
        }
    }

    @Override
    protected String buildMsgContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("fromUid", AppManager.getInstance().getUserInfo().getId());
            json.put("toUid", getMessage().getSubjectId());
            json.put("createTime", getMessage().getStartTime());
            json.put("msgType", MessageType.EDUCATION.toString());
            json.put("id", educationId);
            json.put("name", educationTitle);
        } catch (JSONException e) {
            // On a JSONException, the fields put so far are still returned as the message content.
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected boolean hasAttachment() {
        return false;
    }

    @Override
    protected byte[] getAttachmentBytes() {
        return null;
    }

    protected Void parseResult(JSONObject json) throws JSONException {
        return null;
    }
}
