/*
 * Shows the user's mall orders as one flat list of typed rows, filtered by one of four tabs, with
 * pull-to-refresh and paging when the list is scrolled to its end. On create it fills the list
 * from MallMgr's cached orders and then asks MallMgr for a fresh first page for the current
 * filter. Results and order changes arrive through message receivers bound to server paths and a
 * pay message. Each order becomes a run of rows built by addOrderItems and closed by a type 7 row
 * carrying its id, and later updates find rows by order id to refresh or remove them. The shared
 * mState gates new requests, and row taps and operation buttons lead to detail screens, dialogs or
 * order actions inherited from MallOrderBaseActivity.
 */
package com.dw.btime.shopping.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallMyOrderGoodItemView;
import com.dw.btime.shopping.mall.view.MallMyOrderOperItemView;
import com.dw.btime.shopping.mall.view.MallOrderCommonItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MallOrderListBackListener;
import unnamed.MallOrderListScrollToTopListener;
import unnamed.MallOrderListItemClickListener;
import unnamed.MallOrderListLoadHandler;
import unnamed.MallOrderCommentCheckHandler;
import unnamed.MallOrderItemDeleteHandler;
import unnamed.MallOrderBatchDeleteHandler;
import unnamed.MallOrderBatchRemoveHandler;
import unnamed.MallOrderItemCancelHandler;
import unnamed.MallOrderListAdapter;

/**
 * Acts as its own tab click, scroll, operation-button and pull-to-refresh listener; mItems,
 * mState, mMoreItem, mListView and the image-loading calls are inherited from
 * MallOrderBaseActivity.
 */
public class MallMyOrderListActivity extends MallOrderBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, MallMyOrderOperItemView.OnOperClickListener, RefreshableView.RefreshListener {
    /**
     * Oid of the last order loaded, taken from each applied page or from the cache; loadMoreOrders
     * starts the next page just below it.
     */
    private long lastOrderId = 0;
    /**
     * Current filter: -1 is the first tab and 0, 1 and 2 select the other three tabs in order,
     * both for highlightTab and for the MallMgr requests.
     */
    private int orderType = -1;//全部
    /**
     * Created on the first list build and reused after that, with later builds only notifying it.
     */
    private MallOrderListAdapter adapter;

    /**
     * Text and arrow pairs for the four tabs from left to right; highlightTab shows exactly one
     * arrow at a time.
     */
    private TextView tab0Text;
    private ImageView tab0Arrow;
    private TextView tab1Text;
    private ImageView tab1Arrow;
    private TextView tab2Text;
    private ImageView tab2Arrow;
    private TextView tab3Text;
    private ImageView tab3Arrow;

    /**
     * Request ids returned by toPay and toLogistics in onOper, reported through the matching
     * getters.
     */
    private int addTradeRequestId = 0;
    private int logisticsRequestId = 0;

    /**
     * Set only when a tab is switched, and read from outside through lastRefreshTimeOf.
     */
    private long lastRefreshTime;

    /**
     * These public static methods take the activity as a parameter and forward to its private or
     * inherited members, so code outside the class can read its state and drive it.
     */
    public static String errorInfoOf(MallMyOrderListActivity activity, Message message) {
        return activity.getErrorInfo(message);
    }

    public static Handler handlerOf(MallMyOrderListActivity activity) {
        return activity.mHandler;
    }

    public static String serverMsgTipOf(MallMyOrderListActivity activity) {
        return activity.mServerMsgTip;
    }

