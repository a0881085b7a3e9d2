/*
 * Adapts an Education item into a Treat by adding a remark string and a plan state. The class has
 * two titles: getTitle and setTitle work on the remark, while the education's own title from the
 * parent is reached through getTitleText, which getName returns. getPeriod, getDescription and the
 * Treat remark methods all share the remark field.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TreatEdu extends Education implements Treat {
	
	private String remark;
	/**
	 * This state is not parceled or parsed, so a copy starts at 0.
	 */
	private int state;
	
	public TreatEdu(int id, String name, boolean selected, String url, String remark) {
		super(id, name, selected, url);
		this.remark = remark;
	}
	
	public TreatEdu(JSONObject jo) throws JSONException {
		super(jo);
		// Items read from JSON start with an empty remark.
		remark = "";
	}
	
	@Override
	public String getName() {
		return getTitleText();
	}
	
	@Override
	public String getTitle() {
		return remark;
	}
	
	@Override
	public void setTitle(String title) {
		remark = title;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		// The parent's title goes into the name slot, and CREATOR passes it back as the
		// constructor's name argument.
		dest.writeString(getTitleText());
		dest.writeInt(isSelected() ? 1 : 0);
		dest.writeString(getUrl());
		dest.writeString(remark);
		
	}
	
	public static final Parcelable.Creator<TreatEdu> CREATOR = new Parcelable.Creator<TreatEdu>() {

		@Override
		public TreatEdu createFromParcel(Parcel source) {
			int id = source.readInt();
			String name = source.readString();
			boolean scope = source.readInt() == 1;
			String url = source.readString();
			String remark = source.readString();
			return new TreatEdu(id, name, scope, url, remark);
		}

		@Override
		public TreatEdu[] newArray(int size) {
			return new TreatEdu[size];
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

	/** The education's own title (its name). */
	public String getTitleText() {
		return super.getTitle();
	}

	public String getPeriod() {
		return remark;
	}

	public String getDescription() {
		return remark;
	}

	public void setDescription(String description) {
		remark = description;
	}
}
