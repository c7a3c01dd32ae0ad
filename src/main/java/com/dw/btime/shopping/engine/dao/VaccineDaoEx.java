/*
 * Stores BabyVaccineItem objects as JSON in one table, copying each item's own bid and id into the
 * bid and itemId columns. Rows can then be selected per baby, or singly by the itemId and bid
 * pair. No shared state is needed here, since both keys come from the item itself. Callers may
 * pass an orderBy string, which goes straight to queryList.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class VaccineDaoEx extends BaseDao {
    public static final String TABLE_NAME = "TbVaccineEx";
    public static final String TABLE_SCHEMA =
            "(id INTEGER primary key autoincrement, " +
                    "itemId LONG, " +
                    "bid LONG, " +
                    "data TEXT " +
                    ")";

    private static VaccineDaoEx instance = null;

    public static VaccineDaoEx Instance() {
        if (instance == null) {
            instance = new VaccineDaoEx();
        }
        return instance;
    }

    private VaccineDaoEx() {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // versions from 31 on keep the table, older ones rebuild it
        int op = oldVersion >= 31 ? 36 : oldVersion;
        if (op != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues cv) {
        // There is no try/catch here, so for an object that is not a BabyVaccineItem, the
        // ClassCastException escapes this method.
        Gson gson = GsonUtil.createGson();
        cv.put("data", gson.toJson(obj));

        BabyVaccineItem item = (BabyVaccineItem) obj;
        cv.put("bid", item.getBid());
        cv.put("itemId", item.getId());
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    public synchronized void delete(long bid) {
        delete(TABLE_NAME, "bid=" + bid, null);
    }

    public synchronized void deleteVaccine(BabyVaccineItem item) {
        // The itemId and bid pair identifies a single item's rows; removing by bid alone goes
        // through delete(long).
        delete(TABLE_NAME, "itemId=" + item.getId() + " AND bid=" + item.getBid(), null);
    }

    public synchronized int insertList(List<BabyVaccineItem> list) {
        return insertList(TABLE_NAME, list);
    }

    public synchronized int insert(BabyVaccineItem obj) {
        return insertObj(TABLE_NAME, obj);
    }

    public synchronized int updateVaccine(BabyVaccineItem item) {
        // Uses the same key pair as deleteVaccine, so the item's id and bid must match the values
        // it was inserted with.
        return update(TABLE_NAME, "itemId=" + item.getId() + " AND bid=" + item.getBid(), null, item);
    }

    public synchronized BabyVaccineItem queryVaccine(long bid, String orderBy) {
        // orderBy decides which row comes first; passing null leaves the order to SQLite.
        ArrayList<BabyVaccineItem> list = queryList(TABLE_NAME, "bid=" + bid, null, orderBy, null, BabyVaccineItem.class);
        if (list != null && list.size() > 0)
            return list.get(0);
        else
            return null;
    }

    public synchronized ArrayList<BabyVaccineItem> queryVaccListByBid(long bid, String orderBy) {
        ArrayList<BabyVaccineItem> list = queryList(TABLE_NAME, "bid=" + bid, null, orderBy, null, BabyVaccineItem.class);
        return list;
    }
}
