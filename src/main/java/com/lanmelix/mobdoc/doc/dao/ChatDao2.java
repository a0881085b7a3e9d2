/*
 * Stores group chat messages in group_chat by mapping ExtendedItem's general-purpose fields onto
 * chat columns: user id to uid, subject id to groupId, kind to status, start and end time to local
 * and server time, source to contentType, title to content, remark to extra, count to priority and
 * title2 to sender name. Writes go through toContentValues, and reads go through fromCursor, which
 * maps the columns back and closes the cursor. A message is found by its sender and local time,
 * with the group added in update and delete, never by id_. clearRecords turns messages still
 * marked as sending into failed ones.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.ExtendedItem;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群聊消息 (group_chat): one row per message of a working-team group, with the sender's name.
 */
final class ChatDao2 extends BaseDao<ExtendedItem> {

	ChatDao2(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * id_ is an INTEGER PRIMARY KEY that toContentValues never sets, so SQLite assigns it on each
	 * insert.
	 */
	public static String buildCreateTableSql() {
		return "CREATE TABLE group_chat(\n"
				+ "  id_                  INTEGER PRIMARY KEY ,\n"
				+ "  uid                  INTEGER ,\n"
				+ "  groupId              INTEGER ,\n"
				+ "  status               INTEGER ,\n"
				+ "  locTime              INTEGER ,\n"
				+ "  serverTime           INTEGER ,\n"
				+ "  contentType          TEXT ,\n"
				+ "  content              TEXT ,\n"
				+ "  extra                TEXT ,\n"
				+ "  subtitle             TEXT ,\n"
				+ "  remark2              TEXT ,\n"
				+ "  priority             INTEGER ,\n"
				+ "  fromUserName         TEXT \n" + ");";
	}

	@Override
	public ContentValues toContentValues(ExtendedItem item) {
		ContentValues values = new ContentValues();
		values.put("uid", item.getUserId());
		values.put("groupId", item.getSubjectId());
		values.put("status", item.getKind());
		values.put("locTime", item.getStartTime());
		values.put("serverTime", item.getEndTime());
		// The message type is stored by its enum name, and fromCursor parses that name back with
		// valueOf.
		values.put("contentType", item.getSource().toString());
		values.put("content", item.getTitle());
		values.put("extra", item.getRemark());
		values.put("subtitle", item.getSubtitle());
		values.put("remark2", item.getRemark2());
		values.put("priority", item.getCount());
		values.put("fromUserName", item.getTitle2());
		return values;
	}

	@Override
	public int update(ExtendedItem item) {
		// Matches on sender, group and local time, so every row with those three values is
		// rewritten; the return is the number of rows changed, 0 when none match.
		return database.update(getTableName(), toContentValues(item), "uid = ? AND groupId = ? AND locTime = ?",
				new String[]{String.valueOf(item.getUserId()), String.valueOf(item.getSubjectId()),
						String.valueOf(item.getStartTime())});
	}

	@Override
	public void insert(ExtendedItem item) {
		database.insert(getTableName(), null, toContentValues(item));
	}

	/**
	 * The last messages of the group, oldest first.
	 */
	public List<ExtendedItem> getRecords(int groupId, int limit) {
		// The query takes the newest limit rows by locTime, then reverse puts them oldest first;
		// for example, with limit 20 and 50 messages stored, it returns the 31st to 50th oldest in
		// ascending order.
		List<ExtendedItem> list = fromCursor(database.query(getTableName(), null, "groupId = ?",
				MessageDao.args(groupId), null, null, "locTime DESC", String.valueOf(limit)));
		Collections.reverse(list);
		return list;
	}

	/**
	 * The messages of the group before the given time, newest first.
	 */
	public List<ExtendedItem> getRecordsSince(int groupId, int limit, long time) {
		// The comparison is strictly before time, so passing the oldest shown message's locTime
		// pages back without repeating that message.
		return fromCursor(database.query(getTableName(), null, "groupId = ? AND locTime < ?",
				new String[]{String.valueOf(groupId), String.valueOf(time)}, null, null, "locTime DESC",
				String.valueOf(limit)));
	}

	public ExtendedItem getRecord(int uid, long locTime) {
		// The group is not part of this filter, and only the first matching row is read.
		List<ExtendedItem> list = fromCursor(database.query(getTableName(), null, "uid = ? AND locTime = ?",
				new String[]{String.valueOf(uid), String.valueOf(locTime)}, null, null, null, "1"));
		// Returns null when no message matches.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The message sent at locTime reached the server: it is marked sent and keeps the answer.
	 */
	public void updateRecordText(int uid, long locTime, String result) {
		ContentValues values = new ContentValues(2);
		// Only status and extra change; the content column keeps the text that was sent.
		values.put("status", MediaStatus.SUCCESS.getCode());
		values.put("extra", result);
		database.update(getTableName(), values, "uid = ? AND locTime = ?",
				new String[]{String.valueOf(uid), String.valueOf(locTime)});
	}

	/**
	 * Deletes the sender's message of the group sent at the local time (a long-press delete in the
	 * chat).
	 */
	public void updateRecordTime(int groupId, int uid, long time) {
		// The group, sender and local time must all match, so one sender's other messages in the
		// same group are left.
		database.delete(getTableName(), "groupId = ? AND uid = ? AND locTime = ?",
				new String[]{String.valueOf(groupId), String.valueOf(uid), String.valueOf(time)});
	}

	public void deleteRecords(int groupId) {
		// Removes every stored message of the group, from any sender.
		database.delete(getTableName(), "groupId = ?", MessageDao.args(groupId));
	}

	/**
	 * Messages left in sending (the app stopped meanwhile) count as failed.
	 */
	public void clearRecords() {
		ContentValues values = new ContentValues(1);
		values.put("status", MediaStatus.FAIL.getCode());
		// Only rows still in SENDING change; messages that were sent or that already failed keep
		// their status.
		database.update(getTableName(), values, "status = ?",
				new String[]{String.valueOf(MediaStatus.SENDING.getCode())});
	}

	private static List<ExtendedItem> fromCursor(Cursor c) {
		List<ExtendedItem> list = new ArrayList<ExtendedItem>();
		try {
			while (c.moveToNext()) {
				MessageType type;
				try {
					// A null or unknown stored name makes valueOf throw a RuntimeException
					// (NullPointerException or IllegalArgumentException), so the row is read as
					// UNKNOWN and the rest of the list still loads.
					type = MessageType.valueOf(c.getString(c.getColumnIndex("contentType")));
				} catch (RuntimeException e) {
					type = MessageType.UNKNOWN;
				}
				// The arguments follow ExtendedItem's constructor order, where the sender name
				// comes third, not the order toContentValues writes.
				list.add(new ExtendedItem(c.getInt(c.getColumnIndex("uid")), c.getInt(c.getColumnIndex("groupId")),
						c.getString(c.getColumnIndex("fromUserName")), c.getInt(c.getColumnIndex("status")),
						c.getLong(c.getColumnIndex("locTime")), c.getLong(c.getColumnIndex("serverTime")), type,
						c.getString(c.getColumnIndex("content")), c.getString(c.getColumnIndex("extra")),
						c.getString(c.getColumnIndex("subtitle")), c.getString(c.getColumnIndex("remark2")),
						c.getInt(c.getColumnIndex("priority"))));
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	public String getTableName() {
		return "group_chat";
	}
}
