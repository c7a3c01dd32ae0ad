/*
 * Caches notification messages as JSON rows, copying id, uid, type, creation time and status into
 * columns so they can be selected and ordered. queryForumMsgList returns all messages ordered
 * newest first by createTime. queryForumMsg and updateMsg find a row by its notification id in
 * nid. Any database version change drops and recreates the table.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.notification.api.Notification;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class ForumMsgDao extends BaseDao{
    public final static String TABLE_NAME = "TbForumMsg";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, " +
            "nid LONG, uid INTEGER, createTime LONG, status INTEGER, type INTEGER, data TEXT )";
    private static ForumMsgDao instance = null;

    public static ForumMsgDao Instance(){
        if(instance == null){
            instance = new ForumMsgDao();
        }
        return instance;
    }

    private ForumMsgDao(){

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
     * Each null field is stored as 0. Failures are printed and leave cv holding whatever was put
     * before them.
     */
    protected void objectToContentValues(Object object, ContentValues cv) {
        try {
            Gson g = GsonUtil.createGson();
            cv.put("data", g.toJson(object));
            Notification data = (Notification)object;
            if(data.getId()!=null){
                cv.put("nid", data.getId());
            }else{
                cv.put("nid", 0);
            }
            if(data.getUid()!=null){
                cv.put("uid", data.getUid());
            }else{
                cv.put("uid", 0);
            }
            if(data.getType()!=null){
                cv.put("type", data.getType());
            }else{
                cv.put("type", 0);
            }
            if(data.getCreatetime()!=null){
                // Stored as milliseconds since the epoch, so the createTime DESC sort in
                // queryForumMsgList orders by real time.
                cv.put("createTime", data.getCreatetime().getTime());
            }else{
                cv.put("createTime", 0);
            }
            if(data.getStatus()!=null){
                cv.put("status", data.getStatus());
            }else{
                cv.put("status", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized List<Notification> queryForumMsgList() {
        List<Notification> msgList = queryList(TABLE_NAME, null, null,
                "createTime DESC", null, Notification.class);
        return msgList;
    }

    public synchronized Notification queryForumMsg(long nid){
        // Returns the message whose nid equals the given notification id.
        return query(TABLE_NAME, "nid="+nid, null, null, Notification.class);
    }

    public synchronized void deleteAll(){
        deleteAll(TABLE_NAME);
    }

    public synchronized int insertList(List<Notification> msgList){
        return insertList(TABLE_NAME, msgList);
    }

    public synchronized int updateMsg(Notification msg){
        // Matches the row whose nid is this message's id and overwrites it with msg.
        return update(TABLE_NAME, "nid="+msg.getId(), null, msg);
    }

}
