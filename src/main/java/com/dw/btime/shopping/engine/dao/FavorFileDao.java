/*
 * Stores favorite items keyed by bid, actId and itemId, each as JSON plus those key columns and
 * actiTime. Single-item methods select a row by all three ids, and queryAllItems returns rows with
 * the newest actiTime first. replace rewrites one bid's rows for a time window inside a
 * transaction. It deletes the matching rows and inserts the FavorItems that ActivityMgr derives
 * from each Activity, so a failure part-way rolls back and leaves the old rows. The table survives
 * upgrades from version 9 onward.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class FavorFileDao extends BaseDao {
    public final static String TABLE_NAME = "TbFavorFile";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, " +
            "bid LONG, actid LONG, itemid LONG, actiTime LONG, " +
            "data TEXT )";
    private static FavorFileDao instance = null;

    public static FavorFileDao Instance() {
        if (instance == null) {
            instance = new FavorFileDao();
        }
        return instance;
    }

    private FavorFileDao() {

    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any old version of 9 or more counts as current, so only older databases are dropped. For
        // example, oldVersion 5 drops and recreates the table, while oldVersion 20 becomes 36 and
        // keeps its rows. newVersion is not used.
        if (oldVersion >= 9) oldVersion = 36;
        if (oldVersion != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * Copies the key fields into their own columns so selections can match them, while data keeps
     * the full JSON for reading back. The cast comes first, so an object of another type is
     * printed and leaves cv empty.
     */
    protected void objectToContentValues(Object object, ContentValues cv) {
        try {
            FavorItem result = (FavorItem) object;
            Gson g = GsonUtil.createGson();
            cv.put("data", g.toJson(result));
            cv.put("bid", result.bid);
            cv.put("actid", result.actId);
            cv.put("itemid", result.itemId);
            cv.put("actiTime", result.actiTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insert(FavorItem item) {
        return insertObj(TABLE_NAME, item);
    }

    /**
     * Overwrites the row matching all three ids of item; actiTime is not part of the selection, so
     * a changed time still matches.
     */
    public synchronized int update(FavorItem item) {
        return update(TABLE_NAME,
                "actid=" + item.actId + " AND bid=" + item.bid + " AND itemid=" + item.itemId, null,
                item);
    }

    public synchronized void delete(long bid, long aid, long itemid) {
        delete(TABLE_NAME, "actid=" + aid + " AND bid=" + bid + " AND itemid=" + itemid, null);
    }

    public synchronized FavorItem query(long bid, long aid, long itemid) {
        return query(TABLE_NAME,
                "actid=" + aid + " AND bid=" + bid + " AND itemid=" + itemid, null, null,
                FavorItem.class);
    }

    public synchronized List<FavorItem> queryAllItems() {
        List<FavorItem> items = queryList(TABLE_NAME, null, null, "actiTime desc", null,
                FavorItem.class);
        return items;
    }

    /**
     * Replaces the cached favorites of one bid within [startTime, endTime] with the items derived
     * from the given activities.
     */
    public synchronized int replace(long bid, List<Activity> items, long startTime,
                                    long endTime) {
        SQLiteDatabase db = getDB();
        try {
            // If the transaction cannot start, nothing is deleted or inserted and 0 is returned.
            db.beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        try {
            // Both bounds are inclusive, and a bound of 0 or less is left out. For bid 7,
            // startTime 1000 and endTime 0 the selection is "bid=7 AND actiTime>=1000", so every
            // row of bid 7 from time 1000 on is removed.
            String selection = "bid=" + bid;
            if (startTime > 0) {
                selection += " AND actiTime>=" + startTime;
            }
            if (endTime > 0) {
                selection += " AND actiTime<=" + endTime;
            }
            db.delete(TABLE_NAME, selection, null);
            if (items != null) {
                int count = items.size();
                for (int index = 0; index < count; index++) {
                    Activity item = items.get(index);
                    if (item != null) {
                        // One Activity can yield several FavorItems; null entries and empty or
                        // null conversions add no rows.
                        List<FavorItem> favItemList = BTEngine.singleton().getActivityMgr()
                                .convertActivityToFavorItem(item);
                        if (favItemList != null && !favItemList.isEmpty()) {
                            for (int i = 0; i < favItemList.size(); i++) {
                                ContentValues cv = new ContentValues();
                                // Rows are written with db.insert on the same db handle, so they
                                // belong to this transaction.
                                objectToContentValues(favItemList.get(i), cv);
                                db.insert(TABLE_NAME, null, cv);
                            }
                        }
                    }
                }
            }
            // Only reached when the delete and every insert ran. If an exception skips it,
            // endTransaction rolls back the delete as well.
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
        // The result is 0 on every path, so it does not show whether the replace succeeded.
        return 0;
    }

    /**
     * Row shape for this table; its four fields feed the key columns and, through Gson, the data
     * column.
     */
    public static class FavorItem {
        public long bid;
        public long actId;
        public long itemId;
        public long actiTime;
    }

    public synchronized void deletaAll() {
        deleteAll(TABLE_NAME);
    }
}
