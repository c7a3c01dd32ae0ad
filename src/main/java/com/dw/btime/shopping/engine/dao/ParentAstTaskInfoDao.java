/*
 * Stores ParentTaskInfo records as Gson JSON, with the bid copied into its own column for lookup,
 * update and delete. Unlike the other parent-assist DAOs it keeps no bid field:
 * objectToContentValues reads the bid straight from the ParentTaskInfo, so insert and update need
 * only the object.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dw.btime.shopping.util.GsonUtil;

public class ParentAstTaskInfoDao extends BaseDao {
    public static final String TABLE_NAME = "TbParentAssistTaskInfo";

    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, "
            + "bid LONG, data TEXT )";

    private static ParentAstTaskInfoDao instance;

    public static ParentAstTaskInfoDao Instance() {
        if (instance == null) {
            instance = new ParentAstTaskInfoDao();
        }
        return instance;
    }

    private ParentAstTaskInfoDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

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
            // The bid comes from the object itself, and ParentTaskInfo keeps it in a primitive
            // long, so an info whose bid was never set writes 0.
            out.put("bid", ((ParentTaskInfo) obj).getBid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insertTaskInfo(ParentTaskInfo taskInfo) {
        return insertObj(TABLE_NAME, taskInfo);
    }

    public synchronized ParentTaskInfo queryTaskInfo(long bid) {
        return query(TABLE_NAME, "bid=" + bid, null, null, ParentTaskInfo.class);
    }

    /**
     * Selects rows by the info's own bid, so setBid must already hold the target bid; every row
     * with that bid is selected.
     */
    public synchronized int updateTaskInfo(ParentTaskInfo taskInfo) {
        return update(TABLE_NAME, "bid=" + taskInfo.getBid(), null, taskInfo);
    }

    public synchronized int deleteTaskInfo(long bid) {
        return delete(TABLE_NAME, "bid=" + bid, null);
    }

    public synchronized  void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
