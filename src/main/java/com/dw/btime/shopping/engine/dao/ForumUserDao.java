/*
 * Caches forum user info grouped under a text scope, with the full object as JSON in the data
 * column and uid copied into its own column for lookups. insertList stores the caller's scope in a
 * field that objectToContentValues writes into every row of that batch. Queries and deletes filter
 * on scope and, for single lookups, on uid as well.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class ForumUserDao extends BaseDao {
    private static ForumUserDao mInstance = null;
    public static final String TABLE_NAME = "TbForumUser";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, uid LONG, scope TEXT, data TEXT )";
    /**
     * Set by insertList before the base write; since insertList is synchronized, another caller on
     * this instance cannot swap the scope partway through a batch.
     */
    private String scope;

    public static ForumUserDao Instance() {
        if (mInstance == null) {
            mInstance = new ForumUserDao();
        }
        return mInstance;
    }

    private ForumUserDao() {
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
     * 插入User列表
     */
    public synchronized int insertList(List<ForumUserInfo> obj, String scope) {
        this.scope = scope;
        return super.insertList(TABLE_NAME, obj);
    }

    /**
     * 查询列表
     */
    public synchronized List<ForumUserInfo> queryForumUserList(String scope, String limit) {
        String selection = "scope=" + scope;
        return queryList(TABLE_NAME, selection, null, null, limit, ForumUserInfo.class);
    }

    /**
     * 按scope和uid查询
     */
    public synchronized ForumUserInfo queryForumUser(String scope, long uid) {
        String selection = "scope=" + scope + " AND uid=" + uid;
        return query(TABLE_NAME, selection, null, null, ForumUserInfo.class);
    }

    /**
     * Reads every cached user regardless of scope.
     */
    public synchronized List<ForumUserInfo> queryAllForumUserList() {
        return queryList(TABLE_NAME, null, null, null, null, ForumUserInfo.class);
    }

    /**
     * 按scope删除
     */
    public synchronized void deteleAllByScope(String scope) {
        delete(TABLE_NAME, "scope=" + scope, null);
    }

    public synchronized void deleteALl() {
        super.deleteAll(TABLE_NAME);
    }

    @Override
    protected void objectToContentValues(Object object, ContentValues values) {
        try {
            Gson gson = GsonUtil.createGson();
            String data = gson.toJson(object);
            values.put("data", data);

            ForumUserInfo user = (ForumUserInfo) object;

            // A user without a uid is stored with uid 0.
            if (user.getUid() != null) {
                values.put("uid", user.getUid());
            } else {
                values.put("uid", 0);
            }

            values.put("scope", scope);
        } catch (Exception e) {
        }
    }
}
