/*
 * Records timestamps in a refresh_time table keyed by bid, a type code and an integer arg, one
 * stored time per key. Public methods fix the type code and pack their ids into arg through
 * combineArg or combineArgWithType, then call queryRefreshTime or replaceRefreshTime. Those two
 * work on the database directly through getDB rather than through objectToContentValues. A query
 * and a replace line up only when both pack arg the same way, so a time written with
 * combineArgWithType is read back by the overload that uses it too.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RefreshTimeDao extends BaseDao {

    public static final String TABLE_NAME = "refresh_time";

    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, " +
            "bid INTEGER, type INTEGER, arg INTEGER, time LONG)";

    private static RefreshTimeDao instance;

    public static RefreshTimeDao Instance() {
        if (instance == null) {
            instance = new RefreshTimeDao();
        }
        return instance;
    }

    private RefreshTimeDao() {

    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int oldVer = oldVersion;
        // versions from 10 on keep the table; older ones are rebuilt
        if (oldVer >= 10) {
            oldVer = 36;
        }
        // newVersion is never read: oldVersion 9 stays 9, differs from 36, and the table is
        // dropped and recreated, while oldVersion 12 becomes 36 and the stored times are kept.
        if (oldVer != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues out) {

    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    /**
     * Packs two ids into one int: (3, 5) gives 305, (3, 0) gives 3, and (0, 0) gives 0.
     */
    private int combineArg(int arg1, int arg2) {
        if (arg1 == 0 && arg2 == 0) {
            return 0;
        } else if (arg2 == 0) {
            return arg1;
        } else {
            return arg1 * 100 + arg2;
        }
    }

    /**
     * For example, combineArg(3, 5) is 305, so type 2 yields 305002, while type 7 leaves 305
     * unchanged.
     */
    private int combineArgWithType(int arg1, int arg2, int type) {
        int arg = combineArg(arg1, arg2);
        if (type == 7) {
            return arg;
        } else {
            return arg * 1000 + type;
        }
    }

    private ContentValues buildContentValues(long bid, int type, int arg, long time) {
        ContentValues values = new ContentValues();
        values.put("bid", bid);
        values.put("type", type);
        values.put("arg", arg);
        values.put("time", time);
        return values;
    }

    /**
     * Returns the time of the first matching row, or 0 when no row matches or the query throws, so
     * a missing entry reads the same as a stored 0.
     */
    private long queryRefreshTime(long bid, int type, int arg) {
        Cursor cursor = null;
        long result = 0;
        String selection = "bid=" + bid + " AND type=" + type + " AND arg=" + arg;
        SQLiteDatabase db = getDB();
        try {
            cursor = db.query(TABLE_NAME, new String[]{"time"}, selection, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes any row with the same bid, type and arg and inserts the new one in one transaction,
     * so the key holds a single row afterwards; returns 1 only when the insert yields a positive
     * row id.
     */
    private int replaceRefreshTime(long bid, int type, int arg, long time) {
        int result = 0;
        SQLiteDatabase db = getDB();
        try {
            db.beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        try {
            String where = "bid=" + bid + " AND type=" + type + " AND arg=" + arg;
            db.delete(TABLE_NAME, where, null);
            long rowId = db.insert(TABLE_NAME, null, buildContentValues(bid, type, arg, time));
            // The transaction is marked successful before rowId is checked, so when insert returns
            // -1 the delete still commits and the method returns 0.
            db.setTransactionSuccessful();
            if (rowId > 0) {
                result = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // endTransaction runs in finally so the transaction is closed even when delete or
                // insert throws; without setTransactionSuccessful the delete is rolled back.
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public synchronized long queryActivityStatisRefreshTime(long bid, int innerType,
                                                            int actId) {
        int arg = combineArg(innerType, actId);
        return queryRefreshTime(bid, 2, arg);
    }

    public synchronized int replaceActivityStatisRefreshTime(long bid, int innerType,
                                                             int actId, long time) {
        int arg = combineArg(innerType, actId);
        return replaceRefreshTime(bid, 2, arg, time);
    }

    public synchronized long queryActivityRefreshTime(long bid, int innerType,
                                                      int actId) {
        int arg = combineArg(innerType, actId);
        return queryRefreshTime(bid, 1, arg);
    }

    /**
     * This overload packs the extra type into arg, so it matches times written by
     * replaceActivityRefreshTime with the same arguments, whereas the three-id overload builds arg
     * with combineArg alone.
     */
    public synchronized long queryActivityRefreshTime(long bid, int innerType,
                                                      int actId, int type) {
        int arg = combineArgWithType(innerType, actId, type);
        return queryRefreshTime(bid, 1, arg);
    }

    public synchronized int replaceActivityRefreshTime(long bid, int innerType,
                                                       int actId, int type, long time) {
        int arg = combineArgWithType(innerType, actId, type);
        return replaceRefreshTime(bid, 1, arg, time);
    }

    /**
     * combineArg and combineArgWithType never produce -1 from non-negative ids, so this entry
     * stays apart from the packed keys under the same type code.
     */
    public synchronized int replaceFirstTimeRefreshTime(long bid, long time) {
        return replaceRefreshTime(bid, 1, -1, time);
    }

    public synchronized long queryMediaStatisRefreshTime(long bid) {
        return queryRefreshTime(bid, 3, -1);
    }

    public synchronized int replaceMediaStatisRefreshTime(long bid, long time) {
        return replaceRefreshTime(bid, 3, -1, time);
    }

    public synchronized long queryFavRefreshTime(long bid, int type, int id) {
        int arg = combineArg(type, id);
        return queryRefreshTime(bid, 4, arg);
    }

    public synchronized long queryFavRefreshTime(long bid, int type, int id, int effectVer) {
        int arg = combineArgWithType(type, id, effectVer);
        return queryRefreshTime(bid, 4, arg);
    }

    public synchronized int replaceFavRefreshTime(long bid, int type, int id, int effectVer, long time) {
        int arg = combineArgWithType(type, id, effectVer);
        return replaceRefreshTime(bid, 4, arg, time);
    }
}
