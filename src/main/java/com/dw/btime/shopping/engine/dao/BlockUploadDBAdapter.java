/*
 * Holds one process-wide BlockUploadDbHelper and the writable database it opens, reached through a
 * lazily created singleton. Instance(context) must run first: it builds the adapter and opens the
 * database, while Instance() only returns what already exists, which is null before then.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import unnamed.BlockUploadDbHelper;

public class BlockUploadDBAdapter {
    private static BlockUploadDBAdapter instance;
    private Context context;
    private static BlockUploadDbHelper dbHelper;
    /**
     * Helper and database are static, so destroy() on any adapter closes them for all. The
     * singleton itself stays, and getDatabase returns null until create() runs again.
     */
    private static SQLiteDatabase database;

    public static BlockUploadDBAdapter Instance() {
        return instance;
    }

    public static BlockUploadDBAdapter Instance(Context context) {
        if (instance == null) {
            instance = new BlockUploadDBAdapter(context);
            instance.create();
        }
        return instance;

    }

    public BlockUploadDBAdapter(Context context) {
        this.context = context;
    }

    /**
     * If opening fails, the exception is printed and database keeps its previous value, which is
     * null on first use.
     */
    public void create() {
        dbHelper = new BlockUploadDbHelper(this.context);
        try {
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        if (database != null) {
            database.close();
            database = null;
        }
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    SQLiteDatabase getDatabase(){
        return database;
    }
}
