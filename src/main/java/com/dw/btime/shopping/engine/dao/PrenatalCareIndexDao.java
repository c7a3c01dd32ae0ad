/*
 * Caches a flat list of PrenatalCareIndex objects as Gson JSON rows with no key columns, so the
 * table can only be read, appended to or cleared as a whole. queryList returns every stored row,
 * insertList appends the given list, and deleteAll empties the table.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.pregnant.api.PrenatalCareIndex;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class PrenatalCareIndexDao extends BaseDao {
    public static final String TABLE_NAME = "TbPrenatalCareIndex";

    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, data TEXT )";

    private static PrenatalCareIndexDao instance;

    public static PrenatalCareIndexDao Instance() {
        if (instance == null) {
            instance = new PrenatalCareIndexDao();
        }
        return instance;
    }

    private PrenatalCareIndexDao() {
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

    public synchronized List<PrenatalCareIndex> queryList() {
        return queryList(TABLE_NAME, null, null, null,
                null, PrenatalCareIndex.class);
    }

    /**
     * The one-argument insertList calls the two-argument one with the table name; the differing
     * parameter lists keep this from calling itself.
     */
    public synchronized int insertList(List<PrenatalCareIndex> indexList) {
        return insertList(TABLE_NAME, indexList);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
