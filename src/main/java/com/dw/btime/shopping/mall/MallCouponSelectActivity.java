/*
 * Lets the user pick one coupon for an order, or choose to use no coupon. Coupons come from the
 * temporary orders response held by the mall manager. The "id" extra gives the coupon chosen last
 * time, and it stays selected only if it appears in that list. The choice is kept in three places:
 * selectedCouponId, noneSelected, and each item's selected flag. onSelect moves the choice between
 * coupons, and onClick on the header row switches to no coupon. The back, confirm and item-click
 * listeners are built with this activity and read its state through the static accessors.
 */
package com.dw.btime.shopping.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallCouponItem;
import com.bravero.webser.mall.api.MallOrdersRes;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.view.MallCouponItemView;
import com.dw.btime.shopping.mall.view.MallCouponUIItem;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;
import java.util.List;

import unnamed.MallCouponSelectBackListener;
import unnamed.MallCouponSelectConfirmListener;
import unnamed.MallCouponSelectItemClickListener;
import unnamed.MallCouponSelectAdapter;

public class MallCouponSelectActivity extends BaseActivity implements View.OnClickListener,
MallCouponItemView.OnSelectListener {

    /**
     * 0 means no coupon is selected.
     */
    private long selectedCouponId = 0;

    private TitleBar titleBar;
    private ListView couponList;
    private View emptyView;
    private List<MallCouponUIItem> couponItems;
    private TextView noCouponView;
    private MallCouponSelectAdapter couponAdapter;
    /**
     * True when the "no coupon" header row is the current choice. It decides which icon
     * updateNoCouponIcon shows.
     */
    private boolean noneSelected;

    public static ListView getCouponList(MallCouponSelectActivity activity) {
        return activity.couponList;
    }

    public static List getCouponItems(MallCouponSelectActivity activity) {
        return activity.couponItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0, meaning no coupon, when the extra is missing.
        selectedCouponId = getIntent().getLongExtra("id", 0);

        setContentView(R.layout.mall_coupon_selection_activity);
        // Order matters. The items must exist before the list is built, and noCouponView is
        // created inside initCouponList before updateNoCouponIcon reads it.
        initCouponItems();
        initTitleBar();
        initCouponList();
    }

    private void initCouponItems() {
        // The list is created even when there is no response, so initCouponList can call isEmpty
        // on it safely.
        couponItems = new ArrayList<MallCouponUIItem>();
        MallOrdersRes mallOrdersRes = BTEngine.singleton().getMallMgr().getTempMallOrdersRes();
        List<MallCouponItem> couponItemList = null;
        if (mallOrdersRes != null) {
            couponItemList = mallOrdersRes.getCouponItems();
        }
        if (couponItemList != null) {
            //将MallCouponItem的数据封装成UI需要的数据，并设置系统目前选中的数据
            boolean couponSelected = false;
            // Null entries are skipped. Every item whose cid matches is marked selected, but
            // findCouponItem later finds only the first one.
            for (MallCouponItem item : couponItemList) {
                if (item != null) {
                    MallCouponUIItem uiItem = new MallCouponUIItem(item, 0, 0);
                    //默认选中上次选中的优惠券
                    if (uiItem.cid == selectedCouponId) {
                        uiItem.selected = true;
                        couponSelected = true;
                    } else {
                        uiItem.selected = false;
                    }
                    couponItems.add(uiItem);
                }
            }
            // For example, if the intent gives id 42 and no coupon in the list has cid 42, the id
            // is reset to 0. If there is no coupon list at all, this block is skipped and the
            // intent value is kept.
            if (!couponSelected) {
                selectedCouponId = 0;//之前选中的优惠券不在list中，则清零放弃选中之前的优惠券。
            }
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.title_coupon_selection);
        TextView leftTxt = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new MallCouponSelectBackListener(this));
        Button rightBtn = (Button) titleBar.setRightTool(TitleBar.TOOL_CONFIRM);
        titleBar.setOnConfirmListener(new MallCouponSelectConfirmListener(this));
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(leftTxt);
        MallUtils.updateTitleBarRight(this, rightBtn);
    }

    private void addNoCouponHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.mall_coupon_selection_header, null);
        noCouponView = (TextView) headerView.findViewById(R.id.tv_no_coupon);
        noCouponView.setOnClickListener(this);
        // The header is added before any adapter is set.
        couponList.addHeaderView(headerView);
    }

    private void initCouponList() {
        emptyView = findViewById(R.id.empty_view);
        couponList = (ListView) findViewById(R.id.coupon_selection_list);
        addNoCouponHeader();
        couponList.setOnItemClickListener(new MallCouponSelectItemClickListener(this));
        // With no coupons, the whole list, including the "no coupon" header, is hidden and the
        // empty view is shown. couponAdapter then stays null, which is why later code checks it
        // before calling notifyDataSetChanged.
        if (couponItems.isEmpty()) {
            couponList.setVisibility(View.GONE);
            setEmptyState(true, false);
        } else {
            couponAdapter = new MallCouponSelectAdapter(this);
            couponList.setAdapter(couponAdapter);
        }

        // noneSelected starts as true only here, when there is no valid earlier choice.
        if (selectedCouponId <= 0) {
            noneSelected = true;
            //更新“不使用优惠券”的选中图标
            updateNoCouponIcon();
        }
    }

    private void setEmptyState(boolean valid, boolean noNet) {
        Utils.setEmptyViewVisible(emptyView, this, valid, noNet);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter and empties the shared item list when the screen is destroyed.
        couponList.setAdapter(null);
        couponItems.clear();
    }

    @Override
    public void onBackPressed() {
        // Leaving with back reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    public static long getSelectedCouponId(MallCouponSelectActivity activity) {
        return activity.selectedCouponId;
    }

    @Override
    public void onSelect(long cid) {
        if (selectedCouponId != cid) {
            if (noneSelected) {
                noneSelected = false;
                updateNoCouponIcon();
            }
            // A 0 id has no item to deselect.
            if (0L != selectedCouponId) {
                deselectCoupon(selectedCouponId);
            }
            selectedCouponId = cid;
            selectCoupon(selectedCouponId);
            if (couponAdapter != null) {
                couponAdapter.notifyDataSetChanged();
            }
        }
    }

    private void deselectCoupon(long couponId) {
        MallCouponUIItem item = findCouponItem(couponId);
        if (item != null) {
            item.selected = false;
        }
    }
    private void selectCoupon(long couponId) {
        MallCouponUIItem item = findCouponItem(couponId);
        if (item != null) {
            item.selected = true;
        }
    }

    /**
     * Linear search that skips null entries and returns the first coupon whose cid matches, or
     * null if none matches.
     */
    private MallCouponUIItem findCouponItem(long couponId) {
        for (Item item : couponItems) {
            if (item == null) {
                continue;
            }
            MallCouponUIItem couponItem = (MallCouponUIItem) item;
            if (couponItem.cid == couponId) {
                return couponItem;
            }
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        // A click on the header row clears any selected coupon and switches to "no coupon". If no
        // coupon is set and noneSelected is already true, nothing changes.
        if (noCouponView == v) {
            if (0L != selectedCouponId) {
                deselectCoupon(selectedCouponId);
                selectedCouponId = 0L;
                if (couponAdapter != null) {
                    couponAdapter.notifyDataSetChanged();
                }
            }

            if (!noneSelected) {
                // This only runs when noneSelected is false, so it always sets it to true.
                noneSelected = !noneSelected;
                updateNoCouponIcon();
            }
        }
    }

    /**
     * Shows the "on" icon when no coupon is chosen and the "off" icon otherwise. noCouponView must
     * already exist, because it is created in addNoCouponHeader.
     */
    private void updateNoCouponIcon() {
        if (noneSelected) {
            noCouponView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_friend_on, 0, 0, 0);
        } else {
            noCouponView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_friend_off, 0, 0, 0);
        }
    }
}
