/*
 * Caches forum group tags as JSON, copying each tag's id, order and status into the tagid, size
 * and status columns. Writes and the full-table read go through the inherited list and object
 * helpers. Any database version change drops and recreates the table.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.forum.api.ForumGroupTag;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class ForumGroupTagDao extends BaseDao {
    public final static String TABLE_NAME = "TbForumGroupTag";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, " +
            "tagid INTEGER, size INTEGER, status INTEGER, data TEXT )";
    private static ForumGroupTagDao instance = null;

    public static ForumGroupTagDao Instance(){
        if(instance == null){
            instance = new ForumGroupTagDao();
        }
        return instance;
    }

    private ForumGroupTagDao(){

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
     * Each of id, order and status that is null is stored as 0 rather than NULL. For example, a
     * tag with id 4, no order and status 1 gives tagid 4, size 0 and status 1. Failures are
     * printed and leave cv partly filled.
     */
    protected void objectToContentValues(Object object, ContentValues cv) {
        try {
            Gson g = GsonUtil.createGson();
            cv.put("data", g.toJson(object));
            ForumGroupTag data = (ForumGroupTag)object;
            if(data.getId()!=null){
                cv.put("tagid", data.getId());
            }else{
                cv.put("tagid", 0);
            }
            if(data.getOrder()!=null){
                cv.put("size", data.getOrder());
            }else{
                cv.put("size", 0);
            }
            if(data.getStatus() != null){
                cv.put("status", data.getStatus());
            }else{
                cv.put("status", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insertList(List<ForumGroupTag> list){
        return insertList(TABLE_NAME, list);
    }

    /**
     * Adds a single tag row through the same mapping as insertList.
     */
    public synchronized int insert(ForumGroupTag tag){
        return insertObj(TABLE_NAME, tag);
    }

    public synchronized void deleteAll(){
        deleteAll(TABLE_NAME);
    }

    /**
     * Returns every stored tag; no selection or order is applied.
     */
    public synchronized List<ForumGroupTag> queryGroupList() {
        List<ForumGroupTag> forumList = queryList(TABLE_NAME, null , null, null, null, ForumGroupTag.class);
        return forumList;
    }
}
