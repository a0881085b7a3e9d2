/*
 * Shared base for tables holding Moment rows, where subclasses provide only the table name. This
 * class supplies the column layout, the Moment-to-row mapping, and the paging and aggregate
 * queries. Insert, update and delete come from CrudDao. Every query method here closes its cursor
 * after reading.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

abstract class QuestionDao extends CrudDao<Moment> {

	QuestionDao(SQLiteDatabase database) {
		super(database);
	}

	@Override
	protected String getIdColumn() {
		return "";
	}

	/**
	 * Takes the table name as a parameter so several subclasses can share one column layout. Every
	 * INTEGER column defaults to 0.
	 */
	protected static String buildCreateTableSql(String tableName) {
		return String
				.format("CREATE TABLE %1$s(\n" + "  %2$s             INTEGER DEFAULT 0,\n"
						+ "  %3$s             INTEGER DEFAULT 0,\n"
						+ "  %4$s             TEXT,\n" + "  %5$s             TEXT,\n"
						+ "  %6$s             TEXT,\n" + "  %7$s             TEXT,\n"
						+ "  %8$s             INTEGER DEFAULT 0,\n"
						+ "  %9$s             INTEGER DEFAULT 0,\n"
						+ "  %10$s            INTEGER DEFAULT 0\n" + ")", tableName,
						"", "patient_id", "patient_name",
						"disease_name", "avatar", "content",
						"crate_time", "modify_time",
						"answer_count");
	}

	@Override
	public ContentValues toContentValues(Moment momment) {
		ContentValues row = new ContentValues(8);
		row.put("", momment.getId());
		row.put("patient_id", momment.getPatientId());
		row.put("patient_name", momment.getPatientName());
		row.put("disease_name", momment.getDiseaseName());
		row.put("avatar", momment.getHeadIconPath());
		row.put("content", momment.getContent());
		row.put("crate_time", momment.getCreateTime());
		row.put("modify_time", momment.getModifyTime());
		row.put("answer_count", momment.getCommentNumber());
		return row;
	}

	/**
	 * Reads columns in Moment constructor order and clamps a negative count to capacity 0. It
	 * leaves the cursor open, so callers such as queryPage must close it.
	 */
	List<Moment> fromCursor(Cursor cursor) {
		List<Moment> moments = new ArrayList<Moment>(cursor.getCount() < 0 ? 0
				: cursor.getCount());
		while (cursor.moveToNext()) {
			moments.add(new Moment(cursor.getInt(cursor.getColumnIndex("")),
					cursor.getInt(cursor.getColumnIndex("patient_id")), cursor
							.getString(cursor.getColumnIndex("patient_name")),
					cursor.getString(cursor.getColumnIndex("disease_name")), cursor
							.getString(cursor.getColumnIndex("avatar")),
					cursor.getString(cursor.getColumnIndex("content")), cursor
							.getLong(cursor.getColumnIndex("crate_time")), cursor
							.getLong(cursor.getColumnIndex("modify_time")),
					cursor.getInt(cursor.getColumnIndex("answer_count"))));
		}
		return moments;
	}

	/**
	 * 按 column 分页：newer 为 true 时取大于 base 的记录并升序，否则取小于 base 的记录并降序
	 */
	List<Moment> queryPage(boolean newer, long base, String column, int limit) {
		// Argument 6 supplies the operator. For newer=true, base 1000, column modify_time and
		// limit 10, the query selects modify_time > 1000 in ascending order with LIMIT 10. With
		// newer=false it uses < 1000 and DESC.
		String sql = String.format(
				"SELECT * FROM %1$s WHERE %2$s %6$s %3$d ORDER BY %2$s %4$s LIMIT %5$d;",
				getTableName(), column, base, newer ? "" : "DESC", limit, newer ? ">" : "<");
		LogUtil.debug("", sql);
		Cursor cursor = database.rawQuery(sql, null);
		List<Moment> result;

		if (cursor == null) {
			result = new ArrayList<Moment>(0);
		} else {
			result = fromCursor(cursor);
			cursor.close();
		}

		return result;
	}

	/**
	 * Returns 0 when the cursor is null or has no row.
	 */
	public int count2() {
		String sql = String.format("SELECT count(%1$s) FROM %2$s;", "",
				getTableName());
		LogUtil.debug("", sql);
		int size = 0;
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				size = cursor.getInt(0);
			}
			cursor.close();
		}
		return size;
	}

	/**
	 * Returns 0 when the cursor is null or has no row. Otherwise it returns the column's maximum
	 * read as a long.
	 */
	public long maxOf(String column) {
		long base = 0;
		String sql = String.format("SELECT max(%1$s) FROM %2$s;", column, getTableName());
		LogUtil.debug("", sql);
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				base = cursor.getLong(0);
			}
			cursor.close();
		}

		return base;
	}
}
