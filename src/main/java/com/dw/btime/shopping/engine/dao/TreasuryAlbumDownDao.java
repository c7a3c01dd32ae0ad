/*
 * Records treasury albums with their download state in SQLite, one row per TreasuryAlbumItem. The
 * album id, download state and download time are copied into columns, and the item itself is
 * stored as JSON in data. Lookups, updates and deletes select by albumId, and listing is ordered
 * by download time. onUpgrade keeps the table for versions from 17 on.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class TreasuryAlbumDownDao extends BaseDao{
	public static final String TABLE_NAME = "TbTreasuryAlbumDown";
	
	public static final String TABLE_SCHEMA = "(" +
			"id INTEGER primary key autoincrement, "+
			"albumId INTEGER, "+
			"updateTime LONG, "+
			"status INTEGER, "+
			"data TEXT )";
	private static TreasuryAlbumDownDao instance = null;
	public static TreasuryAlbumDownDao Instance(){
		if(instance == null) {
			instance = new TreasuryAlbumDownDao();
		}
		return instance;
	}
	
	private TreasuryAlbumDownDao() {
	}
	public void onCreate(SQLiteDatabase db) {
		createTable(db, TABLE_NAME, TABLE_SCHEMA);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An oldVersion of 17 or above maps to 36 and leaves the table alone. For example, 16
		// falls to default, and the table is dropped and recreated empty.
		switch (oldVersion >= 17 ? 36 : oldVersion) {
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
		try {
			values.put("data", GsonUtil.createGson().toJson(object));
			TreasuryAlbumItem item = (TreasuryAlbumItem) object;
			if (item != null) {
				values.put("albumId", item.albId);
				values.put("status", item.downState);
				values.put("updateTime", item.downTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public synchronized int insertAlbum(TreasuryAlbumItem item) {
		return insertObj(TABLE_NAME, item);
	}
	public synchronized List<TreasuryAlbumItem> queryAlbums() {
		// Newest downloads come first, sorted by updateTime descending.
		return queryList(TABLE_NAME, null, null, "updateTime desc", null, TreasuryAlbumItem.class);
	}

	public synchronized List<TreasuryAlbumItem> queryUnDownAlbums() {
		// Selects only rows whose stored downState is above 0.
		return queryList(TABLE_NAME, "status>0", null, null, null, TreasuryAlbumItem.class);
	}
	public synchronized TreasuryAlbumItem queryAlbum(int lbId){
		return query(TABLE_NAME, "albumId=" + lbId, null, null, TreasuryAlbumItem.class);
	}
	public synchronized int updateAlbum(TreasuryAlbumItem item){
		// Matches by albumId rather than by the autoincrement id, so every row with that album id
		// is overwritten.
		return update(TABLE_NAME, "albumId=" + item.albId, null, item);
	}
	public synchronized void deleteAlbum(int homeId){
		delete(TABLE_NAME, "albumId=" + homeId, null);
	}
	public synchronized void deleteAll(){
		deleteAll(TABLE_NAME);
	}
 	
}
