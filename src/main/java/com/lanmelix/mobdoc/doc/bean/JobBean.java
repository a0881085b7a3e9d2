/*
 * Deprecated Parcelable pair of a name and an integer value, built directly or from JSON, and
 * written to a parcel as the name then the value.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

@Deprecated
public class JobBean implements Parcelable {

	private String name;
	private int value;
	
	public JobBean(String name,int value){
		this.name=name;
		this.value=value;
	}
	
	
	public JobBean(JSONObject jb){
		// A missing "name" gives "" and a missing "value" gives 0.
		this.name=jb.optString("name","");
		this.value=jb.optInt("value",0);
	}
	
	public static final Parcelable.Creator<JobBean> CREATOR = new JobBeanCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeInt(value);
	}
}
