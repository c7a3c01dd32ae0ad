/*
 * Gathers the mall's shared vocabulary as static constants: request path strings for goods, cart,
 * trade, order, after-sale and trial endpoints, numeric error codes, and integer codes for item,
 * goods, trade, payment, refund, coupon, rebate and display states. The class holds no state and
 * no methods, so other code uses its fields by name instead of repeating the literal strings and
 * numbers. Every field is a compile-time constant, which Java inlines into each class that uses
 * it, so a changed value only reaches those classes once they are recompiled. Numbers are unique
 * only within their own group, so the same integer can carry different meanings in different
 * groups.
 */
package com.bravero.webser.mall.api.sale;

/**
 * Declared as a class rather than an interface, so it has Java's implicit public constructor, but
 * no instance is ever needed because every field is static.
 */
public class ISale {

	//apipath*************************************
	public static final String APIPATH_MALL_SALEITEM_DETAIL_GET = "/v4/mall/saleItem/detail/get";//获取商品信息
	/**
	 * Each path is a fixed literal: renaming a field leaves the route untouched, while editing a
	 * string changes the route for every user of that constant at once.
	 */
	public static final String APIPATH_MALL_DIRECTORY_DETAIL_GET = "/v4/mall/directory/detail/get";//获取目录下商品信息
	public static final String APIPATH_MALL_GOODS_SEARCH = "/v4/mall/goods/search";//关键字搜索商品信息；品牌/品类搜索接口；接口名不具体命名是因为不想多个接口，就一个待长远考虑

	/**
	 * Unlike most paths here, the two trade result paths start with /v4/trade rather than
	 * /v4/mall.
	 */
	public static final String APIPATH_V4_TRADE_RESULT_GET = "/v4/trade/result/get";//	交易订单详情
	public static final String APIPATH_V4_TRADE_RESULT_PUT = "/v4/trade/result/put";//order后修改总价与判定微信还是支付宝

	public static final String APIPATH_V4_TRADE_PAY_INFO_GET = "/v4/trade/pay/info/get";//获取支付的链接，用于发送短信
	public static final String APIPATH_V4_MALL_TRADE_INFO_GET = "/v4/mall/trade/info/get";//获得订单未支付的链接


	public static final String APIPATH_V4_MALL_TRADE_ADD = "/v4/mall/trade/add";//提交订单
	public static final String APIPATH_V4_MALL_ORDERS_ADD = "/v4/mall/orders/add";//下单；为秒杀商品特别写的下单接口

	public static final String APIPATH_V4_MALL_GOODS_ADD = "/v4/mall/goods/add";//商品加入购物车
	public static final String APIPATH_V4_MALL_GOODS_LIST_GET = "/v4/mall/goods/list/get";//购物车列表/购物车计数
	public static final String APIPATH_V4_MALL_GOODS_UPDATE = "/v4/mall/goods/update";//该接口用于修改购物车，包括编辑购物车和商品加入购物车
    public static final String APIPATH_V4_MALL_GOODS_COUNT = "/v4/mall/goods/count";//汇总订单商品数量 状态，包括未支付，和非未支付状态
	public static final String APIPATH_V4_MALL_GOODSS_DELETE = "/v4/mall/goodss/delete";//购物车删除多个商品

    public static final String APIPATH_V4_MALL_GOODS_CHECK_UPDATE = "/v4/mall/goods/check/update";// 修改购物车中的商品状态
    
    public static final String APIPATH_V4_MALL_ORDERS_UPDATE = "/v4/mall/orders/update";//更新订单

	public static final String APIPATH_SALE_TOPIC_LIST_GET = "/v4/mall/sale/topic/list/get"; //优品：（默认/场次）
	public static final String APIPATH_V4_MALL_SET_ITEMS_GET = "/v4/mall/set/items/get";//获取集合标签下商品列表
	public static final String APIPATH_MALL_V4_USER_RECOMMEND_ITEMS_GET = "/v4/mall/user/recommend/items/get";//	获取用户推荐商品列表
	public static final String APIPATH_MALL_V4_USER_LIKE_ITEMS_GET = "/v4/mall/user/like/items/get";// 喜欢的商品
	public static final String APIPATH_MALL_V4_MAMIYIN_ITEMS_GET = "/v4/mall/mamiyin/items/get";//品尝训测
	public static final String APIPATH_SALE_COUPONS_RECEIVE = "/v4/mall/sale/coupons/receive";//领取优惠券
	
