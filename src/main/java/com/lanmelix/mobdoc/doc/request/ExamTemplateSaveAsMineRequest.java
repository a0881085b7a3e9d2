/*
 * Adds nothing to ExamTemplateSaveRequest; the constructor forwards all arguments, so both send
 * the same request.
 */
package com.lanmelix.mobdoc.doc.request;

public class ExamTemplateSaveAsMineRequest extends ExamTemplateSaveRequest {

	public ExamTemplateSaveAsMineRequest(int templateId, RequestContext context, RequestTag tag,
			ResponseListener<? super Void> callback) {
		super(templateId, context, tag, callback);
	}
}
