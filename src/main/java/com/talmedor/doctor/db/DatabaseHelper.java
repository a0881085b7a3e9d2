/*
 * Process-wide SQLite helper with one table that holds conversation ids and the time each was last
 * saved. getInstance creates the helper lazily and save writes through it. close drops the
 * instance, so the next getInstance call opens a fresh helper.
 */
package com.talmedor.doctor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.talmedor.doctor.bean.UserIdBean;

/**
 * 问诊模块的本地库：记下收到过消息的会话对象 id。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "zhjk.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_USER_ID = "user_id";

    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            // The Context comes from AppManager.initImageLoader().
            instance = new DatabaseHelper(AppManager.initImageLoader());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so each conversation has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER_ID + " (id TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存（或刷新）一个 id 及其时间
     */
    public synchronized void save(UserIdBean bean) {
        // A null bean or null id returns without touching the database.
        if (bean == null || bean.getId() == null) {
            return;
        }
        ContentValues values = new ContentValues(2);
        values.put("id", bean.getId());
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE turns a repeat save into a time refresh. For example, saving id g1
        // twice leaves one row that holds the later time.
        getWritableDatabase().insertWithOnConflict(TABLE_USER_ID, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the instance keeps getInstance from returning this closed helper.
        instance = null;
    }
}
