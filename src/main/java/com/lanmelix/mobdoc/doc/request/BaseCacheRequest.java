/*
 * Image upload for a local path; passes context, listener and tag on to ImageUploadRequest.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * image/upload
 * 上传本地缓存的图片(如裁剪后的头像); 请求编号 7, 结果为服务器返回的图片信息
 */
public class BaseCacheRequest extends ImageUploadRequest {

    public BaseCacheRequest(String path, RequestContext context, RequestTag tag, ResponseListener<Object> listener) {
        super(path, context, listener, tag);
    }
}
