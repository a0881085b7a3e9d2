/*
 * Submits the doctor's profile and credential image paths to update-info. Fields come from an
 * InfoParam plus three separately passed paths. fillData writes the optional keys only when they
 * carry a value, and the response is discarded as null.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.bean.InfoParam;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfoUpdateRequest extends BaseApiRequest {

  private String staffCardPath;

  private String qualificationPath;

  private String certificationPath;

  private int uid;

  private InfoParam infoParam;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseEmptyResponse(json);
  }

  public DoctorInfoUpdateRequest(final RequestContext failureListener, final RequestTag handler,
                                 final ResponseListener<? super Void> callback, final int uid,
                                 final String staffCardPath, final String qualificationPath,
                                 final String certificationPath, final InfoParam infoParam) {
    super(63, failureListener, handler, callback);
    this.uid = uid;

    this.staffCardPath = staffCardPath;
    this.qualificationPath = qualificationPath;
    this.certificationPath = certificationPath;

    this.infoParam = infoParam;
  }

  protected Void parseEmptyResponse(final JSONObject json) throws JSONException {
    return null;
  }

  @Override
  protected String getPath() {
    return "doctor/update-info";
  }

  /**
   * Empty override, so the base addUserInfo does not run for this request; fillData puts uid
   * explicitly instead.
   */
  @Override
  protected void addUserInfo(final JSONObject json) throws JSONException {
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    json.put("uid", uid);
    json.put("name", infoParam.getName());
    infoParam.getArea();
    // areaId is sent only when it is positive, so 0 or a negative id leaves the key out.
    if (infoParam.getAreaId() > 0) {
      json.put("areaId", infoParam.getAreaId());
    }
    json.put("hospitalId", infoParam.getHospitalId());

    // A departmentId of -1 sends departmentName instead of an id. Any other value, such as 12,
    // sends departmentId 12 and no name.
    if (infoParam.getDepartmentId() == -1) {
      json.put("departmentName", infoParam.getDepartmentName());
    } else {
      json.put("departmentId", infoParam.getDepartmentId());
    }

    json.put("title", infoParam.getTitle());

    // Each image path is included only when it is non-null and non-empty, as judged by
    // TextUtils.isEmpty.
    if (!TextUtils.isEmpty(staffCardPath)) {
      json.put("staffCardPath", staffCardPath);
    }

    if (!TextUtils.isEmpty(qualificationPath)) {
      json.put("qualificationPath", qualificationPath);
    }

    if (!TextUtils.isEmpty(certificationPath)) {
      json.put("certificationPath", certificationPath);
    }
  }
}
