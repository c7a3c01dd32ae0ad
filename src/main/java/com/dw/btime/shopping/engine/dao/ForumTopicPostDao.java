/*
 * Caches NewTopicData entries in their own table, keyed by tid and an integer scope, with the
 * whole entry serialized to JSON in the data column. Every public method that needs a scope takes
 * a type string and turns it into the stored number through ForumMgr.getTopicScopeValue, so
 * inserts, queries and deletes for one type all use the same value. Insert methods park that
 * number in the scope field, which objectToContentValues copies into each row.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.forum.api.NewTopicData;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class ForumTopicPostDao extends BaseDao {
    private static ForumTopicPostDao mInstance = null;
    public static final String TABLE_NAME = "TbForumTopicPost";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, tid INTEGER, scope INTEGER, data TEXT )";

    public static ForumTopicPostDao Instance() {
        if (mInstance == null) {
            mInstance = new ForumTopicPostDao();
        }
        return mInstance;
    }

    private ForumTopicPostDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * A version change in either direction drops the table, discarding cached posts.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * Scope for the row being written; the synchronized inserts set it right before the base write
     * so objectToContentValues, which gets only the object, can store it.
     */
    private int scope;

    /**
     * 插入一组帖子
     */
    public synchronized int insertTopicDatas(String type, List<NewTopicData> obj) {
        scope = ForumMgr.getTopicScopeValue(type);
        return super.insertList(TABLE_NAME, obj);
    }

    /**
     * 插入
     */
    public synchronized int insert(String type, NewTopicData obj) {
        scope = ForumMgr.getTopicScopeValue(type);
        return super.insertObj(TABLE_NAME, obj);
    }

    /**
     * 按scope查询列表
     */
    public synchronized List<NewTopicData> queryTopicList(String type) {
        String selection = "scope=" + ForumMgr.getTopicScopeValue(type);
        return queryList(TABLE_NAME, selection, null, null, null, NewTopicData.class);
    }

    /**
     * 查询
     */
    public synchronized NewTopicData queryTopic(String type, long tid) {
        String selection = "scope=" + ForumMgr.getTopicScopeValue(type) + " AND tid=" + tid;
        return query(TABLE_NAME, selection, null, null, NewTopicData.class);
    }

    /**
     * 按tid删除
     */
    public synchronized void deleteTopic(long tid) {
        // Unlike the queries, this deletes by tid across every scope.
        delete(TABLE_NAME, "tid=" + tid, null);
    }

    /**
     * 按scope删除
     */
    public synchronized void deteleAllByScope(String type) {
        delete(TABLE_NAME, "scope=" + ForumMgr.getTopicScopeValue(type), null);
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

            NewTopicData topic = (NewTopicData) object;
            // The tid lives on the nested topic, so an entry with no topic or a topic without a
            // tid is stored with tid 0.
            if(topic.getTopic() != null) {
                if (topic.getTopic().getTid() != null) {
                    values.put("tid", topic.getTopic().getTid().longValue());
                } else {
                    values.put("tid", 0);
                }
            } else {
                values.put("tid", 0);
            }
            values.put("scope", scope);
        } catch (Exception e) {
        }
    }
}
