/*
 * One drug search hit read from JSON, with missing strings as "". getSpec and getSpecification
 * return the same field.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * 药品搜索结果: one drug (sku) with its picture, specification, unit and maker.
 */
public class DrugResult {

	private final int id;
	private final String name;
	private final String imageUrl;
	private final String spec;
	private final String unit;
	private final String manufacturer;

	public DrugResult(JSONObject json) {
		// The id prefers "skuId", then "id", then 0. For example, {"id":7} gives 7, and
		// {"skuId":3,"id":7} gives 3.
		id = json.optInt("skuId", json.optInt("id", 0));
		name = json.optString("name", "");
		imageUrl = json.optString("imageUrl", "");
		spec = json.optString("specification", "");
		unit = json.optString("unit", "");
		manufacturer = json.optString("manufacturer", "");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSpec() {
		return spec;
	}

	public String getSpecification() {
		return spec;
	}

	public String getUnit() {
		return unit;
	}

	public String getManufacturer() {
		return manufacturer;
	}
}
