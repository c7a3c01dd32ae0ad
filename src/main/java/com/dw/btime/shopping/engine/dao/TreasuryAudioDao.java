/*
 * Caches audio items per album in TbTreasuryAudio as Gson JSON. Each row also carries albumId,
 * audioId and a refreshTime. The albumId and refreshTime written to a row come from two instance
 * fields rather than from the audio object. Because of that, each insert or update method must set
 * those fields before handing objects to the base class. queryRefreshTime lets callers check when
 * an album's cache was last stamped.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.library.api.LibAudio;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class TreasuryAudioDao extends BaseDao {
    public static final String TABLE_NAME = "TbTreasuryAudio";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, albumId INTEGER, audioId INTEGER, refreshTime LONG, data TEXT )";
    private static TreasuryAudioDao instance = null;

    /**
     * Shared write state for objectToContentValues. The synchronized methods set these fields and
     * then write, so one caller's values are not mixed with another's.
     */
    private int albumId;
    private long refreshTime;

    public static TreasuryAudioDao Instance() {
        if (instance == null) {
            instance = new TreasuryAudioDao();
        }
        return instance;
    }

    private TreasuryAudioDao() {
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
            LibAudio audio = (LibAudio) obj;
            if (audio.getId() != null) {
                // audioId stores the audio's own id, and 0 is used when it has none. The row's
                // primary key stays autoincrement.
                values.put("audioId", audio.getId());
            } else {
                values.put("audioId", 0);
            }
            // Taken from the field and not from the audio, so the row gets whatever album the
            // latest insertAudios or updateAudio call named.
            values.put("albumId", albumId);
            values.put("refreshTime", refreshTime);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a filter such as albumId=12 and reads refreshTime from at most one matching row.
     */
    public synchronized long queryRefreshTime(int albumId) {
        StringBuilder where = new StringBuilder();
        where.append("albumId");
        where.append("=");
        where.append(albumId);
        // Stays 0 when the album has no rows or the query throws, so 0 means no stored time.
        long refreshTime = 0;
        String limit = "1";
        Cursor c = null;
        SQLiteDatabase db = getDB();
        try {
            // The limit of "1" caps the cursor at one row, so the do-while loop runs at most once.
            c = db.query(TABLE_NAME, null, where.toString(), null, null, null, null, limit);
            if (c != null && c.moveToFirst()) {
                do {
                    int refreshTimeIndex = c.getColumnIndex("refreshTime");
                    refreshTime = c.getLong(refreshTimeIndex);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return refreshTime;
    }

    public synchronized int insertAudios(List<LibAudio> list, int albumId) {
        this.albumId = albumId;
        // All rows inserted in one call share this timestamp, which queryRefreshTime later returns
        // for the album.
        refreshTime = System.currentTimeMillis();
        return insertList(TABLE_NAME, list);
    }

    public synchronized List<LibAudio> queryAudios(int albumId) {
        StringBuilder where = new StringBuilder();
        where.append("albumId");
        where.append("=");
        where.append(albumId);
        // Returns every cached audio whose albumId matches, for example all rows with albumId=12.
        return queryList(TABLE_NAME, where.toString(), null, null, null, LibAudio.class);
    }
    public synchronized LibAudio queryAudio(int albumId,int audioId) {
        StringBuilder where = new StringBuilder();
        where.append("albumId");
        where.append("=");
        where.append(albumId);
        where.append(" AND ");
        where.append("audioId");
        where.append("=");
        where.append(audioId);
        // Matches on both keys, for example albumId=3 AND audioId=7.
        return query(TABLE_NAME, where.toString(), null, null, LibAudio.class);
    }
    /**
     * The row keeps the given albumId and the refreshTime already stored for that album.
     */
    public synchronized int updateAudio(LibAudio audio,int albumId,int audioId){
        // Must run before update, because objectToContentValues reads this field while building
        // the new row values. If the album has no rows, the stored time becomes 0.
        this.refreshTime = queryRefreshTime(albumId);
        this.albumId = albumId;
        StringBuilder where = new StringBuilder();
        where.append("albumId");
        where.append("=");
        where.append(albumId);
        where.append(" AND ");
        where.append("audioId");
        where.append("=");
        where.append(audioId);
        return update(TABLE_NAME, where.toString(),null, audio);
    }
    /**
     * Removes every cached audio of the album in one delete, using the same albumId=N filter as
     * queryAudios.
     */
    public synchronized void deteleByAlbumId(int albumId) {
        StringBuilder where = new StringBuilder();
        where.append("albumId");
        where.append("=");
        where.append(albumId);
        delete(TABLE_NAME, where.toString(), null);
    }
    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
