/*
 * Persists BabyData objects as Gson JSON in a single table, copying each baby's BID into a bid
 * column so one baby can be fetched, updated or removed. SQL and JSON conversion go through
 * BaseDao; this class supplies the table, the bid filter and the column mapping.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BabyDao extends BaseDao {
    public static final String TABLE_NAME = "TbBaby"; //$NON-NLS-N$
    public static final String TABLE_SCHEMA = "("
            + "id INTEGER primary key autoincrement,  " //$NON-NLS-N$
            + "bid INTEGER, " //$NON-NLS-N$
            + "data TEXT " +
            ")";

    private static BabyDao instance;
    public static BabyDao Instance() {
        if (instance == null) {
            instance = new BabyDao();
        }
        return instance;
    }

    private BabyDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Versions 9 and up keep the table; older ones drop and recreate it empty.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= 9) {
            oldVersion = 36;
        }
        if (oldVersion != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    public synchronized ArrayList<BabyData> queryBabyList() {
        return queryList(TABLE_NAME, null, null, null, null, BabyData.class);
    }

    public synchronized void delete(long bid) {
        delete(TABLE_NAME, "bid=" + bid, null);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    /**
     * Matches on the object's own BID, so the object must carry the bid of the stored row; returns
     * the rows changed.
     */
    public synchronized int update(BabyData object) {
        return update(TABLE_NAME, "bid=" + object.getBID(), null, object);
    }
    
    public synchronized int insert(List<BabyData> objects) {
        return insertList(TABLE_NAME, objects);
    }

    public synchronized int insert(BabyData object) {
        return insertObj(TABLE_NAME, object);
    }

    @Override
    protected void objectToContentValues(Object object, ContentValues values) {
        try {
            Gson gson = GsonUtil.createGson();
            values.put("data", gson.toJson(object));
            values.put("bid", ((BabyData)object).getBID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first matching row, or null when none matches or the query failed, since
     * queryList returns an empty list on errors.
     */
    public synchronized BabyData queryBaby(long bid) {
        ArrayList<BabyData> list = queryList(TABLE_NAME, "bid=" + bid, null, null, null, BabyData.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
