/*
 * Submits a doctor's profile completion (API 3) for a given uid and returns the server's
 * DoctorInfo. fillData copies the InfoParam fields and picks between a department id and a
 * free-text department name. It adds the three document paths only when they are set, and the
 * shorter constructor sends none of them.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.bean.DoctorInfo;
import com.lanmelix.mobdoc.doc.bean.InfoParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人信息<br>
 * API-003
 */
public class CompleteInfoRequest extends BaseApiRequest {

    private int uid;
    private String staffCardPath;
    private String qualificationPath;
    private String certificationPath;
    private InfoParam info;

    public CompleteInfoRequest(RequestContext context, RequestTag tag,
                               ResponseListener<? super DoctorInfo> listener, int tempUid, String staffCardPath,
                               String qualificationPath, String certificationPath, InfoParam info) {
        super(3, context, tag, listener);
        this.uid = tempUid;
        this.staffCardPath = staffCardPath;
        this.qualificationPath = qualificationPath;
        this.certificationPath = certificationPath;
        this.info = info;
    }

    public CompleteInfoRequest(RequestContext context, RequestTag tag,
                               ResponseListener<? super DoctorInfo> listener, int tempUid, InfoParam info) {
        this(context, tag, listener, tempUid, null, null, null, info);
    }

    @Override
    protected String getPath() {
        return "doctor/complete-info";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {
        // The uid goes out as a string, not a number.
        params.put("uid", String.valueOf(uid));
        params.put("name", info.getName());
        params.put("areaId", info.getAreaId());
        params.put("hospitalId", info.getHospitalId());
        // With department id -1 only departmentName is sent; any other value sends only
        // departmentId.
        if (info.getDepartmentId() == -1) {
            params.put("departmentName", info.getDepartmentName());
        } else {
            params.put("departmentId", info.getDepartmentId());
        }
        params.put("title", info.getTitle());
        // A null or empty path is left out of the payload entirely.
        if (!TextUtils.isEmpty(staffCardPath)) {
            params.put("staffCardPath", staffCardPath);
        }
        if (!TextUtils.isEmpty(qualificationPath)) {
            params.put("qualificationPath", qualificationPath);
        }
        if (!TextUtils.isEmpty(certificationPath)) {
            params.put("certificationPath", certificationPath);
        }
    }

    /**
     * Overridden with an empty body, so this hook adds no user fields to the request JSON; the uid
     * put in fillData identifies the user instead.
     */
    @Override
    protected void addUserInfo(JSONObject json) throws JSONException {
        // do nothing
    }

    @Override
    protected Object parseObject(JSONObject context) throws JSONException {
        return parseDoctorInfo(context);
    }

    /**
     * The reply is wrapped as a DoctorInfo; a subclass can override this to build it differently.
     */
    protected DoctorInfo parseDoctorInfo(JSONObject json) throws JSONException {
        return new DoctorInfo(json);
    }
}
