/*
 * Sends the doctor's telephone-ask indicator to the update-allow-telephone-ask-Ind endpoint. The
 * telephoneAskFees value from the response goes to the callback as an Integer.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class AllowTelephoneAskRequest extends BaseApiRequest {

  private int allowTelephoneAskInd;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseTelephoneAskFees(json);
  }

  public AllowTelephoneAskRequest(
          ResponseListener<? super Integer> callback, int allowTelephoneAskInd) {
    super(1, null, null, callback);
    this.allowTelephoneAskInd = allowTelephoneAskInd;
  }

  /**
   * optInt returns 0 when telephoneAskFees is absent or not numeric, so the callback sees 0 rather
   * than an exception.
   */
  protected Integer parseTelephoneAskFees(final JSONObject json) throws JSONException {
    return json.optInt("telephoneAskFees");
  }

  @Override
  protected String getPath() {
    return "doctor/update-allow-telephone-ask-Ind";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("allowTelephoneAskInd", allowTelephoneAskInd);
  }

  public int getAllowTelephoneAskInd() {
    return allowTelephoneAskInd;
  }
}
