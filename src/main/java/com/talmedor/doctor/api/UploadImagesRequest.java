/*
 * Uploads one image file as a compressed JPEG form part. It also carries an index and the full
 * list of image paths, which it only stores and returns. createFilePart decodes the file,
 * compresses it and names it from a digest of the path.
 */
package com.talmedor.doctor.api;

import android.graphics.Bitmap;

import com.lanmelix.mobdoc.doc.bean.FormPart;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;
import com.lanmelix.mobdoc.doc.util.DigestUtil;

import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class UploadImagesRequest extends FileUploadRequest{

	private int index;
	private List<String> imagePaths;
	public UploadImagesRequest(int index, List<String> imagePaths, String filePath,
			RequestContext context,
			ResponseListener<? super UploadResult> listener,
			RequestTag requestTag) {
		super(filePath, context, listener, requestTag);
		this.index = index;
		this.imagePaths = imagePaths;
	}

	@Override
	protected FormPart createFilePart(String filePath) {
		Bitmap bitmap = BitmapUtil.decodeSampled(filePath.replaceAll("file://", ""));
		// If decoding fails, the part is an empty byte array. The name is the digest of
		// getFilePath(), not of the stripped path, followed by ".jpg".
		ByteArrayBody file = new ByteArrayBody(
				bitmap == null ? new byte[]{} : BitmapUtil.compressToMaxKb(bitmap, 200),
				DigestUtil.digestStringUpper(getFilePath()).concat(".jpg"));
		return new FormPart("fileData", file);
	}
	
	public List<String> getImagePaths() {
		return imagePaths;
	}
	
	public int getIndex() {
		return index;
	}

}
