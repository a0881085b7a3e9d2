/*
 * Fetches the doctor's profile and parses it into a UserProfile. On delivery it first notifies
 * listeners and then stores the profile both in the app's user info and in its data store.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfoRequest extends BaseApiRequest {
	private int infoType;

	private String token;

	public DoctorInfoRequest(int infoType, String token) {
		// Convenience constructor with no context, tag or listener. The result is still saved,
		// because accept does the saving.
		this(infoType, token, null, null, null);
	}

	public DoctorInfoRequest(int infoType, String token, RequestContext context,
			RequestTag tag, ResponseListener<? super UserProfile> listener) {
		super(4, context, tag, listener);
		this.infoType = infoType;
		this.token = token;
	}

	@Override
	protected Object parseObject(JSONObject json) throws JSONException {
		return parseDoctorInfo(json);
	}

	protected UserProfile parseDoctorInfo(JSONObject json) throws JSONException {
		return new UserProfile(json);
	}

	@Override
	protected String getPath() {
		return "doctor/get-info";
	}

	@Override
	public void fillData(JSONObject json) throws JSONException {
	}

	@Override
	public void accept(Object result) {
		UserProfile response = (UserProfile) result;
		saveDoctorInfo(response);
	}

	public void saveDoctorInfo(UserProfile doctorInfo) {
		// super.accept runs first, so listeners see the profile before it is written to the two
		// stores.
		super.accept(doctorInfo);
		AppManager.getInstance().getUserInfo().saveDoctorInfo(doctorInfo);
		AppManager.getInstance().getDataStore().saveDoctorInfo(doctorInfo);
	}
}
