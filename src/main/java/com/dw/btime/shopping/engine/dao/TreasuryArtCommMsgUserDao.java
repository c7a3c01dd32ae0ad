/*
 * Caches user records for the same messages in TbTreasuryArtCommMsgUser. Each record is stored as
 * Gson JSON in data, with its uid copied into a column. Inserts and queries are typed on UserData,
 * while objectToContentValues reads the uid through a ForumUserInfo cast. A version change
 * rebuilds the table empty.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

/**
 * 百宝箱和文章社区的消息中的用户数据
 */

public class TreasuryArtCommMsgUserDao extends BaseDao {
    public static final String TABLE_NAME = "TbTreasuryArtCommMsgUser";
    /**
     * LONG is not an SQLite type keyword, so uid gets NUMERIC affinity, which still stores whole
     * numbers as integers.
     */
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, uid LONG, data TEXT )";
    private static TreasuryArtCommMsgUserDao instance = null;

    public static TreasuryArtCommMsgUserDao Instance() {
        if (instance == null) {
            instance = new TreasuryArtCommMsgUserDao();
        }
        return instance;
    }

    private TreasuryArtCommMsgUserDao() {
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

    /**
     * Each UserData in the list reaches objectToContentValues, which casts it to ForumUserInfo to
     * read the uid.
     */
    public synchronized int insertList(List<UserData> list) {
        return insertList(TABLE_NAME, list);
    }

    public synchronized List<UserData> queryUserList(String whereStr) {
        return queryList(TABLE_NAME, null, null, null, whereStr, UserData.class);
    }

    /**
     * Passes no filter arguments at all, unlike queryUserList, which forwards the caller's
     * whereStr.
     */
    public synchronized List<UserData> queryAllUserList() {
        return queryList(TABLE_NAME, null, null, null, null, UserData.class);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues values) {
        try {
            values.put("data", GsonUtil.createGson().toJson(obj));
            // If the object is not a ForumUserInfo, the cast throws and the empty catch swallows
            // it. The row then keeps data but gets no uid column.
            ForumUserInfo user = (ForumUserInfo) obj;
            if (user.getUid() != null) {
                values.put("uid", user.getUid());
            } else {
                values.put("uid", 0);
            }
        } catch (Exception e) {
        }
    }
}
