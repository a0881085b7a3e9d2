/*
 * Keeps attributes and tags as key-value rows in one config table, where kind tells them apart and
 * (kind, k) is the primary key. Both save methods write through put, which replaces any row with
 * the same kind and key, and each runs in a transaction, so a failure part-way leaves the table as
 * it was. Tags are replaced as a whole set, while attributes are merged, so keys missing from a
 * later save keep their old values.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.Attribute;
import com.lanmelix.mobdoc.doc.bean.KeyValuePair;

import java.util.List;

/**
 * 系统参数 (attributes) and tags from app/get-init-param, one table, told apart by kind.
 */
final class ConfigDao {

	/**
	 * These numbers are stored in each row, so changing them would leave rows saved earlier under
	 * the old kind.
	 */
	private static final int KIND_ATTRIBUTE = 1;
	private static final int KIND_TAG = 2;

	private final SQLiteDatabase database;

	ConfigDao(SQLiteDatabase db) {
		this.database = db;
	}

	/**
	 * The composite key lets a tag and an attribute share the same key string.
	 */
	public static String buildCreateTableSql() {
		return "CREATE TABLE config(\n"
				+ "  kind        INTEGER ,\n"
				+ "  k           TEXT ,\n"
				+ "  v           TEXT ,\n"
				+ "  PRIMARY KEY (kind, k)\n" + ");";
	}

	/**
	 * Whether the attributes were received at least once.
	 */
	public boolean isSynced() {
		Cursor cursor = database.rawQuery("SELECT count(*) FROM config WHERE kind = ?",
				new String[]{String.valueOf(KIND_ATTRIBUTE)});
		try {
			// Only attribute rows count, so saved tags alone still report not synced.
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	public void saveTags(List<KeyValuePair> tags) {
		database.beginTransaction();
		try {
			// Old tags are deleted in the same transaction before the new ones are written, so the
			// stored set is exactly the list given; an empty list leaves no tags.
			database.delete("config", "kind = ?", new String[]{String.valueOf(KIND_TAG)});
			for (KeyValuePair tag : tags) {
				put(KIND_TAG, tag.getKey(), tag.getValue());
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void saveAttributes(List<Attribute> attributes) {
		database.beginTransaction();
		try {
			// Nothing is deleted first: attributes absent from this list keep their stored values.
			for (Attribute attribute : attributes) {
				put(KIND_ATTRIBUTE, attribute.getKey(), attribute.getValue());
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * The attribute's value, "" when it is not stored.
	 */
	public String getAttribute(String key) {
		Cursor cursor = database.query("config", new String[]{"v"}, "kind = ? AND k = ?",
				new String[]{String.valueOf(KIND_ATTRIBUTE), key}, null, null, null);
		try {
			// A stored null value also reads as "".
			return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	private void put(int kind, String key, String value) {
		ContentValues values = new ContentValues(3);
		values.put("kind", kind);
		values.put("k", key);
		values.put("v", value);
		// CONFLICT_REPLACE on (kind, k) overwrites an existing row, so when a list repeats a key
		// the last value written is kept.
		database.insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
