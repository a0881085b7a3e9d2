/*
 * Represents a named group of patients that can be selected and swiped in a list. The JSON
 * constructor reads the default flag and loads the group's patients from the local database by
 * group id. The other constructors either take the patients directly or leave the list null.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.baoyz.swipemenulistview.CanSwipeListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientGroup extends NamedEntry implements ItemsHolder<Patient>, DocItem,
		CanSwipeListener {
	private boolean selected;
	private int defaultFlag;
	private List<Patient> patients;

	/**
	 * Leaves patients null and defaultFlag 0.
	 */
	public PatientGroup(int groupId, String groupName) {
		super(groupId, groupName);
		selected = false;
	}

	public PatientGroup(int id, String name, int flag, List<Patient> patients) {
		super(id, name);
		defaultFlag = flag;
		this.patients = patients;
		selected = false;
	}

	public PatientGroup(JSONObject json) throws JSONException {
		super(json);
		selected = false;
		defaultFlag = json.optInt("isDefault", 0);
		// Queries the database during parsing, using the id set by the superclass constructor.
		patients = DbHelper.getInstance().getContactsByGroup(getId());
	}

	/**
	 * isCompleted and setCompleted share the same selected flag as isSelected and setSelected.
	 */
	@Override
	public boolean isCompleted() {
		return selected;
	}

	@Override
	public void setCompleted(boolean completed) {
		this.selected = completed;
	}

	@Override
	public List<Patient> getItems() {
		return patients;
	}

	public int getDefaultFlag() {
		return defaultFlag;
	}

	@Override
	public boolean canSwipe() {
		return true;
	}

	@Override
	public String toString() {
		return "Group{" +
				"selected=" + selected +
				", isDefault=" + defaultFlag +
				", patients=" + patients +
				'}';
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<Patient> getPatients() {
		return patients;
	}
}
