package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.bean.UploadResult;

import java.util.List;

/**
 * 先上传图片,拿到返回的图片url地址后，再调用笔记添加接口
 */
public class NoteImageUploadRequest extends NoteSaveRequest implements
		FailureListener, ResultCallback<Object> {

	private List<String> files;

	private int uploadIndex;

	public NoteImageUploadRequest(int patientId, int categoryId, String content, List<String> files, RequestContext failureListener, ResponseListener<? super Void> responseListener) {
		super(patientId, categoryId, content, files, failureListener, responseListener);
		this.files = files;

		// files must not be null.
		if (files.size() < 1) {
			return;
		}

		String filePath = files.get(0);

		if (TextUtils.isEmpty(filePath) || !filePath.startsWith("file://")) {
			return;
		}

		String realPath = filePath.replaceAll("file://", "");
		ImageUploadRequest request = new ImageUploadRequest(realPath, this, this);
		request.execute();

	}

	@Override
	public void onFailure(String message, int errorCode, int statusCode,
			ApiRequest apiRequest) {
		onStatus(message, errorCode);
	}

	@Override
	public void onResult(Object result, int statusCode, ApiRequest apiRequest) {
		switch (statusCode) {
			// 7 is the value ImageUploadRequest passes to its superclass, marking an upload
			// result.
			case 7:
				UploadResult bean = (UploadResult) result;

				if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
					onStatus("服务器处理图片上传失败", -958743);
					return;
				}

				// 装载
				files.set(uploadIndex, bean.getUrl());

				// Example: for entries file a, a URL, and file b, a is uploaded first, then b at
				// index 2, and the note is then saved with both URLs in place.
				if (!uploadNext()) {
					execute();
				}
				break;
			default:
				break;
		}

	}

	private boolean uploadNext() {
		for (int i = uploadIndex + 1; i < files.size(); i++) {
			String path = files.get(i);
			if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
				uploadIndex = i;
				new ImageUploadRequest(path.replaceAll("file://", ""), this, this).execute();
				return true;
			}
		}
		return false;
	}
}
