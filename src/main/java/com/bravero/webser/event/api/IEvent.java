/*
 * Holds the shared constants of the event module: content and action types, content and audit
 * statuses, error codes, event, award and tag codes, form item types, topic and trial settings,
 * and the request paths of the user-facing and management endpoints. There are no methods and no
 * state; every member is a public static final field. The int and String values are compile-time
 * constants, so Java copies them into calling classes when those classes are compiled. A change
 * here therefore only reaches callers once they are recompiled. Several groups reuse the same
 * small numbers, so a value only has meaning next to the field or parameter it is compared with.
 */
package com.bravero.webser.event.api;

/**
 * 活动相关枚举常量类
 */
public class IEvent {
    //======= 对应模块的内容类型常量定义 ========
    public static final int CONTENT_TYPE_EVENT = 20000;               //活动内容
    //======= 动作类型定义 ========
    public static final int EVENT_ACTION_NONE = 0;                  //无附加操作
    /**
     * Action codes 1 to 5 tell which media go with the text, and 0 means no extra action. The web
     * URL action jumps to 10, so 6 to 9 are unused in this group.
     */
    public static final int EVENT_ACTION_TEXT = 1;                  //纯文本
    public static final int EVENT_ACTION_PHOTO = 2;                 //图片和文字
    public static final int EVENT_ACTION_VIDEO = 3;                 //视频和文字
    public static final int EVENT_ACTION_AUDIO = 4;                 //音频和文字
    public static final int EVENT_ACTION_PHOTO_AUDIO = 5;                 //图片及音频和文字
    public static final int EVENT_ACTION_WEBURL = 10;
    //======= 内容状态 ========
    public static final int STATUS_VISIBLE = 0;                     //状态：0-可见
    public static final int STATUS_CONTENT_TS = 10;                  //内容状态：内容被同步
    //======= 审核状态 ========
    public static final int STATUS_AUDIT_WAIT = 1;                   //审核状态：待审
    
    public static final int STATUS_AUDIT_REJECT = 2;                //审核状态：审核未通过

    /**
     * User deletion (3) and audit deletion (4) have separate values, so a check for one never
     * matches the other.
     */
    public static final int STATUS_USER_DELETED = 3;                //用户删除状态

    public static final int STATUS_AUDIT_DELETED = 4;               //系统删除状态:内容审核删除状态

    //错误码
    public static final int ERR_USER_IS_BLACKED = 15001;               //用户已加入过黑名单
    /**
     * Post and topic errors run from 15001 to 15007 and join errors from 15100 to 15110. A new
     * code that reused one of these numbers could not be told apart from the existing one.
     */
    public static final int ERR_POST_IS_NOT_EXIT = 15002;              //帖子不存在
    public static final int ERR_POST_FOR_TOPIC_EXIT = 15003;           //用户对该主题的帖子已经存在
    public static final int ERR_POST_IS_LIKED = 15004;                 //用户已经对该帖子点赞
    public static final int ERR_POST_CANNOT_DELETE = 15005;            //用户不能删除非自己发表的帖子
    public static final int ERR_TOPIC_IS_CLOSE = 15006;                //主题已经关闭，不能发表
    public static final int ERR_TOPIC_IS_NOT_EXIT = 15007;             //主题不存在

    /**
     *   活动类型
     */
    public static final int EVENT_TYPE_GAME = 0;                     //游戏
    /**
     * Event types 0 to 3 are consecutive, while EVENT_TYPE_QBB6_URL stands apart at 10, like the
     * web URL action code.
     */
    public static final int EVENT_TYPE_REGISTER= 1;                 //注册才可参加
    public static final int EVENT_TYPE_SHARE_GAME= 2;               //分享并参加游戏
    public static final int EVENT_TYPE_TRAIL= 3;               // 设置获取试用报告并参加游戏
    public static final int EVENT_TYPE_QBB6_URL = 10;

