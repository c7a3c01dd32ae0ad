/*
 * Constants for the market module: request paths for app and download operations, then integer
 * codes for client OS, app category, traffic source and channel.
 */
package com.bravero.webser.market.api;

public class IMarket {
	public static final String APIPATH_APP_LIST = "/market/app/list";
	public static final String APIPATH_APP_ADD = "/market/app/Add";
	public static final String APIPATH_APP_UPDATE = "/market/app/update";
	public static final String APIPATH_APP_REMOVE = "/market/app/remove";
	public static final String APIPATH_OPT_APP_LIST = "/market/opt/app/list";
	public static final String APIPATH_APP_DATA_UPLOAD = "/market/app/data/upload";
	public static final String APIPATH_OPT_QBB_DOWNLOAD_LIST = "/market/opt/qbb/download/list";

	public static final int CLIENT_OS_ANDROID = 0;
	public static final int CLIENT_OS_IPHONE = 1;
	public static final int CLIENT_OS_WEIXIN = 2;
	public static final int CLIENT_OS_OTHERS = 3;
	public static final int CLIENT_OS_PCTOOL = 4;

	public static final int APP_CATEGORY_APPLICATION = 0;
	public static final int APP_CATEGORY_GAME = 1;
	
	/**
	 * IDFA_FROM_* values are small sequential codes starting at 0, separate from the
	 * IDFA_CHANNEL_* numbers below, which start at 2012.
	 */
	public static final int IDFA_FROM_QBB = 0;
	public static final int IDFA_FROM_QIANKA = 1;
	public static final int IDFA_FROM_JRTOUTIAO = 2;
	public static final int IDFA_FROM_GDT = 3;
	public static final int IDFA_FROM_ATM = 4;
	public static final int IDFA_FROM_WAPS = 5;
	
	/**
	 * These are boxed Integer constants, and 2012 to 2015 lie outside Integer's small-value cache.
	 * So comparing them with == against another Integer compares references; use equals or unbox
	 * first.
	 */
	public static final Integer IDFA_CHANNEL_GDT = 2012;
	public static final Integer IDFA_CHANNEL_QIANKA = 2013;
	public static final Integer IDFA_CHANNEL_ATM = 2014;
	public static final Integer IDFA_CHANNEL_WAPS = 2015;
	
	public static final Integer IDFA_CHANNEL_STATUS_UNFINISHED = 0;
	public static final Integer IDFA_CHANNEL_STATUS_FINISHED = 1;
}
