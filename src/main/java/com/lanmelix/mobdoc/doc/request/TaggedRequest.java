package com.lanmelix.mobdoc.doc.request;

/**
 * 
 * @Description: 带有tag值的拍照请求
 */
public class TaggedRequest extends PhotoCaptureRequest {
    /**
     * A caller-chosen value, fixed at construction and returned by getPatientId.
     */
    private int tag;

    public TaggedRequest(int tag, String path, PhotoCaptureRequest.PhotoCapturedListener listener) {
        super(4, path, listener);
        this.tag = tag;
    }

    /**
     * 查询tag
     */
    public int getPatientId() {
        return tag;
    }

}