    //加入活动的状态
    public static final int EVENT_ADD_QIN_JOINED = 0;           //已加入
    /**
     * Join results (0, 1, 2, 6) sit far below the 151xx join error codes next to them, so a result
     * value never equals an error value.
     */
    public static final int EVENT_ADD_QIN_REGISTER = 1;         //没有加入未注册
    public static final int EVENT_ADD_QIN_DONE = 2;             //已抽奖
    public static final int EVENT_ADD_QIN_USER_WITHOUT_BABY = 6;//用户没有宝宝
    public static final int ERR_ADD_QIN_NOT_SUPPORT = 15100;               //不支持
    public static final int ERR_ADD_QIN_NOT_JOINED = 15101;               //未加入
    public static final int ERR_ADD_QIN_NOT_REGISTER = 15102;               //未注册
    public static final int ERR_ADD_QIN_HAS_CLOSE = 15110;                 //已关闭无效；

    /**
     * Award for joining: 0 gives a coupon, and 1 puts the user into the prize pool.
     */
    public static final int EVENT_ADD_QIN_AWARD_TYPE_COUPON = 0;     //奖励类型：优惠券
    public static final int EVENT_ADD_QIN_AWARD_TYPE_INPOOL = 1;     //奖励类型：进入奖池

    /**
     * Every user-facing path below starts with /event/, and every management path further down
     * starts with /opt/event/. A change to a value alters the path used by every class that reads
     * the constant.
     */
    public static final String APIPATH_EVENT_POST_VISIT = "/event/post/visit";       //创建访问事件记录
   
    public static final String APIPATH_EVENT_NOTIFICATION_GET = "/event/notification/get";       //获取所有活动对用户的通知信息

    public static final String APIPATH_EVENT_OWMED_POST_LIST_GET = "/event/owned/post/list/get"; //查询我的所有帖子的

    public static final String APIPATH_EVENT_NOTIFICATION_SYS_CREATE = "/event/notification/sys/create";       //追加服务与活动相关的通知信息

    public static final String APIPATH_EVENT_NOTIFICATION_SYS_PUBLISH = "/event/notification/sys/publish";       //发布服务与活动相关的通知信息
    
    public static final String APIPATH_EVENT_POST_NEW = "/event/post/new";       // 用户发表活动帖子接口

    public static final String APIPATH_EVENT_POST_GET = "/event/post/get";       //获取活动帖子相关接口

    public static final String APIPATH_EVENT_POST_REPORT = "/event/post/report";       //活动中违规帖子的举报接口

    public static final String APIPATH_EVENT_POST_DELETE = "/event/post/delete";       //活动中的一个帖子删除接口

    public static final String APIPATH_EVENT_POST_LIKE = "/event/post/like";       //活动中帖子点赞接口

    public static final String APIPATH_EVENT_TOPIC_LIST_GET = "/event/topic/list/get";       //活动主题列表查询接口

    public static final String APIPATH_EVENT_TOPIC_POST_LIST_GET = "/event/topic/post/list/get";       //活动帖子列表查询接口
    
    public static final String APIPATH_EVENT_TOPIC_GET = "/event/topic/get";       //活动主题查询接口

    public static final String APIPATH_EVENT_TRIAL_REPORT_ADD = "/event/trial/report/add"; //用户保存编辑试用报告接口

    public static final String APIPATH_EVENT_TRIAL_REPORTS_GET = "/event/trial/reports/get"; //查看试用报告

    //活动管理接口
    
    public static final String APIPATH_OPT_EVENT_POST_LIST = "/opt/event/post/list";       //获取活动帖子接口

    /**
     * The management paths cover posts, topic ranks and lists, locations and organizers, each
     * under its own /opt/event/ segment.
     */
    public static final String APIPATH_OPT_EVENT_POST_GET = "/opt/event/post/get";        //获取信息

    public static final String APIPATH_OPT_EVENT_POST_DELETE = "/opt/event/post/delete";       //活动中的一个帖子删除接口

    public static final String APIPATH_OPT_EVENT_POST_UPDATE = "/opt/event/post/update";   //活动中的一个帖子更新接口

