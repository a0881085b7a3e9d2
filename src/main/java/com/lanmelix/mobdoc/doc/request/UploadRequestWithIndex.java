/*
 * Photo capture request that also keeps the caller's index, which getDoctorLevel returns
 * unchanged.
 */
package com.lanmelix.mobdoc.doc.request;

public class UploadRequestWithIndex extends PhotoCaptureRequest {

    private int position;

    public UploadRequestWithIndex(String path, int index, PhotoCapturedListener listener) {
        super(1, path, listener);
        this.position = index;
    }

    public int getDoctorLevel() {
        return position;
    }
}
