/*
 * Represents one patient post, with author details, text, two timestamps and a comment count. It
 * can be built from explicit values or from JSON, where the "id" key fills postId and absent keys
 * fall back to empty strings or zero. getId exposes postId for the HasId contract. The comment
 * count is the only field with a setter.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

public class Moment implements HasId {
    private int postId, patientId, commentNumber;
    private String patientName, diseaseName, headIconPath, content;
    private long createTime, modifyTime;

    public Moment(int postId, int patientId, String patientName, String diseaseName, String headIconPath, String content, long createTime, long modifyTime, int commentNumber) {
        this.postId = postId;
        this.patientId = patientId;
        this.patientName = patientName;
        this.diseaseName = diseaseName;
        this.headIconPath = headIconPath;
        this.content = content;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.commentNumber = commentNumber;
    }

    public Moment(JSONObject json) {
        postId = json.optInt("id", 0);
        patientId = json.optInt("patientId", 0);
        patientName = json.optString("patientName", "");
        diseaseName = json.optString("diseaseName", "");
        headIconPath = json.optString("headIconPath", "");
        content = json.optString("content", "");
        // Both timestamps are longs and default to 0 when absent.
        createTime = json.optLong("createTime", 0);
        modifyTime = json.optLong("modifyTime", 0);
        commentNumber = json.optInt("commentNumber", 0);
    }

    /**
     * Returns the post id, not the author's patientId.
     */
    @Override
    public int getId() {
        return postId;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getHeadIconPath() {
        return headIconPath;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    /**
     * Updates the count in place on this object.
     */
    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }
}
