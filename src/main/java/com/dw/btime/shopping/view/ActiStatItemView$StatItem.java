package com.dw.btime.shopping.view;

import android.text.TextUtils;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.ActivityStatis;
import com.dw.btime.shopping.engine.ActivityMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for one ActivityStatis, holding at most three media tiles taken in list order across
 * its activities.
 */
public class ActiStatItemView$StatItem extends Common$Item {
		public long sid;
		public boolean isYun;
		public String yunDate;
		public String yuntitle;
		public String des;
		
		public int relativeYear;
		public int relativeMonth;
		public int year;
		public int month;
		public int dateType;
		public int count;
		public List<ActiListItem$ItemPhoto> photoList;
		public boolean lineInvisible;
		
		public ActiStatItemView$StatItem(ActivityStatis statis, int leftOrRight) {
			super(leftOrRight);
			if (statis != null) {
				int date = statis.getDate() == null ? 0 : statis.getDate();
				long bid = statis.getBid() == null ? 0 : statis.getBid();
				// The id is the sum of bid and date. Example: bid 10 and date 5 give 15, and so do
				// bid 5 and date 10.
				sid = bid + date;
				
				List<Activity> actList = statis.getActList();
				int cnt = 0;
				long id = -100;
				photoList = new ArrayList<ActiListItem$ItemPhoto>();
				String firstDes = "";
				if (actList != null && !actList.isEmpty()) {
					// The outer bound is cnt <= 3 while the inner one is cnt < 3, so once three
					// tiles exist, the remaining activities are still scanned only for a first
					// description.
					for (int i = 0; i < actList.size() && cnt <= 3; i++) {
						Activity acti = actList.get(i);
						if (acti != null) {
							if (TextUtils.isEmpty(firstDes) && !TextUtils.isEmpty(acti.getDes())) {
								firstDes = acti.getDes();
							}
							List<ActivityItem> items = acti.getItemList();
							if (items != null && !items.isEmpty()) {
		    					for (int j = 0; j < items.size() && cnt < 3; j++) {
		    						ActivityItem item = items.get(j);
		    						if (item != null && item.getType() != null) {
		    							// Type 1 items become video tiles and type 0 items become
		    							// photo tiles. Other types are skipped and do not count.
		    							if (item.getType() == 1) {
		    								ActiListItem$ItemPhoto photo = new ActiListItem$ItemPhoto(0);
		    								photo.local = ActivityMgr.isLocal(item);
		    								photo.gsonData = item.getData();
		    								if (item.getItemid() != null) {
		    									photo.id = item.getItemid();
		    								} else {
		    									// Items without an id get descending negative ids
		    									// starting at -100, so they stay unique within this
		    									// list.
		    									photo.id = id;
		    									id--;
		    								}
		    								photo.isVideo = true;
		    								photoList.add(photo);
		    								cnt++;
		    							} else if (item.getType() == 0) {
		    								ActiListItem$ItemPhoto photo = new ActiListItem$ItemPhoto(0);
		    								photo.local = ActivityMgr.isLocal(item);
		    								photo.gsonData = item.getData();
		    								if (item.getItemid() != null) {
		    									photo.id = item.getItemid();
		    								} else {
		    									photo.id = id;
		    									id--;
		    								}
		    								photo.isVideo = false;
		    								photoList.add(photo);
		    								cnt++;
		    							}
		    						}
		    					}
							}
						}
					}
				}
				
				// The first description is used only when no tile was collected. Otherwise des
				// stays null.
				if (cnt <= 0) {
					des = firstDes;
				}
			}
		}
	}
