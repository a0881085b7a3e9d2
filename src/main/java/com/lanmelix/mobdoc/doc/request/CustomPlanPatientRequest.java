/*
 * Fetches one patient's custom plan through BeanListRequest2, which receives the item id. This
 * class names the path and says how JSON becomes a TreatBean for each item and a TypedBean for the
 * detail.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ListSection;
import com.lanmelix.mobdoc.doc.bean.TreatBean;
import com.lanmelix.mobdoc.doc.bean.TypedBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 获取单个自定义计划
 */
public class CustomPlanPatientRequest extends BeanListRequest2<TreatBean, TypedBean> {

    public CustomPlanPatientRequest(int itemId) {
        super(itemId);
    }

    @Override
    protected TreatBean parseItem(JSONObject json) throws JSONException {
        // Routes through parsePlan, so a subclass can change item parsing with a single override.
        return parsePlan(json);
    }

    @Override
    protected TypedBean parseBean(JSONObject json) throws JSONException {
        // Routes through parseDetail in the same way, for the detail bean.
        return parseDetail(json);
    }

    protected TypedBean parseDetail(JSONObject json) throws JSONException {
        return new TypedBean(json);
    }

    protected TreatBean parsePlan(JSONObject child) throws JSONException {
        return new TreatBean(child);
    }

    @Override
    protected String getPath() {
        return "doctor/custom-plan/patient/get";
    }

}
