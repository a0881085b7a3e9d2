/*
 * Registers an uploaded head icon with the server by sending its storage path, then gives the
 * callback the icon's URL.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.UploadResult;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadIconRequest extends BaseApiRequest {

  private UploadResult headIcon;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseHeadIconPath(json);
  }

  public HeadIconRequest(final RequestContext failureListener, final RequestTag handler,
                         final ResponseListener<? super String> callback,
                         final UploadResult headIconPath) {
    super(12, failureListener, handler, callback);
    this.headIcon = headIconPath;
  }

  /**
   * Ignores the response body and returns the URL from the UploadResult given at construction, so
   * the callback gets a URL known before the request was sent.
   */
  protected String parseHeadIconPath(final JSONObject json) throws JSONException {
    return headIcon.getUrl();
  }

  @Override
  protected String getPath() {
    return "doctor/update-head-icon";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("headIconPath", headIcon.getPath());
  }
}
