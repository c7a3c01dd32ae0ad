/*
 * Caches AppInfo objects in one SQLite table, with the full object kept as JSON in data and appid
 * and a type column copied out for lookups. Reads, deletes and updates filter on those columns and
 * decode the JSON through BaseDao.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.market.api.AppInfo;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AppRecDao extends BaseDao {
    public static final String TABLE_NAME = "TbAppRec"; //$NON-NLS-N$
    public static final String TABLE_SCHEMA = "("
            + "id INTEGER primary key autoincrement, " //$NON-NLS-N$
            + "appid INTEGER," //$NON-NLS-N$
            + "type INTEGER, " //$NON-NLS-N$
            + "data TEXT " +
            ")";

    public static final int MAX_COUNT = 20;
    private static AppRecDao instance;
    public static AppRecDao Instance() {
        if (instance == null) {
            instance = new AppRecDao();
        }
        return instance;
    }

    private AppRecDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Tables from version 9 on are kept as they are; anything older is dropped and recreated
     * empty, so oldVersion 8 loses its rows.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= 9) {
            oldVersion = 36;
        }
        if (oldVersion != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object object, ContentValues values) {
        try {
            Gson gson = GsonUtil.createGson();
            values.put("data", gson.toJson(object));
            AppInfo info = (AppInfo)object;
            values.put("appid", info.getId());
            values.put("type", info.getCategory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The tag is concatenated into the clause, so a null tag gives "type = null", which SQL never
     * treats as true, and the list comes back empty.
     */
    public synchronized ArrayList<AppInfo> queryAppInfoList(Integer tag) {
        return queryList(TABLE_NAME, "type = " + tag, null, null, null, AppInfo.class);
    }

    public synchronized  void deleteAll() {
        deleteAll(TABLE_NAME);
    }
    
    public synchronized  void deleteByType(Integer type) {
        delete(TABLE_NAME, "type = " + type, null);
    }

    public synchronized void insert(List<AppInfo> objects) {
        if (objects != null) {
            int totalSize = objects.size();
            insertList(TABLE_NAME, objects);
        }
    }

    public synchronized int insert(AppInfo object) {
        return insertObj(TABLE_NAME, object);
    }

    /**
     * Rewrites every row whose appid matches, replacing data, appid and type; returns the number
     * of rows changed, or 0 on failure.
     */
    public synchronized int update(AppInfo object) {
        return update(TABLE_NAME, "appid= " + object.getId(), null, object);
    }
}
