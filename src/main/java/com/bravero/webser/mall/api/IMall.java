/*
 * Holds shared constants for the mall API and nothing else: integer codes for home-page modules,
 * secondary navigation, custom text, address status and coupon use limits, a trade-number prefix,
 * fixed seller and directory ids, and request path strings. Every member is a public static final
 * field, so callers read values straight from the class and nothing is computed or changed at run
 * time. The comment above each block names its group. The code values repeat across groups, so a
 * number means something only together with the constant it is compared against.
 */
package com.bravero.webser.mall.api;

/**
 * The codes are bare ints rather than an enum, so they carry no type of their own. A NAV_ value
 * passed where a HOME_ value is expected compiles, and it compares equal whenever the numbers
 * match, as NAV_COUPON and HOME_BOOTH both do at 3.
 */
public class IMall {
    // 首页模块类型
    public static final int HOME_BANNER = 0;
	/**
	 * The module codes are 0, 1, 3, 4 and 5, and no constant in this group has the value 2, so a
	 * switch over these constants has no case for 2.
	 */
	public static final int HOME_NAV = 1;
	public static final int HOME_BOOTH = 3;
	public static final int HOME_MIDDLE_BANNER = 4;
	public static final int HOME_BRAND = 5;

	// 首页二级导航类型
    public static final int NAV_GLOBAL = 2;
    /**
     * Navigation codes run from 2 to 5 rather than from 0, and 3, 4 and 5 coincide with
     * HOME_BOOTH, HOME_MIDDLE_BANNER and HOME_BRAND.
     */
    public static final int NAV_COUPON = 3;
    public static final int NAV_LIKE = 4;
    public static final int NAV_SELL = 5;

	// 自定义文字类型
	public static final int CUSTOM_TEXT_NORMAL = 0;
	/**
	 * Only the values 0 and 1 exist for custom text; any other number matches neither constant.
	 */
	public static final int CUSTOM_TEXT_HIGHLIGHT = 1;

    /**
     * The literal already ends with an underscore, so a number joined straight after it, such as
     * 1001, gives HUCAI_1001 with no separator to add.
     */
    public static final String HUCAI_OUT_TRADE_NO_PREFIX = "HUCAI_";
	
	// 虚拟商家id
	public static final Long MALL_VIRTUAL_SELLER_ID = 0L;

	// 地址状态
	public static final int ADDRESS_USER_DELETE = 1;
	/**
	 * A primitive int field that was never assigned reads 0 and so equals this value, while an
	 * unset Integer is null and matches neither address status.
	 */
	public static final int ADDRESS_AVIABLE = 0;

	// 根目录
	public static final long SPEC_DIRECTORY_HOME_DID = 0L;
	// 测试环境根目录
	public static final long SPEC_DIRECTORY_TEST_DID = 1000000L;

	// 优惠券使用限制
	public static final int COUPON_USE_LIMIT_NORMAL = 0;
	/**
	 * Like the address status pair, this group is 0 and 1, so an unassigned primitive int field
	 * reads as COUPON_USE_LIMIT_NORMAL.
	 */
	public static final int COUPON_USE_LIMIT_ONCE = 1;

