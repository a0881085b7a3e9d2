/*
 * Rich text-and-picture chat message whose type is always IMGTEXT. The cover image address, given
 * as imgUrl, comes back from getSourcePath, the name under which it is sent.
 */
package com.talmedor.doctor.bean;

/**
 * 图文消息：内容、标题、链接，封面图地址作为 sourcePath 发送。
 */
public class RichMessageBean extends MediaKind {

    private String content;
    private String title;
    private String url;
    private String imgUrl;

    public RichMessageBean(String id, String inquiryId, String content, String title, String url, String imgUrl) {
        super(id, inquiryId, ImageKind.IMGTEXT);
        this.content = content;
        this.title = title;
        this.url = url;
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSourcePath() {
        return imgUrl;
    }
}
