/*
 * Holds a medicine's id, name and period text. The period goes through
 * TreatFormat.decodeTreatLabel when read from JSON and through encodeTreatCode when written back.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.TreatFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Medicine implements Entity {
	protected int id;
	protected String name;
	protected String period;

	/**
	 * Leaves every field at its default: id is 0, and name and period are null.
	 */
	public Medicine() {
	}

	public Medicine(int id, String name, String period) {
		this.id = id;
		this.name = name;
		this.period = period;
	}

	public Medicine(JSONObject json) throws JSONException {
		id = json.optInt("id", 0);
		name = json.optString("name", "");
		period = json.optString("period", "");
		period = TreatFormat.decodeTreatLabel(period);
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", getId());
		json.put("name", getName());
		// Period is encoded here, while the JSON constructor decodes it, so the field holds the
		// decoded form between the two.
		json.put("period", TreatFormat.encodeTreatCode(period));
		return json;
	}

	/** The period text. */
	public String getDose() {
		return getPeriod();
	}
}
