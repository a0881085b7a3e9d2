/*
 * Lists departments, optionally only the children of one parent, and builds a DepartmentInfo from
 * each list item.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DepartmentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentRequest extends JsonListRequest<DepartmentInfo> {

    /**
     * -1 means no parent filter; the no-argument constructor keeps it.
     */
    private int parentId = -1;

    public DepartmentRequest() {
        this(-1);
    }

    public DepartmentRequest(int pid) {
        super(true, false);
        parentId = pid;
    }

    @Override
    protected DepartmentInfo parseItem(JSONObject object) throws JSONException {
        return parseDepartment(object);
    }

    @Override
    protected String getPath() {
        return "ddys/total-department/get-department";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        // Only values above -1 are sent, so 0 is a real filter: DepartmentRequest(0) sends
        // parentId 0, while DepartmentRequest() sends an empty body.
        if (parentId > -1) {
            object.put("parentId", parentId);
        }
    }

    protected DepartmentInfo parseDepartment(JSONObject jo) throws JSONException {
        return new DepartmentInfo(jo);
    }
}
