/*
 * Asks the server for the doctor's coin balance with an empty body and returns the reply's
 * dingCoin value as a Double.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinRequest extends BaseApiRequest<Double> {

    /**
     * Convenience form with no RequestContext and no RequestTag; only the success listener is
     * supplied.
     */
    public CoinRequest(ResponseListener<? super Double> sl) {
        this(null, null, sl);
    }

    public CoinRequest(RequestContext fl, RequestTag rh, ResponseListener<? super Double> sl) {
        super(128, fl, rh, sl);
    }

    @Override
    protected String getPath() {
        return "doctor/get-coin";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
    }

    @Override
    protected Double parseObject(JSONObject response) throws JSONException {
        return parseCoin(response);
    }

    /**
     * A missing or non-numeric dingCoin yields 0.0 rather than an exception.
     */
    protected Double parseCoin(JSONObject jo) throws JSONException {
        return jo.optDouble("dingCoin", 0.0);
    }
}
