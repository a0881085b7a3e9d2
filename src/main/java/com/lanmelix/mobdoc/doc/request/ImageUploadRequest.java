/*
 * Uploads one image as a multipart form carrying a uid and the compressed image bytes, then parses
 * the JSON reply into an UploadResult. The two shorter constructors fill in a null tag and take
 * the uid from AppManager before reaching the full constructor.
 */
package com.lanmelix.mobdoc.doc.request;

import android.graphics.Bitmap;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.FormPart;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;

import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传 图片
 */
public class ImageUploadRequest extends FileUploadRequest2 {

    private int uid;
    private String imagePath;

    public ImageUploadRequest(String path,
                              RequestContext failureListener, ResponseListener<? super UploadResult> responseListener) {
        this(path, failureListener, responseListener, null);
    }

    public ImageUploadRequest(String path,
                              RequestContext failureListener, ResponseListener<? super UploadResult> responseListener,
                              RequestTag responseHandler) {
        // The uid is read once, when the request is built, not when it is sent.
        this(AppManager.getInstance().registerListeners()
                .getId(), path, failureListener, responseListener,
                responseHandler);
    }

    public ImageUploadRequest(int uid, String path,
                              RequestContext failureListener, ResponseListener<? super UploadResult> responseListener,
                              RequestTag responseHandler) {
        // 7 is the value NoteImageUploadRequest checks in onResult to recognise this request's
        // result.
        super(7, failureListener, responseHandler,
                responseListener);
        this.uid = uid;
        this.imagePath = path;
    }

    @Override
    protected void addParams(List params) {
        super.addParams(params);

        params.add(new FormPart("uid", String.valueOf(uid)));
        // Decoding happens while the form parts are built, not in the constructor, so the file is
        // read on the sending path.
        Bitmap bitmap = BitmapUtil
                .decodeSampled(imagePath);
        // If the image cannot be decoded, the part is still sent with an empty byte array, using
        // the path as the file name.
        ByteArrayBody imageContent = new ByteArrayBody(bitmap == null ? new byte[0] : BitmapUtil.compressToBytes(bitmap), imagePath);
        params.add(new FormPart("imageData", imageContent));
    }

    protected UploadResult parseResult(JSONObject json) throws JSONException {
        return new UploadResult(json);
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseResult(jsonObject);
    }

    @Override
    protected String getPath() {
        return "image/upload";
    }
}
