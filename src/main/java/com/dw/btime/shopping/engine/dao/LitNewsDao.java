/*
 * Caches news items with the item id in data_id and the publish time in publishtime, next to the
 * JSON copy in data. Single items are looked up and updated by data_id, and the list read passes
 * no ORDER BY.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LitNewsDao extends BaseDao {
    public static final int MAX_COUNT = 20;
    private static LitNewsDao mInstance = null;
    public static final String TABLE_NAME = "TbLitNews";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, data_id INTEGER, publishtime Long,data TEXT )";

    public static LitNewsDao Instance() {
        if (mInstance == null) {
            mInstance = new LitNewsDao();
        }
        return mInstance;
    }

    private LitNewsDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Same rule as the other tables: oldVersion 8 rebuilds the table, while oldVersion 9 or later
     * keeps it.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 旧版本低于9时重建表
        if (oldVersion >= 9) {
            oldVersion = 36;
        }
        if (oldVersion != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object object, ContentValues values) {
        try {
            Gson gson = GsonUtil.createGson();
            String data = gson.toJson(object);
            values.put("data", data);

            NewsData news = (NewsData) object;
            values.put("data_id", news.getId());
            // A missing publish time is stored as 0 instead of NULL.
            long time = news.getPublishTime() != null ? news.getPublishTime().getTime() : 0;
            values.put("publishtime", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized ArrayList<NewsData> queryNewsList(String limit) {
        // No selection and no sort order are passed; only limit bounds the result.
        return queryList(TABLE_NAME, null, null, null, limit, NewsData.class);
    }

    public synchronized NewsData queryNew(int id) {
        String where = "data_id=" + id;
        return query(TABLE_NAME, where, null, null, NewsData.class);
    }

    public synchronized int updateNew(NewsData newData) {
        // Matches on the news id, so every cached row with that id is rewritten.
        String where = "data_id=" + newData.getId();
        return super.update(TABLE_NAME, where, null, newData);
    }

    public synchronized void deleteAll() {
        super.deleteAll(TABLE_NAME);
    }

    public synchronized void insert(List<NewsData> list) {
        // Null lists are skipped without touching the table.
        if (list != null) {
            super.insertList(TABLE_NAME, list);
        }
    }

    public synchronized int insert(NewsData listData) {
        return insertObj(TABLE_NAME, listData);
    }
}
