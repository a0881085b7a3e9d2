/*
 * Holds a doctor's id, head icon path, name, hospital, department and team membership, all parsed
 * from JSON. Missing keys give 0 or an empty string. Equality and hashing use only the id.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfo2 implements Entity, HeadIconProvider {

    private int id;
    private String headIconPath;
    private String name;
    private String hospital;
    private String department;
    private boolean teamMember;

    public DoctorInfo2(JSONObject jsonObj) throws JSONException {
        this.id = jsonObj.optInt("doctorId");
        this.headIconPath = jsonObj.optString("headIconPath", "");
        this.name = jsonObj.optString("name", "");
        this.hospital = jsonObj.optString("hospital", "");
        this.department = jsonObj.optString("department", "");
        // Only the exact value 1 counts as a team member; 0, 2 or a missing key all give false.
        this.teamMember = jsonObj.optInt("isTeamMember", 0) == 1;
    }

    @Override
    public String getHeadIconPath() {
        return headIconPath;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }

    public boolean isTeamMember() {
        return teamMember;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check keeps a subclass instance from matching one of this class even
        // when the ids agree.
        if (o == null || getClass() != o.getClass()) return false;
        DoctorInfo2 that = (DoctorInfo2) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
