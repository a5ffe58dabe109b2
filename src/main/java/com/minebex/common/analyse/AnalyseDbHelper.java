/*
 * Holds the single SQLite helper for the analytics database, which stores an event table (type,
 * key-value text, time, sequence) and a history table of text items.
 */
package com.minebex.common.analyse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AnalyseDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "analyse_valsaro.db";
    private static SQLiteOpenHelper instance;

    private AnalyseDbHelper(Context context) {
        super(context, DB_NAME, null, 1);

    }

    /**
     * The first caller's Context is kept for the life of the process; contexts passed later are
     * ignored.
     */
    public synchronized static SQLiteOpenHelper getInstance(Context context) {

        if (null == instance) {
            instance = new AnalyseDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase dbw) {

        String sql = "CREATE TABLE "
                + ""
                + "'event' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "'EVENTTYPE' TEXT,"
                + "'KV' TEXT,"
                + "'TM' INTEGER,"
                + "'SEQ' INTEGER);";
        dbw.execSQL(sql);
        sql = "CREATE TABLE "
                + ""
                + "'history' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "'item' TEXT);";
        dbw.execSQL(sql);
    }

    /**
     * Any version change drops both tables and rebuilds them empty, so stored events and history
     * are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase dbw, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS 'event'";
        dbw.execSQL(sql);
        sql = "DROP TABLE IF EXISTS 'history'";
        dbw.execSQL(sql);
        onCreate(dbw);
    }

}
