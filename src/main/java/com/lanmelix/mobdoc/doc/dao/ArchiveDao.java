package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.Moment;

import java.util.List;

/**
 * 咨询 crates saved one by one (from push), with a handled status, listed by creation time.
 */
final class ArchiveDao extends QuestionDao {

	ArchiveDao(SQLiteDatabase db) {
		super(db);
	}

	public static String buildCreateTableSql() {
		String sql = buildCreateTableSql("crate_archive");
		return sql.substring(0, sql.lastIndexOf(')')) + ",\n  status           INTEGER DEFAULT 0\n)";
	}

	/**
	 * A page of crates by column, ascending when asc, else descending.
	 */
	public List<Moment> getCrates(boolean asc, String column, int limit, int offset) {
		Cursor cursor = database.query(getTableName(), null, null, null, null, null,
				column + (asc ? " ASC" : " DESC"), offset + "," + limit);
		try {
			return fromCursor(cursor);
		} finally {
			cursor.close();
		}
	}

	/**
	 * How many stored crates are the same one (same patient, same creation time).
	 */
	public int countCrate(Moment crate) {
		Cursor cursor = database.rawQuery("SELECT count(*) FROM crate_archive WHERE patient_id = ? AND crate_time = ?",
				new String[]{String.valueOf(crate.getPatientId()), String.valueOf(crate.getCreateTime())});
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public void insertCrate(Moment crate) {
		insert(crate);
	}

	public void updateStatus(int id, int status) {
		ContentValues values = new ContentValues(1);
		values.put("status", status);
		database.update(getTableName(), values, getIdColumn() + " = ?", new String[]{String.valueOf(id)});
	}

	@Override
	public String getTableName() {
		return "crate_archive";
	}
}
