/*
 * Sends a text chat message whose JSON metadata depends on the chat type the constructor picks: 1
 * for a ScheduleItem, 2 for an ExtendedItem with group and sender fields, and 3 for a PlanItem3
 * consultation. No attachment is sent and the reply is discarded.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ExtendedItem;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.PlanItem3;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.helper.ConfigInitializer;

import org.json.JSONException;
import org.json.JSONObject;

public class SendTextMessageRequest extends ChatSendRequest<Void> {

    public SendTextMessageRequest(ScheduleItem msg) {
        // Resolves to the ScheduleItem overload, giving chat type 1 with a null context and a null
        // listener.
        this(msg, null, null);
    }

    public SendTextMessageRequest(ScheduleItem msg, RequestContext context, ResponseListener<? super Void> listener) {
        this(msg, context, null, listener, 1);
    }

    public SendTextMessageRequest(ExtendedItem msg, RequestContext context, ResponseListener<? super Void> listener) {
        this(msg, context, null, listener, 2);
    }

    public SendTextMessageRequest(PlanItem3 msg, RequestContext context, ResponseListener<? super Void> listener) {
        this(msg, context, null, listener, 3);
    }

    public SendTextMessageRequest(ScheduleItem msg, RequestContext context, RequestTag tag, ResponseListener<? super Void> listener, int chatType) {
        super(13, msg, context, tag, listener, chatType);
    }

    @Override
    protected String buildMsgContent() {
        JSONObject data = new JSONObject();
        try {
            data.put("fromUid", AppManager.getInstance().getDoctor().getId());
            data.put("toUid", (getMessage()).getSubjectId());

            data.put("createTime", getMessage().getStartTime());
            data.put("msgType", MessageType.TXT.toString());
            // The message title is the text, passed through ConfigInitializer.convert before it is
            // sent.
            data.put("content", ConfigInitializer.getInstance().convert(getMessage().getTitle()));

            // Runs after the common fields, so for type 3 the second msgType put replaces TXT with
            // PHARMACY_TXT; type 1 and any other value add nothing. Each cast assumes the message
            // matches its type, as the typed constructors ensure.
            switch (getChatType()) {
                case 2:
                    data.put("toGroupId", ((ExtendedItem) getMessage()).getTitle2());
                    data.put("fromAvatar", ((ExtendedItem) getMessage()).getSubtitle());
                    data.put("fromUserName", ((ExtendedItem) getMessage()).getRemark2());
                    break;
                case 3:
                    // The PlanItem3 priority is sent as consultationId.
                    data.put("consultationId", ((PlanItem3) getMessage()).getPriority());
                    data.put("msgType", MessageType.PHARMACY_TXT.toString());
                    break;
            }

        } catch (JSONException e) {
            // The error is printed, and whatever was built so far is still returned.
            e.printStackTrace();
        }
        return data.toString();
    }

    @Override
    protected boolean hasAttachment() {
        return false;
    }

    @Override
    protected byte[] getAttachmentBytes() {
        return null;
    }

    @Override
    protected Void parseObject(JSONObject json) throws JSONException {
        return null;
    }


}
