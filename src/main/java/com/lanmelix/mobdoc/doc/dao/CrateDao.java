package com.lanmelix.mobdoc.doc.dao;

import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.Moment;

import java.util.List;

/**
 * 咨询 crates kept in sync with the server, paged by their modify time.
 */
final class CrateDao extends QuestionDao {

	CrateDao(SQLiteDatabase db) {
		super(db);
	}

	public static String buildCreateTableSql() {
		return buildCreateTableSql("crate");
	}

	/**
	 * newer: the crates after since in ascending order, else those before it in descending order.
	 */
	public List<Moment> getCratesSince(boolean newer, long since, String column, int limit) {
		return queryPage(newer, since, column, limit);
	}

	public long getMaxTime(String column) {
		return maxOf(column);
	}

	public int count() {
		return count2();
	}

	public void deleteCrate(int crateId) {
		deleteById(crateId);
	}

	@Override
	public String getTableName() {
		return "crate";
	}
}
