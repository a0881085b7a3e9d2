/*
 * Maps Patient beans onto the patient table, the local contact list, and gives single-column reads
 * and writes by patient id. Whole rows go through toContentValues and fromCursor, whose column
 * lists must match the CREATE TABLE text. Single fields go through the private updateColumn and
 * getColumn helpers, where a missing row reads as null, which the public getters turn into -1 or
 * "". The class also reaches other tables: deleteContact reads patient_group to find the default
 * group, deleteContactAndMessages clears the chat table in the same transaction, and SessionDao
 * reuses fromCursor to load group members.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.Patient;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者 (contacts): the server's patient fields plus the local state. DbHelper's contact accessors
 * (getContactFlag, getContactAlias, updateContactFields, ...) read and write the patient columns
 * their callers mean: disease, remark, group, ask service, detail diagnosis, book number.
 */
final class MessageDao extends BaseDao<Patient> {

	MessageDao(SQLiteDatabase db) {
		super(db);
	}

	public static String buildCreateTableSql() {
		return "CREATE TABLE patient(\n"
				+ "  id                  INTEGER PRIMARY KEY ,\n"
				+ "  name                TEXT ,\n"
				+ "  relation            INTEGER ,\n"
				+ "  vip                 INTEGER ,\n"
				+ "  gender              INTEGER ,\n"
				+ "  headIconPath        TEXT ,\n"
				+ "  remark              TEXT ,\n"
				+ "  groupId             INTEGER ,\n"
				+ "  groupName           TEXT ,\n"
				+ "  diseaseId           INTEGER ,\n"
				+ "  diseaseName         TEXT ,\n"
				+ "  diseaseTerm         TEXT ,\n"
				+ "  age                 INTEGER ,\n"
				+ "  location            TEXT ,\n"
				+ "  mobile              TEXT ,\n"
				+ "  allergicHistory     TEXT ,\n"
				+ "  diseaseHistory      TEXT ,\n"
				+ "  etag                TEXT ,\n"
				+ "  state               INTEGER DEFAULT 0 ,\n"
				+ "  birthdate           TEXT DEFAULT NULL ,\n"
				+ "  relationMobile      TEXT DEFAULT NULL ,\n"
				+ "  relationName        TEXT DEFAULT NULL ,\n"
				+ "  province            TEXT DEFAULT NULL ,\n"
				+ "  city                TEXT DEFAULT NULL ,\n"
				+ "  askServiceInd       INTEGER DEFAULT 1 ,\n"
				+ "  feature             INTEGER DEFAULT 1 ,\n"
				+ "  addPatientInd       INTEGER DEFAULT 1 ,\n"
				+ "  detailDiagnose      TEXT DEFAULT NULL ,\n"
				+ "  ptn_number          TEXT DEFAULT NULL ,\n"
				+ "  registerStatus      INTEGER DEFAULT 0 ,\n"
				+ "  relationShipStatus  INTEGER DEFAULT 0 ,\n"
				+ "  disease_desc        TEXT DEFAULT NULL ,\n"
				+ "  disease_date        INTEGER DEFAULT 0 \n" + ");";
	}

	@Override
	public ContentValues toContentValues(Patient p) {
		// Every column except state is written, so a new row gets state 0 from the table default
		// and an update never changes a stored state.
		ContentValues values = new ContentValues();
		values.put("id", p.getId());
		values.put("name", p.getName());
		values.put("relation", p.getRelation());
		values.put("vip", p.getVip());
		values.put("gender", p.getGender());
		values.put("headIconPath", p.getHeadIconPath());
		values.put("remark", p.getRemark());
		values.put("groupId", p.getGroupId());
		values.put("groupName", p.getGroupName());
		values.put("diseaseId", p.getDiseaseId());
		values.put("diseaseName", p.getDiseaseName());
		values.put("diseaseTerm", p.getDiseaseTerm());
		values.put("age", p.getAge());
		values.put("location", p.getLocation());
		values.put("mobile", p.getMobile());
		values.put("allergicHistory", p.getAllergicHistory());
		values.put("diseaseHistory", p.getDiseaseHistory());
		values.put("etag", p.getEtag());
		values.put("birthdate", p.getBirthdate());
		values.put("relationMobile", p.getRelationMobile());
		values.put("relationName", p.getRelationName());
		values.put("province", p.getProvince());
		values.put("city", p.getCity());
		values.put("askServiceInd", p.getAskServiceInd());
		values.put("feature", p.getFeature());
		values.put("addPatientInd", p.getAddPatientInd());
		values.put("detailDiagnose", p.getDetailDiagnose());
		values.put("ptn_number", p.getPatientBookNumber());
		values.put("registerStatus", p.getRegisterStatus());
		values.put("relationShipStatus", p.getRelationshipStatus());
		values.put("disease_desc", p.getDiseaseDesc());
		values.put("disease_date", p.getDiseaseDate());
		return values;
	}

