/*
 * A department with id, name, parent id and a pinyin string that serves as its contact
 * description. Only the three-argument constructor computes pinyin, from the name argument as
 * given. The default, two-argument and JSON constructors leave it empty. Parceling writes id, name
 * and parent id but not pinyin, and the creator goes through the three-argument constructor, so an
 * unparceled department has its pinyin rebuilt from the name.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmelix.mobdoc.doc.util.PinyinUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Department implements Parcelable, Entity, ContactItem {

    private int id;
    private String name;
    /**
     * Parent id, -1 when none was given.
     */
    private int pid;
    private String pinyin;

    public Department() {
        id = -1;
        name = "";
        pid = -1;
        pinyin = "";
    }

    public Department(int id, String name) {
        this.id = id;
        // Null names are stored as empty strings.
        this.name = name == null ? "" : name;
        this.pid = -1;
        pinyin = "";
    }

    public Department(int id, String name, int pid) {
        this.id = id;
        this.name = name == null ? "" : name;
        this.pid = pid;
        pinyin = PinyinUtil.toPinyin(name);
    }

    public Department(JSONObject json) throws JSONException {
        id = json.optInt("id", -1);
        name = json.optString("name", "");
        pid = json.optInt("pid", -1);
        pinyin = "";
    }

    @Override
    public String toString() {
        return "Department{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pid=" + pid +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }

    @Override
    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(pid);
    }

    public static final Parcelable.Creator<Department> CREATOR
            = new Parcelable.Creator<Department>() {

        @Override
        public Department createFromParcel(Parcel source) {
            // Using the three-argument constructor here is what restores pinyin, which
            // writeToParcel never writes.
            return new Department(source.readInt(), source.readString(), source.readInt());
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };

    /**
     * The pinyin of the name, as for contacts.
     */
    @Override
    public String getDescription() {
        return getPinyin();
    }
}
