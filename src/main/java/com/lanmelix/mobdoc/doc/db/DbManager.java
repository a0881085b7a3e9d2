/*
 * Answers look-ups from the contacts DbHelper stores, through a single instance created when the
 * class loads.
 */
package com.lanmelix.mobdoc.doc.db;

import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

/**
 * 本地数据查询: 从 {@link DbHelper} 保存的联系人(患者)中读取.
 */
public class DbManager {

	private static final DbManager instance = new DbManager();

	public static DbManager getInstance() {
		return instance;
	}

	/**
	 * 患者的疾病id, 本地没有该患者时为 0.
	 */
	public int getDiseaseId(int patientId) {
		Patient patient = DbHelper.getInstance().getContact(patientId);
		return patient == null ? 0 : patient.getDiseaseId();
	}
}
