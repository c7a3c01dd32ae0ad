/*
 * Shows the shopping cart as a list of seller rows, optional rebate banners and goods, followed by
 * one section of goods whose status is not 0, and lets the user select, change quantities, delete
 * and go to checkout. refreshCart asks the mall manager for the cart, and results come back
 * through message receivers registered per API path. A result Message passed to handleSellerResult
 * goes to handleCartResult, which hands the seller list to updateCartList; that method rebuilds
 * mItems, the adapter, the bottom bar, the total and the select-all state. Selection taps change
 * the row flags first and then send a check update, with checkPending blocking further taps until
 * it is cleared. Quantity changes pass through a two-slot queue in updatedGoods, and the public
 * static methods at the end give adapter and listener classes access to private state and
 * operations.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallFullRebateModel;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrderGroup;
import com.bravero.webser.mall.api.MallOrderList;
import com.bravero.webser.mall.api.MallSeller;
import com.bravero.webser.mall.api.sale.SaleCartRes;
import com.bravero.webser.mall.api.sale.SaleRebateGoods;
import com.bravero.webser.mall.api.sale.SaleSellerGoods;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallGoodCardItemView;
import com.dw.btime.shopping.mall.view.MallGoodCardItemView.OnOperClickListener;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallSellerItem;
import com.dw.btime.shopping.mall.view.MallSellerItemView;
import com.dw.btime.shopping.mall.view.MallSellerItemView.OnSelectClickListener;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.MallGoodsCardBatchClickListener;
import unnamed.MallGoodsCardMessageListener;
import unnamed.MallGoodsCardSelectAllListener;
import unnamed.MallGoodsCardCheckoutListener;
import unnamed.MallGoodsCardDeleteListener;
import unnamed.SelectAllListener;
import unnamed.BackClickListener6;
import unnamed.ScrollToTopListener2;
import unnamed.ActionClickListener2;
import unnamed.ItemClickListener;
import unnamed.GoodsMessageListener;
import unnamed.GoodsMessageResetListener;
import unnamed.GoodCountUpdateListener;
import unnamed.GoodsRefreshMessageListener;
import unnamed.SelectionState2;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.util.bturl.OnBTUrlListener;
import unnamed.GoodsCardAdapter;
import unnamed.HeaderItem;
import unnamed.RebateItem;

import android.content.BroadcastReceiver;
import android.content.Context;
/**
 * Implements the scroll, row-operation, seller-select and pull-refresh callbacks itself, so the
 * list, the refresh bar and the adapter (built with this activity) all call straight back into
 * this class.
 */
