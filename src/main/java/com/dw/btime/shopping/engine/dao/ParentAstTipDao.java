/*
 * Caches ParentTip objects as Gson JSON in the data column, with only bid kept as a separate
 * column. insertTip and updateTip both store the bid in a field before delegating, since
 * objectToContentValues takes the bid from that field. The synchronized methods on the single
 * instance keep it from changing mid-write. Lookups, updates and deletes all select by bid alone.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.parentassist.api.ParentTip;
import com.dw.btime.shopping.util.GsonUtil;

public class ParentAstTipDao extends BaseDao {
    public static final String TABLE_NAME = "TbParentAssistTip";

    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, "
            + "bid LONG, data TEXT )";

    private static ParentAstTipDao instance;

    /**
     * Last bid passed to insertTip or updateTip; nothing else sets it.
     */
    private long bid;

    public static ParentAstTipDao Instance() {
        if (instance == null) {
            instance = new ParentAstTipDao();
        }
        return instance;
    }

    private ParentAstTipDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Any version change drops and recreates the table, so cached tips are lost.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues out) {
        try {
            String str = GsonUtil.createGson().toJson(obj);
            out.put("data", str);
            // bid comes from the field set by insertTip or updateTip.
            out.put("bid", bid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized  int insertTip(long bid, ParentTip tip) {
        this.bid = bid;
        return insertObj(TABLE_NAME, tip);
    }

    public synchronized ParentTip queryTip(long bid) {
        return query(TABLE_NAME, "bid=" + bid, null, null, ParentTip.class);
    }

    /**
     * The selection is bid alone, so every tip row stored for that bid is targeted.
     */
    public synchronized int updateTip(long bid, ParentTip tip) {
        this.bid = bid;
        return update(TABLE_NAME, "bid=" + bid, null, tip);
    }

    public synchronized int deleteTip(long bid) {
        return delete(TABLE_NAME, "bid=" + bid, null);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
