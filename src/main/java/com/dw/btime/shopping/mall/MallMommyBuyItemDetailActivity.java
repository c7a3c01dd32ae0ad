/*
 * Shows one mall item's detail on a two-page vertical pager, with a bottom bar whose buttons
 * depend on the buy type read from the launching intent. Item data arrives through
 * onItemDetailReturn, which derives the sale state, enables or disables the buy controls and
 * records the liked state at load time. The detail views are held in an array supplied through the
 * static setDetailViews; resume, destroy, page-selection and refresh calls are fanned out to its
 * elements by their type. When the screen closes, RESULT_OK is set only if the liked state differs
 * from the one loaded.
 */
package com.dw.btime.shopping.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallItemData;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallDetailListView;
import com.dw.btime.shopping.mall.view.MallDetailWebView;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;

import unnamed.DetailBackListener;
import unnamed.FavoriteAddListener;
import unnamed.FavoriteRemoveListener;
import unnamed.GoodsCountListener2;
import unnamed.AddToCartListener;
import unnamed.DetailPagerAdapter;

public class MallMommyBuyItemDetailActivity extends MallMommyBuyItemDetailBaseActivity implements View.OnClickListener, VerticalViewPager.OnPageChangeListener {
    private VerticalViewPager viewPager;
    private DetailPagerAdapter pagerAdapter;

    private String detailUrl;
    private ImageView topButton;
    private TextView likeBtn;
    private TextView goodsCardBtn;
    private TextView addToCartBtn;
    private TextView cartBadge;

    private TitleBar titleBar;
    /**
     * Current liked state: set from item data on load and changed afterwards only through the
     * static setLiked.
     */
    private boolean liked;

