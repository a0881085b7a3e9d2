/*
 * Standalone Treat holding a question's id, name, scope flag, uuid, remark and selected flag,
 * built either from values or from JSON. The Treat aliases map onto the same fields: id is
 * identifier, title is remark and completed is selected, so setting one changes the other.
 * writeToParcel sends six values and encodes the booleans as ints.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TreatQuestion implements Treat{
	public static final Parcelable.Creator<TreatQuestion> CREATOR=new TreatQuestionCreator();
	private String name, remark, uuid;
	private int identifier;
	private boolean scope;
	private boolean selected;
	private int state;
	
	public TreatQuestion(int identifier, String name, boolean scope, String uuid,
			String remark,boolean selected) {
		this.identifier=identifier;
		this.name=name;
		this.scope=scope;
		this.remark=remark;
		this.uuid=uuid;
		this.selected=selected;
	}
	
	public TreatQuestion(JSONObject jb){
		this.identifier=jb.optInt("id", 0);
		this.name=jb.optString("name", "");
		// Scope is true only when the JSON scope equals 2; for example 1, or a missing value read
		// as 0, gives false.
		this.scope=jb.optInt("scope", 0)==2;
		this.uuid=jb.optString("uuid", "");
		// Remark and selected start cleared no matter what the JSON contains.
		this.remark="";
		this.selected=false;
	}
	
	@Override
	public void setRemark(String remark) {
		this.remark=remark;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected=selected;
	}

	@Override
	public boolean isSelected() {
		return this.selected;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getIdentifier() {
		return identifier;
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public int describeContents(){
		return 0;
	}

	@Override
	public boolean isScope(){
		return scope;
	}

	@Override
	public String getRemark(){
		return remark;
	}

	@Override
	public void writeToParcel(Parcel out, int flags){
		// Order is identifier, name, scope, uuid, remark, selected; the creator has to read them
		// in exactly this order.
		out.writeInt(identifier);
		out.writeString(name);
		// Booleans go into the parcel as 1 or 0.
		out.writeInt(scope?1:0);
		out.writeString(uuid);
		out.writeString(remark);
		out.writeInt(selected?1:0);
	}

	/* Treat under its other names: id, title (the remark), checked (selected) */

	@Override
	public int getId() {
		return identifier;
	}

	@Override
	public String getTitle() {
		return remark;
	}

	@Override
	public void setTitle(String title) {
		// Overwrites the remark, the same as setRemark.
		this.remark = title;
	}

	@Override
	public boolean isCompleted() {
		return selected;
	}

	@Override
	public void setCompleted(boolean completed) {
		this.selected = completed;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}
}
