/*
 * Persists PrenatalCareData records in SQLite: the whole record is stored as Gson JSON in data,
 * with id, bid, status, local flag and exam date copied into columns for filtering and ordering.
 * Records that PregnantMgr.isLocal reports as local take their id from the table's autoincrement
 * row id, set after insert and restored on read. Other records keep their own id in the pid
 * column. Update and delete choose between the id and pid columns with the same isLocal test, so
 * each record is found by whichever id it carries.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PrenatalCareDao extends BaseDao {
    public static final String TABLE_NAME = "TbPrenatalCare";

    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, "
            + "pid LONG, bid LONG, status INTEGER, examDate LONG, local INTEGER, data TEXT )";

    private static PrenatalCareDao instance;

    public static PrenatalCareDao Instance() {
        if (instance == null) {
            instance = new PrenatalCareDao();
        }
        return instance;
    }

    private PrenatalCareDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Any version change drops and recreates the table, taking rows with local>0 with it.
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
            PrenatalCareData daily = (PrenatalCareData) obj;
            // Missing values fall back to defaults: pid, bid, local and examDate to 0, status to
            // -1.
            if (daily.getId() != null) {
                out.put("pid", daily.getId());
            } else {
                out.put("pid", 0);
            }
            if (daily.getBid() != null) {
                out.put("bid", daily.getBid());
            } else {
                out.put("bid", 0);
            }
            if (daily.getStatus() != null) {
                out.put("status", daily.getStatus());
            } else {
                out.put("status", -1);
            }
            if (daily.getLocal() != null) {
                out.put("local", daily.getLocal());
            } else {
                out.put("local", 0);
            }
            if (daily.getExamDate() != null) {
                // examDate is stored as its getTime() value so ordering by examDate sorts
                // chronologically; a null date becomes 0 and sorts first.
                out.put("examDate", daily.getExamDate().getTime());
            } else {
                out.put("examDate", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void afterInsertObj(Object obj, long rowId) {
        // For local records the new row id becomes the record's id, which is what updateCareData
        // and deleteCareData later match against the id column.
        PrenatalCareData daily = (PrenatalCareData) obj;
        if (PregnantMgr.isLocal(daily)) {
            daily.setId(rowId);
        }
    }

    @Override
    protected void afterDataFromCursor(Cursor cursor, Object obj) {
        PrenatalCareData daily = (PrenatalCareData) obj;
        if (PregnantMgr.isLocal(daily)) {
            // The data JSON was written before the row id was assigned, so for local records the
            // id is taken from the id column instead.
            int index = cursor.getColumnIndex("id");
            daily.setId((long) cursor.getInt(index));
        }
    }

    public synchronized int insertCareDatas(List<PrenatalCareData> dailyList) {
        return insertList(TABLE_NAME, dailyList);
    }

    public synchronized int insertCareData(PrenatalCareData daily) {
        return insertObj(TABLE_NAME, daily);
    }

    public synchronized List<PrenatalCareData> queryCareDatas(long bid) {
        return queryList(TABLE_NAME, "bid=" + bid, null, "examDate asc", null,
                PrenatalCareData.class);
    }

    /**
     * Unlike queryCareDatas this spans all bids, returning every row with a positive local flag.
     */
    public synchronized ArrayList<PrenatalCareData> queryLocalCareDatas() {
        return queryList(TABLE_NAME, "local>0", null, "examDate asc", null,
                PrenatalCareData.class);
    }

    public synchronized PrenatalCareData queryLocalCareData(long bid, long pid) {
        return query(TABLE_NAME, "pid=" + pid + " AND bid=" + bid + " AND local>0", null, null,
                PrenatalCareData.class);
    }

    /**
     * For example, a local record with id 12 and bid 5 selects "id=12 AND bid=5", while a
     * non-local one with id 12 selects "pid=12 AND bid=5".
     */
    public synchronized int updateCareData(PrenatalCareData daily) {
        String selection;
        if (PregnantMgr.isLocal(daily)) {
            selection = "id=" + daily.getId() + " AND bid=" + daily.getBid();
        } else {
            selection = "pid=" + daily.getId() + " AND bid=" + daily.getBid();
        }
        return update(TABLE_NAME, selection, null,
                daily);
    }

    public synchronized int deleteCareData(PrenatalCareData daily) {
        String selection;
        if (PregnantMgr.isLocal(daily)) {
            selection = "id=" + daily.getId() + " AND bid=" + daily.getBid();
        } else {
            selection = "pid=" + daily.getId() + " AND bid=" + daily.getBid();
        }
        return delete(TABLE_NAME, selection, null);
    }

    public synchronized int deleteCareDatas(long bid) {
        return delete(TABLE_NAME, "bid=" + bid, null);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
