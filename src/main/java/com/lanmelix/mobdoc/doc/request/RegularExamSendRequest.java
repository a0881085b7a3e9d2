/*
 * Sends an exam template to one or more patients on a schedule given by start date, period and
 * count, and returns no data.
 */
package com.lanmelix.mobdoc.doc.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RegularExamSendRequest extends BaseApiRequest {
  /**
   * Held as one string and sent unchanged, so any joining of several ids happens before
   * construction.
   */
  private String patientIds;

  private int examTemplateId;

  private String startDate;

  /**
   * startDate and sendPeriod are Strings passed through as given, with no parsing or validation in
   * this class.
   */
  private String sendPeriod;

  private int sendCount;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public RegularExamSendRequest(final RequestContext failureListener,
                                final RequestTag handler, final ResponseListener<? super Void> callback,
                                final String patientIds, final int examTemplateId, final String startDate,
                                final String sendPeriod, final int sendCount) {
    super(87, failureListener, handler, callback);
    this.patientIds = patientIds;
    this.examTemplateId = examTemplateId;
    this.startDate = startDate;
    this.sendPeriod = sendPeriod;
    this.sendCount = sendCount;
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }


  @Override
  protected String getPath() {
    return "doctor/exam/patient/regular-send";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("startDate", startDate);
    json.put("patientIds", patientIds);
    json.put("examTemplateId", examTemplateId);
    json.put("sendPeriod", sendPeriod);
    json.put("sendCount", sendCount);
  }
}
