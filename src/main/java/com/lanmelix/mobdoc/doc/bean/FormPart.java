/*
 * One named part of a multipart form. A text value becomes a UTF-8 text/plain StringBody, with
 * null turned into "". A file becomes a FileBody, and any other ContentBody can be passed in
 * directly.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;

/**
 * 表单的一部分 of a multipart upload: a name and its body (text, file or bytes).
 */
public class FormPart {

	private final String name;
	private final ContentBody body;

	public FormPart(String name, String value) {
		// The explicit UTF-8 charset keeps non-ASCII text, such as Chinese names, intact in the
		// part.
		this(name, new StringBody(value == null ? "" : value, ContentType.create("text/plain", "UTF-8")));
	}

	public FormPart(String name, File file) {
		this(name, new FileBody(file));
	}

	public FormPart(String name, ContentBody body) {
		this.name = name;
		this.body = body;
	}

	public String getName() {
		return name;
	}

	public ContentBody getBody() {
		return body;
	}
}
