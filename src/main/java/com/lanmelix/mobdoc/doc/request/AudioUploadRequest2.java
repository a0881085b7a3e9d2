/*
 * Saves a note whose attachment is an audio file, uploading the file first when it is local. A
 * remote http or https path is sent as the note's url at once. Any other non-empty path goes to an
 * AudioUploadRequest that reports back to onResult, and onResult stores the returned url and only
 * then sends the note.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.bean.UploadResult;

public class AudioUploadRequest2 extends NoteSaveRequest2 implements RequestContext, ResponseListener<Object> {
	public AudioUploadRequest2(int patientId, int cid, String content, String filePath, RequestContext context,
			ResponseListener<? super Void> callback) {
		super(patientId, cid, content, filePath, context, callback);
		// A null path sends nothing, and so does an empty one, which fails both later tests.
		if (filePath == null)
			return;
		if (filePath.startsWith("http://") || filePath.startsWith("https://"))
			super.execute();
		else if (!TextUtils.isEmpty(filePath)) {
			filePath = filePath.replaceAll("file://", "");
			AudioUploadRequest request = new AudioUploadRequest(filePath, this, this);
			request.execute();
		}
	}

	@Override
	public void onResult(Object result, int type, BaseApiRequest request) {
		switch (type) {
		case 48:
			UploadResult upload = (UploadResult) result;
			// A missing result or an empty url stops the save and reports a failure status
			// instead.
			if (upload == null || TextUtils.isEmpty(upload.getUrl())) {
				this.onStatus("服务器处理音频上传失败", -958743);
			} else {
				url = upload.getUrl();
				super.execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String message, int errorType, int requestType, BaseApiRequest request) {
		this.onStatus(message, errorType);
	}
}
