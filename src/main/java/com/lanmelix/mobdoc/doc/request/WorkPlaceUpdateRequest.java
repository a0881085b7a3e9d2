/*
 * Updates a work place entry through doctor/work-place/update, sending its id together with the
 * hospital and department ids, and returns no data.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkPlaceUpdateRequest extends BaseApiRequest {

  private int workPlaceId;

  private int hospitalId;

  private int departmentId;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public WorkPlaceUpdateRequest(int workPlaceId, int hospitalId, int departmentId,
                                RequestContext failureListener,
                                RequestTag handler,
                                ResponseListener<? super Void> callback) {
    super(315, failureListener, handler, callback);
    this.workPlaceId = workPlaceId;
    this.hospitalId = hospitalId;
    this.departmentId = departmentId;
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }

  @Override
  protected String getPath() {
    return "doctor/work-place/update";
  }

  /**
   * All three ids are sent as given, with no sentinel checks like those in the profile requests,
   * so a 0 or -1 reaches the server unchanged.
   */
  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("workPlaceId", workPlaceId);
    json.put("hospitalId", hospitalId);
    json.put("departmentId", departmentId);
  }
}
