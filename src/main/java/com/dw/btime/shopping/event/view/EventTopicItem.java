/*
 * Copies a server EventTopic into a list item, through the constructor and again through update().
 * Boxed numeric and boolean fields are copied only when non-null, so they default to 0/false on
 * construction and keep their previous values on update. Object and string fields are overwritten
 * even with null. The image-loading fields cacheFile, loadState, loadTag and the display size are
 * set by neither method, so their state survives update().
 */
package com.dw.btime.shopping.event.view;

import com.bravero.webser.event.api.EventLocation;
import com.bravero.webser.event.api.EventOrganizer;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.event.api.EventTopicTag;
import com.dw.btime.shopping.view.Common;

import java.util.Date;
import java.util.List;

public class EventTopicItem extends Common.Item{

	public long tid;
	public int status;
	public Date startTime;
	public Date endTime;
	public String title;
	public String des;
	public String picture;
	public String detailUrl;
	public String secret;
	public String timeDes;
	public String banner;
	public int topicType;
	public int action;
	public int hot;
	public int postNum;
	public boolean hasJoined;
	public String actionUrl;
	public List<EventTopicTag> topicTags;
	public EventLocation location;
	public EventOrganizer orgData;
	
	/**
	 * Client-side loading state, kept separately from the copied server data.
	 */
	public String cacheFile;
	public int loadState = 0;
	public Object loadTag = null;
	public int displayWidth;// 图片的显示尺寸
	public int displayHeight;

	/**
	 * A null event leaves every field at its default.
	 */
	public EventTopicItem(EventTopic event, int viewType) {
		super(viewType);
	    if (event != null) {
	    	if (event.getTid() != null) {
				tid = event.getTid();
			}
	    	if (event.getStatus() != null) {
	    		status = event.getStatus();
			}
			startTime = event.getStartTime();
			endTime = event.getEndTime();
			title = event.getTitle();
			des = event.getDes();
			picture = event.getPicture();
			detailUrl = event.getDetailUrl();
			secret = event.getSecret();
			timeDes = event.getTimeDes();
			banner = event.getBanner();
			if (event.getType() != null) {
				topicType = event.getType();
			}
			if (event.getAction() != null) {
				action = event.getAction();
			}
			if (event.getHot() != null) {
				hot = event.getHot();
			}
			if (event.getPostNum() != null) {
				postNum = event.getPostNum();
			}
			if (event.getHasJoin() != null) {
				hasJoined = event.getHasJoin();
			}
			actionUrl = event.getActionUrl();
			topicTags = event.getTags();
			location = event.getLocation();
			orgData = event.getOrganizer();
	    }
	}
	
	/**
	 * A null event changes nothing. Otherwise it applies the same copy rules as the constructor.
	 */
	public void update(EventTopic event) {
	    if (event != null) {
	    	if (event.getTid() != null) {
				tid = event.getTid();
			}
	    	if (event.getStatus() != null) {
	    		status = event.getStatus();
			}
			startTime = event.getStartTime();
			endTime = event.getEndTime();
			title = event.getTitle();
			des = event.getDes();
			picture = event.getPicture();
			detailUrl = event.getDetailUrl();
			secret = event.getSecret();
			timeDes = event.getTimeDes();
			banner = event.getBanner();
			if (event.getType() != null) {
				topicType = event.getType();
			}
			if (event.getAction() != null) {
				action = event.getAction();
			}
			if (event.getHot() != null) {
				hot = event.getHot();
			}
			if (event.getPostNum() != null) {
				postNum = event.getPostNum();
			}
			if (event.getHasJoin() != null) {
				hasJoined = event.getHasJoin();
			}
			topicTags = event.getTags();
			location = event.getLocation();
			orgData = event.getOrganizer();
			actionUrl = event.getActionUrl();
		}
	}
}