	public static final String APIPATH_V4_MALL_BRAND_ITEMS_GET = "/v4/mall/brand/items/get";//	品牌商品

	public static final String APIPATH_GLOBAL_SHOPPING_HOME_GET = "/v4/mall/global/shopping/home/get";

	public static final String APIPATH_V4_MALL_ORDERS_DETAIL_GET = "/v4/mall/orders/detail/get";// 订单详情

	public static final String APIPATH_V4_MALL_ORDERS_CANCEL = "/v4/mall/orders/cancel";// 订单取消
	public static final String APIPATH_V4_MALL_ORDERS_DELETE = "/v4/mall/orders/delete";// 订单删除
		
	public static final String APIPATH_V4_MALL_ORDERS_PREPARE = "/v4/mall/orders/prepare";// 拾取备货
	/**
	 * This path and the list path below use the singular /order/ segment, while cancel, delete,
	 * prepare, detail, update and add use /orders/, so each segment has to be kept exactly as
	 * written.
	 */
	public static final String APIPATH_V4_MALL_ORDER_CONFIRM = "/v4/mall/order/confirm";// 订单确认收货
	public static final String APIPATH_V4_MALL_ORDER_LIST_GET = "/v4/mall/order/list/get";// 订单列表

	// 普通商品售后
	public static final String APIPATH_V4_AFTERSALE_USER_APPLY_ADD = "/v4/mall/afterSale/user/apply/add"; // 售后申请接口
	/**
	 * The user-side after-sale paths share the /v4/mall/afterSale/user/ prefix; the info and
	 * logistics paths below drop the user segment.
	 */
	public static final String APIPATH_V4_AFTERSALE_USER_APPLY_GET = "/v4/mall/afterSale/user/apply/get"; // 获取售后申请接口
	public static final String APIPATH_V4_AFTERSALE_USER_APPLY_CANCEL = "/v4/mall/afterSale/user/apply/cancel"; // 获取售后申请取消接口
	public static final String APIPATH_V4_AFTERSALE_USER_LOGISTICS_ADD = "/v4/mall/afterSale/user/logistics/add"; // 用户售后货物收货地址修改接口
	public static final String APIPATH_V4_AFTERSALE_APPLY_INFO_GET = "/v4/mall/afterSale/apply/info/get"; // 获取售后申请信息接口
	public static final String APIPATH_V4_AFTERSALE_LOGISTICS_LIST = "/v4/mall/afterSale/logistics/list"; // 售后物流公司列表获取

	
	// 操作商品售后
	public static final String APIPATH_OPT_AFTERSALE_GOODS_GET = "/mall/opt/afterSale/goods/get"; // 获取售后信息接口
	/**
	 * The operation-side after-sale paths start with /mall/opt/ and carry no /v4 prefix, which
	 * keeps them apart from the user-side afterSale paths above.
	 */
	public static final String APIPATH_OPT_AFTERSALE_APPLY_AGREE = "/mall/opt/afterSale/apply/agree"; // 售后同意接口
	public static final String APIPATH_OPT_AFTERSALE_APPLY_REJECT = "/mall/opt/afterSale/goods/reject"; // 售后拒绝接口
	public static final String APIPATH_OPT_AFTERSALE_REASON_ADD = "/mall/opt/afterSale/reason/add"; // 售后拒绝原因增加接口
	public static final String APIPATH_OPT_AFTERSALE_REASON_GET = "/mall/opt/afterSale/reason/get"; // 售后拒绝原因获取接口
	public static final String APIPATH_OPT_AFTERSALE_APPLY_REFUND = "/mall/opt/afterSale/apply/refund"; //退款接口
	public static final String APIPATH_OPT_AFTERSALE_APPLY_RECEIVE = "/mall/opt/afterSale/apply/receive"; // 收货接口

