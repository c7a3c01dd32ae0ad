/*
 * Caches forum banners as JSON rows. Each banner's id goes in bid and its order in size, so rows
 * can be matched and updated. insertList and queryBannerList pass whole lists to the inherited
 * helpers, while update rewrites a single banner by its id. Any database version change drops and
 * recreates the table.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.forum.api.ForumBanner;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class ForumBannerDao extends BaseDao {
    public final static String TABLE_NAME = "TbForumBanner";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, " +
            "bid INTEGER, size LONG, data TEXT )";
    private static ForumBannerDao instance = null;

    public static ForumBannerDao Instance(){
        if(instance == null){
            instance = new ForumBannerDao();
        }
        return instance;
    }

    private ForumBannerDao(){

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
     * A null id or order is stored as 0. A failure is printed and leaves cv holding whatever was
     * put before it, such as only the JSON.
     */
    protected void objectToContentValues(Object object, ContentValues cv) {
        try {
            Gson g = GsonUtil.createGson();
            cv.put("data", g.toJson(object));
            ForumBanner data = (ForumBanner)object;
            if(data.getId()!=null){
                cv.put("bid", data.getId());
            }else{
                cv.put("bid", 0);
            }
            if(data.getOrder()!=null){
                cv.put("size", data.getOrder());
            }else{
                cv.put("size", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insertList(List<ForumBanner> list){
        return insertList(TABLE_NAME, list);
    }

    /**
     * Overwrites only the cached row whose bid matches this banner's id.
     */
    public synchronized int update(ForumBanner banner){
        // A banner with a null id is matched as bid "0", the same value objectToContentValues
        // stores for it.
        return update(TABLE_NAME, "bid=?", new String[]{String.valueOf(banner.getId() != null ? banner.getId() : 0)}, banner);
    }

    public synchronized void deleteAll(){
        deleteAll(TABLE_NAME);
    }

    public synchronized List<ForumBanner> queryBannerList() {
        // No selection or order is passed, so every cached banner comes back.
        List<ForumBanner> forumList = queryList(TABLE_NAME, null, null, null, null, ForumBanner.class);
        return forumList;
    }
}
