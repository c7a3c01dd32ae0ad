/*
 * Holds string constants only: operator permission tokens and the relative request paths of the
 * operator API. No method here reads them. Each is a public static final String set from a
 * literal, so it is a compile-time constant that Java copies into every class referencing it. A
 * changed value therefore reaches callers only after those classes are recompiled as well.
 */
package com.bravero.webser.operator.api;

public class IOperator {
	/**
	 * Permission tokens are distinct lowercase single words; 'all' is one more token next to the
	 * per-area ones, not a combination of them.
	 */
	public static final String RIGHT_ALL = "all";
	public static final String RIGHT_NEWS = "news";
	public static final String RIGHT_EVENT = "event";
	public static final String RIGHT_MALL = "mall";
	public static final String RIGHT_FORUM = "forum";
	public static final String RIGHT_CUSTOMER = "customer";
	public static final String RIGHT_FEEDBACK = "feedback";
	public static final String RIGHT_ADMIN = "admin";

	/**
	 * Every path in this class starts with '/operate/' and has no host, query string or trailing
	 * slash, and no two values are the same.
	 */
	public static final String APIPATH_OPERATE_USER_UPATEPROFILE = "/operate/user/updateprofile";//更新用户头像昵称等信息

	public static final String APIPATH_OPERATE_USER_GET = "/operate/user/get";//获取用户信息
	/**
	 * This value extends the plain user-get path with '/key/type', so the shorter path is a prefix
	 * of this one even though both carry the same label.
	 */
	public static final String APIPATH_OPERATE_USER_GET_BY_KEY_AND_TYPE = "/operate/user/get/key/type";//获取用户信息
	public static final String APIPATH_OPERATE_LOGOUT_ALL = "/operate/user/logout/all";
	public static final String APIPATH_OPERATE_ACTIVITYS_GET = "/operate/acti/get";
	/**
	 * The path is '/operate/sys/create', with no notification segment, so text searches for this
	 * endpoint should use the path rather than the constant name.
	 */
	public static final String APIPATH_NOTIFICATION_SYS_CREATE = "/operate/sys/create";
	public static final String APIPATH_OPERATE_DEVICE_GET = "/operate/device/get";
	public static final String APIPATH_OPERATE_USERLIST_GET = "/operate/userlist/get";
	public static final String APIPATH_OPERATE_ERRORLOG_GET = "/operate/errorlog/get";
	public static final String APIPATH_OPERATE_CONFIG_GET = "/operate/config/get";
	public static final String APIPATH_OPERATE_CONFIG_UPDATE = "/operate/config/update";
	public static final String APIPATH_OPERATE_SNS_ACCOUNT_GET = "/operate/sns/account/get";
	public static final String APIPATH_OPERATE_ACCOUNT_GET = "/operate/account/get";
	public static final String APIPATH_OPERATE_ACCOUNT_UPDATE = "/operate/account/update";
	public static final String APIPATH_OPERATE_ACCOUNT_ADD = "/operate/account/add";
	public static final String APIPATH_OPERATE_ACCOUNT_DELETE = "/operate/account/delete";//delete account

	public static final String APIPATH_OPERATE_UNBIND_EMAIL = "/operate/user/unbind/email";
	public static final String APIPATH_OPERATE_UNBIND_PHONE = "/operate/user/unbind/phone";

	public static final String APIPATH_OPERATE_USE_REMIND_SET = "/operate/user/remind/set";
	public static final String APIPATH_OPERATE_TS_STATUS_SET = "/operate/tr/status/set";

	/**
	 * The app paths share '/operate/app/' and differ only in the trailing segment; upload sits one
	 * level deeper, under 'package'.
	 */
	public static final String APIPATH_OPERATE_APP_CREATE = "/operate/app/create";
	public static final String APIPATH_OPERATE_APP_RELEASE = "/operate/app/release";
	public static final String APIPATH_OPERATE_APP_HOLD = "/operate/app/hold";
	public static final String APIPATH_OPERATE_APP_GET = "/operate/app/get";
	public static final String APIPATH_OPERATE_APP_PACKAGE_UPLOAD = "/operate/app/package/upload";
	public static final String APIPATH_NOTI_MMS_SEND = "/operate/noti/mms/send";//notification sent
	public static final String APIPATH_OPERATE_NEWS_PUBLISH_DELETE = "/operate/new/publish/delete";//news delete

	/**
	 * The relative paths have no common prefix: list get is under '/operate/relativelist/', update
	 * is under '/operate/baby/relative/', and the deleted-list and revert paths are under
	 * '/operate/relative/'.
	 */
	public static final String APIPATH_OPERATE_RELATIVELIST_GET = "/operate/relativelist/get";//relativelist
	public static final String APIPATH_OPERATE_RELATIVE_UPDATE = "/operate/baby/relative/update";//同步宝宝家人
	public static final String APIPATH_OPERATE_RELATIVE_DELETED_LIST = "/operate/relative/deleted/list";//获取已删除宝宝家人列表
	public static final String APIPATH_OPERATE_RELATIVE_REVERT = "/operate/relative/revert";//回复已删除宝宝家人