    public static long lastRefreshTimeOf(MallMyOrderListActivity activity) {
        return activity.lastRefreshTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThumbWidth = getResources().getDimensionPixelSize(R.dimen.mall_goodpic_width);
        mThumbHeight = getResources().getDimensionPixelSize(R.dimen.mall_goodpic_height);
        setContentView(R.layout.mall_my_order_activity);
        mTitleBar = (TitleBar) findViewById(R.id.tb_my_order);
        mTitleBar.setTitle(R.string.mall_my_order_title);
        TextView backView = (TextView)mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
        mTitleBar.setOnBackListener(new MallOrderListBackListener(this));
        mTitleBar.setOnClickTitleListener(new MallOrderListScrollToTopListener(this));
        MallUtils.updateTitleBar(this, mTitleBar);
        MallUtils.updateTitleBarLeft(backView);
        initTabs();
        mEmpty = findViewById(R.id.rl_empty_overlay);
        mUpdateBar = (RefreshableView) findViewById(R.id.rv_order_list);
        mUpdateBar.setRefreshListener(this);
        mProgress = findViewById(R.id.rl_waiting_overlay);
        mListView = (ListView) findViewById(R.id.lv_order_list);
        // 0x00FFFFFF has zero alpha, so pressed rows show no selector highlight.
        mListView.setSelector(new ColorDrawable(0x00FFFFFF));
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new MallOrderListItemClickListener(this));
        BTEngine engine = BTEngine.singleton();
        MallMgr mallMgr = engine.getMallMgr();
        ArrayList<MallOrder> list = mallMgr.getMallOrderList();
        // The cache decides the first state: cached rows are shown at once with state 0, or state
        // 1 is set while the list waits for its first page.
        if (list == null || list.isEmpty()) {
            setState(1, false, true);
        } else {
            loadCachedOrders(true);
            setState(0, false, true);
        }
        // A fresh first page, starting at 0, is requested in both cases; with orderType still -1
        // the first tab is lit.
        mallMgr.refreshOrderList(orderType, 0, true);
        highlightTab(orderType);
    }

    /**
     * Wires the four tab containers to onClick and keeps their text and arrow views for
     * highlightTab.
     */
    private void initTabs() {
        findViewById(R.id.ll_all_container).setOnClickListener(this);
        tab0Text = (TextView) findViewById(R.id.tv_all);
        tab0Arrow = (ImageView) findViewById(R.id.iv_all);
        findViewById(R.id.ll_pay_container).setOnClickListener(this);
        tab1Text = (TextView) findViewById(R.id.tv_pay);
        tab1Arrow = (ImageView) findViewById(R.id.iv_pay);
        findViewById(R.id.ll_will_send_container).setOnClickListener(this);
        tab2Text = (TextView) findViewById(R.id.tv_will_send);
        tab2Arrow = (ImageView) findViewById(R.id.iv_will_send);
        findViewById(R.id.ll_my_send_received_container).setOnClickListener(this);
        tab3Text = (TextView) findViewById(R.id.tv_my_send_received);
        tab3Arrow = (ImageView) findViewById(R.id.iv_my_send_received);
    }

    /**
     * Maps each tab container to its filter: the first to -1, then 0, 1 and 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_all_container:
                switchOrderType(-1);
                break;
            case R.id.ll_pay_container:
                switchOrderType(0);
                break;
            case R.id.ll_will_send_container:
                switchOrderType(1);
                break;
            case R.id.ll_my_send_received_container:
                switchOrderType(2);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless mState is 0, so a tab tap during a load is ignored. Otherwise old page
     * views are cleared, the new tab is lit, its first page is requested and state 1 is set.
     */
    private void switchOrderType(int searchOrderType) {
        if (mState == 0) {
            clearPageViewCache();
            orderType = searchOrderType;
            highlightTab(orderType);
            BTEngine.singleton().getMallMgr().refreshOrderList(orderType, 0, true);
            setState(1, false, true);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * Lights one tab with color txt_p and a visible arrow and dims the other three to txt_g_c3. A
     * value of 0, 1 or 2 picks the second to fourth tab; any other value, including -1, picks the
     * first.
     */
    private void highlightTab(int orderType) {
        if (orderType == 0) {
            tab0Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab0Arrow.setVisibility(View.GONE);

            tab1Text.setTextColor(getResources().getColor(R.color.txt_p));
            tab1Arrow.setVisibility(View.VISIBLE);

            tab2Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab2Arrow.setVisibility(View.GONE);

            tab3Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab3Arrow.setVisibility(View.GONE);
        } else if (orderType == 1) {
            tab0Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab0Arrow.setVisibility(View.GONE);

            tab1Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab1Arrow.setVisibility(View.GONE);

            tab2Text.setTextColor(getResources().getColor(R.color.txt_p));
            tab2Arrow.setVisibility(View.VISIBLE);

            tab3Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab3Arrow.setVisibility(View.GONE);
        } else if (orderType == 2) {
            tab0Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab0Arrow.setVisibility(View.GONE);

            tab1Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab1Arrow.setVisibility(View.GONE);

            tab2Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab2Arrow.setVisibility(View.GONE);

            tab3Text.setTextColor(getResources().getColor(R.color.txt_p));
            tab3Arrow.setVisibility(View.VISIBLE);
        } else {
            tab0Text.setTextColor(getResources().getColor(R.color.txt_p));
            tab0Arrow.setVisibility(View.VISIBLE);

            tab1Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab1Arrow.setVisibility(View.GONE);

            tab2Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab2Arrow.setVisibility(View.GONE);

            tab3Text.setTextColor(getResources().getColor(R.color.txt_g_c3));
            tab3Arrow.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each server path, plus the pay success message, to a handler object that holds this
     * activity.
     */
    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        registerMessageReceiver("/v4/mall/order/list/get", new MallOrderListLoadHandler(MallMyOrderListActivity.this));
        registerMessageReceiver("/v4/mall/order/confirm", new MallOrderCommentCheckHandler(MallMyOrderListActivity.this));
        registerMessageReceiver("/mall/order/reject/add", new MallOrderItemDeleteHandler(MallMyOrderListActivity.this));
        registerMessageReceiver("/v4/mall/orders/cancel", new MallOrderBatchDeleteHandler(MallMyOrderListActivity.this));
        registerMessageReceiver("/v4/mall/orders/delete", new MallOrderBatchRemoveHandler(MallMyOrderListActivity.this));
        registerMessageReceiver("MSG.PAY.SUCCEED", new MallOrderItemCancelHandler(MallMyOrderListActivity.this));
    }

    public static void onOrderRefresh(MallMyOrderListActivity activity, long orderId) {
        activity.handleOrderUpdate(orderId);
    }

    /**
     * With a filter tab active (orderType not -1) the order's rows are dropped from the list; on
     * the first tab its type 0 and type 6 rows are updated in place from MallMgr.
     */
    private void handleOrderUpdate(long orderId) {
        refreshOrderItems(orderId, orderType != -1);
        notifyAdapter();
    }

    public static void onOrderCancel(MallMyOrderListActivity activity, long orderId) {
        activity.handleOrderCancel(orderId);
    }

    /**
     * Follows the same rule as handleOrderUpdate: removal under a filter, update in place on the
     * first tab.
     */
    private void handleOrderCancel(long orderId) {
        refreshOrderItems(orderId, orderType != -1);
        notifyAdapter();
    }

    public static void onOrderDelete(MallMyOrderListActivity activity, long orderId) {
        activity.handleOrderDelete(orderId);
    }

    /**
     * Follows the same rule as handleOrderUpdate: removal under a filter, update in place on the
     * first tab.
     */
    private void handleOrderDelete(long orderId) {
        refreshOrderItems(orderId, orderType != -1);
        notifyAdapter();
    }

    public static void onRemoveOrders(MallMyOrderListActivity activity, List<String> orderIds) {
        activity.removeOrderIds(orderIds);
    }

    /**
     * A null list does nothing. Ids arrive as strings; one that Long.valueOf cannot parse leaves
     * orderId at 0, and that 0 is still passed on. The adapter is notified once after all ids, not
     * once per id.
     */
    private void removeOrderIds(List<String> orderIds) {
        if (orderIds != null) {
            for (int i = 0; i < orderIds.size(); i++) {
                long orderId = 0;
                try {
                    orderId = Long.valueOf(orderIds.get(i));
                } catch (Exception e) {
                }
                refreshOrderItems(orderId, orderType != -1);
            }
            notifyAdapter();
        }
    }

    public static void onUpdateOrders(MallMyOrderListActivity activity, List<String> orderIds) {
        activity.updateOrderIds(orderIds);
    }

    /**
     * Unlike removeOrderIds, this removes the rows for each id on every tab, the first tab
     * included.
     */
    private void updateOrderIds(List<String> orderIds) {
        if (orderIds != null) {
            for (int i = 0; i < orderIds.size(); i++) {
                long orderId = 0;
                try {
                    orderId = Long.valueOf(orderIds.get(i));
                } catch (Exception e) {
                }
                refreshOrderItems(orderId, true);
            }
            notifyAdapter();
        }
    }

    // Removes the order's rows when removeRows is set, otherwise refreshes its status and button rows
    private void refreshOrderItems(long orderId, boolean removeRows) {
        if (mItems != null) {
            // Walks backward so that removing index i never shifts a row not yet visited. When
            // removing, rows match by oid on types 0, 1, 4, 5 and 6 and by id on type 7, and rows
            // of any other type stay. When not removing, only type 0 and type 6 rows are updated
            // from getMallOrder(orderId).
            for(int i = mItems.size() - 1; i >= 0; i --) {
                Common.Item item = mItems.get(i);
                if (item != null) {
                    if (removeRows) {
                        if (item.type == 7) {
                            if (item.id == orderId) {
                                mItems.remove(i);
                            }
                        } else if (item.type == 1) {
                            MallGoodItem mallGoodItem = (MallGoodItem) item;
                            if (mallGoodItem.oid == orderId) {
                                mItems.remove(i);
                            }
                        } else if (item.type == 4 || item.type == 6 || item.type == 5 || item.type == 0) {
                            MallOrderCommonItem mallOrderCommonItem = (MallOrderCommonItem) item;
                            if (mallOrderCommonItem.oid == orderId) {
                                mItems.remove(i);
                            }
                        }
                    } else {
                        if (item.type == 0) {
                            MallOrderCommonItem mallOrderCommonItem = (MallOrderCommonItem) item;
                            if (mallOrderCommonItem.oid == orderId) {
                                mallOrderCommonItem.update(BTEngine.singleton().getMallMgr().getMallOrder(orderId));
                            }
                        } else if (item.type == 6) {
                            MallOrderCommonItem mallOrderCommonItem = (MallOrderCommonItem) item;
                            if (mallOrderCommonItem.oid == orderId) {
                                mallOrderCommonItem.update(BTEngine.singleton().getMallMgr().getMallOrder(orderId));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks MallMgr to drop its cached orders when the screen is destroyed.
        BTEngine.singleton().getMallMgr().clearOrderCache();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 101 is the request code used by openOrderDetail. When a detail screen returns OK,
            // the list is rebuilt from MallMgr's cache without jumping to the top.
            if (requestCode == 101) {//订单详情
                loadCachedOrders(false);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes the screen on key release; returning false reports the event as not
        // consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // Pull-to-refresh asks for the first page of the current filter and sets state 2. It is
        // ignored while mState is not 0.
        if (mState == 0) {
            BTEngine.singleton().getMallMgr().refreshOrderList(orderType, 0, true);
            setState(2, true, false);
        }
    }

    public static void onApplyOrders(MallMyOrderListActivity activity, List<MallOrder> orders, boolean hasMoreItem) {
        activity.applyOrderList(orders, hasMoreItem);
    }

    /**
     * Appends a page to the existing rows rather than replacing them. Only the last type 3 row is
     * removed first, which is why the loop breaks; onScroll treats a trailing type 3 row as the
     * signal to page. mMoreItem is appended again only when hasMoreItem is set. Image loading is
     * stopped before the adapter sees the new rows.
     */
    private void applyOrderList(List<MallOrder> orders, boolean hasMoreItem) {
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            if (mItems.size() > 0) {
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    Common.Item item = mItems.get(i);
                    if (item != null && item.type == 3) {
                        mItems.remove(i);
                        break;
                    }
                }
            }
        }
        if (orders != null) {
            if (orders.size() > 0) {
                // The oid of the page's last order becomes the anchor for the next page request.
                lastOrderId = orders.get(orders.size() - 1).getOid();
            }
            for (int i = 0; i < orders.size(); i++) {
                MallOrder order = orders.get(i);
                if (order != null) {
                    // Each order's rows end with a type 7 row that carries its id. An order with a
                    // null id gets 0 here, but gets -1 in loadCachedOrders.
                    long orderId = 0;
                    if (order.getOid() != null) {
                        orderId = order.getOid();
                    }
                    addOrderItems(order, mItems);
                    Common.Item titleItem = new Common.Item(7);
                    titleItem.id = orderId;
                    mItems.add(titleItem);
                }
            }
        }
        if (hasMoreItem) {
            mItems.add(mMoreItem);
        }
        stopImageLoad();
        if (adapter == null) {
            adapter = new MallOrderListAdapter(MallMyOrderListActivity.this, MallMyOrderListActivity.this);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public static void onLoadCachedOrders(MallMyOrderListActivity activity, boolean isScrollToTop) {
        activity.loadCachedOrders(isScrollToTop);
    }

    /**
     * Rebuilds every row from MallMgr's cached orders and replaces mItems, unlike applyOrderList,
     * which appends. A non-empty cache starts with a type 7 row whose id is left unset. After the
     * adapter is set or notified, the empty overlay is shown or hidden by row count, and the list
     * jumps to row 0 only when isScrollToTop is set.
     */
    private void loadCachedOrders(boolean isScrollToTop) {
        BTEngine engine = BTEngine.singleton();
        MallMgr mallMgr = engine.getMallMgr();
        ArrayList<MallOrder> list = mallMgr.getMallOrderList();
        List<Common.Item> itemList = new ArrayList<>();
        boolean hasMoreItem = false;
        if (list != null) {
            if (list.size() > 0) {
                itemList.add(new Common.Item(7));
                lastOrderId = list.get(list.size() - 1).getOid();
            }
            // A full page is taken to mean more may follow: 20 cached orders add the more row, 19
            // do not.
            hasMoreItem = list.size() >= 20;
            for (int i = 0; i < list.size(); i++) {
                MallOrder order = list.get(i);
                if (order != null) {
                    long orderId = -1L;
                    if (order.getOid() != null) {
                        orderId = order.getOid();
                    }
                    addOrderItems(order, itemList);
                    Common.Item titleItem = new Common.Item(7);
                    titleItem.id = orderId;
                    itemList.add(titleItem);
                }
            }
        }
        // When hasMoreItem is set the row count is never zero, because the leading type 7 row is
        // added whenever the cache is non-empty.
        if (hasMoreItem && itemList.size() > 0) {
            itemList.add(mMoreItem);
        }
        stopImageLoad();
        mItems = itemList;
        if (adapter == null) {
            adapter = new MallOrderListAdapter(MallMyOrderListActivity.this, MallMyOrderListActivity.this);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (mItems != null && mItems.size() > 0) {
            setEmptyVisible(false, false);
            if (isScrollToTop) {
                if (mListView != null) {
                    mListView.setSelection(0);
                }
            }
        } else {
            setEmptyVisible(true, false);
        }
    }

    /**
     * Emits one order's rows in order: a type 0 row, one type 1 row for each non-null goods entry,
     * a type 4 row when the goods list has more than 2 entries, then type 5 and type 6 rows. Only
     * entries at index 0 and 1 start expanded. For example, 3 goods give 0, 1, 1, 1 (collapsed),
     * 4, 5, 6, and the caller closes the run with a type 7 row. count includes null entries, and a
     * null oid becomes -1 on the goods rows.
     */
    private void addOrderItems(MallOrder order, List<Common.Item> itemsList) {
        if (order != null && itemsList != null) {
            long orderId = -1L;
            if (order.getOid() != null) {
                orderId = order.getOid();
            }
            itemsList.add(new MallOrderCommonItem(order, 0));
            List<MallGoods> goodsList = order.getGoodsList();
            if (goodsList != null) {
                int count = goodsList.size();
                for (int j = 0; j < goodsList.size(); j++) {
                    MallGoods goods = goodsList.get(j);
                    if (goods != null) {
                        MallGoodItem goodItem = new MallGoodItem(goods, orderId, 1);
                        if (j < 2) {
                            goodItem.isExpanded = true;
                        } else {
                            goodItem.isExpanded = false;
                        }
                        itemsList.add(goodItem);
                    }
                }
                if (count > 2) {
                    itemsList.add(new MallOrderCommonItem(order, 4));
                }
            }
            itemsList.add(new MallOrderCommonItem(order, 5));
            itemsList.add(new MallOrderCommonItem(order, 6));
        }
    }

    public static void onItemClickEvent(MallMyOrderListActivity activity, ListView listView, View view, int i, long l) {
        activity.handleItemClick(listView, view, i, l);
    }

    /**
     * The tapped position minus the list's header count gives the adapter index. A type 4 row
     * expands the order's hidden goods; type 0, 1 and 5 rows open the order's detail; taps on any
     * other type do nothing.
     */
    private void handleItemClick(ListView listView, View view, int i, long l) {
        if (adapter != null) {
            int index = i - mListView.getHeaderViewsCount();
            Common.Item temp = (Common.Item) adapter.getItem(index);
            if (temp != null) {
                if (temp.type == 4) {
                    MallOrderCommonItem expandItem = (MallOrderCommonItem) temp;
                    expandOrderGoods(expandItem.oid);
                } else if (temp.type == 5 || temp.type == 0) {
                    MallOrderCommonItem expandItem = (MallOrderCommonItem) temp;
                    openOrderDetail(expandItem.oid);
                } else if (temp.type == 1) {
                    MallGoodItem goodItem = (MallGoodItem) temp;
                    openOrderDetail(goodItem.oid);
                }
            }
        }
    }

    /**
     * Passes the oid as the "id" extra and uses request code 101, which onActivityResult checks
     * before reloading from the cache.
     */
    private void openOrderDetail(long orderId) {
        Intent intent = new Intent(MallMyOrderListActivity.this, MallOrderDetailListActivity.class);
        intent.putExtra("id", orderId);
        startActivityForResult(intent, 101);
    }

    /**
     * Marks every goods row of the order as expanded and removes its type 4 row, so one tap shows
     * all goods and the expand row disappears. The backward scan keeps the removal from skipping
     * rows.
     */
    private void expandOrderGoods(long orderId) {
        if (mItems != null) {
            for (int i = mItems.size() - 1; i >= 0; i --) {
                Common.Item item = mItems.get(i);
                if (item != null) {
                    if (item.type == 1) {
                        MallGoodItem goodItem = (MallGoodItem) item;
                        if (goodItem.oid == orderId) {
                            goodItem.isExpanded = true;
                        }
                    } else if (item.type == 4) {
                        MallOrderCommonItem mallOrderCommonItem = (MallOrderCommonItem) item;
                        if (mallOrderCommonItem.oid == orderId) {
                            mItems.remove(i);
                        }
                    }
                }
            }
            notifyAdapter();
        }
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Requests the next page of orders older than the last loaded one
    private void loadMoreOrders() {
        if (mState == 0) {
            // State 3 blocks further paging, tab switches and pull refresh while it holds. The
            // request id is kept in mMoreRequestId.
            setState(3, false, false);
            BTEngine engine = BTEngine.singleton();
            MallMgr mallMgr = engine.getMallMgr();
            // Asks with the current filter and starts just below the last loaded order's id. For
            // example, a last id of 500 gives a start of 499.
            mMoreRequestId = mallMgr.refreshOrderList(orderType, lastOrderId-1, false);
        }
    }

    public static void onCloseRequest(MallMyOrderListActivity activity) {
        activity.closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Only goods row views take the loaded bitmap; an exception thrown by setThumb is caught and
     * dropped.
     */
    @Override
    protected void onImageLoaded(View view, Bitmap image) {
        if (view != null) {
            if (view instanceof MallMyOrderGoodItemView) {
                try {
                    ((MallMyOrderGoodItemView) view).setThumb(image);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // mIsScroll is set while the list is dragged or flung and cleared when it comes to rest,
        // and image loading starts again at that point.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                mIsScroll = false;
                startImageLoad();
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                mIsScroll = true;
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                mIsScroll = true;
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Pages only when the last row is on screen, mState is 0 and the tail row is type 3. For
        // example, with rows 10 to 14 visible out of 15, 10 + 5 equals 15 and the check passes.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && mState == 0) {
            List<Common.Item> items = mItems;
            if (items != null && items.size() > 0) {
                Common.Item tail = items.get(items.size() - 1);
                if (tail != null && tail.type == 3) {
                    loadMoreOrders();
                }
            }
        }
    }

    @Override
    protected boolean isOrderList() {
        return true;
    }

    @Override
    public int getAddTradeRequestId() {
        return addTradeRequestId;
    }

    @Override
    public int getLogisticsRequestId() {
        return logisticsRequestId;
    }

    @Override
    public void onOper(long oid, String operateName) {
        // The button is identified by its label: operateName is compared with each string resource
        // in turn, and only the first match runs. Pay and logistics keep the request ids their
        // calls return, and an unmatched name does nothing.
        if (getResources().getString(R.string.str_delete_order).equals(operateName)) {//订单删除
            showDeleteOrderDialog(oid);
        } else if (getResources().getString(R.string.str_close_order).equals(operateName)) {//订单关闭
            showCancelOrderDialog(oid);
        } else if (getResources().getString(R.string.check_logistic_btn_title).equals(operateName)) {//查看物流
            logisticsRequestId = toLogistics(oid);
        } else if (getResources().getString(R.string.check_refund_btn_title).equals(operateName)) {//查看退款进度
            toRejectAfterSale(oid);
        } else if (getResources().getString(R.string.to_comment).equals(operateName)) {//发表评论
            toCommentGood(oid);
        } else if (getResources().getString(R.string.havc_received).equals(operateName)) {//确认收货
            confirmOrder(oid, false);
        } else if (getResources().getString(R.string.str_pay_for_phone).equals(operateName)) {//立即支付
            addTradeRequestId = toPay(oid, false, false);
        }
    }

    public static void goBack(MallMyOrderListActivity activity) {
        activity.closeActivity();
    }
}
