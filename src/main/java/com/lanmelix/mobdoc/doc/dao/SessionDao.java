/*
 * Stores patient groups in patient_group and reads them back with their members. getAll walks the
 * group rows in id order and, for each one, runs a further query on the patient table. It hands
 * that cursor to MessageDao.fromCursor, which builds the members and closes it. Patients whose
 * groupId matches no group row appear in no list.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者分组 (id, name, default flag); the members are the patient rows with that groupId.
 */
final class SessionDao extends BaseDao<PatientGroup> {

	SessionDao(SQLiteDatabase db) {
		super(db);
	}

	public static String buildCreateTableSql() {
		return "CREATE TABLE patient_group(\n"
				+ "  id          INTEGER PRIMARY KEY ,\n"
				+ "  name        TEXT ,\n"
				+ "  isDefault   INTEGER \n" + ");";
	}

	@Override
	public ContentValues toContentValues(PatientGroup group) {
		// Only the three group columns are written; the member list is not stored here, because
		// membership lives in the patient rows.
		ContentValues values = new ContentValues(3);
		values.put("id", group.getId());
		values.put("name", group.getName());
		values.put("isDefault", group.getDefaultFlag());
		return values;
	}

	@Override
	public int update(PatientGroup group) {
		return database.update(getTableName(), toContentValues(group), "id = ?",
				new String[]{String.valueOf(group.getId())});
	}

	@Override
	public void insert(PatientGroup group) {
		database.insert(getTableName(), null, toContentValues(group));
	}

	public void deleteById(int id) {
		// Deleting a group leaves its patients' groupId unchanged; MessageDao.deleteContact is
		// what moves them.
		database.delete(getTableName(), "id = ?", new String[]{String.valueOf(id)});
	}

	/**
	 * Every group with its members, in id order.
	 */
	public List<PatientGroup> getAll() {
		List<PatientGroup> groups = new ArrayList<PatientGroup>();
		Cursor cursor = database.query(getTableName(), null, null, null, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				// Runs one query per group; with no order given, the members come in whatever
				// order SQLite returns.
				List<Patient> members = MessageDao.fromCursor(database.query("patient", null, "groupId = ?",
						new String[]{String.valueOf(id)}, null, null, null));
				groups.add(new PatientGroup(id, cursor.getString(cursor.getColumnIndex("name")),
						cursor.getInt(cursor.getColumnIndex("isDefault")), members));
			}
		} finally {
			cursor.close();
		}
		return groups;
	}

	@Override
	public String getTableName() {
		return "patient_group";
	}
}
