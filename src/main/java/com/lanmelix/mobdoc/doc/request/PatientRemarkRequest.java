/*
 * Saves a remark for a patient on the server and stores the same text as the contact's alias in
 * the local database when a response comes back. Three constructors chain down to the full one,
 * filling in null for a missing callback and handler. The one-line form therefore sends the remark
 * with no caller callback but still updates the alias.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientRemarkRequest extends BaseApiRequest
        implements GenericJsonRequest.ResponseCallback<Void> {

  private int patientId;

  private String remark;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public PatientRemarkRequest(final int patientId, final String remark,
                              final RequestContext failureListener) {
    this(patientId, remark, failureListener, null);
  }

  public PatientRemarkRequest(final int patientId, final String remark,
                              final RequestContext failureListener,
                              final ResponseListener<? super Void> callback) {
    this(patientId, remark, failureListener, null, callback);
  }

  public PatientRemarkRequest(final int patientId, final String remark,
                              final RequestContext failureListener, final RequestTag handler,
                              final ResponseListener<? super Void> callback) {
    super(31, failureListener, handler, callback, true, false);
    this.patientId = patientId;
    this.remark = remark;
    // Self-registration is what triggers the alias update, and it comes after remark is assigned.
    addResponseCallback((GenericJsonRequest.ResponseCallback<Void>) this);
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }

  @Override
  protected String getPath() {
    return "doctor/patient/update-remark";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("patientId", patientId);
    // A null remark drops the key, because JSONObject.put with a null value removes the mapping.
    json.put("remark", remark);
  }

  /**
   * The alias written is the remark passed in, not data from the response, and isSuccess is not
   * consulted.
   */
  @Override
  public void onResponse(final String resp, final ApiResponse<Void> response,
                         final boolean isSuccess) {
    DbHelper.getInstance().updateContactAlias(patientId, remark);
  }
}
