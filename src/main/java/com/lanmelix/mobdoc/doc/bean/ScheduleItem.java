/*
 * Base schedule entry that also serves as a chat message. The same nine fields are read either
 * under schedule names or, through the alias getters, as sender, conversation, message id, text,
 * image address, status and type. Constructors chain from seven to eight to nine arguments. The
 * shorter forms default kind to 0 and take the user id from
 * AppManager.initImageLoader().registerListeners().getId() at construction time. Title, remark and
 * count are the only mutable fields, changed through their setters or through setStatus and
 * setUrl.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.app.AppManager;

/**
 * 日程项主类
 * 
 */
public class ScheduleItem {

    private int userId, subjectId, kind, count;
    private long startTime, endTime;
    private MessageType source;
    private String title, remark;

    @SuppressWarnings("javadoc")
    public ScheduleItem(int subjectId, long startTime, long endTime,
            MessageType source, String title, String remark, int count) {
        // kind 0 is inserted here before delegating.
        this(subjectId, 0, startTime, endTime, source, title, remark, count);
    }

    @SuppressWarnings("javadoc")
    public ScheduleItem(int subjectId, int kind, long startTime, long endTime,
            MessageType source, String title, String remark, int count) {

        // The user id is looked up at construction rather than passed in, so the item keeps
        // whatever id that call returns at that moment.
        this(AppManager.initImageLoader().registerListeners().getId(),
                subjectId, kind, startTime, endTime, source, title, remark,
                count);
    }

    @SuppressWarnings("javadoc")
    public ScheduleItem(int userId, int subjectId, int kind, long startTime,
            long endTime, MessageType source, String title, String remark,
            int count) {

        this.userId = userId;
        this.subjectId = subjectId;
        this.kind = kind;
        this.startTime = startTime;
        this.endTime = endTime;
        this.source = source;
        this.title = title;
        this.remark = remark;
        this.count = count;
    }

    @SuppressWarnings("javadoc")
    public int getUserId() {
        return userId;
    }

    @SuppressWarnings("javadoc")
    public int getSubjectId() {
        return subjectId;
    }

    @SuppressWarnings("javadoc")
    public int getKind() {
        return kind;
    }

    @SuppressWarnings("javadoc")
    public long getStartTime() {
        return startTime;
    }

    @SuppressWarnings("javadoc")
    public long getEndTime() {
        return endTime;
    }

    @SuppressWarnings("javadoc")
    public MessageType getSource() {
        return source;
    }

    @SuppressWarnings("javadoc")
    public String getTitle() {
        return title;
    }

    @SuppressWarnings("javadoc")
    public String getRemark() {
        return remark;
    }

    @SuppressWarnings("javadoc")
    public int getCount() {
        return count;
    }

    @SuppressWarnings("javadoc")
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @SuppressWarnings("javadoc")
    public void setTitle(String title) {
        this.title = title;
    }

    @SuppressWarnings("javadoc")
    public void setCount(int count) {
        this.count = count;
    }

    /* 消息的其它叫法: userId 发送者, subjectId 会话, startTime 本地时间 (消息的本地 id), title 内容,
       remark 附加 (图片的地址), count 状态, source 类型 */

    public int getSenderId() {
        return userId;
    }

    public int getConversationId() {
        return subjectId;
    }

    /**
     * getConversationId and getGroupId both read subjectId, so they always agree.
     */
    public int getGroupId() {
        return subjectId;
    }

    public long getMsgId() {
        return startTime;
    }

    public long getTime() {
        return startTime;
    }

    public MessageType getType() {
        return source;
    }

    public MessageType getMessageType() {
        return source;
    }

    public String getText() {
        return title;
    }

    public String getContent() {
        return title;
    }

    /**
     * Status and count share one field, so setCount and setStatus overwrite each other.
     */
    public int getStatus() {
        return count;
    }

    public void setStatus(int status) {
        this.count = status;
    }

    /**
     * The uploaded image's address once sent, else the local file the message was made from.
     */
    public String getImageUrl() {
        // A non-empty remark, the uploaded address, takes precedence over the title.
        if (remark != null && remark.length() > 0) {
            return remark;
        }
        return title == null || title.length() == 0 || title.contains("://") ? title : "file://" + title;
    }

    public void setUrl(String url) {
        this.remark = url;
    }
}
