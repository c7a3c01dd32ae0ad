/*
 * Declares the pregnancy endpoint paths and one report piece type constant. Paths cover the
 * pregnancy info, care indexes and items, baby data list, update and delete, and a set of "opt"
 * paths.
 */
package com.bravero.webser.pregnant.api;

public class IPregnant {
	public static final String APIPATH_PREGNANT_INFO_GET = "/pregnant/info/get";
	
	/**
	 * The names use the spelling PREGNANTE, while the path strings use "pregnant".
	 */
	public static final String APIPATH_PREGNANTE_CAREINDEXS_GET = "/pregnant/care/indexs/get";

	public static final String APIPATH_PREGNANTE_CAREITEMS_GET = "/pregnant/care/items/get";

	public static final String APIPATH_GET_BABY_PREGNANTE_LIST_DATA = "/pregnant/baby/data/list/get";

	public static final String APIPATH_UPDATE_BABY_PREGNANTE_DATA = "/pregnant/baby/data/update";

	public static final String APIPATH_DELETE_BABY_PREGNANTE_DATA = "/pregnant/baby/data/delete";
	
	public static final String APIPATH_BABY_PREGNANTE_ITEM_ADD = "/pregnant/baby/item/add";

	/**
	 * The "opt" paths live under "/pregnant/opt/"; one of them ends in the camel-case segment
	 * "careItemLib".
	 */
	public static final String APIPATH_PREGNANT_OPT_CARE_INDEX_UPDATE = "/pregnant/opt/care/index/update";
	
	public static final String APIPATH_PREGNANT_OPT_CARE_ITEM_UPDATE = "/pregnant/opt/care/item/update";
	
	public static final String APIPATH_PREGNANT_OPT_INFO_ADD = "/pregnant/opt/info/add";
	
	public static final String APIPATH_PREGNANT_OPT_INFO_LIST = "/pregnant/opt/info/list";
	
	public static final String APIPATH_PREGNANT_OPT_CARE_LIB_UPDATE = "/pregnant/opt/careItemLib/update";
	
	public static final String APIPATH_PREGNANT_OPT_PREGNANT_INFO = "/pregnant/opt/info/pregnant";
	
	/**
	 * The photo piece type is 0, the same value as the default for an unset int.
	 */
	public static final int REPORT_PIECE_TYPE_PHOTO = 0;
}
