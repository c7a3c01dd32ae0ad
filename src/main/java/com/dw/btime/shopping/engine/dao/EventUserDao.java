/*
 * Caches user records as JSON in a SQLite table, grouped by a scope column. insertList saves the
 * scope key in a field before calling the inherited insertList. objectToContentValues reads that
 * field to fill the scope column, so all rows from one call share one scope. Queries and deletes
 * by scope build the column value with the same EventMgr.createPostKey(key, 0) call, which is what
 * lets them match the stored rows. Any database version change drops and recreates the table.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class EventUserDao extends BaseDao {
    public final static String TABLE_NAME = "TbEventUser";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, " +
            "uid LONG, scope INTEGER, " +
            "data TEXT )";
    /**
     * Set by insertList and read by objectToContentValues; it holds the scope passed to the most
     * recent insertList call.
     */
    private String scopeKey;
    private static EventUserDao instance = null;

    public static EventUserDao Instance() {
        if (instance == null) {
            instance = new EventUserDao();
        }
        return instance;
    }

    private EventUserDao() {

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
     * Puts the whole object as JSON in data, its UID in uid (0 when null) and the scope derived
     * from scopeKey in scope. Any failure is swallowed, such as an object that is not UserData,
     * which fails the cast after data was already put and leaves cv partly filled.
     */
    protected void objectToContentValues(Object object, ContentValues cv) {
        try {
            Gson g = GsonUtil.createGson();
            cv.put("data", g.toJson(object));
            UserData data = (UserData)object;
            if(data.getUID()!=null){
                cv.put("uid", data.getUID());
            }else{
                cv.put("uid", 0);
            }
            cv.put("scope", EventMgr.createPostKey(scopeKey , 0));
        } catch (Exception e) {
        }
    }

    /**
     * Stores the scope first because the row mapping reads it from the field, not from the list.
     */
    public synchronized int insertList(List<UserData> list , String scopeKey){
        this.scopeKey = scopeKey;
        return insertList(TABLE_NAME, list);
    }

    /**
     * Builds the scope value the same way objectToContentValues does, so only rows inserted under
     * this key match; orderBy is passed straight through.
     */
    public synchronized List<UserData> queryUserList(String extra , String orderBy) {
        String selection = "scope="+EventMgr.createPostKey(extra , 0);
        List<UserData> objList = queryList(TABLE_NAME, selection,
                null, orderBy, null, UserData.class);
        return objList;
    }

    /**
     * Returns rows of every scope, with no selection or order applied.
     */
    public synchronized List<UserData> queryAllUserList(){
        List<UserData> objList = queryList(TABLE_NAME, null,
                null, null, null, UserData.class);
        return objList;
    }

    public synchronized void deteleAllByScope(String scopeKey){
        delete(TABLE_NAME, "scope="+EventMgr.createPostKey(scopeKey, 0), null);
    }

    public synchronized void deleteAll(){
        deleteAll(TABLE_NAME);
    }
}
