/*
 * Looks up one area by id: fillData sends the id under "id", and each returned JSON object becomes
 * a City through parseCity, which a subclass can override to build the City differently.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.City;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过areaId获取地区的信息。
 */
public class AreaRequest extends BaseJsonRequest<City> {

    private int areaId;

    public AreaRequest(int areaId) {
        this.areaId = areaId;
    }

    @Override
    protected String getPath() {
        return "area/get";
    }

    @Override
    public void fillData(JSONObject params) throws JSONException {
        params.put("id", areaId);
    }

    @Override
    protected City parseItem(JSONObject js) throws JSONException {
        return parseCity(js);
    }

    protected City parseCity(JSONObject js) throws JSONException {
        return new City(js);
    }
}
