/*
 * A patient record for drug views, parsed from JSON or rebuilt from a Parcel. getId and getName
 * return the same values as getPatientId and getPatientName. writeToParcel and the protected
 * Parcel constructor handle the six fields in the same order, which must stay aligned. toString
 * shows only id, name, age and gender.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugPatient implements Parcelable, Entity {

    @Override
    public String toString() {
        return "DrugPatient{" +
                " patientId=" + patientId +
                ", patientName='" + patientName + '\'' +
                ", age=" + age +
                ", gender=" + gender +
                '}';
    }

    private int patientId;
    private String patientName;
    private int age;
    private int gender;
    private String headIcon;
    private String departmentName;

    public DrugPatient(JSONObject json) throws JSONException {
        patientId = json.optInt("patientId", 0);
        patientName = json.optString("patientName", "");
        age = json.optInt("age", 0);
        // A missing gender defaults to 1, while a missing id or age defaults to 0.
        gender = json.optInt("gender", 1);
        // The head icon comes from the key patientHeadIcon, not headIcon.
        headIcon = json.optString("patientHeadIcon", "");
        departmentName = json.optString("departmentName", "");
    }

    /**
     * Stores the arguments as given, without the defaults the JSON constructor applies.
     */
    public DrugPatient(int patientId, String patientName, int age, int gender, String headIcon, String departmentName) {
        this.patientId = patientId;
        this.patientName = patientName;
        this.age = age;
        this.gender = gender;
        this.headIcon = headIcon;
        this.departmentName = departmentName;
    }

    @Override
    public int getId() {
        return patientId;
    }

    @Override
    public String getName() {
        return patientName;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, age, gender, head icon, department must match the reads in the
        // Parcel constructor below.
        dest.writeInt(patientId);
        dest.writeString(patientName);
        dest.writeInt(age);
        dest.writeInt(gender);
        dest.writeString(headIcon);
        dest.writeString(departmentName);
    }

    public static final Parcelable.Creator<DrugPatient> CREATOR
            = new Parcelable.Creator<DrugPatient>() {

        @Override
        public DrugPatient createFromParcel(Parcel source) {
            return new DrugPatient(source);
        }

        @Override
        public DrugPatient[] newArray(int size) {
            return new DrugPatient[size];
        }
    };

    protected DrugPatient(Parcel in) {
        this.patientId = in.readInt();
        this.patientName = in.readString();
        this.age = in.readInt();
        this.gender = in.readInt();
        this.headIcon = in.readString();
        this.departmentName = in.readString();
    }
}
