/*
 * Opens the app's local SQLite database under a fixed file name, and leaves schema creation to the
 * greenDAO DaoMaster helper.
 */
package com.dorrizo.fenvavex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.fenvavex.db.dao.DaoMaster;

/**
 * 本地数据库（城市表等）的打开帮助类：固定库名，建表交给greenDAO的DaoMaster
 */
public class SqliteOpenHelper extends DaoMaster.OpenHelper {

    public static final String DB_NAME = "fenvavex.db";

    public SqliteOpenHelper(Context context, CursorFactory factory) {
        super(context, DB_NAME, factory);
    }

    /**
     * Any version change discards the data: all greenDAO tables are dropped, with missing ones
     * skipped, and then recreated empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
