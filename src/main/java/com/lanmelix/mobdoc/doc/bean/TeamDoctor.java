/*
 * Represents a team doctor with the id and name from NamedEntry, plus an avatar path, a working
 * team doctor id, a role and a temporary checked flag that serves as the CompletableItem state.
 * Instances come from JSON, from constructors that chain down to the four-argument one, or from a
 * Parcel. isRemovable compares this member's id with the id obtained through AppManager, and
 * isDeletable returns the same answer.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.app.AppManager;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team doctor in doctor app.
 */
public class TeamDoctor extends NamedEntry implements Parcelable, CompletableItem {
	
	private String headIconPath;
	/**
	 * Defaults to -1 both when the JSON lacks the key and when a constructor does not supply it.
	 */
	private int workingTeamDoctorId;

	// An internal field for temporary usage.
	private boolean checked;
	private int role;
	
	/**
	 * Constructor with only the ID set.
	 * @param id user ID
	 */
	public TeamDoctor(int id) {
		this(id, "", "");
	}
	
	public TeamDoctor(int id, String name, String avatar) {
		this(id, name, avatar, -1);
	}
	
	public TeamDoctor(int id, String name, String headIconPath, boolean check) {
		// Chains with workingTeamDoctorId -1 and only then sets checked, because the chained
		// constructor has no checked parameter.
		this(id, name, headIconPath, -1);
		checked = check;
	}
	
	public TeamDoctor(int id, String name, String headIconPath, int workingTeamDoctorId) {
		super(id, name);
		this.headIconPath = headIconPath;
		this.workingTeamDoctorId = workingTeamDoctorId;
	}
	
	public TeamDoctor(JSONObject jo) throws JSONException {
		super(jo);
		headIconPath = jo.optString("headIconPath", "");
		workingTeamDoctorId = jo.optInt("workingTeamDoctorId", -1);		
		role = jo.optInt("role", 0);
	}
	
	@Override
	public String getHeadIconPath() {
		return headIconPath;
	}
	
	@Override
	public boolean isCompleted() {
		return checked;
	}
	
	@Override
	public void setCompleted(boolean bool) {
		this.checked = bool;
	}
	
	public int getWorkingTeamDoctorId() {
		return workingTeamDoctorId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeString(getName());
		dest.writeString(headIconPath);
		// Only the id, name, avatar path and checked flag are written, so a parcel copy has
		// workingTeamDoctorId -1 and role 0.
		dest.writeInt(checked ? 1 : 0);
	}
	
	public static final Parcelable.Creator<TeamDoctor> CREATOR = new Parcelable.Creator<TeamDoctor>() {

		@Override
		public TeamDoctor createFromParcel(Parcel source) {
			int id = source.readInt();
			String name = source.readString();
			String avatar = source.readString();
			boolean checked = source.readInt() == 1;
			// The boolean constructor restores checked; the reads follow the same order as
			// writeToParcel.
			return new TeamDoctor(id, name, avatar, checked);
		}

		@Override
		public TeamDoctor[] newArray(int size) {
			return new TeamDoctor[size];
		}
	};

	/** The member's role in the team (from the server; 0 when not given). */
	public int getRole() {
		return role;
	}

	/** Every member but the doctor himself can be taken out of the team. */
	public boolean isRemovable() {
		return getId() != AppManager.getInstance().registerListeners().getId();
	}

	public boolean isDeletable() {
		return isRemovable();
	}
}
