/*
 * Updates a patient's disease on the server and copies the same disease id, name and term into the
 * local contact record when a response comes back. The request registers itself as a response
 * callback after its fields are set, so onResponse sees the values that were sent.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientDiseaseUpdateRequest extends BaseApiRequest
        implements GenericJsonRequest.ResponseCallback<Void> {

  private int patientId;

  private int diseaseId;

  private String diseaseName;

  private String diseaseTerm;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public PatientDiseaseUpdateRequest(final int patientId, final int diseaseId,
                                     final String diseaseName, final String diseaseTerm,
                                     final RequestContext failureListener,
                                     final RequestTag responseHandler,
                                     final ResponseListener<? super Void> responseCallback) {
    super(38, failureListener, responseHandler, responseCallback);
    this.patientId = patientId;
    this.diseaseId = diseaseId;
    this.diseaseName = diseaseName;
    this.diseaseTerm = diseaseTerm;
    addResponseCallback((GenericJsonRequest.ResponseCallback<Void>) this);
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }

  @Override
  protected String getPath() {
    return "doctor/patient/update-disease";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("patientId", patientId);
    json.put("diseaseId", diseaseId);
    // A null diseaseName or diseaseTerm leaves that key out, since JSONObject.put with a null
    // value removes the mapping.
    json.put("diseaseName", diseaseName);
    json.put("diseaseTerm", diseaseTerm);
  }

  /**
   * The values written come from the constructor, not from the response, and isSuccess is not
   * checked here.
   */
  @Override
  public void onResponse(final String resp, final ApiResponse<Void> response,
                         final boolean isSuccess) {
    DbHelper.getInstance().updateContactFields(patientId, diseaseId, diseaseName, diseaseTerm);
  }
}