    public static final String APIPATH_OPT_EVENT_POST_HOT_RESET = "/opt/event/post/hot/reset";   //重置热门帖子

    public static final String APIPATH_OPT_EVENT_TOPIC_RANK_RESET = "/opt/event/topic/rank/reset";   //重新计算帖子排名

    public static final String APIPATH_OPT_EVENT_TOPIC_RANK_CLEAN = "/opt/event/topic/rank/clean";   //删除用户帖子排名数据

    public static final String APIPATH_OPT_EVENT_TOPIC_LIST = "/opt/event/topic/list";   // 活动话题列表

    public static final String APIPATH_OPT_EVENT_TOPIC_UPDATE = "/opt/event/topic/update";   // 活动话题更新

    public static final String APIPATH_OPT_EVENT_TOPIC_LIST_RESET = "/opt/event/topic/list/reset";   // 活动话题列表重置

    public static final String APIPATH_OPT_EVENT_TOPIC_NEW = "/opt/event/topic/new";   // 新建活动话题

    public static final String APIPATH_OPT_EVENT_LOCATION_LIST = "/opt/event/location/list";   // 活动地点列表

    public static final String APIPATH_OPT_EVENT_LOCATION_ADD = "/opt/event/location/add";   // 活动地点添加

    public static final String APIPATH_OPT_EVENT_LOCATION_UPDATE = "/opt/event/location/update";   // 活动地点修改

    public static final String APIPATH_OPT_EVENT_ORGANIZER_UPDATE = "/opt/event/organizer/update";   // 活动主办方更新

    public static final String APIPATH_OPT_EVENT_ORGANIZER_ADD = "/opt/event/organizer/add";   // 活动主办方添加

    public static final String APIPATH_OPT_EVENT_ORGANIZER_LIST = "/opt/event/organizer/list";   // 活动主办方列表


    /**
     * 活动帖子列表查询范围
     */
    public static final String EVENT_POST_SCOPE_HOT = "hot"; //热门帖子
    /**
     * Scope values are lowercase strings, so a scope compared with equals must match exactly:
     * "hot" matches, "HOT" does not.
     */
    public static final String EVENT_POST_SCOPE_RANK = "rank"; //排名帖子
    public static final String EVENT_POST_SCOPE_OWNED = "owned"; //自己的
    public static final String EVENT_POST_SCOPE_LATEST = "latest"; //最新

    /**
     * 活动奖励类型
     */
    public static final int EVENT_AWARD_TYPE_TUBATU = 1; //土爆图

    /**
     * Award types start at 1; 0 belongs to no award type in this group.
     */
    public static final int EVENT_AWARD_TYPE_YUEMEI = 2; //阅美图

    /**
     * A plain count: a user can claim an award at most 10 times.
     */
    public static final int EVENT_MAX_AWARD_TIMES = 10; //一个用户最多领取多少次奖励

    /**
     * 活动领取奖励类型
     */
    public static final int EVENT_CODE_FIRST_LAUNCH_AWARD = 1; //首次启动并分享
    /**
     * Award codes 1 to 4 name the campaign an award comes from. They overlap the award type values
     * 1 and 2, so a code must not be checked against the award type constants.
     */
    public static final int EVENT_CODE_ADD_QIN_FOR_OLDUSER_AWARD = 2; //老用户加入活动奖励
    public static final int EVENT_CODE_MID_AUTUMN_AWARD = 3; //中秋活动
    public static final int EVENT_CODE_BABY_RUN_AWARD = 4; //宝宝赛跑活动

    /**
     * 活动状态相关
     */
    public static final int EVENT_STATUS_PROCESSING = 0; //活动进行中
    /**
     * Event status: 0 running, 1 expired, 2 won. Since running is 0, an int field left at its Java
     * default of 0 reads as running.
     */
    public static final int EVENT_STATUS_OVER = 1; //活动已过期
    public static final int EVENT_STATUS_LUCK = 2; //活动中奖了

