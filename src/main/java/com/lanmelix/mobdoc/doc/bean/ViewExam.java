/*
 * Holds a questionnaire's id, name and uuid, built from arguments or from a JSON object, and
 * carries them through a Parcel. writeToParcel writes id, name and uuid in that order, and CREATOR
 * reads an int and two strings back in the same order, so the two must change together.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 问卷: id, name and the uuid its page is loaded by.
 */
public class ViewExam implements Parcelable, Entity {

	private int id;
	private String name;
	private String uuid;

	public ViewExam(int id, String name, String uuid) {
		this.id = id;
		this.name = name;
		this.uuid = uuid;
	}

	public ViewExam(JSONObject json) {
		// A null JSON object gives id 0 with an empty name and uuid instead of throwing; missing
		// keys take the same defaults.
		this(json == null ? 0 : json.optInt("id", 0), json == null ? "" : json.optString("name", ""),
				json == null ? "" : json.optString("uuid", ""));
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * The page title: the name.
	 */
	public String getTitle() {
		// The title is the same field as the name.
		return name;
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
		dest.writeString(uuid);
	}

	public static final Parcelable.Creator<ViewExam> CREATOR = new Parcelable.Creator<ViewExam>() {
		@Override
		public ViewExam createFromParcel(Parcel source) {
			// The reads run left to right: int for id, then name, then uuid, matching
			// writeToParcel.
			return new ViewExam(source.readInt(), source.readString(), source.readString());
		}

		@Override
		public ViewExam[] newArray(int size) {
			return new ViewExam[size];
		}
	};
}
