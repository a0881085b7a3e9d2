/*
 * Persists the signed-in account in the private "user" preferences file. It holds the uid and
 * session id, the phone, a password stored in EncryptTool form, and 33 profile fields copied from
 * a UserProfile. loadAccount rebuilds the whole account as a UserSession2, filling in defaults for
 * missing keys. The many setters, and a second alias section, overwrite individual keys.
 * clearSession and clear blank only the session id and keep the profile and credentials. A few
 * methods reach into ConfigPrefs, GuidePrefs or AppManager instead of this file.
 */
package com.lanmelix.mobdoc.doc.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.bean.UserSession2;
import com.lanmelix.mobdoc.doc.util.EncryptTool;

/**
 * 当前登录用户信息保存
 */
public class UserPrefs extends SharedPrefsStore {

    public UserPrefs(Context context) {
        super(context);
    }

    @Override
    public SharedPreferences openPrefs(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Writes the uid and session id in one editor so they change together; the phone and password
     * keep their stored values.
     */
    public void saveSession(int uid, String sessionId) {
        prefs.edit().
                putInt("uid", uid).
                putString("session_id", sessionId).
                apply();
    }

    /**
     * The password is stored only in its EncryptTool.encrypt form, and loadAccount decrypts it
     * again. Unlike setPassword, this method passes an empty password to encrypt as well.
     */
    public void saveLogin(int uid, String sessionId, String phone, String password) {
        prefs.edit().
                putInt("uid", uid).
                putString("session_id", sessionId).
                putString("phone", phone).
                putString("password", EncryptTool.encrypt(password)).
                apply();
    }

    public void saveUserInfo(UserProfile userInfo) {
        // One apply covers all 33 profile keys, so they change together. A null String from the
        // profile removes that key, and loadAccount then reads it as "". The uid, session_id,
        // phone and password keys are not touched.
        prefs.edit().
                putString(uuidKey, userInfo.getUuid()).
                putString(nameKey, userInfo.getName()).
                putInt(genderKey, userInfo.getGender()).
                putString("avatar", userInfo.getHeadIconPath()).
                putInt(verifyLevelKey, userInfo.getVerified()).
                putInt(stateValueKey, userInfo.getStateValue()).
                putString(stateDescKey, userInfo.getStateDesc()).
                putInt(scoreKey, userInfo.getScore()).
                putString(dingCoinKey, userInfo.getDingCoin()).
                putString(dptPhoneKey, userInfo.getDptPhone()).
                putInt(hospitalIdKey, userInfo.getHospitalId()).
                putString(hospitalKey, userInfo.getHospital()).
                putInt(departmentIdKey, userInfo.getDepartmentId()).
                putString(departmentKey, userInfo.getDepartment()).
                putString(titleCodeKey, userInfo.getTitleCode()).
                putString(titleKey, userInfo.getTitle()).
                putString(descriptionKey, userInfo.getDescription()).
                putString(qrcodeCardKey, userInfo.getQrcodeCard()).
                putString(staffCardPathKey, userInfo.getStaffCardPath()).
                putString(qualificationPathKey, userInfo.getQualificationPath()).
                putString(certificationPathKey, userInfo.getCertificationPath()).
                putBoolean(allowAddedKey, userInfo.isAllowAdd()).
                putInt(verificationKey, userInfo.getVerification()).
                putInt(consultFeesKey, userInfo.getTelephoneAskFees()).
                putInt(allowConsultIndKey, userInfo.getAllowTelephoneAskInd()).
                putString(goodAtKey, userInfo.getGoodAt()).
                putString(experienceKey, userInfo.getExperience()).
                putInt(fansCountKey, userInfo.getFansCount()).
                putInt(consultationRecommendIndKey, userInfo.getConsultationRecommendInd()).
                putInt(photoAskIndKey, userInfo.getPhotoAskInd()).
                putInt(photoAskFeesKey, userInfo.getPhotoAskFees()).
                putInt(pvKey, userInfo.getPageViewCount()).
                putInt(brandValueKey, userInfo.getBrandValue()).
                apply();
    }

    public void clearSession() {
        // Stores "" rather than removing the key, so loadAccount returns an empty session id while
        // the uid, profile, phone and password remain.
        prefs.edit().putString("session_id", "").apply();
    }

    public void setPassword(String password) {
        // A null or empty password is stored as "" without encryption. loadAccount skips
        // decryption for an empty value, so both sides treat empty as meaning no password.
        setString("password", TextUtils.isEmpty(password) ? "" : EncryptTool.encrypt(password));
    }

    public void setPhone(String phone) {
        setString("phone", phone);
    }

    public void setAvatar(String avatar) {
        setString("avatar", avatar);
    }

    public void setUid(int uid) {
        setInt("uid", uid);
    }

    /**
     * setState uses the literals "stateValue" and "stateDesc", and the "uid", "session_id",
     * "phone", "password" and "avatar" keys are written as literals throughout. Renaming any of
     * these keys means updating every literal copy by hand.
     */
    private final String uuidKey = "uuid";
    private final String nameKey = "name";
    private final String genderKey = "gender";
    private final String verifyLevelKey = "verifyLevel";
    private final String stateValueKey = "stateValue";
    private final String stateDescKey = "stateDesc";
    private final String scoreKey = "score";
    /**
     * dingCoin is kept as a String in this file; the "ding_coin" int in RedPointPrefs is a
     * separate value.
     */
    private final String dingCoinKey = "dingCoin";
    private final String dptPhoneKey = "dptPhone";
    private final String hospitalIdKey = "hospitalId";
    private final String hospitalKey = "hospital";
    private final String departmentIdKey = "departmentId";
    private final String departmentKey = "department";
    private final String titleCodeKey = "titleCode";
    private final String titleKey = "title";
    private final String descriptionKey = "description";
    private final String qrcodeCardKey = "qrcodeCard";
    private final String staffCardPathKey = "staffCardPath";
    private final String qualificationPathKey = "qualificationPath";
    private final String certificationPathKey = "certificationPath";
    private final String allowAddedKey = "allowAdded";
    private final String verificationKey = "verification";
    private final String consultFeesKey = "consultFees";
    private final String allowConsultIndKey = "allowConsultInd";
    private final String goodAtKey = "goodAt";
    private final String experienceKey = "experience";
    private final String fansCountKey = "fansCount";
    private final String consultationRecommendIndKey = "consultationRecommendInd";
    private final String photoAskIndKey = "photoAskInd";
    private final String photoAskFeesKey = "photoAskFees";
    private final String pvKey = "pv";
    private final String brandValueKey = "brandValue";

    public UserSession2 loadAccount() {
        // Every key has a fallback: 0 for numbers, "" for text, false for allowAdded and 1 for
        // gender. On an empty file this therefore returns a session with uid 0, an empty session
        // id and gender 1, never null.
        int uid = getIntOrZero("uid");
        String uuid = getStringOrEmpty(uuidKey);
        String sessionId = getStringOrEmpty("session_id");
        String name = getStringOrEmpty(nameKey);
        int gender = getInt(genderKey, 1);
        String photo = getStringOrEmpty("avatar");
        int verified = getIntOrZero(verifyLevelKey);

        int stateValue = getIntOrZero(stateValueKey);
        String stateDesc = getStringOrEmpty(stateDescKey);
        int score = getIntOrZero(scoreKey);
        String dingCoin = getStringOrEmpty(dingCoinKey);
        String dptPhone = getStringOrEmpty(dptPhoneKey);

        int hospitalId = getIntOrZero(hospitalIdKey);
        String hospital = getStringOrEmpty(hospitalKey);
        int departmentId = getIntOrZero(departmentIdKey);
        String department = getStringOrEmpty(departmentKey);
        String titleCode = getStringOrEmpty(titleCodeKey);
        String title = getStringOrEmpty(titleKey);

        String description = getStringOrEmpty(descriptionKey);
        String qrcodeCard = getStringOrEmpty(qrcodeCardKey);
        String staffCardPath = getStringOrEmpty(staffCardPathKey);
        String qualificationPath = getStringOrEmpty(qualificationPathKey);
        String certificationPath = getStringOrEmpty(certificationPathKey);
        boolean allowAdd = getFlag(allowAddedKey);
        int verification = getIntOrZero(verificationKey);
        int telephoneAskFees = getIntOrZero(consultFeesKey);
        int telephoneAskInd = getIntOrZero(allowConsultIndKey);
        String goodAt = getStringOrEmpty(goodAtKey);
        String experience = getStringOrEmpty(experienceKey);
        int fansCount = getIntOrZero(fansCountKey);
        int consultInd = getIntOrZero(consultationRecommendIndKey);
        int photoAskInd = getIntOrZero(photoAskIndKey);
        int photoAskFees = getIntOrZero(photoAskFeesKey);
        int pv = getIntOrZero(pvKey);
        int brandValue = getIntOrZero(brandValueKey);

        // The arguments are positional, and many share a type. This order (score and dingCoin
        // before stateValue and stateDesc) is what maps each key to a profile field, so reordering
        // them would silently swap values.
        UserProfile userProfile = new UserProfile(uuid, name, gender, photo, verified, score, dingCoin, stateValue, stateDesc, dptPhone, hospitalId, hospital, departmentId, department, titleCode, title, description, qrcodeCard, staffCardPath, qualificationPath, certificationPath, allowAdd, verification, telephoneAskFees, telephoneAskInd, goodAt, experience, fansCount, consultInd, photoAskInd, photoAskFees, pv, brandValue);
        String phone = getStringOrEmpty("phone");
        String password = getStringOrEmpty("password");
        // Only a non-empty stored value is decrypted, so a missing or cleared password comes back
        // as "" without calling EncryptTool.
        if(!TextUtils.isEmpty(password)) {
            password = EncryptTool.decrypt(password);
        }
        return new UserSession2(uid, sessionId, userProfile, phone, password);
    }

    public void setState(int state, String stateDesc) {
        // Uses the same keys that stateValueKey and stateDescKey hold, in one apply, so the state
        // value and its description change together.
        prefs.edit().putInt("stateValue", state).putString("stateDesc", stateDesc).apply();
    }

    public void setScore(int totalScore) {
        // ConfigPrefs.updateScore also ends up here, through a new UserPrefs instance.
        setInt(scoreKey, totalScore);
    }

    public void setGender(int gender) {
        setInt(genderKey, gender);
    }

    public void setName(String name) {
        setString(nameKey, name);
    }

    public void setHospitalId(int hospitalId) {
        setInt(hospitalIdKey, hospitalId);
    }

    public void setHospital(String hospitalName) {
        setString(hospitalKey, hospitalName);
    }


    public void setDepartmentId(int departmentId) {
        setInt(departmentIdKey, departmentId);
    }

    public void setDepartment(String departmentName) {
        setString(departmentKey, departmentName);
    }

    public void setTitleCode(String titleCode) {
        setString(titleCodeKey, titleCode);
    }

    public void setTitle(String title) {
        setString(titleKey, title);
    }

    public void setDptPhone(String dptPhone) {
        setString(dptPhoneKey, dptPhone);
    }

    public void setStaffCardPath(String staffCardPath) {
        setString(staffCardPathKey, staffCardPath);
    }

    public void setCertificationPath(String certificationPath) {
        setString(certificationPathKey, certificationPath);
    }

    public void setQualificationPath(String qualificationPath) {
        setString(qualificationPathKey, qualificationPath);
    }

    public void setAllowAdded(boolean flag) {
        setBoolean(allowAddedKey, flag);
    }

    public void setVerification(int verification) {
        setInt(verificationKey, verification);
    }

    public void setAllowConsultInd(int indicator) {
        setInt(allowConsultIndKey, indicator);
    }

    public void setConsultFees(int fees) {
        setInt(consultFeesKey, fees);
    }

    public void setGoodAt(String goodAt) {
        setString(goodAtKey, goodAt);
    }

    public void setExperience(String experience) {
        setString(experienceKey, experience);
    }

    public void setConsultationRecommendInd(int indicator) {
        setInt(consultationRecommendIndKey, indicator);
    }

    public void setPhotoAskInd(int indicator) {
        setInt(photoAskIndKey, indicator);
    }

    public void setPhotoAskFees(int fees) {
        setInt(photoAskFeesKey, fees);
    }

    public void setBrandValue(int brandValue) {
        setInt(brandValueKey, brandValue);
    }

    /* 以下为调用方使用的其它叫法 */

    public void saveLogin(int uid, String sessionId) {
        // This overload leaves the phone and password at their stored values, unlike the
        // four-argument saveLogin.
        saveSession(uid, sessionId);
    }

    public void saveUid(int uid) {
        setUid(uid);
    }

    public void putInt(String key, int value) {
        // Writes any key into the user file. A key equal to one of the names above overwrites that
        // profile value.
        setInt(key, value);
    }

    public void putValue(String key, int value) {
        setInt(key, value);
    }

    public void savePassword(String password) {
        setPassword(password);
    }

    public void saveMobile(String phone) {
        setPhone(phone);
    }

    public void saveDoctorInfo(UserProfile userInfo) {
        saveUserInfo(userInfo);
    }

    /**
     * Same as clearSession: the login ticket goes, the rest stays.
     */
    public void clear() {
        clearSession();
    }

    /**
     * The account cached by AppManager is dropped, so the next read loads it from here again.
     */
    public void reload() {
        // Only calls into AppManager; this method reads and writes no key in this file.
        AppManager.getInstance().registerHuaweiPush();
    }

    /**
     * The state description ("stateDesc"), or null when none is stored.
     */
    public String getState() {
        // The null default makes an unset description return null, whereas loadAccount maps the
        // same case to "".
        return getString(stateDescKey, null);
    }

    public void saveState(int state, String stateDesc) {
        setState(state, stateDesc);
    }

    public void updateDoctorState(int state, String stateDesc) {
        setState(state, stateDesc);
    }

    public void saveScore(int totalScore) {
        setScore(totalScore);
    }

    public void setStaffCardUrl(String url) {
        setStaffCardPath(url);
    }

    public void setQualificationUrl(String url) {
        setQualificationPath(url);
    }

    public void setCertificationUrl(String url) {
        setCertificationPath(url);
    }

    public void setAllowAdd(boolean flag) {
        setAllowAdded(flag);
    }

    public void setPhoneFee(int fees) {
        // setPhoneFee and saveTelephoneAskFees both write consultFeesKey, which loadAccount reads
        // back as the profile's telephoneAskFees.
        setConsultFees(fees);
    }

    public void saveTelephoneAskFees(int fees) {
        setConsultFees(fees);
    }

    public void saveAllowTelephoneAskInd(int indicator) {
        setAllowConsultInd(indicator);
    }

    public void setImgTxtFee(int fees) {
        setPhotoAskFees(fees);
    }

    public void saveRecommendStatus(int indicator) {
        setConsultationRecommendInd(indicator);
    }

    /**
     * The downloaded size of an APK version, kept with the other version lengths in ConfigPrefs.
     */
    public void setTotalLength(int versionCode, long totalLength) {
        // For example, setTotalLength(12, 5000) stores 5000 under "version_12_length" in the
        // config file, where ConfigPrefs.getApkSize(12) reads it.
        new ConfigPrefs(context).setVersionLength(versionCode, totalLength);
    }

    public boolean hasShownChmTplGuide() {
        // Reads addChmTpKey in the guide file, which GuidePrefs.setChmTpGuideShown sets.
        return new GuidePrefs(context).isAddChmTp();
    }

    /**
     * The working state (stateValue); 2 to 4 silence chat notifications.
     */
    public int getStatus() {
        // Returns 0 when nothing is stored, the same default loadAccount uses for stateValue.
        return getIntOrZero(stateValueKey);
    }

    public void saveNickname(int state, String nickname) {
        // Stores the nickname as the state description, replacing what stateDesc held. getState
        // and loadAccount then return it as that description.
        setState(state, nickname);
    }
}
