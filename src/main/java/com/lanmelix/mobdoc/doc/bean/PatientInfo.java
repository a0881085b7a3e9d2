/*
 * Extends a Moment list entry with patient fields read from the same JSON object: gender, age,
 * consult status, question, mobile, binding state and the pre-consultation image URLs.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 患者信息列表项
public class PatientInfo extends Moment {

    private int     gender; // 性别: 1 男, 0 女, -1 未知
    private int     age; // 年龄
    private List<String> questionInfoImgUrls; // 预问诊图像list
    private int status; // 咨询状态
    private String question; // 咨询的问题
    private String mobile;
    private int bindState; // 0: 未绑定

    public PatientInfo(JSONObject jsonObj) {
        super(jsonObj);

        String genderStr = jsonObj.optString("gender", "");
        // The match is exact and case-sensitive: MALE gives 1, FEMALE gives 0, and anything else,
        // such as male or a missing key, gives -1.
        this.gender = genderStr.equals("MALE") ? 1 : (genderStr.equals("FEMALE") ? 0 : -1);
        this.age = jsonObj.optInt("age", 0);
        this.status = jsonObj.optInt("status", 0);
        this.question = jsonObj.optString("question", "");
        this.mobile = jsonObj.optString("mobile", "");
        this.bindState = jsonObj.optInt("bindState", 0);

        JSONArray questionInfoImgUrlsJA = jsonObj.optJSONArray("questionInfoImgUrl");
        // A missing array yields an empty list instead of null, so callers can iterate without a
        // check; absent entries become empty strings.
        int len = questionInfoImgUrlsJA == null ? 0 : questionInfoImgUrlsJA.length();
        this.questionInfoImgUrls = new ArrayList<>(len);
        if (questionInfoImgUrlsJA != null)
            for (int i = 0; i < len; ++i) {
                this.questionInfoImgUrls.add(questionInfoImgUrlsJA.optString(i, ""));
            }
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public List<String> getQuestionInfoImgUrls() {
        // Returns the held list itself, so a caller's changes to it show up in this object.
        return questionInfoImgUrls;
    }

    public String getName() {
        return getPatientName();
    }

    public int getStatus() {
        return status;
    }

    public String getQuestion() {
        return question;
    }

    public String getMobile() {
        return mobile;
    }

    public int getBindState() {
        return bindState;
    }
}
