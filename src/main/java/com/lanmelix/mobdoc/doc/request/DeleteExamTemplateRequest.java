/*
 * Deletes an exam template by id, forwarding id, context and listener unchanged to
 * ExamTemplateDeleteRequest.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/exam-template/delete
 * 删除问卷模板(请求编号 53)
 */
public class DeleteExamTemplateRequest extends ExamTemplateDeleteRequest {

    public DeleteExamTemplateRequest(int id, RequestContext context, ResponseListener<? super Void> listener) {
        super(id, context, listener);
    }
}
