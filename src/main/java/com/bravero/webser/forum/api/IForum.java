/*
 * Holds the forum API's shared constants as public static finals. These cover record status codes,
 * error codes, request paths for the mobile client and the operator console, and scope keywords
 * that pick which topics or posts a list returns. They also cover post piece types, banner sizes
 * and actions, search and operation types, and report categories. No state or logic lives here, so
 * changing a value changes what every stored or transmitted number or string means. Values are
 * distinct within a group, but equal values recur across groups, such as 0 and the string latest.
 */
package com.bravero.webser.forum.api;

/**
 * Only static members are declared, so code refers to them through the class name, as in
 * IForum.STATUS_NORMAL, without creating an instance.
 */
public class IForum {
	/////////////////////////////////
	//屏蔽模式
	//////////////////////////////////
	//屏蔽模式
	public static final int STATUS_NORMAL = 0;	//正常
	/**
	 * Status values run from 0 to 5 and then jump to 10. A range check such as status <= 5 would
	 * therefore leave out the content push status. The three deleted states 3, 4 and 5 differ only
	 * in who removed the item.
	 */
	public static final int STATUS_AUDIT_WAIT = 1;	//待审核
	public static final int STATUS_AUDIT_REJECT = 2;	//屏蔽
	public static final int STATUS_USER_DELETED = 3;	//用户删除
	public static final int STATUS_AUDIT_DELETED = 4;	//审核删除
	public static final int STATUS_HOST_DELETED = 5;	//掌门删除
	public static final int STATUS_CONTENT_TS = 10;	//内容推送
	
	/////////////////////////////////
	//错误定义
	//////////////////////////////////
	public static final int ERR_TOPIC_NOT_EXISTED = 9001;	//话题不存在
	/**
	 * Error codes sit in the 9000 range with gaps after 9010 and after 9022, so they are not one
	 * contiguous block. Each number must stay unique, because two constants sharing a value could
	 * not be told apart by anyone comparing codes.
	 */
	public static final int ERR_POST_NOT_EXISTED = 9002;	//回复话题不存在
	public static final int ERR_REPLY_IS_NOT_EMPTY = 9003;	//回复内容不能为空
	public static final int ERR_ALREADY_IS_FAVORITE = 9004;	//已经是收藏内容
	public static final int ERR_USER_IS_BLACKED = 9005;	//您已经被该用户屏蔽
	public static final int ERR_TOPIC_CANNOT_DELETE = 9006;	//你没有权限删除此话题
	public static final int ERR_TOPIC_IS_SELECTED = 9007;	//已经是精华内容
	public static final int ERR_TOPIC_IS_TOPED = 9008;	//话题已经置顶
	public static final int ERR_GROUP_HAS_ADDED = 9009;	//已经添加过该公共组
	public static final int ERR_USER_IS_SILENCED = 9010;	//您已被禁言
	/**
	 * Group errors start at 9020. Codes 9025 to 9027 match the waiting, rejected and dissolved
	 * outcomes of a group application.
	 */
	public static final int ERR_GROUP_NOT_EXISTED = 9020;	//公共组不存在
	public static final int ERR_GROUP_STATUS_ERROR = 9021;	//公共组状态不允许
	public static final int ERR_GROUP_HAS_OVERFLOW = 9022;	//超过限制加入组数
	public static final int ERR_GROUP_IS_AUDIT_WAIT = 9025;	//小组已提交申请
	public static final int ERR_GROUP_IS_AUDIT_REJECT = 9026;	//拒绝申请
	public static final int ERR_GROUP_IS_AUDIT_DELETED = 9027;	//已解散
	/**
	 * 9030 stands apart from the topic and group blocks and covers platform identification data.
	 */
	public static final int ERR_IDENTIFICATION_FAILED = 9030;	//禁止修改用户平台认证信息
	