	static List<Patient> fromCursor(Cursor c) {
		// The list is sized to the row count up front, and the cursor is closed here, so callers
		// pass a fresh cursor and must not use it afterwards.
		List<Patient> list = new ArrayList<Patient>(c.getCount());
		try {
			while (c.moveToNext()) {
				list.add(new Patient(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")),
						c.getInt(c.getColumnIndex("relation")), c.getInt(c.getColumnIndex("vip")),
						c.getInt(c.getColumnIndex("gender")), c.getString(c.getColumnIndex("headIconPath")),
						c.getString(c.getColumnIndex("remark")), c.getInt(c.getColumnIndex("groupId")),
						c.getString(c.getColumnIndex("groupName")), c.getInt(c.getColumnIndex("diseaseId")),
						c.getString(c.getColumnIndex("diseaseName")), c.getString(c.getColumnIndex("diseaseTerm")),
						c.getInt(c.getColumnIndex("age")), c.getString(c.getColumnIndex("birthdate")),
						c.getString(c.getColumnIndex("location")), c.getString(c.getColumnIndex("mobile")),
						c.getString(c.getColumnIndex("allergicHistory")), c.getString(c.getColumnIndex("diseaseHistory")),
						c.getString(c.getColumnIndex("relationName")), c.getString(c.getColumnIndex("relationMobile")),
						c.getString(c.getColumnIndex("province")), c.getString(c.getColumnIndex("city")),
						c.getInt(c.getColumnIndex("askServiceInd")), c.getInt(c.getColumnIndex("feature")),
						c.getInt(c.getColumnIndex("addPatientInd")), c.getString(c.getColumnIndex("detailDiagnose")),
						c.getString(c.getColumnIndex("ptn_number")), c.getInt(c.getColumnIndex("registerStatus")),
						c.getInt(c.getColumnIndex("relationShipStatus")), c.getString(c.getColumnIndex("disease_desc")),
						c.getLong(c.getColumnIndex("disease_date")), c.getString(c.getColumnIndex("etag"))));
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	public int update(Patient p) {
		// Returns the number of rows changed, 0 when the id is not stored; nothing is inserted in
		// that case.
		return database.update(getTableName(), toContentValues(p), "id = ?", args(p.getId()));
	}

	@Override
	public void insert(Patient p) {
		// With an id already stored, SQLiteDatabase.insert reports -1 rather than throwing, and
		// the result is dropped, so the stored row stays as it was.
		database.insert(getTableName(), null, toContentValues(p));
	}

	public List<Patient> getAll() {
		return fromCursor(database.query(getTableName(), null, null, null, null, null, "id"));
	}

	public List<Patient> getByGroup(int groupId) {
		// Ordered by patient id like getAll; a group with no patients gives an empty list.
		return fromCursor(database.query(getTableName(), null, "groupId = ?", args(groupId), null, null, "id"));
	}

	public Patient getById(int id) {
		// The id is the primary key, so at most one row comes back; no row gives null.
		List<Patient> list = fromCursor(database.query(getTableName(), null, "id = ?", args(id), null, null, null));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The patients of a deleted group (DbHelper.deleteContact, from GroupDeleteRequest) move to the
	 * default group, as the server moves them.
	 */
	public void deleteContact(int groupId) {
		// The two scalar subqueries take the id and name of the default group from patient_group.
		// If no row there has isDefault = 1, they yield NULL and both columns of the moved
		// patients become NULL. Example: deleting group 7 while group 1 is the default sets
		// groupId 1 and group 1's name on every patient that had groupId 7.
		database.execSQL("UPDATE patient SET groupId = (SELECT id FROM patient_group WHERE isDefault = 1), groupName = "
				+ "(SELECT name FROM patient_group WHERE isDefault = 1) WHERE groupId = ?", args(groupId));
	}

	/**
	 * The patient and the chat messages exchanged with it.
	 */
	public void deleteContactAndMessages(int id) {
		// The patient row and its messages are deleted together: if either delete throws,
		// setTransactionSuccessful is skipped and endTransaction rolls both back.
		database.beginTransaction();
		try {
			database.delete(getTableName(), "id = ?", args(id));
			// Matches the messages the patient sent (uid) and received (receiverId), both bound to
			// the same id.
			database.delete("chat", "uid = ? OR receiverId = ?", new String[]{String.valueOf(id), String.valueOf(id)});
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public int count() {
		// count(*) with no GROUP BY yields exactly one row, so the 0 fallback only covers an empty
		// cursor.
		Cursor cursor = database.rawQuery("SELECT count(*) FROM patient", null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 详细诊断 (DbHelper.updateDetailDiagnose, from DetailDiagnoseRequest).
	 */
	public void updateDetailDiagnose(int id, String detailDiagnose) {
		updateColumn(id, "detailDiagnose", detailDiagnose);
	}

	/**
	 * 备注 (DbHelper.updateContactAlias, from PatientRemarkRequest).
	 */
	public void updateAlias(int id, String remark) {
		updateColumn(id, "remark", remark);
	}

	/**
	 * 病历号 (DbHelper.updateContactTitle, from UpdatePatientBookNumberRequest).
	 */
	public void updateTitle(int id, String patientBookNumber) {
		updateColumn(id, "ptn_number", patientBookNumber);
	}

	/**
	 * 咨询服务开关 (DbHelper.updateContactFlag, from AskServiceRequest).
	 */
	public void updateFlag(int id, int askServiceInd) {
		// askServiceInd is written as an integer here rather than through updateColumn, which only
		// takes text.
		ContentValues values = new ContentValues(1);
		values.put("askServiceInd", askServiceInd);
		database.update(getTableName(), values, "id = ?", args(id));
	}

	/**
	 * 分组 (DbHelper.updateContactField, from PatientGroupRequest).
	 */
	public void updateField(int id, int groupId, String groupName) {
		ContentValues values = new ContentValues(2);
		values.put("groupId", groupId);
		values.put("groupName", groupName);
		database.update(getTableName(), values, "id = ?", args(id));
	}

	/**
	 * 诊断: 疾病及其分期 (DbHelper.updateContactFields, from PatientDiseaseUpdateRequest).
	 */
	public void updateFields(int id, int diseaseId, String diseaseName, String diseaseTerm) {
		ContentValues values = new ContentValues(3);
		values.put("diseaseId", diseaseId);
		values.put("diseaseName", diseaseName);
		values.put("diseaseTerm", diseaseTerm);
		database.update(getTableName(), values, "id = ?", args(id));
	}

	/**
	 * Whether the patient is stored (ChatReceiver asks the server only for unknown senders).
	 */
	public boolean isFlagged(int id) {
		// id is the primary key and is never NULL in a stored row, so a non-null result means the
		// row exists.
		return getColumn(id, "id") != null;
	}

	/**
	 * The patient's disease id (DbHelper.getContactFlag); -1 when the patient is not stored.
	 */
	public int getFlag(int id) {
		String value = getColumn(id, "diseaseId");
		// A stored patient whose diseaseId is NULL also reads as null here, so it gives -1, the
		// same as a missing patient.
		return value == null ? -1 : Integer.parseInt(value);
	}

	/**
	 * -1 when the patient is not stored.
	 */
	public int getState(int id) {
		String value = getColumn(id, "state");
		// Rows inserted through this class read 0 here, the table default, because toContentValues
		// skips this column.
		return value == null ? -1 : Integer.parseInt(value);
	}

	/**
	 * The patient's disease term (DbHelper.getContactName, shown after the disease name).
	 */
	public String getName(int id) {
		return orEmpty(getColumn(id, "diseaseTerm"));
	}

	/**
	 * The name of a disease (DbHelper.getContactAlias is given a disease id), as stored with the
	 * patients that have it.
	 */
	public String getAlias(int diseaseId) {
		// Any patient with the disease will do, so the query stops at the first row; with no order
		// given, the name comes from whichever matching row SQLite returns first. No such patient,
		// or a NULL name, gives "".
		Cursor cursor = database.query(getTableName(), new String[]{"diseaseName"}, "diseaseId = ?", args(diseaseId),
				null, null, null, "1");
		try {
			return cursor.moveToFirst() ? orEmpty(cursor.getString(0)) : "";
		} finally {
			cursor.close();
		}
	}

	/**
	 * 备注 (DbHelper.getContactDesc, the old remark ModRemarkActivity shows).
	 */
	public String getDesc(int id) {
		return orEmpty(getColumn(id, "remark"));
	}

	/**
	 * The patient's name (DbHelper.getContactNote: schedule and notification titles).
	 */
	public String getNote(int id) {
		return orEmpty(getColumn(id, "name"));
	}

	/**
	 * 病历号 (DbHelper.getContactTitle).
	 */
	public String getTitle(int id) {
		return orEmpty(getColumn(id, "ptn_number"));
	}

	/**
	 * Shared by the text setters; an id that is not stored changes no row and raises nothing.
	 */
	private void updateColumn(int id, String column, String value) {
		ContentValues values = new ContentValues(1);
		values.put(column, value);
		database.update(getTableName(), values, "id = ?", args(id));
	}

	/**
	 * Reads one column of one patient as text through Cursor.getString, so integer columns come
	 * back as their decimal digits. null means there is no such row or the value is NULL.
	 */
	private String getColumn(int id, String column) {
		Cursor cursor = database.query(getTableName(), new String[]{column}, "id = ?", args(id), null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Formats an id as the single selection argument that the id = ? clauses need; int ids widen
	 * to long, and DrugPatientDao uses it too.
	 */
	static String[] args(long id) {
		return new String[]{String.valueOf(id)};
	}

	@Override
	public String getTableName() {
		return "patient";
	}
}
