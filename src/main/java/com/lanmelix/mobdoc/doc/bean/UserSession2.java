package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.prefs.UserPrefs;

/**
 * @description 用户基本信息
 */
public class UserSession2 implements HasId, UserData {

    // 基本信息
    private int id;
    /**
     * sid, phone and psw hold the login ticket and the credentials used to sign in again. No
     * setter validates its input.
     */
    private String sid;// 用户登录票据
    private UserProfile userInfo;// 用户信息
    private String phone; // 保存该用户的登录手机号码
    private String psw; // 登录的密码

    /**
     * The profile reference is stored as given, not copied. setUserInfo replaces it wholesale.
     */
    public UserSession2(int id, String sid, UserProfile userInfo, String phone, String psw) {
        this.id = id;
        this.sid = sid;
        this.userInfo = userInfo;
        this.phone = phone;
        this.psw = psw;
    }

    /**
     * @return the id
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * @return the sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * @return the userInfo
     */
    public UserProfile getUserInfo() {
        return userInfo;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @return the psw
     */
    public String getPsw() {
        return psw;
    }

    /**
     * 设置用户信息
     *
     * @param userInfo 用户信息
     */
    public void setUserInfo(UserProfile userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 设置用户的密码
     *
     * @param newPsw 要设置的用户的新密码
     */
    public void setPsw(String newPsw) {
        this.psw = newPsw;
    }

    /**
     * 设置用户id
     *
     * @param id 用户id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置用户的登陆session
     * @param sid 用户登陆session
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * @param phone 登录手机号码
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /* 其它叫法: id */
    public int getUserId() {
        return id;
    }

    public int getUid() {
        return id;
    }

    public void setUid(int uid) {
        this.id = uid;
    }

    /* 其它叫法: sid */
    public String getToken() {
        return sid;
    }

    public void setToken(String token) {
        this.sid = token;
    }

    public String getSessionId() {
        return sid;
    }

    public void setSessionId(String sessionId) {
        this.sid = sessionId;
    }

    /* 其它叫法: psw, phone */
    public String getPassword() {
        return psw;
    }

    public void setPassword(String password) {
        this.psw = password;
    }

    public String getMobile() {
        return phone;
    }

    public void setMobile(String mobile) {
        this.phone = mobile;
    }

    /* 其它叫法: userInfo (用户资料) */
    public UserProfile registerHuaweiPush() {
        return userInfo;
    }

    public UserProfile getProfile() {
        return userInfo;
    }

    public UserProfile getUserProfile() {
        return userInfo;
    }

    public UserProfile getDoctor() {
        return userInfo;
    }

    public UserProfile getDoctorInfo() {
        return userInfo;
    }

    public UserProfile getCurrentUser() {
        return userInfo;
    }

    @Override
    public UserProfile getUser() {
        return userInfo;
    }

    public String getUuid() {
        return userInfo == null ? "" : userInfo.getUuid();
    }

    public String getName() {
        return userInfo == null ? "" : userInfo.getName();
    }

    /**
     * Whether the doctor has agreed to the online-consult rules (AnswerSpecActivity stores it).
     */
    public boolean isConsultEnabled() {
        return AppManager.getInstance().getUserConfig().isAnswerSpecTag();
    }

    /* 资料的写入: 写到 userInfo, AppManager.saveUser() 再存入 UserPrefs */
    public void setName(String name) {
        userInfo.setName(name);
    }

    public void setGender(int gender) {
        userInfo.setGender(gender);
    }

    public void setHospitalId(int hospitalId) {
        userInfo.setHospitalId(hospitalId);
    }

    public void setHospital(String hospital) {
        userInfo.setHospital(hospital);
    }

    public void setDepartmentId(int departmentId) {
        userInfo.setDepartmentId(departmentId);
    }

    public void setDepartment(String department) {
        userInfo.setDepartment(department);
    }

    public void setTitleCode(String titleCode) {
        userInfo.setTitleCode(titleCode);
    }

    public void setTitle(String title) {
        userInfo.setTitle(title);
    }

    public void setDptPhone(String dptPhone) {
        userInfo.setDptPhone(dptPhone);
    }

    public void setVerification(int verification) {
        userInfo.setVerification(verification);
    }

    /**
     * Stores the profile as the account's and writes it to UserPrefs.
     */
    public void saveDoctorInfo(UserProfile profile) {
        this.userInfo = profile;
        getDataStore().saveUserInfo(profile);
    }

    /**
     * The preferences the account is kept in.
     */
    public UserPrefs getDataStore() {
        return AppManager.getInstance().registerXiaomiPush();
    }

    public UserPrefs getSettings() {
        return getDataStore();
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // Prints every field, with sid and psw masked so the output carries no login credentials.
        return "User{" +
                "id=" + id +
                ", sid='" + (sid == null ? null : "***") + '\'' +
                ", userInfo=" + userInfo +
                ", phone='" + phone + '\'' +
                ", psw='" + (psw == null ? null : "***") + '\'' +
                '}';
    }

}
