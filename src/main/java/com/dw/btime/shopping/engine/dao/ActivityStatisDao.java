/*
 * Stores ActivityStatis records in one SQLite table, each row holding the whole object as Gson
 * JSON in data, plus bid and an integer timeseg used for filtering. Callers pass a num/denom pair
 * that encodeTimeseg folds into one timeseg value, so reads, deletes and inserts for the same bid
 * and pair reach the same rows. Most row I/O goes through BaseDao, but the batch insert here sets
 * timeseg on each row itself.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.activity.api.ActivityStatis;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ActivityStatisDao extends BaseDao {
    public static final String TABLE_NAME = "TbActivityStatis"; //$NON-NLS-N$
    /**
     * bid and timeseg are the columns matched in WHERE clauses here; the object itself is read
     * back from data.
     */
    public static final String TABLE_SCHEMA = "("
            + "id INTEGER primary key autoincrement, " //$NON-NLS-N$
            + "bid INTEGER, " //$NON-NLS-N$
            + "timeseg INTEGER, " //$NON-NLS-N$
            + "data TEXT " +
            ")";

    private static ActivityStatisDao instance;
    public static ActivityStatisDao Instance() {
        if (instance == null) {
            instance = new ActivityStatisDao();
        }
        return instance;
    }

    private ActivityStatisDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Only version 9 gets the timeseg column added (default 0), then counts as 10; 10 and later
     * count as current. If the ALTER fails, oldVersion stays 9, so the table is dropped and
     * recreated empty, as it is for anything below 9.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= 9 && oldVersion == 9) {
            db.beginTransaction();
            try {
                String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN timeseg INTEGER NOT NULL DEFAULT 0;";
                db.execSQL(sql);
                db.setTransactionSuccessful();
                oldVersion = 10;
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion >= 10) {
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
            values.put("bid", ((ActivityStatis)object).getBid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Packs the pair into one int: 3 and 12 give 3*100+12 = 312, 0 and 0 give 0, and a zero denom
     * keeps num alone, so 5 and 0 give 5.
     */
    private int encodeTimeseg(int num, int denom) {
        int encode = num;
        if (num == 0 && denom == 0) {
            encode = 0;
        } else if (denom != 0) {
            encode = (num * 100) + denom;
        }
        return encode;
    }

    public synchronized ArrayList<ActivityStatis> queryStatisList(long bid, int num, int denom) {
        String selection = "bid=" + bid + " AND " + "timeseg=" + encodeTimeseg(num, denom);
        return queryList(TABLE_NAME, selection, null, null, null, ActivityStatis.class);
    }

    public synchronized void deleteAll(long bid, int num, int denom) {
        delete(TABLE_NAME, "bid=" + bid + " AND " + "timeseg=" + encodeTimeseg(num, denom), null);
    }

    /**
     * Builds every row before the transaction so each gets the same timeseg. An insert returning
     * -1 returns 0 without marking success, so endTransaction rolls the batch back. An exception
     * returns the count reached so far, also uncommitted. A null list, or a failed
     * beginTransaction including a null database from getDB, returns 0.
     */
    public synchronized int insert(List<ActivityStatis> objects, int num, int denom) {
        if (objects != null) {
            int count = 0;
            int totalSize = objects.size();
            int timeseg = encodeTimeseg(num, denom);
            ContentValues[] valuesArray = new ContentValues[totalSize];
            for (int loop = 0; loop < totalSize; loop++) {
                ContentValues values = new ContentValues();
                objectToContentValues(objects.get(loop), values);
                values.put("timeseg", timeseg);
                valuesArray[loop] = values;
            }
            
            SQLiteDatabase db = getDB();
            try {
                db.beginTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

            try {
                for (ContentValues values : valuesArray) {
                    if (db.insert(TABLE_NAME, null, values) >= 0) {
                        count++;
                    } else {
                        return 0;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return count;
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            return count;
        }
        return 0;
    }
    
    /**
     * Clears the whole table, whatever the bid or timeseg.
     */
    public synchronized void deletaAll() {
        deleteAll(TABLE_NAME);
    }
}
