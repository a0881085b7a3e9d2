/*
 * Entity for a treatment period holding an id, a name and a period string that passes through
 * TreatFormat on the way in and on the way out.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.util.TreatFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 治疗周期
 */
public class TreatmentPeriod implements Entity {

	protected int id;
	protected String name;
	protected String period;

	public TreatmentPeriod(int id, String name, String period) {
		this.id = id;
		this.name = name;
		this.period = period;
	}

	public TreatmentPeriod(JSONObject json) throws JSONException {
		id = json.optInt("id", 0);
		name = json.optString("name", "");
		period = json.optString("period", "");
		// The stored period is what TreatFormat.appendDecodedCode returns for the raw text. The
		// three-argument constructor stores period as given.
		period = TreatFormat.appendDecodedCode("治疗", period);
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
		// period goes out through TreatFormat.encodeTreatCode, not as stored, so the JSON differs
		// from getPeriod whenever that call changes the text.
		json.put("period", TreatFormat.encodeTreatCode(period));
		return json;
	}

	/** The period text. */
	public String getDuration() {
		return getPeriod();
	}
}