	/**
	 * Each path below starts with /mall/ and none ends with a slash. Each must be matched
	 * character for character, and prepending a base that ends in a slash gives a double slash.
	 */
	public static final String APIPATH_MALL_OPT_RECOMMEND_RESET = "/mall/opt/recommend/reset";
	public static final String APIPATH_MALL_OPT_ITEM_STATUS_UPDATE = "/mall/opt/item/status/update";
	public static final String APIPATH_MALL_OPT_RECOMMEND_ITEMS_GET = "/mall/opt/recommend/items/get";
	public static final String APIPATH_MALL_OPT_RECOMMEND_ITEM_DELETE = "/mall/opt/recommend/item/delete";
	public static final String APIPATH_MALL_OPT_RECOMMEND_ITEM_ADD = "/mall/opt/recommend/item/add";
	public static final String APIPATH_MALL_OPT_ITEMS_COMPARE = "/mall/opt/items/compare";
	public static final String APIPATH_MALL_OPT_TRADE_PAY = "/mall/opt/trade/pay";
	/**
	 * The literal reads itemid/detail/id, in a different order from the constant name, so
	 * searching the code for item/detail will not find this path.
	 */
	public static final String APIPATH_MALL_OPT_ITEMDETAIL_ID_GET = "/mall/opt/itemid/detail/id/get";
	public static final String APIPATH_MALL_OPT_ITEM_RECOMMAND_ORDER_UPDATE = "/mall/opt/item/recommand/order/update";
	public static final String APIPATH_MALL_OPT_DIRECTORY_DELETE = "/mall/opt/directory/delete";
	public static final String APIPATH_MALL_OPT_SECKILL_ITEMS_GET = "/mall/opt/seckill/items/get";
	public static final String APIPATH_MALL_OPT_SECKILL_ITEM_DELETE = "/mall/opt/seckill/item/delete";
	public static final String APIPATH_MALL_OPT_SECKILL_ITEM_ADD = "/mall/opt/seckill/item/add";
	public static final String APIPATH_MALL_OPT_SET_ITEMS_GET = "/mall/opt/set/items/get";
	public static final String APIPATH_MALL_OPT_SET_ITEM_DELETE = "/mall/opt/set/item/delete";
	public static final String APIPATH_MALL_OPT_SET_ITEM_ADD = "/mall/opt/set/item/add";
	/**
	 * Unlike the constants around it, this path has no /opt/ segment.
	 */
	public static final String APIPATH_MALL_ITEM_DETAIL_COMMENTS_GET = "/mall/item/detail/comments/get";
	public static final String APIPATH_MALL_OPT_SELLER_UPDATE = "/mall/opt/seller/update";
	public static final String APIPATH_MALL_OPT_SELLER_ADD = "/mall/opt/seller/add";
	public static final String APIPATH_MALL_OPT_SELLERS_GET = "/mall/opt/sellers/get";
	public static final String APIPATH_MALL_OPT_HOMEDATA_ADD = "/mall/opt/homedata/add";
	public static final String APIPATH_MALL_OPT_HOMEDATAS_GET = "/mall/opt/homedatas/get";
	public static final String APIPATH_MALL_OPT_MEM_REFRESH_ALLITEM = "/mall/opt/mem/refresh/allitem";
	public static final String APIPATH_MALL_OPT_MEM_REFRESH_HOMEDATA = "/mall/opt/mem/refresh/homedata";
	public static final String APIPATH_MALL_OPT_SETS_GET = "/mall/opt/sets/get";
	public static final String APIPATH_MALL_OPT_BRAND_DELETE = "/mall/opt/brand/delete";
	public static final String APIPATH_MALL_OPT_BRANDS_GET = "/mall/opt/brands/get";
	public static final String APIPATH_MALL_OPT_SECKILLS_GET = "/mall/opt/seckills/get";
	public static final String APIPATH_MALL_OPT_HOMEBOOTHS_GET = "/mall/opt/homebooths/get";
	public static final String APIPATH_MALL_OPT_HOMENAVS_GET = "/mall/opt/homenavs/get";
	public static final String APIPATH_MALL_OPT_BANNERS_GET = "/mall/opt/banners/get";
	public static final String APIPATH_MALL_OPT_MODEL_UPDATE = "/mall/opt/model/update";
	public static final String APIPATH_MALL_OPT_MODEL_ADD = "/mall/opt/model/add";
	public static final String APIPATH_MALL_OPT_MODEL_GET = "/mall/opt/model/get";
	public static final String APIPATH_MALL_OPT_DIRECTORYS_GET = "/mall/opt/directorys/get";
	public static final String APIPATH_MALL_OPT_DIRECTORY_ADD = "/mall/opt/directory/add";
	public static final String APIPATH_MALL_OPT_PROP_SAVE = "/mall/opt/prop/save";
	public static final String APIPATH_MALL_OPT_PROPS_GET = "/mall/opt/props/get";
	public static final String APIPATH_MALL_OPT_TAGS_GET = "/mall/opt/tags/get";
	public static final String APIPATH_MALL_OPT_TAGS_ADD = "/mall/opt/tags/add";
	public static final String APIPATH_MALL_OPT_TEMPLATE_ADD = "/mall/opt/template/add";
	public static final String APIPATH_MALL_OPT_TEMPLATE_UPDATE = "/mall/opt/template/update";
	public static final String APIPATH_MALL_OPT_BRAND_ADD = "/mall/opt/brand/add";
	public static final String APIPATH_MALL_OPT_IMG_UPDATE = "/mall/opt/img/update";
	public static final String APIPATH_MALL_OPT_IMG_ADD = "/mall/opt/img/add";
	public static final String APIPATH_MALL_OPT_ITEM_DETAIL_LIST_GET = "/mall/opt/item/detail/list/get";
	public static final String APIPATH_MALL_OPT_SECKILL_ADD = "/mall/opt/seckill/add";
	public static final String APIPATH_MALL_OPT_HOMEBOOTH_ADD = "/mall/opt/homebooth/add";
	public static final String APIPATH_MALL_OPT_HOMENAV_ADD = "/mall/opt/homenav/add";
	public static final String APIPATH_MALL_OPT_BANNER_ADD = "/mall/opt/banner/add";
	public static final String APIPATH_MALL_OPT_SET_ADD = "/mall/opt/set/add";
	public static final String APIPATH_MALL_OPT_COUPON_MODEL_ADD = "/mall/opt/coupon/model/add";
	public static final String APIPATH_MALL_OPT_COUPON_ITEM_ADD = "/mall/opt/coupon/item/add";
	public static final String APIPATH_MALL_OPT_COUPON_MODEL_LIST = "/mall/opt/coupon/model/list";
	public static final String APIPATH_MALL_OPT_COUPON_ITEM_ADD_BATCH = "/mall/opt/coupon/item/add/batch";
	public static final String APIPATH_MALL_OPT_FULLREBATE_MODELS_GET = "/mall/opt/fullrebate/models/get";
	public static final String APIPATH_MALL_OPT_FULLREBATE_MODEL_ADD = "/mall/opt/fullrebate/model/add";
	/**
	 * This is the APIPATH_MALL_COUPON_USED_ORDERS_GET path plus a /v3.1 segment. The two are
	 * distinct strings, and the dot is part of the literal.
	 */
	public static final String APIPATH_MALL_COUPON_USED_ORDERS_GET_V3_1 = "/mall/coupon/used/orders/get/v3.1";
	public static final String APIPATH_MALL_COUPON_ITEM_ADD = "/mall/coupon/item/add";
	public static final String APIPATH_MALL_COUPON_ITEMS_GET = "/mall/coupon/items/get";
	public static final String APIPATH_MALL_COUPON_USED_ORDERS_GET = "/mall/coupon/used/orders/get";
	/**
	 * This name and the next carry a double underscore. The bulkDiscounts and inactiveItems paths
	 * use camelCase segments where the rest are lower-case words, so the exact case of these
	 * literals must be kept.
	 */
	public static final String APIPATH_MALL_OPT__BULK_DISCOUNT_UPDATE = "/mall/opt/bulkDiscounts/update";
	public static final String APIPATH_MALL_OPT__INACTIVE_ITEM_DELETE = "/mall/opt/inactiveItems/delete";
	public static final String APIPATH_MALL_OPT__INACTIVE_ITEM_ADD = "/mall/opt/inactiveItems/add";
	public static final String APIPATH_MALL_OPT_BULK_DISCOUNT_ITEMS_GET = "/mall/opt/bulkDiscounts/items/get";
	public static final String APIPATH_MALL_OPT_ITEM_DETAIL_GET = "/mall/opt/item/detail/get";
	public static final String APIPATH_MALL_OPT_ITEM_DETAIL_ADD = "/mall/opt/item/detail/add";
	public static final String APIPATH_MALL_OPT_AREA_LIST = "/mall/opt/area/list";
	public static final String APIPATH_MALL_OPT_INACTIVE_ITEM_LIST = "/mall/opt/inactiveItems/list";
	public static final String APIPATH_MALL_OPT_IMGS_DELETE = "/mall/opt/imgs/delete";
	public static final String APIPATH_MALL_OPT_IMGS_UPDATE = "/mall/opt/imgs/update";
	public static final String APIPATH_MALL_OPT_ITEMS_GET = "/mall/opt/items/get";