public class MallGoodsCardActivity extends MallOrderBaseActivity implements
        AbsListView.OnScrollListener, MallGoodCardItemView.OnOperClickListener,
        MallSellerItemView.OnSelectClickListener, RefreshableView.RefreshListener {
    /**
     * When true, selection is for deletion only: requestGoodsCheckUpdate sends nothing, every good
     * counts as selectable, the price is hidden and the bottom label shows a remove count.
     */
    private boolean editMode = false;// 默认不编辑
    private GoodsCardAdapter adapter;
    /**
     * Read and written only through getLastNum and setLastNum.
     */
    private int lastNum = 0;
    /**
     * Read and written only through isSelectAll and setSelectAll.
     */
    private boolean selectAll = false;

    private View bottomBar;
    private TextView selectAllText;
    private TextView bottomCountText;
    private TextView priceText;
    private Button confirmButton;
    /**
     * Quantity-update queue: index 0 holds the update already sent and index 1 the newest change
     * still waiting (see changeGoodNum). Cleared and set to null in onDestroy.
     */
    private List<MallGoods> updatedGoods = new ArrayList<MallGoods>();
    /**
     * Held only for the static accessors; cleared and set to null in onDestroy.
     */
    private List<SelectionState2> sellerGroups;
    /**
     * Set when a check update is sent; while true, onSelectGood and onSelectSeller ignore taps.
     * Only setCheckPending clears it.
     */
    private boolean checkPending = false;
    /**
     * Cart total from the last result; updateTotalPrice divides it by 100 for display. It keeps
     * its old value when a result carries no amount.
     */
    private long amount;
    /**
     * One shared listener instance, handed out through getClickListener.
     */
    private View.OnClickListener clickListener = new MallGoodsCardBatchClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen density and thumbnail size go into fields inherited from the base activity before
        // the layout is set.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        mDensity = metrics.density;

        mThumbWidth = getResources().getDimensionPixelSize(R.dimen.mall_item_good_thumb_width);
        mThumbHeight = getResources().getDimensionPixelSize(R.dimen.mall_item_good_thumb_height);

        setContentView(R.layout.mall_goodsels);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        setTitleText(getResources().getString(R.string.mall_card));
        TextView btn = (TextView) mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
        mTitleBar.setOnBackListener(new BackClickListener6(this));
        mTitleBar.setOnClickTitleListener(new ScrollToTopListener2(this));
        MallUtils.updateTitleBar(MallGoodsCardActivity.this, mTitleBar);
        MallUtils.updateTitleBarLeft(btn);
        // The bottom bar views must exist before any cart result arrives, because updateCartList
        // updates their text and visibility.
        initBottomBar();
        mEmpty = findViewById(R.id.empty_view);
        Button goMall = (Button) mEmpty.findViewById(R.id.goshopping_btn);
        // The empty view's button hands its click to ActionClickListener2.
        goMall.setOnClickListener(new ActionClickListener2(this));
        mProgress = findViewById(R.id.bt_progress);
        mUpdateBar = (RefreshableView) findViewById(R.id.update_bar);
        mUpdateBar.setRefreshListener(this);
        // mListView must be assigned before the cart result reaches updateCartList, which sets the
        // adapter on it.
        mListView = (ListView) findViewById(R.id.lv_goodsels);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new ItemClickListener(this));
        // Only sends the request; rows are built later, when the result message arrives.
        refreshCart();
        // Lets another screen force a reload by broadcasting the refresh_good_card action.
        registerRefreshReceiver();
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        mgr.requestGoodsCount();
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each API path gets its own listener object, each constructed with this activity so its
        // handling can call back in through the static accessors.
        registerMessageReceiver("/v4/mall/goods/list/get", new GoodsMessageListener(this));
        registerMessageReceiver("/v4/mall/goods/check/update", new GoodsMessageResetListener(this));
        registerMessageReceiver("/v4/mall/goods/update", new GoodCountUpdateListener(this));
        registerMessageReceiver("/v4/mall/goodss/delete", new GoodsRefreshMessageListener(this));
        registerMessageReceiver("/v4/mall/orders/prepare", new MallGoodsCardMessageListener(this));
    }

    /**
     * Only good rows (type 1) open a detail screen, and the good's custom value picks it: 0 and 2
     * start plain activities with the num_iid; 1 starts item detail for a result with request code
     * 105 and also passes the cart flag, the good id and its custom data. Other row types and
     * other custom values do nothing.
     */
    private void openItemDetail(ListView list, View view,
                                int position, long id) {
        if (adapter == null)
            return;
        Common.Item item = (Common.Item) adapter.getItem(position);
        if (item != null) {
            switch (item.type) {
                case 1:
                    MallGoodItem goodItem = (MallGoodItem) item;
                    if (goodItem.custom == 0) {
                        Intent intentMommyBuy = new Intent(this, MallMommyBuyItemDetailActivity.class);
                        intentMommyBuy.putExtra("mall_numiid", goodItem.num_iid);
                        startActivity(intentMommyBuy);
                    } else if (goodItem.custom == 1) {
                        Intent intent = new Intent(this, MallItemDetailActivity.class);
                        intent.putExtra("mall_numiid", goodItem.num_iid);
                        intent.putExtra("from_mall_card", true);
                        intent.putExtra("mall_goods_id", goodItem.gid);
                        intent.putExtra("mall_goods_custom_data", goodItem.custom_data);
                        startActivityForResult(intent, 105);
                    } else if (goodItem.custom == 2) {
                        Intent intentGroup = new Intent(this, MallGroupBuyItemDetailActivity.class);
                        intentGroup.putExtra("mall_numiid", goodItem.num_iid);
                        startActivity(intentGroup);
                    }
                    break;
            }
        }
    }

    /**
     * A null group or a null payable flag counts as not payable, so the Boolean is never unboxed
     * from null.
     */
    private boolean isPayable(MallOrderGroup group) {
        return group != null && group.getPayable() != null && group.getPayable();
    }

    /**
     * Opens with request code 128; the title goes in as the title extra.
     */
    private void openOrderPrepare(String title) {
        Intent intent = new Intent(this, MallOrderPrepareActivity.class);
        intent.putExtra("title", title);
        startActivityForResult(intent, 128);
    }

    /**
     * The order list reaches the confirm screen through the mall manager's temp slot, not through
     * the Intent, and the screen opens with request code 101. A null group or an empty order list
     * opens nothing.
     */
    private void openOrderConfirm(MallOrderGroup group) {
        if (group != null) {
            List<?> orders = group.getOrders();
            if (orders != null && !orders.isEmpty()) {
                MallOrderList list = new MallOrderList();
                list.setList((ArrayList) orders);
                Intent intent = new Intent(this, MallOrderConfirmActivity.class);
                MallMgr mgr = BTEngine.singleton().getMallMgr();
                mgr.setTempMallOrderList(list);
                startActivityForResult(intent, 101);
            }
        }
    }

    /**
     * Turns a cart result into rows. With byUserAccept false, the result object is used whether or
     * not the message is an error, and an error is also shown. With it true, rows are taken only
     * from an OK message, which also clears the page view cache. Errors are shown only while not
     * paused, preferring the server's text over the code in arg1.
     */
    private void handleCartResult(Message msg, boolean byUserAccept) {
        int requestId = 0;
        Bundle data = msg.getData();
        if (data != null) {
            requestId = data.getInt("requestId", 0);
        }

        // Called with 0 on every result, whatever its outcome; onDoRefresh starts a new request
        // only while mState is 0.
        setState(0, false, false);
        List<SaleSellerGoods> sellerList = null;
        try {
            if (!byUserAccept) {
                SaleCartRes res = (SaleCartRes) msg.obj;
                if (res != null) {
                    if (res.getAmount() != null) {
                        amount = res.getAmount();
                    }
                    sellerList = res.getSellerGoodsList();
                }
                if (isMessageError(msg)) {
                    if (!mPause) {
                        if (!TextUtils.isEmpty(getErrorInfo(msg))) {
                            CommonUI.showError(this, getErrorInfo(msg));
                        } else {
                            CommonUI.showError(this, msg.arg1);
                        }
                    }
                }
            } else if (isMessageOK(msg)) {
                clearPageViewCache();
                SaleCartRes res = (SaleCartRes) msg.obj;
                if (res != null) {
                    if (res.getAmount() != null) {
                        amount =  res.getAmount();
                    }
                    sellerList = res.getSellerGoodsList();
                }
            } else {
                if (!mPause) {
                    if (!TextUtils.isEmpty(getErrorInfo(msg))) {
                        CommonUI.showError(this, getErrorInfo(msg));
                    } else {
                        CommonUI.showError(this, msg.arg1);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Runs even after an exception above, with whatever sellerList held by then; a null list
        // leaves mItems empty and shows the empty view, so a failed accept result clears the cart
        // on screen.
        updateCartList(sellerList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPause decides whether handleCartResult may show error popups.
        mPause = false;
        // Images resume loading only when the list is not mid-scroll; otherwise
        // onScrollStateChanged starts them once scrolling stops.
        if (!mIsScroll) {
            startImageLoad();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops refresh broadcasts before the lists are dropped.
        unregisterRefreshReceiver();
        if (updatedGoods != null) {
            updatedGoods.clear();
            updatedGoods = null;
        }
        if (sellerGroups != null) {
            sellerGroups.clear();
            sellerGroups = null;
        }
    }

    @Override
    protected boolean isGoodCard() {
        return true;
    }

    @Override
    protected void onImageLoaded(View view, Bitmap bm) {
        if (view != null) {
            if (view instanceof MallGoodCardItemView) {
                ((MallGoodCardItemView) view).setThumb(bm);
            }
        }
    }

    /**
     * 获取购物车列表
     */
    final void refreshCart() {
        // Package-private so RefreshReceiver can call it; it only sends the request.
        BTEngine.singleton().getMallMgr().refreshGoodsInCard();
    }

    /**
     * 更新购物车商品勾选状态
     */
    private void requestGoodsCheckUpdate(ArrayList<MallGoods> goods) {
        // In edit mode selection stays on this screen, so nothing is sent. An empty or null list
        // sends nothing and leaves checkPending unchanged.
        if (!editMode) {
            if (goods != null && !goods.isEmpty()) {
                BTEngine.singleton().getMallMgr().requestUpdateGoodCheck(goods);
                // Blocks further good and seller taps until a listener clears the flag through
                // setCheckPending.
                checkPending = true;
            }
        }
    }

    /**
     * 初始化底部栏
     */
    private void initBottomBar() {
        bottomBar = findViewById(R.id.goodsels_bar);
        selectAllText = (TextView) findViewById(R.id.select_all_goodsels);
        bottomCountText = (TextView) findViewById(R.id.goodsels_text);
        priceText = (TextView) findViewById(R.id.goodsels_price);
        // Same padding as the non-edit branch of updateSelectAllState, which swaps in other
        // padding while editing.
        bottomCountText.setPadding(getResources().getDimensionPixelSize(R.dimen.mall_activity_margin_lr),
                getResources().getDimensionPixelSize(R.dimen.mall_activity_padding_tb),
                getResources().getDimensionPixelSize(R.dimen.mall_activity_margin_lr),
                getResources().getDimensionPixelSize(R.dimen.mall_activity_padding_tb));
        selectAllText.setOnClickListener(new MallGoodsCardSelectAllListener(this));
        bottomCountText.setOnClickListener(new MallGoodsCardCheckoutListener(this));
    }

    /**
     * 删除购物车商品
     */
    private void showDeleteDialog(List<String> ids, int msgId) {
        // The delete listener is given the id list, as strings, together with the dialog; msgId
        // picks the prompt text.
        BTDialog.showCommonDialog(this, R.string.str_prompt,
                msgId, null, true, R.string.str_btdialog_ok, R.string.str_btdialog_cancel,
                new MallGoodsCardDeleteListener(this, ids));
    }

    /**
     * 刷新购物车页面
     */
    private void refreshList() {
        // Redraws rows after their flags were changed in place; does nothing before the first
        // result has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Gathers the sid of every seller row (type 0) in list order; returns null, not an empty list,
     * when there is none.
     */
    private ArrayList<Long> collectSellerIds() {
        ArrayList<Long> ids = null;
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 0) {
                    MallSellerItem sellerItem = (MallSellerItem) item;
                    if (ids == null) {
                        ids = new ArrayList<Long>();
                    }
                    ids.add(sellerItem.sid);
                }
            }
        }
        return ids;
    }

    private MallSellerItem findSellerItem(long sid) {
        if (mItems != null && !mItems.isEmpty()) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 0) {
                    MallSellerItem sellerItem = (MallSellerItem) item;
                    if (sellerItem.sid == sid) {
                        return sellerItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Goods of one seller that are selected, have itemStatus 0 and qSta 0, and are still held by
     * the mall manager; the manager's own MallGoods objects are returned. Null when nothing
     * matches.
     */
    private ArrayList<MallGoods> collectSelectedGoods(long sid) {
        ArrayList<MallGoods> goods = null;
        if (mItems != null) {
            MallMgr mgr = BTEngine.singleton().getMallMgr();
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 1) {
                    MallGoodItem goodItem = (MallGoodItem) item;
                    if (goodItem.isSelected && goodItem.sid == sid &&
                            goodItem.itemStatus == 0 && goodItem.qSta == 0) {
                        MallGoods good = mgr.getGoodInCard(goodItem.gid);
                        if (good != null) {
                            if (goods == null) {
                                goods = new ArrayList<MallGoods>();
                            }
                            goods.add(good);
                        }
                    }
                }
            }
        }
        return goods;
    }

    /**
     * Same filter as collectSelectedGoods, but across every seller; null when nothing matches.
     */
    private List<MallGoods> collectCheckedGoods() {
        List<MallGoods> goods = null;
        if (mItems != null) {
            MallMgr mgr = BTEngine.singleton().getMallMgr();
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 1) {
                    MallGoodItem goodItem = (MallGoodItem) item;
                    if (goodItem.isSelected && goodItem.qSta == 0 && goodItem.itemStatus == 0) {
                        MallGoods good = mgr.getGoodInCard(goodItem.gid);
                        if (good != null) {
                            if (goods == null) {
                                goods = new ArrayList<MallGoods>();
                            }
                            goods.add(good);
                        }
                    }
                }
            }
        }
        return goods;
    }

    /**
     * Decides the select-all state. A null or empty list counts as all selected. Any unselected
     * seller row gives false. An unselected good gives false, except outside edit mode, where
     * goods with nonzero itemStatus or qSta are skipped.
     */
    private boolean isAllItemsSelected() {
        if (mItems != null && !mItems.isEmpty()) {
            int goodCount = 0;
            int invalidCount = 0;

            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null) {
                    if (item.type == 1) {
                        goodCount++;
                        MallGoodItem goodItem = (MallGoodItem) item;
                        if (editMode) {
                            // 编辑模式下, 所有item都可选
                            if (!goodItem.isSelected) {
                                return false;
                            }
                        } else {
                            // 非编辑模式下, 失效商品不可选
                            if (goodItem.itemStatus == 0 && goodItem.qSta == 0 && !goodItem.isSelected) {
                                return false;
                            }
                            if (goodItem.itemStatus != 0) {
                                invalidCount++;
                            }
                        }
                    } else if (item.type == 0) {
                        MallSellerItem sellerItem = (MallSellerItem) item;
                        if (!sellerItem.isSelected) {
                            return false;
                        }
                    }
                }
            }
            // Keeps a list of only invalid goods, or with no goods, from reading as all selected:
            // three goods with itemStatus 2 give goodCount 3 = invalidCount 3, so false. In edit
            // mode invalidCount stays 0, so only the no-goods case applies.
            if (goodCount == invalidCount) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rules as isAllItemsSelected, limited to goods with this sid and not looking at the
     * seller row; a seller with no good rows, or with only invalid ones, is not all selected.
     */
    private boolean isSellerAllSelected(long sid) {
        if (mItems != null && !mItems.isEmpty()) {
            int goodCount = 0;
            int invalidCount = 0;

            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null) {
                    if (item.type == 1) {
                        MallGoodItem goodItem = (MallGoodItem) item;
                        if (goodItem.sid == sid) {
                            goodCount++;
                            if (editMode) {
                                // 编辑模式下, 所有item都可选
                                if (!goodItem.isSelected) {
                                    return false;
                                }
                            } else {
                                // 非编辑模式下, 失效商品不可选
                                if (goodItem.itemStatus == 0 && goodItem.qSta == 0 && !goodItem.isSelected) {
                                    return false;
                                }
                                if (goodItem.itemStatus != 0) {
                                    invalidCount++;
                                }
                            }
                        }
                    }
                }
            }
            if (goodCount == invalidCount) {
                return false;
            }
        }
        return true;
    }

    /**
     * isSelected is the seller's state before the tap; the seller row and each of its good rows
     * are set to the opposite. Every good row of that seller, valid or not, is sent with checked =
     * isSelected ? 1 : 0, so a good becoming selected sends 0 and one becoming unselected sends 1,
     * the same flag isSellerUnchecked reads.
     */
    private void setSellerSelected(boolean isSelected, long sid) {
        if (mItems != null && !mItems.isEmpty()) {
            ArrayList<MallGoods> rGoods = new ArrayList<MallGoods>();

            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null) {
                    if (item.type == 1) {
                        MallGoodItem goodItem = (MallGoodItem) item;
                        if (goodItem.sid == sid) {
                            if (isSelected) {
                                goodItem.isSelected = false;
                            } else {
                                goodItem.isSelected = true;
                            }
                            MallGoods good = new MallGoods();
                            good.setGid(goodItem.gid);
                            good.setChecked(isSelected ? 1 : 0);
                            rGoods.add(good);
                        }
                    } else if (item.type == 0) {
                        MallSellerItem sellerItem = (MallSellerItem) item;
                        if (sellerItem.sid == sid) {
                            if (isSelected) {
                                sellerItem.isSelected = false;
                            } else {
                                sellerItem.isSelected = true;
                            }
                        }
                    }
                }
            }

            // Rows are redrawn before the request so the change shows at once; in edit mode the
            // request is skipped.
            refreshList();
            requestGoodsCheckUpdate(rGoods);
        }
    }

    /**
     * Sets every row to isSelected. In edit mode only the flags change. Otherwise only goods with
     * itemStatus 0 change and are sent, with checked 0 for selected and 1 for unselected. Seller
     * rows change in both modes.
     */
    private void selectAllItems(boolean isSelected) {
        if (mItems != null && !mItems.isEmpty()) {
            ArrayList<MallGoods> rGoods = new ArrayList<MallGoods>();
            boolean refresh = false;

            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null) {
                    if (item.type == 1) {
                        MallGoodItem goodItem = (MallGoodItem) item;
                        if (editMode) {
                            if (goodItem.isSelected != isSelected) {
                                goodItem.isSelected = isSelected;
                                refresh = true;
                            }
                        } else {
                            if (goodItem.itemStatus == 0 && goodItem.isSelected != isSelected) {
                                goodItem.isSelected = isSelected;
                                MallGoods good = new MallGoods();
                                good.setGid(goodItem.gid);
                                good.setChecked(isSelected ? 0 : 1);
                                rGoods.add(good);
                                refresh = true;
                            }
                        }
                    } else if (item.type == 0) {
                        MallSellerItem sellerItem = (MallSellerItem) item;
                        if (editMode) {
                            if (sellerItem.isSelected != isSelected) {
                                sellerItem.isSelected = isSelected;
                                refresh = true;
                            }
                        } else {
                            if (sellerItem.isSelected != isSelected) {
                                sellerItem.isSelected = isSelected;
                                refresh = true;
                            }
                        }
                    }
                }
            }

            // Sent before the redraw; when no good changed, rGoods is empty and nothing is sent.
            // The list is redrawn only if some flag actually changed.
            requestGoodsCheckUpdate(rGoods);
            if (refresh) {
                refreshList();
            }
        }
    }

    private void setTitleText(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Counts goods whose itemStatus is present and 0; a null status is not counted.
     */
    private int countAvailableGoods(List<MallGoods> goods) {
        int count = 0;
        if (goods != null && !goods.isEmpty()) {
            for (int i = 0; i < goods.size(); i++) {
                MallGoods good = goods.get(i);
                if (good != null && good.getItemStatus() != null && good.getItemStatus() == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Sum of available goods over all rebate groups of one seller; updateCartList adds a seller
     * row only when this is above 0.
     */
    private int countSellerGoods(SaleSellerGoods seller) {
        int count = 0;
        if (seller != null) {
            List<SaleRebateGoods> items = seller.getRebateGoodsList();
            if (items != null) {
                for (SaleRebateGoods item : items) {
                    if (item != null) {
                        List<MallGoods> goods = item.getGoodsList();
                        if (goods != null) {
                            count += countAvailableGoods(goods);
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * isSellerUnchecked有反向解释，请注意
     */
    private boolean isSellerUnchecked(SaleSellerGoods seller) {
        // Returns true when no good with itemStatus 0 has checked above 0, and updateCartList
        // stores that as the seller row's isSelected. Since checked 0 marks a selected good, a
        // seller whose available goods all have checked 0 shows as selected. A seller with no
        // goods also returns true.
        if (seller != null) {
            List<SaleRebateGoods> items = seller.getRebateGoodsList();
            if (items != null) {
                for (SaleRebateGoods item : items) {
                    if (item != null) {
                        List<MallGoods> goods = item.getGoodsList();
                        if (goods != null) {
                            for (int i = 0; i < goods.size(); i++) {
                                MallGoods good = goods.get(i);
                                if (good != null && good.getItemStatus() != null &&
                                        good.getItemStatus() == 0 && good.getChecked() != null &&
                                        good.getChecked() > 0) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds mItems from the seller list, reusing the old row object for each seller, rebate and
     * good id. A matched old row is updated, removed from the old mItems so it is claimed only
     * once, and put in the new list. Per seller the order is seller row, then banners each
     * followed by their goods, with goods of groups without a banner moved up behind the seller
     * row. Goods with nonzero itemStatus from all sellers are collected and appended at the end
     * under one header, closed by an end row.
     */
    private void updateCartList(List<SaleSellerGoods> sellers) {
        List<Common.Item> newItems = new ArrayList<Common.Item>();
        List<MallGoods> invalidGoods = null;
        if (sellers != null) {
            int itemCount = 0;
            for (int j = 0; j < sellers.size(); j++) {
                int sellerCount = 0;
                SaleSellerGoods seller = sellers.get(j);
                // A seller without seller info or rebate groups adds no rows at all, not even its
                // invalid goods.
                if (seller == null || seller.getSeller() == null || seller.getRebateGoodsList() == null
                        || seller.getRebateGoodsList().isEmpty()) {
                    continue;
                }

                // check sellers
                MallSellerItem mallSellerItem = null;
                MallSeller sSeller = seller.getSeller();
                long sSid = 0;
                if (sSeller.getSid() != null) {
                    sSid = sSeller.getSid();
                }
                // An old seller row with the same sid is reused; its count and isSelected are set
                // again below.
                if (mItems != null) {
                    for (int k = 0; k < mItems.size(); k++) {
                        if (mItems.get(k) != null && mItems.get(k).type == 0) {
                            MallSellerItem localItem = (MallSellerItem) mItems.get(k);
                            if (localItem.sid == sSid) {
                                localItem.update(sSeller);
                                mallSellerItem = localItem;
                                mItems.remove(k);
                                break;
                            }
                        }
                    }
                }
                if (mallSellerItem == null) {
                    mallSellerItem = new MallSellerItem(sSeller, 0);
                }

                int newcount = countSellerGoods(seller);
                // The seller row is added only when the seller has available goods; its banners
                // and goods are still added otherwise, and itemCount - sellerCount still marks
                // where this seller's block starts.
                if (newcount > 0) {
                    mallSellerItem.count = newcount;
                    // Selection comes from the server's checked flags, not from the reused row's
                    // earlier state.
                    mallSellerItem.isSelected = isSellerUnchecked(seller);
                    newItems.add(mallSellerItem);
                    itemCount++;
                }

                // rebate items
                List<SaleRebateGoods> rebateGoods = seller.getRebateGoodsList();
                if (rebateGoods != null) {
                    for (int r = 0; r < rebateGoods.size(); r++) {
                        SaleRebateGoods saleGoods = rebateGoods.get(r);
                        if (saleGoods == null) {
                            continue;
                        }
                        MallFullRebateModel rebate = saleGoods.getRebate();
                        // A banner needs both a rebate model and a tip; without either, the
                        // group's goods are placed as a plain group.
                        boolean hasRebate = rebate != null && saleGoods.getTip() != null;
                        if (hasRebate) {
                            RebateItem rbItem = null;
                            long rbMid = 0;
                            if (rebate.getMid() != null) {
                                rbMid = rebate.getMid();
                            }
                            if (mItems != null) {
                                for (int k = 0; k < mItems.size(); k++) {
                                    if (mItems.get(k) != null && mItems.get(k).type == 6) {
                                        RebateItem localItem = (RebateItem) mItems.get(k);
                                        // Old banners are matched by seller id (stored in
                                        // rebateId) together with the rebate's mid.
                                        if (localItem.rebateId == sSid && localItem.mid == rbMid) {
                                            localItem.updateRebate(sSid, rebate, saleGoods.getTip());
                                            rbItem = localItem;
                                            mItems.remove(k);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (rbItem == null) {
                                rbItem = new RebateItem(this, sSid, rebate, saleGoods.getTip(), 6);
                            }
                            newItems.add(rbItem);
                            itemCount++;
                            sellerCount++;
                        }

                        // add good
                        List<MallGoods> items = saleGoods.getGoodsList();
                        if (items != null) {
                            int invalidCount = 0;
                            for (int n = 0; n < items.size(); n++) {
                                MallGoods saleItem = items.get(n);
                                if (saleItem != null) {
                                    // Goods with a nonzero status go to the invalid section; a
                                    // null status is treated as valid.
                                    if (saleItem.getItemStatus() != null && saleItem.getItemStatus() != 0) {
                                        if (invalidGoods == null) {
                                            invalidGoods = new ArrayList<MallGoods>();
                                        }
                                        invalidGoods.add(saleItem);
                                        invalidCount++;
                                    } else {
                                        long gid = 0;
                                        if (saleItem.getGid() != null) {
                                            gid = saleItem.getGid();
                                        }
                                        MallGoodItem goodsItem = null;
                                        if (mItems != null) {
                                            for (int k = 0; k < mItems.size(); k++) {
                                                if (mItems.get(k) != null && mItems.get(k).type == 1) {
                                                    MallGoodItem localItem = (MallGoodItem) mItems.get(k);
                                                    if (localItem.gid == gid) {
                                                        localItem.update(saleItem, 0);
                                                        goodsItem = localItem;
                                                        mItems.remove(k);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (goodsItem == null) {
                                            goodsItem = new MallGoodItem(saleItem, 0, 1);
                                        }
                                        // 暂时默认是false, 结束阶段设置为true
                                        goodsItem.needBottom = false;
                                        // Goods under a banner are appended right after it with
                                        // lineState 3.
                                        if (hasRebate) {
                                            goodsItem.lineState = 3;
                                            newItems.add(goodsItem);
                                        } else {
                                            goodsItem.lineState = 2;
                                            // Index = start of this seller's block (itemCount -
                                            // sellerCount) plus the good's place among this
                                            // group's valid goods (n - invalidCount). Example:
                                            // seller row at 0, a banner group fills 1 to 3
                                            // (itemCount 4, sellerCount 3); a following plain
                                            // group's first good goes to 4 - 3 + 0 - 0 = 1, ahead
                                            // of the banner, and its second to 5 - 4 + 1 - 0 = 2.
                                            newItems.add(itemCount - sellerCount + n - invalidCount, goodsItem);
                                        }
                                        // Both counters also move for inserted goods, so the next
                                        // index stays relative to the seller block.
                                        itemCount++;
                                        sellerCount++;
                                    }
                                }
                            }
                        }
                    }
                }

                // After each seller, if the newest list entry is a good it gets the bottom edge
                // and lineState 1; when the tail is a banner or seller row nothing changes.
                if (!newItems.isEmpty()) {
                    Common.Item lastItem = newItems.get(newItems.size() - 1);
                    if (lastItem != null && lastItem.type == 1) {
                        MallGoodItem goodItem = (MallGoodItem) lastItem;
                        goodItem.needBottom = true;
                        goodItem.lineState = 1;
                    }
                }
            }
            // add invalid items
            if (invalidGoods != null && !invalidGoods.isEmpty()) {
                HeaderItem headerItem = new HeaderItem(this, 4);
                headerItem.value = invalidGoods.size();
                newItems.add(headerItem);
                for (int i = 0; i < invalidGoods.size(); i++) {
                    MallGoods goods = invalidGoods.get(i);
                    if (goods == null) {
                        continue;
                    }
                    long gid = 0;
                    if (goods.getGid() != null) {
                        gid = goods.getGid();
                    }
                    MallGoodItem goodsItem = null;
                    if (mItems != null) {
                        for (int k = 0; k < mItems.size(); k++) {
                            if (mItems.get(k) != null && mItems.get(k).type == 1) {
                                MallGoodItem localItem = (MallGoodItem) mItems.get(k);
                                if (localItem.gid == gid) {
                                    localItem.update(goods, 0);
                                    goodsItem = localItem;
                                    mItems.remove(k);
                                    break;
                                }
                            }
                        }
                    }
                    if (goodsItem == null) {
                        goodsItem = new MallGoodItem(goods, 0, 1);
                    }
                    // 暂时默认是false, 结束阶段设置为true
                    goodsItem.needBottom = false;
                    // Invalid goods use lineState 2; the last one gets needBottom and lineState 1
                    // just below.
                    goodsItem.lineState = 2;
                    newItems.add(goodsItem);
                }

                if (!newItems.isEmpty()) {
                    Common.Item lastItem = newItems.get(newItems.size() - 1);
                    if (lastItem != null && lastItem.type == 1) {
                        MallGoodItem goodItem = (MallGoodItem) lastItem;
                        goodItem.needBottom = true;
                        goodItem.lineState = 1;
                    }
                }
                // The type 5 end row is added only when the invalid section exists.
                Common.Item endItem = new Common.Item(5);
                newItems.add(endItem);
            }
        }

        // Old rows that were not claimed above are discarded here.
        mItems = newItems;
        // The adapter is created on the first result and only notified afterwards.
        if (adapter == null) {
            adapter = new GoodsCardAdapter(this, this);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // A non-empty list shows the bottom bar and the title's right button; an empty list shows
        // the empty view and removes the button.
        if (mItems != null && mItems.size() > 0) {
            setBottomBarVisible(true);
            setEmptyVisible2(false);
            setupRightTool(false);
        }else {
            setEmptyVisible2(true);
            setBottomBarVisible(false);
            setupRightTool(true);
        }
        // Total and select-all state are recomputed after every rebuild.
        updateTotalPrice();
        updateSelectAllState();
    }

    /**
     * 更新全选状态和数量
     */
    private void updateSelectAllState() {
        // Sets the select-all icon and the count in the bottom label. Outside edit mode goods with
        // nonzero itemStatus or qSta are skipped; in edit mode every good counts. The icon is on
        // only if each counted good is selected: a non-empty list with no counted goods leaves it
        // on, an empty list leaves it off. count is the number of selected counted goods.
        boolean isItemsSelected = false;
        int count = 0;
        if (mItems != null && !mItems.isEmpty()) {
            isItemsSelected = true;
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 1) {
                    MallGoodItem goodItem = (MallGoodItem) item;
                    if (editMode) {
                        if (!goodItem.isSelected) {
                            isItemsSelected = false;
                        } else {
                            count++;
                        }
                    } else {
                        if (goodItem.itemStatus != 0 || goodItem.qSta != 0)
                            continue;
                        if (!goodItem.isSelected) {
                            isItemsSelected = false;
                        } else {
                            if (goodItem.isSelected) {
                                count++;
                            }
                        }
                    }
                }
            }
        }
        if (selectAllText != null) {
            if (isItemsSelected) {
                selectAllText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status_selected2, 0, 0, 0);
            } else {
                selectAllText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.status_unselected2, 0, 0, 0);
            }
        }
        if (bottomCountText != null) {

            // Edit mode shows the count as a remove count with the delete drawable, given explicit
            // bounds because setCompoundDrawables needs them, and margin_tb padding; the other
            // branch restores the text and padding set in initBottomBar.
            if (editMode) {
                bottomCountText.setText(getResources().getString(R.string.mall_remove_count, count));
                Drawable drawable = getResources().getDrawable(R.drawable.mall_btn_delete_bg);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                bottomCountText.setCompoundDrawables(drawable, null, null, null);
                bottomCountText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.mall_activity_margin_rl));
                bottomCountText.setPadding(getResources().getDimensionPixelSize(R.dimen.mall_activity_margin_tb),
                        getResources().getDimensionPixelSize(R.dimen.mall_activity_padding_tb),
                        getResources().getDimensionPixelSize(R.dimen.mall_activity_margin_tb),
                        getResources().getDimensionPixelSize(R.dimen.mall_activity_padding_tb));
            } else {
                bottomCountText.setText(getResources().getString(R.string.mall_good_count, count));
                bottomCountText.setCompoundDrawables(null, null, null, null);
                bottomCountText.setPadding(getResources().getDimensionPixelSize(R.dimen.mall_activity_margin_lr),
                        getResources().getDimensionPixelSize(R.dimen.mall_activity_padding_tb),
                        getResources().getDimensionPixelSize(R.dimen.mall_activity_margin_lr),
                        getResources().getDimensionPixelSize(R.dimen.mall_activity_padding_tb));
            }
        }
    }

    private void updateTotalPrice() {
        /**
         * 如果是编辑模式隐藏价格
         */
        if (editMode && priceText != null) {
            priceText.setText("");
            return;
        } else {
            // amount is divided by 100 and shown with two decimals, so 12345 becomes 123.45.
            float price = amount / 100.0f;
            if (priceText != null) {
                priceText.setText(getResources().getString(R.string.mall_price_text, String.format("%.2f", price)));
            }
        }
    }

    /**
     * The title button reads str_completed while editing and str_edit otherwise.
     */
    private void updateButtonText() {
        if (confirmButton != null) {
            if (editMode) {
                confirmButton.setText(R.string.str_completed);
            } else {
                confirmButton.setText(R.string.str_edit);
            }
        }
    }

    /**
     * Visibility is changed only when it differs from the requested state; setEmptyVisible2 does
     * the same for the empty view.
     */
    private void setBottomBarVisible(boolean visible) {
        if (bottomBar != null) {
            if (visible) {
                if (bottomBar.getVisibility() == View.GONE || bottomBar.getVisibility() == View.INVISIBLE) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setEmptyVisible2(boolean visible) {
        if (mEmpty != null) {
            if (visible) {
                if (mEmpty.getVisibility() == View.GONE || mEmpty.getVisibility() == View.INVISIBLE) {
                    mEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                if (mEmpty.getVisibility() == View.VISIBLE) {
                    mEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A new right button is created each time the list turns non-empty, so its text, style and
     * SelectAllListener are set again every time.
     */
    private void setupRightTool(boolean empty) {
        if (empty) {
            mTitleBar.setRightTool(-1);
        } else {
            confirmButton = (Button) mTitleBar.setRightTool(TitleBar.TOOL_NEXT);
            updateButtonText();
            MallUtils.updateTitleBarRight(MallGoodsCardActivity.this, confirmButton);
            mTitleBar.setOnNextListener(new SelectAllListener(this));
        }
    }

    /**
     * Pull-to-refresh sends a request only while mState is 0 and then moves to state 2, so further
     * pulls are ignored while mState is not 0.
     */
    @Override
    public void onDoRefresh(RefreshableView view) {
        if (mState == 0) {
            refreshCart();
            setState(2, true, false);
        }
    }

    /**
     * Images load only when scrolling stops; touch scrolling and flinging both set mIsScroll,
     * which onResume also checks.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mIsScroll = false;
                startImageLoad();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mIsScroll = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mIsScroll = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * isSelected is the good's state before the tap. The good is flipped, its seller row is
     * recomputed with isSellerAllSelected, the list, price and summary are redrawn, and one update
     * with checked = isSelected ? 1 : 0 is sent. Ignored while a check update is pending; an
     * unknown goodsId changes nothing.
     */
    @Override
    public void onSelectGood(boolean isSelected, long goodsId, long sellerId) {
        if (!checkPending && mItems != null && !mItems.isEmpty()) {
            ArrayList<MallGoods> rGoods = new ArrayList<MallGoods>();
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 1) {
                    MallGoodItem goodItem = (MallGoodItem) item;
                    if (goodItem.gid == goodsId) {
                        if (isSelected) {
                            goodItem.isSelected = false;
                        } else {
                            goodItem.isSelected = true;
                        }
                        MallGoods good = new MallGoods();
                        good.setGid(goodsId);
                        good.setChecked(isSelected ? 1 : 0);
                        rGoods.add(good);
                        boolean isSellerAllSelected = isSellerAllSelected(sellerId);
                        if (isSellerAllSelected) {
                            MallSellerItem sellerItem = findSellerItem(sellerId);
                            if (sellerItem != null) {
                                sellerItem.isSelected = true;
                            }
                        } else {
                            MallSellerItem sellerItem = findSellerItem(sellerId);
                            if (sellerItem != null) {
                                sellerItem.isSelected = false;
                            }
                        }
                        refreshList();
                        // The price still shows the last server amount; amount changes only when a
                        // cart result arrives.
                        updateTotalPrice();
                        updateSelectAllState();
                        requestGoodsCheckUpdate(rGoods);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Updates only a row that is on screen: the child index is position - firstVisible +
     * headerCount, e.g. first visible 5, no headers, position 7 gives child 2. An off-screen row
     * is not touched here; its MallGoodItem already holds the new num.
     */
    private void updateItemNum(int num, int position) {
        if (mListView != null && mItems != null) {
            View view = null;
            int fip = mListView.getFirstVisiblePosition();
            int vcount = mListView.getChildCount();
            int headerCount = mListView.getHeaderViewsCount();

            int find = position;
            if (find >= fip - headerCount && find < fip - headerCount + vcount
                    ) {
                view = mListView.getChildAt(find - fip + headerCount);
            }

            if (view != null) {
                if (view instanceof MallGoodCardItemView) {
                    try {
                        ((MallGoodCardItemView) view).setNum(num);
                        updateTotalPrice();
                    } catch (ClassCastException e) {
                    }
                }
            }
        }
    }

    /**
     * Changes one good's quantity on its row, then writes it to the manager's copy and queues the
     * server update. position is the index of the matching row in mItems.
     */
    private void changeGoodNum(long goodsId, boolean isPlus) {
        MallGoodItem goodItem = null;
        int position = 0;
        if (mItems != null && !mItems.isEmpty()) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 1) {
                    goodItem = (MallGoodItem) item;
                    if (goodItem.gid == goodsId) {
                        position = i;
                        break;
                    }
                }
            }
        }
        if (goodItem != null) {
            // A good with nonzero itemStatus only gets a tip and keeps its quantity.
            if (goodItem.itemStatus != 0) {
                CommonUI.showTipInfo(this, R.string.str_mall_carditem_invalid);
                return;
            }
            if (isPlus) {
                // limitCount -1 means no purchase limit; otherwise num may not pass it, nor the
                // stock in quantity, and zero stock blocks any increase.
                if (goodItem.limitCount != -1) {
                    if (goodItem.num >= goodItem.limitCount) {
                        CommonUI.showTipInfo(this, getResources().getString(R.string.str_good_limit_count_tip, goodItem.limitCount));
                        return;
                    }
                }
                if (goodItem.quantity <= 0) {
                    CommonUI.showTipInfo(this, getResources().getString(R.string.str_mall_carditem_out));
                    return;
                }
                if (goodItem.num >= goodItem.quantity) {
                    CommonUI.showTipInfo(this, getResources().getString(R.string.str_good_count_tip, goodItem.quantity));
                    return;
                }
                goodItem.num++;
            } else {
                // Minus on a row whose qSta is 2 or 1 sets num to limitCount or quantity instead
                // of subtracting; otherwise num goes down by one but never below 1.
                if (goodItem.qSta == 2) {
                    goodItem.num = goodItem.limitCount;
                } else if (goodItem.qSta == 1) {
                    if (goodItem.quantity <= 0) {
                        CommonUI.showTipInfo(this, R.string.str_mall_carditem_out);
                        return;
                    }
                    goodItem.num = goodItem.quantity;
                } else {
                    if (goodItem.num <= 1) {
                        CommonUI.showTipInfo(this, getResources().getString(R.string.str_good_unvalid_count_tip));
                        return;
                    }
                    goodItem.num--;
                }
            }
            // A num of 0 or less, possible when qSta is 2 and limitCount is not above 0, is not
            // drawn, but it is still stored and queued below.
            if (goodItem.num > 0) {
                updateItemNum(goodItem.num, position);
            }
            MallMgr mgr = BTEngine.singleton().getMallMgr();
            MallGoods goodInCard = mgr.getGoodInCard(goodItem.gid);
            // The manager's copy of the good carries the new num into the request.
            goodInCard.setNum(goodItem.num);
            // Later changes wait at index 1, each newer one replacing the waiting one: three quick
            // taps send tap 1 and leave tap 3 in the queue in place of tap 2.
            if (updatedGoods.isEmpty()) {
                updatedGoods.add(goodInCard);
                mgr.requestUpdateGoodCount(goodInCard);// 第一个立即执行
            } else {
                if (updatedGoods.size() == 1) {
                    updatedGoods.add(goodInCard);
                } else if (updatedGoods.size() == 2) {
                    updatedGoods.remove(1);
                    updatedGoods.add(goodInCard);
                }
            }
        }
    }

    @Override
    public void onPlus(long goodsId) {
        changeGoodNum(goodsId, true);
    }

    @Override
    public void onMinus(long goodsId) {
        changeGoodNum(goodsId, false);
    }

    /**
     * A single good goes through the same confirmation dialog, its id passed as a one-element
     * string list.
     */
    @Override
    public void onDelete(long goodsId) {
        List<String> ids = new ArrayList<String>();
        ids.add(String.valueOf(goodsId));
        showDeleteDialog(ids, R.string.str_del_mall_good);
    }

    /**
     * Ignored while a check update is pending; isSelected is the seller's state before the tap.
     */
    @Override
    public void onSelectSeller(boolean isSelected, long sid) {
        if (!checkPending) {
            setSellerSelected(isSelected, sid);
            updateTotalPrice();
            updateSelectAllState();
        }
    }

    /**
     * The header shows the invalid goods count held in headerItem.value.
     */
    private void setHeaderText(TextView textView, HeaderItem headerItem) {
        if (textView != null && headerItem != null) {
            textView.setText(getResources().getString(R.string.str_gc_invalid_of, headerItem.value));
        }
    }

    /**
     * Registration failures are swallowed; the screen then just misses refresh broadcasts.
     */
    private void registerRefreshReceiver() {
        try {
            refreshReceiver = new MallGoodsCardActivity.RefreshReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_good_card");
            registerReceiver(refreshReceiver, filter);
        } catch (SecurityException sec) {
        } catch (Exception e) {
        }
    }

    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    private MallGoodsCardActivity.RefreshReceiver refreshReceiver;

    /**
     * Static class holding an explicit reference to the activity; registered in onCreate,
     * unregistered in onDestroy, and on refresh_good_card it requests the cart again.
     */
    public static class RefreshReceiver extends BroadcastReceiver {
            final MallGoodsCardActivity activity;

            public RefreshReceiver(MallGoodsCardActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again here, although the filter admits only this one
                // action.
                if ("refresh_good_card".equals(intent.getAction())) {
                    activity.refreshCart();
                }
            }
        }

    // Accessors for the cart's adapter and listeners (package unnamed).
    public static boolean isEditMode(MallGoodsCardActivity activity) {
        return activity.editMode;
    }

    public static void setEditMode(MallGoodsCardActivity activity, boolean editMode) {
        activity.editMode = editMode;
    }

    public static boolean isSelectAll(MallGoodsCardActivity activity) {
        return activity.selectAll;
    }

    public static void setSelectAll(MallGoodsCardActivity activity, boolean selectAll) {
        activity.selectAll = selectAll;
    }

    public static boolean isCheckPending(MallGoodsCardActivity activity) {
        return activity.checkPending;
    }

    /**
     * The only way checkPending is cleared, which lets good and seller taps through again.
     */
    public static void setCheckPending(MallGoodsCardActivity activity, boolean pending) {
        activity.checkPending = pending;
    }

    public static int getLastNum(MallGoodsCardActivity activity) {
        return activity.lastNum;
    }

    public static void setLastNum(MallGoodsCardActivity activity, int requestId) {
        activity.lastNum = requestId;
    }

    /**
     * Returns the live queue, so changes made by the caller affect changeGoodNum; null after
     * onDestroy.
     */
    public static List<MallGoods> getUpdatedGoods(MallGoodsCardActivity activity) {
        return activity.updatedGoods;
    }

    public static List<SelectionState2> getSellerGroups(MallGoodsCardActivity activity) {
        return activity.sellerGroups;
    }

    public static void setSellerGroups(MallGoodsCardActivity activity, List<SelectionState2> states) {
        activity.sellerGroups = states;
    }

    public static View.OnClickListener getClickListener(MallGoodsCardActivity activity) {
        return activity.clickListener;
    }

    public static void updateHeaderView(MallGoodsCardActivity activity, TextView textView, HeaderItem headerItem) {
        activity.setHeaderText(textView, headerItem);
    }

    /**
     * Entry point for cart results; handleCartResult explains how byUserAccept changes the
     * handling.
     */
    public static void handleSellerResult(MallGoodsCardActivity activity, Message msg, boolean byUserAccept) {
        activity.handleCartResult(msg, byUserAccept);
    }

    public static void handleItemClick(MallGoodsCardActivity activity, ListView list, View view, int position, long id) {
        activity.openItemDetail(list, view, position, id);
    }

    /**
     * Null when no selected good passes the filter.
     */
    public static List<MallGoods> getCheckedGoods(MallGoodsCardActivity activity) {
        return activity.collectCheckedGoods();
    }

    /**
     * Null when there are no seller rows.
     */
    public static ArrayList<Long> getSellerIds(MallGoodsCardActivity activity) {
        return activity.collectSellerIds();
    }

    public static ArrayList<MallGoods> getSelectedGoods(MallGoodsCardActivity activity, long sid) {
        return activity.collectSelectedGoods(sid);
    }

    public static boolean isGroupPayable(MallGoodsCardActivity activity, MallOrderGroup group) {
        return activity.isPayable(group);
    }

    /**
     * Opens the confirm screen only for a group with a non-empty order list.
     */
    public static void confirmOrders(MallGoodsCardActivity activity, MallOrderGroup group) {
        activity.openOrderConfirm(group);
    }

    /** Several seller groups: the prepare screen lets the user choose, titled with the server's message. */
    public static void openOrderPrepare(MallGoodsCardActivity activity, String title) {
        activity.openOrderPrepare(title);
    }

    public static boolean isAllSelected(MallGoodsCardActivity activity) {
        return activity.isAllItemsSelected();
    }

    /**
     * In edit mode only the row flags change; otherwise the changed goods are also sent as a check
     * update.
     */
    public static void selectAllItems(MallGoodsCardActivity activity, boolean isSelected) {
        activity.selectAllItems(isSelected);
    }

    public static void updatePriceView(MallGoodsCardActivity activity) {
        activity.updateTotalPrice();
    }

    public static void updateSummary(MallGoodsCardActivity activity) {
        activity.updateSelectAllState();
    }

    public static void updateConfirmButton(MallGoodsCardActivity activity) {
        activity.updateButtonText();
    }

    public static void refreshList(MallGoodsCardActivity activity) {
        activity.refreshList();
    }

    /**
     * Delegates to the inherited loadBTUrl.
     */
    public static void loadUrl(MallGoodsCardActivity activity, BTUrl btUrl, OnBTUrlListener listener) {
        activity.loadBTUrl(btUrl, listener);
    }

    public static void finishActivity(MallGoodsCardActivity activity) {
        activity.closeActivity();
    }


    /**
     * Same dialog that onDelete uses for one good, here for any id list and prompt text.
     */
    public static void confirmDelete(MallGoodsCardActivity activity, List<String> ids, int msgId) {
        activity.showDeleteDialog(ids, msgId);
    }
}
