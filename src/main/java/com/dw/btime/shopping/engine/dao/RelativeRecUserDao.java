/*
 * Caches UserData entries per baby id in SQLite, storing uid and bid as columns and the whole
 * entry as JSON in data. UserData carries no bid, so insert and insertList first record the
 * caller's bid in the shared bid field. objectToContentValues then reads that field for each row
 * it fills, so every row written by one insert call gets the same bid.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class RelativeRecUserDao extends BaseDao {
	public static final String TABLE_NAME = "TbRelativeRecUser";
	
	public static final String TABLE_SCHEMA = "(" +
			"id INTEGER primary key autoincrement, "+
			"uid LONG, "+
			"bid LONG, "+
			"data TEXT )";
	private static RelativeRecUserDao instance = null;
	public static RelativeRecUserDao Instance() {
		if(instance == null) {
			instance = new RelativeRecUserDao();
		}
		
		return instance;
	}
    /**
     * Holds the bid of the most recent insert call; it is written to the bid column of each row
     * that objectToContentValues fills.
     */
    private long bid;
	private RelativeRecUserDao() {
	}

	public void onCreate(SQLiteDatabase db) {
		createTable(db, TABLE_NAME, TABLE_SCHEMA);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion != newVersion) {
			dropTable(db, TABLE_NAME);
			onCreate(db);
		}
	}
	
	public synchronized int insertList(List<UserData> list, long bid){
		this.bid = bid;
		return insertList(TABLE_NAME, list);
	}
	public synchronized int insert(UserData obj, long bid){
		this.bid = bid;
		return insertObj(TABLE_NAME, obj);
	}
	public synchronized List<UserData> queryAstUserList(long bid){
		return queryList(TABLE_NAME, "bid= " + bid, null, null, null, UserData.class);
	}
	
	public synchronized int deleteUser(long bid){
		return delete(TABLE_NAME, "bid= " + bid, null);
	}
	public synchronized List<UserData> queryAllAstUserList(){
		return queryList(TABLE_NAME, null, null, null, null, UserData.class);
	}
	public synchronized void deleteALl() {
		deleteAll(TABLE_NAME);
	}
	@Override
	protected void objectToContentValues(Object object, ContentValues values) {
		try {
			values.put("data", GsonUtil.createGson().toJson(object));
			values.put("bid", this.bid);
			UserData userData = (UserData) object;
			// A null UID is stored as 0, so such rows still match the bid queries but all share
			// uid 0.
			if (userData.getUID() != null) {
				values.put("uid", userData.getUID());
			} else {
				values.put("uid", 0);
			}

		} catch (Exception e) {
		}
	}
}
