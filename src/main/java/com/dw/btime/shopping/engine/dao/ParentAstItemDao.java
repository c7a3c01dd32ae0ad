/*
 * Caches ParentAssistItem objects in SQLite per bid: each item is stored as Gson JSON in the data
 * column, beside bid, itemId and type columns that the queries filter on. insertItems records the
 * bid in a field that objectToContentValues then reads for the row, so setting the field and
 * inserting belong together. The synchronized methods on the single shared instance keep another
 * call from changing that field in between. Reads return whole lists per bid, optionally narrowed
 * by the type column.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.parentassist.api.ParentAssistItem;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class ParentAstItemDao extends BaseDao {
    public static final String TABLE_NAME = "TbParentAssistItem";

    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, "
            + "bid LONG, itemId INTEGER, type INTEGER, data TEXT )";

    private static ParentAstItemDao instance;

    /**
     * Bid written into each row built by objectToContentValues; only insertItems sets it, so it
     * holds the last bid passed there.
     */
    private long bid;

    public static ParentAstItemDao Instance() {
        if (instance == null) {
            instance = new ParentAstItemDao();
        }
        return instance;
    }

    private ParentAstItemDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Any version change drops the table and recreates it empty, so cached items are discarded
     * rather than migrated.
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
            out.put("bid", bid);
            ParentAssistItem item = (ParentAssistItem) obj;
            // A null itemId or type is stored as 0, so such a row never matches the type=1 filter
            // in queryAudios.
            if (item.getItemId() != null) {
                out.put("itemId", item.getItemId());
            } else {
                out.put("itemId", 0);
            }
            if (item.getType() != null) {
                out.put("type", item.getType());
            } else {
                out.put("type", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insertItems(long bid, List<ParentAssistItem> li) {
        this.bid = bid;
        return insertList(TABLE_NAME, li);
    }

    public synchronized List<ParentAssistItem> queryItems(long bid) {
        return queryList(TABLE_NAME, "bid=" + bid, null, null, null, ParentAssistItem.class);
    }

    public synchronized List<ParentAssistItem> queryAudios(long bid) {
        return queryList(TABLE_NAME, "type=1 AND bid=" + bid, null, null, null, ParentAssistItem.class);
    }

    /**
     * Removes every row stored for the bid, not a single item.
     */
    public synchronized int deleteItem(long bid) {
        return delete(TABLE_NAME, "bid=" + bid, null);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
