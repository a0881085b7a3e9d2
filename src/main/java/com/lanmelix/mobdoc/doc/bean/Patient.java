/*
 * Holds a patient record: identity, demographics, disease, group, relative contact details and
 * several status indicators. Both constructors fill the same fields, one from explicit arguments
 * and one from JSON with a default for every missing key. As a result, no string field read from
 * JSON is null. A single checked flag backs both the Completable methods and
 * isSelected/setSelected, so a change made through one pair is visible through the other. The
 * group, disease and disease term fields can be changed after construction through setters.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.PinyinUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Patient implements Contact2, Completable {
    private int patientId, vip, gender, groupId, diseaseId, relation;
    private String headIconPath, remark, groupName, diseaseName, patientName, location, detailDiagnose;
    private String mobile, relationMobile, diseaseTerm, city, province, relationName, etag;
    private int age, askServiceInd, feature, addPatientInd, registerStatus;
    private String birthdate, allergicHistory, diseaseHistory, patientBookNumber;
    /**
     * Shared selection state. isCompleted, setCompleted, isSelected and setSelected all read or
     * write this one field. It is never taken from JSON or from constructor arguments, so it
     * starts false.
     */
    private boolean checked;
    private int relationshipStatus;
    private String diseaseDesc;
    private long diseaseDate;

    /**
     * Takes 32 values in a fixed order that every call site must match. The checked flag is not
     * among them.
     */
    public Patient(int patientId, String patientName, int relation, int vip, int gender, String headIconPath, String remark, int groupId, String groupName, int diseaseId, String diseaseName,
                   String diseaseTerm, int age, String birthdate, String location, String mobile, String allergicHistory, String diseaseHistory, String relationName, String relationMobile,
                   String province, String city, int askServiceInd, int feature, int addPatientInd, String detailDiagnose, String patientBookNumber, int registerStatus, int relationshipStatus,
                   String diseaseDesc, long diseaseDate, String etag) {
        this.patientId = patientId;
        this.patientName = patientName;
        this.relation = relation;
        this.vip = vip;
        this.gender = gender;
        this.headIconPath = headIconPath;
        this.remark = remark;
        this.groupId = groupId;
        this.groupName = groupName;
        this.diseaseId = diseaseId;
        this.diseaseName = diseaseName;
        this.diseaseTerm = diseaseTerm;
        this.age = age;
        this.birthdate = birthdate;
        this.location = location;
        this.mobile = mobile;
        this.allergicHistory = allergicHistory;
        this.diseaseHistory = diseaseHistory;
        this.relationMobile = relationMobile;
        this.relationName = relationName;
        this.province = province;
        this.city = city;
        this.askServiceInd = askServiceInd;
        this.feature = feature;
        this.addPatientInd = addPatientInd;
        this.detailDiagnose = detailDiagnose;
        this.patientBookNumber = patientBookNumber;
        this.registerStatus = registerStatus;
        this.relationshipStatus = relationshipStatus;
        this.diseaseDesc = diseaseDesc;
        this.diseaseDate = diseaseDate;
        this.etag = etag;
    }

    public Patient(JSONObject json) throws JSONException {
        // The JSON key "id" fills patientId, which getId returns.
        patientId = json.optInt("id", 0);
        patientName = json.optString("patientName", "");
        // Most ints default to 0, but relation, gender, askServiceInd, feature and addPatientInd
        // fall back to 1 when absent. Fields such as vip, groupId, diseaseId, age and the two
        // status fields fall back to 0.
        relation = json.optInt("relation", 1);
        vip = json.optInt("vip", 0);
        gender = json.optInt("gender", 1);
        headIconPath = json.optString("headIconPath", "");
        remark = json.optString("remark", "");
        groupId = json.optInt("groupId", 0);
        groupName = json.optString("groupName", "");
        diseaseId = json.optInt("diseaseId", 0);
        diseaseName = json.optString("diseaseName", "");
        diseaseTerm = json.optString("diseaseTerm", "");
        age = json.optInt("age", 0);
        birthdate = json.optString("birthdate", "");
        location = json.optString("location", "");
        mobile = json.optString("mobile", "");
        allergicHistory = json.optString("allergicHistory", "");
        diseaseHistory = json.optString("diseaseHistory", "");
        relationMobile = json.optString("relationMobile", "");
        relationName = json.optString("relationName", "");
        province = json.optString("province", "");
        city = json.optString("city", "");
        askServiceInd = json.optInt("askServiceInd", 1);
        feature = json.optInt("feature", 1);
        addPatientInd = json.optInt("addPatientInd", 1);
        detailDiagnose = json.optString("detailDiagnose", "");
        patientBookNumber = json.optString("patientBookNumber", "");
        registerStatus = json.optInt("registerStatus", 0);
        relationshipStatus = json.optInt("relationshipStatus", 0);
        diseaseDesc = json.optString("diseaseDesc", "");
        // diseaseDate is a long and defaults to 0 when the key is missing.
        diseaseDate = json.optLong("diseaseDate", 0);
        etag = json.optString("etag", "");
    }

    @Override
    public int getId() {
        return patientId;
    }

    @Override
    public String getName() {
        return patientName;
    }

    public int getVip() {
        return vip;
    }

    @Override
    public String getHeadIconPath() {
        return headIconPath;
    }

    public String getRemark() {
        return remark;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public int getAge() {
        return age;
    }

    public String getLocation() {
        return location;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAllergicHistory() {
        return allergicHistory;
    }

    public String getDiseaseHistory() {
        return diseaseHistory;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getRelationMobile() {
        return relationMobile;
    }

    public String getEtag() {
        return etag;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Any positive vip value counts as VIP; 0 and negative values do not.
     */
    public boolean isVip() {
        return vip > 0;
    }

    public int getRelation() {
        return relation;
    }

    public String getDiseaseTerm() {
        return diseaseTerm;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getBirthdate() {
        return birthdate;
    }

    @Override
    public String getDescription() {
        // Always empty for a patient, whatever fields are set.
        return "";
    }

    @Override
    public boolean isCompleted() {
        // Reads the same flag that isSelected returns.
        return checked;
    }

    @Override
    public void setCompleted(boolean completed) {
        this.checked = completed;
    }

    public int getAskServiceInd() {
        return askServiceInd;
    }

    public int getFeature() {
        return feature;
    }

    public int getAddPatientInd() {
        return addPatientInd;
    }

    public String getDetailDiagnose() {
        return detailDiagnose;
    }

    public String getPatientBookNumber() {
        return patientBookNumber;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public int getRelationshipStatus() {
        return relationshipStatus;
    }

    /**
     * Id and name are set together in one call.
     */
    public void setDisease(int diseaseId, String diseaseName) {
        this.diseaseId = diseaseId;
        this.diseaseName = diseaseName;
    }

    public void setDiseaseTerm(String diseaseTerm) {
        this.diseaseTerm = diseaseTerm;
    }

    public String getDiseaseDesc() {
        return diseaseDesc;
    }

    public long getDiseaseDate() {
        return diseaseDate;
    }

    /* 调用方使用的其它叫法 */

    @Override
    public String getPinyin() {
        // Computed on every call from the current patientName through PinyinUtil; nothing is
        // cached.
        return PinyinUtil.toPinyin(patientName);
    }

    public String getAvatar() {
        return headIconPath;
    }

    /**
     * 1 for the patient, any other value for a relative.
     */
    public int getRelationType() {
        return relation;
    }

    /**
     * Same flag as isCompleted.
     */
    public boolean isSelected() {
        return checked;
    }

    /**
     * Writes the same flag as setCompleted.
     */
    public void setSelected(boolean selected) {
        this.checked = selected;
    }
}
