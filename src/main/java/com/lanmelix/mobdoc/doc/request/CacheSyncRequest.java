/*
 * Sends one "combine" call that carries the request bodies of three cache requests, each under its
 * endpoint key, then hands out the reply. getRequestBody builds the envelope and lazily creates
 * the three sub-requests in buildCacheEntries. parseBody turns the reply array into a key-to-body
 * map. accept then feeds each non-empty body to the matching sub-request's loadJson before passing
 * the map on through super.accept. The sub-requests live in fields, so a body must have been built
 * before a reply can reach them.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.app.AppManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bundles several cached requests into one "combine" call, then hands each returned body to the
 * matching request's loadJson.
 */
public class CacheSyncRequest extends BaseApiRequest {

    private int userId;
    private String userToken;
    private DoctorInfoRequest doctorInfoCache;
    private PatientIdEtagListRequest patientEtagCache;
    private WorkingTeamListRequest workingTeamCache;

    public CacheSyncRequest(RequestContext context, RequestTag tag, ResponseListener<? super HashMap<String, String>> listener) {
        // User id and token come from the object returned by
        // AppManager.initImageLoader().registerListeners(), which is fetched once for each value.
        this(AppManager.initImageLoader().registerListeners().getId(), AppManager.initImageLoader().registerListeners().getToken(),
                context, tag, listener);
    }

    public CacheSyncRequest(int userId, String userToken, RequestContext context, RequestTag tag,
                            ResponseListener<? super HashMap<String, String>> listener) {
        super(6, context, tag, listener, true, false);
        this.userId = userId;
        this.userToken = userToken;
    }

    @Override
    protected String getPath() {
        return "combine";
    }

    /**
     * Adds nothing, because the whole payload is assembled in getRequestBody instead.
     */
    @Override
    public void fillData(JSONObject params) throws JSONException {

    }

    @Override
    protected Object parseBody(String content) throws JSONException {
        return parseMap(content);
    }

    /**
     * Each array element contributes its "key" and "value", both defaulting to "". Example:
     * [{"key":"a","value":"x"},{"key":"a"}] yields {a=""}, because the repeated key overwrites the
     * earlier entry.
     */
    protected HashMap<String, String> parseMap(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        int count = array.length();
        JSONObject temp;
        HashMap<String, String> results = new HashMap<String, String>(count);
        for (int index = 0; index < count; index++) {
            temp = array.getJSONObject(index);
            results.put(temp.optString("key", ""), temp.optString("value", ""));
        }
        return results;
    }

    @Override
    protected String getRequestBody() throws RuntimeException {
        try {
            JSONObject json = new JSONObject();
            String id = generateId();
            json.put("id", id);
            json.put("data", buildCacheEntries());
            json.put("encrypt", getEncryptType());
            // The signature is computed from the same generated id that is sent under "id".
            json.put("sign", sign(id));
            String etag = getEtag();
            if (!TextUtils.isEmpty(etag)) {
                json.put("etag", etag);
            }
            addExtras(json);
            return json.toString();
        } catch (JSONException e) {
            // A JSON failure surfaces as an unchecked RuntimeException, and the original exception
            // is not attached.
            throw new RuntimeException("构造请求参数出错");
        }
    }

    @Override
    protected Object parseObject(JSONObject result) throws JSONException {
        return parseResult(result);
    }

    protected HashMap<String, String> parseResult(JSONObject result) throws JSONException {
        // A JSON-object reply therefore produces null; the map result comes from parseBody.
        return null;
    }

    /**
     * Unchecked cast: the result must be the map built by parseMap.
     */
    @Override
    public void accept(Object result) {
        saveCaches((HashMap<String, String>) result);
    }

    public void saveCaches(HashMap<String, String> result) {
        // A key missing from the reply gives null, which TextUtils.isEmpty treats like an empty
        // body, so that cache is skipped.
        String json = result.get("/v1/doctor/get-info");
        if (!TextUtils.isEmpty(json) && doctorInfoCache != null) {
            doctorInfoCache.loadJson(json);
        }
        json = result.get("/v2/doctor/patient/list-pids-etags");
        if (!TextUtils.isEmpty(json) && patientEtagCache != null) {
            patientEtagCache.loadJson(json);
        }
        json = result.get("/v1/doctor/working-team/list");
        if (!TextUtils.isEmpty(json) && workingTeamCache != null) {
            workingTeamCache.loadJson(json);
        }
        super.accept(result);
    }

    private JSONArray buildCacheEntries() throws JSONException {
        JSONArray cacheKeys = new JSONArray();
        JSONObject entry;
        // build basic data cache
        if (doctorInfoCache == null)
            doctorInfoCache = new DoctorInfoRequest(userId, userToken);
        entry = new JSONObject();
        entry.put("key", "/v1/doctor/get-info");
        // The value is the sub-request's own full request body as a string. The sub-request is
        // created once and then reused, so later syncs load replies into the same instance.
        entry.put("value", doctorInfoCache.getRequestBody());
        cacheKeys.put(entry);
        // build patients etag cache
        if (patientEtagCache == null)
            patientEtagCache = new PatientIdEtagListRequest();
        entry = new JSONObject();
        entry.put("key", "/v2/doctor/patient/list-pids-etags");
        entry.put("value", patientEtagCache.getRequestBody());
        cacheKeys.put(entry);
        // build working team cache
        if (workingTeamCache == null)
            workingTeamCache = new WorkingTeamListRequest();
        entry = new JSONObject();
        entry.put("key", "/v1/doctor/working-team/list");
        entry.put("value", workingTeamCache.getRequestBody());
        cacheKeys.put(entry);
        return cacheKeys;
    }
}
