/*
 * Holds the string constants for the remind API: type keys, one per reminder category plus
 * TYPE_ALL, and request paths for the unread-count, user-config and operation endpoints. Apart
 * from TYPE_SALE and TYPE_ALL, each type value equals the name of a field in RemindRes.
 */
package com.bravero.webser.remind.api;

public class IRemind {
	
	public static final String TYPE_MESSAGE = "message";
	public static final String TYPE_NOTIFICATION = "notification";
	public static final String TYPE_NEWS = "news";
	public static final String TYPE_FORUM = "forum";
	public static final String TYPE_RELATIVE_RECOMMEND = "relativeRecom";
	public static final String TYPE_LIBRARY = "library";
	public static final String TYPE_EVENT = "event";
	public static final String TYPE_MALL = "mall";
	public static final String TYPE_SALE = "sale";
	
	public static final String TYPE_COUPON = "coupon";
	//提醒
	public static final String TYPE_ALL = "all";
	
	/**
	 * All paths sit under /remind, and the four APIPATH_OPT_ paths share the /remind/opt/user/mode
	 * prefix.
	 */
	public static final String APIPATH_UNREAD_COUNT_RESET = "/remind/unread_count/reset";
	
	public static final String APIPATH_UNREAD_COUNT_GET = "/remind/unread_count/get";
	
	public static final String APIPATH_USER_CONFIG_GET = "/remind/user/config/get";
	
	public static final String APIPATH_USER_CONFIG_SET = "/remind/user/config/set";
	
	public static final String APIPATH_OPT_USER_MODE_SWITCH_SET = "/remind/opt/user/mode/switch/set";
	
	public static final String APIPATH_OPT_MODE_FLAG_ADD = "/remind/opt/user/mode/modFlag/add";
	
	public static final String APIPATH_OPT_MODE_FLAG_GETLIST = "/remind/opt/user/mode/modFlag/getList";
	
	public static final String APIPATH_OPT_REFRESH_MODE_UPDATE = "/remind/opt/user/mode/refresh/update";
	
}
