/*
 * Runs a two-tab coupon screen: a header with two text and indicator pairs above a ViewPager whose
 * adapter supplies the pages. Tab clicks and page changes both lead into updateTabState, which
 * restyles the header and tells the selected page view it was selected. The page views live in
 * pageViews, which is filled and read through the static accessors. Each broadcast to the pages
 * (selection, refresh, delete, destroy) goes through that array and is skipped while it is null.
 * Results from child screens are passed back to the pages, and a non-cancelable wait dialog is
 * shown and hidden by a fixed id.
 */
package com.dw.btime.shopping.mall;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.view.MallCouponBaseView;
import com.dw.btime.shopping.mall.view.MallCouponBaseView.OnGetOrderListener;

import unnamed.MallCouponTabBackListener;
import unnamed.OpenGetCouponListener;
import unnamed.CouponTabPageListener;
import unnamed.CouponTabMessageListener;
import unnamed.CouponTabCancelListener;
import unnamed.CouponTabPagerAdapter;

import android.os.Message;
public class MallCouponTabActivity extends BaseActivity implements MallCouponBaseView.OnGetOrderListener {
    /**
     * Package-visible so TabOnClickListener can switch pages on it directly.
     */
    ViewPager viewPager;

    private ImageView tabOneIcon;
    private ImageView tabTwoIcon;
    private TextView tabOneText;
    private TextView tabTwoText;

