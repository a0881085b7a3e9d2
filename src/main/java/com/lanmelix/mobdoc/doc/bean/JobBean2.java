/*
 * Holds a doctor title's name and code, built from arguments or from a JSON object, and carries
 * them through a Parcel. writeToParcel writes name then code, and CREATOR reads two strings back
 * in that same order into the two-string constructor, so the two must change together.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 职称: name and code (doctor-title/list), handed between screens under "job_tag".
 */
public class JobBean2 implements Parcelable {

	private String name;
	private String code;

	public JobBean2(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public JobBean2(JSONObject json) {
		// Missing keys become "".
		this(json.optString("name", ""), json.optString("code", ""));
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	/**
	 * getJobName and getJobId return the same fields as getName and getCode.
	 */
	public String getJobName() {
		return name;
	}

	public String getJobId() {
		return code;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(code);
	}

	public static final Parcelable.Creator<JobBean2> CREATOR = new Parcelable.Creator<JobBean2>() {
		@Override
		public JobBean2 createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first string read fills name and the
			// second fills code.
			return new JobBean2(source.readString(), source.readString());
		}

		@Override
		public JobBean2[] newArray(int size) {
			return new JobBean2[size];
		}
	};
}
