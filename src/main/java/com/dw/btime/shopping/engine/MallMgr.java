/*
 * Serves the mall screens by sending their requests and holding what the replies bring. Each
 * request method gives mRPCClient a path, parameters or a body object, the reply class and a
 * listener built with this manager; the listeners write replies into the caches here, mostly
 * through the static accessors. Getters read those caches, several falling back to a DAO table,
 * and the clear methods drop entries so the next read or request fills them again. Placing an
 * order shares temporary state across calls: prepare, then add orders, then a trade and its
 * payment, after which updateOderAfterPaySucceed reads the placed orders again.
 */
package com.dw.btime.shopping.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bravero.img.ImgPage;
import com.bravero.img.ImgPageSet;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.library.api.LibSearchKey;
import com.bravero.webser.mall.api.MallAddress;
import com.bravero.webser.mall.api.MallAddressListRes;
import com.bravero.webser.mall.api.MallAddressRes;
import com.bravero.webser.mall.api.MallComment;
import com.bravero.webser.mall.api.MallCommentListRes;
import com.bravero.webser.mall.api.MallCommentRes;
import com.bravero.webser.mall.api.MallCouponItem;
import com.bravero.webser.mall.api.MallCouponItemListRes;
import com.bravero.webser.mall.api.MallCouponItemRes;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallGoodsCountRes;
import com.bravero.webser.mall.api.MallGoodsRes;
import com.bravero.webser.mall.api.MallIDCardData;
import com.bravero.webser.mall.api.MallIDCardDataRes;
import com.bravero.webser.mall.api.MallItemBuyerRecordListRes;
import com.bravero.webser.mall.api.MallItemData;
import com.bravero.webser.mall.api.MallItemDataRes;
import com.bravero.webser.mall.api.MallItemRecommend;
import com.bravero.webser.mall.api.MallItemRecommendListRes;
import com.bravero.webser.mall.api.MallLogisticsRes;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderGroupRes;
import com.bravero.webser.mall.api.MallOrderList;
import com.bravero.webser.mall.api.MallOrderListRes;
import com.bravero.webser.mall.api.MallOrdersData;
import com.bravero.webser.mall.api.MallOrdersRes;
import com.bravero.webser.mall.api.MallReject;
import com.bravero.webser.mall.api.MallTemplateListRes;
import com.bravero.webser.mall.api.MallRejectRes;
import com.bravero.webser.mall.api.MallTrade;
import com.bravero.webser.mall.api.MallTradePayInfoListRes;
import com.bravero.webser.mall.api.MallTradeRes;
import com.bravero.webser.mall.api.afterSale.AfterSaleApply;
import com.bravero.webser.mall.api.afterSale.AfterSaleApplyRes;
import com.bravero.webser.mall.api.afterSale.AfterSaleInfoRes;
import com.bravero.webser.mall.api.afterSale.Logistics;
import com.bravero.webser.mall.api.afterSale.LogisticsCompanyRes;
import com.bravero.webser.mall.api.sale.ISale;
import com.bravero.webser.mall.api.sale.SaleCartRes;
import com.bravero.webser.mall.api.sale.SaleCouponData;
import com.bravero.webser.mall.api.sale.SaleDirectoryDetailRes;
import com.bravero.webser.mall.api.sale.SaleFieldTopic;
import com.bravero.webser.mall.api.sale.SaleFieldTopicListRes;
import com.bravero.webser.mall.api.sale.SaleHomeRes;
import com.bravero.webser.mall.api.sale.SaleItem;
import com.bravero.webser.mall.api.sale.SaleItemsListRes;
import com.bravero.webser.mall.api.sale.SaleRebateGoods;
import com.bravero.webser.mall.api.sale.SaleSearchItemListRes;
import com.bravero.webser.mall.api.sale.SaleSellerGoods;
import com.bravero.webser.mall.api.sale.SaleSet;
import com.bravero.webser.mall.api.sale.TradePayResultRes;
import com.dw.btime.shopping.engine.dao.HistoryDao;
import com.dw.btime.shopping.engine.dao.MallAddressDao;
import com.dw.btime.shopping.engine.dao.MallDirectoryDao;
import com.dw.btime.shopping.engine.dao.MallHomeItemDao;
import com.dw.btime.shopping.engine.dao.MallRecommItemDao;
import com.dw.btime.shopping.engine.dao.MallSaleFieldTopicDao;
import com.dw.btime.shopping.engine.dao.MallSaleItemDao;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CartResponseListener;
import unnamed.CartUpdateListener;
import unnamed.CommentDoneListener;
import unnamed.CouponParamsListener;
import unnamed.DirectoryDetailListener;
import unnamed.EmptyMallListener;
import unnamed.EmptyResponseListener;
import unnamed.EventPhotoUploadRunnable;
import unnamed.GoodCardRefreshListener;
import unnamed.GoodsCountListener;
import unnamed.IdleResponseListener;
import unnamed.IgnoringMallListener;
import unnamed.MallAddressDefaultListener;
import unnamed.MallAddressDeleteListener;
import unnamed.MallAddressInsertListener;
import unnamed.MallAddressListResponseListener;
import unnamed.MallEmptyResponseListener;
import unnamed.MallItemsLoadListener;
import unnamed.MallNoOpResponseListener;
import unnamed.MallOrderGroupUpdateListener;
import unnamed.MallOrderListResponseListener;
import unnamed.MallOrderRemoveListener;
import unnamed.MallOrderUpdateListener;
import unnamed.MallOrdersDetailListener;
import unnamed.MallOrdersLoadListener;
import unnamed.MallOrdersResponseListener;
import unnamed.MallOrdersSyncListener;
import unnamed.MallOrdersUpdateListener;
import unnamed.MallRecommendAddListener;
import unnamed.MallRecommendFeedListener;
import unnamed.MallRecommendListListener;
import unnamed.MallRecommendRemoveListener;
import unnamed.MallTradeListener;
import unnamed.NoOpMallListener;
import unnamed.OrderIdsListener;
import unnamed.PhotoUploadRunnable2;
import unnamed.RefreshCountListener;
import unnamed.RejectOrderListener;
import unnamed.SaleHomeListener;
import unnamed.SaleItemsByIntListener;
import unnamed.SaleItemsListener;
import unnamed.SaleTopicListListener;
import unnamed.SearchItemListListener;
import unnamed.SilentMallListener;

/**
 * Mall manager: the requests of the mall screens (sale lists, item detail, cart, orders, trade,
 * addresses, coupons, after-sale) and the caches they read. Each request's result reaches the
 * screens as a message under its path; the response listeners fill the caches first.
 */
public class MallMgr extends BaseMgr {
    /** Set id of the recommended entry at the top of a category's set list. */
    public static final long RECOMM_SET_ID = -1L;
    /** Set id of the "more" entry at the end of a category's set list. */
    public static final long RECOMM_SET_MORE_ID = -2L;
    /** Page size of the paged mall lists. */
    public static final int REQUEST_COUNT = 20;

    /** Cache key of the sale topic list's items. */
    private static final long SALE_TOPIC_KEY = -10000L;
    /** Cache key of the global (overseas) home's items and recommendations. */
    private static final long GLOBAL_HOME_KEY = -10001L;
    /** Cache key of the liked items. */
    private static final long USER_LIKE_KEY = -100L;
    /** Sale item type of the slide (banner) entry of a sale list. */
    private static final int SALE_ITEM_TYPE_SLIDE = 1;
    /** Sale item type of the banner of a brand's item list (a set's banner is 257). */
    private static final int SALE_ITEM_TYPE_BRAND_BANNER = 258;
    /** Page templates of a custom (printed) item. */
    private static final String APIPATH_ITEM_TEMPLATES_GET = "/v4/mall/item/templates/get";
    /** Number of history search keys kept. */
    private static final int MAX_SEARCH_KEYS = 10;

