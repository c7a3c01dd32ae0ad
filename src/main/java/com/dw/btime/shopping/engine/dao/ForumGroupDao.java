/*
 * Caches forum groups per tag. Each row holds the group JSON, its group id in gid, its order in
 * size and, in tagid, the tag it was stored under. The tag is not part of ForumGroup, so insert
 * and insertList store it in the tagId field first, and objectToContentValues copies it into the
 * rows they write. All reads, updates and deletes select by tagid, and the per-group ones also
 * select by gid. Any database version change drops and recreates the table.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.forum.api.ForumGroup;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class ForumGroupDao extends BaseDao {
    public final static String TABLE_NAME = "TbForumGroup";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, " +
            "gid LONG, tagid INTEGER, size LONG, data TEXT )";
    /**
     * Holds the tag passed to the most recent insert or insertList call.
     */
    private int tagId;
    private static ForumGroupDao instance = null;

    public static ForumGroupDao Instance(){
        if(instance == null){
            instance = new ForumGroupDao();
        }
        return instance;
    }

    private ForumGroupDao(){

    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion != newVersion) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * A null group id or order is stored as 0. Failures are printed and leave cv holding whatever
     * was put before them.
     */
    protected void objectToContentValues(Object object, ContentValues cv) {
        try {
            Gson g = GsonUtil.createGson();
            cv.put("data", g.toJson(object));
            ForumGroup data = (ForumGroup)object;
            if(data.getGroupid()!=null){
                cv.put("gid", data.getGroupid());
            }else{
                cv.put("gid", 0);
            }
            if(data.getOrder()!=null){
                cv.put("size", data.getOrder());
            }else{
                cv.put("size", 0);
            }
            // Taken from the field set by the calling insert method, not from the group object.
            cv.put("tagid", tagId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insertList(int tagId, List<ForumGroup> list){
        this.tagId = tagId;
        return insertList(TABLE_NAME, list);
    }

    public synchronized int insert(int tagId, ForumGroup forum){
        this.tagId = tagId;
        return insertObj(TABLE_NAME, forum);
    }

    /**
     * Removes every group stored under this tag.
     */
    public synchronized int deleteGroupByTag(int tagId){
        return delete(TABLE_NAME, "tagid="+tagId , null);
    }

    public synchronized int deleteGroup(int tagId, long groupId){
        return delete(TABLE_NAME, "tagid="+tagId+" AND gid="+groupId , null);
    }

    /**
     * Replaces the row stored under this tag and group id with forum.
     */
    public synchronized int updateGroup(int tagId, long groupId, ForumGroup forum){
        return update(TABLE_NAME, "tagid="+tagId+" AND gid="+groupId, null, forum);
    }

    public synchronized void deleteAll(){
        deleteAll(TABLE_NAME);
    }

    /**
     * Returns only the groups stored under this tag, with no order applied.
     */
    public synchronized List<ForumGroup> queryGroupList(int tagId) {
        List<ForumGroup> forumList = queryList(TABLE_NAME, "tagid="+tagId , null, null, null, ForumGroup.class);
        return forumList;
    }

    /**
     * Looks up one group by both its tag and its group id.
     */
    public synchronized ForumGroup queryGroup(int tagId, long groupId){
        return query(TABLE_NAME, "tagid="+tagId+" AND gid="+groupId, null, null, ForumGroup.class);
    }
}
