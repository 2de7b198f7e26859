/*
 * Wraps one SQLite table of transaction rows in generic insert, query, update and delete helpers.
 * Each helper takes a table name and an index into tables. open() must be called first: it builds
 * the helper and stores the writable database in sqLiteDb, which the query and write methods use.
 * Column names come from tables[tableIndex]: element 0 is the row-id column, and elements 1 onward
 * map in order onto the values in data arrays.
 */
package com.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBase {

    public static final int Int_transaction = 0;

    /**
     * Row 0 matches Int_transaction and lists the columns in the same order as TABLE_1_CREATE; the
     * helpers depend on that order.
     */
    public static String tables[][] = new String[][]{
            {"sr_no", "t_id", "coins", "type", "app_install_type"}
    };

    public static final String table_transaction = "tbl_transaction";

    private static final String DATABASE_NAME = "tellalin_sdk";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_1_CREATE =
            "create table tbl_transaction (sr_no integer primary key autoincrement,"
                    + "t_id text,coins text,type text,app_install_type text);";


    private DatabaseHelper dbHelper;
    private SQLiteDatabase sqLiteDb;
    private Context context = null;

    public DataBase(Context context) {
        this.context = context;
    }

    public void clean() {
    }

    /**
     * Only index 0 has a case, and it deletes every row in tbl_transaction; any other value does
     * nothing.
     */
    public void cleanTable(int table) {
        switch (table) {
            case Int_transaction:
                sqLiteDb.delete(table_transaction, null, null);
                break;
        }
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * data[i] goes to column i+1, which skips sr_no so that SQLite assigns it. For example,
     * {"a","5","x","y"} sets t_id=a, coins=5, type=x and app_install_type=y. A shorter array
     * leaves the remaining columns null, and more than four values throws
     * ArrayIndexOutOfBoundsException. Returns the new row id, or -1 if the insert fails.
     */
    public synchronized long createAlert(String table, int tableIndex, String[] data) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < data.length; i++)
            values.put(tables[tableIndex][i + 1], data[i]);
        return sqLiteDb.insert(table, null, values);
    }

    /**
     * Builds a where clause such as "sr_no=7"; returns true when at least one row was removed.
     */
    public boolean deleteAlert(String table, int tableIndex, long rowId) {
        return sqLiteDb.delete(table, tables[tableIndex][0] + "=" + rowId,
                null) > 0;
    }

    public synchronized boolean deleteAlert(String table, int tableIndex, String where) {
        // The where text is passed through unchanged with no bound arguments; a null where deletes
        // every row.
        return sqLiteDb.delete(table, where, null) > 0;
    }

    public synchronized Cursor fetchAlert(String table, int tableIndex, long rowId)
            throws SQLException {
        // The cursor covers every column in tables[tableIndex]; the caller owns it and must close
        // it.
        return sqLiteDb.query(table, tables[tableIndex], tables[tableIndex][0] + "=" + rowId,
                null, null, null, null);

    }

    public synchronized Cursor fetchAlert(String table, int tableIndex, String where)
            throws SQLException {

        Cursor cursor = sqLiteDb.query(table, tables[tableIndex], where,
                null, null, null, null);
        return cursor;

    }

    /**
     * Any exception from the query is caught, so the method returns null instead of throwing, and
     * callers must check for null.
     */
    public synchronized Cursor fetchAllAlerts(String table, int tableIndex) {
        Cursor cursor = null;
        try {
            cursor = sqLiteDb.query(table, tables[tableIndex], null,
                    null, null, null, null);
        } catch (Exception e) {
        }
        return cursor;
    }

    public synchronized Cursor fetchAllAlerts(String table, int tableIndex, String orderBy) {
        Cursor cursor = null;
        try {
            // orderBy is a raw ORDER BY clause without the keyword, for example "sr_no DESC".
            cursor = sqLiteDb.query(table, tables[tableIndex], null,
                    null, null, null, orderBy);
        } catch (Exception e) {
        }
        return cursor;
    }

    public synchronized DataBase open() throws SQLException {
        Logger.e("clearData", "1-2 " + context);
        dbHelper = new DatabaseHelper(context);
        Logger.e("clearData", "1-3" + dbHelper);
        // On first use, getWritableDatabase creates the database file and runs
        // DatabaseHelper.onCreate before returning.
        sqLiteDb = dbHelper.getWritableDatabase();
        Logger.e("clearData", "1-4" + sqLiteDb);
        return this;
    }

    public boolean updateAlert(String table, int tableIndex, long rowId,
                               ContentValues data) {
        return sqLiteDb.update(table, data, tables[tableIndex][0] + "="
                + rowId, null) > 0;
    }

    /**
     * Uses the same column mapping as createAlert, so data[0] updates t_id; only the row whose
     * sr_no equals rowId is changed.
     */
    public boolean updateAlert(String table, int tableIndex, long rowId,
                               String[] data) {
        ContentValues alert = new ContentValues();
        for (int i = 0; i < data.length; i++)
            alert.put(tables[tableIndex][i + 1], data[i]);
        return sqLiteDb.update(table, alert, tables[tableIndex][0] + "="
                + rowId, null) > 0;
    }

    public boolean updateAlert_one_column(String table, int tableIndex, String where, String data, int position) {
        ContentValues alert = new ContentValues();
        // position indexes the column row directly, with no offset, so 1 is t_id and 0 would
        // target sr_no.
        alert.put(tables[tableIndex][position], data);
        return sqLiteDb.update(table, alert, where, null) > 0;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_1_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(TABLE_1_CREATE);
        }
    }
}
