/*
 * Uploads a chat image. The overloaded constructors pick chatType from the message's static type,
 * and buildMsgContent adds type-specific fields. getAttachmentBytes loads and compresses the local
 * image named in the remark. When the server returns the uploaded url, accept hands it to
 * onUploaded, which replaces the remark with that url before the base success handling saves the
 * message.
 */
package com.lanmelix.mobdoc.doc.request;

import android.graphics.Bitmap;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ExtendedItem;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.PlanItem3;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * chat/send
 * 发送聊天图片
 */
public class SendImageChatRequest extends ChatSendRequest {

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseUrl(jsonObject);
    }

    public SendImageChatRequest(ScheduleItem message,
                                RequestContext context,
                                ResponseListener<? super String> listener) {
        // Overload resolution uses the compile-time type: a ScheduleItem gives type 1, an
        // ExtendedItem 2 and a PlanItem3 3. An ExtendedItem or PlanItem3 held in a ScheduleItem
        // variable is therefore sent as type 1.
        this(message, context, null, listener, 1);
    }

    public SendImageChatRequest(ExtendedItem message,
                                RequestContext context,
                                ResponseListener<? super String> listener) {
        this(message, context, null, listener, 2);
    }

    public SendImageChatRequest(PlanItem3 message,
                                RequestContext context,
                                ResponseListener<? super String> listener) {
        this(message, context, null, listener, 3);
    }

    public SendImageChatRequest(ScheduleItem message,
                                RequestContext context,
                                RequestTag tag,
                                ResponseListener<? super String> listener, int chatType) {
        super(14, message, context, tag, listener, chatType);
    }

    @Override
    protected String buildMsgContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("fromUid", AppManager.getInstance().getUserInfo().getId());
            json.put("toUid", getMessage().getSubjectId());
            json.put("createTime", getMessage().getStartTime());
            json.put("msgType", MessageType.IMG.toString());
            json.put("content", "");
            switch (getChatType()) {
                case 2:
                    json.put("toGroupId", ((ExtendedItem) getMessage()).getTitle2());
                    json.put("fromAvatar", ((ExtendedItem) getMessage()).getSubtitle());
                    json.put("fromUserName", ((ExtendedItem) getMessage()).getRemark2());
                    break;
                case 3: {
                    // Type 3 adds consultationId and then overwrites msgType, since put replaces
                    // the earlier IMG value stored under the same key.
                    json.put("consultationId", ((PlanItem3) getMessage()).getPriority());
                    //重置消息类型
                    json.put("msgType", MessageType.PHARMACY_IMG.toString());
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected boolean hasAttachment() {
        return true;
    }

    @Override
    protected byte[] getAttachmentBytes() {
        String remark = getMessage().getRemark();
        remark = (null != remark ? remark : "");
        String path = remark.replaceAll("file://", "");
        Bitmap bitmap = BitmapUtil.decodeSampled(path);
        // A failed decode returns an empty array rather than null, so the fileData part is still
        // added, with zero bytes.
        return (bitmap != null ? BitmapUtil.compressToBytes(bitmap) : new byte[0]);
    }

    protected String parseUrl(JSONObject json) throws JSONException {
        return json.optString("url", "");
    }

    public void onUploaded(String remoteUri) {
        //将原地址替换为远端地址
        getMessage().setRemark(remoteUri);
        // The remark is changed before super.accept, so the base class saves the message with the
        // remote url and the SUCCESS status.
        super.accept(remoteUri);
    }

    @Override
    public void accept(Object response) {
        // The response is cast to String, matching what parseUrl returns.
        onUploaded((String) response);
    }
}
