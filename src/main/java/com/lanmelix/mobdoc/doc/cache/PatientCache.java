package com.lanmelix.mobdoc.doc.cache;

import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PatientInfo;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者信息缓存: 本地保存的患者(联系人)以 {@link PatientInfo} 的形式读出.
 */
public class PatientCache {

	private static final PatientCache instance = new PatientCache();

	public static PatientCache getInstance() {
		return instance;
	}

	/**
	 * 本地没有该患者时为 null. 绑定状态即患者的注册状态(0: 未绑定).
	 */
	public PatientInfo getPatient(int patientId) {
		Patient patient = DbHelper.getInstance().getContact(patientId);
		if (patient == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("patientId", patient.getId());
			json.put("patientName", patient.getName());
			json.put("headIconPath", patient.getHeadIconPath());
			json.put("diseaseName", patient.getDiseaseName());
			json.put("mobile", patient.getMobile());
			json.put("age", patient.getAge());
			json.put("bindState", patient.getRegisterStatus());
			return new PatientInfo(json);
		} catch (JSONException e) {
			return null;
		}
	}
}
