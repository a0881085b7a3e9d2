/*
 * Holds a drug's full label information parsed from JSON: names, specification, approval number,
 * manufacturer, brand, dosage form, components, indications, usage, effects, reactions, cautions
 * and interactions, plus a list of image strings. Each text field falls back to an empty string.
 * Getters expose most fields, while id, brand name, product attribute, unit and attention are only
 * stored and printed by toString.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugDetail {
	private int id;
	private String name;
	private String commonName;
	private String specification;
	private String approvalNumber;
	private String manufacturer;
	private String brandName;
	private String productAttribute;
	private String dosageForm;
	private String unit;
	private String majorComponent;
	private String functionalIndications;
	private String usage;
	private String effects;
	private String adverseReactions;
	private String attention;
	private String avoidNotices;
	private String drugInteractions;
	/**
	 * Stays null when the JSON has no image array, so callers of getImage must handle null as well
	 * as an empty list.
	 */
	private List<String> image;

	/**
	 * Every field except the images uses an opt read with a default, so a missing key never
	 * throws; only the image loop can.
	 */
	public DrugDetail(JSONObject json) throws JSONException {
		id = json.optInt("id", 0);
		name = json.optString("name", "");
		commonName = json.optString("commonName", "");
		specification = json.optString("specification", "");
		approvalNumber = json.optString("approvalNumber", "");
		manufacturer = json.optString("manufacturer", "");
		brandName = json.optString("brandName", "");
		productAttribute = json.optString("productAttribute", "");
		dosageForm = json.optString("dosageForm", "");
		unit = json.optString("unit", "");
		majorComponent = json.optString("majorComponent", "");
		functionalIndications = json.optString("functionalIndications", "");
		usage = json.optString("usage", "");
		effects = json.optString("effects", "");
		adverseReactions = json.optString("adverseReactions", "");
		attention = json.optString("attention", "");
		avoidNotices = json.optString("avoidNotices", "");
		drugInteractions = json.optString("drugInteractions", "");

		JSONArray jsonImg = json.optJSONArray("image");
		// Only a present array creates the list, and an empty array gives an empty list, not null.
		if (jsonImg != null) {
			int len = jsonImg.length();
			image = new ArrayList<String>(len);
			for (int i = 0; i < len; i++) {
				// Unlike the opt reads above, getString can throw JSONException, which aborts the
				// whole constructor.
				image.add(jsonImg.getString(i));
			}
		}
	}

	@Override
	public String toString() {
		// The image list prints through its own toString, or as null when it is absent.
		return "DrugDetail{" +
				"id=" + id +
				", name='" + name + '\'' +
				", commonName='" + commonName + '\'' +
				", specification='" + specification + '\'' +
				", approvalNumber='" + approvalNumber + '\'' +
				", manufacturer='" + manufacturer + '\'' +
				", brandName='" + brandName + '\'' +
				", productAttribute='" + productAttribute + '\'' +
				", dosageForm='" + dosageForm + '\'' +
				", unit='" + unit + '\'' +
				", majorComponent='" + majorComponent + '\'' +
				", functionalindications='" + functionalIndications + '\'' +
				", usage='" + usage + '\'' +
				", effects='" + effects + '\'' +
				", adverseReactions='" + adverseReactions + '\'' +
				", attention='" + attention + '\'' +
				", avoidNotices='" + avoidNotices + '\'' +
				", drugInteractions='" + drugInteractions + '\'' +
				", image=" + image +
				'}';
	}

	public String getName() {
		return name;
	}

	public String getCommonName() {
		return commonName;
	}

	public String getSpecification() {
		return specification;
	}

	public String getApprovalNumber() {
		return approvalNumber;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getDosageForm() {
		return dosageForm;
	}

	public String getMajorComponent() {
		return majorComponent;
	}

	public String getFunctionalIndications() {
		return functionalIndications;
	}

	public String getUsage() {
		return usage;
	}

	public String getEffects() {
		return effects;
	}

	public String getAdverseReactions() {
		return adverseReactions;
	}

	public String getAvoidNotices() {
		return avoidNotices;
	}

	public String getDrugInteractions() {
		return drugInteractions;
	}

	public List<String> getImage() {
		return image;
	}
}
