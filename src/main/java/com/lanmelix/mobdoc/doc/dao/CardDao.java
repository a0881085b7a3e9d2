/*
 * Stores friend-request cards in the friendApply table, keyed by card id. toContentValues maps a
 * card to columns and stamps the current time as saveTime. Both update and insert go through it,
 * so any write refreshes that time. fromCursor reads rows back and closes the cursor, and getAll
 * sorts by saveTime, so the card written last comes first.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请 (friendApply): one card per patient, the newest first.
 */
final class CardDao extends BaseDao<Card> {

	CardDao(SQLiteDatabase db) {
		super(db);
	}

	public static String buildCreateTableSql() {
		return "CREATE TABLE friendApply(\n"
				+ "  id            INTEGER PRIMARY KEY ,\n"
				+ "  name          TEXT ,\n"
				+ "  avatar        TEXT ,\n"
				+ "  reason        TEXT ,\n"
				+ "  saveTime      INTEGER ,\n"
				+ "  disease_name  TEXT ,\n"
				+ "  disease_date  TEXT ,\n"
				+ "  disease_desc  TEXT \n" + ");";
	}

	@Override
	public ContentValues toContentValues(Card card) {
		ContentValues values = new ContentValues();
		values.put("id", card.getId());
		values.put("name", card.getName());
		values.put("avatar", card.getAvatarUrl());
		// The card's source is stored in the reason column and comes back as the fourth
		// constructor argument.
		values.put("reason", card.getSource());
		// saveTime is the time of the write, not a field of the card; it is not read back into the
		// Card.
		values.put("saveTime", System.currentTimeMillis());
		values.put("disease_name", card.getDiseaseName());
		values.put("disease_date", card.getDiseaseDate());
		values.put("disease_desc", card.getDiseaseDesc());
		return values;
	}

	@Override
	public int update(Card card) {
		// Rewrites every column, saveTime included, of the row with the card's id and returns the
		// number of rows changed, 0 when the id is not stored.
		return database.update(getTableName(), toContentValues(card), "id = ?", MessageDao.args(card.getId()));
	}

	@Override
	public void insert(Card card) {
		// Because id is the primary key, inserting an id already stored leaves the row as it was
		// and SQLiteDatabase.insert returns -1; only update rewrites an existing card.
		database.insert(getTableName(), null, toContentValues(card));
	}

	public Card getById(int id) {
		List<Card> cards = fromCursor(database.query(getTableName(), null, "id = ?", MessageDao.args(id),
				null, null, null));
		// Returns null when no card has the id.
		return cards.isEmpty() ? null : cards.get(0);
	}

	public List<Card> getAll() {
		return fromCursor(database.query(getTableName(), null, null, null, null, null, "saveTime DESC"));
	}

	public void deleteById(int id) {
		database.delete(getTableName(), "id = ?", MessageDao.args(id));
	}

	/**
	 * Closes the cursor it is given, so each caller passes a fresh query result and must not use
	 * the cursor afterwards.
	 */
	private static List<Card> fromCursor(Cursor c) {
		List<Card> list = new ArrayList<Card>();
		try {
			while (c.moveToNext()) {
				list.add(new Card(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")),
						c.getString(c.getColumnIndex("avatar")), c.getString(c.getColumnIndex("reason")),
						c.getString(c.getColumnIndex("disease_name")), c.getString(c.getColumnIndex("disease_date")),
						c.getString(c.getColumnIndex("disease_desc"))));
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	public String getTableName() {
		return "friendApply";
	}
}
