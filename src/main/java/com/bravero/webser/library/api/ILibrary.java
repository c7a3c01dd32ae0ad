/*
 * Holds the library module's shared constants: error codes, status values, search, hot-key and
 * content type codes, request path strings and small numeric enumerations. The class has only
 * static final fields and no methods, so it is used purely by reading its constants. All of them
 * are compile-time constants, so Java copies their values into the code that reads them. Changing
 * a value therefore needs that code recompiled before it sees the new number or path.
 */
package com.bravero.webser.library.api;

public class ILibrary {
	//抛出的异常从12000开始，library的错误
	//点赞
	public static final int ERR_ALREADY_IS_LIKED = 12001;
	//取消点赞
	public static final int ERR_IS_NOT_LIKED = 12002;
	//评论不存在
	public static final int ERR_ITEM_COMMENT_NOT_EXISTED = 12003;
	//评论内容不能为空
	public static final int ERR_TEXT_REQUIRED = 12004;
	//节目不存在
	public static final int ERR_ITEM_IS_NOTEXIT = 12005;
	//该用户被拉黑
	public static final int ERR_USER_IS_BLACKED = 12006;
	//评论未审核通过
	public static final int ERR_ITEM_COMMENT_NOT_SHOW = 12007;
	
    /**
     * Several status names share a value: CREATED and AUDIT_WAIT are both 1, NORMAL and VISIBLE
     * both 0, DROP and USER_DELETED both 3. An int alone cannot tell which name of a pair produced
     * it, and one switch cannot list both names of a pair as separate cases because that would be
     * a duplicate label.
     */
    public static final int STATUS_CREATED = 1;
    public static final int STATUS_DEPLOYING = 2;
    public static final int STATUS_DROP = 3;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_USER_DELETED = 3;
    /**
     * With NORMAL, USER_DELETED, VISIBLE, AUDIT_DELETED and AUDIT_REJECT these cover 0 through 4;
     * 4 appears only as AUDIT_DELETED.
     */
    public static final int STATUS_AUDIT_WAIT = 1;
    public static final int STATUS_VISIBLE = 0;
    public static final int STATUS_AUDIT_DELETED = 4;
    public static final int STATUS_AUDIT_REJECT = 2;

    /**
     * Each search type is a distinct power of two, so types can be combined with bitwise OR and
     * tested with AND. For example, ARTICLE | RECIPE gives 5, and (5 & SEARCH_TYPE_RECIPE) != 0
     * while (5 & SEARCH_TYPE_VIDEO) == 0.
     */
    public static final int SEARCH_TYPE_ARTICLE = 1;
    public static final int SEARCH_TYPE_AUIDO = 2;
    public static final int SEARCH_TYPE_RECIPE = 4;
    public static final int SEARCH_TYPE_VIDEO = 8;
    public static final int SEARCH_TYPE_AUDIOALBUM = 16;
    /**
     * 1024 and 2048 are still single bits, so they combine with the lower types the same way; the
     * bit values 32 through 512 are not taken by any constant here.
     */
    public static final int SEARCH_TYPE_TOPIC = 1024;
    public static final int SEARCH_TYPE_FAVNEWS = 2048;

    /**
     * Values 1 to 3; together with HOT_KEY_TYPE_COMMON and HOT_KEY_TYPE_SALE at the end of the
     * class, the hot-key types use 0 through 4 once each.
     */
    public static final int HOT_KEY_TYPE_FORUM = 1;
    public static final int HOT_KEY_TYPE_ARTICLE = 2;
    public static final int HOT_KEY_TYPE_RECIPE = 3;

