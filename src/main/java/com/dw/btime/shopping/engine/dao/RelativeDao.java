/*
 * Stores Relative records in a SQLite table with one row per record, keyed by the record's own ID.
 * The baby id (bid) and user id (uid) are copied into columns for filtering, and the full record
 * is kept as JSON in data. The singleton sends every read and write through BaseDao helpers, using
 * SQL conditions built from those columns. onCreate and onUpgrade keep the table in the shape of
 * the schema.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.baby.api.Relative;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.ArrayList;

public class RelativeDao extends BaseDao{
	public static final String TABLE_NAME = "TbRelative";

	/**
	 * id is a plain INTEGER primary key, not autoincrement, so each row takes the ID supplied by
	 * its Relative and update() can find it again by that ID.
	 */
	public static final String TABLE_SCHEMA = "(" +
			"id INTEGER primary key, "+
			"bid INTEGER, " +
			"uid INTEGER," +
			"data TEXT )";

	private static RelativeDao instance = null;
	public static RelativeDao Instance(){
		if(instance == null){
			instance = new RelativeDao();
		}
		return instance;
	}

	private RelativeDao(){
	}

	public void onCreate(SQLiteDatabase db) {
		createTable(db, TABLE_NAME, TABLE_SCHEMA);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		int version = oldVersion;
		// every version from 9 on already has the current table layout
		if(version >= 9) {
			version = 36;
		}
		// Versions below 9 fall to default, so the table is dropped and rebuilt; for example,
		// oldVersion 5 loses its stored rows. A version of 9 or above maps to 36, and nothing
		// changes.
		switch(version){
		case 36:
			break;
		default:
			dropTable(db, TABLE_NAME);
			onCreate(db);
			break;
		}
	}

	@Override
	protected void objectToContentValues(Object object, ContentValues values) {
		try
		{
			// data is serialized before the cast, so an object that is not a Relative still gets
			// its JSON put before the ClassCastException is caught and printed.
			values.put("data", GsonUtil.createGson().toJson(object));
			Relative rec = (Relative)object;
			values.put("bid", rec.getBID());
			values.put("id", rec.getID());
			values.put("uid", rec.getUID());
		}		
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public synchronized ArrayList<Relative> queryRelativeList(long bid) {
		ArrayList<Relative> list = queryList(TABLE_NAME, "bid = " + bid, null, null, null, Relative.class);
		return list;
	}

	public synchronized int insert(ArrayList<Relative> list) {
		return insertList(TABLE_NAME, list);
	}

	public synchronized int insert(Relative obj) {
		return insertObj(TABLE_NAME, obj);
	}

	public synchronized void deletebyBid(long bid) {
		delete(TABLE_NAME, "bid = " + bid, null);
	}

	public synchronized void delete(long id) {
		delete(TABLE_NAME, "id = " + id, null);
	}

	public synchronized void deleteAll(long bid) {
		deleteAll(TABLE_NAME);
	}
	public synchronized int update(Relative obj){
		return update(TABLE_NAME, "id=" + obj.getID(), null, obj);
	}

	/**
	 * Returns the first row that matches both bid and uid, or null when the query yields null or
	 * no rows.
	 */
	public synchronized Relative queryRelative(long bid, long uid) {
		ArrayList<Relative> list = queryList(TABLE_NAME, "bid = " + bid + " AND uid="+ uid, null, null, null, Relative.class);
		if(list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	public synchronized void deleteByUid(long bid, long uid) {
		delete(TABLE_NAME, "bid = " + bid + " AND uid=" + uid, null);
	}
	public synchronized void deleteAll() {
		deleteAll(TABLE_NAME);
	}

}
