/*
 * Fetches the doctor's treated-disease list, turning each item object into a SelectableUser; the
 * request body is empty.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.SelectableUser;

import org.json.JSONException;
import org.json.JSONObject;

public class TreatedDiseaseListRequest extends JsonListRequest {
  @Override
  protected Object parseItem(final JSONObject json) throws JSONException {
    return parseTreatedDiseaseList(json);
  }

  public TreatedDiseaseListRequest() {
    super(true, true);
  }

  /**
   * The SelectableUser constructor reads each item's fields from the object given to parseItem.
   */
  protected SelectableUser parseTreatedDiseaseList(final JSONObject json) throws JSONException {
    return new SelectableUser(json);
  }

  @Override
  protected String getPath() {
    return "doctor/treated-disease/list";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
  }
}