    /**
     * Declared out of numeric order, but ARTICLE through SALE take each value from 0 to 7 exactly
     * once. A new library content type needs a value not already in that set.
     */
    public static final int CONTENT_TYPE_ARTICLE = 0;
    public static final int CONTENT_TYPE_AUIDO = 1;
    public static final int CONTENT_TYPE_WIKI = 6;
    public static final int CONTENT_TYPE_RECIPE = 2;
    public static final int CONTENT_TYPE_VIDEO = 3;
    public static final int CONTENT_TYPE_FILE = 4;
    public static final int CONTENT_TYPE_AUDIOALBUM = 5;
    public static final int CONTENT_TYPE_SALE = 7;
    /**
     * The forum types sit at 100 and 101, apart from the library range 0 to 7, so neither group
     * collides with the other unless library values reach 100.
     */
    public static final int CONTENT_TYPE_FORUM_TOPIC = 100;
    public static final int CONTENT_TYPE_FORUM_GROUP = 101;
    
	/**
	 * Request path strings, all starting with /lib/. Every constant whose name contains OPERATOR
	 * or OPT uses the /lib/opt/ prefix, and the rest do not. The string value, not the constant
	 * name, is the text a request must match.
	 */
	public static final String APIPATH_OPERATOR_AUDIT_REJECT_COMMENT_GET = "/lib/opt/audit/reject/comment/get";	
	public static final String APIPATH_LIB_OPERATOR_REPORT_COMMENT_GET = "/lib/opt/report/comment/get";	
	public static final String APIPATH_LIB_ITEMS_SEARCH = "/lib/items/search";
	public static final String APIPATH_LIB_OPERATOR_COMMENT_DEL = "/lib/opt/comment/del";
	public static final String APIPATH_LIB_OPERATOR_ITEM_COMMENT_GETALL = "/lib/opt/item/comment/getAll";
	public static final String APIPATH_LIB_OPERATOR_COMMENT_IGNORE = "/lib/opt/comment/ignore";
	public static final String APIPATH_LIB_NOTIFICATION_GET = "/lib/notification/get";
    public static final String APIPATH_LIB_TAG_GET = "/lib/tag/get";
    public static final String APIPATH_LIB_BANNER_GET = "/lib/banner/get";
    public static final String APIPATH_LIKED_ARTICLE_ITEM_GET = "/lib/liked/article/item/get";
    public static final String APIPATH_LIKED_ALBUM_ITEM_GET = "/lib/liked/album/item/get";
    public static final String APIPATH_LIKED_RECIPE_ITEM_GET = "/lib/liked/recipe/item/get";
    public static final String APIPATH_LIKED_AUDIO_ITEM_GET = "/lib/liked/audio/item/get";
    public static final String APIPATH_LIB_RECIPE_GET_BY_ID = "/lib/recipe/get/by/id";
    public static final String APIPATH_LIB_CATEGERY_ITEMS_GET = "/lib/catagery/items/get";
	public static final String APIPATH_LIB_AUDIO_GET = "/lib/audio/get";
	public static final String APIPATH_LIB_AUDIO_GET_BY_ID = "/lib/audio/get/by/id";
	public static final String APIPATH_LIB_ALBUM_GET = "/lib/album/get";
	public static final String APIPATH_LIB_ALBUM_GET_BY_ID = "/lib/album/get/by/id";
	public static final String APIPATH_LIB_ALBUMS_GET_BY_CATAGERY = "/lib/albums/get/by/catagery";
	public static final String APIPATH_LIB_RECOMMEND_ALBUM_GET_BY_CATAGERY="/lib/recommend/albums/get/by/catagery";
	public static final String APIPATH_LIB_ITEM_COMMENT_ADD = "/lib/item/comment/add";
	public static final String APIPATH_LIB_ITEM_COMMENT_DEL = "/lib/item/comment/del";
	public static final String APIPATH_LIB_ITEM_COMMENT_GET = "/lib/item/comment/get";
	public static final String APIPATH_LIB_ITEM_COMMENT_NUM_GET = "/lib/item/comment/num/get";
	public static final String APIPATH_LIB_ITEM_LIKE = "/lib/item/like";
	public static final String APIPATH_LIB_ITEM_UNLIKE = "/lib/item/unlike";
	public static final String APIPATH_LIB_ITEM_REPORT_FILE_NOTEXIT = "/lib/item/report/file/notexit";
	public static final String APIPATH_LIB_ITEM_COMMENT_REPORT = "/lib/item/comment/report";
	public static final String APIPATH_LIB_ARTICLE_GET = "/lib/article/get";
	public static final String APIPATH_LIB_ARTICLE_GET_BY_ID = "/lib/article/get/by/id";
	public static final String APIPATH_LIB_ARTICLES_GET_BY_CATAGERY = "/lib/articles/get/by/catagery";

