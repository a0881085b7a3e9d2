/*
 * Asks the server for the detail of one item by its skuId and turns the response object into a
 * DrugDetail for the listener. The id is stored at construction and written into the request data
 * only when fillData runs.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DrugDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class BabaifangDetailRequest extends BaseApiRequest {


    private int skuId;

    /**
     * Shorter form that passes null for both the context and the tag to the full constructor.
     */
    public BabaifangDetailRequest(int skuId, ResponseListener<? super DrugDetail> listener) {
        this(skuId, null, null, listener);
    }

    public BabaifangDetailRequest(int skuId, RequestContext context,
                                  RequestTag tag, ResponseListener<? super DrugDetail> listener) {
        super(204, context, tag, listener, true, true);
        this.skuId = skuId;
    }

    @Override
    protected DrugDetail parseObject(JSONObject json) throws JSONException {
        return new DrugDetail(json);
    }

    @Override
    protected String getPath() {
        return "doctor/babaifang/get-detail";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("skuId", skuId);
    }
}
