/*
 * Sends a voice chat message. buildMsgContent produces the JSON metadata, and getAttachmentBytes
 * supplies the audio file read from the message's remark path. The url in the server reply is
 * parsed and written into the message title before being handed on. A ScheduleItem gets chat type
 * 1 and an ExtendedItem gets type 2, which adds group and sender fields.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ExtendedItem;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.talmedor.doctor.util.VoiceFileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAudioMessageRequest extends ChatSendRequest<String> {

    public SendAudioMessageRequest(ScheduleItem msg, RequestContext context, ResponseListener<? super String> listener) {
        this(msg, context, null, listener, 1);
    }

    public SendAudioMessageRequest(ExtendedItem msg, RequestContext context, ResponseListener<? super String> listener) {
        this(msg, context, null, listener, 2);
    }

    public SendAudioMessageRequest(ScheduleItem msg, RequestContext context, RequestTag tag, ResponseListener<? super String> listener, int chatType) {
        super(16, msg, context, tag, listener, chatType);
    }

    @Override
    protected String buildMsgContent() {
        // 上传媒体文件打包成以下对象和文件一起上传
        JSONObject data = new JSONObject();
        try {
            data.put("fromUid", AppManager.getInstance().getDoctor().getId());
            data.put("toUid", (getMessage()).getSubjectId());
            // The casts hold when type 2 comes from the ExtendedItem constructor; passing 2 with a
            // plain ScheduleItem to the five-argument constructor throws ClassCastException.
            if(getChatType() == 2) {
                data.put("toGroupId", ((ExtendedItem) getMessage()).getTitle2());
                data.put("fromAvatar", ((ExtendedItem) getMessage()).getSubtitle());
                data.put("fromUserName", ((ExtendedItem) getMessage()).getRemark2());
            }
            data.put("createTime", getMessage().getStartTime());
            data.put("msgType", MessageType.AUDIO.toString());
            data.put("content", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    @Override
    protected boolean hasAttachment() {
        return true;
    }

    @Override
    protected byte[] getAttachmentBytes() {
        final String path = getMessage().getRemark();
        return VoiceFileUtil.readBytes(new File(path == null ? "" : path.replaceAll("file://", "")));
    }

    @Override
    public void accept(String responseObject) {
        // The response object is the url String.
        setUrl(responseObject);
    }

    @Override
    protected String parseObject(JSONObject json) throws JSONException {
        return parseUrl(json);
    }

    protected String parseUrl(JSONObject json) throws JSONException {
        // A missing url yields an empty string, which setUrl then does not write into the title.
        return json.optString("url", "");
    }

    /**
     * accept routes here, and this method calls super.accept, so the base handling runs once. An
     * empty or null url leaves the title unchanged but is still passed on.
     */
    public void setUrl(String url) {
        if(!TextUtils.isEmpty(url)) {
            getMessage().setTitle(url);
        }
        super.accept(url);
    }

}
