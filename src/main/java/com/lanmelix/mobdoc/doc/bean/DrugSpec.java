/*
 * One prescription line holds the drug's sku id, name, common name and specification, plus the
 * total amount, the take time, the doses per day, the amount per dose with its unit, the usage and
 * a remark. It is built by the short search constructor with the setup fields empty, from JSON
 * with the create-request keys, or from a Parcel. Several getters are aliases that read the same
 * field. Parcel writing and reading must keep the same field order.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 开药实体: one drug of a pharmacy prescription — the drug (sku id, name, common name,
 * specification), the total count, when to take it, how many times a day, how much each time and
 * in which unit, the usage and the doctor's remark.
 */
public class DrugSpec implements Parcelable, Entity {

	private int id;
	private String name;
	private String commonName;
	private String spec;
	private int count;
	private String takeTime;
	private int dayCount;
	private int perTimeCount;
	private String unit;
	private String operation;
	private String remark;

	/**
	 * A drug picked from the search, not yet set up.
	 */
	public DrugSpec(int id, String name, String spec, String unit) {
		// Common name, take time, usage and remark start as "", and the amount and both dose
		// counts start at 0.
		this(id, name, "", spec, 0, "", 0, 0, unit, "", "");
	}

	public DrugSpec(int id, String name, String commonName, String spec, int count, String takeTime, int dayCount,
					int perTimeCount, String unit, String operation, String remark) {
		this.id = id;
		this.name = name;
		this.commonName = commonName;
		this.spec = spec;
		this.count = count;
		this.takeTime = takeTime;
		this.dayCount = dayCount;
		this.perTimeCount = perTimeCount;
		this.unit = unit;
		this.operation = operation;
		this.remark = remark;
	}

	/**
	 * A recipe of a prescription, with the keys the create request sends.
	 */
	public DrugSpec(JSONObject json) {
		// JSON keys map as skuId to id, drugName to name, amount to count, useTime to takeTime,
		// timesPerDay to dayCount, amountEveryTime to perTimeCount and usage to operation. Missing
		// keys give 0 or "".
		this(json.optInt("skuId", 0), json.optString("drugName", ""), json.optString("commonName", ""),
				json.optString("specification", ""), json.optInt("amount", 0), json.optString("useTime", ""),
				json.optInt("timesPerDay", 0), json.optInt("amountEveryTime", 0), json.optString("unit", ""),
				json.optString("usage", ""), json.optString("remark", ""));
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * getDrugName, getSpecification, getAmount, getUseTime, getTimesPerDay, getAmountPerTime,
	 * getAmountEveryTime and getUsage are aliases for the JSON-style names and return the same
	 * fields.
	 */
	public String getDrugName() {
		return name;
	}

	public String getCommonName() {
		return commonName;
	}

	public String getSpec() {
		return spec;
	}

	public String getSpecification() {
		return spec;
	}

	public int getCount() {
		return count;
	}

	public int getAmount() {
		return count;
	}

	public String getTakeTime() {
		return takeTime;
	}

	public String getUseTime() {
		return takeTime;
	}

	public int getDayCount() {
		return dayCount;
	}

	public int getTimesPerDay() {
		return dayCount;
	}

	public int getPerTimeCount() {
		return perTimeCount;
	}

	public int getAmountPerTime() {
		return perTimeCount;
	}

	public int getAmountEveryTime() {
		return perTimeCount;
	}

	public String getUnit() {
		return unit;
	}

	public String getOperation() {
		return operation;
	}

	public String getUsage() {
		return operation;
	}

	public String getRemark() {
		return remark;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is one int, three strings, one int, one string, two ints and three strings,
		// matching the 11-argument constructor. A new field must be added here, in
		// createFromParcel and in the constructor at the same position.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(commonName);
		dest.writeString(spec);
		dest.writeInt(count);
		dest.writeString(takeTime);
		dest.writeInt(dayCount);
		dest.writeInt(perTimeCount);
		dest.writeString(unit);
		dest.writeString(operation);
		dest.writeString(remark);
	}

	/**
	 * Parcelable requires a static field named CREATOR.
	 */
	public static final Parcelable.Creator<DrugSpec> CREATOR = new Parcelable.Creator<DrugSpec>() {
		@Override
		public DrugSpec createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the reads run in constructor parameter
			// order, which is the write order.
			return new DrugSpec(in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt(),
					in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public DrugSpec[] newArray(int size) {
			return new DrugSpec[size];
		}
	};
}
