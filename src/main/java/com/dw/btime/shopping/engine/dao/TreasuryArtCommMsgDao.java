/*
 * Caches notification messages in the TbTreasuryArtCommMsg table. Each message is stored as its
 * Gson JSON in the data column, with a few scalar fields copied out into their own columns. Writes
 * go through insertList, and objectToContentValues is the override that maps one message to column
 * values. Reads go through queryMsgList with Notification.class as the result type. The public
 * data methods are synchronized on the one shared instance.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.notification.api.Notification;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

/**
 * 百宝箱和文章社区的消息
 */

public class TreasuryArtCommMsgDao extends BaseDao {
    public static final String TABLE_NAME = "TbTreasuryArtCommMsg";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, uid INTEGER, createTime LONG, status INTEGER, type INTEGER, data TEXT )";
    private static TreasuryArtCommMsgDao instance = null;

    /**
     * Creates the instance lazily on the first call and returns that same object on later calls.
     */
    public static TreasuryArtCommMsgDao Instance() {
        if (instance == null) {
            instance = new TreasuryArtCommMsgDao();
        }
        return instance;
    }

    private TreasuryArtCommMsgDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Any version change drops the table and recreates it empty, so cached messages are lost on
     * every schema version bump.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues values) {
        try {
            // The full object is serialized before the cast, so if the cast throws, the catch
            // leaves only data in values.
            values.put("data", GsonUtil.createGson().toJson(obj));
            Notification msg = (Notification) obj;
            if (msg.getId() != null) {
                // The message's own id goes into the autoincrement primary key column, and 0 is
                // written when the message has no id.
                values.put("id", msg.getId());
            } else {
                values.put("id", 0);
            }

            if (msg.getUid() != null) {
                values.put("uid", msg.getUid());
            } else {
                values.put("uid", 0);
            }

            if (msg.getType() != null) {
                values.put("type", msg.getType());
            } else {
                values.put("type", 0);
            }

            if (msg.getCreatetime() != null) {
                // createTime holds the long returned by getTime(), or 0 when no time is set.
                values.put("createTime", msg.getCreatetime().getTime());
            } else {
                values.put("createTime", 0);
            }

            if (msg.getStatus() != null) {
                values.put("status", msg.getStatus());
            } else {
                values.put("status", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized List<Notification> queryMsgList(String whereStr) {
        // The caller's whereStr is passed through unchanged, alongside the fixed ordering string
        // createTime DESC.
        return queryList(TABLE_NAME, null, null, "createTime DESC", whereStr, Notification.class);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    public synchronized int insertList(List<Notification> list) {
        return insertList(TABLE_NAME, list);
    }
}
