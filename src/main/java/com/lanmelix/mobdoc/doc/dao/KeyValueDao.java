package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 缓存的键值 (the cached answers of requests, by cache key, with their modify time).
 */
final class KeyValueDao {

	private final SQLiteDatabase database;

	KeyValueDao(SQLiteDatabase db) {
		this.database = db;
	}

	public static String buildCreateTableSql() {
		return "CREATE TABLE key_value(\n"
				+ "  k           TEXT PRIMARY KEY ,\n"
				+ "  v           TEXT ,\n"
				+ "  modifyTime  TEXT \n" + ");";
	}

	/**
	 * The value, "" when the key is not stored.
	 */
	public String getValue(String key) {
		String value = getRawValue(key);
		return value == null ? "" : value;
	}

	/**
	 * The stored value as it is, null when the key is not stored.
	 */
	public String getRawValue(String key) {
		Cursor cursor = database.query("key_value", new String[]{"v"}, "k = ?", new String[]{key}, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void putValue(String key, String value, String modifyTime) {
		ContentValues values = new ContentValues(3);
		values.put("k", key);
		values.put("v", value);
		values.put("modifyTime", modifyTime);
		database.insertWithOnConflict("key_value", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void removeValue(String key) {
		database.delete("key_value", "k = ?", new String[]{key});
	}
}
