/*
 * Keeps the chat groups in group_info, keyed by the integer id, with the chat group id stored as
 * text beside it. Rows are written whole through toContentValues or one column at a time through
 * updateName and updateFlag. They are read back through fromCursor, which builds one GroupInfo per
 * row and closes the cursor.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊 (working-team chat groups): id, name, chat group id and the notify switch.
 */
final class GroupDao extends BaseDao<GroupInfo> {

	GroupDao(SQLiteDatabase db) {
		super(db);
	}

	public static String buildCreateTableSql() {
		return "CREATE TABLE group_info(\n"
				+ "  id             INTEGER PRIMARY KEY ,\n"
				+ "  name           TEXT ,\n"
				+ "  groupId        TEXT ,\n"
				+ "  notifyEnabled  INTEGER ,\n"
				+ "  flag           INTEGER DEFAULT 0 \n" + ");";
	}

	@Override
	public ContentValues toContentValues(GroupInfo group) {
		// flag is not among the four values, so insert leaves it at its default 0 and update keeps
		// whatever updateFlag stored.
		ContentValues values = new ContentValues(4);
		values.put("id", group.getId());
		values.put("name", group.getName());
		values.put("groupId", group.getGroupId());
		values.put("notifyEnabled", group.getNotifyEnabled());
		return values;
	}

	@Override
	public int update(GroupInfo group) {
		return database.update(getTableName(), toContentValues(group), "id = ?",
				new String[]{String.valueOf(group.getId())});
	}

	@Override
	public void insert(GroupInfo group) {
		database.insert(getTableName(), null, toContentValues(group));
	}

	public void updateName(int id, String name) {
		ContentValues values = new ContentValues(1);
		values.put("name", name);
		database.update(getTableName(), values, "id = ?", new String[]{String.valueOf(id)});
	}

	public void updateFlag(int id, int flag) {
		ContentValues values = new ContentValues(1);
		values.put("flag", flag);
		database.update(getTableName(), values, "id = ?", new String[]{String.valueOf(id)});
	}

	public List<GroupInfo> getAll() {
		return fromCursor(database.query(getTableName(), null, null, null, null, null, "id"));
	}

	/**
	 * The group whose chat group id is the given number, null when none.
	 */
	public GroupInfo getById(String groupId) {
		// The query matches either column, so the same text can find a row by its chat group id or
		// by its numeric id, and with the limit of 1 only the first match is used. Example: "12"
		// finds a row whose groupId is "12" as well as a row whose id is 12.
		List<GroupInfo> list = fromCursor(database.query(getTableName(), null, "groupId = ? OR id = ?",
				new String[]{groupId, groupId}, null, null, null, "1"));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Goes through the text lookup, so an int id can also match a row whose groupId text is the
	 * same digits.
	 */
	public GroupInfo getById(int id) {
		return getById(String.valueOf(id));
	}

	public void deleteById(int id) {
		database.delete(getTableName(), "id = ?", new String[]{String.valueOf(id)});
	}

	private static List<GroupInfo> fromCursor(Cursor cursor) {
		List<GroupInfo> list = new ArrayList<GroupInfo>();
		try {
			while (cursor.moveToNext()) {
				list.add(new GroupInfo(cursor.getInt(cursor.getColumnIndex("id")),
						cursor.getString(cursor.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("groupId")),
						cursor.getInt(cursor.getColumnIndex("notifyEnabled"))));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	@Override
	public String getTableName() {
		return "group_info";
	}
}
