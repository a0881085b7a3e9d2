/*
 * Uploads a chat image as freshly re-encoded bytes instead of the raw file, and keeps the parent's
 * Base64 fill-in and multipart upload.
 */
package com.talmedor.doctor.api;

import android.graphics.Bitmap;

import com.lanmelix.mobdoc.doc.bean.FormPart;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;
import com.lanmelix.mobdoc.doc.util.DigestUtil;

import io.rong.imlib.model.Message;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class ChatImageUploadRequest extends ChatMediaUploadRequest {
    public ChatImageUploadRequest(Message message, String filePath, int mediaType, ResponseListener<? super UploadResult> responseListener) {
        super(message, filePath, mediaType, responseListener);
    }

    @Override
    protected FormPart createFilePart(String filePath) {
        Bitmap sampledBitmap = BitmapUtil.decodeSampled(filePath.replaceAll("file://", ""));
        // A failed decode gives an empty byte array instead of an exception. The part's file name
        // is the uppercase digest of the unstripped path plus ".jpg".
        return new FormPart("fileData", new ByteArrayBody(
                sampledBitmap == null ? new byte[0] : BitmapUtil.compressToBytes(sampledBitmap),
                DigestUtil.digestStringUpper(getFilePath()).concat(".jpg")));
    }
}
