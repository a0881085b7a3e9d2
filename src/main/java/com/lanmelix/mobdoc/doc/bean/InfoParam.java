/*
 * Carries profile-completion input: the name, the hospital and department ids, the department name
 * and the title code, plus an optional area. The constructor leaves areaId 0 and area null until
 * setArea is called. The Parcel holds seven values. createFromParcel reads the first five into the
 * constructor and the last two into setArea, so the order must stay the same on both sides.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 完善信息的参数: name, hospital, department and title code, handed on under "fetch_complete_info".
 */
public class InfoParam implements Parcelable {

	private String name;
	private int hospitalId;
	private int departmentId;
	private String departmentName;
	private String title;
	private int areaId;
	private String area;

	public InfoParam(String name, int hospitalId, int departmentId, String departmentName, String title) {
		this.name = name;
		this.hospitalId = hospitalId;
		this.departmentId = departmentId;
		this.departmentName = departmentName;
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	/**
	 * The title code.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 0 when no area was picked.
	 */
	public int getAreaId() {
		return areaId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(int areaId, String area) {
		this.areaId = areaId;
		this.area = area;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(hospitalId);
		dest.writeInt(departmentId);
		dest.writeString(departmentName);
		dest.writeString(title);
		// The area fields are written after the constructor fields because the reader restores
		// them last, through setArea.
		dest.writeInt(areaId);
		dest.writeString(area);
	}

	public static final Parcelable.Creator<InfoParam> CREATOR = new Parcelable.Creator<InfoParam>() {
		@Override
		public InfoParam createFromParcel(Parcel source) {
			InfoParam param = new InfoParam(source.readString(), source.readInt(), source.readInt(),
					source.readString(), source.readString());
			// This must run after the constructor call, since Parcel reads are sequential and the
			// area values come last.
			param.setArea(source.readInt(), source.readString());
			return param;
		}

		@Override
		public InfoParam[] newArray(int size) {
			return new InfoParam[size];
		}
	};
}
