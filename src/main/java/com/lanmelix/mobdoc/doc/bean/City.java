/*
 * Pairs a city id with its name, reusing NamedEntry for both JSON and plain construction.
 * Parceling writes the id and then the name, and the creator reads them back in that same order
 * into the two-argument constructor, so the two methods must change together.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class City extends NamedEntry implements Parcelable {

    public City(int id, String name) {
        super(id, name);
    }

    public City(JSONObject json) throws JSONException {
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

    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {

        @Override
        public City createFromParcel(Parcel source) {
            return new City(source.readInt(), source.readString());
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
