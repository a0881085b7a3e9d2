/*
 * Extends Education with a free-text remark and an integer plan state so that it can serve as a
 * Treat. The name is read through Education's title, and setTitle writes the remark. writeToParcel
 * appends the remark after the fields Education writes.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Education2 extends Education implements Treat{
	public static final Parcelable.Creator<Education2> CREATOR=new Education2Creator();
	private String remark;
	private int state;
	
	public Education2(int identifier, String name, boolean scope, String uuid,
			String remark) {
		super(identifier, name, scope, uuid);
		this.remark=remark;
	}

	public Education2(JSONObject jb) throws JSONException {
		super(jb);
		// The remark starts empty rather than null, whatever the JSON holds.
		remark="";
	}

	@Override
	public String getName(){
		return getTitle();
	}

	@Override
	public String getRemark(){
		return this.remark;
	}

	@Override
	public void setRemark(String remark){
		this.remark=remark;
	}

	@Override
	public void writeToParcel(Parcel out, int flags){
		super.writeToParcel(out, flags);
		// The remark goes last, after the parent's fields, so the creator has to read it back
		// last.
		out.writeString(remark);
	}

	/* Treat: the state in a plan */

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The title read back is the education's name (Education.getTitle); what is set is the time
	 * text.
	 */
	@Override
	public void setTitle(String title) {
		this.remark = title;
	}
}
