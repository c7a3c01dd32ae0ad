/*
 * Caches category banners in TbTreasuryBanner, each stored as Gson JSON with its category id
 * copied into cid. Banners are written one at a time or as a list, and one is read back by
 * category id. A version change rebuilds the table empty.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.library.api.CategoryBanner;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class TreasuryBannerDao extends BaseDao {
    public static final String TABLE_NAME = "TbTreasuryBanner";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, cid INTEGER, data TEXT )";
    private static TreasuryBannerDao instance = null;

    public static TreasuryBannerDao Instance() {
        if (instance == null) {
            instance = new TreasuryBannerDao();
        }
        return instance;
    }

    private TreasuryBannerDao() {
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

    @Override
    protected void objectToContentValues(Object obj, ContentValues values) {
        try {
            values.put("data", GsonUtil.createGson().toJson(obj));
            // Any exception here, including a failed cast, is caught and printed. values then
            // holds only data.
            CategoryBanner banner = (CategoryBanner) obj;
            if (banner.getCategoryId() != null) {
                // cid is the lookup key for queryBanner, and 0 stands in for a banner without a
                // category id.
                values.put("cid", banner.getCategoryId());
            } else {
                values.put("cid", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insertList(List<CategoryBanner> list) {
        return insertList(TABLE_NAME, list);
    }

    /**
     * Uses the base insertObj for a single object rather than insertList.
     */
    public synchronized int insert(CategoryBanner banner) {
        return insertObj(TABLE_NAME, banner);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    public synchronized CategoryBanner queryBanner(int categoryId) {
        StringBuilder where = new StringBuilder();
        where.append("cid");
        where.append("=");
        where.append(categoryId);
        // Returns a single CategoryBanner for a filter such as cid=4, even if several rows share
        // that cid.
        return query(TABLE_NAME, where.toString(), null,null, CategoryBanner.class);
    }
}
