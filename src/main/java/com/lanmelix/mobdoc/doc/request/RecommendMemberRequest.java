/*
 * Fetches recommended working-team members for the given id, with caching and state notification
 * on, and parses each dataList entry into a DoctorInfo2.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DoctorInfo2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐团队招募
 */
public class RecommendMemberRequest extends JsonListRequest<DoctorInfo2> {

    private int id;

    public RecommendMemberRequest(int id) {
        super(true, true);
        this.id = id;
    }

    @Override
    protected DoctorInfo2 parseItem(JSONObject json) throws JSONException {
        return parseRecommend(json);
    }


    protected DoctorInfo2 parseRecommend(JSONObject json) throws JSONException {
        return new DoctorInfo2(json);
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/recommend-member";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // The id is the only body field; a subclass may override fillData to leave it out.
        data.put("id", id);
    }

}
