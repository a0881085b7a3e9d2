/*
 * Uploads collected log entries to system/upload-log and expects no data back.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadLogRequest extends BaseApiRequest {

  /**
   * Must hold JSON array text, because fillData parses it with new JSONArray.
   */
  protected String logs;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public UploadLogRequest(final String logs, final ResponseListener<? super Void> callback) {
    this(logs, null, callback);
  }

  public UploadLogRequest(final String logs, final RequestTag handler,
                          final ResponseListener<? super Void> callback) {
    super(54, null, handler, callback, true, false);
    this.logs = logs;
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }

  @Override
  protected String getPath() {
    return "system/upload-log";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    // Text that is not a valid JSON array makes the JSONArray constructor throw JSONException
    // here, so the body cannot be built.
    json.put("logs", new JSONArray(logs));
  }

}
