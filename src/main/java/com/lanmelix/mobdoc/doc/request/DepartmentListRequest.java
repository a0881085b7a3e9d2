/*
 * Fetches the departments of one hospital as a list, building a Department from each item object.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Department;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentListRequest extends BaseJsonRequest<Department> {

    private int hospitalId;

    public DepartmentListRequest(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    @Override
    protected Department parseItem(JSONObject json) throws JSONException {
        return new Department(json);
    }

    @Override
    protected String getPath() {
        return "department/list";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // hospitalId is sent as a string, so 12 becomes "12" rather than a JSON number.
        data.put("hospitalId", String.valueOf(hospitalId));
    }
}
