/*
 * Caches event topics per scope in SQLite, storing each as JSON alongside tid, action, status,
 * type and scope columns used for lookups. Scope strings are turned into column values by
 * EventMgr.getScopeValue everywhere, so a topic cached under two scopes has two rows. Write
 * methods set the scope field, or the keepScope flag, before handing the object to BaseDao.
 * objectToContentValues reads these to decide which scope, if any, to write.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.event.api.EventTopic;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class EventTopicDao extends BaseDao {
    public static final String TABLE_NAME = "TbEventTopic";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, " +
            "tid LONG, action INTEGER, status INTEGER, type INTEGER, scope INTEGER, data TEXT )";
    /**
     * Scope string of the current insert or single-scope update; it stays set after the call
     * returns, but each writer sets it again first.
     */
    private String scope;
    /**
     * Set while updateAllTopic runs, so each row keeps its own scope column.
     */
    private boolean keepScope;

    private static EventTopicDao instance;
    public static EventTopicDao Instance() {
        if (instance == null) {
            instance = new EventTopicDao();
        }

        return instance;
    }

    private EventTopicDao() {

    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Any version change drops the table and its rows, unlike CloudFileDao, which keeps its table
     * when upgrading from version 12 or later.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues cv) {
        try {
            // The full topic goes into data as JSON, and a null tid, action, status or type is
            // stored as 0 so where clauses still compare numbers.
            String data = GsonUtil.createGson().toJson(obj);
            cv.put("data", data);
            EventTopic topic = (EventTopic)obj;
            if(topic.getTid() != null){
                cv.put("tid", topic.getTid());
            } else {
                cv.put("tid", 0);
            }
            if(topic.getAction() != null){
                cv.put("action", topic.getAction());
            } else {
                cv.put("action", 0);
            }
            if(topic.getStatus() != null){
                cv.put("status", topic.getStatus());
            } else {
                cv.put("status", 0);
            }
            if(topic.getType() != null){
                cv.put("type", topic.getType());
            } else {
                cv.put("type", 0);
            }
            // Uses the scope set by the last insertTopics or updateTopic call, so this stays correct
            // only while writes go through those methods under the class lock.
            if (!keepScope) {
                cv.put("scope", EventMgr.getScopeValue(scope));
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every topic in the list is stored under this one scope value.
     */
    public synchronized int insertTopics(String scope, List<EventTopic> topics){
        this.scope = scope;
        return insertList(TABLE_NAME, topics);
    }

    public synchronized List<EventTopic> queryTopics(String scope){
        String where = "scope=" + EventMgr.getScopeValue(scope);
        return queryList(TABLE_NAME, where, null, null, null, EventTopic.class);
    }

    public synchronized EventTopic queryTopic(long tid, String scope){
        String where = "tid=" + tid + " AND scope=" + EventMgr.getScopeValue(scope);
        return query(TABLE_NAME, where, null, null, EventTopic.class);
    }

    /**
     * Limits the change to one scope; updateAllTopic instead rewrites the topic in every scope
     * where it is cached, leaving its scope column as is.
     */
    public synchronized int updateTopic(String scope, EventTopic topic){
        this.scope = scope;
        String where = "tid=" + topic.getTid() + " AND scope=" + EventMgr.getScopeValue(scope);
        return update(TABLE_NAME, where, null, topic);
    }

    /**
     * The scope column is not written, so each row stays in its own scope.
     */
    public synchronized int updateAllTopic(EventTopic topic){
        String where = "tid=" + topic.getTid();
        keepScope = true;
        try {
            return update(TABLE_NAME, where, null, topic);
        } finally {
            keepScope = false;
        }
    }

    /**
     * Removes the topic from every scope it is cached in.
     */
    public synchronized int deleteTopic(long tid){
        String where = "tid=" + tid;
        return delete(TABLE_NAME, where, null);
    }

    /**
     * Removes all topics cached under the scope, whatever their tid.
     */
    public synchronized int deleteTopicByScope(String scope){
        String where = "scope=" + EventMgr.getScopeValue(scope);
        return delete(TABLE_NAME, where, null);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
