/*
 * Caches event posts in SQLite as full JSON, plus the columns used to filter them: topic id, post
 * id, status, user, scope key, times and a local flag. Writes go through synchronized methods that
 * first store the caller's scope in a field, which objectToContentValues copies into each row.
 * Rows with local>0 are posts created on the device. Their pid is replaced by the row id after
 * insert and again when read back, so updatePost and deleteAt match local posts on id and cloud
 * posts on pid.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.event.api.EventPost;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class EventPostDao extends BaseDao{
    public static final String TABLE_NAME = "TbEventPost";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, " +
            "tid LONG, pid LONG, status INTEGER, uid LONG, scope INTEGER, createTime LONG, updateTime LONG, local INTEGER, data TEXT )";
    /**
     * Scope key for the row being written; it is only meaningful during the synchronized insert or
     * update call that set it.
     */
    private int scope;

    private static EventPostDao instance;
    public static EventPostDao Instance() {
        if (instance == null) {
            instance = new EventPostDao();
        }

        return instance;
    }

    private EventPostDao() {

    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Any version change drops and recreates the table, losing every cached post, local ones
     * included.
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
            // The whole post goes into data as JSON; the other columns copy fields for where
            // clauses, with null stored as 0 and dates stored as epoch milliseconds.
            String data = GsonUtil.createGson().toJson(obj);
            cv.put("data", data);
            EventPost post = (EventPost)obj;
            if(post.getTid() != null){
                cv.put("tid", post.getTid());
            } else {
                cv.put("tid", 0);
            }
            cv.put("scope", scope);
            if(post.getPid() != null){
                cv.put("pid", post.getPid());
            } else {
                cv.put("pid", 0);
            }
            if(post.getStatus() != null){
                cv.put("status", post.getStatus());
            } else {
                cv.put("status", 0);
            }
            if(post.getUid() != null){
                cv.put("uid", post.getUid());
            } else {
                cv.put("uid", 0);
            }
            if(post.getCreateTime() != null){
                cv.put("createTime", post.getCreateTime().getTime());
            } else {
                cv.put("createTime", 0);
            }
            if(post.getUpdateTime() != null){
                cv.put("updateTime", post.getUpdateTime().getTime());
            } else {
                cv.put("updateTime", 0);
            }
            Integer local = post.getLocal();
            // A null local flag is stored as 0, so such a post counts as a cloud post in
            // queryCloudPosts and deletePostByScope.
            cv.put("local", local == null ? 0 : local);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void afterInsertObj(Object obj, long rowId) {
        EventPost post = (EventPost)obj;
        if(EventMgr.isLocal(post)) {
            post.setPid(rowId);
        }
    }

    @Override
    protected void afterDataFromCursor(Cursor cursor, Object obj) {
        EventPost post = (EventPost)obj;
        if(EventMgr.isLocal(post)){
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            post.setPid((long)id);
        }
    }

    /**
     * scope must be the same key the queries build with EventMgr.createPostKey(scope, tid), or
     * these rows will not be found by them.
     */
    public synchronized int insertPosts(int scope, List<EventPost> posts){
        this.scope  = scope;
        return insertList(TABLE_NAME, posts);
    }

    public synchronized int insertPost(int scope, EventPost post){
        this.scope  = scope;
        return insertObj(TABLE_NAME, post);
    }

    public synchronized List<EventPost> queryCloudPosts(long tid, String scope){
        long s = EventMgr.createPostKey(scope, tid);
        String where = "scope=" + s + " AND tid=" + tid + " AND local<=0";
        return queryList(TABLE_NAME, where, null, null, null, EventPost.class);
    }

    public synchronized List<EventPost> queryPosts(long tid, String scope){
        long s = EventMgr.createPostKey(scope, tid);
        String where = "scope=" + s + " AND tid=" + tid;
        return queryList(TABLE_NAME, where, null, null, null, EventPost.class);
    }

    public synchronized EventPost queryPost(long pid, long tid, String scope){
        String where = "tid=" + tid + " AND scope=" + EventMgr.createPostKey(scope, tid) + " AND pid=" + pid;
        return query(TABLE_NAME, where, null, null, EventPost.class);
    }

    /**
     * Returns posts with local>0, newest first; a tid of 0 or less drops the topic filter and
     * returns local posts from every topic.
     */
    public synchronized ArrayList<EventPost> queryLocalPostList(long tid) {
        String where = "local>0";
        if (tid > 0) {
            where += " AND tid=" + tid;
        }
        String order = "createTime desc";
        return queryList(TABLE_NAME, where, null, order, null, EventPost.class);
    }

    /**
     * Example: a local post whose pid was set from row id 7 is matched with id = 7, and a cloud
     * post with pid 7 is matched with pid = 7; both must also carry the given scope.
     */
    public synchronized int updatePost(int scope, EventPost post){
        this.scope = scope;
        String where;
        if(EventMgr.isLocal(post)){
            where = "id = " + post.getPid() + " AND scope=" + this.scope;
        } else{
            where = "pid= " + post.getPid() + " AND scope=" + this.scope;
        }
        return update(TABLE_NAME, where, null, post);
    }

    /**
     * Matches only the pid column, not the row id that deleteAt uses for local posts.
     */
    public synchronized int deletePost(long pid){
        String where = "pid=" + pid;
        return delete(TABLE_NAME, where, null);
    }

    /**
     * Removes only cloud posts (local<=0) with this scope key, across all topics; tid only feeds
     * the key, and local posts are kept.
     */
    public synchronized int deletePostByScope(String scope, long tid){
        long s = EventMgr.createPostKey(scope, tid);
        String where = "scope=" + s + " AND local<=0";
        return delete(TABLE_NAME, where, null);
    }

    public synchronized void deleteAt(EventPost post) {
        if (post != null) {
            String where = null;
            if(EventMgr.isLocal(post)){
                where = "id=" + post.getPid();
            } else {
                where = "pid=" + post.getPid();
            }
            delete(TABLE_NAME, where, null);
        }
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
