/*
 * Builds the signed JSON body shared by API requests. buildPayload puts the subclass's fillData
 * fields into a "data" object next to user info. Around that it adds a request id, device info, an
 * encryption type, a signature derived from the id, an optional etag and any extras. The cache key
 * uses only the URL and fillData's fields, so it stays the same across calls while the id and
 * signature change.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.util.DigestUtil;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.SessionHelper;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SignedJsonRequest<T> extends StateRequest<T> implements StatusListener {
    /**
     * Built on first use and then shared by every request, since the field is static.
     */
    public static JSONObject clientInfo;

    public abstract void fillData(JSONObject object) throws JSONException;

    protected void addExtras(JSONObject object) throws JSONException {
    }

    @Override
    protected String getRequestBody() throws RuntimeException {
        try {
            return buildPayload().toString();
        } catch (JSONException e) {
            // Turns a JSONException into a RuntimeException, which StateRequest.doRequest catches
            // as a failed request.
            throw new RuntimeException("构造请求参数出错");
        }
    }

    public String getCacheKey() {
        JSONObject data = new JSONObject();
        try {
            // A JSONException here is only printed, and the key then uses whatever fields fillData
            // had put before it threw.
            fillData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: the URL followed directly by {"diseaseId":5,"type":"3"}; no id, user or client
        // info is included.
        return getUrl().concat(data.toString());
    }

    @Override
    public void onStatus(String str, int code) {
        LogUtil.warn("http_", String.format("session fail： %s  \ntype: %d \nurl:  %s", str, code, getUrl()));
    }

    public SignedJsonRequest() {
        // Registers itself as an error listener, so every request logs its failures through
        // onStatus.
        addErrorListener(this);
    }

    protected JSONObject buildPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        String id = generateId();
        payload.put("id", id);
        addClientInfo(payload);
        JSONObject data = new JSONObject();
        // User info is added before fillData, so a subclass that puts "user" overwrites it.
        addUserInfo(data);
        fillData(data);
        payload.put("data", data);
        payload.put("encrypt", getEncryptType());
        payload.put("sign", sign(id));
        String etag = getEtag();
        if (!TextUtils.isEmpty(etag)) {
            payload.put("etag", etag);
        }
        // Extras go in last, so they can overwrite any earlier key.
        addExtras(payload);
        return payload;
    }

    protected String generateId() {
        // Example: nanoTime 123456789 and random 42 give "12345678942". The random part is 0–999
        // with no padding, so the id's length varies.
        return String.valueOf(System.nanoTime()).concat(String.valueOf(new Random(System.nanoTime()).nextInt(1000)));
    }

    protected String sign(String str) {
        // The id followed by a fixed suffix is passed to DigestUtil.digestStringLower, so each
        // request gets a new signature along with its new id.
        return DigestUtil.digestStringLower(str.concat("YOUR_SIGN_SALT"));
    }

    protected String getEtag() {
        // null means the "etag" key is left out of the payload.
        return null;
    }

    protected String getEncryptType() {
        return "md5";
    }

    protected void addUserInfo(JSONObject data) throws JSONException {
        data.put("user", SessionHelper.buildUserInfo());
    }

    protected void addClientInfo(JSONObject payload) throws JSONException {
        if (clientInfo == null) {
            clientInfo = SessionHelper.buildDeviceInfo();
        }
        payload.put("client", clientInfo);
    }
}
