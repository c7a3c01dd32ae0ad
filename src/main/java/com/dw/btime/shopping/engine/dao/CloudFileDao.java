/*
 * Keeps, in one SQLite table, which uploaded local file belongs to which activity id and server
 * file id. It also stores a pid column holding a case-insensitive hash of the file's parent
 * directory, so a whole directory can be looked up at once. objectToContentValues derives pid from
 * the filename when rows are written, and queryCloudFile hashes the directory it is given the same
 * way. The remaining methods delete or rewrite rows by activity id, by file id, or by activity id
 * plus exact path.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已上传的本地文件与动态(actid)、服务器文件id(fid)的对应关系
 */
public class CloudFileDao extends BaseDao {
	public static final String TABLE_NAME = "TbUploadedFile";
	public static final String TABLE_SCHEMA = 
					"(id INTEGER primary key autoincrement, " +
					" pid INTEGER, actid INTEGER, fid INTEGER, path TEXT )";
	
	/**
	 * Lower-casing first makes "/A/B" and "/a/b" give the same id; a null path throws
	 * NullPointerException.
	 */
	public static int getPathId(String path) {
		return path.toLowerCase().hashCode();
	}
	
	private static CloudFileDao instance;
	
	/**
	 * Lazily creates the single instance on first call; the constructor is private, so this is the
	 * only way to get one.
	 */
	public static CloudFileDao Instance() {
		if (instance == null) {
			instance = new CloudFileDao();
		}
		return instance;
	}
	
	public static int getPathIdByFilename(String filename) {
		//此处pid为文件所在目录路径的hash值
		return CloudFileDao.getPathId(Utils.getParentPath(filename));
	}
	
	private CloudFileDao() {
		
	}
	
	public void onCreate(SQLiteDatabase db) {
		createTable(db, TABLE_NAME, TABLE_SCHEMA);
	}
	
	/**
	 * Example: upgrading from version 10 compares 10 with the current version, finds a difference,
	 * and drops and recreates the table, losing its rows; upgrading from 20 is bumped to the
	 * current version and leaves the table untouched.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion >= 12) {
			oldVersion = DatabaseHelper.SQL_VERSION;//12及以后的旧版本视为当前版本，不重建该表
		}
		if (oldVersion != DatabaseHelper.SQL_VERSION) {
			//版本有变化时不做缓存的数据转换，直接创建新的表
			dropTable(db, TABLE_NAME);
			onCreate(db);
		}
	}
	
	public static class CloudFile {
		public long actId;
		public long fileId;
		public String filename;
	}
	
	/**
	 * A null or empty path gives no where clause, so every row is returned; otherwise path should
	 * be a directory, to match the pid stored from each file's parent directory. On a query
	 * failure the empty list is returned, never null.
	 */
	public synchronized ArrayList<CloudFile> queryCloudFile(String path) {
		String where = null;
		if (!TextUtils.isEmpty(path)) {
			where = "pid=" + Integer.toString(CloudFileDao.getPathId(path));
		}
		ArrayList<CloudFile> files = new ArrayList<CloudFile>();
		SQLiteDatabase db = getDB();
        Cursor cursor = null;
        try {
			cursor = db.query(TABLE_NAME, null, where, null, null, null, 
							  null);
			files = cursorToFiles(cursor);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        
		return files;
	}

	public synchronized void deleteByActId(long actId) {
		String selection = "actid=" + Long.toString(actId);
		delete(TABLE_NAME, selection, null);
	}

	/**
	 * path is compared through a bound argument, so the filename must match exactly as stored; a
	 * null filename becomes the text "null".
	 */
	public synchronized void deleteByActId(long actId, String filename) {
		String selection = "actid=" + Long.toString(actId) + " AND path=?";
		delete(TABLE_NAME, selection, new String[]{String.valueOf(filename)});
	}
	
	public synchronized void deleteByFileId(long fileId) {
		String selection = "fid=" + Long.toString(fileId);
		delete(TABLE_NAME, selection, null);
	}
	
	public synchronized void deleteAll() {
		deleteAll(TABLE_NAME);
	}
	
	/**
	 * Moves every file row from one activity id to another and returns the number of rows changed,
	 * or 0 if the update throws.
	 */
	public synchronized int updateActId(long oldActId, long newActId) {
		String where = "actid=" + Long.toString(oldActId);
		ContentValues cv = new ContentValues();
		cv.put("actid", newActId);
		SQLiteDatabase db = getDB();
		int affect = 0;
		try {
			affect = db.update(TABLE_NAME, cv, where, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return affect;
	}
	
	public synchronized int updateFileId(long actId, String filename, long fileId) {
		String where = "actid=" + Long.toString(actId) + " AND path=?";
		ContentValues cv = new ContentValues();
		cv.put("fid", fileId);
		SQLiteDatabase db = getDB();
		int affect = 0;
		try {
			affect = db.update(TABLE_NAME, cv, where, new String[]{String.valueOf(filename)});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return affect;
	}
	
	public synchronized int insert(List<CloudFile> files) {
		return insertList(TABLE_NAME, files);
	}
	
	/**
	 * Reads only path, actid and fid, leaving id and pid unused; an empty cursor yields an empty
	 * list.
	 */
	private ArrayList<CloudFile> cursorToFiles(Cursor cursor) {
		ArrayList<CloudFile> files = new ArrayList<CloudFile>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				CloudFile f = new CloudFile();
				f.filename = cursor.getString(cursor.getColumnIndex("path"));
				f.actId = cursor.getLong(cursor.getColumnIndex("actid"));
				f.fileId = cursor.getLong(cursor.getColumnIndex("fid"));
				files.add(f);
			} while (cursor.moveToNext());
		}
		return files;
	}

	@Override
	protected void objectToContentValues(Object obj, ContentValues cv) {
		try {
			CloudFile f = (CloudFile) obj;
			cv.put("pid", CloudFileDao.getPathIdByFilename(f.filename));
			cv.put("actid", f.actId);
			cv.put("fid", f.fileId);
			cv.put("path", f.filename);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
