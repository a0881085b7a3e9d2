/*
 * Represents a patient in a team as a NamedEntry with an avatar path, a working team doctor id,
 * registration and relationship status codes, and a temporary checked flag that backs
 * CompletableItem. Equality and the hash code rest on the id alone, so two instances with the same
 * id count as one in sets and maps. As a Contact2, its description is always empty, and its pinyin
 * comes from converting the name with PinyinUtil.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.PinyinUtil;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPatient extends NamedEntry implements Parcelable, Contact2, CompletableItem {
	
	private String headIconPath;
	private int workingTeamDoctorId;
	private int registerStatus;
	private int relationshipStatus;

	// An internal field for temporary usage.
	private boolean checked;
	
	public TeamPatient(int id, String name, String avatar) {
		this(id, name, avatar, -1);
	}
	
	public TeamPatient(int id, String name, String headIconPath, int workingTeamDoctorId) {
		super(id, name);
		this.headIconPath = headIconPath;
		this.workingTeamDoctorId = workingTeamDoctorId;
	}
	
	public TeamPatient(JSONObject jo) throws JSONException {
		super(jo);
		headIconPath = jo.optString("headIconPath", "");
		// Defaults to -1 when absent, the same default the three-argument constructor uses.
		workingTeamDoctorId = jo.optInt("workingTeamDoctorId", -1);
		
		registerStatus = jo.optInt("registerStatus", 0);
		relationshipStatus = jo.optInt("relationshipStatus", 0);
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
	public String getDescription() {
		return "";
	}
	
	@Override
	public int hashCode() {
		// The id itself serves as the hash, which keeps it consistent with equals.
		return getId();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// The classes must match exactly, so a subclass instance with the same id is not equal.
		if (getClass() != obj.getClass()) return false;
		TeamPatient otherPatient = (TeamPatient) obj;
		return getId() == otherPatient.getId();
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
		// The parcel carries the id, name, avatar path and working doctor id; on a copy, checked
		// comes back false and both status codes come back 0.
		dest.writeInt(workingTeamDoctorId);
	}
	
	public static final Parcelable.Creator<TeamPatient> CREATOR = new Parcelable.Creator<TeamPatient>() {

		@Override
		public TeamPatient createFromParcel(Parcel source) {
			int id = source.readInt();
			String name = source.readString();
			String avatar = source.readString();
			int teamWorkingDoctorId = source.readInt();
			return new TeamPatient(id, name, avatar, teamWorkingDoctorId);
		}

		@Override
		public TeamPatient[] newArray(int size) {
			return new TeamPatient[size];
		}
	};

	@Override
	public String getPinyin() {
		// Computed from the current name on every call, with no cached value.
		return PinyinUtil.toPinyin(getName());
	}
}
