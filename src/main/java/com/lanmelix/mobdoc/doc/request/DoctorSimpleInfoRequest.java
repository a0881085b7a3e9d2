/*
 * Sends only the profile fields the caller filled in. Once a response arrives, it copies those
 * same fields into the user object reached through AppManager and saves it. Unset values are
 * marked by empty strings, gender -1, departmentId -1 and hospitalId 0. The server's verification
 * value is parsed as an Integer and written to that user as well. The request registers itself as
 * a response callback, so onResponse runs in addition to the caller's listener.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorSimpleInfoRequest extends BaseApiRequest

        implements GenericJsonRequest.ResponseCallback<Integer> {

  private UserProfile doctorInfo;

  @Override
  protected Object parseObject(final JSONObject json) throws JSONException {
    return parseVerification(json);
  }

  /**
   * Shorter form that passes a null handler.
   */
  public DoctorSimpleInfoRequest(final RequestContext failureListener,
                                 final ResponseListener<? super Integer> callback, final UserProfile doctorInfo) {
    this(failureListener, null, callback, doctorInfo);
  }

  public DoctorSimpleInfoRequest(final RequestContext failureListener,
                                 final RequestTag handler,
                                 final ResponseListener<? super Integer> callback,
                                 final UserProfile doctorInfo) {
    super(72, failureListener, handler, callback);
    this.doctorInfo = doctorInfo;
    addResponseCallback((GenericJsonRequest.ResponseCallback<Integer>) this);
  }

  /**
   * Falls back to 1 when verification is missing or not numeric.
   */
  protected Integer parseVerification(final JSONObject json) throws JSONException {
    return json.optInt("verification", 1);
  }

  @Override
  protected String getPath() {
    return "doctor/update-simple-info";
  }

  @Override
  public void fillData(final JSONObject json) throws JSONException {
    if (!TextUtils.isEmpty(doctorInfo.getName())) {
      json.put("name", doctorInfo.getName());
    }
    // Only -1 omits the gender key; any other value, including 0, is sent.
    if (doctorInfo.getGender() != -1) {
      json.put("gender", doctorInfo.getGender());
    }
    // hospitalId uses 0 rather than -1 as its unset value, so 0 is never sent.
    if (doctorInfo.getHospitalId() != 0) {
      json.put("hospitalId", doctorInfo.getHospitalId());
    }
    if (doctorInfo.getDepartmentId() != -1) {
      json.put("departmentId", doctorInfo.getDepartmentId());
    }
    if (!TextUtils.isEmpty(doctorInfo.getDepartment())) {
      json.put("departmentName", doctorInfo.getDepartment());
    }
    // The key title carries getTitleCode, and it is sent only when getTitle is non-empty.
    if (!TextUtils.isEmpty(doctorInfo.getTitle())) {
      json.put("title", doctorInfo.getTitleCode());
    }

    if (!TextUtils.isEmpty(doctorInfo.getDptPhone())) {
      json.put("departmentPhone", doctorInfo.getDptPhone());
    }

    if (!TextUtils.isEmpty(doctorInfo.getStaffCardPath())) {
      json.put("staffCardPath", doctorInfo.getStaffCardPath());
    }

    if (!TextUtils.isEmpty(doctorInfo.getQualificationPath())) {
      json.put("qualificationPath", doctorInfo.getQualificationPath());
    }

    if (!TextUtils.isEmpty(doctorInfo.getCertificationPath())) {
      json.put("certificationPath", doctorInfo.getCertificationPath());
    }
  }

  /**
   * Applies the same sentinel checks as fillData, plus the hospital name and title text, before
   * writing verification and calling saveUser. The body does not look at isSuccess.
   */
  @Override
  public void onResponse(final String resp, final ApiResponse<Integer> response, final boolean isSuccess) {
    if (!TextUtils.isEmpty(doctorInfo.getName())) {
      AppManager.initImageLoader().registerListeners().setName(doctorInfo.getName());
    }
    if (doctorInfo.getGender() != -1) {
      AppManager.initImageLoader().registerListeners().setGender(doctorInfo.getGender());
    }
    if (doctorInfo.getHospitalId() != 0) {
      AppManager.initImageLoader().registerListeners().setHospitalId(doctorInfo.getHospitalId());
    }

    if (!TextUtils.isEmpty(doctorInfo.getHospital())) {
      AppManager.initImageLoader().registerListeners().setHospital(doctorInfo.getHospital());
    }

    if (doctorInfo.getDepartmentId() != -1) {
      AppManager.initImageLoader().registerListeners().setDepartmentId(doctorInfo.getDepartmentId());
    }

    if (!TextUtils.isEmpty(doctorInfo.getDepartment())) {
      AppManager.initImageLoader().registerListeners().setDepartment(doctorInfo.getDepartment());
    }

    if (!TextUtils.isEmpty(doctorInfo.getTitleCode())) {
      AppManager.initImageLoader().registerListeners().setTitleCode(doctorInfo.getTitleCode());
    }

    if (!TextUtils.isEmpty(doctorInfo.getTitle())) {
      AppManager.initImageLoader().registerListeners().setTitle(doctorInfo.getTitle());
    }

    if (!TextUtils.isEmpty(doctorInfo.getDptPhone())) {
      AppManager.initImageLoader().registerListeners().setDptPhone(doctorInfo.getDptPhone());
    }

    // getData holds the Integer from parseVerification, so a reply without verification stores 1.
    final int verification = response.getData().intValue();
    AppManager.initImageLoader().registerListeners().setVerification(verification);
    // saveUser runs last, so it sees every field set above, verification included.
    AppManager.initImageLoader().saveUser();
  }
}
