/*
 * Doctor certification data read once from JSON: the identity card number and images, a signature,
 * a photo, and three string lists of certificate entries. Each string defaults to an empty string
 * and each list to an empty list, so no getter returns null after construction.
 */
package com.talmedor.doctor.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生认证信息
 */
public class DoctorCertification {

    private String idNo;

    private String idCardFront;

    private String idCardBack;

    private String signature;

    /**
     * 医师执业
     */
    private List<String> certDocPractice;

    /**
     * 医师资格
     */
    private List<String> docCert;

    /**
     * 职称证书
     */
    private List<String> titleCert;

    private String doctorPhoto;

    public DoctorCertification(JSONObject jsonObject) {

        this.idNo = jsonObject.optString("idNo", "");
        this.idCardFront = jsonObject.optString("idCardFront", "");
        this.idCardBack = jsonObject.optString("idCardBack", "");
        this.signature = jsonObject.optString("signature", "");

        // The JSON key is certDocPrac, not the field name certDocPractice.
        JSONArray certDocPracArray = jsonObject.optJSONArray("certDocPrac");
        // All three lists follow this pattern. A missing or non-array value gives length 0 and an
        // empty list, and entries keep their array order.
        final int certDocPracArrayLength = certDocPracArray == null ? 0 : certDocPracArray.length();
        this.certDocPractice = new ArrayList<>(certDocPracArrayLength);
        for (int i = 0; i < certDocPracArrayLength; ++i) {
            // optString turns each entry into its string form, or an empty string when there is
            // none.
            this.certDocPractice.add(certDocPracArray.optString(i));
        }

        JSONArray docCertArray = jsonObject.optJSONArray("docCert");
        final int docCertArrayLength = docCertArray == null ? 0 : docCertArray.length();
        this.docCert = new ArrayList<>(docCertArrayLength);
        for (int i = 0; i < docCertArrayLength; ++i) {
            this.docCert.add(docCertArray.optString(i));
        }

        JSONArray titleCertArray = jsonObject.optJSONArray("titleCert");
        final int titleCertArrayLength = titleCertArray == null ? 0 : titleCertArray.length();
        this.titleCert = new ArrayList<>(titleCertArrayLength);
        for (int i = 0; i < titleCertArrayLength; ++i) {
            this.titleCert.add(titleCertArray.optString(i));
        }

        // Read after the lists, with the same empty-string default as the other strings.
        this.doctorPhoto = jsonObject.optString("doctorPhoto", "");
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public List<String> getCertDocPractice() {
        return certDocPractice;
    }

    public List<String> getDocCert() {
        return docCert;
    }

    public List<String> getTitleCert() {
        return titleCert;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    public String getSignature() {
        return signature;
    }
}
