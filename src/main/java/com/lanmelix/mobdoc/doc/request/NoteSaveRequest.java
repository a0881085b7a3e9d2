/*
 * Saves a note for a patient and category, sending the content and a JSON array of image URLs. The
 * reply is not parsed into any value.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记保存
 * 没有图片上传功能
 */
public class NoteSaveRequest extends BaseApiRequest {

    private int patientId;
    private int categoryId;
    private String content;
    private List<String> urls;

    public NoteSaveRequest(int patientId, int categoryId, String content,
                           List<String> urls, RequestContext failureListener,
                           ResponseListener<? super Void> responseListener) {
        this(patientId, categoryId, content, urls, failureListener, null,
                responseListener);
    }

    public NoteSaveRequest(int patientId, int categoryId, String content,
                           List<String> urls, RequestContext failureListener,
                           RequestTag responseHandler,
                           ResponseListener<? super Void> responseListener) {
        super(49, failureListener, responseHandler,
                responseListener);
        this.patientId = patientId;
        this.categoryId = categoryId;
        // Null content is sent as an empty string.
        this.content = content == null ? "" : content;

        // Only a null list is replaced. A given list is kept by reference, so later edits to it
        // change what fillData sends.
        if (urls == null) {
            urls = new ArrayList<String>(0);
        }

        this.urls = urls;
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // type is always 3 for notes saved here.
        data.put("type", 3);
        data.put("patientId", patientId);
        data.put("categoryId", categoryId);
        data.put("content", content);

        JSONArray array = new JSONArray();
        // Entries go in by index, keeping the list order. With no URLs, an empty array is still
        // sent.
        for (int i = 0; i < urls.size(); i++) {
            array.put(i, urls.get(i));
        }
        data.put("url", array);
    }

    protected Void parseResult(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseResult(jsonObject);
    }

    @Override
    protected String getPath() {
        return "doctor/note/save";
    }

}
