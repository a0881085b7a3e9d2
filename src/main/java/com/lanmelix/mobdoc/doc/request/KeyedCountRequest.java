/*
 * Photo capture request that also carries a string key and a count; getLinkUrl returns the key and
 * getDoctorLevel returns the count, both as passed in.
 */
package com.lanmelix.mobdoc.doc.request;

public class KeyedCountRequest extends PhotoCaptureRequest {
    private String key;
    private int resultCount;

    public KeyedCountRequest(String key, String compressedFile, int resultCount, PhotoCaptureRequest.PhotoCapturedListener listener) {
        super(2, compressedFile, listener);
        this.key = key;
        this.resultCount = resultCount;
    }

    public int getDoctorLevel() {
        return resultCount;
    }

    public String getLinkUrl() {
        return key;
    }
}
