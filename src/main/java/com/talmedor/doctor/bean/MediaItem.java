/*
 * Media entry that adds a url, a sort order and a thumbnail to BaseMedia. The short constructor
 * defaults to the IMG kind with sort order 0.
 */
package com.talmedor.doctor.bean;

/**
 * 媒体资源信息
 */
public class MediaItem extends BaseMedia {

    private String url;
    private int sortOrder;
    private String thumbnail;

    public MediaItem(String id, String name, String url, String thumbnail) {
        this(id, name, MediaKind.ImageKind.IMG, url, thumbnail, 0);
    }

    public MediaItem(String id, String name, MediaKind.ImageKind imageKind, String url, String thumbnail, int sortOrder) {
        super(id, name, imageKind);
        this.url = url;
        this.sortOrder = sortOrder;
        this.thumbnail = thumbnail;
    }

    public String getContent() {
        return url;
    }

    /**
     * Returns the sort order; getSourcePath likewise returns the thumbnail.
     */
    public int getDuration() {
        return sortOrder;
    }

    public String getSourcePath() {
        return thumbnail;
    }
}
