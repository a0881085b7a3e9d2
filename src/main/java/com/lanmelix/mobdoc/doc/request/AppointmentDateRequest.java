/*
 * Posts a changed date for a patient appointment and reports only completion, since the parsed
 * result is always null. fillData reads id and date from the Appointment when the body is built,
 * so changes made to that object after construction are what get sent.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Appointment;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentDateRequest extends BaseApiRequest {

  private Appointment appointment;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public AppointmentDateRequest(final RequestContext failureListener, final RequestTag handler,
                                final ResponseListener<? super Void> callback,
                                final Appointment appointment) {
    super(111, failureListener, handler, callback);
    this.appointment = appointment;
  }

  /**
   * Overridden so this request uses v2/ as its API version rather than the base default.
   */
  @Override
  protected String getApiVersion() {
    return "v2/";
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }


  @Override
  protected String getPath() {
    return "doctor/appointment/patient/change-date";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("id", appointment.getId());
    json.put("date", appointment.getDate());
  }

  public int getAppointmentId() {
    return appointment.getId();
  }
}
