/*
 * Stores the messages of pharmacy consults in the reply table, filed under the consult id kept in
 * flag. PlanItem3 fields carry the chat columns: userId and subjectId are sender and receiver,
 * kind is msgId, and start and end time are local and server time. Source is the content type,
 * title and remark are content and extra, count is status, and priority is flag. Reads go through
 * fromCursor, which rebuilds the bean with the same mapping and closes the cursor.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.PlanItem3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 咨询回复 (messages of a pharmacy consult): the same columns as chat, plus flag, the consult id
 * the message belongs to.
 */
final class ReplyDao extends BaseDao<PlanItem3> {

	ReplyDao(SQLiteDatabase db) {
		super(db);
	}

	public static String buildCreateTableSql() {
		return "CREATE TABLE reply(\n"
				+ "  id_                  INTEGER PRIMARY KEY ,\n"
				+ "  uid                  INTEGER ,\n"
				+ "  receiverId           INTEGER ,\n"
				+ "  locTime              INTEGER ,\n"
				+ "  msgId                INTEGER ,\n"
				+ "  serverTime           INTEGER ,\n"
				+ "  contentType          TEXT ,\n"
				+ "  content              TEXT ,\n"
				+ "  extra                TEXT ,\n"
				+ "  status               INTEGER ,\n"
				+ "  flag                 INTEGER \n" + ");";
	}

	@Override
	public ContentValues toContentValues(PlanItem3 item) {
		// id_ is not written, so SQLite assigns it as the row id on insert.
		ContentValues values = new ContentValues();
		values.put("uid", item.getUserId());
		values.put("receiverId", item.getSubjectId());
		values.put("msgId", item.getKind());
		values.put("locTime", item.getStartTime());
		values.put("serverTime", item.getEndTime());
		values.put("contentType", item.getSource().toString());
		values.put("content", item.getTitle());
		values.put("extra", item.getRemark());
		values.put("status", item.getCount());
		values.put("flag", item.getPriority());
		return values;
	}

	@Override
	public int update(PlanItem3 item) {
		// Sender, receiver and local time together pick out the message. Every row matching all
		// three is rewritten, and 0 is returned when none matches.
		return database.update(getTableName(), toContentValues(item), "uid = ? AND receiverId = ? AND locTime = ?",
				new String[]{String.valueOf(item.getUserId()), String.valueOf(item.getSubjectId()),
						String.valueOf(item.getStartTime())});
	}

	@Override
	public void insert(PlanItem3 item) {
		database.insert(getTableName(), null, toContentValues(item));
	}

	public PlanItem3 getReply(int uid, long locTime) {
		List<PlanItem3> list = fromCursor(database.query(getTableName(), null, "uid = ? AND locTime = ?",
				new String[]{String.valueOf(uid), String.valueOf(locTime)}, null, null, null, "1"));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The last messages between me and the patient in one consult, oldest first.
	 */
	public List<PlanItem3> getPaged(int me, int patientId, int consultId, int limit) {
		// The pair is matched in both directions, so the page holds messages sent either way.
		List<PlanItem3> list = fromCursor(database.query(getTableName(), null,
				"((uid = ? AND receiverId = ?) OR (uid = ? AND receiverId = ?)) AND flag = ?",
				new String[]{String.valueOf(patientId), String.valueOf(me), String.valueOf(me),
						String.valueOf(patientId), String.valueOf(consultId)},
				null, null, "locTime DESC", String.valueOf(limit)));
		// The query takes the newest rows first, so the limit keeps the latest ones, and reversing
		// puts them oldest first. Example: messages at times 1 to 5 with limit 2 come back as 5, 4
		// and leave as 4, 5.
		Collections.reverse(list);
		return list;
	}

	/**
	 * The page before the given time, newest first.
	 */
	public List<PlanItem3> getPagedSince(int me, int patientId, int limit, long time, int consultId) {
		// locTime < time is strict, so passing the time of the oldest message already held skips
		// that message; the rows are not reversed here.
		return fromCursor(database.query(getTableName(), null,
				"((uid = ? AND receiverId = ?) OR (uid = ? AND receiverId = ?)) AND flag = ? AND locTime < ?",
				new String[]{String.valueOf(patientId), String.valueOf(me), String.valueOf(me),
						String.valueOf(patientId), String.valueOf(consultId), String.valueOf(time)},
				null, null, "locTime DESC", String.valueOf(limit)));
	}

	/**
	 * Who sent the first stored message of the consult, -1 when none is stored.
	 */
	public int getFlag(int consultId) {
		// Ascending locTime with a limit of 1 picks the earliest message of the consult.
		Cursor cursor = database.query(getTableName(), new String[]{"uid"}, "flag = ?",
				new String[]{String.valueOf(consultId)}, null, null, "locTime", "1");
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Messages of the patient to me in the consult.
	 */
	public int count(int patientId, int me, int consultId) {
		// Only one direction is counted: rows sent by the patient to me, not my replies.
		Cursor cursor = database.rawQuery("SELECT count(*) FROM reply WHERE uid = ? AND receiverId = ? AND flag = ?",
				new String[]{String.valueOf(patientId), String.valueOf(me), String.valueOf(consultId)});
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private static List<PlanItem3> fromCursor(Cursor c) {
		List<PlanItem3> list = new ArrayList<PlanItem3>();
		try {
			while (c.moveToNext()) {
				MessageType type;
				try {
					// A stored type name that is null or not a MessageType constant makes valueOf
					// throw. That row is then kept as UNKNOWN instead of failing the whole list.
					type = MessageType.valueOf(c.getString(c.getColumnIndex("contentType")));
				} catch (RuntimeException e) {
					type = MessageType.UNKNOWN;
				}
				list.add(new PlanItem3(c.getInt(c.getColumnIndex("uid")), c.getInt(c.getColumnIndex("receiverId")),
						c.getInt(c.getColumnIndex("msgId")), c.getLong(c.getColumnIndex("locTime")),
						c.getLong(c.getColumnIndex("serverTime")), type, c.getString(c.getColumnIndex("content")),
						c.getString(c.getColumnIndex("extra")), c.getInt(c.getColumnIndex("status")),
						c.getInt(c.getColumnIndex("flag"))));
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	public String getTableName() {
		return "reply";
	}
}
