/*
 * Fetches the doctor's brand value from "doctor/get-brand-value" and, when a reply arrives, hands
 * the integer to two objects reached through AppManager. The request registers itself as a
 * response callback, so this handoff runs alongside whatever resultCallback receives.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandValueRequest extends BaseApiRequest implements GenericJsonRequest.ResponseCallback<Integer> {

    @Override
    protected Object parseObject(JSONObject data) throws JSONException {
        return parseResult(data);
    }

    protected Integer parseResult(JSONObject data) throws JSONException {
        // optInt yields 0 when "brandValue" is missing or not a number.
        return data.optInt("brandValue");
    }

    public BrandValueRequest(ResponseListener<? super Integer> resultCallback) {
        super(311, null, null, resultCallback);
        // The raw cast lets this object register under the generic callback type. From then on,
        // onResponse runs for every reply the base class reports to its callbacks.
        addResponseCallback((GenericJsonRequest.ResponseCallback) this);
    }

    @Override
    protected String getPath() {
        return "doctor/get-brand-value";
    }

    /**
     * Adds no fields; the request carries nothing of its own.
     */
    @Override
    public void fillData(JSONObject data) throws JSONException {

    }

    @Override
    public void onResponse(String res, ApiResponse<Integer> response, boolean forCache) {
        if (response != null) {
            int brandValue = response.getData();
            // The same value goes to both AppManager chains, in this order.
            AppManager.getInstance().registerListeners().registerHuaweiPush().setBrandValue(brandValue);
            AppManager.getInstance().registerXiaomiPush().setBrandValue(brandValue);
        }
    }
}
