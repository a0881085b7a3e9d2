/*
 * Same request as SendExamRequest with the same arguments, except that construction ends by
 * passing the request itself to accept.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ExamTemplate;

/**
 * 发送调查表
 */
public class SendExamTemplateRequest extends SendExamRequest {

    public SendExamTemplateRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> listener, int patientId, ExamTemplate examTemplate) {
        super(context, tag, listener, patientId, examTemplate);
        accept(this);
    }
}
