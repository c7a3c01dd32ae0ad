/*
 * Holds one trial report prepared for list display, copied from a server TrialReport. The
 * constructor and update() run the same steps: copy the ids and text, take the default score,
 * format the author's birth/location line, wrap each non-null photo as an ItemPhoto, and build an
 * avatar ItemPhoto. The avatar is either a URL or a parsed FileData. update() can be called again
 * on a recycled item: it refills photoList in place and keeps fields the new report leaves null.
 */
package com.dw.btime.shopping.event.view;

import android.content.Context;
import android.text.TextUtils;

import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventReportItem extends Common.Item {
	public long uid;
	public long eventId;
	/**
	 * Score from the report's default trial score. It stays 0 when the score is absent, and the
	 * list row shows no stars for 0.
	 */
	public int radio;
	public String trialExperience;
	public String advantage;
	public Date addTime;
	public UserData userData;
	public List<FileData> photos;
	/**
	 * Built only when the user has a non-empty avatar string. It carries either url or
	 * gsonData/fileData, never both.
	 */
	public ActiListItem.ItemPhoto avatar;
	public List<ActiListItem.ItemPhoto> photoList;
	public String birthAndLoc;
	
	public EventReportItem(Context ctx, TrialReport report, int viewType) {
		super(viewType);
		
		// With a null report every field keeps its default, including a null photoList.
		if (report == null) {
			return;
		}
		
		// The id must be set before the photo loop, because each photo below copies it.
		if (report.getId() != null) {
			this.id = report.getId();
		}
		
		if (report.getUid() != null) {
			uid = report.getUid();
		}
		
		if (report.getTid() != null) {
			eventId = report.getTid();
		}
		
		if (report.getDefaultTrialScore() != null && report.getDefaultTrialScore().getScore() != null) {
			radio = report.getDefaultTrialScore().getScore();
		}
		
	    trialExperience = report.getTrialExperience();
	    advantage = report.getAdvantage();
	    addTime = report.getAddTime();
	    userData = report.getUserData();
	    birthAndLoc = ForumTopicDetailItem.getBirthAndLoc(ctx, userData, false);
	    
	    // Null entries are skipped, so an index in photoList can differ from the same photo's
	    // index in report.getPhotos().
	    photoList = new ArrayList<>();
	    List<FileData> photos = report.getPhotos();
	    Gson gson = GsonUtil.createGson();
	    if (photos != null) {
	    	for (int i = 0; i < photos.size(); i++) {
	    		FileData fileData = photos.get(i);
	    		if (fileData != null) {
		    		ActiListItem.ItemPhoto photo = new ActiListItem.ItemPhoto(0);
		    		photo.id = id;
		    		// If serialization fails, gsonData stays null but fileData is still set, so
		    		// the photo remains usable.
		    		try {
						photo.gsonData = gson.toJson(fileData);
					} catch (Exception e) {
					}
		    		photo.fileData = fileData;
		    		photoList.add(photo);
	    		}
	    	}
	    }
	    
	    if (userData != null && !TextUtils.isEmpty(userData.getAvatar())) {
			avatar = new ActiListItem.ItemPhoto(0);
			avatar.id = id;
			// Any value containing "http" is treated as a direct URL. Anything else is kept as raw
			// JSON and parsed into FileData; a parse failure leaves fileData null.
			if (userData.getAvatar().contains("http")) {
				avatar.url = userData.getAvatar();
			}else {
				avatar.gsonData = userData.getAvatar();
				try {
					avatar.fileData = gson.fromJson(userData.getAvatar(), FileData.class);
				} catch (Exception e) {
				}
			}
		}
	}
	
	public void update(Context ctx, TrialReport report) {
		if (report == null) {
			return;
		}
		if (report.getId() != null) {
			this.id = report.getId();
		}
		if (report.getUid() != null) {
			uid = report.getUid();
		}
		
		if (report.getTid() != null) {
			eventId = report.getTid();
		}
		
	    trialExperience = report.getTrialExperience();
	    advantage = report.getAdvantage();
	    addTime = report.getAddTime();
	    userData = report.getUserData();
	    birthAndLoc = ForumTopicDetailItem.getBirthAndLoc(ctx, userData, false);
	    
	    // A missing score keeps the previous radio value instead of resetting it to 0.
	    if (report.getDefaultTrialScore() != null && report.getDefaultTrialScore().getScore() != null) {
			radio = report.getDefaultTrialScore().getScore();
		}
		
	    // Reusing the list keeps the same object reference for anyone already holding it.
	    if (photoList == null) {
	    	photoList = new ArrayList<>();
	    }else {
	    	photoList.clear();
	    }
	    
	    List<FileData> photos = report.getPhotos();
	    Gson gson = GsonUtil.createGson();
	    if (photos != null) {
	    	for (int i = 0; i < photos.size(); i++) {
	    		FileData fileData = photos.get(i);
	    		if (fileData != null) {
		    		ActiListItem.ItemPhoto photo = new ActiListItem.ItemPhoto(0);
		    		photo.id = id;
		    		try {
						photo.gsonData = gson.toJson(fileData);
					} catch (Exception e) {
					}
		    		photo.fileData = fileData;
		    		photoList.add(photo);
	    		}
	    	}
	    }
	    
	    // When the new user data has no avatar, the previously built avatar is left in place.
	    if (userData != null && !TextUtils.isEmpty(userData.getAvatar())) {
			avatar = new ActiListItem.ItemPhoto(0);
			avatar.id = id;
			if (userData.getAvatar().contains("http")) {
				avatar.url = userData.getAvatar();
			}else {
				avatar.gsonData = userData.getAvatar();
				try {
					avatar.fileData = gson.fromJson(userData.getAvatar(), FileData.class);
				} catch (Exception e) {
				}
			}
		}
	}
}