    /**
     * Set in init and handed to listeners through getContext.
     */
    private Context context;

    /**
     * Sale items by long key: a directory id, a set id, or the keys of the topic list and the
     * global home.
     */
    private HashMap<Long, List<SaleItem>> saleItemMap;
    /**
     * Recommendations of a set, by set id.
     */
    private HashMap<Long, List<MallItemRecommend>> saleRecommendMap;
    /**
     * Brand items by int brand id; getMallSaleBannerItem reads brand banners here with no database
     * fallback.
     */
    private HashMap<Integer, List<SaleItem>> saleItemMapByKey;
    /**
     * Recommendations of a brand, by brand id.
     */
    private HashMap<Integer, List<MallItemRecommend>> saleRecommendMapByKey;
    /**
     * Recommended items by directory id, plus the liked items under USER_LIKE_KEY.
     */
    private HashMap<Long, List<MallItemRecommend>> recommendMap;
    private List<SaleFieldTopic> saleFieldTopics;
    /**
     * This map and the three below are filled per directory id and dropped together by
     * clearDirectoryDetailCache.
     */
    private HashMap<Long, String> couponTitleMap;
    private HashMap<Long, String> couponSubTitleMap;
    private HashMap<Long, List<SaleCouponData>> couponDataMap;
    private HashMap<Long, List<SaleSet>> saleSetMap;
    /**
     * The last search result; clearMallSearchItems drops it.
     */
    private List<SearchItem> searchItems;
    private boolean searchSupport;
    private String defaultSearchKey;

    /**
     * Item detail by numIid, stored by ItemDetailListener.afterResponse.
     */
    private HashMap<Long, MallItemData> itemDataMap;
    /**
     * Page sets of custom goods by numIid, stored by ItemDetailListener.onResponse.
     */
    private HashMap<Long, ArrayList<ImgPageSet>> imgPageSetMap;
    /**
     * Coupon lists by status, built page by page by CouponListListener.
     */
    private HashMap<Integer, ArrayList<MallCouponItem>> couponMap;

    /**
     * The last cart reply, which getGoodInCard searches.
     */
    private SaleCartRes cartRes;
    /**
     * Null until read from the server or loaded from MallAddressDao by getAddresses.
     */
    private ArrayList<MallAddress> addressList;

    /**
     * The paged order list of the order screens.
     */
    private ArrayList<MallOrder> orderList;
    /**
     * The last order detail reply; getMallOrder looks here after orderList.
     */
    private MallOrdersRes ordersRes;
    /**
     * The orders being placed; replaceTempOrder and getTempMallOrder work on its list.
     */
    private MallOrdersRes tempOrdersRes;
    private MallOrderList tempMallOrderList;
    /**
     * The reply of requestPrepareOrder.
     */
    private MallOrderGroupRes tempGroupOrdersRes;

    // Where the cloud album picker of the customise screens was left, restored on its next start.
    private long lastSelectBid;
    /**
     * Like lastSelectBid, these live only in memory, start at 0 and are left untouched by
     * deleteAll.
     */
    private int lastSelView;
    private int lastSelYear;
    private int lastSelMon;
    private int lastSelType;
    private int lastStatusPos;
    private int lastAlbumPos;

    /**
     * Receives the result of a photo upload: rc is 0 on success (106 when the local copy failed,
     * 107 when no response came), tag is the id the upload call returned.
     */
    public interface FileUploadListener {
        /**
         * createUploadTempPath calls this on the caller's thread when no temporary copy could be
         * made, before any upload starts.
         */
        void onFileUpload(int rc, int tag, FileData fileData);
    }

    /**
     * Protected, so instances are made by subclasses or by classes of this package.
     */
    protected MallMgr() {
        super("RPC-MallMgr");
    }

    @Override
    void init(Context context) {
        super.init(context);
        // The context is kept for the listeners, which read it through getContext.
        this.context = context;
    }

    @Override
    void uninit() {
        super.uninit();
    }

    // ---- accessors for the response listeners ----

    public static Context getContext(MallMgr mgr) {
        return mgr.context;
    }

    /**
     * The static accessors hand the caches themselves to the listeners, so a list fetched here and
     * then changed is changed in the cache.
     */
    public static HashMap<Long, List<SaleItem>> getSaleItemMap(MallMgr mgr) {
        return mgr.saleItemMap;
    }

    public static void setSaleItemMap(MallMgr mgr, HashMap<Long, List<SaleItem>> map) {
        mgr.saleItemMap = map;
    }

    public static HashMap<Long, List<MallItemRecommend>> getSaleRecommendMap(MallMgr mgr) {
        return mgr.saleRecommendMap;
    }

    public static void setSaleRecommendMap(MallMgr mgr, HashMap<Long, List<MallItemRecommend>> map) {
        mgr.saleRecommendMap = map;
    }

    public static HashMap<Integer, List<SaleItem>> getSaleItemMapByKey(MallMgr mgr) {
        return mgr.saleItemMapByKey;
    }

    public static void setSaleItemMapByKey(MallMgr mgr, HashMap<Integer, List<SaleItem>> map) {
        mgr.saleItemMapByKey = map;
    }

    public static HashMap<Integer, List<MallItemRecommend>> getSaleRecommendMapByKey(MallMgr mgr) {
        return mgr.saleRecommendMapByKey;
    }

    public static void setSaleRecommendMapByKey(MallMgr mgr, HashMap<Integer, List<MallItemRecommend>> map) {
        mgr.saleRecommendMapByKey = map;
    }

    public static HashMap<Long, List<MallItemRecommend>> getRecommendMap(MallMgr mgr) {
        return mgr.recommendMap;
    }

    public static void setRecommendMap(MallMgr mgr, HashMap<Long, List<MallItemRecommend>> map) {
        mgr.recommendMap = map;
    }

    public static List<SaleFieldTopic> getTopicCache(MallMgr mgr) {
        return mgr.saleFieldTopics;
    }

    public static void setTopicCache(MallMgr mgr, List<SaleFieldTopic> topics) {
        mgr.saleFieldTopics = topics;
    }

    public static HashMap<Long, String> getCouponTitleMap(MallMgr mgr) {
        return mgr.couponTitleMap;
    }

    public static void setCouponTitleMap(MallMgr mgr, HashMap<Long, String> map) {
        mgr.couponTitleMap = map;
    }

    public static HashMap<Long, String> getCouponSubTitleMap(MallMgr mgr) {
        return mgr.couponSubTitleMap;
    }

    public static void setCouponSubTitleMap(MallMgr mgr, HashMap<Long, String> map) {
        mgr.couponSubTitleMap = map;
    }

    public static HashMap<Long, List<SaleCouponData>> getCouponDataMap(MallMgr mgr) {
        return mgr.couponDataMap;
    }

    public static void setCouponDataMap(MallMgr mgr, HashMap<Long, List<SaleCouponData>> map) {
        mgr.couponDataMap = map;
    }

    public static HashMap<Long, List<SaleSet>> getSaleSetMap(MallMgr mgr) {
        return mgr.saleSetMap;
    }

    public static void setSaleSetMap(MallMgr mgr, HashMap<Long, List<SaleSet>> map) {
        mgr.saleSetMap = map;
    }

    public static List<SearchItem> getSearchItems(MallMgr mgr) {
        return mgr.searchItems;
    }

    public static void setSearchItems(MallMgr mgr, List<SearchItem> items) {
        mgr.searchItems = items;
    }

    public static void setSearchSupport(MallMgr mgr, boolean support) {
        mgr.searchSupport = support;
    }

    public static void setDefaultSearchKey(MallMgr mgr, String key) {
        mgr.defaultSearchKey = key;
    }

    public static void setCartRes(MallMgr mgr, SaleCartRes res) {
        mgr.cartRes = res;
    }

