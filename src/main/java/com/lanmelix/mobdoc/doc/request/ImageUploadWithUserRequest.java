/*
 * Image upload that also keeps a separate user id for callers to read back.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.UploadResult;

public class ImageUploadWithUserRequest extends ImageUploadRequest {

    private int userId;

    public ImageUploadWithUserRequest(int userId, String path, RequestContext failureListener, ResponseListener<? super UploadResult> responseListener, RequestTag responseHandler) {
        // The uid sent in the form still comes from AppManager through the delegated constructor;
        // userId is only returned by getUserId.
        super(path, failureListener, responseListener, responseHandler);
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

}
