/*
 * Loads the drug type list for one scene. It sends the scene in the body and turns each dataList
 * entry into an Institution; the shorter constructor passes a null tag.
 */
package com.talmedor.doctor.api;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.Institution;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugTypesRequest extends BaseApiRequest {
    private String scene;

    public DrugTypesRequest(String scene, RequestContext context, ResponseListener<? super List<Institution>> responseListener) {
        this(scene, context, null, responseListener);
    }

    public DrugTypesRequest(String scene, RequestContext context, RequestTag tag, ResponseListener<? super List<Institution>> responseListener) {
        super(306, context, tag, responseListener, true, true);
        this.scene = scene;
    }

    /**
     * A missing or non-array dataList gives an empty list. Otherwise there is one Institution per
     * entry in array order, and null is passed for any entry that is not a JSON object. The list
     * is sized to the array length up front.
     */
    protected List<Institution> parseDrugTypes(JSONObject data) throws JSONException {
        final JSONArray array = data.optJSONArray("dataList");
        final int size = array == null ? 0 : array.length();
        final List<Institution> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(new Institution(array.optJSONObject(i)));
        }
        return list;
    }

    @Override
    protected String getPath() {
        return "zhjk/drug/get-types";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // A null scene removes the key instead of sending a JSON null.
        json.put("scene", scene);
    }

    @Override
    protected List<Institution> parseObject(JSONObject data) throws JSONException {
        return parseDrugTypes(data);
    }
}
