/*
 * A custom exam entry used as a Treat: it holds id, name and uuid from JSON, a checked flag and a
 * plan state. The title is always empty, setTitle ignores its argument, and isSelected is always
 * false. Parceling carries id, name, uuid and the flag through the private Parcel constructor. The
 * state is not parceled, so after unparceling it reads as 0, just as it does after the JSON
 * constructor.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomExam implements Treat {
    private int examId;
    private String examName;
    private String uuid;
    private boolean checked;
    /**
     * Plan state, left at the field default 0 until setState is called.
     */
    private int state;

    public CustomExam(JSONObject json) throws JSONException {
        examId = json.optInt("id", 0);
        examName = json.optString("name", "");
        uuid = json.optString("uuid", "");
        // New entries start unchecked whatever the JSON holds.
        checked = false;
    }

    @Override
    public int getId() {
        return examId;
    }

    @Override
    public String getName() {
        return examName;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public boolean isCompleted() {
        return checked;
    }

    @Override
    public void setCompleted(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in the private Parcel constructor.
        dest.writeInt(examId);
        dest.writeString(examName);
        dest.writeString(uuid);
        dest.writeInt(checked ? 1 : 0);
    }

    private CustomExam(Parcel source) {
        examId = source.readInt();
        examName = source.readString();
        uuid = source.readString();
        checked = source.readInt() == 1;
    }

    public static final Parcelable.Creator<CustomExam> CREATOR
            = new Parcelable.Creator<CustomExam>() {

        @Override
        public CustomExam createFromParcel(Parcel source) {
            return new CustomExam(source);
        }

        @Override
        public CustomExam[] newArray(int size) {
            return new CustomExam[size];
        }
    };

    /* Treat: the state in a plan */

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }
}
