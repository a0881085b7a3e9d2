/*
 * Sends a new outpatient address, made of a province, a city and free text, to
 * "doctor/update-outpatient-address" and parses no result. fillData flattens the province and city
 * beans into separate id and name fields beside the address string.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.City;
import com.lanmelix.mobdoc.doc.bean.Province;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateOutpatientAddressRequest extends BaseApiRequest<Void> {
    private Province province;
    private City city;
    private String address;

    public UpdateOutpatientAddressRequest(Province province,
                                          City city, String address,
                                          RequestContext errorListener,
                                          RequestTag lifecycleListener,
                                          ResponseListener<? super Void> successListener) {
        super(121, errorListener, lifecycleListener, successListener);
        this.province = province;
        this.city = city;
        this.address = address;
    }

    @Override
    protected Void parseObject(JSONObject root) throws JSONException {
        return parseResult(root);
    }

    protected Void parseResult(JSONObject root) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "doctor/update-outpatient-address";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // province and city must both be non-null when the body is filled. Each contributes both
        // its id and its name, so the server receives both forms.
        data.put("outpatientProvinceId", province.getId());
        data.put("outpatientProvinceName", province.getName());
        data.put("outpatientCityId", city.getId());
        data.put("outpatientCityName", city.getName());
        data.put("outpatientAddress", address);
    }
}