    /**
     * 刮奖状态相关
     */
    public static final int EVENT_SCRATCH_AWARD_STATUS_INITIAL = 0;  //刮奖初始状态
    /**
     * Scratch award states are numbered in step order: 0 initial, 1 unclaimed, 2 second
     * confirmation, 3 completed.
     */
    public static final int EVENT_SCRATCH_AWARD_STATUS_UNCONFIRMED = 1; //未领取状态
    public static final int EVENT_SCRATCH_AWARD_STATUS_CONFIRMED = 2; //领取二次确认
    public static final int EVENT_SCRATCH_AWARD_STATUS_COMPLETED = 3; //领取完成

    /**
     * 活动标签
     */
    public static final int EVENT_TAG_TYPE_NONE = 0;                 //无标签
    /**
     * Tag type 1 means running, while event status 1 above means expired. The two groups must not
     * be mixed.
     */
    public static final int EVENT_TAG_TYPE_LIVING = 1;               //进行中
    public static final int EVENT_TAG_TYPE_END = 2;                  //已结束

    //标签颜色代码
    public static final int EVENT_TAG_COLOR_CODE_0 = 0;
    /**
     * Nine color codes, 0 to 8, each equal to its suffix.
     */
    public static final int EVENT_TAG_COLOR_CODE_1 = 1;
    public static final int EVENT_TAG_COLOR_CODE_2 = 2;
    public static final int EVENT_TAG_COLOR_CODE_3 = 3;
    public static final int EVENT_TAG_COLOR_CODE_4 = 4;
    public static final int EVENT_TAG_COLOR_CODE_5 = 5;
    public static final int EVENT_TAG_COLOR_CODE_6 = 6;
    public static final int EVENT_TAG_COLOR_CODE_7 = 7;
    public static final int EVENT_TAG_COLOR_CODE_8 = 8;

    /**
     * 活动领奖
     */

    public static final String APIPATH_OPT_FORM_DELETE = "/opt/event/form/delete";       //删除表单内容

    /**
     * One path serves both editing and adding a form entry.
     */
    public static final String  APIPATH_OPT_FORM_UPDATE_OR_ADD = "/opt/event/form/update/or/add";       //修改或添加表单内容

    public static final String  APIPATH_OPT_FORM_GET = "/opt/event/form/get";      //查询表单内容

    public static final String  APIPATH_OPT_FORM_OPTION_GET = "/opt/event/form/option/get";      //查询表单选项内容

    public static final String  APIPATH_OPT_FORM_OPTION_ADD = "/opt/event/form/option/add";      //添加表单选项内容

    public static final String  APIPATH_OPT_FORM_OPTION_DELETE = "/opt/event/form/option/delete";      //删除表单选项内容

    /**
     * Export and list both cover award info submitted by users, under separate paths.
     */
    public static final String  APIPATH_OPT_FORM_ANSWER_EXPORT = "/opt/event/form/answer/export";      //导出活动用户提交的领奖信息

    public static final String  APIPATH_OPT_FORM_ANSWER_LIST = "/opt/event/form/answer/list";      //获取活动用户提交的领奖信息

    /**
     * 活动领奖表单内容
     */
    //自动生成表单项类型
    public static final int EVENT_AUTO_FORM_ITEM_TYPE_SINGLELINETEXT = 1;                    //单行文本框
    /**
     * Form item types run 1 to 6, and type 6 is a divider rather than an input field.
     */
    public static final int EVENT_AUTO_FORM_ITEM_TYPE_MULTILINETEXT = 2;                    //多行文本框
    public static final int EVENT_AUTO_FORM_ITEM_TYPE_SELECTBOX = 3;                    //下拉框
    public static final int EVENT_AUTO_FORM_ITEM_TYPE_CHECKBOX = 4;                    //复选框
    public static final int EVENT_AUTO_FORM_ITEM_TYPE_RADIOBOX = 5;                    //单选框
    public static final int EVENT_AUTO_FORM_ITEM_TYPE_HALVINGLINE = 6;                    //分割线