    public static final String APIPATH_LIB_RECIPE_GET = "/lib/recipe/get";
    public static final String APIPATH_LIB_RECIPES_GET_BY_CATAGERY = "/lib/recipes/get/by/catagery";

    public static final String APIPATH_LIB_WIKI_GET_BY_ID = "/lib/wiki/get/by/id";
    public static final String APIPATH_LIB_WIKI_GET_BY_CATAGERY = "/lib/wiki/get/by/catagery";

    public static final String APIPATH_LIB_ITEM_VISITED = "/lib/item/visited";
    public static final String APIPATH_LIB_ITEM_PLAY = "/lib/item/play";
    public static final String APIPATH_LIB_CATEGORY_BANNER_VISIT = "/lib/category/banner/visit";
    public static final String APIPATH_LIB_SEARCH_HOT_KEYS = "/lib/search/hot/keys";

    /**
     * Category management paths: get all, add or update in one call, and delete.
     */
    public static final String APIPATH_LIB_OPERATOR_CATEGORY_GET_ALL = "/lib/opt/category/getall";
    public static final String APIPATH_LIB_OPERATOR_CATEGORY_ADD_OR_UPDATE = "/lib/opt/category/addOrUpdate";
    public static final String APIPATH_LIB_OPERATOR_CATEGORY_DEL = "/lib/opt/category/del";

    public static final String APIPATH_LIB_OPERATOR_ALBUM_ADD_CATEGORY = "/lib/opt/album/addCategory";
    public static final String APIPATH_LIB_OPERATOR_ALBUM_GET = "/lib/opt/album/get";
    public static final String APIPATH_LIB_OPERATOR_ALBUM_GET_BY_CATEGORYID = "/lib/opt/album/get/by/categoryid";

    public static final String APIPATH_LIB_OPERATOR_ITEMS_UPDATE_ORDER_BY_CATEGORYID = "/lib/opt/items/update/order/by/categoryid";

    public static final String APIPATH_LIB_OPERATOR_ARTICLE_GET = "/lib/opt/article/get";
    public static final String APIPATH_LIB_OPERATOR_ARTICLE_GET_BY_ID = "/lib/opt/article/get/by/id";
    public static final String APIPATH_LIB_OPERATOR_ARTICLE_ADD_CATEGORY = "/lib/opt/article/addCategory";
    public static final String APIPATH_LIB_OPERATOR_ARTICLE_ADD_EMPTY = "/lib/opt/article/addEmpty";
    public static final String APIPATH_LIB_OPERATOR_ARTICLE_EDIT = "/lib/opt/article/edit";
    public static final String APIPATH_LIB_OPERATOR_ARTICLES_GET_BY_CATEGORYID = "/lib/opt/articles/get/by/categoryid";

    public static final String APIPATH_LIB_OPERATOR_RECIPE_GET = "/lib/opt/recipe/get";
    public static final String APIPATH_LIB_OPERATOR_RECIPE_GET_BY_ID = "/lib/opt/recipe/get/by/id";
    public static final String APIPATH_LIB_OPERATOR_RECIPE_ADD_CATEGORY = "/lib/opt/recipe/addCategory";
    public static final String APIPATH_LIB_OPERATOR_RECIPE_EDIT = "/lib/opt/recipe/edit";
    public static final String APIPATH_LIB_OPERATOR_RECIPE_GET_BY_CATEGORYID = "/lib/opt/recipe/get/by/categoryid";
    
