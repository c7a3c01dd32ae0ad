/*
 * Drives the mall shopping tab inside a parent MainTabActivity: up to three module pages (sale,
 * global, mamiyin) in a ViewPager, a custom title bar that picks among them, and a cart button
 * with a count badge. updateModuleTabs reads which modules exist from feature switches, gives each
 * enabled one the next free page index, and rebuilds the adapter only when those indices change.
 * Lifecycle calls are fanned out to every MallCrazyBuyBaseListView child of the pager. A list
 * child is found by an Integer tag that matches the title bar's current tab. The selected tab
 * follows the parent's saved mall page index on create and resume, and static accessors let other
 * classes read the tab indices and call the private refresh methods.
 */
package com.dw.btime.shopping.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.mall.view.MallCrazyBuyBaseListView;
import com.dw.btime.shopping.mall.view.MallCrazyBuyBaseListView.OnCrazyUrlClickListener;
import com.dw.btime.shopping.mall.view.MallCrazyBuyBaseListView.OnUIChangedListener;
import com.dw.btime.shopping.mall.view.MallCrazyBuySpecilList;
import com.dw.btime.shopping.mall.view.MallCrazyBuyTitleBar;
import com.dw.btime.shopping.mall.view.MallCrazyBuyTitleBar.OnCrazyTitleBarSelectedListener;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;

import unnamed.CrazyBuyCountListener;
import unnamed.CrazyBuyReloadListener;
import unnamed.CartButtonClickListener;
import unnamed.CrazyBuyPageListener;
import unnamed.CrazyBuyTabRefresher;
import unnamed.CrazyBuyPagerAdapter;

public class MallCrazyBuyActivity extends BTUrlBaseActivity implements MallCrazyBuyBaseListView.OnCrazyUrlClickListener, MallCrazyBuyBaseListView.OnUIChangedListener, MallCrazyBuyTitleBar.OnCrazyTitleBarSelectedListener {
    private ViewPager viewPager;
    private ImageButton cartButton;
    private CrazyBuyPagerAdapter pagerAdapter;
    private MallCrazyBuyTitleBar titleBar;

    /**
     * Number of enabled modules, from the last updateModuleTabs call that changed positions; 0 to
     * 3.
     */
    private int tabCount;
    /**
     * Page index of each module, or -1 when that module is off. Because they start at -1, the
     * first call with any module enabled reports a change.
     */
    private int saleTabIndex = -1;
    private int globalTabIndex = -1;
    private int mamiyinTabIndex = -1;

