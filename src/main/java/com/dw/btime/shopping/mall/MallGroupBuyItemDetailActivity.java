/*
 * Shows a group-buy sale item as a list with two tabs, item details and buyer records, on top of
 * the shared item-detail base activity. onCreate reads the item id, builds the views, creates the
 * seckill handler and requests the item detail. Responses on the detail and buyer-record paths go
 * to listener classes, which push data in through the static accessors into bindItemData,
 * showBuyerRecords and refreshBuyerRecords. Switching tabs removes rows by type from the shared
 * mItems list and refills it. Buyer records are cached in two lists, so returning to the record
 * tab reuses them. Paging appends a type-1 row at the end; scrolling to it requests the next page
 * after lastRecordId.
 */
package com.dw.btime.shopping.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallItemBuyerRecord;
import com.bravero.webser.mall.api.MallItemData;
import com.bravero.webser.mall.api.MallSeckillData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.view.MallBuyerRecordItem;
import com.dw.btime.shopping.mall.view.MallGroupBaseInfoView;
import com.dw.btime.shopping.view.Common;

import java.util.ArrayList;
import java.util.List;

import unnamed.BuyerRecordMessageListener;
import unnamed.GroupBuyBackListener;
import unnamed.ItemDetailMessageListener;
import unnamed.SecKillHandler;

