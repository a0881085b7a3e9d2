/*
 * Adds a patient by id with request code 77. fillData writes only patientId, and parseObject
 * ignores the answer body and returns null, so success listeners receive a null result.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/patient/add
 * 把通讯录中已注册的患者加为我的患者; 请求编号 77 与搜索界面的结果处理一致
 */
public class RoleRequest extends BaseRequest<Object> {

    private int patientId;

    public RoleRequest(RequestContext context, RequestTag tag, ResponseListener<Object> listener, int patientId) {
        super(77, context, tag, listener);
        this.patientId = patientId;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/patient/add";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // For example, patientId 5 gives {"patientId":5}.
        json.put("patientId", patientId);
    }
}
