/*
 * Multipart upload of a single file, tagged with a user id. The constructors chain down to the
 * five-argument one. addParams appends the parent's parts, then uid, then the part built by
 * createFilePart. Subclasses override createFilePart to change how the file is packed, and the
 * order of the fields stays the same.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.FormPart;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.request.FileUploadRequest2;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadRequest extends FileUploadRequest2 {
    /**
     * Set once in the constructor; the two shorter constructors read it from AppManager at build
     * time, so later changes to the user do not reach this request.
     */
    private int userId;

    private String filePath;

    public FileUploadRequest(String filePath, RequestContext context, ResponseListener<? super UploadResult> responseListener) {
        this(filePath, context, responseListener, null);
    }

    public FileUploadRequest(String filePath, RequestContext context,
                             ResponseListener<? super UploadResult> responseListener, RequestTag tag) {
        this(AppManager.initImageLoader().registerListeners().getUserId(),
                filePath, context, responseListener, tag);
    }

    public FileUploadRequest(int userId, String filePath, RequestContext context,
                             ResponseListener<? super UploadResult> responseListener, RequestTag tag) {
        super(2048, context, tag, responseListener);
        this.userId = userId;
        this.filePath = filePath;
    }

    @Override
    protected String getPath() {
        return "file/upload";
    }

    @Override
    protected void addParams(List parts) {
        super.addParams(parts);
        // uid is sent as text; for example, 42 becomes "42".
        parts.add(new FormPart("uid", String.valueOf(userId)));
        // The file part comes last and is built from the stored path through the overridable hook.
        parts.add(createFilePart(filePath));
    }

    public String getFilePath() {
        return filePath;
    }

    protected UploadResult parseUploadResult(JSONObject data) throws JSONException {
        return new UploadResult(data);
    }

    @Override
    protected UploadResult parseObject(JSONObject data) throws JSONException {
        return parseUploadResult(data);
    }

    protected FormPart createFilePart(String filePath) {
        return new FormPart("fileData", new File(filePath));
    }
}
