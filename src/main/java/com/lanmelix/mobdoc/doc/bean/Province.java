package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Province information
 */
public class Province extends NamedEntry implements Parcelable {
	
	/**
	 * Constructor with all fields initialized.
	 * 
	 * @param id
	 * @param name
	 */
	public Province(int id, String name) {
		super(id, name);
	}
	
	/**
	 * Constructor used to instantiate a Province object from a JSON object.
	 * 
	 * @param jo the root jsonObject
	 * @throws JSONException if error occurs when calling any method belongs to JSONArray/JSONObject
	 */
	public Province(JSONObject jo) throws JSONException {
		super(jo);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only id and name go into the parcel, in the order CREATOR reads them back.
		dest.writeInt(getId());
		dest.writeString(getName());
	}
	
	
	public static final Parcelable.Creator<Province> CREATOR = new Parcelable.Creator<Province>() {

		@Override
		public Province createFromParcel(Parcel source) {
			// Reads must follow writeToParcel exactly: the int id first, then the name string.
			return new Province(source.readInt(), source.readString());
		}

		@Override
		public Province[] newArray(int size) {
			return new Province[size];
		}
	};
}
