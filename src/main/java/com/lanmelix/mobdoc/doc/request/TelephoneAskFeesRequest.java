/*
 * Sends a new telephone-ask fee to update-telephone-ask-fees. The parsed result is null, so
 * callers only learn that the call finished.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneAskFeesRequest extends BaseApiRequest {

  private int telephoneAskFees;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public TelephoneAskFeesRequest(final RequestContext failureListener,
                                 final RequestTag handler, final ResponseListener<? super Void> callback,
                                 final int telephoneAskFees) {
    super(3, failureListener, handler, callback);
    this.telephoneAskFees = telephoneAskFees;
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }

  @Override
  protected String getPath() {
    return "doctor/update-telephone-ask-fees";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("telephoneAskFees", telephoneAskFees);
  }

  /**
   * Returns the fee passed to the constructor. Callers can read it after completion, since the
   * response carries no value.
   */
  public int getTelephoneAskFees() {
    return telephoneAskFees;
  }
}
