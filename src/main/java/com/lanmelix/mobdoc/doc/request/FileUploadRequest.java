/*
 * A thin subclass of PhotoCaptureRequest that passes a fixed 5 along with the user id and the
 * listener.
 */
package com.lanmelix.mobdoc.doc.request;

public class FileUploadRequest extends PhotoCaptureRequest{
    public FileUploadRequest(String userId, PhotoCaptureRequest.PhotoCapturedListener photoCapturedListener) {
        super(5, userId, photoCapturedListener);
    }
}
