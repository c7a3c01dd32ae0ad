/*
 * Caches RelativeRecommend entries in SQLite, one autoincremented row each. The bid, the
 * recommended user id (recuid) and the status are copied into columns, and the whole entry is
 * serialized to JSON in data. Queries and updates select rows by bid together with recuid or
 * status. Rows with status 0 are the ones listed, and rows with status 1 are what deleteAdded
 * clears.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.baby.api.RelativeRecommend;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class RelativeRecDao extends BaseDao {
	public static final String TABLE_NAME = "TbRelativeRec";
	
	public static final String TABLE_SCHEMA = "(" +
			"id INTEGER primary key autoincrement, "+
			"recuid LONG, "+
			"bid LONG, "+
			"status INTEGER, "+
			"data TEXT )";
	
	private static RelativeRecDao instance = null;
	public static RelativeRecDao Instance() {
		if(instance == null) {
			instance = new RelativeRecDao();
		}
		
		return instance;
	}
	private RelativeRecDao() {
	}

	public void onCreate(SQLiteDatabase db) {
		createTable(db, TABLE_NAME, TABLE_SCHEMA);
	}

	/**
	 * Any version change drops and recreates the table, so cached recommendations never survive an
	 * upgrade.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion != newVersion) {
			dropTable(db, TABLE_NAME);
			onCreate(db);
		}
	}
	
	public synchronized List<RelativeRecommend> queryRecommandList(long bid) {
		return queryList(TABLE_NAME, "bid= " + bid + " AND status=0", null, null, null, RelativeRecommend.class);
	}
	
	public synchronized RelativeRecommend queryRecommand(long bid, long uid) {
		return query(TABLE_NAME, "bid= " + bid + " AND recuid=" + uid, null, null, RelativeRecommend.class);
	}
	
	/**
	 * Replaces the column values of every row whose bid and recuid match with those taken from
	 * rec.
	 */
	public synchronized int updateRecommand(long bid, long uid, RelativeRecommend rec){
		return update(TABLE_NAME, "bid= " + bid + " AND recuid=" + uid, null, rec);
	}
	
	public synchronized int deleteAdded(){
		return delete(TABLE_NAME, "status=1", null);
	}
	
	public int deleteAstItems(long bid){
		return delete(TABLE_NAME, "bid= " + bid, null);
	}
	public synchronized void deleteAll(){
		deleteAll(TABLE_NAME);
	}
	public synchronized int insertList(List<RelativeRecommend> tb){
		return insertList(TABLE_NAME, tb);
	}
	@Override
	protected void objectToContentValues(Object object, ContentValues values) {
		try {
			values.put("data", GsonUtil.createGson().toJson(object));
			RelativeRecommend userData = (RelativeRecommend) object;
			// A null bid, recuid or status is written as 0, so the filter columns always hold a
			// number. An entry with a null status therefore shows up in queryRecommandList, which
			// selects status=0.
			if (userData.getBid() != null) {
				values.put("bid", userData.getBid());
			} else {
				values.put("bid", 0);
			}
			if (userData.getRecUid() != null) {
				values.put("recuid", userData.getRecUid());
			} else {
				values.put("recuid", 0);
			}
			if (userData.getStatus() != null) {
				values.put("status", userData.getStatus());
			} else {
				values.put("status", 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
