/*
 * Returns a ScheduleItem's title through the quick-reply save request, and keeps the item itself
 * for callers to read back.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ScheduleItem;

/**
 * web##保存url
 */
public class BeanUrlRequest extends SaveQuickReplyRequest {

    private ScheduleItem bean;

    public BeanUrlRequest(ScheduleItem bean, RequestContext failureListener, RequestTag responseHandler, ResponseListener<? super Void> responseListener) {
        // A null bean or a null title is sent as an empty string, so the superclass never receives
        // null.
        super(bean != null && bean.getTitle() != null ? bean.getTitle() : "", failureListener, responseHandler, responseListener);
        this.bean = bean;
    }

    public ScheduleItem getBean() {
        return bean;
    }
}