	//////////////////////////////////
	//移动端接口路径定义
	//////////////////////////////////
	public static final String APIPATH_TOPIC_NEW = "/forum/topic/new";
	/**
	 * Every mobile path starts with /forum/ and none starts with /forum/opt/, the prefix used by
	 * all operator paths below. A new mobile path under /forum/opt/ could not be told apart from
	 * an operator path by prefix.
	 */
	public static final String APIPATH_TOPIC_GET = "/forum/topic/get";
	public static final String APIPATH_POST_NEW = "/forum/post/new";
	public static final String APIPATH_POST_DELETE = "/forum/post/delete";
	public static final String APIPATH_TOPIC_DELETE = "/forum/topic/delete";
	public static final String APIPATH_TOPIC_VIEWED = "/forum/topic/viewed";
	public static final String APIPATH_TOPIC_FAVORITE_ADD = "/forum/topic/favorite/add";
	public static final String APIPATH_TOPIC_FAVORITE_REMOVE = "/forum/topic/favorite/remove";
	public static final String APIPATH_TOPIC_RECOMMAND_LIST_GET = "/forum/topic/recommand/list/get";
	public static final String APIPATH_TOPIC_GET_BY_ID = "/forum/topic/get/by/id";
	public static final String APIPATH_TOPIC_UPDATE = "/forum/topic/update";
	public static final String APIPATH_TOPIC_RECEIVED_UPDATE = "/forum/topic/received/update";
	public static final String APIPATH_POST_GET = "/forum/post/get";
	public static final String APIPATH_REPORT = "/forum/report";
	public static final String APIPATH_GROUP_ADD = "/forum/group/add";
	public static final String APIPATH_GROUP_DELETE = "/forum/group/delete";
	public static final String APIPATH_GROUP_TAGS_GET = "/forum/group/tags/get";
	public static final String APIPATH_GROUP_LIST_GET = "/forum/group/list/get";
	public static final String APIPATH_GROUP_GET = "/forum/group/get";
	public static final String APIPATH_GROUP_CREATE = "/forum/group/create";
	public static final String APIPATH_GROUP_HOST_APPLY = "/forum/group/host/apply";
	public static final String APIPATH_GROUP_DETAIL_GET = "/forum/group/detail/get";
	public static final String APIPATH_FORUM_NOTIFICATION_GET = "/forum/notification/get";
	public static final String APIPATH_FORUM_NOTIFICATION_REMOVE = "/forum/notification/remove";
	public static final String APIPATH_FORUM_ITEMS_SEARCH = "/forum/items/search";
	/**
	 * This help search path sits under /forum/topic/, not next to /forum/items/search.
	 */
	public static final String APIPATH_FORUM_HELP_TOPICS_SEARCH = "/forum/topic/help/search";
	public static final String APIPATH_USER_INFO_GET = "/forum/user/info/get";	//返回用户信息
	
