/*
 * Loads the banner list with an empty request body and builds one Banner per entry of the reply's
 * dataList array, in array order.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerRequest extends BaseApiRequest<List<Banner>> {

    public BannerRequest(RequestTag handler, ResponseListener<? super List<Banner>> s) {
        super(74, null, handler, s);
    }

    @Override
    protected String getPath() {
        return "app/get-banner";
    }

    @Override
    public void fillData(JSONObject object) throws JSONException {
        // do nothing
    }

    @Override
    protected List<Banner> parseObject(JSONObject response) throws JSONException {
        return parseBanners(response);
    }

    /**
     * Two extra codes, 20021 and 20022, count as success on top of whatever the base accepts, so
     * those replies are parsed rather than reported as errors.
     */
    @Override
    protected boolean isSuccessCode(int errorCode) {
        return errorCode == 20021 || errorCode == 20022 || super.isSuccessCode(errorCode);
    }

    /**
     * getJSONArray and getJSONObject are strict: a missing dataList or an entry that is not an
     * object throws JSONException and fails the whole parse.
     */
    protected List<Banner> parseBanners(JSONObject jo) throws JSONException {
        JSONArray jArray = jo.getJSONArray("dataList");
        List<Banner> banners = new ArrayList<Banner>(jArray.length());
        for (int i = 0; i < jArray.length(); ++i) {
            JSONObject j = jArray.getJSONObject(i);
            Banner b = new Banner(j);
            banners.add(b);
        }
        return banners;
    }
}
