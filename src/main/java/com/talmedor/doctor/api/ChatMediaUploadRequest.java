/*
 * Uploads an image or voice file that belongs to an instant message. If the message content has no
 * Base64 copy of the file, it writes one in first. doRequest runs compressMedia and then the
 * inherited upload on the same call, so the Base64 is in place before any upload begins. The
 * Message passed in is changed in place and returned by getMessage, so callers see the filled-in
 * content once the request has run.
 */
package com.talmedor.doctor.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.Result;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;
import com.talmedor.doctor.util.VoiceFileUtil;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.io.File;

public class ChatMediaUploadRequest extends FileUploadRequest {
    private Message message;
    /**
     * Only stored and returned by getMediaType; nothing here uses it to choose how the file is
     * encoded.
     */
    private int mediaType;

    public ChatMediaUploadRequest(Message message, String filePath, int mediaType, ResponseListener<? super UploadResult> responseListener) {
        // Passes a null context; that parent constructor reads the user id once, at this point.
        super(filePath, null, responseListener);
        this.message = message;
        this.mediaType = mediaType;
    }

    @Override
    protected Result<ApiResponse<UploadResult>> doRequest() {
        compressMedia();
        return super.doRequest();
    }

    public Message getMessage() {
        return message;
    }

    public int getMediaType() {
        return mediaType;
    }

    // Fills in a Base64 copy of the image or voice file when the message content has none yet
    private void compressMedia() {
        try {
            // An existing Base64 on either message type is kept, so running the request again
            // neither re-reads nor re-encodes the file.
            MessageContent content = message.getContent();
            if (content instanceof ImageMessage) {
                if (!TextUtils.isEmpty(((ImageMessage) content).getBase64())) {
                    return;
                }
            } else if (content instanceof VoiceMessage) {
                if (!TextUtils.isEmpty(((VoiceMessage) content).getBase64())) {
                    return;
                }
            }

            // Content that is neither an ImageMessage nor a VoiceMessage falls through both
            // branches unchanged.
            if (content instanceof ImageMessage) {
                final int maxSize = 150;
                final int maxKb = 40;
                // The image is decoded with a limit of 150 and compressed with maxKb 40, so the
                // inline copy is produced separately from the uploaded file. A null or empty
                // result leaves the content without Base64.
                Bitmap bitmap = BitmapUtil.decodeWithMaxSize(getFilePath().replaceAll("file://", ""), maxSize);
                byte[] bytes = BitmapUtil.compressToMaxKb(bitmap, maxKb);

                if (bytes == null || bytes.length < 1) {
                    return;
                }
                String base64;
                // Base64.DEFAULT wraps long output with line breaks.
                base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                if (!TextUtils.isEmpty(base64)) {
                    ((ImageMessage) content).setBase64(base64);
                }
            } else if (content instanceof VoiceMessage) {
                byte[] bytes = VoiceFileUtil.readBytes(new File(getFilePath().replaceAll("file://", "")));
                String base64;
                base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                if (!TextUtils.isEmpty(base64)) {
                    ((VoiceMessage) content).setBase64(base64);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }
}
