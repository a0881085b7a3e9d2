package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name and ID of one operation.
 */
public class OperationName implements IdNameSelectParcel {

	private int id;
	private String name;
	private boolean checked;
	
	/**
	 * Constructor with all fields initialized.
	 * 
	 * @param id
	 * @param name
	 * @param checked selection state
	 */
	public OperationName(int id, String name, boolean checked) {
		this.id = id;
		this.name = name;
		this.checked = checked;
	}
	
	/**
	 * Constructor used to instantiate an OperationName object from a JSON object.
	 * 
	 * @param jo the root jsonObject
	 * @throws JSONException if error occurs when calling any method belongs to JSONArray/JSONObject
	 */
	public OperationName(JSONObject jo) throws JSONException {
		// Missing keys fall back to id 0 and an empty name; a parsed operation always starts
		// unchecked.
		this.id = jo.optInt("id", 0);
		this.name = jo.optString("name", "");
		checked = false;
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
	public boolean isCompleted() {
		return checked;
	}

	@Override
	public void setCompleted(boolean completed) {
		checked = completed;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match CREATOR: id, name, then the checked flag as 1 or 0.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(checked ? 1 : 0);
	}
	
	/**
	 * Converts this operation name into a JSON object.
	 * 
	 * @return JSON object holding the id and name of this operation.
	 * @throws org.json.JSONException on error occurs when calling any method belongs to JSONArray/JSONObject 
	 */
	public JSONObject toJson() throws JSONException {
		// Only id and name are written, so the checked state does not survive a JSON round trip.
		JSONObject jo = new JSONObject();
		jo.put("id", id);
		jo.put("name", name);
		return jo;
	}
	
	public static final Parcelable.Creator<OperationName> CREATOR = new Parcelable.Creator<OperationName>() {

		@Override
		public OperationName createFromParcel(Parcel source) {
			return new OperationName(source.readInt(), source.readString(), source.readInt() == 1);
		}

		@Override
		public OperationName[] newArray(int size) {
			return new OperationName[size];
		}
	};

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