    /**
     * Liked state as loaded; finishWithResult compares it with liked to decide whether to report a
     * change.
     */
    private boolean originalLiked;
    /**
     * Null until setDetailViews is called and again after onDestroy, so every loop checks the
     * array and each element for null.
     */
    private View[] detailViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives 0 for both values; any buy type other than 1 selects the like,
        // card and cart bar in initViews.
        mNumId = intent.getLongExtra("mall_numiid", 0L);
        mBuyType = intent.getIntExtra("mall_buy_type", 0);
        // The layout must be set before the init methods look up views, and initViews reads
        // mBuyType, so it must run after the extras are read.
        setContentView(R.layout.activity_mall_big_screen);
        initTitleBar();
        initViewPager();
        initViews();
        initSkuHolder();
        mHandler = new Handler();
    }

    private void initViewPager() {
        pagerAdapter = new DetailPagerAdapter(this, null);
        viewPager = (VerticalViewPager) findViewById(R.id.vvp_detail);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        mSoldStateTv = (TextView) findViewById(R.id.iv_mall_mask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is read from config on every resume, so the badge reflects changes made while
        // another screen was in front.
        int btCartCount = BTEngine.singleton().getConfig().getMallCartCount();
        updateCartBadge(btCartCount);

        // Only list views receive onResume; web views get no resume call here.
        if (detailViews != null) {
            for (int i=0; i< detailViews.length; i++) {
                View view = detailViews[i];
                if (view != null) {
                    if (view instanceof MallDetailListView) {
                        MallDetailListView listView = (MallDetailListView) view;
                        listView.onResume();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both list and web views are destroyed, then the array is dropped so later loops find
        // null and do nothing.
        if (detailViews != null) {
            for (int i=0; i< detailViews.length; i++) {
                View view = detailViews[i];
                if (view != null) {
                    if (view instanceof MallDetailListView) {
                        MallDetailListView listView = (MallDetailListView) view;
                        listView.onDestroy();
                    } else if (view instanceof MallDetailWebView) {
                        MallDetailWebView webView = (MallDetailWebView) view;
                        webView.onDestroy();
                    }
                }
            }
            detailViews = null;
        }

        // Detaching the adapter lets the pager release its pages before the adapter reference is
        // cleared.
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        pagerAdapter = null;
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.tb_detail);
        titleBar.setTitle(R.string.mall_link2);
        TextView backWidget = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(backWidget);
        titleBar.setOnBackListener(new DetailBackListener(this));
    }

    /**
     * Page 1 shows the detail title; every other position, including 0, shows the link title.
     */
    private void updateTitle(int position) {
        if (position == 1) {
            titleBar.setTitle(R.string.mall_detail);
        } else {
            titleBar.setTitle(R.string.mall_link2);
        }
    }

    private void initViews() {
        likeBtn = (TextView) findViewById(R.id.tv_btn1);
        goodsCardBtn = (TextView) findViewById(R.id.tv_btn2);
        cartBadge = (TextView) findViewById(R.id.tv_cart_badge);
        addToCartBtn = (TextView) findViewById(R.id.tv_btn3);
        topButton = (ImageView) findViewById(R.id.iv_top_button);
        topButton.setOnClickListener(this);
        mBuyTv = (TextView) findViewById(R.id.tv_buy);
        // Buy type 1 shows a single buy button; any other value shows the like, card and cart
        // buttons. Click listeners are set only on the buttons that are visible.
        if (mBuyType == 1) {
            findViewById(R.id.fl_item_bottom_btn_buy_container).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_item_bottom_btn_card_container).setVisibility(View.GONE);
            mBuyTv.setOnClickListener(this);
        } else {
            findViewById(R.id.fl_item_bottom_btn_buy_container).setVisibility(View.GONE);
            findViewById(R.id.ll_item_bottom_btn_card_container).setVisibility(View.VISIBLE);
            likeBtn.setOnClickListener(this);
            goodsCardBtn.setOnClickListener(this);
            addToCartBtn.setOnClickListener(this);
        }
    }

    /**
     * Derives the sale state: 3 means out of stock. For example, state 1 with quantity 0 becomes
     * 3, and a null state or a null quantity also becomes 3; otherwise the item's own state is
     * kept.
     */
    public void onItemDetailReturn(MallItemData mallItemData) {
        mItemData = mallItemData;
        detailUrl = mItemData.getDetailUrl();
        Integer iState = mItemData.getSaleState();
        mSaleTip = mItemData.getSaleTip();
        // sale state 3 means out of stock
        if (iState != null) {
            mSaleState = iState;
            Integer quantity = mItemData.getQuantity();
            if (quantity == null || quantity <= 0) {
                mSaleState = 3;
            }
        } else {
            mSaleState = 3;
        }

        mSkuViewHolder.init();
        updateSaleTip(mSaleTip);
        updateBuyButtons(true);
        liked = mItemData.getIsLiked();
        // Snapshot taken once per load, so a later reload resets the baseline that
        // finishWithResult compares against.
        originalLiked = liked;
        updateLikeIcon(liked);
        // Web detail views show their title only for global items, as reported by isGlobal.
        setWebTitleVisible(isGlobal());
    }

    /**
     * INVISIBLE is treated like GONE, so showing always ends with VISIBLE and hiding only acts on
     * a visible button.
     */
    private void setTopButtonVisible(boolean visible) {
        if (topButton != null) {
            if (visible) {
                if (topButton.getVisibility() == View.GONE ||
                        topButton.getVisibility() == View.INVISIBLE) {
                    topButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (topButton.getVisibility() == View.VISIBLE) {
                    topButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each web view reloads detailUrl, which stays null until item data has returned.
     */
    private void refreshWebDetail() {
        if (detailViews != null) {
            for (int i=0; i< detailViews.length; i++) {
                View view = detailViews[i];
                if (view != null) {
                    if (view instanceof MallDetailWebView) {
                        MallDetailWebView webView = (MallDetailWebView) view;
                        webView.refresh(detailUrl);
                    }
                }
            }
        }
    }

    private void setWebTitleVisible(boolean visible) {
        if (detailViews != null) {
            for (int i=0; i< detailViews.length; i++) {
                View view = detailViews[i];
                if (view != null) {
                    if (view instanceof MallDetailWebView) {
                        MallDetailWebView webView = (MallDetailWebView) view;
                        webView.setTitileVisible(visible);
                    }
                }
            }
        }
    }

    private void updateBuyButtons(boolean visible) {
        // State 3 disables the cart button, the buy button and the SKU confirm button, whatever
        // visible is; otherwise all three follow visible.
        boolean canBuy = mSaleState != 3;
        addToCartBtn.setEnabled(visible && canBuy);
        mBuyTv.setEnabled(visible && canBuy);
        mSkuViewHolder.setSkuOkBtnEnabled(visible && canBuy);
    }

    public static void finishFromActivity(MallMommyBuyItemDetailActivity activity) {
        activity.finishWithResult();
    }

    private void finishWithResult() {
        // For example, loaded liked and then unliked gives RESULT_OK; unliking and liking again
        // leaves both equal, so no result is set.
        if (originalLiked != liked) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    public static void setLikedIconState(MallMommyBuyItemDetailActivity activity, boolean state) {
        activity.updateLikeIcon(state);
    }

    private void updateLikeIcon(boolean liked) {
        int resId = liked ? R.drawable.mall_ic_mall_like : R.drawable.mall_ic_mall_unlike;
        likeBtn.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }


    @Override
    public void onBackPressed() {
        // Back first closes the SKU panel when it is showing; only a second back finishes the
        // screen.
        if (mSkuViewHolder.skuVisual()) {
            mSkuViewHolder.toggleVisual(false);
        } else {
            finishWithResult();
        }
    }

    /**
     * The current liked flag picks delete or add for mNumId; the flag itself is not flipped here,
     * and the MallMgr return value is passed through.
     */
    private int toggleLike() {
        int ret;
        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        if (liked) {
            ret = mallMgr.requestUserLikeDelete(mNumId);
        } else {
            ret = mallMgr.requestUserLikeAdd(mNumId);
        }
        return ret;
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each response path is bound to its own handler object, which holds this activity.
        registerMessageReceiver("/mall/user/like/item/add", new FavoriteAddListener(this));
        registerMessageReceiver("/mall/user/like/item/delete", new FavoriteRemoveListener(this));
        registerMessageReceiver("/v4/mall/goods/count", new GoodsCountListener2(this));
        registerMessageReceiver("/v4/mall/goods/add", new AddToCartListener(this));
    }

    public static void updateCartBadgeFrom(MallMommyBuyItemDetailActivity activity, int count) {
        activity.updateCartBadge(count);
    }

    private void updateCartBadge(int cartCount) {
        // Zero or negative counts hide the badge.
        if (cartCount <=0 ) {
            cartBadge.setVisibility(View.GONE);
        } else {
            cartBadge.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cartBadge.getLayoutParams();
            int badgeSize = RelativeLayout.LayoutParams.WRAP_CONTENT;
            String text = cartCount + "";
            // From 100 up the badge gets a fixed size and a background with no number instead of
            // text. Below that, WRAP_CONTENT lets the badge fit a one- or two-digit count
            // such as "42".
            if (cartCount >= 100) {
                badgeSize = getResources().getDimensionPixelSize(R.dimen.big_volume);
                cartBadge.setBackgroundResource(R.drawable.ic_tip_all_number);
                text = "";
            } else {
                cartBadge.setBackgroundResource(R.drawable.ic_tip_all);
            }
            // Width and height get the same value, so the badge is either square at the fixed size
            // or wraps its text; the layout params are changed in place.
            lp.width = badgeSize;
            lp.height = badgeSize;
            cartBadge.setText(text);
        }
    }

    /**
     * Only list views are told of page changes.
     */
    private void dispatchPageSelected(int position) {
        if (detailViews != null) {
            for (int i=0; i< detailViews.length; i++) {
                View view = detailViews[i];
                if (view != null) {
                    if (view instanceof MallDetailListView) {
                        MallDetailListView listView = (MallDetailListView) view;
                        listView.onPageSelected(position);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The waiting dialog is shown before the like or unlike request is sent.
        if (view == likeBtn) {
            showWaitingDlg();
            toggleLike();
        } else if (view == goodsCardBtn) {
            openGoodsCard();
        } else if (view == addToCartBtn || view == mBuyTv) {
            mSkuViewHolder.setFromAdd2Cart(true);
            mSkuViewHolder.toggleVisual(true);
        } else if (view == topButton) {
            // Jumps to page 0 without animation, then scrolls the list back to its top.
            if (viewPager != null) {
                viewPager.setCurrentItem(0, false);
                scrollDetailList(false);
            }
        }
    }

    private void openGoodsCard() {
        Intent intent = new Intent(this, MallGoodsCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTitle(position);
        dispatchPageSelected(position);
        // Page 0 hides the top button; page 1 reloads the web detail and shows it.
        if (position == 0) {
            setTopButtonVisible(false);
        } else  if (position == 1) {
            refreshWebDetail();
            setTopButtonVisible(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only the first element of the array is scrolled, and only when it is a list view; bottom
     * true goes to the last row, false to the top.
     */
    private void scrollDetailList(boolean bottom){
        if (detailViews != null && detailViews.length > 0) {
            View detailView = detailViews[0];
            if (detailView != null && detailView instanceof MallDetailListView) {
                if(bottom) {
                    ((MallDetailListView) detailView).goLast();
                }else {
                    ((MallDetailListView) detailView).goTop();
                }
            }
        }
    }

    public void onBrandClick(String url) {
        openUrl(url);
    }

    public void onSaleClick(String url) {
        openUrl(url);
    }

    // Opens the url as an in-app link when it parses, otherwise in the web view
    private void openUrl(String codeUrl) {
        // A null or empty url does nothing; a url that BTUrl cannot parse opens the Help web
        // screen instead.
        if (!TextUtils.isEmpty(codeUrl)) {
            BTUrl uri = BTUrl.parser(codeUrl);
            if (uri != null) {
                loadBTUrl(uri, null);
            } else {
                Intent i = new Intent(this, Help.class);
                i.putExtra("webview_url", codeUrl);
                startActivity(i);
            }
        }
    }

    @Override
    public void onBannerClick(int position) {
        // The loop stops at the first list view found, whether or not it had banners, so only that
        // view's banners are opened.
        if (detailViews != null) {
            for (int i=0; i< detailViews.length; i++) {
                View view = detailViews[i];
                if (view != null) {
                    try {
                        if (view instanceof MallDetailListView) {
                            MallDetailListView listView = (MallDetailListView) view;
                            ArrayList<String> banners = listView.getBanners();
                            if (banners != null && !banners.isEmpty()) {
                                Intent intent = new Intent(this, PhotoGalleryViewActivity.class);
                                // The clicked banner position becomes the start index in the
                                // gallery for the banner list passed with it.
                                intent.putExtra("position", position);
                                intent.putExtra("is_from_mall", true);
                                intent.putStringArrayListExtra("filename", banners);
                                startActivity(intent);
                            }
                            break;
                        }
                    }catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onDetailPhoto() {
        // Moves to page 1 without animation and scrolls the list to its last row.
        if (viewPager != null) {
            viewPager.setCurrentItem(1, false);
            scrollDetailList(true);
        }
    }

    /**
     * Supplies the array that every fan-out loop in this activity reads.
     */
    public static void setDetailViews(MallMommyBuyItemDetailActivity activity, View[] detailViews) {
        activity.detailViews = detailViews;
    }

    public static View[] getDetailViews(MallMommyBuyItemDetailActivity activity) {
        return activity.detailViews;
    }

    /**
     * Lets other classes update the liked flag after a like request completes, which in turn
     * affects the result set on finish.
     */
    public static void setLiked(MallMommyBuyItemDetailActivity activity, boolean liked){
        activity.liked = liked;
    }
    public static boolean isLiked(MallMommyBuyItemDetailActivity activity){
        return activity.liked;
    }
}
