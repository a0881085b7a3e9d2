/*
 * Stores ScheduleItem records as rows of the chat table. toContentValues maps item getters to
 * columns, and fromCursor maps the columns back in constructor order. BaseDao.save upserts through
 * update, which is keyed by buildKeyWhere. Queries are built with String.format from numeric
 * arguments, run through rawQuery and turned into lists by fromCursor, which closes the cursor.
 * Status changes and deletes run raw SQL through execSQL.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChatDao extends BaseDao<ScheduleItem> {

	protected ChatDao(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * id_ is an INTEGER PRIMARY KEY, which SQLite treats as the rowid. toContentValues never sets
	 * it, so SQLite assigns it on insert.
	 */
	public static String buildCreateTableSql() {
		return "CREATE TABLE chat(\n"
				+ "  id_                  INTEGER PRIMARY KEY ,\n"
				+ "  uid                  INTEGER ,\n"
				+ "  receiverId           INTEGER ,\n"
				+ "  locTime              INTEGER ,\n"
				+ "  msgId                INTEGER ,\n"
				+ "  serverTime           INTEGER ,\n"
				+ "  contentType          TEXT ,\n"
				+ "  content              TEXT ,\n"
				+ "  extra                TEXT ,\n"
				+ "  status               TEXT \n" + ");";
	}

	public void insert(ScheduleItem msgItem) {
		ContentValues values = toContentValues(msgItem);
		database.insert("chat", null, values);
	}

	/**
	 * Returns how many rows matched buildKeyWhere. BaseDao.save falls back to insert when this is
	 * 0.
	 */
	public int update(ScheduleItem msgItem) {
		ContentValues values = toContentValues(msgItem);
		return database.update("chat", values, buildKeyWhere(msgItem), null);
	}

	/**
	 * The mapping is not by name: getKind goes to msgId, getSubjectId to receiverId, getEndTime to
	 * serverTime, getTitle to content, getRemark to extra and getCount to status.
	 * getSource().toString() is stored so that fromCursor can read it back with
	 * MessageType.valueOf.
	 */
	public ContentValues toContentValues(ScheduleItem item) {
		ContentValues values = new ContentValues();
		values.put("uid", item.getUserId());
		values.put("msgId", item.getKind());
		values.put("receiverId", item.getSubjectId());
		values.put("", item.getStartTime());
		values.put("serverTime", item.getEndTime());
		values.put("contentType", item.getSource().toString());
		values.put("content", item.getTitle());
		values.put("extra", item.getRemark());
		values.put("status", item.getCount());

		return values;
	}

	@Override
	public String getTableName() {
		return "chat";
	}

	/**
	 * A null or empty cursor yields an empty list. The cursor is closed on every path, so callers
	 * must not reuse it.
	 */
	private List<ScheduleItem> fromCursor(Cursor cursor) {
		List<ScheduleItem> list;
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<ScheduleItem>(cursor.getCount());
		} else {
			list = new ArrayList<ScheduleItem>(0);
			if (cursor != null)
				cursor.close();
			return list;
		}

		while (cursor.moveToNext()) {
			int uid = cursor.getInt(cursor.getColumnIndex("uid"));
			int receiverId = cursor.getInt(cursor.getColumnIndex("receiverId"));
			int msgId = cursor.getInt(cursor.getColumnIndex("msgId"));
			long locTime = cursor.getLong(cursor.getColumnIndex(""));
			long serverTime = cursor.getLong(cursor.getColumnIndex("serverTime"));
			String contentTypeString = cursor.getString(cursor.getColumnIndex("contentType"));
			MessageType contentType;
			// valueOf throws for a null or unrecognised stored name. The row is then kept as
			// MessageType.UNKNOWN rather than aborting the whole read.
			try {
				contentType = MessageType.valueOf(contentTypeString);
			} catch (RuntimeException e) {
				LogUtil.error(String.format("", e.getLocalizedMessage()));
				contentType = MessageType.UNKNOWN;
			}
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String extra = cursor.getString(cursor.getColumnIndex("extra"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));

			list.add(new ScheduleItem(uid, receiverId, msgId, locTime, serverTime, contentType,
					content, extra, status));
		}
		cursor.close();
		return list;

	}

	/**
	 * Values are formatted straight into the clause. For example, uid 5 and subject 7 produce a
	 * clause beginning " uid = 5 AND receiverId = 7 AND".
	 */
	public static String buildKeyWhere(ScheduleItem msgItem) {

		return String.format(" %1$s = %2$d AND %3$s = %4$d AND %5$s = %6$d ", "uid",
				msgItem.getUserId(), "receiverId", msgItem.getSubjectId(), "",
				msgItem.getStartTime());
	}

	public List<ScheduleItem> queryConversation(int uid, int receiverId, int limit) {
		// Matches both directions of the pair. DESC with LIMIT picks the newest rows, and the
		// reverse below returns them oldest first. With 50 stored messages and limit 20, you get
		// the latest 20 in chronological order.
		final String _sql = String.format(
				"SELECT * FROM chat WHERE (uid = %1$d AND receiverId = %2$d) || (uid = %2$d AND receiverId = %1$d)"
						+ " ORDER BY locTime DESC LIMIT %3$d;", uid, receiverId, limit);
		LogUtil.debug("", _sql);
		List<ScheduleItem> messages = fromCursor(database.rawQuery(_sql, null));
		Collections.reverse(messages);
		LogUtil.debug("", String.format("", messages.size()));
		return messages;
	}

	/**
	 * 查询双方会话中 locTime 早于 bps 的消息，按 locTime 倒序
	 *
	 * @param rid 收信者ID
	 * @param limit 每页数量
	 * @param bps 本地时间基线
	 */
	public List<ScheduleItem> queryBefore(int uid, int rid, int limit, long bps) {
		// Unlike queryConversation, the result is not reversed, so it stays newest first. Passing
		// the last returned item's locTime as the next bps continues further back.
		final String _sql = String
				.format("SELECT * FROM chat WHERE ((uid = %1$d AND receiverId = %2$d) || (uid = %2$d AND receiverId = %1$d)) " +
						"AND locTime < %3$d ORDER BY locTime DESC LIMIT %4$d;",
						uid, rid, bps, limit);
		LogUtil.debug("", _sql);
		List<ScheduleItem> messages = fromCursor(database.rawQuery(_sql, null));
		LogUtil.debug("", String.format("", messages.size()));
		return messages;
	}

	/**
	 * Returns null when no row has this uid and locTime. LIMIT 1 keeps only one row when several
	 * match.
	 */
	public ScheduleItem findOne(int uid, long locTime) {
		final String _sql = String.format(
				"SELECT * FROM chat WHERE uid = %1$d and locTime = %2$d LIMIT 1;", uid, locTime);
		LogUtil.debug("", _sql);
		List<ScheduleItem> messages = fromCursor(database.rawQuery(_sql, null));
		LogUtil.debug("", String.format("", messages.size()));
		return messages.isEmpty() ? null : messages.get(0);
	}

	/**
	 * serverTime goes in through the ? bind argument and is stored in extra. The status code and
	 * the key values are formatted into the SQL text.
	 */
	public void markSent(int uid, long locTime, String serverTime) {
		final String _sql = String.format(
				"UPDATE chat SET status = %1$d, extra = ? WHERE uid = %2$d AND locTime = %3$d;",
				MediaStatus.SUCCESS.getCode(), uid, locTime);
		LogUtil.debug("", _sql);
		database.execSQL(_sql, new Object[] { String.valueOf(serverTime) });
	}

	/**
	 * Moves every row in SENDING state to FAIL, whatever its uid or receiver.
	 */
	public void markFailedSending() {
		final String _sql = String.format("UPDATE chat SET status = %1$d WHERE status = %2$d;",
				MediaStatus.FAIL.getCode(), MediaStatus.SENDING.getCode());
		LogUtil.debug("", _sql);
		database.execSQL(_sql);
	}

	public void deleteMessage(int uid, int rId, long locTime) {
		final String _sql = String.format("DELETE FROM chat " +
				"WHERE uid = %1$d AND receiverId = %2$d AND locTime = %3$d;",
				uid, rId, locTime);
		LogUtil.debug("", _sql);
		database.execSQL(_sql);
	}

	/**
	 * count(locTime) counts only rows whose locTime is not null. The method returns 0 when the
	 * cursor is null or empty.
	 */
	public int countByMsgId(int msgId) {
		String _sql = String.format(
				"SELECT count(locTime) FROM chat WHERE msgId = %d;", msgId);
		LogUtil.debug("", _sql);
		Cursor cursor = database.rawQuery(_sql, null);
		int size = 0;

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			size = cursor.getInt(0);

			LogUtil.debug("", String.format("getMsgCountById : %d", size));
			cursor.close();
		}

		return size;
	}

	/**
	 * Messages exchanged with the contact, in both directions.
	 */
	public int count(int contactId) {
		// Uses bind arguments and counts a row when the contact appears as either uid or
		// receiverId. moveToFirst guards the read, giving 0 when no row comes back.
		Cursor cursor = database.rawQuery("SELECT count(*) FROM chat WHERE uid = ? OR receiverId = ?",
				new String[] { String.valueOf(contactId), String.valueOf(contactId) });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
