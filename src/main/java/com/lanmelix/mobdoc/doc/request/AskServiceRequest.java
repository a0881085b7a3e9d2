/*
 * Sends a patient's ask-service indicator to the server and, when a response arrives, writes the
 * same indicator into the local contact record. The request registers itself as its own response
 * callback, so onResponse runs alongside the caller's listener.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AskServiceRequest extends BaseApiRequest
  implements GenericJsonRequest.ResponseCallback<Void> {

  private int patientId;

  private int askServiceInd;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public AskServiceRequest(final RequestContext failureListener,
                           final ResponseListener<? super Void> callback, final int patientId,
                           final int askServiceInd) {
    // Registering this object as a response callback is what makes onResponse run. Without it the
    // local flag is never updated.
    super(74, failureListener, null, callback);
    this.patientId = patientId;
    this.askServiceInd = askServiceInd;
    addResponseCallback((GenericJsonRequest.ResponseCallback<Void>) this);
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }


  @Override
  protected String getPath() {
    return "doctor/patient/update-ask-service";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("patientId", patientId);
    json.put("askServiceInd", askServiceInd);
  }

  // The ask-service status codes 20021 and 20022 are treated as success as well
  @Override
  protected boolean isSuccessCode(final int code) {
    return code == 20021
            || code == 20022
            || super.isSuccessCode(code);
  }

  public int getAskServiceInd() {
    return askServiceInd;
  }

  /**
   * Returns the same value as getAskServiceInd.
   */
  public int getState() {
    return askServiceInd;
  }

  /**
   * Writes the requested askServiceInd, not anything read from the response. The body does not
   * check isSuccess, so the local flag is updated for every response delivered here.
   */
  @Override
  public void onResponse(final String resp, final ApiResponse<Void> response,
                         final boolean isSuccess) {
    DbHelper.getInstance().updateContactFlag(patientId, askServiceInd);
  }
}