    /**
     * Item key update and the two cache-clearing paths, one for a single cached page and one for
     * all cached pages.
     */
    public static final String APIPATH_LIB_OPERATOR_ITEM_KEY_UPDATE = "/lib/opt/item/key/update";
    public static final String APIPATH_LIB_OPERATOR_CLEAN_CACHED_PAGE = "/lib/opt/clean/cached/page";
    public static final String APIPATH_LIB_OPERATOR_CLEAN_CACHED_PAGE_ALL = "/lib/opt/clean/cached/page/all";
    
    /**
     * Hot search key management: add, get and delete, distinct from the client-side hot keys path
     * above.
     */
    public static final String APIPATH_LIB_OPERATOR_SEARCH_HOT_ADD = "/lib/opt/search/hot/keys/add";
    public static final String APIPATH_LIB_OPERATOR_SEARCH_HOT_GET  = "/lib/opt/search/hot/keys/get";
    public static final String APIPATH_LIB_OPERATOR_SEARCH_HOT_DELETE  = "/lib/opt/search/hot/keys/delete";

    public static final String APIPATH_LIB_OPERATOR_WIKI_GET = "/lib/opt/wiki/get";
    public static final String APIPATH_LIB_OPERATOR_WIKI_GET_BY_ID = "/lib/opt/wiki/get/by/id";
    public static final String APIPATH_LIB_OPERATOR_WIKI_ADD_CATEGORY = "/lib/opt/wiki/addCategory";
    public static final String APIPATH_LIB_OPERATOR_WIKI_ADD_EMPTY = "/lib/opt/wiki/addEmpty";
    public static final String APIPATH_LIB_OPERATOR_WIKI_EDIT = "/lib/opt/wiki/edit";

    public static final String APIPATH_LIB_OPERATOR_CATEGORY_BANNERS_GET = "/lib/opt/category/banners/get";
    public static final String APIPATH_LIB_OPERATOR_CATEGORY_BANNER_ADD_OR_UPDATE = "/lib/opt/category/banner/add/or/update";
    
	/**
	 * Show tags take 0 for none, 1 for new and 2 for hot.
	 */
	public static final int CONTENT_SHOWTAG_NONE = 0;
	public static final int CONTENT_SHOWTAG_NEW = 1;
	public static final int CONTENT_SHOWTAG_HOT = 2;

	/**
	 * Category id 0 is the root level.
	 */
	public static final int CATEGORIES_ROOT = 0;
	
	/**
	 * Comment piece kinds: 0 text, 1 photo, 2 webview.
	 */
	public static final int COMMENT_PIECE_TYPE_TEXT = 0;
	public static final int COMMENT_PIECE_TYPE_PHOTO = 1;
	public static final int COMMENT_PIEC_TYPE_WEBVIEW = 2;

	/**
	 * 0 for app and 1 for web, so these values are distinct from each other.
	 */
	public static final int LIBRARY_ITEM_CATEGORY_APPTYPE_APP = 0;
	public static final int LIBRARY_ITEM_CATEGORY_APPTYPE_WEB = 1;
	
    /**
     * Both suffixes are strings that begin with a dot.
     */
    public static final String CONTENT_TYPE_OUTER_SUFFIX = ".OUTER"; //根目录
    public static final String CONTENT_TYPE_INNER_SUFFIX = ".INNER"; //其它目录
    
    /**
     * These two fill 0 and 4 around the 1 to 3 hot-key types declared earlier, so all five values
     * stay distinct.
     */
    public static final int HOT_KEY_TYPE_COMMON = 0;//通用热词
    public static final int HOT_KEY_TYPE_SALE = 4;//知识热词
}
