/*
 * Keeps a record of cached files with their size and the time each was recorded, so the oldest
 * entry can be found and removed. insert stamps each row with the current time in milliseconds.
 * getOldestItem returns the row with the smallest date as a map, and delete takes that map back
 * and removes the row by its id entry. Rows are built directly as ContentValues rather than from
 * objects. Databases from version 9 on keep the table across upgrades.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.HashMap;

public class FileCacheDao extends BaseDao {
    public final static String TABLE_NAME = "TbFileCache";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, " +
            "fileSize INTEGER, date INTEGER, filePath TEXT )";
    private static FileCacheDao instance = null;

    public static FileCacheDao Instance() {
        if (instance == null) {
            instance = new FileCacheDao();
        }
        return instance;
    }

    private FileCacheDao() {

    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions 9 and above are treated as current. For example, oldVersion 3 drops and
        // recreates the table, while oldVersion 12 keeps it.
        if (oldVersion >= 9) oldVersion = 36;
        if (oldVersion != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * Left empty because insert builds this table's rows itself.
     */
    protected void objectToContentValues(Object object, ContentValues cv) {
    }

    /**
     * Returns id, fileSize, filePath and date of one row, or an empty map on failure. The cursor is
     * moved onto the first row of a date ASC sort, so the row with the oldest date is read.
     */
    public HashMap<String, Object> getOldestItem() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        SQLiteDatabase db = getDB();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null, "date ASC");
            // On an empty table moveToFirst fails and the first getInt throws; the catch then
            // returns the map with nothing put.
            cursor.moveToFirst();
            map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
            map.put("fileSize", cursor.getLong(cursor.getColumnIndex("fileSize")));
            map.put("filePath", cursor.getString(cursor.getColumnIndex("filePath")));
            map.put("date", cursor.getLong(cursor.getColumnIndex("date")));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    public void insert(String filePath, long fileSize) {
        ContentValues cv = new ContentValues();
        cv.put("filePath", filePath);
        cv.put("fileSize", fileSize);
        // The insertion time in milliseconds, which getOldestItem sorts on to find the oldest
        // entry.
        cv.put("date", new Date().getTime());
        SQLiteDatabase db = getDB();
        try {
            db.insert(TABLE_NAME, null,
                    cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(HashMap<String, Object> map) {
        SQLiteDatabase db = getDB();
        try {
            // Expects a map from getOldestItem. With an empty map the selection becomes "id =
            // null", which matches no row.
            db.delete(TABLE_NAME, "id = " + map.get("id"), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
