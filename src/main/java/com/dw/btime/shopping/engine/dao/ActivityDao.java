/*
 * Stores Activity objects in one SQLite table, keeping the whole object as Gson JSON in "data" and
 * copying bid, actid, local, type, actiTime and the photo/video/audio flags into their own columns
 * so that queries can filter on them. Query methods build a where string from bid, a local-state
 * condition and optional actiTime bounds and media filter, and always sort newest actiTime first.
 * The replace methods run inside one transaction: they delete or demote the matching rows with
 * local<=0, then write the supplied list. Which column identifies a row depends on local, as
 * decided by isUploadedActivity: those rows are matched by the table id, which afterDataFromCursor
 * copies into actid, and all others by the actid column.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivityDao extends BaseDao {
	private static ActivityDao instance;
	public static final String TABLE_NAME = "TbActivity";
	/**
	 * Apart from data, every column is filled from the Activity by objectToContentValues; photo,
	 * video and audio hold 1 or 0, and actiTime holds epoch milliseconds, or 0 when the date is
	 * null.
	 */
	public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, bid INTEGER, actid INTEGER, local INTEGER, type INTEGER, actiTime LONG, data TEXT, "
			+ "photo INTEGER, video INTEGER, audio INTEGER)";
	
	private ActivityDao() {

	}
	
	/**
	 * Returns the one shared instance and creates it on the first call.
	 */
	public static ActivityDao Instance() {
		if (instance == null) {
			instance = new ActivityDao();
		}
		return instance;
	}
	
	
	public void onCreate(SQLiteDatabase db) {
		createTable(db, TABLE_NAME, TABLE_SCHEMA);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// tables from versions before 20 are dropped and rebuilt
		int upgradeToVersion = oldVersion >= 20 ? 36 : oldVersion;
        // The value 36 only selects the branch that keeps the table; for example, oldVersion 25
        // maps to 36 and keeps its rows, while oldVersion 19 reaches default and loses every
        // stored row.
        switch(upgradeToVersion) {
            case 36:
                break;
            default:
            	dropTable(db, TABLE_NAME);
            	onCreate(db);
                break;
        }
	}
	
	public synchronized int insert(Activity activity) {
		return insertObj(TABLE_NAME, activity);
	}
	
	public synchronized void deleteAt(Activity activity) {
		if (activity == null) 
			return;
		
		// For example, with actid 42, local=1 gives "id = 42" and local=5 or 0 gives "actid=42";
		// update uses the same rule.
		String where = isUploadedActivity(activity) ? ("id = " + activity.getActid()) : ("actid=" + activity.getActid());
		delete(TABLE_NAME, where, null);
	}
	
	public synchronized void deleteAllCloudActivity(long bid) {
		// Rows with positive local for this bid are kept.
		delete(TABLE_NAME, "local<=0 AND bid=" + bid, null);
	}
	
	/**
	 * type=1 marks rows that objectToContentValues saw as first-time through
	 * ActivityMgr.isFirstTime; limit is passed through as the SQL limit string.
	 */
	public synchronized ArrayList<Activity> queryFirstTimeList(long bid, String limit) {
		String id = Long.toString(bid);
		String where = "type=1 AND bid=" + id;
		return queryList(TABLE_NAME, where, null, "actiTime desc", limit, Activity.class);
	}
	
	// mediaFilter bits: 1 photo, 2 video, 4 audio; 7 means no filter
	private String appendMediaFilter(String where, int mediaFilter) {
		// The value 7 adds no clause, and so does any value whose low three bits are all clear;
		// for example, 3 appends " AND (photo=1 OR video=1)", 4 appends " AND audio=1", and 0
		// leaves where unchanged.
		if (mediaFilter != 7) {
			String mediaFilterStr = null;
			if ((mediaFilter & 1) == 1) {
				mediaFilterStr = "photo=1";
			}
			if ((mediaFilter & 2) == 2) {
				if (mediaFilterStr == null) {
					mediaFilterStr = "video=1";
				} else {
					mediaFilterStr += " OR video=1";
				}
			}
			if ((mediaFilter & 4) == 4) {
				if (mediaFilterStr == null) {
					mediaFilterStr = "audio=1";
				} else {
					mediaFilterStr += " OR audio=1";
				}
			}
			// The parentheses keep the OR group inside the AND chain; without them "bid=1 AND
			// photo=1 OR video=1" would match video rows of every bid. The split only checks
			// whether more than one term was joined.
			if (mediaFilterStr != null && mediaFilterStr.split("OR").length > 1)
				mediaFilterStr = "(" + mediaFilterStr + ")";
			if (mediaFilterStr != null)
				where += " AND " + mediaFilterStr;
		}
		return where;
	}
	
	/**
	 * uploaded=true selects rows with local<=0 and false selects local>0; a bid of 0 or less drops
	 * the bid condition, so rows of every bid match.
	 */
	public synchronized ArrayList<Activity> queryActivityList(long bid, boolean uploaded, int mediaFilter, String limit) {
		long start = System.currentTimeMillis();
		String where = null;
		if (uploaded) {
			if(bid <= 0){
				where = "local<=0";
			}else{
				where = "local<=0 AND bid=" + Long.toString(bid);
			}
		} else {
			if(bid <= 0){
				where = "local>0";
			}else{
				where = "local>0 AND bid=" + Long.toString(bid);
			}
		}
		where = appendMediaFilter(where, mediaFilter);
		ArrayList<Activity> result = queryList(TABLE_NAME, where, null, "actiTime desc", limit, Activity.class);
		Log.d("ActivityDao", "queryActivityList0 time:" + (System.currentTimeMillis() - start));
		return result;
	}
	
	/**
	 * start and end are inclusive bounds in epoch milliseconds, compared with actiTime; a null
	 * bound is skipped, and only rows with local<=0 for this bid are considered.
	 */
	public synchronized ArrayList<Activity> queryActivityList(long bid, Long start, Long end, int mediaFilter, String limit) {
		long startTime = System.currentTimeMillis();
		ArrayList<Activity> result = null;
		String where = null;
		where = "local<=0 AND bid=" + bid;
		if (start != null) {
			where += " AND actiTime>=" + start.toString();
		}
		if (end != null) {
			where += " AND actiTime<=" + end.toString();
		}
		where = appendMediaFilter(where, mediaFilter);
		result = queryList(TABLE_NAME, where, null, "actiTime desc", limit, Activity.class);
		
		Log.d("ActivityDao", "queryActivityList1 time:" + (System.currentTimeMillis() - startTime));
		return result;
	}
	
	public synchronized ArrayList<Activity> queryActivityList(HashMap<String, Object> condition) {
		ArrayList<Activity> result = null;
		String where = null;
		String scope = (String) condition.get("scope");
		// "bid" must map to a Long and "count" to an Integer; a missing key throws
		// NullPointerException on unboxing, and a value of another type throws ClassCastException.
		long bid = (Long) condition.get("bid");
		int limit = (Integer) condition.get("count");
		where = "local<=0 AND bid=" + bid;
		if ("firsttime".equals(scope)) {
			where += " AND type=1";
		}
		
		Object start = condition.get("start");
		Object end = condition.get("end");
		if (start != null) {
			where += " AND actiTime>=" + start.toString();
		}
		if (end != null) {
			where += " AND actiTime<=" + end.toString();
		}
		
		int mediaFilter = 7;
		Object hasPhoto = condition.get("hasPhoto");
		Object hasVideo = condition.get("hasVideo");
		Object hasAudio = condition.get("hasAudio");
		// When none of the three keys is present, no media filter applies. Otherwise only the keys
		// set to true add bits; for example, hasPhoto=true and hasVideo=false give 1, so photo=1.
		// If all present keys are false the mask is 0, and appendMediaFilter then adds no clause.
		if (hasPhoto == null && hasVideo == null && hasAudio == null) {//default
			mediaFilter = 7;
		} else {
			mediaFilter = 0;
			if (hasPhoto != null && (Boolean)hasPhoto ) {
				mediaFilter += 1;
			}
			if (hasVideo != null && (Boolean)hasVideo) {
				mediaFilter += 2;
			}
			if (hasAudio != null && (Boolean)hasAudio) {
				mediaFilter += 4;
			}
		}
		
		where = appendMediaFilter(where, mediaFilter);
		result = queryList(TABLE_NAME, where, null, "actiTime desc", Integer.toString(limit), Activity.class);
		return result;
	}

	/**
	 * Excludes only the rows with local=0, and applies no limit.
	 */
	public synchronized ArrayList<Activity> queryLocalAndLastUploadActivityList(long bid, int mediaFilter) {
		ArrayList<Activity> result = null;
		String where = null;
		where = "(local>0 OR local<0)" + " AND bid=" + bid;
		where = appendMediaFilter(where, mediaFilter);
		result = queryList(TABLE_NAME, where, null, "actiTime desc", null, Activity.class);
		return result;
	}
	
	/**
	 * Takes every positive local value plus -1, but not -2, with no media filter.
	 */
	public synchronized ArrayList<Activity> queryLocalAndLastRunUploadActivityList(long bid) {
		ArrayList<Activity> result = null;
		String where = null;
		where = "(local>0 OR local=-1)" + " AND bid=" + bid;
		result = queryList(TABLE_NAME, where, null, "actiTime desc", null, Activity.class);
		return result;
	}
	
	public synchronized ArrayList<Activity> queryFailedActivityList(long bid) {
		ArrayList<Activity> result = null;
		String where = "local=3 AND bid=" + bid;
		result = queryList(TABLE_NAME, where, null, "actiTime desc", null, Activity.class);
		return result;
	}
	
	/**
	 * Returns the actid column, not the table id, ordered newest first. A query error is printed
	 * and swallowed, and the caller gets the ids read so far, possibly an empty list, never null.
	 */
	private ArrayList<Long> queryIdsByWhere(String where) {
		ArrayList<Long> list = new ArrayList<Long>();
		SQLiteDatabase db = getDB();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, new String[]{"actid"},
					where, null, null, null, "actiTime desc");
			if (cursor != null && cursor.moveToFirst()) {
				do {
					list.add(cursor.getLong(0));
				} while (cursor.moveToNext());
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public synchronized ArrayList<Long> queryLastUploadActivityIds(long bid) {
		String where = "local=-2 AND bid=" + bid;
		return queryIdsByWhere(where);
	}
	
	public synchronized ArrayList<Long> queryLastRunUploadActivityIds(long bid) {
		String where = "local=-1 AND bid=" + bid;
		return queryIdsByWhere(where);
	}
	
	/**
	 * Covers every bid and both -1 and -2.
	 */
	public synchronized ArrayList<Activity> queryLastUploadActivitys() {
		String where = "local<0";
		ArrayList<Activity> result = queryList(TABLE_NAME, where, null, "actiTime desc", null, Activity.class);
		return result;
	}
	
	public synchronized ArrayList<Activity> queryLastRunUploadActivitys() {
		String where = "local=-1";
		ArrayList<Activity> result = queryList(TABLE_NAME, where, null, "actiTime desc", null, Activity.class);
		return result;
	}
	
	public synchronized ArrayList<Activity> queryLocalActivityList() {
		String where = "local>0";
		ArrayList<Activity> result = queryList(TABLE_NAME, where, null, "actiTime desc", null, Activity.class);
		return result;
	}
	
	/**
	 * Matches the table's own id column, not actid.
	 */
	public synchronized Activity queryActivity(long id) {
		String where = "id = " + id;
		return query(TABLE_NAME, where, null, null, Activity.class);
	}
	
	/**
	 * activity must not be null, because isUploadedActivity reads its local.
	 */
	public synchronized int update(Activity activity) {
		String where = isUploadedActivity(activity) ? ("id = " + activity.getActid()) : "actid= " + activity.getActid();
		int ret = update(TABLE_NAME, where, null, activity);
		return ret;
	}
	
	/**
	 * A start or end of 0 or less leaves that side of the range open. The delete and the inserts
	 * share one transaction, so an exception skips setTransactionSuccessful and endTransaction
	 * rolls both back. If beginTransaction fails, nothing changes and 0 is returned.
	 */
	public synchronized int replace(long bid, List<Activity> activityList, long start, long end, int mediaFilter) {
		long startTime = System.currentTimeMillis();
		int total = 0;
		SQLiteDatabase db = getDB();
		try {
			db.beginTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		try {
			String where = null;
			where = "bid=" + bid + " AND local<=0";
			if (start > 0) {
				where += " AND actiTime>=" + start;
			}
			if (end > 0) {
				where += " AND actiTime<=" + end;
			}
			where = appendMediaFilter(where, mediaFilter);
			db.delete(TABLE_NAME, where, null);
			if (activityList != null) {
				for (int i = 0; i < activityList.size(); i++) {
					Activity act = activityList.get(i);
					if (act != null) {
						ContentValues contentValues = new ContentValues();
						Object obj = act;
						// Rows are written with db.insert directly, so nothing here sets actid on
						// the list's objects.
						objectToContentValues(obj, contentValues);
						db.insert(TABLE_NAME, null, contentValues);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i("test", "repace time:" + (System.currentTimeMillis() - startTime) + "ms, total=" + total);
		return total;
	}
	
	public synchronized int replaceFirstTime(long bid, List<Activity> activityList, long start, long end) {
		long startTime = System.currentTimeMillis();
		int total = 0;
		SQLiteDatabase db = getDB();
		try {
			db.beginTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		
		try {
			String where = null;
			where = "bid=" + bid + " AND local<=0";
			if (start > 0) {
				where += " AND actiTime>=" + start;
			}
			if (end > 0) {
				where += " AND actiTime<=" + end;
			}
			
			// Existing first-time rows in the range are demoted to type 0 instead of deleted; each
			// incoming item then recomputes type in objectToContentValues.
			String clearWhere = where + " AND type=1";
			ContentValues values = new ContentValues();
			values.put("type", 0);
			db.update(TABLE_NAME, values, clearWhere, null);
			
			if (activityList != null) {
				for (int i = 0; i < activityList.size(); i++) {
					Activity act = activityList.get(i);
					if (act != null) {	
						// The delete matches actid across every bid and local value. For example,
						// a stored actid 42 is removed and then inserted again from the new
						// object, so no duplicate is left.
						String whereStr = "actid= " + act.getActid();
						ContentValues contentValues = new ContentValues();
						Object obj = act;
						objectToContentValues(obj, contentValues);
						db.delete(TABLE_NAME, whereStr, null);
						db.insert(TABLE_NAME, null, contentValues);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i("test", "repace fitsrtime time:" + (System.currentTimeMillis() - startTime) + "ms, total=" + total);
		return total;
	}
	
	public synchronized int replaceFavActivity(long bid, List<Activity> activityList, long start, long end) {
		long startTime = System.currentTimeMillis();
		int total = 0;
		SQLiteDatabase db = getDB();
		try {
			db.beginTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		try {
			String where = null;
			where = "bid=" + bid + " AND local<=0";
			if (start > 0) {
				where += " AND actiTime>=" + start;
			}
			if (end > 0) {
				where += " AND actiTime<=" + end;
			}
			
			// Unlike replaceFirstTime, this resets type to 0 on every row in the range, not only
			// on type=1 rows.
			ContentValues values = new ContentValues();
			values.put("type", 0);
			db.update(TABLE_NAME, values, where, null);
			
			if (activityList != null) {
				for (int i = 0; i < activityList.size(); i++) {
					Activity act = activityList.get(i);
					if (act != null) {	
						String whereStr = "actid= " + act.getActid();
						ContentValues contentValues = new ContentValues();
						Object obj = act;
						objectToContentValues(obj, contentValues);
						db.delete(TABLE_NAME, whereStr, null);
						db.insert(TABLE_NAME, null, contentValues);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i("test", "repace fitsrtime time:" + (System.currentTimeMillis() - startTime) + "ms, total=" + total);
		return total;
	}
	
	@Override
	protected void objectToContentValues(Object object, ContentValues contentValues) {
		try {
			contentValues.put("data", GsonUtil.createGson().toJson(object));
			Activity act = (Activity) object;
			contentValues.put("bid", act.getBID());
			contentValues.put("actid", act.getActid());
			Integer local = act.getLocal();
			if(null == local){
				local = 0;
			}
			contentValues.put("local", local);
			Date actiTime = act.getActiTime();
			if(null == actiTime){
				contentValues.put("actiTime", 0);
			}else{
				contentValues.put("actiTime", actiTime.getTime());
			}
			if (ActivityMgr.isFirstTime(act)) {
				contentValues.put("type", 1);
			} else {
				contentValues.put("type", 0);
			}
			if (act.getHasAudio() != null && act.getHasAudio()) {
				contentValues.put("audio", 1);
			} else {
				contentValues.put("audio", 0);
			}
			if (act.getHasVideo() != null && act.getHasVideo()) {
				contentValues.put("video", 1);
			} else {
				contentValues.put("video", 0);
			}
			if (act.getHasPhoto() != null && act.getHasPhoto()) {
				contentValues.put("photo", 1);
			} else {
				contentValues.put("photo", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void afterInsertObj(Object object, long id) {
		Activity activity = (Activity)object;
		if (ActivityMgr.isLocal(activity)) {
			activity.setActid(id);
		}
	}
	
	@Override
	protected void afterDataFromCursor(Cursor cursor, Object object) {
		Activity activity = (Activity)object;
		if (isUploadedActivity(activity)) {
			long id = cursor.getInt(cursor.getColumnIndex("id"));
			activity.setActid(id);
		}
	}
	
	// local values above 0 other than 5 identify rows by their own id
	private boolean isUploadedActivity(Activity activity) {
		// For example, local=3 gives true, local=5 gives false, and -1, 0 or null give false.
		Integer local = activity.getLocal();
		if (local != null && local > 0) {
			if (local != 5) {
				return true;
			}
		}
		return false;		
	}
	
	/**
	 * Removes every row, whatever its bid or local.
	 */
	public synchronized void deleteAllInDB() {
		deleteAll(TABLE_NAME);
	}

}
