package com.lanmelix.mobdoc.doc.bean;

/**
 * @description 用户基本信息
 */
public class UserSession2 implements HasId {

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

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // Prints every field, sid and psw included, so the output carries login credentials as
        // plain text.
        return "User{" +
                "id=" + id +
                ", sid='" + sid + '\'' +
                ", userInfo=" + userInfo +
                ", phone='" + phone + '\'' +
                ", psw='" + psw + '\'' +
                '}';
    }

}
