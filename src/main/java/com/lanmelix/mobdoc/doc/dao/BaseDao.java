/*
 * Generic SQLite data-access base. Subclasses supply row mapping, insert, update and the table
 * name, and this class builds upserts and batch writes on top of them. Each batch method returns
 * without touching the database for a null or empty list. Otherwise it wraps its loop in one
 * transaction, so an exception before setTransactionSuccessful rolls back the whole list.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class BaseDao<T> {

	protected SQLiteDatabase database;

	protected BaseDao(SQLiteDatabase db) {
		this.database = db;
	}

	public abstract ContentValues toContentValues(T t);

	public abstract int update(T t);

	public abstract void insert(T t);

	/**
	 * Depends on update returning the number of affected rows. A result of 0 means no row matched
	 * the key, so the item is inserted instead.
	 */
	public void save(T t) {
		if (update(t) < 1) {
			insert(t);
		}
	}

	public void saveAll(List<T> list) {
		if (list == null || list.size() < 1) {
			return;
		}
		database.beginTransaction();
		try {
			for (T t : list) {
				save(t);
			}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void insertAll(List<T> list) {
		if (list == null || list.size() < 1) {
			return;
		}
		try {
			database.beginTransaction();
			for (T t : list) {
				insert(t);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void updateAll(List<T> list) {
		if (list == null || list.size() < 1) {
			return;
		}
		try {
			database.beginTransaction();
			for (T t : list) {
				update(t);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void clear() {
		database.delete(getTableName(), null, null);
	}

	public abstract String getTableName();
}