	/////////////////////////////////
	//运营中心接口路径定义
	//////////////////////////////////
	public static final String APIPATH_OPERATOR_TOPIC_NEW = "/forum/opt/topic/new";
	/**
	 * Every operator console path in this block begins with /forum/opt/.
	 */
	public static final String APIPATH_OPERATOR_TOPIC_UPDATE = "/forum/opt/topic/update";
	public static final String APIPATH_OPERATOR_TOPIC_DEL = "/forum/opt/topic/del";
	public static final String APIPATH_OPERATOR_POST_DEL = "/forum/opt/post/del";
	public static final String APIPATH_OPERATOR_TOPIC_IGNORE = "/forum/opt/topic/ignore";
	public static final String APIPATH_OPERATOR_POST_IGNORE = "/forum/opt/post/ignore";
	public static final String APIPATH_OPERATOR_BLACKLIST_ADD = "/forum/opt/blacklist/add";
	public static final String APIPATH_OPERATOR_SELECTED_ADD = "/forum/opt/selected/add";
	public static final String APIPATH_OPERATOR_SELECTED_REMOVE = "/forum/opt/selected/remove";
	public static final String APIPATH_OPERATOR_TOP_PUT = "/forum/opt/put/top";
	/**
	 * The remove-top path shares the /forum/opt/put/ segment with the put-top path above and
	 * differs only in its last segment.
	 */
	public static final String APIPATH_OPERATOR_TOP_REMOVE = "/forum/opt/put/remove";
	public static final String APIPATH_OPERATOR_REPORT_NUM_GET = "/forum/opt/report/num/get";
	public static final String APIPATH_OPERATOR_TOPIC_POST_NEW = "/forum/opt/topic/post/new";
	public static final String APIPATH_OPERATOR_SILENCED_ADD = "/forum/opt/silenced/add";
	public static final String APIPATH_OPERATOR_GROUPS_GET = "/forum/opt/groups/get";
	public static final String APIPATH_OPERATOR_GROUPS_GET_BY_PAGE = "/forum/opt/groups/get/byPage";
	public static final String APIPATH_OPERATOR_GROUP_UPDATE = "/forum/opt/group/update";
	public static final String APIPATH_OPERATOR_GROUP_RESET = "/forum/opt/group/reset";
	public static final String APIPATH_OPT_TOPIC_GET = "/forum/opt/topic/get";
	public static final String APIPATH_OPT_POST_GET = "/forum/opt/post/get";
	public static final String APIPATH_OPT_TOPIC_STATUS_UPDATE = "/forum/opt/topic/status/update";
	public static final String APIPATH_OPT_POST_STATUS_UPDATE = "/forum/opt/post/status/update";
	public static final String APIPATH_OPT_USER_STATIS_GET = "/forum/opt/user/statis/get";
	public static final String APIPATH_OPT_SERIAL_LIST_GET = "/forum/opt/serials/get";
	public static final String APIPATH_OPT_USER_CERT_INFO_UPDATE = "/forum/opt/user/cert/info/update";
	public static final String APIPATH_OPERATOR_BLACKLIST_GET = "/forum/opt/blacklist/get";
	public static final String APIPATH_OPERATOR_BLACKLIST_REMOVE = "/forum/opt/blacklist/remove";
	public static final String APIPATH_OPERATOR_BANNER_ADD = "/forum/opt/banner/add";
	public static final String APIPATH_OPERATOR_BANNERS_GET = "/forum/opt/banners/get";
	public static final String APIPATH_OPERATOR_BANNER_RESET = "/forum/opt/banner/reset";
	public static final String APIPATH_OPERATOR_TOPIC_RECOMMEND_ADD = "/forum/opt/topic/recommend/add";
	public static final String APIPATH_OPERATOR_GROUP_HOST_APPLY_LIST_GET = "/forum/opt/group/host/apply/get";
	public static final String APIPATH_OPERATOR_GROUP_HOST_ADD = "/forum/opt/group/host/add";
	public static final String APIPATH_OPERATOR_GROUP_HOST_IGNORE = "/forum/opt/group/host/ignore";
	public static final String APIPATH_OPERATOR_GROUP_HOST_APPROVE = "/forum/opt/group/host/approve";
	public static final String APIPATH_OPERATOR_GROUP_HOST_DELETE = "/forum/opt/group/host/delete";
	public static final String APIPATH_OPERATOR_GROUP_TAG_GET = "/forum/opt/group/tag/get";
	public static final String APIPATH_OPERATOR_GROUP_TAG_RESET = "/forum/opt/group/tag/reset";
	
	/////////////////////////////////
	//话题范围定义
	//////////////////////////////////
	//移动端对话题范围的定义
	public static final String TOPIC_SCOPE_SAME_AGE = "same_age";	//同龄人话题
	/**
	 * Topic scopes are lowercase strings that match only as whole values. TOPIC_SCOPE_LATEST holds
	 * the same string, latest, as POST_SCOPE_LATEST, so the scope string alone does not show
	 * whether it came from a topic or a post request.
	 */
	public static final String TOPIC_SCOPE_SAME_CITY = "same_city";	//同城话题
	public static final String TOPIC_SCOPE_LATEST = "latest";	//最新
	public static final String TOPIC_SCOPE_RECOMMAND = "recommand";	//推荐精华
	public static final String TOPIC_SCOPE_HOT = "hot";	//热门(移动端通过回复最新显示，运营后台显示热门)
	public static final String TOPIC_SCOPE_REPLY = "reply";	//我的回复 
	public static final String TOPIC_SCOPE_FAVORITE = "favorite";	//我的关注
	public static final String TOPIC_SCOPE_OWNED = "owned";	//我的话题
	public static final String TOPIC_SCOPE_SELECTED = "selected";	//精华
	public static final String TOPIC_SCOPE_WITHOUT_POST = "without_post";	//无回复话题
	public static final String TOPIC_SCOPE_LATEST_REPLAY = "latest_reply";	//最新回复
	public static final String TOPIC_SCOPE_NEED_HELP = "need_help";	//互助话题
	public static final String TOPIC_SCOPE_USERALL = "user_all";	//用户话题
	
