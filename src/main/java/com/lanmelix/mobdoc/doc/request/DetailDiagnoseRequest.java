/*
 * Sends a patient's detailed diagnosis text to the update-detail-diagnose endpoint and mirrors the
 * same text into the local database when a response comes back. The caller's callback receives
 * null.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailDiagnoseRequest extends BaseApiRequest
  implements GenericJsonRequest.ResponseCallback<Void> {

  private int patientId;

  private String detailDiagnose;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public DetailDiagnoseRequest(final int patientId, final String detailDiagnose,
                               final RequestContext failureListener, final RequestTag handler,
                               final ResponseListener<? super Void> callback) {
    super(90, failureListener, handler, callback);
    // Registration comes before the fields are assigned. This works because onResponse only reads
    // patientId and detailDiagnose when a response arrives.
    addResponseCallback((GenericJsonRequest.ResponseCallback<Void>) this);
    this.patientId = patientId;
    this.detailDiagnose = detailDiagnose;
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }

  @Override
  protected String getPath() {
    return "doctor/patient/update-detail-diagnose";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    // A null detailDiagnose leaves the key out, since JSONObject.put with a null value removes the
    // mapping.
    json.put("patientId", patientId);
    json.put("detailDiagnose", detailDiagnose);
  }

  /**
   * Runs for every response, whatever forCache says. detailDiagnose is stored through
   * updateDetailDiagnose.
   */
  @Override
  public void onResponse(final String resp, final ApiResponse<Void> response,
                         final boolean forCache) {
    DbHelper.getInstance().updateDetailDiagnose(patientId, detailDiagnose);
  }
}
