/*
 * Moves a patient into a group on the server and updates the local contact with the group id and
 * name once a response arrives. Only patientId and groupId are sent; groupName is kept solely for
 * the local write in onResponse.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientGroupRequest extends BaseApiRequest
  implements GenericJsonRequest.ResponseCallback<Void> {

  private int patientId;

  private int groupId;

  private String groupName;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  /**
   * Convenience form with a null handler.
   */
  public PatientGroupRequest(final int patientId, final int groupId, final String groupName,
                             final RequestContext failureListener,
                             final ResponseListener<? super Void> callback) {
    this(patientId, groupId, groupName, failureListener, null, callback);
  }

  public PatientGroupRequest(final int patientId, final int groupId, final String groupName,
                             final RequestContext failureListener, final RequestTag handler,
                             final ResponseListener<? super Void> callback) {
    super(31, failureListener, handler, callback, true, false);
    this.patientId = patientId;
    this.groupId = groupId;
    this.groupName = groupName;
    // Registered last, after the fields that onResponse reads are set.
    addResponseCallback((GenericJsonRequest.ResponseCallback<Void>) this);
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }

  @Override
  protected String getPath() {
    return "doctor/patient/update-group";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("patientId", patientId);
    json.put("groupId", groupId);
  }

  /**
   * Writes the constructor's groupId and groupName through updateContactField whatever isSuccess
   * is. Nothing here checks that groupName belongs to groupId.
   */
  @Override
  public void onResponse(final String resp, final ApiResponse<Void> response,
                         final boolean isSuccess) {
    DbHelper.getInstance().updateContactField(patientId, groupId, groupName);
  }
}
