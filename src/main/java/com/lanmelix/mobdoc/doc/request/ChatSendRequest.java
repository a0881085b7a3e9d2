/*
 * Base for sending one chat message; subclasses supply the message JSON and an optional
 * attachment. addParams builds the multipart form from the current user id, the message and any
 * attachment bytes. onRequestStart stores the message locally before the server replies, and
 * accept or onStatus then rewrite its stored status to success or failure. chatType is 1 by
 * default and picks the local store: 1 uses saveMessage, 2 uses saveChatRecord on an ExtendedItem,
 * and 3 uses saveReply on a PlanItem3.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ExtendedItem;
import com.lanmelix.mobdoc.doc.bean.FormPart;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.PlanItem3;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.util.ChatMessageTextUtils;

import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * chat/send
 * 发送聊天消息
 */
public abstract class ChatSendRequest<T> extends SignedRequest<T> {

    private ScheduleItem message;
    /**
     * Values 2 and 3 require message to be an ExtendedItem or a PlanItem3 respectively, since
     * every store call casts it. Any value outside 1 to 3 skips local storage entirely.
     */
    private int chatType;

    public ChatSendRequest(int requestCode,
                           ScheduleItem message,
                           RequestContext context,
                           RequestTag tag,
                           ResponseListener<? super T> listener) {
        super(requestCode, context, tag, listener);
        this.message = message;
        this.chatType = 1;
    }

    public ChatSendRequest(int requestCode,
                           ScheduleItem message,
                           RequestContext context,
                           RequestTag tag,
                           ResponseListener<? super T> listener,
                           int chatType) {
        super(requestCode, context, tag, listener);
        this.message = message;
        this.chatType = chatType;
    }

    @Override
    protected void addParams(List<FormPart> parameters) {
        String uid = String.valueOf(AppManager.getInstance().getUserInfo().getId());
        parameters.add(new FormPart("uid", uid));
        parameters.add(new FormPart("type", message.getSource().toString()));
        // Type 3 is reported to the server as 1, and other values pass through unchanged, while
        // local storage still branches on the real value.
        parameters.add(new FormPart("chatType", String.valueOf((chatType == 3 ? 1 : chatType))));
        parameters.add(new FormPart("msg", buildMsgContent()));
        boolean withResources = hasAttachment();
        parameters.add(new FormPart("withResources", (withResources ? "true" : "false")));
        if(withResources){
            byte[] bytes = getAttachmentBytes();
            // Only a non-null byte array adds the fileData part; its file name is file_bytes_
            // followed by the current time in milliseconds.
            if (bytes != null) {
                parameters.add(new FormPart("fileData",
                        new ByteArrayBody(bytes, String.format("file_bytes_%d", System.currentTimeMillis()))));
            }
        }
    }

    /**
     * 构造消息json对象
     * @return json字符串
     */
    protected abstract String buildMsgContent();

    /**
     * 是否带附件
     * @return true or false
     */
    protected abstract boolean hasAttachment();
    /**
     * Called only when hasAttachment returns true; returning null leaves out the file part.
     */
    protected abstract byte[] getAttachmentBytes();

    @Override
    public void onRequestStart() {
        super.onRequestStart();
        // Before sending, the recipient's blocked entry is deleted and an ExamSelectionRequest for
        // the same subject and chat type is executed.
        DbHelper.getInstance().deleteBlockedItem(message.getSubjectId());
        new ExamSelectionRequest(message.getSubjectId(), chatType).execute();
        // Only types 1 and 2 also update the conversation list, and type 2 does so through
        // addOutgoingMessage; type 3 saves the reply alone.
        if(chatType == 1){
            //第一时间保存消息
            DbHelper.getInstance().saveMessage(message);
            //第一时间更新会话列表
            DbHelper.getInstance().addMessage(message.getSubjectId(),
                    message.getStartTime(), message.getEndTime(),
                    ChatMessageTextUtils.getMessageSummary(message),
                    false);
        }else if(chatType == 2){
            DbHelper.getInstance().saveChatRecord((ExtendedItem)message);
            DbHelper.getInstance().addOutgoingMessage(message.getSubjectId(),
                    message.getStartTime(), message.getEndTime(),
                    ChatMessageTextUtils.getMessageSummary(message),
                    false);
        }else if(chatType == 3){
            DbHelper.getInstance().saveReply((PlanItem3)message);
        }
    }

    @Override
    protected String getPath() {
        return "chat/send";
    }

    @Override
    public void accept(T result) {
        //发送成功，只需要更新消息状态
        message.setCount(MediaStatus.SUCCESS.getCode());
        // The status code is kept in the message's count field. The store chosen in onRequestStart
        // is rewritten so the saved copy matches, and then the base accept delivers the result.
        if(chatType == 1){
            DbHelper.getInstance().saveMessage(message);
        }else if(chatType == 2){
            DbHelper.getInstance().saveChatRecord((ExtendedItem)message);
        }else if(chatType == 3){
            DbHelper.getInstance().saveReply((PlanItem3)message);
        }
        super.accept(result);
    }

    @Override
    public void onStatus(String desc, int status) {
        // Any failure status marks the stored copy as FAIL through the same type switch before the
        // base class reports the error.
        message.setCount(MediaStatus.FAIL.getCode());
        if(chatType == 1){
            DbHelper.getInstance().saveMessage(message);
        }else if(chatType == 2){
            DbHelper.getInstance().saveChatRecord((ExtendedItem)message);
        }else if(chatType == 3){
            DbHelper.getInstance().saveReply((PlanItem3)message);
        }
        super.onStatus(desc, status);
    }

    public ScheduleItem getMessage() {
        return message;
    }

    public int getChatType() {
        return chatType;
    }
}