	// 订单管理
	public static final String APIPATH_MALL_OPT_ORDER_BY_STATUS = "/mall/opt/order/by/status";
	public static final String APIPATH_MALL_OPT_ORDER_DETAIL_GET = "/mall/opt/order/detail/get";
	public static final String APIPATH_MALL_OPT_ORDER_FINISH = "/mall/opt/order/finish";
	public static final String APIPATH_MALL_OPT_PRODUCT_ORDER_GET = "/mall/opt/product/order/get";
	public static final String APIPATH_MALL_OPT_ORDER_UPDATE = "/mall/opt/order/update";
	public static final String APIPATH_MALL_OPT_ORDER_CLOSE = "/mall/opt/order/close";
	public static final String APIPATH_MALL_OPT_ORDER_LOG_ADD = "/mall/opt/order/log/add";
	/**
	 * Despite the ORDER in its name, this path sits under trade, next to the trade pay path, not
	 * under order.
	 */
	public static final String APIPATH_MALL_OPT_ORDER_CANCEL = "/mall/opt/trade/cancel";
	/**
	 * The name spells COMFIRM while the path spells confirm, so searching by either spelling finds
	 * only one of them.
	 */
	public static final String APIPATH_MALL_OPT_ORDER_COMFIRM_LOGISTICS = "/mall/opt/order/confirm/logistics";
	public static final String APIPATH_MALL_OPT_ORDER_TRACK = "/mall/opt/order/track";
	/**
	 * This literal is the leading part of the confirm logistics path, so only exact matching keeps
	 * the two routes apart.
	 */
	public static final String APIPATH_MALL_OPT_ORDER_CONFIRM = "/mall/opt/order/confirm";

