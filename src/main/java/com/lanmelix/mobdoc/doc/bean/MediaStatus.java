/*
 * States of a media message: failed, sending, succeeded, playing and downloading. Each code equals
 * the constant's ordinal, 0 through 4, and getCode and getValue return the same number.
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 媒体文件状态
 * 
 */
public enum MediaStatus {

    /**
     * 失败
     */
    FAIL(0),
    /**
     * 发送中
     */
    SENDING(1),
    /**
     * 成功
     */
    SUCCESS(2),
    /**
     * 播放中
     */
    PLAYING(3),
    /**
     * 下载中
     */
    DOWNLOADING(4);

    /**
     * 状态值
     */
    private int code;

    private MediaStatus(int code) {
        this.code = code;
    }

    /**
     * 获取状态值
     */
    public int getCode() {
        return this.code;
    }

    public int getValue() {
        return code;
    }
}
