/*
 * Base of the outgoing chat messages. Each subclass fixes its ImageKind in the constructor. Id,
 * inquiry id and type cannot change afterwards because there are no setters.
 */
package com.talmedor.doctor.bean;

/**
 * 发给客服的一条问诊聊天消息：消息 id、所属问诊 id 和消息类型。
 */
public abstract class MediaKind {

    /**
     * 消息类型，toString() 即发给服务器的 type 值。
     */
    public enum ImageKind {
        TXT,
        IMG,
        AUDIO,
        VIDEO,
        IMGTEXT
    }

    private String id;
    private String inquiryId;
    private ImageKind type;

    public MediaKind(String id, String inquiryId, ImageKind type) {
        this.id = id;
        this.inquiryId = inquiryId;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public ImageKind getType() {
        return type;
    }
}