	//试用
	public static final String APIPATH_INTERNAL_SALE_TRAIL_HOME = "/mall/internal/sale/trail/home";//试用首页
	/**
	 * Every trial path, including the address paths below, starts with /mall/internal/sale/trail/
	 * and carries no /v4 prefix.
	 */
	public static final String APIPATH_INTERNAL_SALE_TRAIL_APPY = "/mall/internal/sale/trail/apply";//申请试用
	public static final String APIPATH_INTERNAL_SALE_TRAIL_TRADE_ADD = "/mall/internal/sale/trail/trade/add";//试用直接购买
	public static final String APIPATH_INTERNAL_SALE_TRAIL_BUY_RECORD_HISTORY = "/mall/internal/sale/trail/buy/record/history";//历史购买记录
	public static final String APIPATH_INTERNAL_SALE_TRAIL_POST_HISTORY = "/mall/internal/sale/trail/post/history";//历史发帖记录
	//地址
	public static final String APIPATH_INTERNAL_SALE_TRAIL_ADDRESS_ADD = "/mall/internal/sale/trail/address/add";//地址新增
	public static final String APIPATH_INTERNAL_SALE_TRAIL_ADDRESS_UPDATE = "/mall/internal/sale/trail/address/update";//地址修改
	public static final String APIPATH_INTERNAL_SALE_TRAIL_ADDRESS_GET = "/mall/internal/sale/trail/address/get";//地址列表
	public static final String APIPATH_INTERNAL_SALE_TRAIL_ADDRESS_REMOVE = "/mall/internal/sale/trail/address/remove";//地址移除
	//content type
	public static final int CONTENT_TYPE_TEMPLATE = 10000;//content type

	//error*********************************
	public static final int ERR_GOODS_IS_NOT_EXIT = 14001;//商品规格不存在
	/**
	 * Error codes run from 14001 to 14028 in order, then jump to 14040, 14050, 14060, 14061 and
	 * 14101 to 14103. Some pairs share the same meaning text yet remain distinct numbers, such as
	 * 14006 and 14012, or 14001 and 14010, so a check against one of them does not catch the
	 * other.
	 */
	public static final int ERR_ORDER_IS_NOT_EXIT = 14002;//订单不存在
	public static final int ERR_TRADE_IS_NOT_EXIT = 14003;//交易记录不存在
	public static final int ERR_TRADE_NOT_HAS_ORDERS = 14004;//交易记录下没有商品记录
	public static final int ERR_ADRESS_IS_NOT_EXIT = 14005;//收货地址不存在
	public static final int ERR_PLACE_ORDER_ERROR = 14006;//下单异常
	public static final int ERR_ORDER_HAS_PAY = 14007;//已经支付过的订单
	public static final int ERR_ORDER_TRACK_ERROR = 14008;//订单物流创建失败
	public static final int ERR_ORDER_CONFIRM_ERROR = 14009;//confirm失败
	public static final int ERR_ITEM_DETAIL_IS_NOT_EXIT = 14010;//商品规格不存在
	public static final int ERR_ADRESS_LIST_HAS_FULL = 14011;//收货地址已满，不能再添加
	public static final int ERR_ORDER_PLACE_ERROR = 14012;//下单异常
	public static final int ERR_INVALID_GOODS = 14013;
	public static final int ERR_REJECT_EXPIRE = 14014;//实例促销活动已过期
	public static final int ERR_INVALID_ITEM = 14015;

	public static final int ERR_SECKILL_IS_NOT_START = 14016;//秒杀活动活动尚未开始
	public static final int ERR_SECKILL_IS_END = 14017;//秒杀活动已结束
	public static final int ERR_ORDER_CANNOT_DELETED = 14018;//订单不可删除
	public static final int ERR_OEDER_SEND_GOODS_IN_OPERATE = 14019;//订单在操作减库存的时候数据库报了错

	public static final int ERR_COUPON_HAS_USED = 14020;//优惠券已经使用
	public static final int ERR_COUPON_IS_NOT_OWNED = 14021;//此优惠券不属于您
	public static final int ERR_COUPON_MODEL_HAS_ADDED = 14022;//该优惠券您已经添加过
	public static final int ERR_COUPON_MODEL_ADD_ERROR = 14023;//优惠券添加失败
	public static final int ERR_COUPON_MODEL_IS_LACK = 14024;//优惠券不足
	public static final int ERR_COUPON_MODEL_NOT_EXIT = 14025;// 不存在的优惠券
	public static final int ERR_COUPON_MODEL_HAS_OVERDUE = 14026;//该优惠券已经过期
	public static final int ERR_COUPON_MODEL_IS_EARLY = 14027;//该优惠券还不能使用
	public static final int ERR_COUPON_MODEL_NOT_ALLOWED = 14028;//该优惠券不可使用

