/*
 * Loads app configuration from app/get-init-param and persists it. The body carries the stored
 * system parameter version when one exists. The constructor registers the request as its own
 * response callback, so onResponse saves the returned attributes to the database and records the
 * new version.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.AppConfig;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInitParamRequest extends BaseApiRequest<AppConfig>
        implements GenericJsonRequest.ResponseCallback<com.lanmelix.mobdoc.doc.bean.AppConfig> {

    public GetInitParamRequest() {
        // Chains to the tag constructor with a null tag, which in turn passes a null context and a
        // null listener.
        this(null);
    }

    public GetInitParamRequest(RequestTag tag) {
        this(null, tag, null);
    }

    public GetInitParamRequest(RequestContext context, RequestTag tag, ResponseListener<? super AppConfig> listener) {
        super(11, context, tag, listener);
        addResponseCallback(this);
    }

    @Override
    protected AppConfig parseObject(JSONObject data) throws JSONException {
        return parseResponse(data);
    }

    protected AppConfig parseResponse(JSONObject data) throws JSONException {
        return new AppConfig(data);
    }

    @Override
    protected String getPath() {
        return "app/get-init-param";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        // -99999999 is the default returned when no version is stored, and the check below uses it
        // to leave version out of the body entirely.
        int version = AppManager.getInstance().getPrefs().getInt("system_param_version", -99999999);
        if(version != -99999999) {
            data.put("version", version);
        }
    }

    @Override
    public void onResponse(String url, ApiResponse<AppConfig> response, boolean isCache) {
        AppConfig appConfig = response.getData();
        // A response without data leaves the stored attributes and version unchanged.
        if(appConfig != null) {
            DbHelper.getInstance().saveAttributes(appConfig.getItems());
            AppManager.getInstance().getPrefs().setSystemParamVersion(appConfig.getVersion());
        }
    }

}
