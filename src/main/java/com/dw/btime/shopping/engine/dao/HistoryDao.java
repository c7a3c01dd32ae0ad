/*
 * Stores search history as plain strings grouped by an integer type, stamping each row with the
 * insert time so lists can be read newest first. insert and insertList set the type field before
 * the base write, and objectToContentValues writes that type and the current time beside the
 * string.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 搜索历史记录
 */
public class HistoryDao extends BaseDao {
    private static HistoryDao mInstance = null;
    public static final String TABLE_NAME = "TbHistory";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, type INTEGER, time Long, data TEXT )";
    /**
     * Type of the row being written, set by the synchronized insert methods and read when the row
     * is built.
     */
    private int type;

    public static HistoryDao Instance() {
        if (mInstance == null) {
            mInstance = new HistoryDao();
        }
        return mInstance;
    }

    private HistoryDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Only versions below 9 rebuild the table; for example, oldVersion 12 is mapped to 36 and the
     * history survives.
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
        // The object must be a String; the time column records the moment of the write, not any
        // time supplied by the caller.
        String data = (String) object;
        values.put("data", data);
        values.put("type", type);
        values.put("time", System.currentTimeMillis());
    }

    /**
     * 插入
     */
    public synchronized int insert(String obj, int type) {
        this.type = type;
        return super.insertObj(TABLE_NAME, obj);
    }

    /**
     * 查询某类型的指定数量列表
     *
     * @param limit :查询数目
     */
    public synchronized List<String> queryList(int limit, int type) {
        String selection = "type=" + type;
        // A limit of 10 becomes the string "10", giving the ten most recent entries of that type.
        return queryList(TABLE_NAME, selection, null, "time desc", String.valueOf(limit), String.class);
    }

    /**
     * 查询某类型的所有列表
     */
    public synchronized List<String> queryAllList(int type) {
        String selection = "type=" + type;
        return queryList(TABLE_NAME, selection, null, "time desc", null, String.class);
    }

    /**
     * 插入一组记录列表
     */
    public synchronized int insertList(List<String> items, int type) {
        this.type = type;
        return super.insertList(TABLE_NAME, items);
    }

    /**
     * 删除表中type类型项
     */
    public synchronized int delete(int type) {
        String where = "type=" + type;
        return super.delete(TABLE_NAME, where, null);
    }

    public synchronized void deleteAll() {
        super.deleteAll(TABLE_NAME);
    }
}