    //自动生成表单内容数据类型
    public static final int EVENT_AUTO_FORM_ITEM_DATATYPE_TEXT = 1;                  //文本字符串
    /**
     * Data types 1 to 6 give the kind of value an input item holds, from plain text to email. Like
     * the item types they start at 1, so 0 is unused in both groups.
     */
    public static final int EVENT_AUTO_FORM_ITEM_DATATYPE_NUMBER = 2;                  //数字
    public static final int EVENT_AUTO_FORM_ITEM_DATATYPE_DATE = 3;                  //日期
    public static final int EVENT_AUTO_FORM_ITEM_DATATYPE_MONEY = 4;                //金额
    public static final int EVENT_AUTO_FORM_ITEM_DATATYPE_PHONENUMBER = 5;            //手机号
    public static final int EVENT_AUTO_FORM_ITEM_DATATYPE_EMAIL = 6;                //电子邮箱

    /**
     *
     * 活动多样化设置
     */
    //活动关联主题类型
    public static final int EVENT_TOPIC_TEMPLATE_TYPE_NUMRATE = 1;                  //购买数量,占比计算
    /**
     * Template types: 1 uses both purchase count and ratio, 2 uses count only, and 3 uses the
     * trial report ratio only.
     */
    public static final int EVENT_TOPIC_TEMPLATE_TYPE_NUM = 2;                  //仅购买数量
    public static final int EVENT_TOPIC_TEMPLATE_TYPE_RATE = 3;                  //试用报告占比计算

    //活动关联主题状态
    public static final int EVENT_TOPIC_STATUS_NORMAL = 0;                  //活动关联主题状态：0-正常
    /**
     * Topic statuses 0, 1, 2, 5 and 10 are not consecutive, so a range check over 0 to 4 would
     * miss finish (5) and cancel (10).
     */
    public static final int EVENT_TOPIC_STATUS_CLOSE = 1;                  //活动关联主题状态：1-关闭
    public static final int EVENT_TOPIC_STATUS_RANKED = 2;                  //活动关联主题状态：2-排序
    public static final int EVENT_TOPIC_STATUS_FINISH = 5;                  //活动关联主题状态：5-结束
    public static final int EVENT_TOPIC_STATUS_CANCEL = 10;                 //活动关联主题状态：10-取消

    /**
     *
     * 	活动试用报告
     */
    public static final int EVENT_TRIAL_LOOK = 0;                   //只浏览
    /**
     * Trial modes: 0 browse only, 1 draw, 2 submit a report.
     */
    public static final int EVENT_TRIAL_SORTITION = 1;                   //抽奖
    public static final int EVENT_TRIAL_REPORT_SUBMIT = 2;                   //提交报告

    /**
     * Scoring mode 0 lets the user pick score factors, and 1 uses the default scoring. A trial
     * report has a custom score list and a single default score, per their field comments.
     */
    public static final int EVENT_TRIAL_SCORE_NORMAL = 0;                   //自定义选择评分
    public static final int EVENT_TRIAL_SCORE_DEFAULT = 1;                   //默认评分

    //评论类型
    public static final int POST_PIECE_TYPE_PHOTO = 0;                 //照片评论
    /**
     * Piece types put photo at 0, while the action types put photo at 2, so values from the two
     * groups must not be swapped.
     */
    public static final int POST_PIECE_TYPE_VIDEO = 1;                 //视频评论
    public static final int POST_PIECE_TYPE_AUDIO = 2;                 //音频评论
    public static final int POST_PIECE_TYPE_TRIAL = 3;                 //试用报告评论

    /**
     *
     * 	签到树苹果状态
     */
    public static final int EVENT_TREE_APPLE_STATUS_GREEN= 1;//绿色
    /**
     * Apple colors start at 1, so 0 is not a valid apple status.
     */
    public static final int EVENT_TREE_APPLE_STATUS_YELLOW= 2;//黄色
    public static final int EVENT_TREE_APPLE_STATUS_RED= 3;//红色

}
