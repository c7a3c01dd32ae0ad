/*
 * Shared base for the JSON-backed DAOs: each table keeps an object as Gson JSON in a data column,
 * and subclasses choose the extra columns to copy out through objectToContentValues. Writes turn
 * objects into ContentValues with that hook, then insert or update; reads run a query and decode
 * each row's data back into the requested class. Each call fetches the writable database from the
 * engine's helper, and errors are printed and swallowed, so callers get 0, null or an empty list.
 * The synchronized methods lock the DAO instance, so calls on one singleton never overlap.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao {
    /**
     * Fills values for one object; subclasses put the JSON into data and copy any column they
     * filter on.
     */
    protected abstract void objectToContentValues(Object object, ContentValues values);

    /** Creates the table on a fresh database (DatabaseHelper.onCreate). */
    public abstract void onCreate(SQLiteDatabase db);

    /** Brings the table to the current version (DatabaseHelper.onUpgrade). */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected void createTable(SQLiteDatabase database, String tableName,
            String tableSchema) {
        String sql = null;
        sql = "CREATE TABLE " + tableName + " " + tableSchema;
        database.execSQL(sql);
    }

    protected void dropTable(SQLiteDatabase database, String tableName) {
        String sql = null;
        sql = "DROP TABLE IF EXISTS " + tableName;
        database.execSQL(sql);
    }

    /**
     * Returns null if opening the database throws; the methods here then hit a
     * NullPointerException inside their own try blocks and fall back to 0, null or an empty list.
     */
    public SQLiteDatabase getDB(){
        SQLiteDatabase db = null;
        try {
            db = BTEngine.singleton().getDatabaseHelper().getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }
    
    /**
     * Walks every row, skipping rows whose data is null or whose JSON fails to parse, so the
     * result can be shorter than the cursor. A null or empty cursor gives an empty list.
     */
    protected <T> ArrayList<T> covertListResult(Cursor cursor, Class<T> classT) {
        ArrayList<T> list = new ArrayList<T>();
        Gson gson = GsonUtil.createGson();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String stream = cursor.getString(cursor.getColumnIndex("data"));
                if (stream != null) {
                    try {
                        T object = gson.fromJson(stream, classT);
                        list.add(object);
                        afterDataFromCursor(cursor, object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Reads only the first row. Unlike the list version, a parse error is not caught here; it
     * reaches query's catch, which returns null.
     */
    protected <T> T covertResult(Cursor cursor, Class<T> classT) {
        T obj = null;
        Gson gson = GsonUtil.createGson();
        if (cursor != null && cursor.moveToFirst()) {
            String stream = cursor.getString(cursor.getColumnIndex("data"));
            if (stream != null) {
                obj = gson.fromJson(stream, classT);
                afterDataFromCursor(cursor, obj);
            }
        }
        return obj;
    }

    /**
     * Returns 1 only when SQLite gives a row id above 0, and only then calls afterInsertObj with
     * that id. A null object or a failure returns 0.
     */
    protected synchronized int insertObj(String tableName, Object object) {
        int ret = 0;
        if (object != null) {
            ContentValues values = new ContentValues();
            objectToContentValues(object, values);
            SQLiteDatabase db = getDB();
            try {
                long rowId = db.insert(tableName, null, values);
                if (rowId > 0) {
                    afterInsertObj(object, rowId);
                    ret = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Converts every object before the transaction starts, then inserts them all inside it. A -1
     * from insert returns 0 without setTransactionSuccessful, so endTransaction in finally rolls
     * back rows already added. An exception leaves count at the number inserted before it, also
     * uncommitted. A null list returns 0.
     */
    protected synchronized <T> int insertList(String tableName, List<T> list) {
        int count = 0;
        if (list != null) {
            long start = System.currentTimeMillis();
            int totalSize = list.size();
            ContentValues[] valuesArray = new ContentValues[totalSize];
            for (int loop = 0; loop < totalSize; loop++) {
                ContentValues values = new ContentValues();
                objectToContentValues(list.get(loop), values);
                valuesArray[loop] = values;
            }
            SQLiteDatabase db = getDB();
            try {
                db.beginTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                return count;
            }

            try {
                for (ContentValues values : valuesArray) {
                    if (db.insert(tableName, null, values) >= 0) {
                        count++;
                    } else {
                        return 0;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            long totalTime = System.currentTimeMillis()-start;
        }
        return count;
    }

    /**
     * Returns 1 when at least one row was deleted, not the row count, and 0 for no match or an
     * error.
     */
    protected synchronized int delete(String tableName, String whereClause, String[] whereArgs) {
        int ret = 0;
        SQLiteDatabase db = getDB();
        try {
            if (db.delete(tableName, whereClause, whereArgs) > 0) {
                ret = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * A null where clause removes every row of the table.
     */
    protected synchronized void deleteAll(String tableName) {
        SQLiteDatabase db = getDB();
        try {
            db.delete(tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from an empty list so a failed query still returns a non-null list; the cursor is
     * closed in finally in every case.
     */
    protected synchronized <T> ArrayList<T> queryList(String tableName, String whereClause, 
            String[] selectionArgs, String orderBy, String limit, Class<T> classT) {
        ArrayList<T> list = new ArrayList<T>();
        SQLiteDatabase db = getDB();
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, null, whereClause, selectionArgs, null, null, orderBy, limit);
            list = covertListResult(cursor, classT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Like queryList without a limit, but returns only the first row's object, or null.
     */
    protected synchronized <T> T query(String tableName, String whereClause,
            String[] selectionArgs, String orderBy, Class<T> classT) {
        T obj = null;
        SQLiteDatabase db = getDB();
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, null, whereClause, selectionArgs, null, null, orderBy);
            obj = covertResult(cursor, classT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return obj;
    }

    /**
     * Returns the number of rows SQLite changed, or 0 for a null object or an error; every column
     * the hook puts, data included, is overwritten.
     */
    protected synchronized int update(String tableName, String whereClause, 
            String[] selectionArgs, Object object) {
        int ret = 0;
        if (object != null) {
            ContentValues values = new ContentValues();
            objectToContentValues(object, values);
            SQLiteDatabase db = getDB();
            try {
                ret = db.update(tableName, values, whereClause, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    
    /**
     * Hooks that do nothing here; subclasses may override them to act on a new row id or read
     * extra columns while decoding.
     */
    protected void afterInsertObj(Object object, long rowId) {}
    
    protected void afterDataFromCursor(Cursor cursor, Object object) {}
    
}
