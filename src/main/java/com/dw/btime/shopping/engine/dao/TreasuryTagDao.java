/*
 * Caches TagInfo lists in one SQLite table. Each tag is serialized to JSON in data, with its order
 * copied into the size column and its type into type, so lists can be fetched per type and sorted.
 * There is no single-row update: a type's rows can only be removed with deleteByType or deleteAll
 * and then written again with insertList.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.library.api.TagInfo;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class TreasuryTagDao extends BaseDao {
    public static final String TABLE_NAME = "TbTreasuryTag";
    public static final String TABLE_SCHEMA =
            "(id INTEGER primary key autoincrement, " +
                    "size LONG, " +
                    "type INTEGER, " +
                    "data TEXT " +
                    ")";

    private static TreasuryTagDao instance = null;

    public static TreasuryTagDao Instance() {
        if (instance == null) {
            instance = new TreasuryTagDao();
        }
        return instance;
    }

    private TreasuryTagDao() {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change at all rebuilds this table and discards the cached tags.
        if (oldVersion != newVersion) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues cv) {
        try {
            Gson gson = GsonUtil.createGson();
            cv.put("data", gson.toJson(obj));
            TagInfo item = (TagInfo) obj;
            // A null order falls back to 0 and a null type to -1. So queryTagList(-1) returns tags
            // saved without a type, and a tag without an order sorts after any tag with a positive
            // order.
            if (item.getOrder() != null) {
                cv.put("size", item.getOrder());
            } else {
                cv.put("size", 0);
            }

            if (item.getType() != null) {
                cv.put("type", item.getType());
            } else {
                cv.put("type", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insertList(List<TagInfo> list) {
        return insertList(TABLE_NAME, list);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    public synchronized void deleteByType(int type) {
        delete(TABLE_NAME, "type=" + type, null);
    }

    public synchronized List<TagInfo> queryTagList(int type) {
        // size DESC puts the highest order value first.
        return queryList(TABLE_NAME, "type=" + type, null, "size DESC", null, TagInfo.class);
    }
}
