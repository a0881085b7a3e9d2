package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.RecordEntry;
import com.lanmelix.mobdoc.doc.bean.SwipeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表 (one row per patient or group chat: last message, its time, unread count) and the
 * working teams.
 */
final class ContactDao {

	private final SQLiteDatabase database;

	ContactDao(SQLiteDatabase db) {
		this.database = db;
	}

	/**
	 * The conversation table and the team table.
	 */
	public static String buildCreateTableSql() {
		return "CREATE TABLE conversation(\n"
				+ "  id          INTEGER ,\n"
				+ "  lastTime    INTEGER ,\n"
				+ "  createTime  INTEGER ,\n"
				+ "  content     TEXT ,\n"
				+ "  unread      INTEGER DEFAULT 0 ,\n"
				+ "  type        INTEGER DEFAULT 1 ,\n"
				+ "  chatType    INTEGER DEFAULT 1 ,\n"
				+ "  PRIMARY KEY (id, chatType)\n" + ");\n";
	}

	public static String buildTeamTableSql() {
		return "CREATE TABLE team(\n"
				+ "  id             INTEGER PRIMARY KEY ,\n"
				+ "  createdAt      INTEGER ,\n"
				+ "  updatedAt      INTEGER ,\n"
				+ "  label          TEXT ,\n"
				+ "  level          INTEGER ,\n"
				+ "  status         INTEGER ,\n"
				+ "  askServiceInd  INTEGER DEFAULT 1 \n" + ");";
	}

	/**
	 * Conversations, newest first (a chat with no message yet last); the name and avatar come from
	 * the patient (chat type 1) or the group (chat type 2). Each carries its unread count and the
	 * number of its messages that failed to go out.
	 */
	public List<SwipeItem> getConversations() {
		Cursor c = database.rawQuery("SELECT c.id, c.lastTime, c.createTime, c.content, c.unread, c.type, c.chatType,"
				+ " COALESCE(p.name, g.name, '') AS name, COALESCE(p.headIconPath, '') AS avatar,"
				+ " COALESCE(p.vip, 0) AS vip, COALESCE(p.askServiceInd, 1) AS askServiceInd,"
				+ " (SELECT count(*) FROM chat ch WHERE c.chatType = 1 AND ch.receiverId = c.id AND ch.status = ?) AS unsent,"
				+ " g.groupId FROM conversation c"
				+ " LEFT JOIN patient p ON c.chatType = 1 AND p.id = c.id"
				+ " LEFT JOIN group_info g ON c.chatType = 2 AND g.id = c.id"
				+ " ORDER BY c.lastTime DESC", new String[]{String.valueOf(MediaStatus.FAIL.getCode())});
		List<SwipeItem> list = new ArrayList<SwipeItem>();
		try {
			while (c.moveToNext()) {
				// a team's row carries its chat group id as the note, which opens its chat
				list.add(c.getInt(6) == 2 ? new SwipeItem(c.getInt(0), c.getString(12), c.getString(7), c.getLong(1),
						c.getLong(2), c.getString(3), c.getInt(4), c.getInt(10), c.getInt(11))
						: new SwipeItem(c.getInt(0), c.getString(7), c.getInt(9), c.getString(8),
						c.getLong(1), c.getLong(2), c.getString(3), c.getInt(4), c.getInt(11),
						c.getInt(10), c.getInt(6)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Puts the message at the head of its conversation of that chat type (type: 1 a patient, 2 a
	 * team); a received one counts as unread.
	 */
	public void addMessage(int senderId, long timestamp, long created, String content, int type, boolean received) {
		int chatType = type;
		String[] key = new String[]{String.valueOf(senderId), String.valueOf(chatType)};
		int unread = 0;
		boolean exists;
		Cursor c = database.query("conversation", new String[]{"unread"}, "id = ? AND chatType = ?", key,
				null, null, null);
		try {
			exists = c.moveToFirst();
			if (exists) {
				unread = c.getInt(0);
			}
		} finally {
			c.close();
		}
		ContentValues values = new ContentValues();
		values.put("lastTime", timestamp);
		values.put("createTime", created);
		values.put("content", content);
		values.put("type", type);
		values.put("unread", received ? unread + 1 : unread);
		if (exists) {
			database.update("conversation", values, "id = ? AND chatType = ?", key);
		} else {
			values.put("id", senderId);
			values.put("chatType", chatType);
			database.insert("conversation", null, values);
		}
	}

	public void addMessageTyped(int senderId, long timestamp, long created, String content, int type) {
		addMessage(senderId, timestamp, created, content, type, false);
	}

	/**
	 * Removes the conversation from the list; its messages stay.
	 */
	public void deleteMessages(int contactId) {
		database.delete("conversation", "id = ?", new String[]{String.valueOf(contactId)});
	}

	/**
	 * Removes the conversation and the messages exchanged with that contact.
	 */
	public void deleteByConversation(int contactId) {
		String[] id = new String[]{String.valueOf(contactId)};
		database.delete("conversation", "id = ?", id);
		database.delete("chat", "uid = ? OR receiverId = ?", new String[]{id[0], id[0]});
	}

	/**
	 * Whether a conversation changed after the given time.
	 */
	public boolean hasRecord(long time) {
		Cursor c = database.rawQuery("SELECT count(*) FROM conversation WHERE lastTime > ?",
				new String[]{String.valueOf(time)});
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	public void clearTeams() {
		database.delete("team", null, null);
	}

	public void saveTeams(List<RecordEntry> teams) {
		if (teams == null) {
			return;
		}
		database.beginTransaction();
		try {
			for (RecordEntry team : teams) {
				ContentValues values = new ContentValues();
				values.put("id", team.getId());
				values.put("createdAt", team.getCreatedAt());
				values.put("updatedAt", team.getUpdatedAt());
				values.put("label", team.getLabel());
				values.put("level", team.getLevel());
				values.put("status", team.getStatus());
				database.insertWithOnConflict("team", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				// the chat (status: its chat type) is listed, with no message yet, until a message comes
				ContentValues chat = new ContentValues();
				chat.put("id", team.getId());
				chat.put("type", team.getStatus());
				chat.put("chatType", team.getStatus());
				database.insertWithOnConflict("conversation", null, chat, SQLiteDatabase.CONFLICT_IGNORE);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Whether the conversation list holds this chat (id) of this chat type (1 单聊, 2 群聊).
	 */
	public boolean hasMember(int chatId, int chatType) {
		Cursor c = database.rawQuery("SELECT count(*) FROM conversation WHERE id = ? AND chatType = ?",
				new String[]{String.valueOf(chatId), String.valueOf(chatType)});
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	/**
	 * The ids of the conversations of a chat type.
	 */
	public List<Integer> getMemberIds(int chatType) {
		Cursor c = database.rawQuery("SELECT id FROM conversation WHERE chatType = ? ORDER BY lastTime DESC",
				new String[]{String.valueOf(chatType)});
		List<Integer> ids = new ArrayList<Integer>();
		try {
			while (c.moveToNext()) {
				ids.add(c.getInt(0));
			}
		} finally {
			c.close();
		}
		return ids;
	}

	/**
	 * How many conversations the list holds.
	 */
	public int countGroups() {
		Cursor c = database.rawQuery("SELECT count(*) FROM conversation", null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}
}