	public static final int ERR_GOODS_IS_COMMENTED = 14102;//已经评论过了
	/**
	 * Declared after 14102 even though its value is lower; in this block, source order does not
	 * follow numeric order.
	 */
	public static final int ERR_ITEM_IS_LIKED = 14101;//已经喜欢过了
	public static final int ERR_CART_GOODS_OVER = 14103;//购物车商品种类超出上限

	public static final int ERR_FULL_REBATE_NOT_ALLOWED = 14040;	// 非身份认证用户购买此商品
	public static final int ERR_IDCARD_NOT_EXIT = 14060;	// 身份证没有
	public static final int ERR_IDCARD_IS_ERROR = 14061;	// 身份证错误
	public static final int ERR_LOGISTICS_CODE_NOT_EXIT = 14050; //物流公司不存在


	//sale coupon status
	public static final int COUPON_STATUS_NORMAL = 0;//普通
	/**
	 * These small coupon state values are separate from the 140xx coupon error codes:
	 * ERR_COUPON_HAS_USED is 14020, while COUPON_STATUS_USED is 1.
	 */
	public static final int COUPON_STATUS_USED = 1;//已经使用
	public static final int COUPON_STATUS_OVERDUE = 2;//过期




	//model avialable
	public static final int MODEL_AVIABLE = 0;	//model可用
	/**
	 * The MODEL_* and ITEM_* status values line up one to one (0 available, 1 user delete, 2
	 * delisted), so the same number marks the matching state in both groups.
	 */
	public static final int MODEL_USER_DELETE = 1;	//删除job,同时设置item，和model都为用户删除
	public static final int MODEL_DELIST = 2;	//过期model，inner

	//item status
	public static final int ITEM_AVIABLE = 0;	//commodity可用
	public static final int ITEM_USER_DELETE = 1;	//删除job,同时设置item，和model都为用户删除
	public static final int ITEM_DELIST = 2;	//过期item，inner

	//item type
	public static final int ITEM_NORMAL = 0;	//普通商品
	public static final int ITEM_CRAZY_SALE = 2;	// CRAZY_SALE 商品

	//goods amount
	public static final int GOODS_NO_QUANTITY = 100;	//商品没有库存
	//trade
	public static final int TRADE_NO_QUANTITY = 100;	//交易没有记录

	//goods global code
	public static final int ITEM_GLOBAL = 1;	//全球购

	//global  type
	public static final int ITEM_MAMIGOU = 0;

	//goods status
	public static final int GOODS_WAIT_BUY = 0;	//待购买
	/**
	 * Goods states run from 0 to 4 in the order their comments give, from waiting to buy, through
	 * cart and trade, to finished or closed.
	 */
	public static final int GOODS_IN_CART = 1;	//在购物车中
	public static final int GOODS_IN_TRADE = 2;	//交易中
	public static final int GOODS_FINISH_TRADE = 3;	//交易完成
	public static final int GOODS_CLOSE_TRADE = 4;	//交易关闭

	//goods comment cnt
	public static final int GOODS_NOT_COMMENTED = 0;	//未评论商品
	public static final int GOODS_IS_COMMENTD = 1;	//已评论商品

	//trade not create flag
	public static final int TRADE_NOT_CREATE = 1000; //待创建订单

	//trade status-----------------------------
	public static final int TRADE_WAIT_BUYER_PAY = 0;	//待付款
	/**
	 * Trade states 0 to 6 follow a single run from awaiting payment to closed. Cancel (10), user
	 * delete (10000), the internal audit (20–24), distribution (30–33) and outside-order (101)
	 * values all sit beyond it, so a test such as status <= TRADE_CLOSED matches only the 0–6 run.
	 */
	public static final int TRADE_WAIT_SELLER_SEND_GOODS = 1;	//待发货
	public static final int TRADE_SELLER_SEND_GOODS = 2;	//已发货
	public static final int TRADE_WAIT_BUYER_CONFIRM_GOODS = 3;	//待收货
	public static final int TRADE_BUYER_SIGNED = 4;//买家已签收
	public static final int TRADE_FINISHED = 5;//交易成功
	public static final int TRADE_CLOSED = 6;	//交易已关闭
	public static final int TRADE_CANCEL = 10;	//交易已取消
	/**
	 * 10000 is also the value of REJECT_SUCCEED, SALE_ITEM_CUSTOM_TYPE_DISMISS,
	 * CONTENT_TYPE_TEMPLATE and MALL_SELLER_PROVIDER_FLAGSHOP.
	 */
	public static final int TRADE_USER_DELETE = 10000;	//用户删除

