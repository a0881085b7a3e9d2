/*
 * Stores the patients of pharmacist consults in the drug_patient table, one row per patientId.
 * buildCreateTableSql gives the schema, and toContentValues maps all six bean fields onto its
 * columns. insert, update and getById each read or write one row by that key through the database
 * handle held by BaseDao, and MessageDao.args formats the id arguments.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.DrugPatient;

/**
 * 药师咨询的患者, by patient id.
 */
final class DrugPatientDao extends BaseDao<DrugPatient> {

	DrugPatientDao(SQLiteDatabase db) {
		super(db);
	}

	public static String buildCreateTableSql() {
		return "CREATE TABLE drug_patient(\n"
				+ "  patientId       INTEGER PRIMARY KEY ,\n"
				+ "  patientName     TEXT ,\n"
				+ "  age             INTEGER ,\n"
				+ "  gender          INTEGER ,\n"
				+ "  headIcon        TEXT ,\n"
				+ "  departmentName  TEXT \n" + ");";
	}

	@Override
	public ContentValues toContentValues(DrugPatient p) {
		ContentValues values = new ContentValues(6);
		values.put("patientId", p.getPatientId());
		values.put("patientName", p.getPatientName());
		values.put("age", p.getAge());
		values.put("gender", p.getGender());
		values.put("headIcon", p.getHeadIcon());
		values.put("departmentName", p.getDepartmentName());
		return values;
	}

	@Override
	public int update(DrugPatient p) {
		// Rewrites every column of the row whose patientId matches and returns the number of rows
		// changed. It returns 0 when the patient is not stored, and nothing is inserted in that
		// case.
		return database.update(getTableName(), toContentValues(p), "patientId = ?", MessageDao.args(p.getPatientId()));
	}

	@Override
	public void insert(DrugPatient p) {
		// SQLiteDatabase.insert returns -1 instead of throwing when the patientId already exists,
		// and that result is dropped, so a second insert of the same patient leaves the old row as
		// it was.
		database.insert(getTableName(), null, toContentValues(p));
	}

	public DrugPatient getById(int patientId) {
		Cursor c = database.query(getTableName(), null, "patientId = ?", MessageDao.args(patientId), null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			return new DrugPatient(c.getInt(c.getColumnIndex("patientId")), c.getString(c.getColumnIndex("patientName")),
					c.getInt(c.getColumnIndex("age")), c.getInt(c.getColumnIndex("gender")),
					c.getString(c.getColumnIndex("headIcon")), c.getString(c.getColumnIndex("departmentName")));
		} finally {
			c.close();
		}
	}

	@Override
	public String getTableName() {
		return "drug_patient";
	}
}
