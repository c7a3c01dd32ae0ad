/*
 * Caches users tied to messages locally as JSON rows carrying each user's UID in the uid column. A
 * lazily created singleton offers synchronized inserts of one user or a list, reads of all rows or
 * of a limited number, and clear-all. onUpgrade keeps tables from version 9 onward and rebuilds
 * older ones.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class MsgUserDao extends BaseDao {
    public final static String TABLE_NAME = "TbMsgUser";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement" +
            ", uid LONG" +
            ", data TEXT )";

    private static MsgUserDao mInstance = null;

    public static MsgUserDao Instance(){
        if(mInstance == null){
            mInstance = new MsgUserDao();
        }
        return mInstance;
    }

    private MsgUserDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // For example, oldVersion 20 maps to 36 and the rows are kept, while oldVersion 3 differs
        // from 36 and the table is rebuilt empty.
        int version = oldVersion;
        if (version >= 9) {
            version = 36;
        }
        if (version != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    public synchronized int insertList(List<UserData> list) {
        return insertList(TABLE_NAME, list);
    }

    public synchronized int insert(UserData data) {
        return insertObj(TABLE_NAME, data);
    }

    /**
     * No where or order is given; limit alone is passed to queryList, so the row order is whatever
     * the database returns.
     */
    public synchronized List<UserData> queryMsgUserList(String limit) {
        return queryList(TABLE_NAME, null, null, null, limit, UserData.class);
    }

    public synchronized List<UserData> queryAllMsgUserList() {
        return queryList(TABLE_NAME, null, null, null, null, UserData.class);
    }

    public synchronized void deleteALl() {
        deleteAll(TABLE_NAME);
    }

    /**
     * UID becomes uid as a long, or 0 when null.
     */
    @Override
    protected void objectToContentValues(Object object, ContentValues contentValues) {
        try {
            Gson gson = GsonUtil.createGson();
            contentValues.put("data", gson.toJson(object));
            UserData data = (UserData) object;
            if (data.getUID() != null) {
                contentValues.put("uid", data.getUID().longValue());
            } else {
                contentValues.put("uid", 0);
            }
        } catch (Exception ignored) {
        }
    }
}
