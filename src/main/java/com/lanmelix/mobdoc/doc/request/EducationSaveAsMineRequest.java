/*
 * Adds nothing to EducationSaveRequest; the constructor forwards every argument, so both send
 * identical requests.
 */
package com.lanmelix.mobdoc.doc.request;

public class EducationSaveAsMineRequest extends EducationSaveRequest {

	public EducationSaveAsMineRequest(RequestContext context, RequestTag tag, ResponseListener<? super Void> callback,
			int educationId) {
		super(context, tag, callback, educationId);
	}

}