	//-----自己系统使用的状态------------------
	public static final int TRADE_WAIT_AUDIT = 20;	//待审核--预留
	/**
	 * 23 and 24 share the same label but are separate values, so a comparison against one does not
	 * match the other.
	 */
	public static final int TRADE_HAS_AUDIT = 21;	//已审核--预留
	public static final int TRADE_AUDIT_FAILED = 22;	//审核失败--预留
	public static final int TRADE_AUDIT_CANCEL = 23;	//审核取消
	public static final int TRADE_AUDIT_OPT_CANCEL = 24;	//审核取消


	public static final int TRADE_DISTRIBUTION = 30;	//待配货
	public static final int TRADE_DISTRIBUTION_SUCCEED = 31;	//配货成功
	public static final int TRADE_DISTRIBUTION_FAILED = 32;	//配货失败
	public static final int TRADE_DISTRIBUTION_CANCEL = 33;	//配货取消

	public static final int TRADE_OUT_ORDER_FAILED = 101;	//外部订单异常

	//---------------交易时的支付状态--------------------------
	public static final int PAY_STATUS_FAIL = 1;	//支付失败
	/**
	 * Pay status values do not follow declaration order: not paid is 0, failed is 1,
	 * paid-not-refunded is 2 and paid is 100. So payStatus >= PAY_STATUS_SUCCESS_NOT_RETURN holds
	 * for 2 and 100 but not for 1.
	 */
	public static final int PAY_STATUS_NOT_PAY = 0;	//未支付
	/**
	 * 100 also appears as GOODS_NO_QUANTITY, TRADE_NO_QUANTITY, REJECT_GOODS_APPLY and
	 * REBATE_OPTIONAL_N, so a bare 100 means something only together with the field it came from.
	 */
	public static final int PAY_STATUS_SUCCESS = 100;	//支付成功
	public static final int PAY_STATUS_SUCCESS_NOT_RETURN = 2;	//支付成功，用户为退款

	//-----------------预留给变为售后时的状态
	public static final int REJECT_NON = 0;
	/**
	 * After-sale reject states step up by hundreds from stage to stage, with sub-states inside a
	 * stage. For example, 401 lies between the refund application (400) and refund failure (500),
	 * and 601 follows refund success (600). 0 marks no reject state, and 10000 ends the sequence.
	 */
	public static final int REJECT_GOODS_APPLY = 100;	//退货申请
	public static final int REJECT_GOODS_AGREE = 101;	//商家同意退货
	public static final int REJECT_GOODS_FAILED = 200;	//退货失败
	public static final int REJECT_GOODS_SUCCEED = 300;	//退货成功,看情况取消
	public static final int REJECT_MONEY_APPLY = 400;	//退款申请
	public static final int REJECT_MONEY_WAIT_ALIPAY_REFUND = 401;	//申请ALIPAY退款
	public static final int REJECT_MONEY_FAILED = 500;	//退款失败
	public static final int REJECT_MONEY_SUCCEED = 600;	//退款成功，资金返回余额
	public static final int REJECT_MONEY_RESTORED = 601;	//商品修复
	public static final int REJECT_SUCCEED = 10000;	//退货已完成

	//-----------------pictures
	public static final int ITEM_IMG_THUMBS = 0;	//胶图
	public static final int ITEM_IMG_DETAIL = 1;	//详情图
	public static final int ITEM_IMG_SPEC_THUMB = 2;	//规格缩略图
	
