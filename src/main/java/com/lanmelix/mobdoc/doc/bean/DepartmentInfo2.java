/*
 * Holds one department entry together with its hospital, keyed by a record id. It is built either
 * from explicit ids and names or from JSON, where the key "id" fills recordId. getId returns that
 * record id, not departmentId, so anything keyed through HasId tells records apart rather than
 * departments.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentInfo2 implements HasId {
    private int recordId, departmentId, doctorId, hospitalId;
    private long createTime, modifyTime;
    private String departmentName, hospitalName;

    /**
     * This constructor leaves doctorId, createTime and modifyTime at zero.
     */
    public DepartmentInfo2(int recordId, int departmentId, String departmentName, int hospitalId, String hospitalName) {
        this.recordId = recordId;
        this.departmentId = departmentId;
        this.departmentName = departmentName;
        this.hospitalId = hospitalId;
        this.hospitalName = hospitalName;
    }

    public DepartmentInfo2(JSONObject json) throws JSONException {
        recordId = json.optInt("id", 0);
        // Both timestamps are longs and default to 0 when absent.
        createTime = json.optLong("createTime", 0);
        departmentId = json.optInt("departmentId", 0);
        departmentName = json.optString("departmentName", "");
        doctorId = json.optInt("doctorId", 0);
        hospitalId = json.optInt("hospitalId", 0);
        hospitalName = json.optString("hospitalName", "");
        modifyTime = json.optLong("modifyTime", 0);
    }

    @Override
    public int getId() {
        return recordId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}