    /**
     * True from onCreate until the first onPause or onStop, so the first onResume skips rechecking
     * the modules that onCreate just laid out.
     */
    private boolean justCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crazy_buy_page);
        initViews();
        // updateModuleTabs needs the pager and title bar from initViews, and returns false without
        // doing anything if either is missing.
        updateModuleTabs();
        syncTabWithMainPage();
        // Asks the mall manager for the cart goods count; a goods-count receiver is registered in
        // onRegisterMessageReceiver.
        BTEngine.singleton().getMallMgr().requestGoodsCount();
        justCreated = true;
    }

    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/v4/mall/goods/count", new CrazyBuyCountListener(this));
        registerMessageReceiver("/remind/unread_count/get", new CrazyBuyReloadListener(this));
    }

    private void initViews() {
        titleBar = (MallCrazyBuyTitleBar) findViewById(R.id.mcb_title_bar);
        cartButton = (ImageButton)findViewById(R.id.ibtn_cart_icon);
        cartButton.setOnClickListener(new CartButtonClickListener(this));
        viewPager = (ViewPager)findViewById(R.id.vp_contents);
        // Keeps two pages on each side of the current one. With at most three modules every page
        // stays attached, so loops over the pager's children reach all of them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new CrazyBuyPageListener(this));

    }

    public static void callLogTabSwitch(MallCrazyBuyActivity activity) {
        activity.logTabSwitch();
    }

    /**
     * Tabs 1, 2 and 3 each log their own event; tab 0 and any other value log nothing.
     */
    private void logTabSwitch() {
        int tab = titleBar.getCurrentTab();
        if (tab == 1) {
            Flurry.logEvent("switch hot sale");
        } else if (tab == 2) {
            Flurry.logEvent("switch global");
        } else if (tab == 3) {
            Flurry.logEvent("switch mamiyin");
        }
    }

    // Gives each enabled module its tab position; returns true if the positions changed.
    private boolean updateModuleTabs() {
        boolean fModuleChanged = false;
        if (viewPager == null || titleBar == null) {
            return fModuleChanged;
        }
        boolean fsale = Utils.isMallSaleOpen("mall.sale.v4");
        boolean fGlobalModle = Utils.isMallSaleOpen("mall.golable.v4");
        boolean fMamiyin = Utils.isMallSaleOpen("mall.mamiyin.v4");
        // This local count shadows the field, which is only written when the positions changed.
        int tabCount = 0;
        int tabSale = -1;
        int tabGlobal = -1;
        int tabMamiyin = -1;
        // Each enabled module takes the next index in the fixed order sale, global, mamiyin. For
        // example, sale off with global and mamiyin on gives global 0, mamiyin 1, sale -1 and a
        // count of 2.
        if (fsale) {
            tabCount++;
            tabSale = tabCount - 1;
        }
        if (fGlobalModle) {
            tabCount++;
            if (tabCount == 1) {
                tabGlobal = 0;
            } else if (tabCount == 2) {
                tabGlobal = 1;
            }
        }
        if (fMamiyin) {
            tabCount++;
            if (tabCount == 1) {
                tabMamiyin = 0;
            } else if (tabCount == 2) {
                tabMamiyin = 1;
            } else if (tabCount == 3){
                tabMamiyin = 2;
            }
        }
        // Any differing index means the page set changed. With every module off all indices stay
        // -1, nothing changes, and no adapter is ever set.
        fModuleChanged = tabSale != saleTabIndex || tabGlobal != globalTabIndex || tabMamiyin != mamiyinTabIndex;

        saleTabIndex = tabSale;
        globalTabIndex = tabGlobal;
        mamiyinTabIndex = tabMamiyin;
        if (fModuleChanged) {
            this.tabCount = tabCount;
            // The first change installs the adapter; later changes make the existing adapter
            // re-query its pages.
            if (pagerAdapter == null) {
                pagerAdapter = new CrazyBuyPagerAdapter(this, null);
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            titleBar.setListener(this);
            titleBar.setModulesVisible(fsale, fGlobalModle, fMamiyin);
            // Refreshes the current list once the pager has handled the new page set.
            postScrollListToTop();
        }
        return fModuleChanged;
    }

    /**
     * View.post queues the refresher on the UI thread; a null pager or any exception just skips
     * it.
     */
    private void postScrollListToTop() {
        try {
            if (viewPager != null)
                viewPager.post(new CrazyBuyTabRefresher(this));
        } catch (Exception e) {

        }
    }

    public static void callUpdateCardTip(MallCrazyBuyActivity activity, int number) {
        activity.updateCardTip(number);
    }
    /**
     * Zero or negative counts hide the badge. Below 100 the number is shown on the small
     * background at wrap_content size, so 7 shows "7". From 100 up the text is cleared and the
     * large background gets a fixed square size from mall_cart_badge_large, so 150 shows no
     * digits.
     */
    private void updateCardTip(int number) {
        if (titleBar != null) {
            titleBar.setCardTipVisible(number > 0);
            if (number > 0) {
                TextView tvCard = titleBar.getCardTip();
                if (tvCard != null) {
                    RelativeLayout.LayoutParams paramsCard = (RelativeLayout.LayoutParams)tvCard.getLayoutParams();
                    int widthAll = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    String str = ""+number;
                    if (number >= 100) {
                        str = "";
                        widthAll = getResources().getDimensionPixelSize(R.dimen.mall_cart_badge_large);
                        tvCard.setBackgroundResource(R.drawable.bg_mall_cart_badge_large);
                    } else {
                        tvCard.setBackgroundResource(R.drawable.bg_mall_cart_badge_small);
                    }
                    paramsCard.width = widthAll;
                    paramsCard.height = widthAll;
                    tvCard.setText(str);
                }
            }
        }
    }

    public static void callUpdateSpecialList(MallCrazyBuyActivity activity) {
        activity.updateSpecialList();
    }
    /**
     * Passes the title bar's current tab to every list child of the pager, not only the visible
     * one.
     */
    private void updateSpecialList() {
        if (titleBar != null) {
            int current = titleBar.getCurrentTab();
            if (viewPager != null) {
                int count = viewPager.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = viewPager.getChildAt(i);
                    if (child != null) {
                        if (child instanceof MallCrazyBuyBaseListView) {
                            ((MallCrazyBuyBaseListView)child).setCurrentTab(current);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs refreshCurrentList on the given activity.
     */
    public static void callScrollListToTop(MallCrazyBuyActivity activity) {
        activity.refreshCurrentList();
    }
    /**
     * Refreshes the list whose tag equals the current tab.
     */
    private void refreshCurrentList() {
        if (titleBar != null) {
            View view = getViewByTag(titleBar.getCurrentTab());
            if (view != null) {
                if (view instanceof MallCrazyBuyBaseListView) {
                    ((MallCrazyBuyBaseListView)view).refresh();
                }
            }
        }
    }

    /**
     * The special list is the pager child tagged 1.
     */
    private View getSpecialListView() {
        return getViewByTag(1);
    }

    /**
     * Runs refreshSpecialList on the given activity.
     */
    public static void callRefreshCurrentList(MallCrazyBuyActivity activity) {
        activity.refreshSpecialList();
    }
    /**
     * Lets the special list update itself, then pushes the current tab to all list children.
     */
    private void refreshSpecialList() {
        View view = getSpecialListView();
        if (view != null) {
            if (view instanceof MallCrazyBuySpecilList) {
                ((MallCrazyBuySpecilList)view).updateListAfterGetRemind();
            }
        }
        updateSpecialList();
    }

    /**
     * Runs scrollListToTop on the given activity.
     */
    public static void callSyncChildTabs(MallCrazyBuyActivity activity) {
        activity.scrollListToTop();
    }
    /**
     * Moves the current tab's list back to its top without reloading it.
     */
    private void scrollListToTop() {
        if (titleBar != null) {
            View view = getViewByTag(titleBar.getCurrentTab());
            if (view != null) {
                if (view instanceof MallCrazyBuyBaseListView) {
                    ((MallCrazyBuyBaseListView)view).setListTop();
                }
            }
        }
    }

    /**
     * Returns the first attached pager child whose tag is an Integer equal to tag, or null. A
     * non-Integer tag throws a ClassCastException, which is caught so the loop goes on to the next
     * child.
     */
    private View getViewByTag(int tag) {
        if (viewPager != null) {
            final int count = viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewPager.getChildAt(i);
                if (child != null) {
                    if (child.getTag() != null) {
                        try {
                            int type = (Integer)child.getTag();
                            if (type == tag) {
                                return child;
                            }
                        } catch (Exception e) {}
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing unless a parent main tab exists and the buy tab is the one showing.
        if (this.getMainTab() == null || (!this.getMainTab().isBuyTab())) {
            return;
        }
        Flurry.logEvent("enter mall");
        logTabSwitch();
        updateCardTip(BTEngine.singleton().getConfig().getMallCartCount());

        // After a pause the modules are rechecked. If they changed, the adapter update and the
        // posted refresh cover the pages; otherwise each list child gets its own onResume.
        if (!justCreated) {
            boolean reloaded = updateModuleTabs();
            if (!reloaded) {
                if (viewPager != null) {
                    int count = viewPager.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View v = viewPager.getChildAt(i);
                        if (v != null) {
                            if (v instanceof MallCrazyBuyBaseListView) {
                                ((MallCrazyBuyBaseListView) v).onResume();
                            }
                        }
                    }
                }
            }
        }

        syncSaleUpdate();
        syncTabWithMainPage();
    }

    /**
     * onResume reaches this only after confirming a parent main tab, so getMainTab() is non-null
     * here. When the sale is marked updated, the current list goes to its top and reloads, and a
     * positive cloud time is copied to local time before the buy count is refreshed.
     */
    private void syncSaleUpdate() {
        if (Utils.isSaleUpdated()) {
            scrollCurrentToTopAndRefresh();
            Config config = BTEngine.singleton().getConfig();
            if (config.getSaleCloudTime() > 0) {
                config.setSaleLocalTime(config.getSaleCloudTime());
                getMainTab().setBuyCount();
            }
        }
    }

    private void scrollCurrentToTopAndRefresh() {
        if (titleBar != null) {
            View child = getViewByTag(titleBar.getCurrentTab());
            if (child != null) {
                if (child instanceof MallCrazyBuyBaseListView) {
                    ((MallCrazyBuyBaseListView)child).scrollToTopAndRefresh();
                }
            }
        }
    }

    /**
     * Moves the title bar to the parent's saved mall page index. A value of -1 means nothing is
     * saved, and without a parent the current tab is reused, so nothing moves.
     */
    private void syncTabWithMainPage() {
        if (titleBar != null) {
            int current = titleBar.getCurrentTab();
            int mainPage;
            if (getMainTab() != null) {
                mainPage = getMainTab().getMallPageIndex();
            } else {
                mainPage = current;
            }
            if (mainPage != -1) {
                if (current != mainPage) {
                    titleBar.setCurrentTab(mainPage);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each list child is torn down before the adapter is detached. Nulling the pager makes
        // every method that checks viewPager for null do nothing afterwards.
        if (viewPager != null) {
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = viewPager.getChildAt(i);
                if (v != null) {
                    if (v instanceof MallCrazyBuyBaseListView) {
                        ((MallCrazyBuyBaseListView)v).onDestroy();
                    }
                }
            }
            viewPager.setAdapter(null);
            viewPager = null;
            pagerAdapter = null;
        }
        BTEngine.singleton().getMallMgr().clearSaleFieldTopics();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here and in onStop makes the next onResume recheck the module tabs.
        justCreated = false;
        if (viewPager != null) {
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = viewPager.getChildAt(i);
                if (v != null) {
                    if (v instanceof MallCrazyBuyBaseListView) {
                        ((MallCrazyBuyBaseListView)v).onPause();
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        justCreated = false;
    }

    @Override
    public void onCrazyTabSelected(int tab) {
        if (viewPager != null) {
            // Switches pages without a scroll animation.
            viewPager.setCurrentItem(tab, false);
        }
    }

    public static void saveMallPageIndexOf(MallCrazyBuyActivity host) {
        host.saveMallPageIndex();
    }
    /**
     * Only a positive tab is saved, so tab 0 never overwrites the parent's stored index.
     */
    private void saveMallPageIndex() {
        int current = -1;
        if (titleBar != null) {
            current = titleBar.getCurrentTab();
        }
        if (getMainTab() != null && (current > 0)) {
            getMainTab().setMallPageIndex(current);
        }
    }

    @Override
    public void onCrazyGoodsCartClick() {
        Intent intent = new Intent(MallCrazyBuyActivity.this, MallGoodsCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onVisible(boolean visible) {
        // Changes visibility only when it differs, and hides with GONE so the button gives up its
        // space.
        if (cartButton != null) {
            int visibility = cartButton.getVisibility();
            if (visible) {
                if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    cartButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (visibility == View.VISIBLE) {
                    cartButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onQbb6Click(String url) {
        // Empty urls are ignored. A url that BTUrl can parse is handled in the app; any other url
        // opens in the Help screen as "webview_url".
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BTUrl uri = BTUrl.parser(url);
        if (uri != null) {
            loadBTUrl(uri, null);
        } else {
            Intent intent = new Intent(this, Help.class);
            intent.putExtra("webview_url", url);
            startActivity(intent);
        }
    }

    @Override
    public void onSearchClick() {
        Intent intent = new Intent(this, MallCrazyBuySearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRecomItemClick(long numIid, int type) {
        // Type 0 also logs a recommend click; types other than 0, 1 and 2 open nothing.
        if (type == 0) {
            Intent intent = new Intent(this, MallMommyBuyItemDetailActivity.class);
            intent.putExtra("mall_numiid", numIid);
            startActivity(intent);
            Flurry.logEvent("Click Global Recommend");
        } else if (type == 1) {
            Intent intent = new Intent(this, MallItemDetailActivity.class);
            intent.putExtra("mall_numiid", numIid);
            startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(this, MallGroupBuyItemDetailActivity.class);
            intent.putExtra("mall_numiid", numIid);
            startActivity(intent);
        }
    }

    @Override
    public void onBuyCountReset(boolean isNull) {
        if (getMainTab() != null) {
            // The buy count flag is set when the caller reports a null result or the sale is
            // marked updated.
            if (isNull || Utils.isSaleUpdated()) {
                getMainTab().setBuyCount(true);
            } else {
                getMainTab().setBuyCount(false);
            }
        }
    }

    /**
     * Casts any parent activity to MainTabActivity; returns null when this activity has no parent.
     */
    private MainTabActivity getMainTab() {
        Activity parent = getParent();
        return parent != null ? (MainTabActivity) parent : null;
    }

    @Override
    public void onSpecTitleChanged(String title) {
        if (titleBar != null) {
            titleBar.setSpecTitle(title);
        }
    }

    @Override
    public void onGlobalTitleChanged(String title) {
        if (titleBar != null) {
            titleBar.setGlobalTitle(title);
        }
    }

    @Override
    public void onQbb6IdClick(long did, String title) {
        Intent intent = new Intent(MallCrazyBuyActivity.this, MallCrazyCategoryActivity.class);
        intent.putExtra("mall_did", did);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Static getters expose the title bar, tab count and module indices to code outside this
     * class; an index of -1 means that module is off.
     */
    public static MallCrazyBuyTitleBar getTitleBar(MallCrazyBuyActivity activity) {
        return activity.titleBar;
    }

    public static int getTabCount(MallCrazyBuyActivity activity) {
        return activity.tabCount;
    }

    public static int getSaleTabIndex(MallCrazyBuyActivity activity) {
        return activity.saleTabIndex;
    }

    public static int getGlobalTabIndex(MallCrazyBuyActivity activity) {
        return activity.globalTabIndex;
    }

    public static int getMamiyinTabIndex(MallCrazyBuyActivity activity) {
        return activity.mamiyinTabIndex;
    }

}
