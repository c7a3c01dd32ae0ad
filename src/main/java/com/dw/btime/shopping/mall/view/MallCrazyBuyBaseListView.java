/*
 * A FrameLayout base for the mall list screens. It inflates a refreshable list with loading and
 * empty views, shows loading, refresh and load-more states, and loads row thumbnails only for rows
 * on screen once scrolling stops, cancelling requests for rows that have left the screen. Row data
 * sits in mItems and is read by type code. Subclasses supply the items and the per-item image
 * loading. The host must call onCreate(activity) before anything that uses mActivity, then forward
 * onResume, onPause and onDestroy from the activity lifecycle. Category and search clicks go to
 * OnCrazyUrlClickListener, and category clicks are also logged to Flurry.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CrazyBuyImageLoadedListener;
import unnamed.CrazyBuyItemClickListener;

/**
 * Acts as its own scroll listener, pull-to-refresh listener, banner click listener and category
 * click listener, so every callback from these widgets comes back into this view.
 */
public class MallCrazyBuyBaseListView extends FrameLayout
        implements AbsListView.OnScrollListener,
        RefreshableView.RefreshListener,
        MallBannerView.OnBannerClickListener,
        MallCrazyBuyCatItemView.OnCategoryClickListener{
    /**
     * Row type codes compared against Common.Item.type; each code decides which item subclass a
     * row is cast to, and so which image fields startImageLoad and stopImageLoad read.
     */
    protected static final int TYPE_MOMMY = 1;
    protected static final int TYPE_SPECIL = 2;
    protected static final int TYPE_NOTICE = 3;
    protected static final int TYPE_CATEGORY = 4;
    protected static final int TYPE_TITLE = 5;
    protected static final int TYPE_BOUTIQUE = 6;
    protected static final int TYPE_RECOMMEND = 7;
    protected static final int TYPE_MORE = 0;

    protected Handler mHandler = new Handler();
    /**
     * Footer row of TYPE_MORE; setIsGetMore finds the first TYPE_MORE entry in mItems to toggle
     * its loading spinner.
     */
    protected Common.Item mMoreItem = new Common.Item(TYPE_MORE);
    protected MallBannerView mBannerView;
    public MallCrazyBuyBaseListView.OnUIChangedListener mOnUIChangedListener;
    public MallCrazyBuyBaseListView.OnCrazyUrlClickListener mCrazyUrlClickListener;
    private View mLoadingView;
    protected RefreshableView mUpdateBar;
    protected ListView mListView;
    private View mEmptyView;
    public List<Common.Item> mItems;
    protected View mHeadView;
    public BaseActivity mActivity;
    /**
     * Last value passed to setState; scrollToTopAndRefresh acts only while it is 0.
     */
    protected int mState;
    public int mMoreRequestId;
    /**
     * True during touch scroll or fling; while it is set, onResume skips startImageLoad and leaves
     * loading to the next idle scroll state.
     */
    public boolean mIsScroll = false;
    public boolean mIsGetMore = false;
    /**
     * Set by onDestroy and cleared by onResume; setSaleItemThumb drops late image results while it
     * is true.
     */
    protected boolean mDestroy = false;
    public boolean mPause = false;
    /**
     * Tab 1 and tab 2 pick the Flurry event name in onCategoryItemClick; other values log nothing.
     */
    protected int mCurrentTab = 1;
    /**
     * Screen width in pixels, read once at construction and used as the header width.
     */
    public int mScreenWidth;


    public MallCrazyBuyBaseListView(Context context) {
        super(context);
        // Captured here because setupHead needs a fixed width for the header row.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        LayoutInflater li = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so lookups on v and on this
        // find the same children.
        View v = li.inflate(R.layout.crazy_buy_base_list_layout, this, true);
        mUpdateBar = (RefreshableView) v.findViewById(R.id.rfv_mall_update_list);
        mEmptyView = v.findViewById(R.id.mall_empty);
        mLoadingView = findViewById(R.id.loading_container);
        mUpdateBar.setRefreshListener(this);

        mListView = (ListView) v.findViewById(R.id.mall_content);
        mListView.setOnScrollListener(this);
        // A ColorDrawable of color 0 is fully transparent, so pressed rows show no highlight.
        mListView.setSelector(new ColorDrawable(0));
        mListView.setOnItemClickListener(new CrazyBuyItemClickListener(this));
    }

    /**
     * Empty in this base; a subclass can override it to handle row clicks.
     */
    public void onListItemClick(ListView parent, View view, int position, long id) {}

    /**
     * Adds one hidden, transparent, full-width image as a list header. The header count then
     * becomes at least 1, which shifts every adapter position used by the visible-range math
     * below. It uses mActivity as its context, so it must run after onCreate has set the activity.
     */
    protected void setupHead() {
        ImageView headView = new ImageView(mActivity);
        headView.setScaleType(ScaleType.FIT_XY);
        headView.setImageDrawable(new ColorDrawable(0));
        AbsListView.LayoutParams alp = new AbsListView.LayoutParams(mScreenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(alp);
        mListView.addHeaderView(headView);
        // Hidden with GONE so the header takes no space. The view is local and is not assigned to
        // mHeadView.
        headView.setVisibility(View.GONE);
    }

    /**
     * Base answer is false; subclasses can override it to say whether their tab is showing.
     */
    protected boolean isCurrentTab() {
        return false;
    }

    /**
     * Pull-to-refresh callback; it does nothing here, so a subclass must override it to start a
     * reload.
     */
    public void onDoRefresh(RefreshableView refreshableView) {

    }

    /**
     * A null mHeadView makes this a no-op. Visibility is changed only when it differs from the
     * wanted state; hiding uses GONE so the row gives up its height.
     */
    protected void setBannerHeadViewVisible(boolean isShow) {
        if(null != mHeadView){
            if (isShow) {
                if (mHeadView.getVisibility() == View.INVISIBLE || mHeadView.getVisibility() == View.GONE) {
                    mHeadView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mHeadView.getVisibility() == View.VISIBLE) {
                    mHeadView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setOnUIChangedListener(MallCrazyBuyBaseListView.OnUIChangedListener listener) {
        mOnUIChangedListener = listener;
    }

    public void setOnQBB6UrlClickListener(MallCrazyBuyBaseListView.OnCrazyUrlClickListener listener) {
        mCrazyUrlClickListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.mCurrentTab = currentTab;
    }

    /**
     * Re-reports the threshold from the current position without waiting for a scroll. For
     * example, a first visible position of 20 gives onVisible(true), and 5 gives onVisible(false).
     * The position counts header rows.
     */
    public void refresh() {
        if (mListView != null) {
            int startIndex = mListView.getFirstVisiblePosition();
            if (mOnUIChangedListener != null) {
                if (startIndex >= 16) {
                    mOnUIChangedListener.onVisible(true);
                } else {
                    mOnUIChangedListener.onVisible(false);
                }
            }
        }
    }

    /**
     * True only while the empty view is visible, so a screen that already shows data is not forced
     * to reload.
     */
    protected boolean mustRefresh() {
        if(mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE){
            return true;
        }
        return false;
    }

    /**
     * The activity is stored first because both the receiver hook and setupHead may need it.
     */
    public void onCreate(BaseActivity activity) {
        mActivity = activity;
        onRegisterMessageReciver();
        setupHead();
    }

    /**
     * Removing the adapter before clearing mItems stops the list from asking for rows from a list
     * that is being emptied. Once mItems is null, startImageLoad, stopImageLoad, setIsGetMore and
     * setSaleItemThumb all return early.
     */
    public void onDestroy() {
        mDestroy = true;
        if(mListView != null) {
            mListView.setAdapter(null);
        }
        if (mItems != null) {
            mItems.clear();
            mItems = null;
        }
        if(mBannerView != null){
            mBannerView.onDestory();
        }
    }

    /**
     * Clears mDestroy, so a view resumed after onDestroy accepts image results again. Images load
     * at once only if no scroll is in progress; otherwise the idle scroll state starts them.
     */
    public void onResume() {
        mDestroy = false;
        mPause = false;
        if (!mIsScroll) {
            startImageLoad();
        }
        if(mBannerView != null){
            mBannerView.onResume();
        }
    }

    /**
     * Only sets the flag and pauses the banner. Image requests already running are left as they
     * are.
     */
    public void onPause() {
        mPause = true;
        if(mBannerView != null){
            mBannerView.onPause();
        }
    }

    protected void onRegisterMessageReciver() {

    }

    public void setListTop() {
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    /**
     * Passes mActivity, so it needs onCreate to have run first.
     */
    public void setEmptyVisible(boolean isNeedLandingPage, boolean visible){
        Utils.setEmptyViewVisible(mEmptyView,mActivity,isNeedLandingPage,visible);
    }

    // state: 1 = loading, 2 = refreshing, 3 = loading more, otherwise done
    public void setState(int state, boolean immediate) {
        // State 1 hides the refresh bar behind the full loading view. State 3 turns off
        // pull-to-refresh while more rows load and shows the footer spinner. State 2 starts the
        // refresh animation, animated unless immediate is true. Any other value restores the bar
        // and hides both spinners. If mItems is null, setIsGetMore returns early and the footer
        // flag keeps its old value.
        mState = state;
        if (state == 1) {
            mUpdateBar.setVisibility(GONE);
            mLoadingView.setVisibility(VISIBLE);
        } else if(state == 3) {
            mUpdateBar.setRefreshEnabled(false);
            setIsGetMore(true);
            mLoadingView.setVisibility(GONE);
        } else if (state == 2) {
            mUpdateBar.startRefresh(!immediate);
            mLoadingView.setVisibility(GONE);
        } else {
            mUpdateBar.setVisibility(VISIBLE);
            mUpdateBar.setRefreshEnabled(true);
            mUpdateBar.finishRefresh();
            setIsGetMore(false);
            mLoadingView.setVisibility(GONE);
        }
    }

    protected void setIsGetMore(boolean isGet) {
        // This returns before mIsGetMore is set, so the flag changes only when there are items and
        // a list.
        if (mItems == null || mListView == null) return;
        mIsGetMore = isGet;
        // Data index i is on screen when firstIndex - headers <= i < firstIndex - headers + cnt,
        // and its child view is at i - firstIndex + headers. For example, with 1 header, first
        // visible 4 and 6 children, data rows 3 to 8 are shown, and row 5 is child 2.
        int maxHeaderIndex = mListView.getHeaderViewsCount();
        int firstIndex = mListView.getFirstVisiblePosition();
        int cnt = mListView.getChildCount();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == TYPE_MORE) {
                if (i >= firstIndex  - maxHeaderIndex && i < firstIndex  - maxHeaderIndex + cnt) {
                    View v = mListView.getChildAt(i - firstIndex + maxHeaderIndex);
                    if (v != null) {
                        View view = v.findViewById(R.id.mall_recomm_more_loading);
                        if (mIsGetMore) {
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Stops at the first TYPE_MORE item whether or not it is on screen, so only one
                // footer is ever updated.
                break;
            }
        }
    }

    /**
     * Base version returns null; subclasses override it to start or fetch the image for a row. A
     * null return leaves loadState as the override set it.
     */
    protected Bitmap loadImage(Common.Item item) {
        return null;
    }

    // loadState: 0 = idle, 1 = loading, 2 = loaded, 3 = failed
    protected void startImageLoad() {
        // Makes one pass over mItems. Each on-screen entry that is neither loading (1) nor loaded
        // (2) asks loadImage. A bitmap that comes back at once is marked loaded and pushed into
        // the row view. Each entry off screen has its pending request cancelled and is reset to
        // idle, so it is requested again when it scrolls back. Failed entries (3) are retried
        // because only states 1 and 2 are skipped.
        if (mListView == null || mItems == null) return;
        int startIndex = mListView.getFirstVisiblePosition();
        int sum = mListView.getChildCount();
        int maxHeaderIndex = mListView.getHeaderViewsCount();
        Bitmap bm = null;
        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            MallRecommItem recommItem = null;
            if (item != null && item.type == TYPE_MOMMY) {
                recommItem = (MallRecommItem) item;
                // Same visible-range test as setIsGetMore, measured in data indices after
                // subtracting the header rows.
                if (i >= startIndex  - maxHeaderIndex && i < startIndex  - maxHeaderIndex + sum) {
                    if (recommItem != null) {
                        if (recommItem.loadState != 1
                                && recommItem.loadState != 2) {
                            bm = loadImage(recommItem);
                            if (bm != null) {
                                recommItem.loadState = 2;
                                recommItem.loadTag = null;
                                // The child view may belong to another row type after recycling,
                                // so the instanceof check guards the cast.
                                View v = mListView.getChildAt(i - startIndex + maxHeaderIndex);
                                if (v != null) {
                                    if(v instanceof MallNewRecommItemView){
                                        ((MallNewRecommItemView)v).setThumb(bm);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (recommItem != null) {
                        if (recommItem.loadState == 1) {
                            // A request is reset to idle only if the loader confirms it cancelled
                            // it; otherwise the entry stays at 1 and is not requested again until
                            // its result arrives.
                            if (imageLoader.loadCancel(recommItem.loadTag)) {
                                recommItem.loadState = 0;
                                recommItem.loadTag = null;
                            }
                        } else {
                            recommItem.loadState = 0;
                            recommItem.loadTag = null;
                        }
                    }
                }
            } else if(item != null && item.type == TYPE_SPECIL){
                SaleFieldTopicItem sfti = (SaleFieldTopicItem)item;
                if (i >= startIndex - maxHeaderIndex && i < startIndex - maxHeaderIndex + sum) {
                    if (sfti.loadState != 1
                            && sfti.loadState != 2) {
                        bm = loadImage(sfti);
                        if (bm != null) {
                            sfti.loadState = 2;
                            sfti.loadTag = null;
                            View v = mListView.getChildAt(i - startIndex + maxHeaderIndex);
                            if (v != null) {
                                if(v instanceof SaleFieldTopicItemView){
                                    try {
                                        ((SaleFieldTopicItemView)v).setBanner(bm);
                                    } catch (Exception e) {
                                    }

                                }
                            }
                        }
                    }
                } else {
                    if (sfti.loadState == 1) {
                        if (imageLoader.loadCancel(sfti.loadTag)) {
                            sfti.loadState = 0;
                            sfti.loadTag = null;
                        }
                    } else {
                        sfti.loadState = 0;
                        sfti.loadTag = null;
                    }
                }
            }else if(item != null && item.type == TYPE_RECOMMEND){
                // A recommend row holds two items sharing one view; each half keeps its own load
                // state and goes to the left or right thumbnail.
                MallDoubleRecommItem mdri = (MallDoubleRecommItem)item;
                if(i >= startIndex - maxHeaderIndex && i < startIndex - maxHeaderIndex + sum){
                    if(mdri.recommItem1 != null){
                        if(mdri.recommItem1.loadState != 1
                                && mdri.recommItem1.loadState != 2){
                            bm = loadImage(mdri.recommItem1);
                            if (bm != null) {
                                mdri.recommItem1.loadState = 2;
                                mdri.recommItem1.loadTag = null;
                                View v = mListView.getChildAt(i - startIndex + maxHeaderIndex);
                                if (v != null) {
                                    if(v instanceof MallRecommItemView){
                                        ((MallRecommItemView)v).setLeftThumb(bm);
                                    }
                                }
                            }
                        }
                    }
                    if(mdri.recommItem2 != null){
                        if(mdri.recommItem2.loadState != 1){
                            bm = loadImage(mdri.recommItem2);
                            if (bm != null) {
                                mdri.recommItem2.loadState = 2;
                                mdri.recommItem2.loadTag = null;
                                View v = mListView.getChildAt(i - startIndex + maxHeaderIndex);
                                if (v != null) {
                                    if(v instanceof MallRecommItemView){
                                        ((MallRecommItemView)v).setRightThumb(bm);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    if(mdri.recommItem1 != null){
                        if (mdri.recommItem1.loadState == 1) {
                            if (imageLoader.loadCancel(mdri.recommItem1.loadTag)) {
                                mdri.recommItem1.loadState = 0;
                                mdri.recommItem1.loadTag = null;
                            }
                        } else {
                            mdri.recommItem1.loadState = 0;
                            mdri.recommItem1.loadTag = null;
                        }
                    }
                    if(mdri.recommItem2 != null){
                        if (mdri.recommItem2.loadState == 1) {
                            if (imageLoader.loadCancel(mdri.recommItem2.loadTag)) {
                                mdri.recommItem2.loadState = 0;
                                mdri.recommItem2.loadTag = null;
                            }
                        } else {
                            mdri.recommItem2.loadState = 0;
                            mdri.recommItem2.loadTag = null;
                        }
                    }
                }
            }else if(item != null && item.type == TYPE_BOUTIQUE){
                MallSaleUIItem musi = (MallSaleUIItem)item;
                // A boutique row tracks only its first data entry, and an empty or null list skips
                // the row.
                if(musi.dataList == null || musi.dataList.isEmpty()) continue;
                MallSaleUIItem.MallSaleDataItem msdi = musi.dataList.get(0);
                if(i >= startIndex - maxHeaderIndex && i < startIndex - maxHeaderIndex + sum){
                    if(msdi.loadState != 1
                            && msdi.loadState != 2){
                        bm = loadImage(musi);
                        if(bm != null){
                            msdi.loadState = 2;
                            msdi.loadTag = null;
                            View v = mListView.getChildAt(i - startIndex + maxHeaderIndex);
                            if (v != null) {
                                if(v instanceof MallBoutiqueItemView){
                                    try {
                                        ((MallBoutiqueItemView)v).setThumb(bm);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }else{
                    if (msdi.loadState == 1) {
                        if (imageLoader.loadCancel(msdi.loadTag)) {
                            msdi.loadState = 0;
                            msdi.loadTag = null;
                        }
                    } else {
                        msdi.loadState = 0;
                        msdi.loadTag = null;
                    }
                }
            }else if(item.type == TYPE_NOTICE){
                SaleFieldTipItem sfti = (SaleFieldTipItem)item;
                if (i >= startIndex - maxHeaderIndex && i < startIndex - maxHeaderIndex + sum) {
                    if (sfti.loadState != 1
                            && sfti.loadState != 2) {
                        bm = loadImage(sfti);
                        if (bm != null) {
                            sfti.loadState = 2;
                            sfti.loadTag = null;
                            View v = mListView.getChildAt(i - startIndex + maxHeaderIndex);
                            if (v != null) {
                                if(v instanceof MallCrazyBuyNoticeItemView){
                                    try {
                                        ((MallCrazyBuyNoticeItemView)v).setIcon(bm);
                                    } catch (Exception e) {
                                    }

                                }
                            }
                        }
                    }
                } else {
                    if (sfti.loadState == 1) {
                        if (imageLoader.loadCancel(sfti.loadTag)) {
                            sfti.loadState = 0;
                            sfti.loadTag = null;
                        }
                    } else {
                        sfti.loadState = 0;
                        sfti.loadTag = null;
                    }
                }
            }else if(item.type == TYPE_CATEGORY){
                // A category row has one load state per data entry. Each entry is loaded through
                // loadImage(musi, j), so its async result can be matched back by index.
                MallSaleUIItem musi = (MallSaleUIItem)item;
                if(musi.dataList == null) continue;
                for(int j = 0; j < musi.dataList.size(); j++){
                    MallSaleUIItem.MallSaleDataItem msdi = musi.dataList.get(j);
                    if(msdi == null) continue;
                    if(i >= startIndex - maxHeaderIndex && i < startIndex - maxHeaderIndex + sum){
                        if(msdi.loadState != 1
                                && msdi.loadState != 2){
                            bm = loadImage(musi, j);
                            if(bm != null){
                                msdi.loadState = 2;
                                msdi.loadTag = null;
                                View v = mListView.getChildAt(i - startIndex + maxHeaderIndex);
                                if (v != null) {
                                    if(v instanceof MallCrazyBuyCatItemView){
                                        try {
                                            ((MallCrazyBuyCatItemView)v).setThumb(bm, j);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        if (msdi.loadState == 1) {
                            if (imageLoader.loadCancel(msdi.loadTag)) {
                                msdi.loadState = 0;
                                msdi.loadTag = null;
                            }
                        } else {
                            msdi.loadState = 0;
                            msdi.loadTag = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels every pending request regardless of position. Entries whose cancel succeeds go back
     * to idle. Entries in other states keep their loadState but lose their tag, so loaded rows are
     * not fetched again.
     */
    protected void stopImageLoad() {
        if (mItems == null) return;
        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            MallRecommItem recommItem = null;
            if (item != null && item.type == TYPE_MOMMY) {
                recommItem = (MallRecommItem) item;
                if (recommItem != null) {
                    if (recommItem.loadState == 1) {
                        if (imageLoader.loadCancel(recommItem.loadTag)) {
                            recommItem.loadState = 0;
                            recommItem.loadTag = null;
                        }
                    } else {
                        recommItem.loadTag = null;
                    }
                }
            } else if(item != null && item.type == TYPE_SPECIL){
                SaleFieldTopicItem sfti = (SaleFieldTopicItem)item;
                if (sfti.loadState == 1) {
                    if (imageLoader.loadCancel(sfti.loadTag)) {
                        sfti.loadState = 0;
                        sfti.loadTag = null;
                    }
                } else {
                    sfti.loadTag = null;
                }
            }else if(item != null && item.type == TYPE_RECOMMEND){
                MallDoubleRecommItem mdri = (MallDoubleRecommItem)item;
                if(mdri.recommItem1 != null){
                    if (mdri.recommItem1.loadState == 1) {
                        if (imageLoader.loadCancel(mdri.recommItem1.loadTag)) {
                            mdri.recommItem1.loadState = 0;
                            mdri.recommItem1.loadTag = null;
                        }
                    } else {
                        mdri.recommItem1.loadTag = null;
                    }
                }
                if(mdri.recommItem2 != null){
                    if (mdri.recommItem2.loadState == 1) {
                        if (imageLoader.loadCancel(mdri.recommItem2.loadTag)) {
                            mdri.recommItem2.loadState = 0;
                            mdri.recommItem2.loadTag = null;
                        }
                    } else {
                        mdri.recommItem2.loadTag = null;
                    }
                }
            }else if(item != null && item.type == TYPE_BOUTIQUE){
                MallSaleUIItem musi = (MallSaleUIItem)item;
                if(musi.dataList == null || musi.dataList.isEmpty()) return;
                MallSaleUIItem.MallSaleDataItem msdi = musi.dataList.get(0);
                if (msdi.loadState == 1) {
                    if (imageLoader.loadCancel(msdi.loadTag)) {
                        msdi.loadState = 0;
                        msdi.loadTag = null;
                    }
                } else {
                    msdi.loadTag = null;
                }
            }else if(item.type == TYPE_NOTICE){
                SaleFieldTipItem sfti = (SaleFieldTipItem)item;
                if (sfti.loadState == 1) {
                    if (imageLoader.loadCancel(sfti.loadTag)) {
                        sfti.loadState = 0;
                        sfti.loadTag = null;
                    }
                } else {
                    sfti.loadTag = null;
                }
            }else if(item.type == TYPE_CATEGORY){
                MallSaleUIItem musi = (MallSaleUIItem)item;
                if(musi.dataList == null) continue;
                for(int j = 0; j < musi.dataList.size(); j++){
                    MallSaleUIItem.MallSaleDataItem msdi = musi.dataList.get(j);
                    if(msdi == null) continue;
                    if (msdi.loadState == 1) {
                        if (imageLoader.loadCancel(msdi.loadTag)) {
                            msdi.loadState = 0;
                            msdi.loadTag = null;
                        }
                    } else {
                        msdi.loadTag = null;
                    }
                }
            }
        }
    }

    /**
     * Loading waits until the list comes to rest, so a fling does not start requests for rows that
     * only pass across the screen.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                mIsScroll = true;
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                mIsScroll = false;
                startImageLoad();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mIsScroll = true;
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every scroll frame and reports whether the first visible position, headers included,
     * has reached 16.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if(mOnUIChangedListener != null){
            if(firstVisibleItem >= 16){
                mOnUIChangedListener.onVisible(true);
            }else {
                mOnUIChangedListener.onVisible(false);
            }
        }
    }

    /**
     * Works only when mState is 0, so it cannot start a second refresh while loading, refreshing
     * or loading more. Other "done" values that setState accepts also block it.
     */
    public void scrollToTopAndRefresh() {
        if (mState == 0 ) {
            if (mListView != null) {
                mListView.setSelection(0);
            }
            if (mUpdateBar != null) {
                mUpdateBar.refresh();
            }
        }
    }

    /**
     * The URL goes to the host listener first. Logging comes after, and any failure there is
     * swallowed so it cannot undo the click.
     */
    public void onCategoryItemClick(String url, String type) {
        if(mCrazyUrlClickListener != null){
            mCrazyUrlClickListener.onQbb6Click(url);
        }
        try{
            Map<String,String> map = new HashMap<String, String>();
            map.put("Type",type);
            if(mCurrentTab == 1){
                Flurry.logEvent("Click Hot Sale Directory", map);
            }else if(mCurrentTab == 2){
                Flurry.logEvent("Click Global Directory", map);
            }
        }catch (Exception e){}
    }

    /**
     * Picks the data entry at index, returning null for a missing list or an index out of range. A
     * picture string containing "http" is used as the URL itself. Any other picture string is
     * parsed as FileData JSON and turned into a URL and a local cache path. The request is then
     * sent with a listener that carries index and sid, and a bitmap is returned only if the loader
     * already has one.
     */
    public Bitmap loadImage(MallSaleUIItem item, int index) {
        Bitmap thumb = null;
        if (item == null || item.dataList == null) return thumb;
        final int sid = item.sid;
        MallSaleUIItem.MallSaleDataItem child = null;
        if(index >= 0 && index < item.dataList.size()){
            child = item.dataList.get(index);
        }
        if(child == null) return thumb;
        if (!TextUtils.isEmpty(child.picture)) {
            // The cache directory is created before any path inside it is handed to the loader.
            File file = new File(Config.getMallGoodCachePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            final String filePath;
            String iconUrl = null;
            long fileId = 0;
            if (child.picture.contains("http")) {
                iconUrl = child.picture;
                String md5Name = null;
                try {
                    MD5Digest md5 = new MD5Digest();
                    // Hashing the id together with the URL gives each entry its own cache file
                    // name, even when entries share an id but have different pictures.
                    md5Name = md5.md5crypt(child.id + child.picture);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(md5Name)) {
                    // Fallback when MD5 is not available: the file is named after the entry id
                    // alone.
                    filePath = Config.getMallGoodCachePath() + File.separator + child.id + ".jpg";
                } else {
                    filePath = Config.getMallGoodCachePath() + File.separator
                            + md5Name + ".jpg";
                }
            } else {
                FileData fileData = null;
                Gson gson = GsonUtil.createGson();
                try {
                    fileData = gson.fromJson(child.picture, FileData.class);
                } catch (Exception e) {
                }
                // Unparseable JSON returns null and leaves loadState unchanged, so the next
                // startImageLoad pass tries again.
                if(fileData == null) return thumb;
                if(fileData.getFid() != null) fileId = fileData.getFid();
                // The result holds the URL at index 0 and the local file path at index 1. A null
                // result leaves filePath null, so no request is made.
                String[] urls = ImageUrlUtil.getFillImageUrl(fileData, child.displayWidth,  child.displayHeight);
                if (urls != null) {
                    iconUrl = urls[0];
                    filePath = urls[1];
                } else {
                    filePath = null;
                }
            }
            if (!TextUtils.isEmpty(filePath)) {
                child.cacheFile = filePath;
                CrazyBuyImageLoadedListener loadListener = new CrazyBuyImageLoadedListener(this, index, sid);
                // The same listener object is both the callback and the tag, so startImageLoad and
                // stopImageLoad can pass loadTag to loadCancel to stop this exact request.
                child.loadTag = loadListener;
                ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                thumb = imageLoader.getImageThumbnail(
                        filePath, iconUrl, child.displayWidth, child.displayHeight, 2,
                        fileId, loadListener, child.loadTag);
                // A bitmap already cached is marked loaded at once. Otherwise the entry is marked
                // loading until the listener reports back.
                if (thumb != null) {
                    child.loadState = 2;
                } else {
                    child.loadState = 1;
                }
            }
        } else {
            // An empty picture is first marked loading, then setSaleItemThumb(null, ...) finds the
            // row by sid and sets it to failed (3). The next startImageLoad pass therefore asks
            // for it again.
            child.loadState = 1;
            setSaleItemThumb(null, index, sid);
        }
        return thumb;
    }

    /**
     * Static entry point that lets other classes hand an image result to the private
     * setSaleItemThumb. Here id is the index into the row's dataList.
     */
    public static void dispatchSaleItemThumb(
            MallCrazyBuyBaseListView view, Bitmap thumb, int id, int sid) {
        view.setSaleItemThumb(thumb, id, sid);
    }

    private void setSaleItemThumb(Bitmap thumb, int index, int sid) {
        // Results that arrive after onDestroy, or after the items are gone, are dropped.
        if (mDestroy || mItems == null || mListView == null) return;

        //find sale item
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if(item == null) continue;
            if(item.type == TYPE_CATEGORY){
                MallSaleUIItem musi = (MallSaleUIItem)item;
                // Rows are matched by sid, not by position, so a result still finds its row if
                // mItems moved in the meantime. Only the first category row with that sid is
                // updated.
                if(musi.sid == sid){
                    //item位置是否在当前显示的范围内
                    int firstIndex = mListView.getFirstVisiblePosition();
                    int cnt = mListView.getChildCount();
                    int maxHeaderIndex = mListView.getHeaderViewsCount();
                    MallSaleUIItem.MallSaleDataItem msdi = null;
                    if(musi.dataList != null && index >= 0 && index < musi.dataList.size()){
                        msdi = musi.dataList.get(index);
                    }
                    // A bitmap marks the entry loaded and goes into the cell only if the row is on
                    // screen. An off-screen row keeps state 2 and gets no view update.
                    if (thumb != null) {
                        if(msdi != null){
                            msdi.loadState = 2;
                        }
                        if (i >= firstIndex - maxHeaderIndex && i < firstIndex - maxHeaderIndex + cnt) {
                            View v = mListView.getChildAt(i - firstIndex + maxHeaderIndex);
                            // instanceof is also false for a null child, so a missing view is
                            // skipped.
                            if(v instanceof MallCrazyBuyCatItemView){
                                try {
                                    ((MallCrazyBuyCatItemView)v).setThumb(thumb, index);
                                } catch (ClassCastException e) {
                                }
                            }
                        }
                    }else{
                        if(msdi != null){//加载失败
                            msdi.loadState = 3;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Banner clicks are ignored in this base; subclasses can override.
     */
    @Override
    public void onBannerClick(int pos) {

    }

    /**
     * Forwards to the host if one is set, and logs the event whether or not a listener exists.
     */
    @Override
    public void onSearchClick() {
        if(mCrazyUrlClickListener != null){
            mCrazyUrlClickListener.onSearchClick();
        }
        Flurry.logEvent("Click Mall Search");
    }

    /**
     * Banner slide and photo callbacks do nothing in this base.
     */
    @Override
    public void onSlide() {

    }

    @Override
    public void onDetailPhoto() {

    }

    /**
     * Category clicks by id are forwarded only and, unlike the URL variant, are not logged.
     */
    @Override
    public void onCategoryItemClick(long cid, String color) {
        if(mCrazyUrlClickListener != null){
            mCrazyUrlClickListener.onQbb6IdClick(cid, color);
        }
    }

    /**
     * Implemented by the host screen. In this class, category clicks arrive either as a URL
     * through onQbb6Click or as an id and color through onQbb6IdClick, and search clicks through
     * onSearchClick.
     */
    public static interface OnCrazyUrlClickListener {
        void onBuyCountReset(boolean isFirst);
        void onQbb6Click(String url);
        void onSearchClick();
        void onQbb6IdClick(long cid, String color); //全球购分类点击
        void onRecomItemClick(long id, int position);
    }

    /**
     * onVisible is called from refresh and from onScroll with true once the first visible position
     * reaches 16, and with false below that.
     */
    public static interface OnUIChangedListener {
        void onVisible(boolean isOver1000);
        void onSpecTitleChanged(String str);
        void onGlobalTitleChanged(String str);
    }
}
