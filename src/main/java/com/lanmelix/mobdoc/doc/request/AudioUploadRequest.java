/*
 * Uploads an audio file as a multipart form to "audio/upload" and hands the parsed UploadResult to
 * the listener. The shorter constructors fill in the current account's user id and a null tag.
 * addParams keeps the base class's parts and then appends the user id and the file.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.bean.FormPart;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音上传到服务器
 */
public class AudioUploadRequest extends FileUploadRequest2 {
    private int userId;
    private String filePath;

    public AudioUploadRequest(String filePath, RequestContext context
            , ResponseListener<? super UploadResult> requestResponse) {
        this(filePath, context, requestResponse, null);
    }

    public AudioUploadRequest(String filePath, RequestContext context
            , ResponseListener<? super UploadResult> requestResponse, RequestTag requestTag) {
        // The user id is read from the account when the request is built, so a request created
        // before a change of account keeps the earlier id.
        this(AppManager.getInstance().getAccount().getUserId(), filePath, context, requestResponse, requestTag);
    }

    public AudioUploadRequest(int userId, String filePath, RequestContext context
            , ResponseListener<? super UploadResult> requestResponse, RequestTag requestTag) {
        super(48, context, requestTag, requestResponse);
        this.userId = userId;
        this.filePath = filePath;
    }

    @Override
    protected void addParams(List params) {
        // The base parts are added first, so they come before "uid" and "audioData" in the form.
        super.addParams(params);
        params.add(new FormPart("uid", String.valueOf(userId)));
        // new File does not check the path, so a missing or wrong filePath is not noticed here; it
        // only shows up when the part is sent.
        params.add(new FormPart("audioData", new File(filePath)));
    }

    /**
     * The response body is parsed into an UploadResult for listeners.
     */
    protected UploadResult parseBody(JSONObject jsonBody) throws JSONException {
        return new UploadResult(jsonBody);
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseBody(jsonObject);
    }

    @Override
    protected String getPath() {
        return "audio/upload";
    }
}
