/*
 * Holds the URL paths and one numeric result code for content-operator endpoints as public static
 * final constants on a class with no methods or instance state. Paths are grouped by resource:
 * content assist lists, parent tips and tasks, content items, banners, album audio, titles,
 * uploads, tags, and the lib and forum maintenance paths. Callers reference the constants instead
 * of repeating the literal strings, so editing a value here changes the path for every caller at
 * once.
 */
package com.bravero.webser.operator.content.api;

public class IContentOperator {
	/**
	 * The four assist paths share the "/operator/content/assist/" prefix and differ only in the
	 * last segment: list/get, reset, add and drop.
	 */
	public static final String APIPATH_CONTENT_ASSIST_LIST_GET = "/operator/content/assist/list/get";

	public static final String APIPATH_CONTENT_ASSIST_RESET ="/operator/content/assist/reset";
	
	public static final String APIPATH_CONTENT_ASSIST_ADD ="/operator/content/assist/add";
	
	public static final String APIPATH_CONTENT_ASSIST_DROP = "/operator/content/assist/drop";
	
	/**
	 * Parent tip and task paths sit under "/operator/parent/" rather than "/operator/content/",
	 * even though they are declared on this content operator class.
	 */
	public static final String APIPATH_PARENT_TIP_CREATE = "/operator/parent/tip/create";
	
	public static final String APIPATH_PARENT_TIP_DROP = "/operator/parent/tip/drop";
	
	public static final String APIPATH_PARENT_TASK_CREATE = "/operator/parent/task/create";
	
	public static final String APIPATH_PARENT_TASK_DROP = "/operator/parent/task/drop";
	
	public static final String APIPATH_CONTENT_ITEMS_REORDER = "/operator/content/items/reorder";
	
	/**
	 * The name includes CHANGE, but the path has no change segment and is simply
	 * "/operator/content/drop".
	 */
	public static final String APIPATH_CONTENT_CHANGE_DROP = "/operator/content/drop";
	
	public static final String APIPATH_CONTENT_ALBUM_AUDIO_ADD = "/operator/content/album/audio/add";
	
	public static final String APIPATH_CONTENT_BANNER_ADD = "/operator/content/banner/add";
	
	/**
	 * The name carries a LIB prefix, but the path lies under "/operator/parent/assist/" and not
	 * under the "/operator/lib/" paths below.
	 */
	public static final String APIPATH_LIB_OPERATOR_PARENT_ASSIST_GET= "/operator/parent/assist/get";
	
	public static final String APIPATH_CONTENT_BANNER_DROP = "/operator/content/banner/drop";
	
	public static final String APIPATH_CONTENT_TITLE_UPDATE = "/operator/content/title/update";

	public static final String APIPATH_CONTENT_CREATE = "/operator/content/create";

	public static final String APIPATH_CONTENT_DEPLOY = "/operator/content/deploy";
	
	public static final String APIPATH_CONTENT_FILES_UPLOAD = "/operator/content/upload";
	
	public static final String APIPATH_CONTENT_TAG_ADD = "/operator/content/tag/add";
	
	public static final String APIPATH_CONTENT_ITEMID_GET = "/operator/content/itemid/get";

	public static final String APIPATH_CONTENT_GET = "/operator/content/get";
	
	/**
	 * The update path is a prefix of the update-all path, so any matching on these strings must
	 * compare whole paths.
	 */
	public static final String APIPATH_LIB_SOLR_UPDATE = "/operator/lib/solr/update";

	public static final String APIPATH_LIB_SOLR_UPDATEALL = "/operator/lib/solr/update/all";

	public static final String APIPATH_LIB_SOLR_CLEAN = "/operator/lib/solr/clean";

	public static final String APIPATH_FORUM_KEYS_CLEAN = "/operator/forum/keys/clean";

	/**
	 * Result code 13001 is distinct from 11001 in IParentAssist, so the two codes do not collide
	 * when returned in the same response field.
	 */
	public static final int RES_CONTENT_OPERATOR_ITEM_NOT_EXISTED = 13001;
}
