package com.dw.btime.shopping.view;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.event.api.EventPostItem;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.pregnant.api.PrenatalCareReportItem;
import com.dw.btime.shopping.engine.BTEngine;

/**
 * One page's source. It is either a bare path (pathOnly) or JSON/FileData that is resolved lazily
 * in requestItemLoad.
 */
public class LargeView$MediaItem {
	public boolean local;
	public int type;
	public int subType;
	public long actTime;
	public long actId;
	public long itemId;
	public Object fileData;
	public String filePath;
	public int width;
	public int height;
	public Object loadTask;
	boolean pathOnly;
	String fileUrl;
	public String smallerUrl;
	String smallerTag;
	int smallerSize;
	String jsonData;

	/**
	 * A missing activity or activity time falls back to the current time. Null ids and types
	 * default to 0.
	 */
	LargeView$MediaItem(boolean local, ActivityItem activityItem, long babyId) {
		pathOnly = false;
		this.local = local;
		if (activityItem.getActid() != null) {
			actId = activityItem.getActid();
		} else {
			actId = 0;
		}
		Activity activity = BTEngine.singleton().getActivityMgr().findActivity(babyId, actId);
		if (activity != null && activity.getActiTime() != null){
			actTime = activity.getActiTime().getTime();
		} else {
			actTime = System.currentTimeMillis();
		}
		if (activityItem.getItemid() != null) {
			itemId = activityItem.getItemid();
		} else {
			itemId = 0;
		}
		if (activityItem.getType() == null) {
			type = 0;
		} else {
			type = activityItem.getType();
		}
		subType = LargeView.TYPE_UNKNOWN;
		jsonData = activityItem.getData();
		filePath = null;
		fileUrl = null;
		smallerUrl = null;
		smallerTag = null;
		smallerSize = 0;
		fileData = null;
		loadTask = null;
	}

	LargeView$MediaItem(boolean local, PrenatalCareReportItem item) {
		pathOnly = false;
		this.local = local;
		if (item.getType() == null) {
			type = 0;
		} else {
			type = item.getType();
		}
		subType = LargeView.TYPE_UNKNOWN;
		jsonData = item.getData();
		filePath = null;
		fileUrl = null;
		smallerUrl = null;
		smallerTag = null;
		smallerSize = 0;
		fileData = null;
		loadTask = null;
	}

	LargeView$MediaItem(boolean local, EventPostItem item) {
		pathOnly = false;
		this.local = local;
		if (item.getType() == null) {
			type = 0;
		} else {
			type = item.getType();
		}
		subType = LargeView.TYPE_UNKNOWN;
		jsonData = item.getData();
		filePath = null;
		fileUrl = null;
		smallerUrl = null;
		smallerTag = null;
		smallerSize = 0;
		fileData = null;
		loadTask = null;
	}
	
	/**
	 * Path-only items skip JSON parsing and are loaded straight from filePath.
	 */
	LargeView$MediaItem(String path) {
		pathOnly = true;
		filePath = path;
		fileUrl = null;
	}

	LargeView$MediaItem(int type, String json) {
		pathOnly = false;
		jsonData = json;
		this.type = type;
	}
	
	/**
	 * fileData is set up front, so requestItemLoad does not parse jsonData for this item.
	 */
	LargeView$MediaItem(int type, FileData fileData) {
		pathOnly = false;
		this.fileData = fileData;
		this.type = type;
	}
}