    /**
     * Stores the cart badge count in the config, where the mall screens read it.
     */
    public static void setCartCount(MallMgr mgr, int count) {
        // The count lives in the engine's config rather than in this manager, so deleteAll does
        // not reset it.
        BTEngine.singleton().getConfig().setMallCartCount(count);
    }

    public static ArrayList<MallAddress> getAddressList(MallMgr mgr) {
        return mgr.addressList;
    }

    public static void setAddressList(MallMgr mgr, ArrayList<MallAddress> list) {
        mgr.addressList = list;
    }

    public static ArrayList<MallOrder> getOrderList(MallMgr mgr) {
        return mgr.orderList;
    }

    public static void setOrderList(MallMgr mgr, ArrayList<MallOrder> list) {
        mgr.orderList = list;
    }

    public static MallOrdersRes getOrdersRes(MallMgr mgr) {
        return mgr.ordersRes;
    }

    public static void saveOrdersRes(MallMgr mgr, MallOrdersRes res) {
        mgr.ordersRes = res;
    }

    /**
     * setTempOrdersRes and saveOrderGroupRes fill the temporary state that getTempMallOrdersRes
     * and getTempGroupOrdersRes return.
     */
    public static void setTempOrdersRes(MallMgr mgr, MallOrdersRes res) {
        mgr.tempOrdersRes = res;
    }

    public static void saveOrderGroupRes(MallMgr mgr, MallOrderGroupRes res) {
        mgr.tempGroupOrdersRes = res;
    }

    /**
     * Adds an order to the order list unless one with its id is there already.
     */
    public static void addOrder(MallMgr mgr, MallOrder order) {
        if (order == null) {
            return;
        }
        if (mgr.orderList == null) {
            mgr.orderList = new ArrayList<>();
        }
        // The new order goes at the end; an order with a null oid never matches, so it is always
        // added.
        if (indexOfOrder(mgr.orderList, order.getOid()) < 0) {
            mgr.orderList.add(order);
        }
    }

    /**
     * Puts the order in place of the one with its id in the order list; an unknown order is not
     * added.
     */
    public static void replaceOrder(MallMgr mgr, MallOrder order) {
        if (order != null && mgr.orderList != null) {
            int index = indexOfOrder(mgr.orderList, order.getOid());
            if (index >= 0) {
                mgr.orderList.set(index, order);
            }
        }
    }

    /**
     * Same as replaceOrder, for the orders of the order being placed.
     */
    public static void replaceTempOrder(MallMgr mgr, MallOrder order) {
        if (order != null && mgr.tempOrdersRes != null && mgr.tempOrdersRes.getList() != null) {
            ArrayList<MallOrder> list = mgr.tempOrdersRes.getList();
            int index = indexOfOrder(list, order.getOid());
            if (index >= 0) {
                list.set(index, order);
            }
        }
    }

    /**
     * Replaces the order wherever it is held: the order list and the order being placed.
     */
    public static void updateOrder(MallMgr mgr, MallOrder order) {
        // Both lists are tried, since the same order can be in the order list and among the orders
        // being placed.
        replaceOrder(mgr, order);
        replaceTempOrder(mgr, order);
    }

    /**
     * Removes the order from the order list and from the last detail reply, but not from the
     * orders being placed.
     */
    public static void removeOrder(MallMgr mgr, MallOrder order) {
        if (order == null) {
            return;
        }
        if (mgr.orderList != null) {
            int index = indexOfOrder(mgr.orderList, order.getOid());
            if (index >= 0) {
                mgr.orderList.remove(index);
            }
        }
        if (mgr.ordersRes != null && mgr.ordersRes.getList() != null) {
            int index = indexOfOrder(mgr.ordersRes.getList(), order.getOid());
            if (index >= 0) {
                mgr.ordersRes.getList().remove(index);
            }
        }
    }

    private static int indexOfOrder(List<MallOrder> list, Long oid) {
        if (list != null && oid != null) {
            for (int i = 0; i < list.size(); i++) {
                MallOrder item = list.get(i);
                // oids are compared by value, since two Long objects can be different instances of
                // the same number.
                if (item != null && item.getOid() != null && item.getOid().longValue() == oid.longValue()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Puts the item in place of the one with its numIId in the list cached under did; when it is
     * not there and addIfMissing is set, it goes to the front.
     */
    public static void updateRecommendItem(MallMgr mgr, long did, MallItemRecommend item, boolean addIfMissing) {
        if (item == null) {
            return;
        }
        if (mgr.recommendMap == null) {
            mgr.recommendMap = new HashMap<>();
        }
        List<MallItemRecommend> list = mgr.recommendMap.get(did);
        if (list == null) {
            list = new ArrayList<>();
            mgr.recommendMap.put(did, list);
        }
        // A null numIId is searched as 0.
        int index = indexOfRecommend(list, item.getNumIId() == null ? 0 : item.getNumIId());
        if (index >= 0) {
            list.set(index, item);
        } else if (addIfMissing) {
            // A new item goes to the front, ahead of the cached page.
            list.add(0, item);
        }
    }

    public static void removeRecommendItem(MallMgr mgr, long did, long numIId) {
        if (mgr.recommendMap != null) {
            List<MallItemRecommend> list = mgr.recommendMap.get(did);
            // indexOfRecommend treats a null list as not found.
            int index = indexOfRecommend(list, numIId);
            if (index >= 0) {
                list.remove(index);
            }
        }
    }

    private static int indexOfRecommend(List<MallItemRecommend> list, long numIId) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MallItemRecommend item = list.get(i);
                if (item != null && item.getNumIId() != null && item.getNumIId() == numIId) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ---- sale lists (buy tab, categories, areas, brands) ----

    /**
     * Sale topics of the buy tab; start is the number of topics already held (0 for a first
     * page, which replaces the cached topics and items).
     */
    public int requestSpecilItems(long start, boolean replace) {
        HashMap<String, Object> params = new HashMap<>();
        // start is always sent here, 0 included.
        params.put("start", start);
        params.put("count", REQUEST_COUNT);
        return mRPCClient.runGet(ISale.APIPATH_SALE_TOPIC_LIST_GET, params,
                SaleFieldTopicListRes.class, new SaleTopicListListener(this, replace), null);
    }

    public int refreshGlobalItems() {
        return mRPCClient.runGet(ISale.APIPATH_GLOBAL_SHOPPING_HOME_GET, null,
                SaleHomeRes.class, new SaleHomeListener(this), null);
    }

    public List<SaleFieldTopic> getSaleFieldTopics() {
        if (saleFieldTopics == null) {
            // A null from the table keeps the field null, so the table is read again on the next
            // call.
            saleFieldTopics = MallSaleFieldTopicDao.Instance().querySaleFieldTopics();
        }
        return saleFieldTopics;
    }

    public void clearSaleFieldTopics() {
        // Dropping the topics makes getSaleFieldTopics read the table again.
        saleFieldTopics = null;
    }

    /**
     * Sale items cached under did (a directory id, or the topic list's and the global home's
     * keys); read from the database when they are not in memory.
     */
    public List<SaleItem> getSaleItems(long did) {
        List<SaleItem> items = null;
        if (saleItemMap != null) {
            items = saleItemMap.get(did);
        }
        if (items == null) {
            items = MallSaleItemDao.Instance().querySaleItems(did);
            // Only a non-empty table result is cached; an empty one is returned as it is, and the
            // table is read again next time.
            if (items != null && !items.isEmpty()) {
                if (saleItemMap == null) {
                    saleItemMap = new HashMap<>();
                }
                saleItemMap.put(did, items);
            }
        }
        return items;
    }

    /**
     * The banner of a set's or a brand's item list: the sale item of type type (257 for a set,
     * 258 for a brand) among the items cached under id, or null.
     */
    public SaleItem getMallSaleBannerItem(long id, int type) {
        List<SaleItem> items;
        if (type == SALE_ITEM_TYPE_BRAND_BANNER) {
            // Brand lists are keyed by int brand id, so the long id is cast; they have no table
            // fallback.
            items = saleItemMapByKey == null ? null : saleItemMapByKey.get((int) id);
        } else {
            // Any other type looks in the items of the set or directory, read from the table when
            // they are not in memory; for example, type 257 with id 7 gives the first item of type
            // 257 under key 7.
            items = getSaleItems(id);
        }
        return findSaleItem(items, type);
    }

    /**
     * The slide (banner) sale item of a directory or of the buy tab's lists, or null.
     */
    public SaleItem getSlideSaleItem(long did) {
        return findSaleItem(getSaleItems(did), SALE_ITEM_TYPE_SLIDE);
    }

    private static SaleItem findSaleItem(List<SaleItem> items, int type) {
        if (items != null) {
            for (SaleItem item : items) {
                // The first item of the type wins; items with a null type never match.
                if (item != null && item.getType() != null && item.getType() == type) {
                    return item;
                }
            }
        }
        return null;
    }

    public int requestDirectoryDetail(long did) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("did", did);
        // The listener is given did as well; getCouponTitle and the other directory getters look
        // up what the reply brings under that id.
        return mRPCClient.runGet(ISale.APIPATH_MALL_DIRECTORY_DETAIL_GET, params,
                SaleDirectoryDetailRes.class, new DirectoryDetailListener(this, did), null);
    }

    public String getCouponTitle(long did) {
        return couponTitleMap == null ? null : couponTitleMap.get(did);
    }

    public String getCouponSubTitle(long did) {
        return couponSubTitleMap == null ? null : couponSubTitleMap.get(did);
    }

    public List<SaleCouponData> getCouponDatas(long did) {
        return couponDataMap == null ? null : couponDataMap.get(did);
    }

    public List<SaleSet> getMallSetList(long did) {
        return saleSetMap == null ? null : saleSetMap.get(did);
    }

    /**
     * Removing the sale items too means the next getSaleItems reads the table again.
     */
    public void clearDirectoryDetailCache(long did) {
        if (couponTitleMap != null) {
            couponTitleMap.remove(did);
        }
        if (couponSubTitleMap != null) {
            couponSubTitleMap.remove(did);
        }
        if (couponDataMap != null) {
            couponDataMap.remove(did);
        }
        if (saleSetMap != null) {
            saleSetMap.remove(did);
        }
        if (saleItemMap != null) {
            saleItemMap.remove(did);
        }
    }

    /**
     * Takes the coupon couponId offered on directory did; the reply carries both ids.
     */
    public int requestCouponGet(long couponId, long did) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("couponId", couponId);
        params.put("did", did);
        // Both ids go as query parameters with no body, and the listener is given both.
        return mRPCClient.runPost(ISale.APIPATH_SALE_COUPONS_RECEIVE, params, null,
                CommonRes.class, new CouponParamsListener(this, did, couponId));
    }

    /**
     * Items of a set; start 0 with replace for the first page, else the id to page on from.
     */
    public int refreshAreaItems(long setId, long start, boolean replace) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("setId", setId);
        // Unlike the coupon and order lists, start is sent even when it is 0.
        params.put("start", start);
        params.put("count", REQUEST_COUNT);
        return mRPCClient.runGet(ISale.APIPATH_V4_MALL_SET_ITEMS_GET, params,
                SaleItemsListRes.class, new SaleItemsListener(this, replace, setId), null);
    }

    public int refreshBrandItems(int brandId, long start, boolean replace) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("brandId", brandId);
        params.put("start", start);
        params.put("count", REQUEST_COUNT);
        return mRPCClient.runGet(ISale.APIPATH_V4_MALL_BRAND_ITEMS_GET, params,
                SaleItemsListRes.class, new SaleItemsByIntListener(this, replace, brandId), null);
    }

