package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.WebLink;

/**
 * web##保存url
 */
public class BeanUrlRequest extends SaveQuickReplyRequest {

    private WebLink bean;

    /**
     * Only the link's title is sent, and a null bean or title sends "". The bean is kept for
     * getBean.
     */
    public BeanUrlRequest(WebLink bean, RequestContext failureListener, RequestTag responseHandler, ResponseListener<? super Void> responseListener) {
        super(bean != null && bean.getTitle() != null ? bean.getTitle() : "", failureListener, responseHandler, responseListener);
        this.bean = bean;
    }

    public WebLink getBean() {
        return bean;
    }
}
