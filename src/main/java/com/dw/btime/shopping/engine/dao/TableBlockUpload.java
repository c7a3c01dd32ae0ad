/*
 * Tracks the blocks of a file upload in SQLite so that progress can be read back. Each FileBlock
 * row records the source path, server file id, secret, block index, block file path, state and
 * size. Callers pass a BlockUploadDBAdapter whose database each method uses, and a null adapter or
 * database makes the method return its empty default. insert writes blocks in one transaction, and
 * updateBlockState marks them one at a time. Other methods count or list blocks by source path,
 * and getuploadedSize sums them into an uploaded byte total.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TableBlockUpload {
	/**
	 * Values stored in the state column; only STATE_DONE blocks count toward getuploadedSize.
	 */
	public static final int STATE_WAITING = 0;
	public static final int STATE_DONE = 1;
	public static final int STATE_FAILED = 2;
	
	protected String mTableName = "block_upload";
	
	static private TableBlockUpload instance = null;
	static public TableBlockUpload Instance()
	{
		if(instance == null)
			instance = new TableBlockUpload();
		return instance;
	}
	
	private TableBlockUpload(){
	
	}

	public static class FileBlock {
		public String srcPath;
		public long fileId;
		public String secret;
		public String indexPath;
		public int index;
		public int state;
		public long size;
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE "+mTableName+"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"src TEXT,"+
				"fileid LONG,"+
				"secret TEXT,"+
				"block_index INTEGER,"+
				"path TEXT,"+
				"state INTEGER," +
				"size LONG);");
		
	}

	/**
	 * A version 1 table gains the size column with default 0 and is then treated as version 2, so
	 * its rows survive. If the ALTER fails, oldVersion stays 1 and the switch drops and recreates
	 * the table. Any version of 2 or above is kept as is, and 0 or lower is rebuilt.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion == 1) {
			db.beginTransaction();
			try{
				db.execSQL("ALTER TABLE "+ mTableName + " ADD COLUMN size INTEGER NOT NULL DEFAULT 0;");
				db.setTransactionSuccessful();
				oldVersion = 2;
			}catch(SQLException e){
				Log.e(getClass().getName(), e.getMessage(),e);
			}finally{
				db.endTransaction();
			}
		}
		switch (oldVersion >= 2 ? 2 : oldVersion) {
		case 2:
			break;
		default:
			db.execSQL("DROP TABLE IF EXISTS " + mTableName);
			onCreate(db);
			break;
		}
	}

	private void fillContentValues(FileBlock fb,ContentValues values){
		values.put("src", fb.srcPath);
		values.put("fileid", fb.fileId);
		values.put("secret", fb.secret);
		values.put("path", fb.indexPath);
		values.put("block_index", fb.index);
		values.put("state", fb.state);
		values.put("size", fb.size);
	}

	private FileBlock readFileBlock(Cursor c){
		FileBlock fb = new FileBlock();
		fb.srcPath = c.getString(c.getColumnIndex("src"));
		fb.fileId = c.getLong(c.getColumnIndex("fileid"));
		fb.secret = c.getString(c.getColumnIndex("secret"));
		fb.indexPath = c.getString(c.getColumnIndex("path"));
		fb.index = c.getInt(c.getColumnIndex("block_index"));
		fb.state = c.getInt(c.getColumnIndex("state"));
		fb.size = c.getInt(c.getColumnIndex("size"));
		return fb;
	}

	public synchronized int insert(final BlockUploadDBAdapter adp, final List<FileBlock> objList) {
		int result = 0;
		if(adp == null || objList == null){
			return result;
		}
		final int size = objList.size();
		final SQLiteDatabase db = adp.getDatabase();
		if(db == null || size < 0){
			return result;
		}
		final ContentValues[] contents = new ContentValues[size];
		for(int i=0;i<size; i++){
			final ContentValues c = new ContentValues();
			final FileBlock obj = objList.get(i);
			fillContentValues(obj, c);
			contents[i] = c;
		}
		try {
        	db.beginTransaction();
        } catch (Exception e) {
        	e.printStackTrace();
        	return result;
        }
		// If any insert returns -1, the method returns 0 before setTransactionSuccessful, so
		// endTransaction rolls back every row of the batch. An empty list opens and commits an
		// empty transaction and returns 0.
		try{
			long id;
			for(ContentValues c : contents){
				id = db.insert(mTableName, null, c);
				if(id >= 0){
					result++;
				}else{
					return 0;
				}
			}
			db.setTransactionSuccessful();
			return result;
		}catch(Exception e){
			e.printStackTrace();
			return result;
		}finally{
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} 

	public synchronized ArrayList<FileBlock> getFileBlocks(final BlockUploadDBAdapter adp,final String src){
		
		ArrayList<FileBlock> result = new ArrayList<FileBlock>();
		if(adp == null){
			return result;
		}
		SQLiteDatabase db = adp.getDatabase();
		if(db == null){
			return result;
		}
		String[] args = {
				src,
		};
		Cursor cursor = null;
		try{
			// Rows come back in the order the query yields them, with no sort. The result holds
			// every block that shares src, and it is empty when there are none or when the query
			// throws.
			cursor = db.query(mTableName, null,"src=?",args,null,null,null);
			if(cursor!=null){
				 if(cursor.moveToFirst()) {
					 do {
						 result.add(readFileBlock(cursor));
					 }while(cursor.moveToNext());
				 }
			 }
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return result;
	}

	public synchronized boolean haveBlocks(final BlockUploadDBAdapter adp,final String src){
		
		boolean result = false;
		if(adp == null){
			return result;
		}
		SQLiteDatabase db = adp.getDatabase();
		if(db == null){
			return result;
		}
		String[] args = {
				src,
		};
		Cursor cursor = null;
		try{
			int count = 0;
			// Runs the full query but uses only its row count, so true means at least one block is
			// recorded for src.
			cursor = db.query(mTableName, null,"src=?",args,null,null,null);
			if(cursor!=null){
				 count = cursor.getCount();
			}
			result = count > 0;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return result;
	}

	public synchronized void delete(final BlockUploadDBAdapter adp,final String src) {
		
		if(adp == null){
			return;
		}
		SQLiteDatabase db = adp.getDatabase();
		if(db == null){
			return;
		}
		String[] args = {
				src,
		};
		try{
			db.delete(mTableName, "src=?", args);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	public synchronized boolean updateBlockState(final BlockUploadDBAdapter adp,final long fileid,final int idx,final int state){
		
		boolean result = false;
		if(adp == null){
			return result;
		}
		SQLiteDatabase db = adp.getDatabase();
		if(db == null){
			return result;
		}
		
		String[] args = {
				Long.toString(fileid),Integer.toString(idx),
		};
		ContentValues c = new ContentValues();
		c.put("state", state);
		try{
			// Returns true only when exactly one row matched both fileid and block index. Zero
			// matches give false, and so do several matches, although every matching row is still
			// updated.
			int r = db.update(mTableName, c, "fileid=? and block_index=?", args);
			result = (r==1);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public long getuploadedSize(final BlockUploadDBAdapter adp,final String src){
		long size = 0;
		// An empty or null src returns 0 without querying.
		if(adp == null || TextUtils.isEmpty(src)){
			return size;
		}
		ArrayList<FileBlock> array = getFileBlocks(adp, src);
		if(array == null){
			return size;
		}
		for(int i=0;i<array.size(); i++){
			FileBlock block = array.get(i);
			// Example: done blocks of size 100 and 0 (the latter with a 50-byte block file), plus
			// a waiting block of 200, give 150. A missing block file adds 0, because File.length
			// returns 0 for it.
			if(block.state == STATE_DONE){
				// older rows have no stored size; fall back to the block file on disk
				if(block.size <= 0){
					File file = new File(block.indexPath);
					size += file.length();
				}else{
					size += block.size;
				}
				
			}
		}
		return size;
	}
}
