/*
 * One drug line in a prescription: its identity and description, the amount, dosage fields,
 * remark, usage display text and the Role that added it. It is built empty with the doctor as
 * source, read from JSON, or rebuilt from a Parcel, and is passed between screens as a Parcelable.
 * Equality and hashing use only the id. A swipe flag, kept outside the JSON and Parcel data, tells
 * a swipe-menu list whether the row may be swiped.
 */
package com.talmedor.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baoyz.swipemenulistview.CanSwipeListener;
import com.talmedor.doctor.model.Role;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方内包含的药品规格信息
 */
public class DrugSpec implements Parcelable, CanSwipeListener {

    private String id;
    private String name;
    private String normalUsage;
    private String specification;
    private int amount;
    private String timesInTime;
    private int amountInOneTime;
    private String unit;
    private String operation;
    private String remark;
    private boolean useCommonUsage;
    private String showUsage;
    private Role source;
    /**
     * Not read from JSON and not written to the Parcel, so it is false on every instance built by
     * those paths until setSwipeable is called.
     */
    private boolean swipeable;

    /**
     * Starts with amount 0, an empty dosage, remark and showUsage, and DOCTOR as the source.
     */
    public DrugSpec(String id, String name, String normalUsage, String specification, boolean useCommonUsage) {
        this.id = id;
        this.name = name;
        this.normalUsage = normalUsage;
        this.specification = specification;
        amount = 0;
        timesInTime = "";
        amountInOneTime = 0;
        unit = "";
        operation = "";
        remark = "";
        this.useCommonUsage = useCommonUsage;
        this.showUsage = "";
        this.source = Role.DOCTOR;
    }

    /**
     * Only the id is compared, so two specs for the same drug with different amounts or usage are
     * equal. List.contains or indexOf therefore finds an edited copy of the same drug.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // DrugSpec.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DrugSpec other = (DrugSpec) obj;
        return this.id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone to stay consistent with equals.
        return id.hashCode();
    }

    public DrugSpec(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.optString("id", "");
        this.name = jsonObject.optString("name", "");
        this.normalUsage = jsonObject.optString("normalUsage", "");
        this.specification = jsonObject.optString("specification", "");
        this.amount = jsonObject.optInt("amount", 0);
        this.timesInTime = jsonObject.optString("timesInTime", "");
        this.amountInOneTime = jsonObject.optInt("amountInOneTime", 0);
        this.unit = jsonObject.optString("unit", "");
        this.operation = jsonObject.optString("operation", "");
        this.remark = jsonObject.optString("remark", "");
        this.useCommonUsage = jsonObject.optBoolean("useCommonUsage", false);
        this.showUsage = jsonObject.optString("showUsage", "");
        // The source is stored as an int code that defaults to 0 when absent, and Role.fromCode
        // maps it.
        this.source = Role.fromCode(jsonObject.optInt("source", 0));
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or moving a field in
     * one method but not the other misaligns every later read.
     */
    protected DrugSpec(Parcel in) {
        id = in.readString();
        name = in.readString();
        normalUsage = in.readString();
        specification = in.readString();
        amount = in.readInt();
        timesInTime = in.readString();
        amountInOneTime = in.readInt();
        unit = in.readString();
        operation = in.readString();
        remark = in.readString();
        // The boolean travels as 1 or 0.
        useCommonUsage = in.readInt() == 1;
        showUsage = in.readString();
        // The Role goes through Java serialisation inside the Parcel.
        source = (Role) in.readSerializable();
    }

    public static final Creator<DrugSpec> CREATOR = new Creator<DrugSpec>() {
        @Override
        public DrugSpec createFromParcel(Parcel in) {
            return new DrugSpec(in);
        }

        @Override
        public DrugSpec[] newArray(int size) {
            return new DrugSpec[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNormalUsage() {
        return normalUsage;
    }

    public void setNormalUsage(String normalUsage) {
        this.normalUsage = normalUsage;
    }

    public String getSpecification() {
        return specification;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setTimesInTime(String timesInTime) {
        this.timesInTime = timesInTime;
    }

    public void setAmountInOneTime(int amountInOneTime) {
        this.amountInOneTime = amountInOneTime;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUseCommonUsage(boolean useCommonUsage) {
        this.useCommonUsage = useCommonUsage;
    }

    public boolean isUseCommonUsage() {
        return useCommonUsage;
    }

    public int getAmount() {
        return amount;
    }

    public int getAmountInOneTime() {
        return amountInOneTime;
    }

    public String getTimesInTime() {
        return timesInTime;
    }

    public String getUnit() {
        return unit;
    }

    public String getOperation() {
        return operation;
    }

    public String getRemark() {
        return remark;
    }

    public String getShowUsage() {
        return showUsage;
    }

    public Role getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(normalUsage);
        dest.writeString(specification);
        dest.writeInt(amount);
        dest.writeString(timesInTime);
        dest.writeInt(amountInOneTime);
        dest.writeString(unit);
        dest.writeString(operation);
        dest.writeString(remark);
        // Written as an int to pair with the read in the Parcel constructor.
        dest.writeInt(useCommonUsage ? 1 : 0);
        dest.writeString(showUsage);
        dest.writeSerializable(source);
    }

    @Override
    public boolean canSwipe() {
        // Read by the swipe-menu list through CanSwipeListener.
        return swipeable;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
