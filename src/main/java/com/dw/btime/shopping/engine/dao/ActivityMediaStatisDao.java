/*
 * Caches ActivityStatis lists in SQLite by bid and media type, storing each object as Gson JSON
 * with bid, type and timeseg columns. The type value is not taken from the object: insert and
 * update store the caller's mediaType in a field that objectToContentValues then reads, so writes
 * made through those synchronized methods label their rows correctly. queryStatisList returns one
 * bid's rows of one type ordered by timeseg descending.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.activity.api.ActivityStatis;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityMediaStatisDao extends BaseDao {
	private static ActivityMediaStatisDao instance;
	public static final String TABLE_NAME = "TbActivityMediaStatis";
	public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, bid INTEGER, type INTEGER, timeseg INTEGER, data TEXT )";

	private ActivityMediaStatisDao() {
		
	}
	
	public static ActivityMediaStatisDao Instance() {
		if (instance == null) {
			instance = new ActivityMediaStatisDao();
		}
		return instance;
	}
	
	public void onCreate(SQLiteDatabase db) {
		createTable(db, TABLE_NAME, TABLE_SCHEMA);		
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// tables from versions before 22 are dropped and rebuilt
		int upgradeToVersion = oldVersion >= 22 ? 36 : oldVersion;
        // oldVersion 22 or above maps to 36 and keeps the table; lower versions drop it and create
        // it again empty.
        switch(upgradeToVersion) {
            case 36:
                break;
            default:
            	dropTable(db, TABLE_NAME);
            	onCreate(db);
                break;
        }
	}
	
	// type written into rows by objectToContentValues
	private int mediaType;
	@Override
	protected void objectToContentValues(Object object, ContentValues contentValues) {
		try {
			contentValues.put("data", GsonUtil.createGson().toJson(object));
			ActivityStatis statis = (ActivityStatis) object;
			contentValues.put("bid", statis.getBid());
			contentValues.put("type", mediaType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Orders by timeseg descending; timeseg is the statistic's date value, or 0.
	 */
	public synchronized ArrayList<ActivityStatis> queryStatisList(long bid, int mediaType) {
		ArrayList<ActivityStatis> result = null;
		String where = "bid=" + bid + " AND type=" + mediaType;
		result =  queryList(TABLE_NAME, where, null, "timeseg desc", null, ActivityStatis.class);
		return result;
	}
	
	public synchronized void deleteByType(long bid, int mediaType) {
		String where = "bid=" + bid + " AND type=" + mediaType;
		delete(TABLE_NAME, where, null);
	}
	
	/**
	 * Every ContentValues is built before the transaction opens, and timeseg gets getDate's value,
	 * or 0 when it is null. If any insert returns -1, the method returns 0 without marking
	 * success, so the finally block rolls back all rows; for example, when the 2nd of 3 inserts
	 * fails, none is kept. An empty list commits nothing and returns 0.
	 */
	public synchronized int insert(int mediaType, List<ActivityStatis> statisList) {
		if (statisList == null)
			return 0;
		
		ContentValues[] cvArr = new ContentValues[statisList.size()];
		this.mediaType = mediaType;
		for (int i = 0; i < cvArr.length; i++) {
			ContentValues contentValues = new ContentValues();
			objectToContentValues(statisList.get(i), contentValues);
			ActivityStatis statis = statisList.get(i);
			if(statisList.get(i).getDate() != null){
				contentValues.put("timeseg", Integer.toString(statis.getDate()));
			}else{
				contentValues.put("timeseg", 0);
			}
			cvArr[i] = contentValues;
		}
		
        SQLiteDatabase db = getDB();
        try {
        	db.beginTransaction();
        } catch (Exception e) {
        	e.printStackTrace();
        	return 0;
        }
        
        int total = 0;
        try {
        	int size = cvArr.length;
        	for (int i = 0; i < size; i++) {
        		long id = db.insert(TABLE_NAME, null, cvArr[i]);
        		if (id < 0)
        			return 0;
        		total++;
        	}
        	db.setTransactionSuccessful();
        	return total;
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	try {
        	  db.endTransaction();
        	} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return total;
	}
	
	public synchronized int update(int mediaType, ActivityStatis info) {
		// A null date matches timeseg 0, as insert stores it, so the row is found by bid, timeseg
		// and type.
		int timeseg = info.getDate() != null ? info.getDate() : 0;
		this.mediaType = mediaType;
		return update(TABLE_NAME, "bid = " + info.getBid() + " AND timeseg = "
				+ timeseg + " AND type=" + mediaType, null, info);
	}

	/**
	 * Removes the rows of every bid and type.
	 */
	public synchronized void deletaAll() {
		deleteAll(TABLE_NAME);
	}
	
}
