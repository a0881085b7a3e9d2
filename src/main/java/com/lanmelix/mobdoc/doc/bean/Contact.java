/*
 * Represents a contact in an index-sorted list, with a name, mobile, avatar, status, pinyin
 * spelling and a one-character index letter. The convenience constructors all feed the full
 * constructor with status 1 and empty strings for what they omit. The JSON constructor instead
 * derives the pinyin and letter from the name. Equality and hashing use only the id, and several
 * getters are aliases kept for callers.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.io.Serializable;

import com.lanmelix.mobdoc.doc.util.PinyinUtil;

import org.json.JSONObject;

public class Contact implements ContactItem, Identified, Serializable {

    protected int id;
    private String avatar;
    private String name;
    private String mobile;
    private int status; // 2 and 3 are listed under "+"
    private String letter;
    private String pinyin;

    public Contact(int id, String avatar, String name, String mobile, int status, String letter, String pinyin) {
        this.id = id;
        this.avatar = avatar;
        this.name = name;
        this.mobile = mobile;
        this.status = status;
        this.letter = letter;
        this.pinyin = pinyin;
    }

    /**
     * Only the id is set and the letter is empty, so getLetter gives '#' for this contact.
     */
    public Contact(int id) {
        this(id, "", "", "", 1, "", "");
    }

    public Contact(String name, String mobile) {
        this(0, "", name, mobile, 1, "", "");
    }

    public Contact(String name, String mobile, String pinyin, String letter) {
        this(0, "", name, mobile, 1, letter, pinyin);
    }

    public Contact(String nickname, String mobile, String avatar) {
        this(0, avatar, nickname, mobile, 1, "", "");
    }

    /**
     * The id is not read from JSON and stays 0; DoctorContact sets it from its own key afterwards.
     */
    public Contact(JSONObject jsonObj) {
        this.avatar = jsonObj.optString("headIconPath", "");
        this.mobile = jsonObj.optString("mobile", "");
        this.name = jsonObj.optString("name", "");
        this.status = jsonObj.optInt("status", 1);

        // The fallback pinyin is computed from the name even when namePinyin is present, because
        // Java evaluates the argument before the call.
        this.pinyin = jsonObj.optString("namePinyin", PinyinUtil.toPinyin(this.name));
        if (this.status == 2 || this.status == 3) {
            this.letter = "+";
        } else {
            this.letter = PinyinUtil.getIndexLetter(this.pinyin);
        }
    }

    @Override
    public String getDescription() {
        return pinyin;
    }

    @Override
    public String getHeadIconPath() {
        return avatar;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getStatus() {
        return status;
    }

    public String getLetter() {
        // An empty letter is shown as '#', so contacts without a letter group together; a null
        // letter passes through unchanged.
        return "".equals(letter) ? "#" : letter;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Contact other = (Contact) o;
        return id == other.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "id=" + id +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", status=" + status +
                ", letter='" + letter + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }

    /* 调用方使用的其它叫法 */

    public String getPhone() {
        return mobile;
    }

    public String getSortLetter() {
        return getLetter();
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getPinyin() {
        return pinyin;
    }
}
