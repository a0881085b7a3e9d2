/*
 * Checks a validation code against a mobile number by posting both to "validate-code/validate".
 * The reply body is ignored, so listeners receive null.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateCodeRequest extends BaseApiRequest {

    private String mobile, validateCode;

    public ValidateCodeRequest(RequestContext context, RequestTag tag,
                               ResponseListener<? super Void> listener, String mobile, String validateCode) {
        super(51, context, tag, listener);
        // Unlike the code-creation requests, the number is stored as given, with no trimming and
        // no null replacement.
        this.mobile = mobile;
        this.validateCode = validateCode;
    }

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseEmptyResponse(json);
    }

    protected Void parseEmptyResponse(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "validate-code/validate";
    }

    /**
     * addUserInfo is not overridden here, so the base's user info is added to the body as usual.
     */
    @Override
    public void fillData(JSONObject json) throws JSONException {
        json.put("mobile", mobile);
        json.put("validateCode", validateCode);
    }

}
