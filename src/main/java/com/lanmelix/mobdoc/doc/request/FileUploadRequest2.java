/*
 * Base for signed upload requests that adds one form part limiting accepted files to the jpg, gif,
 * png and jpeg extensions, given as a single semicolon-separated string.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.FormPart;

import java.util.List;

public abstract class FileUploadRequest2<T> extends SignedRequest<T> {

	public FileUploadRequest2(int tag, RequestContext context,
			RequestTag reqTag, ResponseListener<? super T> listener) {
		super(tag, context, reqTag, listener);
	}

	@Override
	protected void addParams(List<FormPart> params) {
		params.add(new FormPart("fileExts", ".jpg;.gif;.png;.jpeg"));
	}
}
