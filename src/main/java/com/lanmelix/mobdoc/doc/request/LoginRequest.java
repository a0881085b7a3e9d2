/*
 * Logs in with a mobile number and password, sending the password encrypted and parsing the reply
 * into a LoginResult. The constructor also saves the credentials into two objects from AppManager.
 * Reply codes 20019, 20021 and 20022 count as success. For code 20020, the user id is pulled from
 * the error data and kept for getUid.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.LoginResult;
import com.lanmelix.mobdoc.doc.util.EncryptTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginRequest extends BaseApiRequest {

    private int uid;
    private String mobile;
    private String password;

    public LoginRequest(RequestContext failureListener,
                        RequestTag responseHandler,
                        ResponseListener<? super LoginResult> callback, String mobile,
                        String password) {
        super(5, failureListener, responseHandler, callback);


        // The stored values are null-safe: the mobile is trimmed and the password kept as given.
        // The AppManager calls below receive the raw arguments instead.
        this.mobile = mobile == null ? "" : mobile.trim();
        this.password = password == null ? "" : password;

        AppManager.getInstance().registerListeners()
                .setMobile(mobile);
        AppManager.getInstance().registerListeners()
                .setPassword(password);

        AppManager.getInstance().registerXiaomiPush()
                .saveMobile(mobile);
        AppManager.getInstance().registerXiaomiPush()
                .savePassword(password);
    }

    /**
     * Empty, so the login body carries only mobile and password, with no saved user fields.
     */
    @Override
    protected void addUserInfo(JSONObject data) throws JSONException {
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("mobile", mobile);
        // The password is trimmed just before encryption, so leading or trailing spaces are never
        // sent.
        data.put("password", EncryptTool.encrypt(password.trim()));
    }

    protected LoginResult parseUser(JSONObject json)
            throws JSONException {
        return new LoginResult(json);
    }

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseUser(jsonObject);
    }

    @Override
    protected boolean isSuccessCode(int code) {
        return code == 20019
                || code == 20021
                || code == 20022
                || super.isSuccessCode(code);
    }

    @Override
    protected void onDataError(String data, int code) throws JSONException {
        // Only 20020 is handled. uid stays 0 if the data has no user object or no uid.
        switch (code) {
            case 20020:
                JSONObject json = new JSONObject(data);
                json = json.optJSONObject("user");
                this.uid = json == null ? 0 : json.optInt("uid", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the trimmed mobile, or an empty string if null was given.
     */
    public String getAccount() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public int getUid() {
        return uid;
    }

    @Override
    protected String getPath() {
        return "user/login";
    }
}
