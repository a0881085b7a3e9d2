/*
 * A checkable service item: ServiceItem supplies id, name and period, and this class adds a
 * checked flag. The flag is reachable as completed or checked. The period is reachable as title,
 * remark, check time or follow time, and setTitle writes the period directly. writeToParcel sends
 * id, name, title and flag, which the creator feeds back into the four-argument constructor.
 * toJson picks one of two TreatFormat encoders for the period.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmelix.mobdoc.doc.util.TreatFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckItem extends ServiceItem implements IdNameSelectParcel {

    /**
     * Backs isCompleted and isChecked alike; items built from JSON start unchecked.
     */
    private boolean checked;

    public CheckItem(int id, String name, String period) {
        this(id, name, period, false);
    }

    public CheckItem(int id, String name, String period, boolean checked) {
        super(id, name, period);
        this.checked = checked;
    }

    public CheckItem(JSONObject json) throws JSONException {
        this(json, false);
    }

    public CheckItem(JSONObject json, boolean checked) throws JSONException {
        super(json);
        this.checked = checked;
    }

    @Override
    public boolean isCompleted() {
        return checked;
    }

    @Override
    public void setCompleted(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getName());
        // The creator passes this title value back in as the period argument.
        dest.writeString(getTitle());
        // Booleans travel as 1 or 0, and the creator treats only 1 as true.
        dest.writeInt(checked ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the inherited period field, so every title alias changes the period that toJson
     * encodes.
     */
    @Override
    public void setTitle(String title) {
        this.period = title;
    }

    public static final Parcelable.Creator<CheckItem> CREATOR = new Parcelable.Creator<CheckItem>() {

        @Override
        public CheckItem createFromParcel(Parcel source) {
            return new CheckItem(source.readInt(), source.readString(), source.readString(),
                    source.readInt() == 1);
        }

        @Override
        public CheckItem[] newArray(int size) {
            return new CheckItem[size];
        }
    };

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", getId());
        json.put("name", getName());
        // String.matches needs the whole period to fit: two characters, one from the first class,
        // a fixed character, optional spaces, digits, then one from the last class. A period of
        // that repeating form goes to encodeEveryCode and any other to encodeTreatCode. A null
        // period throws NullPointerException here.
        json.put("period", period.matches("..([\u540e|\u524d|\u4e2d])\u6bcf\\s*(\\d+)([\u65e5|\u5468|\u6708])")
                ? TreatFormat.encodeEveryCode(period)
                : TreatFormat.encodeTreatCode(period));
        return json;
    }

    /* 调用方使用的其它叫法: the period (title) and the check mark (completed) */

    public String getRemark() {
        return getTitle();
    }

    public void setRemark(String remark) {
        setTitle(remark);
    }

    public void setCheckTime(String checkTime) {
        setTitle(checkTime);
    }

    public String getFollowTime() {
        return getTitle();
    }

    public void setFollowTime(String followTime) {
        setTitle(followTime);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