	//运营后台对话题范围的定义
	public static final String TOPIC_SCOPE_OPT_LATEST = "latest_opt";	//最新话题
	public static final String TOPIC_SCOPE_REPORT = "report";	//举报话题
	public static final String TOPIC_SCOPE_AUDIT_WAIT = "audit_wait";	//待审核话题
	public static final String TOPIC_SCOPE_AUDIT_REJECT = "audit_reject";	//屏蔽话题
	/**
	 * The value is optbypage, unlike POST_SCOPE_ALL's all, so the two ALL constants cannot stand
	 * in for each other.
	 */
	public static final String TOPIC_SCOPE_ALL = "optbypage";	//分页
	
	/////////////////////////////////
	//帖子范围定义
	//////////////////////////////////
	public static final String POST_SCOPE_LATEST = "latest";	//最新
	/**
	 * Post scopes are String values, so compare them with equals, not ==. A scope received from
	 * outside is generally a different String object from these literals.
	 */
	public static final String POST_SCOPE_LANDLORD = "landlord";	//楼主
	public static final String POST_SCOPE_PHOTO = "photo";	//图片
	public static final String POST_SCOPE_ALL = "all";	//显示全部
	
	/////////////////////////////////
	//片段类型定义
	//////////////////////////////////
	public static final int POST_PIECE_TYPE_TEXT = 0;	//文本
	/**
	 * Piece types are 0, 1 and 2, with 0 for text. An int field left at Java's default of 0
	 * therefore reads as a text piece.
	 */
	public static final int POST_PIECE_TYPE_PHOTO = 1;	//图片
	public static final int POST_PIEC_TYPE_WEBVIEW = 2;	//网页广告
	
	/////////////////////////////////
	//Banner内容类型定义
	//////////////////////////////////
	public static final int CONTENT_TYPE_BANNER = 30000;	//广告
	
	/////////////////////////////////
	//Banner 样式类型定义
	//////////////////////////////////
	public static final int BANNER_TYPE_LARGE = 0;	//大尺寸
	/**
	 * Banner sizes run from 0 to 2, so an unset int defaults to 0, the large style.
	 */
	public static final int BANNER_TYPE_MIDDLE = 1;	//中尺寸
	public static final int BANNER_TYPE_SMALL = 2;	//小尺寸
	
	/////////////////////////////////
	//Banner 动作类型定义
	//////////////////////////////////
	public static final Integer FORUM_BANNER_NOACTION = 0; //无动作
	/**
	 * These and the later Integer constants are boxed. == on Integer compares references, so
	 * compare values from elsewhere with equals or after unboxing. Unboxing a null Integer throws
	 * NullPointerException.
	 */
	public static final Integer FORUM_BANNER_WEBVIEW = 1; //webview 页面打开链接
	public static final Integer FORUM_BANNER_BROWSER = 2; //浏览器打开链接
	public static final Integer FORUM_BANNER_TOPIC = 3; //话题
	public static final Integer FORUM_BANNER_APPSTORE = 4; //app store
	/**
	 * The template activity action jumps to 10, which leaves 5 to 9 without a defined action.
	 */
	public static final Integer FORUM_BANNER_MODEL = 10; //模板活动
	
	//前台轮询接口中 type 的定义
	public static final Integer FORUM_SEARCH_TYPE_TOPIC = 1; //话题轮询
	/**
	 * Search types start at 1, so 0 names no search type.
	 */
	public static final Integer FORUM_SEARCH_TYPE_GROUP = 2; //小组轮询
	
	/**
	 * Operation types run from 1 to 3. The topic delete code covers group topics too, as its
	 * comment says.
	 */
	public static final Integer FORUM_OPT_USER_ADD_BLACK = 1;//加入小黑屋
	public static final Integer FORUM_OPT_TOPIC_DELETE = 2;//删除话题，删除小组话题等通用
	public static final Integer FORUM_OPT_POST_DELETE = 3;//删除评论，
	
	
	/////////////////////////////////
	//Group 组定义
	//////////////////////////////////
	public static final int GROUP_TOPIC_ALL = 0;	//获取没有归属的话题
	
	/////////////////////////////////
	//Report类别定义
	//////////////////////////////////
	public static final Integer REPORT_TYPE_USER = 0; //举报用户
	/**
	 * Report types start at 0 for users. An unset Integer report type is null, not 0, and unboxing
	 * it fails.
	 */
	public static final Integer REPORT_TYPE_TOPIC = 1; //举报话题
	public static final Integer REPORT_TYPE_POST = 2; //举报评论
	public static final Integer REPORT_TYPE_GROUP = 3; //举报小组
	
}
