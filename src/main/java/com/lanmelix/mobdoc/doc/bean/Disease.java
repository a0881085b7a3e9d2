/*
 * Pairs a disease id with its name, built from JSON or directly through NamedEntry. writeToParcel
 * sends the id and then the name, and the creator reads them back in that order into the
 * two-argument constructor, so the two must change together.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Disease extends NamedEntry implements Parcelable {

    public Disease(int id, String name) {
        super(id, name);
    }

    public Disease(JSONObject json) throws JSONException {
        super(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getName());
    }

    public static final Parcelable.Creator<Disease> CREATOR = new Parcelable.Creator<Disease>() {

        @Override
        public Disease createFromParcel(Parcel source) {
            return new Disease(source.readInt(), source.readString());
        }

        @Override
        public Disease[] newArray(int size) {
            return new Disease[size];
        }
    };
}
