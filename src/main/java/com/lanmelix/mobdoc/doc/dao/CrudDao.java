/*
 * Implements BaseDao insert and update for entities exposing getId, so subclasses supply only the
 * table, the id column and the row mapping. update and deleteById target rows through a where
 * clause built from getIdColumn and the id.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelix.mobdoc.doc.bean.HasId;

abstract class CrudDao<T extends HasId> extends BaseDao<T> {

	public CrudDao(SQLiteDatabase db) {
		super(db);
	}

	protected abstract String getIdColumn();

	@Override
	public void insert(T t) {
		ContentValues values = toContentValues(t);
		database.insert(getTableName(), null, values);
	}

	@Override
	public int update(T t) {
		ContentValues values = toContentValues(t);
		String where = String.format("", getIdColumn(), t.getId());
		return database.update(getTableName(), values, where, null);
	}

	public void deleteById(int id) {
		String where = String.format("", getIdColumn(), id);
		database.delete(getTableName(), where, null);
	}
}
