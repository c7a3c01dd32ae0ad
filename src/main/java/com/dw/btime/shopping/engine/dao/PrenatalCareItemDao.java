/*
 * Caches PrenatalCareItem objects as Gson JSON rows with only an autoincrement id beside the data,
 * so nothing selects a single item. queryList returns all rows, insertList appends, and deleteAll
 * clears the table.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.pregnant.api.PrenatalCareItem;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class PrenatalCareItemDao extends BaseDao{
    public static final String TABLE_NAME = "TbPrenatalCareItem";

    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, data TEXT )";

    private static PrenatalCareItemDao instance;

    public static PrenatalCareItemDao Instance() {
        if (instance == null) {
            instance = new PrenatalCareItemDao();
        }
        return instance;
    }

    private PrenatalCareItemDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * A version change drops and recreates the table, emptying the cache.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues out) {
        try {
            String str = GsonUtil.createGson().toJson(obj);
            out.put("data", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument queryList passes a null selection to the six-argument queryList, so all rows
     * come back; the overload differs by parameters and so does not recurse.
     */
    public synchronized List<PrenatalCareItem> queryList() {
        return queryList(TABLE_NAME, null, null, null,
                null, PrenatalCareItem.class);
    }

    public synchronized int insertList(List<PrenatalCareItem> indexList) {
        return insertList(TABLE_NAME, indexList);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
