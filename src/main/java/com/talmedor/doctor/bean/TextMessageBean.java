/*
 * Plain text chat message whose type is always TXT, with its text fixed at construction.
 */
package com.talmedor.doctor.bean;

/**
 * 文字消息
 */
public class TextMessageBean extends MediaKind {

    private String content;

    public TextMessageBean(String id, String inquiryId, String content) {
        super(id, inquiryId, ImageKind.TXT);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