	//type
	public static final int MALL_SELLER_PROVIDER_KADANG = 100;	//供应商,咔当
	/**
	 * Provider codes are not declared in value order: 100 to 104 come first, then 1000, 10000 and
	 * finally 5000.
	 */
	public static final int MALL_SELLER_PROVIDER_KUNLUN = 101;	//供应商
	public static final int MALL_SELLER_PROVIDER_HAITAO = 102;	//供应商
	public static final int MALL_SELLER_PROVIDER_MAMIGOU = 103;	//供应商
	public static final int MALL_SELLER_PROVIDER_HUCAI = 104;	//供应商
	public static final int MALL_SELLER_PROVIDER_QINBAOBAO = 1000;	//供应商
	public static final int MALL_SELLER_PROVIDER_FLAGSHOP = 10000;	//供应商
	public static final int MALL_SELLER_PROVIDER_GOLBAL = 5000;	//供应商
	/**
	 * MIN is 10001, one above the single MALL_SELLER_PROVIDER_FLAGSHOP value of 10000, and MAX is
	 * 20000.
	 */
	public static final int MALL_SELLER_PROVIDER_FLAGSHOP_MIN = 10001;	//适用于BI，标记旗舰店的，区间是10000-20000
	public static final int MALL_SELLER_PROVIDER_FLAGSHOP_MAX = 20000;	//适用于BI，标记旗舰店的，区间是10000-20000

	
	//sale item list type
	public static final int ITEM_LIST_NORMAL = 0;	//普通列表
	public static final int ITEM_LIST_RECOMMEND = 1;	//推荐列表
	
	
	//sale topic
	public static final int SALE_TOPIC_NORMAL = 0;	//正常，优品：
	public static final int SALE_TOPIC_END = 1;	//优品：（默认/场次）（结束）
	public static final int SALE_TOPIC_PREVIEW = 2;	//优品：（默认/场次）
	public static final int SALE_TOPIC_DISMISS = 3;	//历史优品：
	
	//sale item type
	public static final int SALE_ITEM_SLIDE = 0;	//威客图
	//sale item type
	public static final int SALE_ITEM_1_COLUMN = 1;	//一列显示
	/**
	 * For the column layouts the value equals the column count, so SALE_ITEM_3_COLUMN is 3.
	 * SALE_ITEM_SLIDE takes 0 in the same group.
	 */
	public static final int SALE_ITEM_2_COLUMN = 2;	//两列显示
	public static final int SALE_ITEM_3_COLUMN = 3;	//三列显示
	public static final int SALE_ITEM_4_COLUMN = 4;	//四列显示
	
	/**
	 * Custom types run from 0 to 3, with 10000 held apart as the reserved value.
	 */
	public static final int SALE_ITEM_CUSTOM_TYPE_NORMAL = 0;	//普通商品 未抢光
	public static final int SALE_ITEM_CUSTOM_TYPE_MAMIYIN = 1;	//妈咪印 已发出
	public static final int SALE_ITEM_CUSTOM_TYPE_SALE = 2;	//限时卖 未开始 已过期
	public static final int SALE_ITEM_CUSTOM_TYPE_TRIAL = 3;	//优品试用
	public static final int SALE_ITEM_CUSTOM_TYPE_DISMISS = 10000;	//预留信息
	
	
	// directory
	public static final int DIRECTORY_TOP = 0;	//首页
	public static final int DIRECTORY_NORMAL = 1;	//内页

	// navigation
	public static final int NAV_BRAND = 1;	//品牌
	
	
	//事件发生类型
	public static final int ITEM_TAG_DETAIL = 0;	//商品详情
	public static final int ITEM_TAG_TITLE = 1;	//标签头
	public static final int ITEM_TAG_SUBTITLE = 2;	//标签二级标题

	//事件标签颜色
	public static final int ITEM_TAG_COLOR_CODE_0 = 0;	//红色。。。。
	/**
	 * Each color code equals its name suffix, giving nine values from 0 to 8; only code 0 has its
	 * color stated.
	 */
	public static final int ITEM_TAG_COLOR_CODE_1 = 1;
	public static final int ITEM_TAG_COLOR_CODE_2 = 2;
	public static final int ITEM_TAG_COLOR_CODE_3 = 3;
	public static final int ITEM_TAG_COLOR_CODE_4 = 4;
	public static final int ITEM_TAG_COLOR_CODE_5 = 5;
	public static final int ITEM_TAG_COLOR_CODE_6 = 6;
	public static final int ITEM_TAG_COLOR_CODE_7 = 7;
	public static final int ITEM_TAG_COLOR_CODE_8 = 8;

	//item sale status
	public static final int ITEM_SALE_OK = 0;	//可售
	public static final int ITEM_SALE_NOT_START = 1;	//未开始
	public static final int ITEM_SALE_IS_OVER = 2;	//已结束
	public static final int ITEM_SALE_EMPTY = 3;	//已抢完
	
	//jsonstring区分类型
	public static final int AFTER_SALE_DATA_STRING = 0;
	public static final int AFTER_SALE_DATA_FILEDATA = 1;

	//售后申请处理
	public static final int AFTER_APPLY_REJECT = 1;	//拒绝
	public static final int AFTER_APPLY_REFUND = 2;	//退款
	