	public static final String APIPATH_OPERATE_BABYDATA_REQ = "/operate/babydata/req";//request baby data
	public static final String APIPATH_OPERATE_BABYDATA_GET = "/operate/babydata/get";//get baby data

	/**
	 * Channel statistics have a single-record path and a list path, and the baopai variant inserts
	 * 'baopai' after 'channel'. The daily list path further down is outside the channel prefix.
	 */
	public static final String APIPATH_OPERATE_CHANNEL_STATICS_DATA_GET = "/operate/channel/statics/get";
	public static final String APIPATH_OPERATE_CHANNEL_STATICS_LIST_GET = "/operate/channel/statics/list/get";

	public static final String APIPATH_OPERATE_BAOPAI_CHANNEL_STATICS_LIST_GET = "/operate/channel/baopai/statics/list/get";


	public static final String APIPATH_OPERATE_USER_KPI_ANALYSIS = "/operate/user/kpi/analysis";//get user kpi analysis data
	public static final String APIPATH_OPERATE_BABY_INFO_ANALYSIS = "/operate/baby/info/analysis";//get baby info analysis data

	public static final String APIPATH_OPERATE_DAILY_STATICS_LIST_GET = "/operate/daily/statics/list/get";

	/**
	 * The three CPA paths share '/operate/channel/cpa/' and differ only in the final verb.
	 */
	public static final String APIPATH_OPERATE_CHANNEL_CPA_ADD = "/operate/channel/cpa/add";//manually add channel cpa
	public static final String APIPATH_OPERATE_CHANNEL_CPA_CLEAN = "/operate/channel/cpa/clean";//manually clean channel cpa
	public static final String APIPATH_OPERATE_CHANNEL_CPA_RESET = "/operate/channel/cpa/reset";//manually reset channel cpa

	public static final String APIPATH_OPERATE_BABY_ACT_STATICS_RESET = "/operate/baby/actstatics/reset";//manually reset baby activity statics

	public static final String APIPATH_OPERATE_TASK_STOP = "/operate/task/stop";//manually call task stop api

	public static final String APIPATH_OPERATE_REPORT_DEVICE_USER_REGRATE_INFO = "/operate/report/device/user/regrate/info";//android and ios user register info list query
	public static final String APIPATH_OPERATE_REPORT_BABY_RELATIVE_INVITE_INFO = "/operate/report/baby/relative/invite/info";//baby and relative invite info list query

	public static final String APIPATH_OPERATE_VIDEOCLIP_MODUL_ADD = "/operate/videoclip/model/add";

	/**
	 * These five values are identical except for the segment after '/operate/report/daily/', which
	 * is one of channel, forum, news, event or system.
	 */
	public static final String APIPATH_OPERATE_REPORT_DAILY_CHANNEL_STATIS_LIST_GET = "/operate/report/daily/channel/statis/list/get";//get daily channel statis data
	public static final String APIPATH_OPERATE_REPORT_DAILY_FORUM_STATIS_LIST_GET = "/operate/report/daily/forum/statis/list/get";//get daily forum statis data
	public static final String APIPATH_OPERATE_REPORT_DAILY_NEWS_STATIS_LIST_GET = "/operate/report/daily/news/statis/list/get";//get daily news statis data
	public static final String APIPATH_OPERATE_REPORT_DAILY_EVENT_STATIS_LIST_GET = "/operate/report/daily/event/statis/list/get";//get daily event statis data
	public static final String APIPATH_OPERATE_REPORT_DAILY_SYSTEM_STATIS_LIST_GET = "/operate/report/daily/system/statis/list/get";//get daily system statis data

	public static final String APIPATH_OPERATE_REPORT_RELATIVE_INVITE_PHONE = "/operate/report/relative/invite/phone";//get phone num's that invite relative

	public static final String APIPATH_OPERATE_REPORT_RELATIVE_INVITE_PHONE_WEBLOG = "/operate/report/relative/invite/phone/weblog";//邀请亲人的号码：日志列表查询

	public static final String APIPATH_OPERATE_REPORT_RELATIVE_INVITE_LOG = "/operate/report/relative/invite/log";

	/**
	 * Unlike the other paths, these two end in camelCase segments. The segments match the class
	 * names InviteRelativeStats and AddRelativeRate in the bean package.
	 */
	public static final String APIPATH_OPERATE_USER_COMPUTE_INVITERELATIVESTATS = "/operate/user/compute/inviteRelativeStats";
	public static final String APIPATH_OPERATE_USER_COMPUTE_ADDRELATIVERATE = "/operate/user/compute/addRelativeRate";

}