	public static final String APIPATH_MALL_OPT_REFUND_GET = "/mall/opt/refund/get";
	public static final String APIPATH_MALL_OPT_REFUND_UPDATE = "/mall/opt/refund/update";
	public static final String APIPATH_MALL_OPT_REJECT_GOODS_LIST = "/mall/opt/reject/goods/list";
	public static final String APIPATH_MALL_OPT_REJECT_GOODS_UPDATE = "/mall/opt/reject/goods/update";
	public static final String APIPATH_MALL_OPT_REJECT_GOODS_REMARK_ADD = "/mall/opt/reject/goods/remark/add";
	public static final String APIPATH_MALL_OPT_CART_ITEMS_GET = "/mall/opt/cart/items/get";
	/**
	 * The name lacks the MALL word, but the path still begins /mall/opt/.
	 */
	public static final String APIPATH_OPT_REJECT_GOODS_LOG_GET = "/mall/opt/reject/goods/log/get";
	/**
	 * The name lacks OPT, yet the path includes /opt/.
	 */
	public static final String APIPATH_MALL_SEARCH_ORDER_LIST = "/mall/opt/search/order/list";
	public static final String APIPATH_MALL_OPT_REJECT_GOODS_REMARK_LIST = "/mall/opt/reject/goods/remark/list";
	/**
	 * These receiver address and order reject paths have no /opt/ segment, and neither do the
	 * address, idcard, logistics, like, notification, buyer record and comment paths further down.
	 */
	public static final String APIPATH_MALL_RECEIVER_ADDRESS_LIST_GET = "/mall/receiver/address/list/get";
	public static final String APIPATH_MALL_ORDER_REJECT_ADD = "/mall/order/reject/add";
	public static final String APIPATH_MALL_ORDER_REJECT_GET = "/mall/order/reject/get";

	// 属性相关
	public static final String APIPATH_MALL_OPT_ITEM_PROPS_GET = "/mall/opt/item/props/get";
	public static final String APIPATH_MALL_OPT_ITEM_PROPS_SELECT = "/mall/opt/item/props/select";

	// 地址相关
	public static final String APIPATH_MALL_ADDRESS_ADD = "/mall/address/add";
	public static final String APIPATH_MALL_ADDRESS_UPDATE = "/mall/address/update";
	public static final String APIPATH_MALL_ADDRESS_REMOVE = "/mall/address/remove";

	// 身份证相关
	public static final String APIPATH_MALL_IDCARD_ADD = "/mall/idcard/add";
	public static final String APIPATH_MALL_IDCARD_GET = "/mall/idcard/get";
	public static final String APIPATH_MALL_IDCARD_UPDATE = "/mall/idcard/update";

	// 物流相关
	public static final String APIPATH_MALL_LOGISTICS_GET = "/mall/logistics/get";

	// 点赞
	public static final String APIPATH_MALL_USER_LIKE_ITEM_ADD = "/mall/user/like/item/add";
	public static final String APIPATH_MALL_USER_LIKE_ITEM_DELETE = "/mall/user/like/item/delete";

	// 提示消息
	public static final String APIPATH_MALL_NOTIFICATION_GET = "/mall/notification/get";

	// 购买记录
	public static final String APIPATH_MALL_ITEM_BUYER_RECORD_GET = "/mall/item/buyer/record/get";

	// 评论相关
	public static final String APIPATH_MALL_COMMENT_ADD = "/mall/comment/add";
	public static final String APIPATH_MALL_GOODS_COMMENT_GET = "/mall/goods/comment/get";

}