    /**
     * Page views indexed by tab position; null until setPageViews is called and again after
     * onDestroy, so every loop over it checks for null first.
     */
    private View[] pageViews;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_coupon_tab);
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.mall_coupon_title_bg));
        titleBar.setTitle(R.string.str_mall_my_coupons);
        TextView tvBack = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new MallCouponTabBackListener(this));
        Button btnGetCoupon = (Button) titleBar.setRightTool(TitleBar.TOOL_NEXT);
        btnGetCoupon.setText(R.string.str_mall_coupon_add_code);
        titleBar.setOnNextListener(new OpenGetCouponListener(this));
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(tvBack);
        MallUtils.updateTitleBarRight(this, btnGetCoupon);
        tabOneText = (TextView) findViewById(R.id.tab_one_tv);
        tabOneIcon = (ImageView) findViewById(R.id.tab_one_slide_iv);
        tabTwoText = (TextView) findViewById(R.id.tab_two_tv);
        tabTwoIcon = (ImageView) findViewById(R.id.tab_two_slide_iv);
        // Each header row carries a fixed page index, 0 or 1, which its listener passes to both
        // the pager and updateTabState.
        findViewById(R.id.ll_tab_one).setOnClickListener(new MallCouponTabActivity.TabOnClickListener(this, 0));
        findViewById(R.id.ll_tab_two).setOnClickListener(new MallCouponTabActivity.TabOnClickListener(this, 1));
        viewPager = (ViewPager) findViewById(R.id.vp_contents);
        viewPager.setAdapter(new CouponTabPagerAdapter(this, null));
        viewPager.setOnPageChangeListener(new CouponTabPageListener(this));
        // Styles tab 0 directly instead of relying on a page-change callback for the initial page.
        viewPager.setCurrentItem(0);
        updateTabState(0);
    }

    /**
     * Only indices 0 and 1 restyle the header; any other value leaves both tabs unchanged but is
     * still forwarded to notifyPageSelected.
     */
    private void updateTabState(int currentItem) {
        if (currentItem == 0) {
            tabOneText.setTextColor(getResources().getColor(R.color.mall_tab_selected));
            tabOneIcon.setVisibility(View.VISIBLE);

            tabTwoText.setTextColor(getResources().getColor(R.color.mall_tab_normal));
            tabTwoIcon.setVisibility(View.INVISIBLE);
        } else if (currentItem == 1) {
            tabOneText.setTextColor(getResources().getColor(R.color.mall_tab_normal));
            tabOneIcon.setVisibility(View.INVISIBLE);

            tabTwoText.setTextColor(getResources().getColor(R.color.mall_tab_selected));
            tabTwoIcon.setVisibility(View.VISIBLE);
        }
        notifyPageSelected(currentItem);
    }

    private void notifyPageSelected(int index) {
        if (index < 0 && index >=2) {
            return;
        }
        // The array is unset until some code registers the pages through setPageViews.
        if (pageViews == null) {
            return;
        }
        View view = pageViews[index];
        if (view != null) {
            // Pages that are not MallCouponBaseView instances get no selection callback.
            if (view instanceof MallCouponBaseView) {
                ((MallCouponBaseView)view).onPageSelected();
            }
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/mall/coupon/items/get", new CouponTabMessageListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the coupon cache held by the shared mall manager when this screen goes away.
        BTEngine.singleton().getMallMgr().clearCouponCache();
        if (pageViews != null) {
            for (int i = 0; i < pageViews.length; i++) {
                View v = pageViews[i];
                if (v != null) {
                    if (v instanceof MallCouponBaseView) {
                        ((MallCouponBaseView)v).onDestory();
                    }
                }
            }
            // Dropping the array and detaching the adapter after each page's teardown makes later
            // broadcasts find no pages.
            pageViews = null;
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 100 makes every page reload its coupons.
            if (requestCode == 100) {
                if (pageViews != null) {
                    for (int i = 0; i < pageViews.length; i++) {
                        View v = pageViews[i];
                        if (v != null) {
                            if (v instanceof MallCouponBaseView) {
                                ((MallCouponBaseView)v).onRefreshCoupon();
                            }
                        }
                    }
                }
            } else if (requestCode == 101 && data != null) {
                // Request code 101 comes from the order list started in onGetOrder. The returned
                // coupon id goes to every page: an extra of 42 calls onDeteleCoupon(42) on each
                // page, and a missing extra gives 0.
                long couponId = data.getLongExtra("mall_coupon_id", 0);
                if (pageViews != null) {
                    for (int i = 0; i < pageViews.length; i++) {
                        View v = pageViews[i];
                        if (v != null) {
                            if (v instanceof MallCouponBaseView) {
                                ((MallCouponBaseView)v).onDeteleCoupon(couponId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dialog id shared by showWaitDialog, hideWaitDialog and onCreateDialog.
     */
    private static final int MSG_WAIT         = 256;
    /**
     * Static entry point that lets other classes finish this activity through its private close
     * method.
     */
    public static void requestClose(MallCouponTabActivity activity) {
        activity.close();
    }

    private void close() {
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
            case MSG_WAIT:
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.str_waiting));
                progressDialog.setIndeterminate(true);
                // Back cannot cancel this dialog, so the cancel listener runs only if code cancels
                // it explicitly.
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new CouponTabCancelListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * dismissDialog throws IllegalArgumentException when no dialog with this id was shown, so
     * calling this before any showWaitDialog does nothing.
     */
    public void hideWaitDialog() {
        try {
            dismissDialog(MSG_WAIT);
        }catch(IllegalArgumentException e) {}
    }

    /**
     * Any failure while showing is ignored, and the screen carries on without the dialog.
     */
    protected void showWaitDialog() {
        try {
            showDialog(MSG_WAIT);
        } catch(Exception e) {}
    }

    /**
     * Restyles the header and notifies the page at index without moving the pager.
     */
    public static void setCurrentTab(MallCouponTabActivity activity, int index) {
        activity.updateTabState(index);
    }

    /**
     * Replaces the array that every page broadcast iterates over; views should be in tab order so
     * indices 0 and 1 match the header.
     */
    public static void setPageViews(MallCouponTabActivity activity, View[] views) {
        activity.pageViews = views;
    }

    public static View[] getPageViews(MallCouponTabActivity activity) {
        return activity.pageViews;
    }

    @Override
    public void onGetOrder(long couponId) {
        // Only positive coupon ids open the order list; request code 101 sends the result to the
        // delete branch of onActivityResult.
        if (couponId > 0) {
            Intent intent = new Intent(this, MallOrderDetailListActivity.class);
            intent.putExtra("mall_from_coupon", true);
            intent.putExtra("mall_coupon_id", couponId);
            startActivityForResult(intent, 101);
        }
    }
    /**
     * Click handler for one header tab, bound to a fixed page index.
     */
    public static class TabOnClickListener implements View.OnClickListener {
        final MallCouponTabActivity activity;
        private int tabIndex = 0;

        public TabOnClickListener(MallCouponTabActivity activity, int index) {
            this.activity = activity;
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (activity.viewPager != null) {
                // Jumps to the page without animation, then restyles the header directly.
                activity.viewPager.setCurrentItem(tabIndex, false);
            }
            MallCouponTabActivity.setCurrentTab(activity, tabIndex);
        }
    }
}
