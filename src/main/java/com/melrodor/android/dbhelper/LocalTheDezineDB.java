/*
 * Stores rows of a call count and a time in one SQLite table and reads them back. Each method
 * opens its connection through SQLiteOpenHelper and keeps it in the sql field, which CloseDB later
 * closes. getCallClickedCount returns the count from the last row, and getCallClickedCountMinusTEN
 * returns the time from the last row holding a given count. The table can also be emptied or
 * counted.
 */
package com.melrodor.android.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocalTheDezineDB extends SQLiteOpenHelper {

    private static final String DB_DBNAME = "vision360.db";
    private static final int DB_VERSION = 1;

    private static final String DB_TABLE_BUSINESS_DIRECTORY = "business_directory";

    private static final String BUSINESS_DIRECTORY_callcount = "business_directory_callcount";
    private static final String BUSINESS_DIRECTORY_time = "business_directory_time";

    private Context con;
    private LocalTheDezineDB mLocalTheDezineDB;
    private SQLiteDatabase sql;

    public LocalTheDezineDB(Context context) {
        super(context, DB_DBNAME, null, DB_VERSION);
        con = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The readers rely on the column order id, count, time: they fetch with SELECT * and read
        // columns 1 and 2 by index.
        db.execSQL("create table " + DB_TABLE_BUSINESS_DIRECTORY + "(business_directory_id INTEGER PRIMARY KEY AUTOINCREMENT," + BUSINESS_DIRECTORY_callcount + " integer," + BUSINESS_DIRECTORY_time + " long)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, which discards all stored
        // rows.
        db.execSQL("drop table if exists " + DB_TABLE_BUSINESS_DIRECTORY);
        onCreate(db);
    }

    public void OpenDB() {
        mLocalTheDezineDB = new LocalTheDezineDB(con);
    }

    public void CloseDB() {
        sql.close();
    }

    /**
     * Failures are logged and swallowed, so a failed insert leaves no row and gives the caller no
     * signal.
     */
    public void insertDataBusineddSirectory(int count, long unix_time_count) {
        try {
            sql = getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(BUSINESS_DIRECTORY_callcount, count);
            cv.put(BUSINESS_DIRECTORY_time, unix_time_count);
            sql.insert(DB_TABLE_BUSINESS_DIRECTORY, null, cv);
        } catch (Exception mExpection) {
            Log.e("asdcsc", mExpection.getMessage());
        }
    }

    public int getCallClickedCount() {
        int CallClickCount = 0;
        Cursor c = null;
        sql = getReadableDatabase();

        try {
            c = sql.rawQuery("SELECT * FROM " + DB_TABLE_BUSINESS_DIRECTORY, null);
            // An empty table or any query error gives 0. Otherwise the result is the count from
            // the last row the cursor returns.
            if (c.getCount() > 0) {
                c.moveToLast();
                CallClickCount = c.getInt(1);
            }

        } catch (Exception ex) {
            CallClickCount = 0;
        } finally {
            if (c != null) c.close();
        }
        return CallClickCount;
    }

    public long getCallClickedCountMinusTEN(int StrCallCount) {
        long UnixTimeCount = 0;
        Cursor c = null;
        sql = getReadableDatabase();
        try {
            // This matches rows whose count equals the argument and returns the time from the last
            // match. It returns 0 when nothing matches or the query fails.
            String query = "SELECT * FROM " + DB_TABLE_BUSINESS_DIRECTORY + " WHERE " + BUSINESS_DIRECTORY_callcount + " = " + "'" + StrCallCount + "'";
            c = sql.rawQuery(query, null);
            if (c.getCount() > 0) {
                c.moveToLast();
                UnixTimeCount = c.getLong(2);
            }

        } catch (Exception ex) {
            UnixTimeCount = 0;
        } finally {
            if (c != null) c.close();
        }
        return UnixTimeCount;
    }

    public void DeleteBusinessCallCount() {
        try {
            sql = getReadableDatabase();
            // A null where-clause deletes every row. The AUTOINCREMENT sequence is not reset, so
            // new ids keep rising after the delete.
            sql.delete(DB_TABLE_BUSINESS_DIRECTORY, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getTotalRowCount() {
        sql = getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + DB_TABLE_BUSINESS_DIRECTORY;
        // Every row is fetched just to read the cursor's count. The cursor closes in finally,
        // after the count has been taken.
        Cursor cursor = sql.rawQuery(selectQuery, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

}