    public List<MallItemRecommend> getAreaRecommItems(long setId) {
        return saleRecommendMap == null ? null : saleRecommendMap.get(setId);
    }

    public List<MallItemRecommend> getBrandRecommItems(int brandId) {
        return saleRecommendMapByKey == null ? null : saleRecommendMapByKey.get(brandId);
    }

    /**
     * Only the in-memory entries go; getSaleItems(setId) may then fill the item entry again from
     * the table.
     */
    public void clearAreaCache(long setId) {
        if (saleItemMap != null) {
            saleItemMap.remove(setId);
        }
        if (saleRecommendMap != null) {
            saleRecommendMap.remove(setId);
        }
    }

    public void clearBrandCache(int brandId) {
        if (saleItemMapByKey != null) {
            saleItemMapByKey.remove(brandId);
        }
        if (saleRecommendMapByKey != null) {
            saleRecommendMapByKey.remove(brandId);
        }
    }

    // ---- recommendations and liked items ----

    /**
     * Recommended items of directory did; start is the paging position (0 or a time for a
     * first page).
     */
    public int refreshRecommItems(long did, long start, boolean replace) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("did", did);
        params.put("start", start);
        params.put("count", REQUEST_COUNT);
        return mRPCClient.runGet(ISale.APIPATH_MALL_V4_MAMIYIN_ITEMS_GET, params,
                MallItemRecommendListRes.class, new MallRecommendListListener(this, replace, did), null);
    }

    /**
     * Items cached under did; read from the database when they are not in memory.
     */
    public List<MallItemRecommend> getRecommItems(long did) {
        List<MallItemRecommend> items = null;
        if (recommendMap != null) {
            items = recommendMap.get(did);
        }
        // Liked items are never read from the table: under USER_LIKE_KEY, only what a reply put in
        // memory is returned.
        if (items == null && did != USER_LIKE_KEY) {
            items = MallRecommItemDao.Instance().queryRecommItems(did);
            if (items != null && !items.isEmpty()) {
                if (recommendMap == null) {
                    recommendMap = new HashMap<>();
                }
                recommendMap.put(did, items);
            }
        }
        return items;
    }

    public void clearCache(long did) {
        // Dropping the entry makes the next getRecommItems read the table again, except for the
        // liked items.
        if (recommendMap != null) {
            recommendMap.remove(did);
        }
    }

    /**
     * The user's liked items, cached under the key -100.
     */
    public int refreshUserLikeList(boolean hot, long start, boolean replace) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("count", REQUEST_COUNT);
        if (hot) {
            // hot is sent as 1 only when asked for, and is left out otherwise.
            params.put("hot", 1);
        }
        return mRPCClient.runGet(ISale.APIPATH_MALL_V4_USER_LIKE_ITEMS_GET, params,
                MallItemRecommendListRes.class, new MallRecommendFeedListener(this, replace), null);
    }

    public int requestUserLikeAdd(long numIid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("numIid", numIid);
        // The item id goes as numIid in the parameters, and the reply is read as a list of
        // recommended items.
        return mRPCClient.runPost("/mall/user/like/item/add", params, null,
                MallItemRecommendListRes.class, new MallRecommendAddListener(this));
    }

    public int requestUserLikeDelete(long numIid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("numIid", numIid);
        return mRPCClient.runPost("/mall/user/like/item/delete", params, null,
                CommonRes.class, new MallRecommendRemoveListener(this, numIid));
    }

    // ---- item detail ----

    /**
     * Detail of item numIid; ci tells the server which screen asks (0 custom goods, 1 sale item,
     * 2 the detail list).
     */
    public int refreshItemDetail(long numIid, int ci) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("numIid", numIid);
        params.put("ci", ci);
        // ItemDetailListener is given numIid to key both the item and its page sets.
        return mRPCClient.runGet(ISale.APIPATH_MALL_SALEITEM_DETAIL_GET, params,
                MallItemDataRes.class, new ItemDetailListener(this, numIid), null);
    }

    public MallItemData getMallItemData(long numIid) {
        // Null until ItemDetailListener has stored a successful reply for this item.
        return itemDataMap == null ? null : itemDataMap.get(numIid);
    }

    public void clearMallItemData(long numIid) {
        if (itemDataMap != null) {
            itemDataMap.remove(numIid);
        }
    }

    public int requestDetailCommentList(long numIid, long start, boolean more) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("numIid", numIid);
        // A first page leaves start out, and the listener is given !more, which is true for that
        // first page.
        if (more) {
            params.put("start", start);
        }
        params.put("count", REQUEST_COUNT);
        return mRPCClient.runGet("/mall/item/detail/comments/get", params,
                MallCommentListRes.class, new RefreshCountListener(this, !more), null);
    }

    public int refreshBuyerRecord(long numIid, long start) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("numIid", numIid);
        params.put("start", start);
        params.put("count", REQUEST_COUNT);
        return mRPCClient.runGet("/mall/item/buyer/record/get", params,
                MallItemBuyerRecordListRes.class, new MallItemsLoadListener(this, numIid), null);
    }

    /**
     * Time left until the given server time, in milliseconds; not positive once it has passed.
     */
    public long getCountdownTime(long time) {
        // Compared with the device clock: a time 5,000 ms ahead gives 5000, and one 2,000 ms past
        // gives -2000.
        return time - System.currentTimeMillis();
    }

    // ---- custom (printed) goods ----

    public ArrayList<ImgPageSet> getImgPageSets(long numIid) {
        return imgPageSetMap == null ? null : imgPageSetMap.get(numIid);
    }

    /**
     * Private: within this class, only ItemDetailListener fills this map.
     */
    private static void setImgPageSets(MallMgr mgr, long numIid, ArrayList<ImgPageSet> sets) {
        if (mgr.imgPageSetMap == null) {
            mgr.imgPageSetMap = new HashMap<>();
        }
        mgr.imgPageSetMap.put(numIid, sets);
    }

    /**
     * The page set of template templateId (its tlsId) among those of item numIid.
     */
    public ImgPageSet getImgPageSet(long numIid, long templateId) {
        ArrayList<ImgPageSet> sets = getImgPageSets(numIid);
        if (sets != null) {
            for (ImgPageSet set : sets) {
                // Templates are matched by tlsId; sets with a null tlsId never match.
                if (set != null && set.getTlsId() != null && set.getTlsId() == templateId) {
                    return set;
                }
            }
        }
        return null;
    }

    /**
     * Resets the edited pages of a template to copies of its blank pages.
     */
    public void copyImgPageToRetPage(long numIid, long templateId) {
        ImgPageSet set = getImgPageSet(numIid, templateId);
        if (set != null && set.getImgPageList() != null) {
            // A Gson round trip makes deep copies, so editing the returned pages leaves the blank
            // pages as they were.
            com.google.gson.Gson gson = com.dw.btime.shopping.util.GsonUtil.createGson();
            ArrayList<ImgPage> pages = new ArrayList<>();
            for (ImgPage page : set.getImgPageList()) {
                // A null page stays null, so the copy lines up index by index with the blank
                // pages.
                pages.add(page == null ? null : gson.fromJson(gson.toJson(page), ImgPage.class));
            }
            set.setRetPageList(pages);
        }
    }

    /**
     * True when this version cannot edit goods of the given page type.
     */
    public boolean isVersionOld(int pageType) {
        // Old means outside the range from PGSET_ALBUM_BUTTERFLY to PGSET_PHOTO_PRINT_DUPLICATE;
        // both ends count as editable.
        return pageType < ImgPageSet.PGSET_ALBUM_BUTTERFLY || pageType > ImgPageSet.PGSET_PHOTO_PRINT_DUPLICATE;
    }

    public long getLastSelectBid() {
        return lastSelectBid;
    }

    public void setLastSelectBid(long lastSelectBid) {
        this.lastSelectBid = lastSelectBid;
    }

    public int getLastSelView() {
        return lastSelView;
    }

    public void setLastSelView(int lastSelView) {
        this.lastSelView = lastSelView;
    }

    public int getLastSelYear() {
        return lastSelYear;
    }

    public void setLastSelYear(int lastSelYear) {
        this.lastSelYear = lastSelYear;
    }

    public int getLastSelMon() {
        return lastSelMon;
    }

    public void setLastSelMon(int lastSelMon) {
        this.lastSelMon = lastSelMon;
    }

    public int getLastSelType() {
        return lastSelType;
    }

    public void setLastSelType(int lastSelType) {
        this.lastSelType = lastSelType;
    }

    public int getLastStatusPos() {
        return lastStatusPos;
    }

    public void setLastStatusPos(int lastStatusPos) {
        this.lastStatusPos = lastStatusPos;
    }

    public int getLastAlbumPos() {
        return lastAlbumPos;
    }

    public void setLastAlbumPos(int lastAlbumPos) {
        this.lastAlbumPos = lastAlbumPos;
    }

    // ---- search ----

    public int requestMallSearch(String key, int start) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        // start is sent as given, and the listener is given it too.
        params.put("start", start);
        params.put("count", REQUEST_COUNT);
        return mRPCClient.runGet(ISale.APIPATH_MALL_GOODS_SEARCH, params,
                SaleSearchItemListRes.class, new SearchItemListListener(this, start), null);
    }

    public List<SearchItem> getMallSearchItems() {
        return searchItems;
    }

    public void clearMallSearchItems() {
        searchItems = null;
    }

    public List<LibSearchKey> getSaleSearchHotKeys() {
        // Hot keys come from the engine's config, not from a request here.
        return BTEngine.singleton().getConfig().getSaleSearchHotKeys();
    }

    public List<String> getMallSearchKeys() {
        // Returns at most MAX_SEARCH_KEYS (10) keys of the mall search history type.
        return HistoryDao.Instance().queryList(MAX_SEARCH_KEYS, BTEngine.HistoryType.MALL_SEARCH);
    }

    public void saveMallSearchKeys(List<String> keys) {
        // The whole history is deleted before the new keys are written, so the given list replaces
        // it; an empty or null list leaves it empty.
        HistoryDao.Instance().delete(BTEngine.HistoryType.MALL_SEARCH);
        if (keys != null && !keys.isEmpty()) {
            HistoryDao.Instance().insertList(keys, BTEngine.HistoryType.MALL_SEARCH);
        }
    }

    public void deleteMallSearchKeys() {
        HistoryDao.Instance().delete(BTEngine.HistoryType.MALL_SEARCH);
    }

    // ---- coupons ----

    /**
     * The user's coupons of one status; start is the id to page on from (0 for a first page).
     */
    public int refreshCouponList(int status, long start, boolean replace) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);
        // start is left out for 0 or less, which asks for a first page.
        if (start > 0) {
            params.put("start", start);
        }
        params.put("count", REQUEST_COUNT);
        return mRPCClient.runGet("/mall/coupon/items/get", params,
                MallCouponItemListRes.class, new CouponListListener(this, status, replace), null);
    }

    public ArrayList<MallCouponItem> getMallCouponList(int status) {
        return couponMap == null ? null : couponMap.get(status);
    }

    public void clearCouponCache() {
        // All statuses are dropped at once, unlike the keyed clear methods.
        couponMap = null;
    }

    /**
     * Redeems a coupon by its numeric code.
     */
    public int requestAddCoupon(long code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        return mRPCClient.runPost("/mall/coupon/item/add", params, null,
                MallCouponItemRes.class, new EmptyMallListener(this));
    }

    public int refreshCoupnUsedOrders(long couponId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("couponId", couponId);
        return mRPCClient.runGet("/mall/coupon/used/orders/get/v3.1", params,
                MallOrdersRes.class, new MallOrdersUpdateListener(this), null);
    }

    // ---- cart ----

    public int requestGoodsCount() {
        return mRPCClient.runGet(ISale.APIPATH_V4_MALL_GOODS_COUNT, null,
                MallGoodsCountRes.class, new GoodsCountListener(this), null);
    }

    public int refreshGoodsInCard() {
        return mRPCClient.runGet(ISale.APIPATH_V4_MALL_GOODS_LIST_GET, null,
                SaleCartRes.class, new CartResponseListener(this), null);
    }

    /**
     * The goods with id gid in the last cart read from the server, or null.
     */
    public MallGoods getGoodInCard(long gid) {
        // Walks the seller groups, then the rebate groups, then the goods, skipping null levels;
        // the first goods with gid wins, and before any cart has been read the result is null.
        if (cartRes != null && cartRes.getSellerGoodsList() != null) {
            for (SaleSellerGoods sellerGoods : cartRes.getSellerGoodsList()) {
                if (sellerGoods == null || sellerGoods.getRebateGoodsList() == null) {
                    continue;
                }
                for (SaleRebateGoods rebateGoods : sellerGoods.getRebateGoodsList()) {
                    if (rebateGoods == null || rebateGoods.getGoodsList() == null) {
                        continue;
                    }
                    for (MallGoods goods : rebateGoods.getGoodsList()) {
                        if (goods != null && goods.getGid() != null && goods.getGid() == gid) {
                            return goods;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds goods to the cart; needBack is handed back with the reply (buy-now closes the screen).
     */
    public int requestAddGoodToCard(MallGoods goods, boolean needBack) {
        // The goods object is the request body; there are no query parameters.
        return mRPCClient.runPost(ISale.APIPATH_V4_MALL_GOODS_ADD, null, goods,
                MallGoodsRes.class, new GoodCardRefreshListener(this, needBack));
    }

    public int requestUpdateGoodCount(MallGoods goods) {
        // These cart updates share CartUpdateListener, and each reply is the whole cart as
        // SaleCartRes.
        return mRPCClient.runPost(ISale.APIPATH_V4_MALL_GOODS_UPDATE, null, goods,
                SaleCartRes.class, new CartUpdateListener(this));
    }

    public int requestUpdateGoodCheck(List<MallGoods> goods) {
        return mRPCClient.runPost(ISale.APIPATH_V4_MALL_GOODS_CHECK_UPDATE, null, goods,
                SaleCartRes.class, new CartUpdateListener(this));
    }

    public int requestDeleteGoods(List gids) {
        // The raw list of gids is sent as the body.
        return mRPCClient.runPost(ISale.APIPATH_V4_MALL_GOODSS_DELETE, null, gids,
                SaleCartRes.class, new CartUpdateListener(this));
    }

    // ---- orders ----

    /**
     * Splits the checked goods into orders; the reply is kept as the temporary order groups.
     */
    public int requestPrepareOrder(List goods) {
        return mRPCClient.runPost(ISale.APIPATH_V4_MALL_ORDERS_PREPARE, null, goods,
                MallOrderGroupRes.class, new MallOrderGroupUpdateListener(this));
    }

    public MallOrderGroupRes getTempGroupOrdersRes() {
        return tempGroupOrdersRes;
    }

    public void setTempMallOrderList(MallOrderList list) {
        tempMallOrderList = list;
    }

    public MallOrderList getTempMallOrderList() {
        return tempMallOrderList;
    }

    public int requestAddOrder(MallOrderList orderList) {
        return mRPCClient.runPost(ISale.APIPATH_V4_MALL_ORDERS_ADD, null, orderList,
                MallOrdersRes.class, new MallOrdersResponseListener(this));
    }

    public int requestUpdateOrders(MallOrdersData data) {
        return mRPCClient.runPost(ISale.APIPATH_V4_MALL_ORDERS_UPDATE, null, data,
                MallOrdersRes.class, new MallOrdersSyncListener(this));
    }

    public MallOrdersRes getTempMallOrdersRes() {
        return tempOrdersRes;
    }

    public ArrayList<MallOrder> getTempOrderList() {
        return tempOrdersRes == null ? null : tempOrdersRes.getList();
    }

    public MallOrder getTempMallOrder(long oid) {
        ArrayList<MallOrder> list = getTempOrderList();
        int index = indexOfOrder(list, oid);
        // indexOfOrder handles a null list, so with no cached orders the result is null.
        return index < 0 ? null : list.get(index);
    }

    public void clearTempOrderCache() {
        // Ends the temporary state of placing an order: the orders, their list and the prepared
        // groups.
        tempOrdersRes = null;
        tempMallOrderList = null;
        tempGroupOrdersRes = null;
    }

    /**
     * The user's orders of one type (-1 all); start is the order id to page on from, 0 for a
     * first page, which replaces the cached list.
     */
    public int refreshOrderList(int type, long start, boolean refresh) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        // type -1 asks for all orders; start is left out for 0 or less, and refresh and type go to
        // the listener.
        if (start > 0) {
            params.put("start", start);
        }
        params.put("count", REQUEST_COUNT);
        return mRPCClient.runGet(ISale.APIPATH_V4_MALL_ORDER_LIST_GET, params,
                MallOrderListRes.class, new MallOrderListResponseListener(this, refresh, type), null);
    }

    public ArrayList<MallOrder> getMallOrderList() {
        return orderList;
    }

    /**
     * The order with id oid from the order list or the last order detail read, or null.
     */
    public MallOrder getMallOrder(long oid) {
        // The paged list is searched before the last detail reply, so its copy wins when an order
        // is in both.
        int index = indexOfOrder(orderList, oid);
        if (index >= 0) {
            return orderList.get(index);
        }
        if (ordersRes != null) {
            index = indexOfOrder(ordersRes.getList(), oid);
            if (index >= 0) {
                return ordersRes.getList().get(index);
            }
        }
        return null;
    }

    public void clearOrderCache() {
        // Only the order list and the last detail go; the temporary state of an order being placed
        // stays.
        orderList = null;
        ordersRes = null;
    }

    /**
     * Details of the orders whose ids are given as a JSON array.
     */
    public int refreshOrderDetail(String oids) {
        HashMap<String, Object> params = new HashMap<>();
        // The JSON array text, such as [12,34], is URI-encoded before it goes into the parameters.
        params.put("oids", Utils.paramURIEncode(oids));
        return mRPCClient.runGet(ISale.APIPATH_V4_MALL_ORDERS_DETAIL_GET, params,
                MallOrdersRes.class, new MallOrdersLoadListener(this), null);
    }

    public int requestCancelOrder(ArrayList<String> oids) {
        // The id strings are the body and are also handed to the listener.
        return mRPCClient.runPost(ISale.APIPATH_V4_MALL_ORDERS_CANCEL, null, oids,
                MallOrderListRes.class, new MallOrderUpdateListener(this, oids));
    }

    public int requestDeleteOrder(ArrayList<String> oids) {
        return mRPCClient.runPost(ISale.APIPATH_V4_MALL_ORDERS_DELETE, null, oids,
                MallOrderListRes.class, new MallOrderRemoveListener(this, oids));
    }

    /**
     * Confirms receipt of order oid; isDetail tells the reply's receivers which screen asked.
     */
    public int requestConfirmOrder(long oid, boolean isDetail) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        return mRPCClient.runPost(ISale.APIPATH_V4_MALL_ORDER_CONFIRM, params, null,
                MallOrdersRes.class, new MallOrdersDetailListener(this, oid, isDetail));
    }

    public int requestLogisticsInfo(long oid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        return mRPCClient.runGet("/mall/logistics/get", params,
                MallLogisticsRes.class, new IgnoringMallListener(this), null);
    }

    // ---- trade and payment ----

    /**
     * Creates the trade that pays the orders; fromDetail and buyNow mark a purchase that did not
     * go through the cart, which leaves the cart count as it is.
     */
    public int requestAddTrade(MallTrade trade, long oid, boolean fromDetail, boolean buyNow) {
        // The trade is the body; oid and the two flags go only to the listener.
        return mRPCClient.runPost(ISale.APIPATH_V4_MALL_TRADE_ADD, null, trade,
                MallTradeRes.class, new MallTradeListener(this, fromDetail, buyNow, oid));
    }

    /**
     * Pays a trade that costs nothing, without the payment app.
     */
    public int payFreeTrade(long tradeId, long oid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tradeId);
        // The trade id is sent as tid, with no body.
        return mRPCClient.runPost("/pay/trade", params, null,
                CommonRes.class, new OrderIdsListener(this, tradeId, oid));
    }

    public int requestTradeInfo(long tradeId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tradeId);
        return mRPCClient.runGet(ISale.APIPATH_V4_MALL_TRADE_INFO_GET, params,
                MallTradeRes.class, new SilentMallListener(this), null);
    }

    /**
     * Result of a trade's payment; status is 100 when the payment app reported success, else 1.
     */
    public int requestTradePayResult(long tradeId, int status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tradeId);
        params.put("status", status);
        return mRPCClient.runGet(ISale.APIPATH_V4_TRADE_RESULT_GET, params,
                TradePayResultRes.class, new IdleResponseListener(this), null);
    }

    /**
     * Tells the server how a payment started from a web page ended (100 success, 1 failure).
     */
    public int reportPayResult(long tradeId, int status) {
        // The same request as requestTradePayResult with the same values; only the name differs.
        return requestTradePayResult(tradeId, status);
    }

    public int requestPayInfos(Long tradeId, Integer payType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tradeId);
        params.put("payType", payType);
        // The listener is given 0 for the order id.
        return mRPCClient.runGet(ISale.APIPATH_V4_TRADE_PAY_INFO_GET, params,
                MallTradePayInfoListRes.class, new OrderIdsListener(this, tradeId, 0), null);
    }

    /**
     * After a payment, reads the paid orders (order oid, or those of the order being placed)
     * again so every cached copy shows their new state.
     */
    public int updateOderAfterPaySucceed(Activity activity, long oid) {
        ArrayList<Long> oids = new ArrayList<>();
        // A positive oid reads just that order; otherwise, the ids of the orders being placed are
        // used.
        if (oid > 0) {
            oids.add(oid);
        } else if (getTempOrderList() != null) {
            for (MallOrder order : getTempOrderList()) {
                if (order != null && order.getOid() != null) {
                    oids.add(order.getOid());
                }
            }
        }
        if (oids.isEmpty()) {
            // With no ids, no request is sent and 0 is returned.
            return 0;
        }
        HashMap<String, Object> params = new HashMap<>();
        // ArrayList's toString gives [12, 34]; removing the spaces makes the JSON array [12,34],
        // the same form that AfterSaleAddListener sends.
        params.put("oids", Utils.paramURIEncode(oids.toString().replace(" ", "")));
        return mRPCClient.runGet(ISale.APIPATH_V4_MALL_ORDERS_DETAIL_GET, params,
                MallOrdersRes.class, new MallOrdersSyncListener(this), null);
    }

    // ---- addresses ----

    public int refreshAddresses() {
        return mRPCClient.runGet("/mall/receiver/address/list/get", null,
                MallAddressListRes.class, new MallAddressListResponseListener(this), null);
    }

    public ArrayList<MallAddress> getAddresses() {
        if (addressList == null) {
            // Read from MallAddressDao once; a null from the table keeps the field null, so the
            // table is read again on the next call.
            addressList = MallAddressDao.Instance().queryAddresses();
        }
        return addressList;
    }

    public MallAddress getAddress(long id) {
        ArrayList<MallAddress> list = getAddresses();
        if (list != null) {
            for (MallAddress address : list) {
                if (address != null && address.getId() != null && address.getId() == id) {
                    return address;
                }
            }
        }
        // An id not found in the list is looked up in the table directly.
        return MallAddressDao.Instance().queryAddress(id);
    }

    public int requestAddAddress(MallAddress address) {
        return mRPCClient.runPost("/mall/address/add", null, address,
                MallAddressRes.class, new MallAddressInsertListener(this));
    }

    /**
     * Saves an address; oldDefaultId is the address that was the default until now (0 if none),
     * which loses the flag when this one becomes the default.
     */
    public int requestUpdateAddress(long oldDefaultId, MallAddress address) {
        return mRPCClient.runPost("/mall/address/update", null, address,
                MallAddressRes.class, new MallAddressDefaultListener(this, oldDefaultId));
    }

    public int requestDeleteAddress(long id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        return mRPCClient.runPost("/mall/address/remove", params, null,
                CommonRes.class, new MallAddressDeleteListener(this, id));
    }

    // ---- ID card ----

    public int requestAddIDCard(MallIDCardData data) {
        return mRPCClient.runPost("/mall/idcard/add", null, data,
                MallIDCardDataRes.class, new EmptyResponseListener(this));
    }

    public int requestUpdateIDCard(MallIDCardData data) {
        return mRPCClient.runPost("/mall/idcard/update", null, data,
                MallIDCardDataRes.class, new MallEmptyResponseListener(this));
    }

    /**
     * Uploads a photo of an ID card; returns the tag the listener gets back, 0 when no upload
     * started.
     */
    public int uploadIDCard(String path, FileUploadListener listener) {
        // A failed temporary file means the listener has already been called with 106, and 0 is
        // returned.
        String tmpPath = createUploadTempPath("idcard", path, listener);
        if (tmpPath == null) {
            return 0;
        }
        // The same tag goes to the runnable and back to the caller.
        int tag = mRPCClient.generateRequestID();
        // Each upload gets its own new thread.
        new Thread(new PhotoUploadRunnable2(this, tmpPath, path, listener, tag)).start();
        return tag;
    }

    /**
     * Uploads a photo for an after-sale application, in the same way as uploadIDCard.
     */
    public int uploadAfterSaleApply(String path, FileUploadListener listener) {
        String tmpPath = createUploadTempPath("aftersale", path, listener);
        if (tmpPath == null) {
            return 0;
        }
        int tag = mRPCClient.generateRequestID();
        new Thread(new EventPhotoUploadRunnable(this, tmpPath, path, listener, tag)).start();
        return tag;
    }

    private String createUploadTempPath(String prefix, String path, FileUploadListener listener) {
        File tmpFile = null;
        try {
            // createTempFile puts the file in the system temporary folder, named from the prefix
            // and the suffix that Utils.getFileType gives for the path; Java needs a prefix of at
            // least three characters.
            tmpFile = File.createTempFile(prefix, Utils.getFileType(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (tmpFile == null) {
            if (listener != null) {
                // The listener gets 106 synchronously, with tag 0, before the caller gets its 0
                // back.
                listener.onFileUpload(106, 0, null);
            }
            return null;
        }
        return tmpFile.getAbsolutePath();
    }

    // ---- after-sale, returns and comments ----

    public int requestSaleAfterApplyGet(long gid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        return mRPCClient.runGet(ISale.APIPATH_V4_AFTERSALE_USER_APPLY_GET, params,
                AfterSaleApplyRes.class, new MallNoOpResponseListener(this), null);
    }

    /**
     * Sends an after-sale application for goods of order oid; update re-reads that order
     * afterwards, as the application changes its state.
     */
    public int requestAddSaleAfter(AfterSaleApply apply, long oid, boolean update) {
        HashMap<String, Object> params = new HashMap<>();
        // oid is a query parameter, while the application is the body.
        params.put("oid", oid);
        return mRPCClient.runPost(ISale.APIPATH_V4_AFTERSALE_USER_APPLY_ADD, params, apply,
                AfterSaleApplyRes.class, new AfterSaleAddListener(this, oid, update));
    }

    /** The after-sale progress of one goods: the application, its records and explanations. */
    public int requestAfterSaleInfo(long gid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        return mRPCClient.runGet(ISale.APIPATH_V4_AFTERSALE_APPLY_INFO_GET, params,
                AfterSaleInfoRes.class, new MallNoOpResponseListener(this), null);
    }

    /** Withdraws the after-sale application of one goods; the reply carries the updated progress. */
    public int requestCancelAfterSale(long gid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        return mRPCClient.runPost(ISale.APIPATH_V4_AFTERSALE_USER_APPLY_CANCEL, params, null,
                AfterSaleInfoRes.class, new MallNoOpResponseListener(this));
    }

    public int requestGetLogistics() {
        return mRPCClient.runGet(ISale.APIPATH_V4_AFTERSALE_LOGISTICS_LIST, null,
                LogisticsCompanyRes.class, new NoOpMallListener(this), null);
    }

    public int requestAddLogistics(Logistics logistics, long oid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        // The logistics record is the body, and the order id is a parameter.
        return mRPCClient.runPost(ISale.APIPATH_V4_AFTERSALE_USER_LOGISTICS_ADD, params, logistics,
                CommonRes.class, new NoOpMallListener(this));
    }

    public int requestOrderRejectGoods(long oid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        return mRPCClient.runGet("/mall/order/reject/get", params,
                MallRejectRes.class, new NoOpMallListener(this), null);
    }

    public int requestOrderRejectAdd(MallReject reject) {
        return mRPCClient.runPost("/mall/order/reject/add", null, reject,
                MallRejectRes.class, new RejectOrderListener(this));
    }

    public int refrashGoodsComments(long gid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        return mRPCClient.runGet("/mall/goods/comment/get", params,
                MallCommentRes.class, new NoOpMallListener(this), null);
    }

    public int requestGoodsCommentAdd(MallComment comment) {
        // The listener is given the comment that was sent.
        return mRPCClient.runPost("/mall/comment/add", null, comment,
                CommonRes.class, new CommentDoneListener(this, comment));
    }

    /**
     * Clears every mall cache and table.
     */
    public void deleteAll() {
        // The memory caches go first, then the tables and the search history; the album picker
        // positions and the context are kept.
        saleItemMap = null;
        saleRecommendMap = null;
        saleItemMapByKey = null;
        saleRecommendMapByKey = null;
        recommendMap = null;
        saleFieldTopics = null;
        couponTitleMap = null;
        couponSubTitleMap = null;
        couponDataMap = null;
        saleSetMap = null;
        searchItems = null;
        itemDataMap = null;
        imgPageSetMap = null;
        couponMap = null;
        cartRes = null;
        addressList = null;
        // These two calls also reset orderList, ordersRes and all temporary order state.
        clearOrderCache();
        clearTempOrderCache();
        MallSaleItemDao.Instance().deleteAll();
        MallRecommItemDao.Instance().deleteAll();
        MallSaleFieldTopicDao.Instance().deleteAll();
        MallDirectoryDao.Instance().deleteAll();
        MallHomeItemDao.Instance().deleteAll();
        MallAddressDao.Instance().deleteAll();
        HistoryDao.Instance().delete(BTEngine.HistoryType.MALL_SEARCH);
    }

    /**
     * Keeps the item of a detail reply (and the page sets of custom goods) for the detail
     * screens, then labels the reply like MallItemsLoadListener.
     */
    static class ItemDetailListener extends MallItemsLoadListener {
        /**
         * This listener writes straight into the manager's private maps, which a nested class may
         * do.
         */
        private final MallMgr mallMgr;
        private final long numIid;

        ItemDetailListener(MallMgr mallMgr, long numIid) {
            super(mallMgr, numIid);
            this.mallMgr = mallMgr;
            this.numIid = numIid;
        }

        /**
         * Runs on the request thread before the reply is posted: the page templates of custom
         * (printed) goods are read here, so they are cached when the detail screen gets the reply.
         */
        @Override
        public void onResponse(int requestId, int code, Object data) {
            // The base class's work runs first; the template request follows only for a successful
            // reply.
            super.onResponse(requestId, code, data);
            MallItemData item = (code == 0 && data != null) ? ((MallItemDataRes) data).getItem() : null;
            // custom equal to 1 marks custom goods; any other value, or null, skips the template
            // read.
            if (item != null && item.getCustom() != null && item.getCustom() == 1) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("numIid", numIid);
                MallTemplateListRes res = mallMgr.mRPCClient.runGetSync(APIPATH_ITEM_TEMPLATES_GET,
                        params, MallTemplateListRes.class);
                // A failed or empty template reply leaves any page sets already stored for this
                // item.
                if (res != null && res.getRc() == 0 && res.getList() != null) {
                    setImgPageSets(mallMgr, numIid, res.getList());
                }
            }
        }

        @Override
        public void afterResponse(int requestId, int code, Object data, Bundle params) {
            // The item goes into itemDataMap before super.afterResponse runs, so it is in the
            // cache by then.
            if (code == 0 && data != null) {
                MallItemData item = ((MallItemDataRes) data).getItem();
                if (item != null) {
                    if (mallMgr.itemDataMap == null) {
                        mallMgr.itemDataMap = new HashMap<>();
                    }
                    mallMgr.itemDataMap.put(numIid, item);
                }
            }
            super.afterResponse(requestId, code, data, params);
        }
    }

    /**
     * Keeps a page of coupons under its status (a first page replaces, a later one appends) and
     * labels the reply with the status ("type") and the page size ("count").
     */
    static class CouponListListener implements CloudCommand.OnResponseListener {
        private final MallMgr mallMgr;
        private final int status;
        private final boolean replace;

        CouponListListener(MallMgr mallMgr, int status, boolean replace) {
            this.mallMgr = mallMgr;
            this.status = status;
            this.replace = replace;
        }

        /**
         * Nothing happens on the request thread; all the work is in afterResponse.
         */
        @Override
        public void onResponse(int requestId, int code, Object data) {
        }

        @Override
        public void afterResponse(int requestId, int code, Object data, Bundle params) {
            if (code == 0 && data != null) {
                ArrayList<MallCouponItem> list = ((MallCouponItemListRes) data).getList();
                if (mallMgr.couponMap == null) {
                    mallMgr.couponMap = new HashMap<>();
                }
                ArrayList<MallCouponItem> cached = mallMgr.couponMap.get(status);
                // A first page, or a status with no list yet, replaces the cache; a null page then
                // becomes an empty list, so later pages can be appended to it.
                if (replace || cached == null) {
                    mallMgr.couponMap.put(status, list == null ? new ArrayList<MallCouponItem>() : list);
                } else if (list != null) {
                    cached.addAll(list);
                }
            }
            // The labels are put whether or not the request succeeded.
            params.putInt("type", status);
            params.putInt("count", REQUEST_COUNT);
        }
    }

    /**
     * On success, re-reads the order the application is about when the caller asked for it.
     */
    static class AfterSaleAddListener implements CloudCommand.OnResponseListener {
        private final MallMgr mallMgr;
        private final long oid;
        private final boolean update;

        AfterSaleAddListener(MallMgr mallMgr, long oid, boolean update) {
            this.mallMgr = mallMgr;
            this.oid = oid;
            this.update = update;
        }

        @Override
        public void onResponse(int requestId, int code, Object data) {
        }

        @Override
        public void afterResponse(int requestId, int code, Object data, Bundle params) {
            // Nothing is read again after a failure, when update is off, or for an oid of 0 or
            // less.
            if (code == 0 && update && oid > 0) {
                // "[" + oid + "]" builds the one-element JSON array that refreshOrderDetail takes,
                // for example [5678].
                mallMgr.refreshOrderDetail("[" + oid + "]");
            }
        }
    }
}
