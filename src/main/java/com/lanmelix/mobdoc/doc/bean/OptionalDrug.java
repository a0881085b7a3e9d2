/*
 * Extends DrugItem with a period string, a checked flag and a plan state so the drug can act as a
 * Treat. Through the Treat defaults, getRemark and setRemark reach the period, and setSelected
 * reaches the checked flag. The drug moves as JSON, where toJson adds "period" to the parent's
 * output, and as a Parcel, where CREATOR reads id, name, period and checked in the order
 * writeToParcel writes them.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drug with a period that also serves as its Treat title; isCompleted and isSelected report the
 * checked state.
 */
public class OptionalDrug extends DrugItem implements Treat {
	
	private String period;
	private boolean checked;
	/**
	 * This plan state is neither parsed from JSON nor written to the parcel, so it starts at 0
	 * after either path.
	 */
	private int state;
	
	public OptionalDrug(int id, String name, String period, boolean checked) {
		super(id, name);
		this.period = period;
		this.checked = checked;
	}
	
	public OptionalDrug(JSONObject jo) throws JSONException {
		super(jo);
		period = jo.optString("period", "");
		// A drug read from JSON starts unchecked, whatever the JSON holds.
		checked = false;
	}

	@Override
	public void setCompleted(boolean completed) {
		checked = completed;
	}

	@Override
	public boolean isCompleted() {
		return checked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeString(getName());
		dest.writeString(period);
		dest.writeInt(checked ? 1 : 0);
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		// Only the period is added here; the checked flag and state are not written.
		JSONObject jo = super.toJson();
		jo.put("period", period);
		return jo;
	}

	/**
	 * The checked state, as the drug list shows and toggles it.
	 */
	@Override
	public boolean isSelected() {
		return checked;
	}
	
	@Override
	public String getTitle() {
		return period;
	}

	@Override
	public void setTitle(String title) {
		period = title;
	}
	
	public static final Creator<OptionalDrug> CREATOR = new Creator<OptionalDrug>() {

		@Override
		public OptionalDrug createFromParcel(Parcel source) {
			int id = source.readInt();
			String name = source.readString();
			String period = source.readString();
			// This is the checked flag, read as 1 for true to match writeToParcel.
			boolean scope = source.readInt() == 1;
			return new OptionalDrug(id, name, period, scope);
		}

		@Override
		public OptionalDrug[] newArray(int size) {
			return new OptionalDrug[size];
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
