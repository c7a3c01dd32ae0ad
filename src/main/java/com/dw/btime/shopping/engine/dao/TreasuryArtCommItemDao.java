/*
 * Caches LibBaseItemData items in SQLite as JSON in the data column, with each item's type copied
 * alongside. The table is dropped on any version change, and queryItemList reads all rows back.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.library.api.LibBaseItemData;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class TreasuryArtCommItemDao extends BaseDao {

	public static final String TABLE_NAME = "TbTreasuryArtCommItem";
	
	public static final String TABLE_SCHEMA = "(" +
			"id INTEGER primary key autoincrement, "+
			"type INTEGER, "+
			"data TEXT )";
	private static TreasuryArtCommItemDao instance = null;
	public static TreasuryArtCommItemDao Instance() {
		if(instance == null) {
			instance = new TreasuryArtCommItemDao();
		}
		
		return instance;
	}
	
	private TreasuryArtCommItemDao() {
	}

	public void onCreate(SQLiteDatabase db) {
		createTable(db, TABLE_NAME, TABLE_SCHEMA);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so cached items are lost on upgrade and have to be
		// inserted again.
		if(oldVersion != newVersion) {
			dropTable(db, TABLE_NAME);
			onCreate(db);
		}
	}

	@Override
	protected void objectToContentValues(Object object, ContentValues values) {
		try {
			values.put("data", GsonUtil.createGson().toJson(object));
			LibBaseItemData aStUserData = (LibBaseItemData) object;
			// A null type is stored as 0, so the column always holds a number.
			if (aStUserData.getType() != null) {
				values.put("type", aStUserData.getType());
			}else{
				values.put("type", 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	public synchronized List<LibBaseItemData> queryItemList(){
		// Returns every row with no filter or sort clause, so the order is whatever the query
		// yields.
		return queryList(TABLE_NAME, null, null, null, null, LibBaseItemData.class);
	}
	
	public synchronized void deleteAll(){
		deleteAll(TABLE_NAME);
	}
	
	public synchronized int insertList(List<LibBaseItemData> tb){
		return insertList(TABLE_NAME, tb);
	}
}
