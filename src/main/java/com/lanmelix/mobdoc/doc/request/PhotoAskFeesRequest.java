/*
 * Sends a new photo-ask fee to update-photo-ask-fees and reports only completion, since the parsed
 * result is null. getPhotoAskFees lets the caller read back the fee it asked to set.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAskFeesRequest extends BaseApiRequest {

  private int photoAskFees;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public PhotoAskFeesRequest(final RequestContext failureListener, final RequestTag handler,
                             final ResponseListener<? super Void> callback,
                             final int photoAskFees) {
    super(3, failureListener, handler, callback);
    this.photoAskFees = photoAskFees;
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }

  @Override
  protected String getPath() {
    return "doctor/update-photo-ask-fees";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("photoAskFees", photoAskFees);
  }

  /**
   * Returns the constructor value, not anything confirmed by the server.
   */
  public int getPhotoAskFees() {
    return photoAskFees;
  }
}