	//商品售后状态
	public static final int AFTER_SALE_GOODS_NOT_OPT = 0;	//订单未确认
	/**
	 * These values start at 0 for an order not yet confirmed and rise through apply, audit, agree,
	 * user send and refunding to finished at 8. The values 9 to 14 cover closing, cancelling or
	 * rejecting an application.
	 */
	public static final int AFTER_SALE_GOODS_APPLY = 1;	//售后申请
	public static final int AFTER_SALE_GOODS_AUDIT = 2;	//售后审核中
	public static final int AFTER_SALE_GOODS_WAIT_UPDATE = 3;	//待商品提交（商品被拒绝）
	public static final int AFTER_SALE_GOODS_AGREE = 4;	//售后审核通过（同意退货退款）
	public static final int AFTER_SALE_GOODS_USER_SEND = 6;	//买家用户寄回(退货款、售后)
	public static final int AFTER_SALE_GOODS_REFUNDING = 7;	//等待退款(包括退货物以及售后)
	public static final int AFTER_SALE_GOODS_FINISHED = 8;	//已完成
	public static final int AFTER_SALE_GOODS_CLOSED = 9;	//售后申请关闭
	public static final int AFTER_SALE_GOODS_CANCEL = 10;	//售后申请关闭(包括退货退款、售后)
	public static final int AFTER_SALE_GOODS_REJECT = 11;	//售后审核拒绝(包括退货退款、售后)
	
	/**
	 * These continue the goods after-sale numbering (12 to 14), so they do not overlap any value
	 * above.
	 */
	public static final int AFTER_SALE_APPLY_USER_CANCEL = 12;	//售后申请取消
	public static final int AFTER_SALE_APPLY_FIFTDAY_CANCEL = 13;//售后单据15天过期状态
	public static final int AFTER_SALE_APPLY_NOTSEND_CANCEL = 14;//售后已同意，未寄出物品

	public static final int MAMIYING_PRODUCT_UN_SENDED = 0;
	public static final int MAMIYING_PRODUCT_SENDED = 1;
	
	
	//------------------------用户优惠券来源
	//用户购买商品
	public static final int COUPON_USAGE_SKU_SET = 0;//单个商品
	/**
	 * Coupon usage scopes 0 to 5 match REBATE_USAGE_* value for value; for example, the brand set
	 * is 2 in both groups.
	 */
	public static final int COUPON_USAGE_GOODS_SET = 1;//商品集合
	public static final int COUPON_USAGE_BRAND_SET = 2;//品牌集合
	public static final int COUPON_USAGE_CATEGORY_SET = 3;//分类集合
	public static final int COUPON_USAGE_SELLER_SET = 4;//供应商集合
	public static final int COUPON_USAGE_GLOBAL = 5;//全场通用
	

	//------------身份认证
	//身份认证
	public static final int MALL_IDCARD_NONE  = 0;	// 未认证
	public static final int MALL_IDCARD_NUMBER  = 1;	// 仅提交身份证号
	public static final int MALL_IDCARD_NUMBER_PHOTO  = 2;	// 提交身份证号及照片

	public static final int AREA_LEVEL_PROVINCE = 1;
	/**
	 * Levels rise as the area narrows: province is 1, city is 2 and area is 3.
	 */
	public static final int AREA_LEVEL_CITY= 2;
	public static final int AREA_LEVEL_AREA = 3;
	
	//---------------------------满返活动
	public static final String REBATE_GOODS_SET_TAG = "满减";		//特殊label
	/**
	 * These tag strings are literal text, so any label compared against them must contain exactly
	 * the same characters.
	 */
	public static final String REBATE_OPTIONAL_N_TAG = "N元任选";		//N元任选
	public static final int REBATE_OPTIONAL_N = 100;		//特殊值
	
	//用户购买商品
	public static final int REBATE_USAGE_SKU_SET= 0;//单个商品
	public static final int REBATE_USAGE_GOODS_SET = 1;//商品集合
	public static final int REBATE_USAGE_BRAND_SET = 2;//品牌集合
	public static final int REBATE_USAGE_CATEGORY_SET = 3;//分类集合
	public static final int REBATE_USAGE_SELLER_SET = 4;//供应商集合
	public static final int REBATE_USAGE_GLOBAL = 5;//全场通用
	

	
}
