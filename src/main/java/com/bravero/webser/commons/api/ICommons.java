/*
 * Shared constants for the commons API: request path strings, a default client error type, library
 * section identifiers, and integer codes for logged events. All are public static final, so
 * callers compile against these exact values and any change reaches every user of the same
 * constant. Event codes must stay distinct from one another.
 */
package com.bravero.webser.commons.api;

public class ICommons {
	public static final String APIPATH_CITY_GET = "/commons/city/get";
	public static final String APIPATH_PROVINCE_GET = "/commons/province/get";
	public static final String APIPATH_INTERNATIONAL_CODE_GET = "/commons/international/code/get";
	public static final String APIPATH_FEEDBACK = "/commons/feedback";
	public static final String APIPATH_CLEAN_CONFIGER_CACHE = "/commons/configer/cache/clean";
    public static final String APIPATH_CHECK_APPUPDATE = "/commons/app/update";
    /**
     * Unlike its neighbours this path begins with /web rather than /commons.
     */
    public static final String APIPATH_WEBURL_INFO_GET = "/web/url/info/get";
    public static final String APIPATH_REPORT_FILE_NOTEXIT = "/commons/report/file/notexit";
    public static final String APIPATH_VIDEOCLIP_HWCODEC_SUPPORT = "/commons/videoclip/hwcodec/support";
    public static final String APIPATH_REPORT_CLIENT_ERROR = "/commons/report/client/error";
    public static final String APIPATH_USER_RECOMMEND_US_REPORT = "/commons/user/recommend/us/report";
    /**
     * These two hold single words with no leading slash, unlike the path entries above, so they
     * are not request paths themselves.
     */
    public static final String APIPATH_WEBURL_MODEL_KEY = "model";
    public static final String APIPATH_WEBURL_MODEL_EVENT = "event";

    public static final String APIPATH_CONFIG_GET = "/commons/client/config/get";
    public static final String APIPATH_WEIXIN_TICKET_GET = "/commons/weixin/ticket/get";

	public static final String APIPATH_LOG_EVENT_SUBMIT = "/commons/log/event/submit";

	/**
	 * Default value for a client error type; 0 is the only error type defined here.
	 */
	public static final int CLIENT_ERROR_TYPE_DEFAULT = 0;
	
	/**
	 * Library identifiers share the "library" prefix, each sub-section adding an underscore and a
	 * suffix to the bare LIBRARY value.
	 */
	public static final String LIBRARY = "library";
	public static final String LIBRARY_ALBUM = "library_album";
	public static final String LIBRARY_ARTICLE = "library_article";
	public static final String LIBRARY_RECIPE = "library_recipe";
	public static final String LIBRARY_COLLECT = "library_collect";
    public static final String LIBRARY_DAZHONGDIANPING = "library_dzdp";
    public static final String LIBRARY_DOWNLOAD = "library_download";

    /**
     * Library event codes occupy 1 to 3 but are declared out of numeric order, banner 2 before
     * category 1, so check values rather than position when adding one.
     */
    public static final int LOG_EVENT_TYPE_LIBRARY_BANNER = 2;
    public static final int LOG_EVENT_TYPE_LIBRARY_CATEGORY = 1;
	public static final int LOG_EVENT_TYPE_LIBRARY_SEARCH = 3;//图书搜索

	/**
	 * Code 4 is the last low value used here; 5 to 49 are unassigned in this class.
	 */
	public static final int LOG_EVENT_TYPE_NEWS = 4;//新闻动态

	//商城相关事件（以50为起始）
	public static final int LOG_EVENT_TYPE_MALL_DIRECTORY = 50;//目录中分类点击
	/**
	 * Mall codes run consecutively from 50 to 57 in this class, so the next unused mall code is
	 * 58.
	 */
	public static final int LOG_EVENT_TYPE_MALL_HOME_BANNER = 51;//首页顶部banner点击
	public static final int LOG_EVENT_TYPE_MALL_HOME_NAV = 52;//首页顶部nav点击
	public static final int LOG_EVENT_TYPE_MALL_HOME_SECKILL = 53;//首页限时秒杀点击
	public static final int LOG_EVENT_TYPE_MALL_HOME_BOOTH = 54;//首页专柜点击
	public static final int LOG_EVENT_TYPE_MALL_HOME_MIDDLE_BANNER = 55;//首页中部banner点击
	public static final int LOG_EVENT_TYPE_MALL_HOME_BRAND = 56;//首页品牌推荐点击
	public static final int LOG_EVENT_TYPE_MALL_DIR_RECOMMEND = 57;//目录中推荐点击
}
