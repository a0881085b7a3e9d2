/*
 * Asks get-newest-version for the latest app release and builds an UpdateInfo from the response
 * object. The request body is empty, and the shorter constructors pass null for the failure
 * listener and handler.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NewestVersionRequest extends BaseApiRequest {

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseVersionInfo(json);
  }

  public NewestVersionRequest(final ResponseListener<? super UpdateInfo> callback) {
    this(null, callback);
  }

  public NewestVersionRequest(final RequestContext failureListener,
                              final ResponseListener<? super UpdateInfo> callback) {
    this(failureListener, null, callback);
  }

  public NewestVersionRequest(final RequestContext failureListener, final RequestTag handler,
                              final ResponseListener<? super UpdateInfo> callback) {
    super(52, failureListener, handler, callback);
  }

  /**
   * The whole object passed to parseObject goes to UpdateInfo, which reads its own fields from it.
   */
  protected UpdateInfo parseVersionInfo(final JSONObject json) throws JSONException {
    return new UpdateInfo(json);
  }

  @Override
  protected String getPath() {
    return "app/get-newest-version";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
  }
}
