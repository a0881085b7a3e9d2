/*
 * Makes a CheckBase check Parcelable by writing its identifier, name and date in that order; the
 * creator has to read them back in the same order.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RegCheck extends CheckBase implements Parcelable{
	public static final Parcelable.Creator<RegCheck> CREATOR=new RegCheckCreator();
	
	public RegCheck(int identifier, String name, String date){
		super(identifier, name, date);
	}
	
	public RegCheck(JSONObject jb){
		super(jb);
	}
	
	/**
	 * Writes the inherited title field directly.
	 */
	public void setTitle(String title){
		this.title=title;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(getIdentifier());
		out.writeString(getName());
		out.writeString(getDate());
	}

}
