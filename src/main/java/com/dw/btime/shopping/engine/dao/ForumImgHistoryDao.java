/*
 * Keeps a history of forum image items, each stored as JSON with its mTime in the time column.
 * queryFitList returns only items whose time falls in a recent window ending now, newest first.
 * The type column is always written as 0. Databases from version 27 on keep their rows across
 * upgrades.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dw.btime.shopping.forum.view.ForumImgHisItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class ForumImgHistoryDao extends BaseDao {
    public final static String TABLE_NAME = "TbForumImgHistory";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, " +
            "type INTEGER, time Long, data TEXT )";
    private static final int TABLE_VERSION = 36;
    private static ForumImgHistoryDao instance = null;

    public static ForumImgHistoryDao Instance() {
        if (instance == null) {
            instance = new ForumImgHistoryDao();
        }
        return instance;
    }

    private ForumImgHistoryDao() {

    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any old version of 27 or more is treated as TABLE_VERSION, so only older databases lose
        // the table. For example, oldVersion 20 drops it, while oldVersion 30 keeps it.
        if (oldVersion >= 27) oldVersion = TABLE_VERSION;
        if (oldVersion != TABLE_VERSION) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * Has no catch, so an object that is not a ForumImgHisItem makes the cast throw to the caller
     * before anything is put into cv.
     */
    protected void objectToContentValues(Object object, ContentValues cv) {
        Gson g = GsonUtil.createGson();
        String data = g.toJson(object);
        ForumImgHisItem item = (ForumImgHisItem) object;
        cv.put("data", data);
        cv.put("type", 0);
        cv.put("time", item.mTime);
    }

    public synchronized int insert(ForumImgHisItem item) {
        return insertObj(TABLE_NAME, item);
    }

    public synchronized List<ForumImgHisItem> queryFitList() {
        long nTime4 = System.currentTimeMillis();
        // items from the last 8 hours
        long nTime1 = nTime4 - 28800000L;
        // Both bounds are inclusive. With now at 100000000 the selection is "time>=71200000 AND
        // time<=100000000", so items with a time after now are left out too.
        String where = "time>=" + nTime1 + " AND time<=" + nTime4;
        List<ForumImgHisItem> fitList = queryList(TABLE_NAME, where, null, "time desc", null,
                ForumImgHisItem.class);
        return fitList;
    }

    public synchronized int insertList(List<ForumImgHisItem> list) {
        return insertList(TABLE_NAME, list);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
