/*
 * Sends the photo-ask indicator to update-photo-ask-ind and returns the photoAskFees from the
 * reply as an Integer.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAskIndRequest extends BaseApiRequest {

  private int photoAskInd;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parsePhotoAskFees(json);
  }

  public PhotoAskIndRequest(
      ResponseListener<? super Integer> callback, int photoAskInd) {
    super(177, null, null, callback);
    this.photoAskInd = photoAskInd;
  }

  /**
   * optInt yields 0 when photoAskFees is missing or not numeric.
   */
  protected Integer parsePhotoAskFees(final JSONObject json) throws JSONException {
    return json.optInt("photoAskFees");
  }

  @Override
  protected String getPath() {
    return "doctor/update-photo-ask-ind";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("photoAskInd", photoAskInd);
  }

  /**
   * Returns the indicator that was sent.
   */
  public int getParam() {
    return photoAskInd;
  }
}
