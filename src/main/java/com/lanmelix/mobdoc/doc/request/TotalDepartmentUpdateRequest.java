/*
 * Sends the selected first-level department ids to update-total-department, optionally with a
 * nested user object carrying uid and sid, and returns no data.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.bean.UserSession2;

import org.json.JSONException;
import org.json.JSONObject;

public class TotalDepartmentUpdateRequest extends BaseApiRequest {

  private String firstDepartmentIds;

  private UserSession2 user;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public TotalDepartmentUpdateRequest(final String firstDepartmentIds, final UserSession2 user,
                                      final RequestContext failureListener, final RequestTag handler,
                                      final ResponseListener<? super Void> callback) {
    super(203, failureListener, handler, callback, true, false);
    this.firstDepartmentIds = firstDepartmentIds;
    this.user = user;
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }

  @Override
  protected String getPath() {
    return "doctor/update-total-department";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    // Null or empty ids are sent as an empty string, so the firstDepartmentIds key is always
    // present.
    json.put("firstDepartmentIds", TextUtils.isEmpty(firstDepartmentIds) ? "" : firstDepartmentIds);
    // With a null user the user key is omitted. Otherwise user is a nested object whose uid and
    // sid are read when the body is built.
    if (user != null) {
      final JSONObject userObject = new JSONObject();
      userObject.put("uid", user.getId());
      userObject.put("sid", user.getSid());
      json.put("user", userObject);
    }
  }
}
