/*
 * Caches forum topics in a SQLite table, one row per topic placement, with the whole topic
 * serialized to JSON in the data column and its tid, uid, times, scope and groupid copied into
 * columns for filtering. Callers pass scope and groupId to insert and update, and these are parked
 * in instance fields that objectToContentValues reads when the row is built, because that hook
 * receives only the topic. update(Topic) sets keepPlacement for the length of its write so that
 * the existing placement columns stay as they are. Queries and deletes build their WHERE clauses
 * from scope, groupid and tid.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

/**
 * 论坛帖子表
 */
public class ForumTopicDao extends BaseDao {
    /**
     * Single shared instance created lazily by Instance(); the private constructor keeps other
     * code from making a second one, so the placement fields below are shared by every caller.
     */
    private static ForumTopicDao mInstance = null;
    public static final String TABLE_NAME = "TbForumTopic";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, tid INTEGER, scope INTEGER, groupid LONG, uid LONG, createTime LONG, updateTime LONG, data TEXT )";

    public static ForumTopicDao Instance() {
        if (mInstance == null) {
            mInstance = new ForumTopicDao();
        }
        return mInstance;
    }

    private ForumTopicDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Any change of schema version, up or down, drops the table and recreates it empty, so cached
     * topics are discarded rather than migrated.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * Placement of the row being written: set by insertList, insert and update just before the
     * base write and read in objectToContentValues; those methods are synchronized so another
     * thread cannot change these fields between the two steps.
     */
    private int scope;
    private long groupId;
    private boolean keepPlacement;

    /**
     * 插入一组帖子
     */
    public synchronized int insertList(long groupId, int scope, List<Topic> obj) {
        this.scope = scope;
        this.groupId = groupId;
        return super.insertList(TABLE_NAME, obj);
    }

    /**
     * 插入
     */
    public synchronized int insert(int scope, long groupId, Topic obj) {
        this.scope = scope;
        this.groupId = groupId;
        return super.insertObj(TABLE_NAME, obj);
    }

    /**
     * 更新
     */
    public synchronized int update(int scope, long groupId, Topic obj) {
        this.scope = scope;
        this.groupId = groupId;
        String where = "scope=" + scope + " AND tid=" + obj.getTid() + " AND groupid=" + groupId;
        return super.update(TABLE_NAME, where, null, obj);
    }

    /**
     * 更新
     */
    public synchronized int update(Topic obj) {
        // Matches on tid alone, so every cached copy of this topic across all scopes and groups is
        // overwritten; the scope and groupid columns of each copy keep their values.
        String where = "tid=" + obj.getTid();
        // Set only for the duration of this write; the finally block resets it even when the
        // update throws, so a later insert still writes scope and groupid.
        keepPlacement = true;
        try {
            return super.update(TABLE_NAME, where, null, obj);
        } finally {
            keepPlacement = false;
        }
    }

    /**
     * 按scope和groupId查询列表
     */
    public synchronized List<Topic> queryTopicList(long groupId, int scope) {
        String selection = "scope=" + scope;
        // A groupId of -100 or lower means no group filter: groupId -1 with scope 3 gives "scope=3
        // AND groupid=-1", while -100 gives just "scope=3".
        if (groupId > -100) {
            selection += " AND groupid=" + groupId;
        }
        return queryList(TABLE_NAME, selection, null, null, null, Topic.class);
    }

    /**
     * 按scope、tid和groupId查询
     */
    public synchronized Topic queryTopic(int scope, long tid, long groupId) {
        String selection = "scope=" + scope + " AND tid=" + tid;
        if (groupId > -100) {
            selection += " AND groupid=" + groupId;
        }
        return query(TABLE_NAME, selection, null, null, Topic.class);
    }

    /**
     * 查询
     */
    public synchronized Topic queryTopic(long tid) {
        // Selects on tid alone, so the clause can match more than one row when the same topic is
        // cached under several scopes or groups.
        String selection = "tid=" + tid;
        return query(TABLE_NAME, selection, null, null, Topic.class);
    }

    /**
     * 按tid删除
     */
    public synchronized void deleteTopic(long tid) {
        delete(TABLE_NAME, "tid=" + tid, null);
    }

    /**
     * 按scope删除
     */
    public synchronized void deteleAllByScope(int scope) {
        delete(TABLE_NAME, "scope=" + scope, null);
    }

    public synchronized void deteleAllByScopeAndGroup(int scope, long groupId) {
        delete(TABLE_NAME, "scope=" + scope + " AND groupid=" + groupId, null);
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

            Topic topic = (Topic) object;
            // A missing tid or uid is stored as 0 rather than NULL, so every topic that had no id
            // ends up under tid 0.
            if (topic.getTid() != null) {
                values.put("tid", topic.getTid());

            } else {
                values.put("tid", 0);
            }

            if (topic.getUid() != null) {
                values.put("uid", topic.getUid());

            } else {
                values.put("uid", 0);
            }

            Date createTime = topic.getCreateTime();
            if (createTime == null) {
                values.put("createTime", 0);
            } else {
                values.put("createTime", createTime.getTime());
            }

            Date updateTime = topic.getUpdateTime();
            if (updateTime == null) {
                values.put("updateTime", 0);
            } else {
                values.put("updateTime", updateTime.getTime());
            }
            if (!keepPlacement) {
                values.put("scope", scope);
                values.put("groupid", groupId);
            }
        } catch (Exception e) {

        }
    }
}
