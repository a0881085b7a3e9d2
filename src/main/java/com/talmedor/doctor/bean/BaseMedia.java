/*
 * Adds no members to MediaKind; its one constructor passes id, inquiry id and image kind on
 * unchanged.
 */
package com.talmedor.doctor.bean;

/**
 * 媒体类消息（图片、语音、视频）的基类。
 */
public abstract class BaseMedia extends MediaKind {

    public BaseMedia(String id, String inquiryId, ImageKind imageKind) {
        super(id, inquiryId, imageKind);
    }
}
