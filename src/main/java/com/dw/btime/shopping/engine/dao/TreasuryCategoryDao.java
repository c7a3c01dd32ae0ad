/*
 * Caches library categories in TbTreasuryCategory, each stored as Gson JSON. Its id, pid, type and
 * order are copied into columns. Categories are inserted as a list, read back filtered by type, or
 * cleared all at once. A version change rebuilds the table empty.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.library.api.Category;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class TreasuryCategoryDao extends BaseDao {
    public static final String TABLE_NAME = "TbTreasuryCategory";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, cid INTEGER, pid INTEGER, type INTEGER, size INTEGER, data TEXT )";
    private static TreasuryCategoryDao instance = null;

    public static TreasuryCategoryDao Instance() {
        if (instance == null) {
            instance = new TreasuryCategoryDao();
        }
        return instance;
    }

    private TreasuryCategoryDao() {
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

    public synchronized int insertList(List<Category> list) {
        return insertList(TABLE_NAME, list);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    /**
     * Filters only on type, for example type=1, so categories of every pid come back together.
     */
    public synchronized List<Category> queryCategoies(int type) {
        StringBuilder where = new StringBuilder();
        where.append("type");
        where.append("=");
        where.append(type);
        return queryList(TABLE_NAME, where.toString(), null, null, null, Category.class);
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues values) {
        try {
            values.put("data", GsonUtil.createGson().toJson(obj));
            // A failed cast is caught and printed after data has been put, so the row can lack
            // cid, pid, type and size.
            Category category = (Category) obj;
            if (category.getId() != null) {
                values.put("cid", category.getId());
            } else {
                values.put("cid", 0);
            }
            if (category.getPid() != null) {
                values.put("pid", category.getPid());
            } else {
                values.put("pid", 0);
            }
            if (category.getType() != null) {
                values.put("type", category.getType());
            } else {
                values.put("type", 0);
            }
            if (category.getOrder() != null) {
                // The size column holds the category's order value, not a count.
                values.put("size", category.getOrder());
            } else {
                values.put("size", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
