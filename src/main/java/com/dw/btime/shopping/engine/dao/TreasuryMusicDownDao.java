/*
 * Persists TreasuryAudioItem records in one SQLite table through the BaseDao helpers. Each item is
 * stored as a Gson JSON string in data, with audioId, albumId, status and updateTime copied from
 * the item so rows can be filtered and sorted without parsing the JSON. Callers reach it through a
 * lazily built singleton. Every public query and write is synchronized on that instance and builds
 * its WHERE clause by concatenating the numeric argument, and reads go back through queryList or
 * query with TreasuryAudioItem.class.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class TreasuryMusicDownDao extends BaseDao {
    public static final String TABLE_NAME = "TbTreasuryMusicDown";
    //TreasuryAudioItem
    public static final String TABLE_SCHEMA =
            "(id INTEGER primary key autoincrement, " +
                    "audioId INTEGER, " +
                    "albumId INTEGER, " +
                    "updateTime LONG, " +
                    "status INTEGER, " +
                    "data TEXT " +
                    ")";

    private static TreasuryMusicDownDao instance = null;

    public static TreasuryMusicDownDao Instance() {
        if (instance == null) {
            instance = new TreasuryMusicDownDao();
        }
        return instance;
    }

    private TreasuryMusicDownDao() {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // versions from 17 on keep the table, older ones rebuild it
        int op = oldVersion >= 17 ? 36 : oldVersion;
        if (op != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues cv) {
        try {
            Gson gson = GsonUtil.createGson();
            cv.put("data", gson.toJson(obj));
            // The JSON is written before the cast, so an argument that is not a TreasuryAudioItem
            // throws ClassCastException into the catch and leaves cv holding only data.
            TreasuryAudioItem item = (TreasuryAudioItem) obj;
            if (item != null) {
                cv.put("audioId", item.audId);
                cv.put("albumId", item.albumId);
                cv.put("status", item.downState);
                cv.put("updateTime", item.downTime);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized int insertMusic(TreasuryAudioItem item) {
        return insertObj(TABLE_NAME, item);
    }

    public synchronized List<TreasuryAudioItem> queryMusics() {
        // Newest first by updateTime, which holds the item's downTime.
        return queryList(TABLE_NAME, null, null, "updateTime desc", null,
                TreasuryAudioItem.class);
    }

    public synchronized List<TreasuryAudioItem> queryUnDownMusics() {
        // Returns rows whose stored downState is greater than zero, with no ordering given.
        return queryList(TABLE_NAME, "status>" + 0, null, null, null,
                TreasuryAudioItem.class);
    }

    public synchronized List<TreasuryAudioItem> queryMusicsByAlbumId(int albumId) {
        return queryList(TABLE_NAME, "albumId=" + albumId, null, "updateTime desc", null,
                TreasuryAudioItem.class);
    }

    public synchronized TreasuryAudioItem queryMusic(int id) {
        return (TreasuryAudioItem) query(TABLE_NAME, "audioId=" + id, null, null, TreasuryAudioItem.class);
    }


    public synchronized int updateMusic(TreasuryAudioItem item) {
        // The row is located by the item's audId stored in audioId, not by the table's
        // autoincrement id.
        return update(TABLE_NAME, "audioId=" + item.audId, null, item);
    }

    public synchronized void deleteMusic(int audioId) {
        delete(TABLE_NAME, "audioId=" + audioId, null);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

}
