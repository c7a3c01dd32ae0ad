/*
 * Caches notifications locally, one JSON row each. The notification id is written into the table's
 * id column, and uid and createTime are copied out for filtering and ordering. queryActiMsgList
 * reads one user's notifications newest first, with a limit supplied by the caller. onUpgrade
 * keeps tables from version 9 onward and rebuilds older ones.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.notification.api.Notification;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class MsgDao extends BaseDao {
    public final static String TABLE_NAME = "TbMsg";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement" +
            ", uid INTEGER" +
            ", createTime LONG" +
            ", data TEXT )";

    private static MsgDao mInstance = null;

    public static MsgDao Instance() {
        if (mInstance == null) {
            mInstance = new MsgDao();
        }

        return mInstance;
    }

    private MsgDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * For example, oldVersion 12 maps to 36 and the table survives, while oldVersion 5 stays 5 and
     * the table is dropped and recreated empty.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        if (version >= 9) {
            version = 36;
        }
        if (version != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object object, ContentValues contentValues) {
        try {
            Gson gson = GsonUtil.createGson();
            contentValues.put("data", gson.toJson(object));

            // The notification's own id goes into the autoincrement id column, with 0 when it is
            // null.
            Notification obj = (Notification) object;
            if (obj.getId() != null) {
                contentValues.put("id", obj.getId());
            } else {
                contentValues.put("id", 0);
            }
            if (obj.getUid() != null) {
                contentValues.put("uid", obj.getUid());
            } else {
                contentValues.put("uid", 0);
            }
            // createTime stores the Date in milliseconds. A missing time becomes 0, which places
            // the row last under createTime DESC.
            if (obj.getCreatetime() != null) {
                contentValues.put("createTime", obj.getCreatetime().getTime());
            } else {
                contentValues.put("createTime", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are ordered newest first. limit is passed as the limit argument of queryList, e.g. "20"
     * for at most twenty rows.
     */
    public synchronized List<Notification> queryActiMsgList(long uid, String limit) {
        String where = "uid= " + uid;
        return queryList(TABLE_NAME, where, null, "createTime DESC", limit, Notification.class);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    public synchronized int insertList(List<Notification> list) {
        return insertList(TABLE_NAME, list);
    }
}
