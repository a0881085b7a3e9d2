/*
 * Adds a tag string and an extra list of image paths to UploadImagesRequest without changing how
 * the file is built or sent; both values are only stored and returned by their getters.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.List;

public class UploadImagesWithTagRequest extends UploadImagesRequest{

	private String tag;
	private List<String> extraImages;

	public UploadImagesWithTagRequest(String tag, int index, List<String> extraImages,
			List<String> imagePaths, String filePath, RequestContext context,
			ResponseListener<? super UploadResult> listener,
			RequestTag requestTag) {
		super(index, imagePaths, filePath, context, listener, requestTag);
		this.tag = tag;
		this.extraImages = extraImages;
	}

	public String getTag() {
		return tag;
	}
	
	public List<String> getExtraImages() {
		return extraImages;
	}

}
