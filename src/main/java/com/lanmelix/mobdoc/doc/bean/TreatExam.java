/*
 * Holds one exam entry that implements Treat directly. Its fields are an id, a name, a scope flag
 * reported by isSelected, a uuid, a period that serves as the title, a checked flag for completion
 * and a plan state. It is built from JSON, from explicit values or from a Parcel, and toJson
 * writes the id, name, scope, uuid and period back.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TreatExam implements Treat {
	
	private int id;
	private String name;
	private boolean scope;
	private String uuid;
	private String period;
	private boolean checked;
	private int state;
	
	public TreatExam(int id, String name, boolean scope, String uuid, String period, boolean checked) {
		this.id = id;
		this.name = name;
		this.scope = scope;
		this.uuid = uuid;
		this.period = period;
		this.checked = checked;
	}
	
	public TreatExam(JSONObject jo) throws JSONException {
		id = jo.optInt("id", 0);
		name = jo.optString("name", "");
		// Only the JSON value 2 sets scope; 0, 1, a missing key or any other number gives false.
		// E.g. {"scope":2} makes isSelected() true, and toJson turns that back into 2.
		scope = jo.optInt("scope", 0) == 2;
		uuid = jo.optString("uuid", "");
		// This constructor ignores any "period" in the input and starts unchecked; the period is
		// filled later through setTitle, setPeriod or setTimeDesc.
		period = "";
		checked = false;
	}

	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public boolean isSelected() {
		return scope;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public String getTitle() {
		return period;
	}
	
	@Override
	public void setTitle(String title) {
		this.period = title;
	}

	@Override
	public boolean isCompleted() {
		return checked;
	}
	
	@Override
	public void setCompleted(boolean completed) {
		checked = completed;
	}
	
	public String getUuid() {
		return uuid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		// In the parcel, scope is written as 1 or 0, unlike the 2 or 0 used in JSON, and CREATOR
		// reads it back with == 1. The plan state is not written, so a copy starts at 0.
		dest.writeInt(scope ? 1 : 0);
		dest.writeString(uuid);
		dest.writeString(period);
		dest.writeInt(checked ? 1 : 0);
		
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("id", id);
		jo.put("name", name);
		jo.put("scope", scope ? 2 : 0);
		jo.put("uuid", uuid);
		// checked and state are not written to JSON.
		jo.put("period", period);
		return jo;
	}
	
	public static final Parcelable.Creator<TreatExam> CREATOR = new Parcelable.Creator<TreatExam>() {

		@Override
		public TreatExam createFromParcel(Parcel source) {
			int id = source.readInt();
			String name = source.readString();
			boolean scope = source.readInt() == 1;
			String uuid = source.readString();
			String period = source.readString();
			boolean checked = source.readInt() == 1;
			return new TreatExam(id, name, scope, uuid, period, checked);
		}

		@Override
		public TreatExam[] newArray(int size) {
			return new TreatExam[size];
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

	public String getPeriod() {
		return period;
	}

	/**
	 * setPeriod, setTimeDesc and setTitle all write the same period field that getTitle and
	 * getPeriod read.
	 */
	public void setPeriod(String period) {
		this.period = period;
	}

	public void setTimeDesc(String timeDesc) {
		this.period = timeDesc;
	}
}
