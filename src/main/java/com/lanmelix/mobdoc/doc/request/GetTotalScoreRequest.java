/*
 * Fetches the logged-in doctor's total score and caches it. The request body is empty, and the
 * whole response object is wrapped in a ScoreState. onResponse is registered as a callback in the
 * constructor; when data is present it copies the score into both the user's data store and the
 * session store.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.ScoreState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/get-total-score
 * 获取当前医生用户总积分
 */
public class GetTotalScoreRequest extends BaseApiRequest implements GenericJsonRequest.ResponseCallback<ScoreState> {

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseScore(jsonObject);
    }

    public GetTotalScoreRequest(ResponseListener<? super ScoreState> listener) {
        // No request context or tag is passed, so only the listener and the callback see the
        // result.
        super(57, null, null, listener);
        addResponseCallback(this);
    }

    protected ScoreState parseScore(JSONObject json) throws JSONException {
        return new ScoreState(json);
    }

    @Override
    protected String getPath() {
        return "doctor/get-total-score";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
    }

    @Override
    public void onResponse(String url, ApiResponse<ScoreState> response, boolean forCache) {
        ScoreState score = response.getData();
        if(null != score){
            int totalScore = score.getScore();
            AppManager.getInstance().getUserInfo().getDataStore().saveScore(totalScore);
            AppManager.getInstance().getSessionStore().updateScore(totalScore);
        }
    }
}
