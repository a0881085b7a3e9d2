/*
 * Looks up a working-team member at doctor/working-team/find-member, sending both id and mobile,
 * and parses the whole response into a DoctorInfo2 as the result.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DoctorInfo2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过手机号查找工作团队成员。
 */
public class FindMemberRequest extends BaseApiRequest {

    private int id;
    private String mobile;
    public FindMemberRequest(RequestContext tag, RequestTag requestTag, ResponseListener<? super DoctorInfo2> responseListener, int id, String mobile) {
        super(COMMAND_FIND_MEMBER, tag, requestTag, responseListener);
        this.id = id;
        this.mobile = mobile;
    }

    /**
     * parseObject delegates here, so an override changes the object produced for the listener.
     */
    protected DoctorInfo2 parseDoctor(JSONObject data) throws JSONException {
        return new DoctorInfo2(data);
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/find-member";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("id", id);
        data.put("mobile", mobile);
    }

    /**
     * Lets FindMemberV2Request rebuild a body that contains only the mobile.
     */
    public String getMobile() {
        return mobile;
    }

    @Override
    protected Object parseObject(JSONObject response) throws JSONException {
        return parseDoctor(response);
    }

    private static final int COMMAND_FIND_MEMBER = 78;

}
