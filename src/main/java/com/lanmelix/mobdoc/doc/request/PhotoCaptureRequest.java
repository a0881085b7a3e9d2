/*
 * Downloads an image URL to a local file. When the download succeeds, it reports the caller's type
 * and the saved path to a PhotoCapturedListener. The short constructor builds a path in the image
 * cache directory, named from the current time in milliseconds plus ".jpg", and then makes sure
 * that directory exists. The request registers itself as its own download callback to receive the
 * success event.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.io.File;

public class PhotoCaptureRequest extends BaseFileUrlRequest implements CallbackRequest.DownloadCallback {
    private int type;
    private PhotoCapturedListener listener;

    public PhotoCaptureRequest(int type, String imageUrl, PhotoCapturedListener listener) {
        // The file name comes only from System.currentTimeMillis(), so two requests created in the
        // same millisecond share one path.
        this(type, imageUrl, AppUtils.getImageCacheDirPath().concat(
                String.valueOf(System.currentTimeMillis()).concat(".jpg")), listener);
        // 确保文件夹存在
        final File imageDir = new File(AppUtils.getImageCacheDirPath());
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
    }

    public PhotoCaptureRequest(int type, String imageUrl, String savePath, PhotoCapturedListener listener) {
        super(imageUrl, savePath);
        this.type = type;
        addCallback(this);
        this.listener = listener;
    }

    @Override
    public void onSuccess(String data) {
        if (listener != null) {
            // The reported path is the save path given at construction, so the listener receives
            // the same file the download wrote to.
            listener.onCaptured(type, getSavePath(), this);
        }
    }

    @Override
    public void onFailure(String error) {

    }

    public interface PhotoCapturedListener {
        void onCaptured(int type, String localPath, PhotoCaptureRequest request);
    }
}
