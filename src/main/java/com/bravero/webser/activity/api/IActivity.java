/*
 * Constants for the activity module: request paths, error codes, and integer codes for item types,
 * statuses, tips, privacy, quick-like reactions and comment types. Every field is a public static
 * final int or String set from a literal, so each one is a compile-time constant. The compiler
 * copies these values into any class that reads them, so a changed value reaches those classes
 * only after they are recompiled. Several groups reuse the same small numbers, so a code has
 * meaning only together with the field that stores it.
 */
package com.bravero.webser.activity.api;

public class IActivity {

    /**
     * Every path here is a literal that begins with "/acti/", so the module's routes share one
     * prefix.
     */
    public static final String APIPATH_GET = "/acti/get";
    public static final String APIAPTH_DELETE = "/acti/del";
    public static final String APIPATH_ITEM_LIKE_ADD = "/acti/item/like/add";
    public static final String APIPATH_ITEM_LIKE_DEL = "/acti/item/like/del";
    public static final String APIPATH_COMMENT_ADD = "/acti/comment/add";
    public static final String APIPATH_REPLY_COMMENT_ADD = "/acti/comment/reply/add";
    public static final String APIPATH_VOICE_COMMENT_ADD = "/acti/comment/voice/add";
    public static final String APIPATH_COMMENT_GET = "/acti/comment/get";
    public static final String APIPATH_COMMENT_DELETE = "/acti/comment/delete";
    public static final String APIPATH_NEW = "/acti/new";

    /**
     * Activity errors run from 3001 to 3008 with no gaps. They do not overlap the 7001–7009 range
     * used in IBaby, so the next free activity error is 3009.
     */
    public static final int ERR_NEED_TITLE 					= 3001;
    public static final int ERR_MUST_OPERATED_BY_OWNER      = 3002;
    public static final int ERR_INVALID_ACTID			    = 3003;
    public static final int ERR_NEED_ACTID                  = 3004;
    public static final int ERR_NO_ACTIVITY_ITEMS			= 3005;
    public static final int ERR_NEED_FILE_ID                = 3006;
    public static final int ERR_TEXT_REQUIRED               = 3007;
    public static final int ERR_TEXT_EXCEED_LIMIT           = 3008;
    
    /**
     * Item types run from 0 to 7. ITEM_TYPE_FIRSTTIME is 7, while TYPE_FIRSTTIME further down is
     * 1, so the two cannot be swapped.
     */
    public static final int ITEM_TYPE_PHOTO         = 0;
    public static final int ITEM_TYPE_VIDEO         = 1;
    public static final int ITEM_TYPE_AUDIO         = 2;
    public static final int ITEM_TYPE_GROWTH        = 3;	// register growth
    public static final int ITEM_TYPE_WELCOME       = 4;	// welcome baby
    public static final int ITEM_TYPE_BIRTHDAY      = 5;	// first enter app in birthday
    public static final int ITEM_TYPE_LOCATION      = 6;	// location
    public static final int ITEM_TYPE_FIRSTTIME     = 7;

    public static final int ACTIVITY_STATUS_NORMAL  = 0;
    public static final int ACTIVITY_STATUS_DELETE  = 1;
    /**
     * Normal is 0 and deleted is 1, while this status is 10. A check such as status !=
     * ACTIVITY_STATUS_NORMAL therefore matches it as well as deleted.
     */
    public static final int ACTIVITY_STATUS_CONTENT_TS  = 10;    //内容审核中所需状态

    public static final int ACTIVITY_TIP_NONE  = 0;
    public static final int ACTIVITY_TIP_CLOSE  = 1;
    public static final int ACTIVITY_TIP_URL  = 2;

    public static final int MAX_ACTIVITY_DES_LENGTH = 1800;
    public static final int PRIVACY_SECRET = 0;
    public static final int PRIVACY_OPEN = 1;
    public static final int PRIVACY_PUBLIC = 2;

    /*---------activity statis---*/
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FIRSTTIME = 1;

    public static final String SCOPE_BABY_LIKED = "babyLiked";
    public static final String SCOPE_FIRSTTIME  = "firsttime";
    public static final String SCOPE_BABY  = "baby";
    public static final String SCOPE_BABYUPDATETIME  = "babyUpdateTime";

    /*------------- activity vist tip -----------*/
    public static final int ACTIVITY_TIP_VISBLE_TO_GUARDIAN=0;
    /**
     * These visibility codes use 0, 1 and 2, the same numbers as ACTIVITY_TIP_NONE, CLOSE and URL
     * above. Read a tip value only through the field that holds it.
     */
    public static final int ACTIVITY_TIP_NOT_VISBLE_TO_GUARDIAN=1;
    public static final int ACTIVITY_TIP_VISBLE_TO_ALL=2;
    /*----------activity info get-----------*/
    public static final String APIPATH_ACTI_INFO_GET = "/acti/info/get";
    public static final String APIPATH_UPDATE = "/acti/update";
    public static final String APIPATH_TIP_CLOSE = "/acti/tip/close";
    public static final String APIPATH_TIP_SKIP = "/acti/tip/skip";

    /*----------- item quick like -----------*/
    public static final String APIPATH_QUICKLIKE_ADD ="/acti/quicklike/add";
    public static final String APIPATH_QUICKLIKE_REMOVE ="/acti/quicklike/remove";

    /**
     * Zero is kept for no reaction, so the four reactions take 1 to 4.
     */
    public static final int QUICKLIKE_ITEM_NONE = 0;
    public static final int QUICKLIKE_ITEM_CUTE = 1;
    public static final int QUICKLIKE_ITEM_LOVE = 2;
    public static final int QUICKLIKE_ITEM_EMBARRASS = 3;
    public static final int QUICKLIKE_ITEM_RISUS = 4;


    public static final String APIPATH_OPT_GET_DELETED_ACTIVITIES_BY_BID = "/acti/opt/get/deleted/activities/by/bid";

    public static final String APIPATH_OPT_UNDO_DELETE_ACTIVITY = "/acti/opt/undo/delete/activity";

    public static final String APIPATH_OPT_INVALIDATE_ACTIVITY_TIPS = "/acti/opt/invalidate/activity/tips";

    /**
     * 获取首次获奖信息及红点查询接口
     */
    public static final String APIPATH_STATIS_GET="/acti/statis/get";

    /**
     * 专辑首次获奖信息及红点查询接口
     */
    public static final String APIPATH_ALBUM_STATIS_GET="/acti/album/statis/get";

    /**
     * 评论类型，文字
     */
    public static final int COMMENT_TYPE_TEXT = 0;
    /**
     * 评论类型，语音
     */
    public static final int COMMENT_TYPE_VOICE = 1;

}
