/*
 * Deletes a quick reply by id; it passes no RequestContext, so failures reach the caller through
 * the ErrorListener added after super.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/quickreply/delete
 * 删除快捷回复(请求编号 16)
 */
public class DeleteFastReplyRequest extends DeleteQuickReplyRequest {

    public DeleteFastReplyRequest(int id, ErrorListener errorListener, RequestTag tag,
                                  ResponseListener<? super Void> listener) {
        super(id, null, tag, listener);
        addRequestErrorListener(errorListener);
    }
}
