package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.RecommendedMember;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐团队招募
 */
public class RecommendMemberRequest extends JsonListRequest<RecommendedMember> {

    private int id;

    /**
     * id is sent as given. DefaultRecommendMemberRequest passes 0 and never sends it.
     */
    public RecommendMemberRequest(int id) {
        super(true, true);
        this.id = id;
    }

    @Override
    protected RecommendedMember parseItem(JSONObject json) throws JSONException {
        return parseRecommend(json);
    }


    /**
     * Override to build a different item per list element.
     */
    protected RecommendedMember parseRecommend(JSONObject json) throws JSONException {
        return new RecommendedMember(json);
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/recommend-member";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("id", id);
    }

}
