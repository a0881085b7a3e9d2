/*
 * Fetches operation plan data for the given consultation id. The whole payload is parsed into an
 * OperationList through parseBean, and each list entry is parsed into an OperationItem through
 * parseItem.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ListSection;
import com.lanmelix.mobdoc.doc.bean.OperationItem;
import com.lanmelix.mobdoc.doc.bean.OperationList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手术 计划 列表，包含患者信息
 */

public class OperationPlanPatientRequest extends BeanListRequest2<OperationItem, OperationList> implements DataConsumer<List<OperationItem>> {
    public OperationPlanPatientRequest(int consultationId) {
        // The id is handed to BeanListRequest2 as is; this class adds no body fields of its own.
        super(consultationId);
    }

    @Override
    protected String getPath() {
        return "doctor/operation-plan/patient/get";
    }

    @Override
    protected OperationList parseBean(JSONObject jsonObject) throws JSONException {
        return parsePatientDetail(jsonObject);
    }

    protected OperationList parsePatientDetail(JSONObject jsonObject) throws JSONException {
        return new OperationList(jsonObject);
    }

    @Override
    protected OperationItem parseItem(JSONObject jsonObject) throws JSONException {
        return parseOperationPlanPatient(jsonObject);
    }

    protected OperationItem parseOperationPlanPatient(JSONObject item) throws JSONException {
        return new OperationItem(item);
    }
}
