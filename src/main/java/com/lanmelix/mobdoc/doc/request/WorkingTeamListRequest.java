/*
 * Downloads the working teams from doctor/working-team/list, turning each element into a GroupInfo
 * through parseItem. It registers itself as its own response callback, so each non-empty result
 * replaces the groups stored in the local database.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.GroupInfo;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkingTeamListRequest extends BaseJsonRequest<GroupInfo>
        implements GenericJsonRequest.ResponseCallback<List<GroupInfo>> {

    public WorkingTeamListRequest() {
        super(false, false);
        // This registration ties the database update to every instance; without it, responses
        // would not reach the stored groups.
        addResponseCallback(this);
    }

    @Override
    protected GroupInfo parseItem(JSONObject data) throws JSONException {
        return parseTeam(data);
    }

    protected GroupInfo parseTeam(JSONObject data) throws JSONException {
        return new GroupInfo(data);
    }

    @Override
    protected String getPath() {
        return "doctor/working-team/list";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {

    }

    @Override
    public void onResponse(String url, ApiResponse<List<GroupInfo>> response, boolean isCache) {
        List<GroupInfo> responseData = response.getData();
        // A null or empty list leaves the stored groups untouched, so an empty reply never clears
        // them.
        if(responseData != null && !responseData.isEmpty()) {
            DbHelper.getInstance().replaceGroups(responseData);
        }
    }
}
