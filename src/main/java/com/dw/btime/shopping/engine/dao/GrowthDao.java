/*
 * Caches growth records per bid in a table that keeps each record's id as gid and its bid in
 * columns beside the JSON copy in data. Reads for one bid come back with the highest gid first,
 * and update and delete by gid locate the record by that id.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GrowthDao extends BaseDao {
    public static final int MAX_COUNT = 20;
    private static GrowthDao mInstance = null;
    public static final String TABLE_NAME = "TbGrowth";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, bid LONG, gid LONG, data TEXT )";

    public static GrowthDao Instance() {
        if (mInstance == null) {
            mInstance = new GrowthDao();
        }
        return mInstance;
    }

    private GrowthDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * oldVersion 5 stays 5, differs from 36, and the table is rebuilt empty; oldVersion 20 is
     * mapped to 36 and the table is kept. newVersion is not consulted.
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

            GrowthData growth = (GrowthData) object;
            values.put("gid", growth.getId());
            values.put("bid", growth.getBid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized ArrayList<GrowthData> queryGrowthList(long bid, String limit) {
        // Sorted by gid descending, so with limit "20" the 20 records with the highest ids for
        // that bid are returned.
        return queryList(TABLE_NAME, "bid = " + bid, null, "gid DESC", limit, GrowthData.class);
    }

    public synchronized void deleteAll() {
        super.deleteAll(TABLE_NAME);
    }

    /**
     * 删除指定bid的全部记录
     */
    public synchronized void deleteByBid(long bid) {
        delete(TABLE_NAME, "bid = " + bid, null);
    }

    /**
     * 删除指定gid的记录
     */
    public synchronized void deleteByGid(long gid) {
        delete(TABLE_NAME, "gid = " + gid, null);
    }

    public synchronized void insert(List<GrowthData> list) {
        // A null list is ignored and nothing is written.
        if (list != null) {
            super.insertList(TABLE_NAME, list);
        }
    }

    public synchronized int insert(GrowthData data) {
        return super.insertObj(TABLE_NAME, data);
    }

    public synchronized int update(GrowthData data) {
        // Rewrites every row whose gid equals the record's id, including the data, gid and bid
        // columns.
        String where = "gid= " + data.getId();
        return super.update(TABLE_NAME, where, null, data);
    }
}
