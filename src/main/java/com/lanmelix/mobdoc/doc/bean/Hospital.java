/*
 * A hospital with id and name used as a contact item, whose description is its pinyin. Pinyin is
 * never computed here: the two-argument and JSON constructors set it empty. Parceling writes only
 * id and name, and the creator rebuilds through the two-argument constructor.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Hospital implements Parcelable, Entity, ContactItem {

    private int id;
    private String name;
    private String pinyin;

    /**
     * Leaves pinyin unset, so getPinyin and getDescription give null for an instance made this
     * way.
     */
    public Hospital() {
        id = -1;
        name = "";
    }

    public Hospital(int id, String name) {
        this.id = id;
        // Null names are stored as empty strings.
        this.name = name == null ? "" : name;
        pinyin = "";
    }

    public Hospital(JSONObject json) throws JSONException {
        id = json.optInt("id", -1);
        name = json.optString("name", "");
        pinyin = "";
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
    }

    public static final Parcelable.Creator<Hospital> CREATOR
            = new Parcelable.Creator<Hospital>() {

        @Override
        public Hospital createFromParcel(Parcel source) {
            return new Hospital(source.readInt(), source.readString());
        }

        @Override
        public Hospital[] newArray(int size) {
            return new Hospital[size];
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
