/*
 * Keeps the ids of deleted chat records in a single-column chat_del table. insert, update and
 * delete each turn an id into either a one-value row or a where clause. BaseDao.save tries update
 * before insert, so an id that is already present is only rewritten.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

@Deprecated
final class ChatDeleteDao extends BaseDao<Integer> {

	ChatDeleteDao(SQLiteDatabase db) {
		super(db);
	}

	public static String buildCreateTableSql() {
		return "CREATE TABLE chat_del(\n" + "  deletedId   INTEGER PRIMARY KEY"
				+ " \n" + ");";
	}

	public void insert(Integer deletedId) {
		ContentValues values = toContentValues(deletedId);
		database.insert("chat_del", null, values);
	}

	public void delete(Integer deletedId) {
		String where = String.format("", "deletedId", deletedId);
		database.delete("chat_del", where, null);
	}

	public int update(Integer deletedId) {
		ContentValues values = toContentValues(deletedId);
		String where = String.format("", "deletedId", deletedId);
		return database.update("chat_del", values, where, null);
	}

	public ContentValues toContentValues(Integer deletedId) {
		ContentValues values = new ContentValues(1);
		values.put("deletedId", deletedId);

		return values;
	}

	@Override
	public String getTableName() {
		return "chat_del";
	}

}
