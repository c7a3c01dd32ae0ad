/*
 * Integer and path constants for notifications: client targets, read status, type codes, action
 * codes, an error code, a day limit, and request paths for creating, publishing, getting and
 * removing notifications.
 */
package com.bravero.webser.notification.api;

public class INotification {
	
	public static final int SN_CLIENT_ALL = 0; // 所有客户端
	public static final int SN_CLIENT_IOS = 1; // IOS客户端
	public static final int SN_CLIENT_ANDROID = 2; // Android客户端
	public static final int SN_CLIENT_PC = 3; // PC工具客户端
	
	public static final int STATUS_UNREADED = 0;// 未读
	public static final int STATUS_READED = 1;// 已读
	
	
	/**
	 * Type codes are grouped by thousand (1000, 3xxx, 4xxx, 5xxx, 6000, 7xxx, 8000), with NT_AVOID
	 * far above all of them.
	 */
	public static final int NT_SYS = 1000;
	public static final int NT_SYS_EVENT = 6000;
	public static final int NT_NEW_POST = 4001; // 原心情栏目（总帖子数
												// =NT_NEW_POST+NT_NEW_ACTIVITY
												// ）
	public static final int NT_AVOID = 80000000;
	public static final int NT_NEW_ACTIVITY = 3002;
	public static final int NT_NEW_COMMENT = 3001;
	public static final int NT_NEW_QUICKLIKE = 3003;
	public static final int NT_NEW_LIB_COMMENT = 5001;
	public static final int NT_NEW_MALL_LOGISTICS = 8000;//商城物流信息
	public static final int NT_NEW_RELATIVE_BINDED = 7001; //Wiki新增一个Relative(绑定关系)
	public static final int NT_NEW_RELATIVE_INVITED = 7002; //Wiki新增一个Relative(邀请关系)
	
	/**
	 * This error code has the same value, 4001, as NT_NEW_POST, so the two must not be mixed in
	 * one field or switch.
	 */
	public static final int ERR_SYSTEM_NOTIFICATION_NOT_EXISTED = 4001;//系统通知数据不存在
	
	/**
	 * Action codes 0 to 4 are sequential, while 10 stands apart for module display.
	 */
	public static final int SN_ACTION_NONE = 0;//系统通知动作：无
	public static final int SN_ACTION_SHOW_TEXT = 1;//系统通知动作：显示文本
	public static final int SN_ACTION_SHOW_URL_WEBVIEW = 2;//系统通知动作：在webview中打开url
	public static final int SN_ACTION_SHOW_URL_BROWSER = 3;//系统通知动作：在浏览器中打开URL
	public static final int SN_ACTION_SHOW_URL_QBB6 = 4;//系统通知动作：在客户端中打开URL
	public static final int SN_ACTION_SHOW_MODEL = 10;//系统通知动作：显示模块内容
	
	public static final int SN_FORUM_USER_LIMIT_DAYS = 20;//千帆消息限制（n天以内）
	
	public static final String APIPATH_NOTIFICATION_SYS_CREATE = "/notification/sys/create";
	public static final String APIPATH_NOTIFICATION_REMOVE = "/notification/remove";
	public static final String APIPATH_NOTIFICATION_GET = "/notification/get";
	public static final String APIPATH_NOTIFICATION_SYS_PUBLISH = "/notification/sys/publish";
	public static final String APIPATH_NOTIFICATION_SYS_REMOVE = "/notification/sys/remove";
}
