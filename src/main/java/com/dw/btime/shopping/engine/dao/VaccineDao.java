/*
 * Saves BabyVaccineItem objects as JSON, grouped by baby id (bid), in one table. The bid is not
 * read from the item. Instead, insert and insertList first record it in currentBid, and
 * objectToContentValues, which BaseDao calls while writing, copies it into the row. Lookups then
 * filter on that stored bid.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class VaccineDao extends BaseDao {

    public static final String TABLE_NAME = "TbVaccine";
    public static final String TABLE_SCHEMA =
            "(id INTEGER primary key autoincrement, " +
                    " bid INTEGER, " +
                    "data TEXT " +
                    ")";

    private static VaccineDao instance = null;
    /**
     * Set by insert and insertList before each write and read back in objectToContentValues; the
     * value stays after the call returns.
     */
    private long currentBid = 0;

    private VaccineDao() {

    }

    public static VaccineDao Instance() {
        if (instance == null) {
            instance = new VaccineDao();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // versions from 9 on keep the table, older ones rebuild it
        int op = oldVersion >= 9 ? 36 : oldVersion;
        if (op != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues cv) {
        Gson gson = GsonUtil.createGson();
        cv.put("data", gson.toJson(obj));
        // A bid of 0 or below is left out, so that row's bid column stays NULL and no bid= query
        // will match it.
        if (currentBid > 0)
            cv.put("bid", currentBid);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    public synchronized void delete(long bid) {
        delete(TABLE_NAME, "bid=" + bid, null);
    }

    public synchronized int insertList(long bid, List<BabyVaccineItem> list) {
        // Assigned before insertList so every item in this batch gets this bid; because both
        // writers are synchronized, another insert cannot change it mid-batch.
        currentBid = bid;
        return insertList(TABLE_NAME, list);
    }

    public synchronized int insert(BabyVaccineItem obj, long bid) {
        currentBid = bid;
        return insertObj(TABLE_NAME, obj);
    }

    public synchronized BabyVaccineItem queryVaccine(long bid) {
        ArrayList<BabyVaccineItem> list = queryList(TABLE_NAME, "bid=" + bid, null, null, null, BabyVaccineItem.class);
        // Only the first row for the bid is returned, with no order given; a null or empty list
        // yields null.
        if (list != null && list.size() > 0)
            return list.get(0);
        else
            return null;
    }

    public synchronized ArrayList<BabyVaccineItem> queryVaccListByBid(long bid) {
        ArrayList<BabyVaccineItem> list = queryList(TABLE_NAME, "bid=" + bid, null, null, null, BabyVaccineItem.class);
        return list;
    }

    public synchronized ArrayList<BabyVaccineItem> queryVaccList() {
        // Returns every row regardless of bid, including rows written without one.
        ArrayList<BabyVaccineItem> list = queryList(TABLE_NAME, null, null, null, null, BabyVaccineItem.class);
        return list;
    }

}