public class MallGroupBuyItemDetailActivity extends MallMommyBuyItemDetailBaseActivity
        implements View.OnClickListener, MallGroupBaseInfoView.OnBaseInfoClickListener {

    private final static int TAB_GROUP_DETAIL = 0;
    private final static int TAB_RECORD = 1;

    /**
     * Tab switches do nothing when the requested tab is already current.
     */
    private int currentTab = TAB_GROUP_DETAIL;
    /**
     * Cached buyer records and their users, set from outside through the accessors. onRecord
     * reuses them only when both lists are non-empty.
     */
    private List<MallItemBuyerRecord> buyerRecords = null;
    private List<UserData> buyerUsers = null;
    /**
     * Id of the last record of the newest full page, sent as the start id of the next page
     * request.
     */
    private long lastRecordId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNumId = getIntent().getLongExtra("mall_numiid", 0);

        setContentView(R.layout.mommy_buy_item_detail);

        // mItems must exist before the list view and adapter are set up and before any response
        // arrives.
        mItems = new ArrayList<>();

        initTitleBar();
        initListView();
        initViews();
        initSkuHolder();
        createHandler();

        mLastGetDetailRequestId = requestItemDetail(mNumId, 0);
    }

    @Override
    protected boolean isGroupBuy() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (buyerRecords != null) {
            buyerRecords.clear();
            buyerRecords = null;
        }
        if (buyerUsers != null) {
            buyerUsers.clear();
            buyerUsers = null;
        }
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.tb);
        mTitleBar.setTitle(R.string.str_mall_mommy_item_title);
        MallUtils.updateTitleBar(this, mTitleBar);
        TextView txtBack = (TextView) mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
        MallUtils.updateTitleBarLeft(txtBack);
        mTitleBar.setOnBackListener(new GroupBuyBackListener(this));
    }

    private void initViews() {
        mBuyTv = (TextView) findViewById(R.id.iv_buy);
        mBuyTv.setOnClickListener(this);

        mEmpty = findViewById(R.id.fl_empty);
        mProgress = findViewById(R.id.fl_progress);
        mSoldStateTv = (TextView) findViewById(R.id.tv_sale_state);
    }


    /**
     * Buy is enabled only when the caller allows it and the sale is open. A seckill that has not
     * started or has ended disables it, and so does sale state 3. The sale tip is cleared only in
     * the open case, so bindItemData sets the tip again afterwards.
     */
    private void updateBuyButton(boolean autoShowSku, SecKillState secKillState) {
        boolean saleOk = true;
        if (secKillState == SecKillState.NOT_START) {
            saleOk = false;
        } else if (secKillState == SecKillState.END) {
            saleOk = false;
        } else if (mSaleState == 3) {
            saleOk = false;
        } else {
            updateSaleTip("");
        }

        mBuyTv.setEnabled(autoShowSku && saleOk);
        // The SKU panel's confirm button follows the same enabled state as the buy view.
        mSkuViewHolder.setSkuOkBtnEnabled(autoShowSku && saleOk);
    }


    private void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open SKU panel; only a second press leaves the screen.
        if (mSkuViewHolder.skuVisual()) {
            mSkuViewHolder.toggleVisual(false);
        } else {
            closeActivity();
        }
    }

    private void createHandler() {
        mHandler = new SecKillHandler(this);

    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/v4/mall/saleItem/detail/get", new ItemDetailMessageListener(this));
        registerMessageReceiver("/mall/item/buyer/record/get", new BuyerRecordMessageListener(this));
    }

    private void showBuyerRecords(List<MallItemBuyerRecord> records, List<UserData> users) {
        if (null != records && !records.isEmpty()) {
            // records go right after the item of type 2
            int baseIndex = 0;
            if (mItems != null) {
                for (int index = 0; index < mItems.size(); index++) {
                    Common.Item item = mItems.get(index);
                    if (item != null && item.type == 2) {
                        baseIndex = index;
                        break;
                    }
                }
            }
            // If no type-2 row exists, baseIndex stays 0 and records start at index 1. With the
            // type-2 row at index 4, they start at 5.
            baseIndex++;

            // A page of 20 or more records counts as full. The last record's id becomes the start
            // of the next page, and a more row is appended at the very end of the list.
            boolean nextPageRecord = records.size() >= 20;
            if (nextPageRecord) {
                try {
                    lastRecordId = records.get(records.size() - 1).getId();
                } catch (Exception ignored) {
                }
            }
            for (int index = 0; index < records.size(); index++) {
                MallItemBuyerRecord record = records.get(index);
                if (null != record && null != record.getUid()) {
                    MallBuyerRecordItem recordItem = new MallBuyerRecordItem(record,
                            findUserByUid(users, record.getUid()), 7);
                    // Inserted at the next free position after baseIndex, so skipped records leave
                    // no gaps and the order is kept.
                    mItems.add(baseIndex++, recordItem);
                }
            }
            if (nextPageRecord && mItems.size() > 0) {
                mItems.add(mMoreItem);
            }
            // The empty hint in the base info view shows only when no records came back.
            setBaseInfoEmptyVisible(false);
        } else {
            setBaseInfoEmptyVisible(true);
        }
        stopImageLoad();
        if (null == mAdapter) {
            mAdapter = new ItemDetailAdapter(this, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a later page. First the type-1 row nearest the end is removed, which is the row the
     * scroll check looks for, so only one stays. Records are then appended at the end, and a new
     * one is added when hasMore is true. lastRecordId changes only when another page exists.
     */
    private void refreshBuyerRecords(List<MallItemBuyerRecord> records, List<UserData> users, boolean hasMore) {
        if (null == mItems) {
            mItems = new ArrayList<>();
        } else if (mItems.size() > 0) {
            for (int index = mItems.size() - 1; index >= 0; index--) {
                Common.Item item = mItems.get(index);
                if (item != null && item.type == 1) {
                    mItems.remove(index);
                    break;
                }
            }
        }
        if (null != records && !records.isEmpty()) {
            if (hasMore) {
                try {
                    lastRecordId = records.get(records.size() - 1).getId();
                } catch (Exception ignored) {
                }
            }
            for (int index = 0; index < records.size(); index++) {
                MallItemBuyerRecord record = records.get(index);
                // Records without a uid are skipped. A record whose uid matches no user still gets
                // a row, with a null user.
                if (null != record && null != record.getUid()) {
                    MallBuyerRecordItem recordItem = new MallBuyerRecordItem(record,
                            findUserByUid(users, record.getUid()), 7);
                    mItems.add(recordItem);
                }
            }
            if (hasMore && mItems.size() > 0) {
                mItems.add(mMoreItem);
            }
        }
        stopImageLoad();
        if (null == mAdapter) {
            mAdapter = new ItemDetailAdapter(this, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that returns the first user whose UID equals uid. Returns null when users is
     * null or no user matches.
     */
    private UserData findUserByUid(List<UserData> users, long uid) {
        if (null != users) {
            for (int index = 0; index < users.size(); index++) {
                UserData user = users.get(index);
                if (null != user && null != user.getUID() && user.getUID() == uid) {
                    return user;
                }
            }
        }
        return null;
    }


    private void bindItemData(MallItemData itemData) {
        mItemData = itemData;

        // Sale state 3 is forced when the server sends no sale state, no quantity, or a quantity
        // of 0 or less. For example, state 1 with quantity 0 becomes 3, which then disables
        // buying.
        Integer saleStateInt = mItemData.getSaleState();
        if (null != saleStateInt) {
            mSaleState = saleStateInt;
            Integer stockNumInt = mItemData.getQuantity();
            if (null != stockNumInt) {
                if (stockNumInt <= 0) {
                    mSaleState = 3;
                }
            } else {
                mSaleState = 3;
            }
        } else {
            mSaleState = 3;
        }
        mSaleTip = mItemData.getSaleTip();
        updateHeadBanner(itemData.getItemImgs());
        updateBaseInfo(itemData);
        updateDetailInfo();
        updateImage();

        mSkuViewHolder.init();
        // The seckill phase comes from the countdowns. Time left before the start means not
        // started; no time left before the end means ended; otherwise it is running. Only the
        // running phase lets the buy button enable.
        if (isSecKill()) {
            MallSeckillData secData = mItemData.getSecData();
            long beginLeftTime = getDownCount(secData.getSeckillStart());
            if (beginLeftTime > 0) {
                mSecKillState = SecKillState.NOT_START;
                updateBuyButton(false, mSecKillState);
            } else {
                long secEndTime = getDownCount(secData.getSeckillEnd());
                if (secEndTime <= 0) {
                    mSecKillState = SecKillState.END;
                    updateBuyButton(false, mSecKillState);
                } else {
                    mSecKillState = SecKillState.PROCESSING;
                    updateBuyButton(true, mSecKillState);
                }
            }
        } else {
            // Items that are not seckills pass the current mSecKillState unchanged, so here only
            // the sale state can disable buying.
            updateBuyButton(true, mSecKillState);
        }
        // Runs after updateBuyButton, which may have cleared the tip, so the server's tip is what
        // stays shown.
        updateSaleTip(mSaleTip);

        stopImageLoad();
        if (null == mAdapter) {
            mAdapter = new ItemDetailAdapter(this, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBuyTv) {
            // Opens the SKU panel flagged as coming from add-to-cart.
            mSkuViewHolder.setFromAdd2Cart(true);
            mSkuViewHolder.toggleVisual(true);
        }
    }

    /**
     * Returns true only when the tab actually changed. It drops the record rows (type 7) and the
     * paging row (type 1), then rebuilds the detail rows.
     */
    @Override
    public boolean onGroupDetail() {
        boolean changed = false;
        if (currentTab != TAB_GROUP_DETAIL) {
            currentTab = TAB_GROUP_DETAIL;
            setBaseInfoEmptyVisible(false);
            removeItemByType(7);
            removeItemByType(1);

            updateDetailInfo();
            updateImage();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            changed = true;
        }
        return changed;
    }

    /**
     * Returns true only when the tab actually changed. It drops types 3, 6 and 1, then either
     * shows the cached records or asks for the first page with start id 0. The progress indicator
     * stays on until that response arrives.
     */
    @Override
    public boolean onRecord() {
        boolean changed = false;
        if (currentTab != TAB_RECORD) {
            currentTab = TAB_RECORD;

            removeItemByType(3);
            removeItemByType(6);
            removeItemByType(1);

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            if (buyerRecords != null && !buyerRecords.isEmpty()
                    && buyerUsers != null && !buyerUsers.isEmpty()) {
                showBuyerRecords(buyerRecords, buyerUsers);
            } else {
                BTEngine.singleton().getMallMgr().refreshBuyerRecord(mNumId, 0);
                setBaseInfoProgressVisible(true);
            }
            changed = true;
        }
        return changed;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // mIsScroll is set while the list is flung or dragged. Image loading restarts only when
        // the list comes to rest.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mIsScroll = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mIsScroll = false;
                startImageLoad();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mIsScroll = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback while the end of the list is visible. The request goes out
        // only when mState is 0 and the last row is type 1, and loadMoreRecords drops repeats.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (mState == 0) {
                if (null != mItems && !mItems.isEmpty() && mItems.size() > 0) {
                    // the "more" item at the end triggers the next page
                    Common.Item item = mItems.get(mItems.size() - 1);
                    if (item.type == 1) {
                        loadMoreRecords(lastRecordId);
                    }
                }
            }
        }
    }

    private void loadMoreRecords(long lastId) {
        // Only one page request runs at a time. A new one is sent only while mMoreRequestId is 0,
        // and the returned request id is stored here.
        if (mMoreRequestId == 0) {
            setState(3, false, false);
            mMoreRequestId = BTEngine.singleton().getMallMgr().refreshBuyerRecord(mNumId, lastId);
        }
    }

    // Accessors used by the listener classes.
    public static List<MallItemBuyerRecord> getBuyerRecords(MallGroupBuyItemDetailActivity activity) {
        return activity.buyerRecords;
    }

    public static void setBuyerRecords(MallGroupBuyItemDetailActivity activity, List<MallItemBuyerRecord> records) {
        activity.buyerRecords = records;
    }

    public static List<UserData> getBuyerUsers(MallGroupBuyItemDetailActivity activity) {
        return activity.buyerUsers;
    }

    public static void setBuyerUsers(MallGroupBuyItemDetailActivity activity, List<UserData> users) {
        activity.buyerUsers = users;
    }

    public static void refreshBuyerRecordsOf(MallGroupBuyItemDetailActivity activity, List<MallItemBuyerRecord> records,
            List<UserData> users, boolean hasMore) {
        activity.refreshBuyerRecords(records, users, hasMore);
    }

    public static void showBuyerRecordsOf(MallGroupBuyItemDetailActivity activity, List<MallItemBuyerRecord> records,
            List<UserData> users) {
        activity.showBuyerRecords(records, users);
    }

    public static String getErrorInfoOf(MallGroupBuyItemDetailActivity activity, android.os.Message msg) {
        return activity.getErrorInfo(msg);
    }

    public static void closeActivity(MallGroupBuyItemDetailActivity activity) {
        activity.closeActivity();
    }

    public static void applyItemData(MallGroupBuyItemDetailActivity activity, MallItemData itemData) {
        activity.bindItemData(itemData);
    }

    public static void updateBuyButtonOf(MallGroupBuyItemDetailActivity activity, boolean autoShowSku, SecKillState secKillState) {
        activity.updateBuyButton(autoShowSku, secKillState);
    }
}
