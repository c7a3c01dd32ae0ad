/*
 * Shows one mall item's detail page as a ListView whose rows come from the inherited mItems list,
 * each row typed by a TYPE_* constant and built by ItemDetailAdapter. Rows and images load lazily:
 * while the list scrolls, rows read only cached bitmaps, and when idle startImageLoad requests
 * images for visible rows and cancels off-screen ones. Finished loads come back through
 * onAvatarLoaded and onDetailPhotoLoaded, which find the row by id and repaint it only if it is on
 * screen, with loadState tracking 0 idle, 1 loading, 2 loaded, 3 failed. SkuViewHolder drives a
 * slide-in picker for property values and quantity, which ends in an add-to-cart or immediate-buy
 * request. The base info row at index 0 must exist before the detail text row, and photo rows are
 * appended after both.
 */
package com.dw.btime.shopping.mall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallItemData;
import com.bravero.webser.mall.api.MallItemImg;
import com.bravero.webser.mall.api.MallSeckillData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallBaseInfoView;
import com.dw.btime.shopping.mall.view.MallBuyerRecordItem;
import com.dw.btime.shopping.mall.view.MallBuyerRecordView;
import com.dw.btime.shopping.mall.view.MallDetailPhotoView;
import com.dw.btime.shopping.mall.view.MallGroupBaseInfoView;
import com.dw.btime.shopping.mall.view.MallGroupBaseInfoView.OnBaseInfoClickListener;
import com.dw.btime.shopping.mall.view.MallMommyBuyItemBaseInfoItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DetailImageLoadListener;
import unnamed.DetailImageHandlerListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.dw.btime.shopping.mall.view.MallDoubleRecommItem;
import com.dw.btime.shopping.mall.view.MallMommyBuyComment;
import com.dw.btime.shopping.mall.view.MallMommyBuyCommentView;
import com.dw.btime.shopping.mall.view.MallRecommItemView;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.bravero.webser.mall.api.MallItemModel;
import com.bravero.webser.mall.api.MallItemPropData;
import com.dw.btime.shopping.view.FlowLayout;
import com.dw.btime.shopping.view.FlowLayout.LayoutParams;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import unnamed.SkuAnimationListener;
import unnamed.SkuImageLoadListener;
import unnamed.SkuSelection;
/**
 * Relies on inherited state it does not declare, such as mItems, mListView, mIsScroll,
 * mScreenWidth, mDensity and mBannerView. It is the touch listener for the SKU overlay and the
 * click target for group base info views.
 */
public class MallMommyBuyItemDetailBaseActivity extends MallRecommBaseListActivity implements View.OnTouchListener, MallGroupBaseInfoView.OnBaseInfoClickListener {
    /**
     * Row types stored in Common.Item.type. The adapter returns this value unchanged as the view
     * type and reports 9 view types, so every type must stay within 0..8. Types 0 and 1 are taken
     * by recommendation rows and the load-more row.
     */
    protected static final int TYPE_BASE_INFO = 2;
    protected static final int TYPE_DETAIL_INFO = 3;
    protected static final int TYPE_COMMENT = 4;
    protected static final int TYPE_RECOMM_DIVIDER = 5;
    protected static final int TYPE_PHOTO = 6;
    protected static final int TYPE_USER = 7;
    protected static final int TYPE_PROBLEM = 8;

    /**
     * The only message id posted to mHandler here. sendUpdateTimeMsg keeps at most one pending,
     * and onDestroy removes it.
     */
    protected static final int UPDATE_COUNT_DOWN = 1;

    /**
     * Seckill phase of the item, starting at UNKNOWN.
     */
    public MallMommyBuyItemDetailBaseActivity.SecKillState mSecKillState = MallMommyBuyItemDetailBaseActivity.SecKillState.UNKNOWN;
    protected MallItemData mItemData;
    /**
     * Numeric item id; it is copied into the base info row and used in onDestroy to drop the mall
     * manager's cached data for this item.
     */
    public long mNumId; //商品数字id
    protected MallMommyBuyItemDetailBaseActivity.ItemDetailAdapter mAdapter;
    /**
     * 商品详细view
     */
    MallBaseInfoView baseInfoView;

    /* 头像宽高 */
    protected int mHeadWidth;
    /**
     * Target pixel size for buyer avatars, read from dimensions in onCreate. The same size is used
     * to load avatars and to look them up in the cache while scrolling, so cache hits match.
     */
    protected int mHeadHeight;

    /* 购买类型 0:正常购买; 1:立即购买 */
    protected int mBuyType;

    /* 售卖状态 */
    protected int mSaleState;

    /* 售卖提示语 */
    protected String mSaleTip;

    /* sku popWindow */
    protected MallMommyBuyItemDetailBaseActivity.SkuViewHolder mSkuViewHolder;
    protected TextView mBuyTv;
    /**
     * Optional label for the sale state; updateSaleTip does nothing while it is null.
     */
    protected TextView mSoldStateTv;
    public int mLastGetDetailRequestId = 0;

    /**
     * 处理倒计时消息
     */
    public Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so resources are ready before the avatar dimensions are read.
        super.onCreate(savedInstanceState);
        mHeadWidth = getResources().getDimensionPixelSize(R.dimen.item_goods_image_width);
        mHeadHeight = getResources().getDimensionPixelSize(R.dimen.mall_detail_image_height);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the list is scrolling, rows bind only from cache, so resuming during a scroll
        // waits for the scroll listener to restart loading.
        if (!mIsScroll) {
            startImageLoad();
        }
    }

    /**
     * The layout must already contain lv_list. The banner header is added before the scroll
     * listener is set, so header counts are right by the time scroll callbacks run.
     */
    protected void initListView() {
        mListView = (ListView) findViewById(R.id.lv_list);
        setupBannerHead();
        mListView.setOnScrollListener(this);

    }

    /**
     * Creates the picker only once. Later calls keep the first holder, so the overlay views are
     * not wired twice. The layout must contain sku_bg and sku_view.
     */
    protected void initSkuHolder() {
        if (mSkuViewHolder == null) {
            View skuBg = findViewById(R.id.sku_bg);
            View skuView = findViewById(R.id.sku_view);
            mSkuViewHolder = new MallMommyBuyItemDetailBaseActivity.SkuViewHolder(this, skuView, skuBg);
        }
    }

    /**
     * A null or empty tip hides the label instead of showing blank text.
     */
    protected void updateSaleTip(String tip) {
        if (mSoldStateTv != null) {
            if (!TextUtils.isEmpty(tip)) {
                mSoldStateTv.setText(tip);
                mSoldStateTv.setVisibility(View.VISIBLE);
            } else {
                mSoldStateTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns whatever request id the mall manager assigns to the refresh.
     */
    protected int requestItemDetail(long numIid, int ci) {
        return BTEngine.singleton().getMallMgr().refreshItemDetail(numIid, ci);
    }

    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }


    public void showEmpty() {
        Utils.setEmptyViewVisible(mEmpty, this, true, true);
    }

    /**
     * The base info row is found by scanning mItems and converting the adapter index to a child
     * index as i - firstVisiblePosition + headerCount. For example, with one header and first
     * visible position 0, item 0 is child 1. If the row is scrolled off, getChildAt returns null
     * and the scan continues. Only group buy views take the flag.
     */
    protected void setBaseInfoEmptyVisible(boolean visible) {
        if (mItems == null || mListView == null)
            return;
        int headerViewsCount = mListView.getHeaderViewsCount();
        int firstVisPos = mListView.getFirstVisiblePosition();

        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == TYPE_BASE_INFO) {
                View v = mListView.getChildAt(i - firstVisPos + headerViewsCount);
                if (v != null) {
                    if (isGroupBuy() && v instanceof MallGroupBaseInfoView)
                        ((MallGroupBaseInfoView) v).setEmptyVisible(visible);
                    break;
                }
            }
        }
    }

    /**
     * Same lookup as setBaseInfoEmptyVisible, but toggles the group view's progress indicator
     * instead of its empty state.
     */
    public void setBaseInfoProgressVisible(boolean visible) {
        if (mItems == null || mListView == null)
            return;
        int headerViewsCount = mListView.getHeaderViewsCount();
        int firstVisPos = mListView.getFirstVisiblePosition();

        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item == null) {
                continue;
            }
            if (item.type == TYPE_BASE_INFO) {
                View v = mListView.getChildAt(i - firstVisPos + headerViewsCount);
                if (v != null) {
                    if (isGroupBuy() && v instanceof MallGroupBaseInfoView)
                        ((MallGroupBaseInfoView) v).setProgressVisible(visible);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {

        // Removing the pending tick and nulling the handler stops sendUpdateTimeMsg from posting
        // again after the activity goes away.
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_COUNT_DOWN);
            mHandler = null;
        }
        // Cached item data for this numeric id is released before the superclass tears down.
        BTEngine.singleton().getMallMgr().clearMallItemData(mNumId);
        super.onDestroy();
    }

    /**
     * Uses the managed dialog id 256 that onCreateDialog turns into a progress dialog. Exceptions
     * are swallowed so a call while the activity is finishing does not crash.
     */
    protected void showWaitingDlg() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }

    public void hideWaitingDlg() {
        try {
            // dismissDialog throws IllegalArgumentException when no dialog with this id was ever
            // shown, and the empty catch absorbs that.
            dismissDialog(256);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onRecord() {
        return false;
    }

    /**
     * Id 256 produces an indeterminate progress dialog that the user cannot cancel, so it stays
     * until hideWaitingDlg runs. Any other id is passed to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 256: {
                ProgressDialog progressDlg = new ProgressDialog(this);
                dialog = progressDlg;
                progressDlg.setMessage(getString(R.string.str_progressing));
                progressDlg.setIndeterminate(true);
                progressDlg.setCancelable(false);
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Hook that defaults to false. When true, the base info row uses MallGroupBaseInfoView, the
     * SKU button reads as confirm, OK buys immediately, and the superclass image load and stop
     * steps are skipped.
     */
    protected boolean isGroupBuy() {
        return false;
    }

    @Override
    public boolean onGroupDetail() {
        return false;
    }

    // loadState: 0 未加载, 1 加载中, 2 已加载, 3 加载失败
    protected Bitmap loadAvatar(MallBuyerRecordItem item, int width, int height) {
        // Starts an avatar load for one buyer record and returns the bitmap at once if the image
        // loader has it, otherwise null. A null item returns null with no state change.
        if (item == null) {
            return null;
        }
        // The record id keys the load listener, so updateItemThumb can find the row later even if
        // the list has changed order.
        long rid = item.rid;
        long fid = 0;
        if (!TextUtils.isEmpty(item.avatar)) {
            long uid = item.uid;
            String cachedFile = null;
            String avatarUrl;
            // An avatar string containing "http" is used as a direct URL. Its cache file is named
            // from the MD5 of uid plus URL, falling back to uid.jpg when hashing fails. Any other
            // string is parsed as FileData JSON.
            if (item.avatar.contains("http")) {
                avatarUrl = item.avatar;
                String codeFile = null;
                try {
                    codeFile = new MD5Digest().md5crypt(String.valueOf(uid) + item.avatar);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(codeFile)) {
                    cachedFile = Config.getSnsFilePath() + File.separator + uid + ".jpg";
                } else {
                    cachedFile = Config.getSnsFilePath() + File.separator + codeFile + ".jpg";
                }
            } else {
                FileData data = GsonUtil.createGson().fromJson(item.avatar, FileData.class);
                if (data == null) {
                    return null;
                }
                if (data.getFid() != null) {
                    fid = data.getFid();
                }
                // ImageUrlUtil returns a pair: element 0 is the download URL and element 1 is the
                // local cache path for the requested size.
                String[] urls = ImageUrlUtil.getFillImageUrl(data, width, height);
                if (urls != null) {
                    avatarUrl = urls[0];
                    cachedFile = urls[1];
                } else {
                    avatarUrl = null;
                }
            }
            // cachedFile is stored even when null so buildBuyerRecordView can use it for
            // cache-only lookups while scrolling.
            item.cachedFile = cachedFile;
            if (!TextUtils.isEmpty(cachedFile)) {
                // The same listener object serves as the callback and as loadTag, and
                // stopImageLoad and startImageLoad pass loadTag to loadCancel.
                DetailImageLoadListener avatarLoadListener = new DetailImageLoadListener(this, rid);
                item.loadTag = avatarLoadListener;
                Bitmap bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(cachedFile, avatarUrl,
                        width, height, 2, fid, avatarLoadListener, item.loadTag);
                // The state is set to loading first and raised to loaded only if the loader
                // returned the bitmap synchronously from cache.
                item.loadState = 1;
                if (bitmap != null) {
                    item.loadState = 2;
                }
                return bitmap;
            }
        } else {
            // A record with no avatar is marked loading and then reported with a null bitmap, so
            // updateItemThumb moves it straight to failed (3) without any request.
            item.loadState = 1;
            updateItemThumb(rid, 0, null);
        }
        return null;
    }

    /**
     * Static entry point for the avatar load listener, which holds the activity and record id.
     */
    public static void onAvatarLoaded(MallMommyBuyItemDetailBaseActivity baseActivity, long rid, int code, Bitmap bitmap) {
        baseActivity.updateItemThumb(rid, code, bitmap);
    }

    /**
     * Applies a finished avatar load to the first TYPE_USER row with this rid. Results are applied
     * only while that row is still in state 1. A load cancelled in the meantime has its state
     * reset to 0, so its late result is ignored.
     */
    private void updateItemThumb(long rid, int code, Bitmap bitmap) {
        if (mItems == null || mListView == null)
            return;
        for (int i = 0; i < mItems.size(); i++) {

            Common.Item item = mItems.get(i);
            if (item != null && item.type == TYPE_USER) {
                MallBuyerRecordItem recordItem = (MallBuyerRecordItem) item;
                if (recordItem.rid == rid) {
                    if (recordItem.loadState == 1) {
                        int pos = mListView.getFirstVisiblePosition();
                        int cnt = mListView.getChildCount();
                        int hcnt = mListView.getHeaderViewsCount();
                        recordItem.loadTag = null;
                        if (bitmap != null) {
                            recordItem.loadState = 2;
                            // The row is visible when i lies in [first - headers, first - headers
                            // + childCount). For example, first visible 3, one header and 5
                            // children cover items 2..6, and item 4 is child 2.
                            if (i >= pos - hcnt && i < pos - hcnt + cnt) {
                                View v = mListView.getChildAt(i - pos + hcnt);
                                if (v instanceof MallBuyerRecordView) {
                                    try {
                                        MallBuyerRecordView recordView = (MallBuyerRecordView) v;
                                        recordView.setHeadIcon(bitmap);
                                    } catch (ClassCastException e) {

                                    }
                                }
                            }
                        } else {
                            // A null bitmap marks the row failed. startImageLoad retries failed
                            // avatars because it only skips rows in state 1.
                            recordItem.loadState = 3;
                        }
                    }
                    break;
                }

            }
        }
    }

    @Override
    protected void startImageLoad() {
        if (mListView != null) {
            if (mItems != null) {
                int pos = mListView.getFirstVisiblePosition();
                int cnt = mListView.getChildCount();
                int hcnt = mListView.getHeaderViewsCount();
                ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                for (int i = 0; i < mItems.size(); i++) {
                    {
                        Common.Item item = mItems.get(i);
                        if (item == null) {
                            continue;
                        }
                        if (item.type == TYPE_PHOTO) {
                            ActiListItem.ItemPhoto photo = (ActiListItem.ItemPhoto) item;
                            if (i >= pos - hcnt && i < pos - hcnt + cnt) {
                                // Rows already loading or loaded are skipped so a second request
                                // is not queued for the same photo.
                                if (photo.loadState == 1
                                        || photo.loadState == 2) {
                                    continue;
                                }
                                // A bitmap returned synchronously is drawn at once, because no
                                // listener callback will follow for it.
                                Bitmap bitmap = loadDetailPhoto(photo);
                                if (bitmap != null) {
                                    photo.loadState = 2;
                                    photo.loadTag = null;
                                    View v = mListView.getChildAt(i - pos + hcnt);
                                    if (v != null) {
                                        if (v instanceof MallDetailPhotoView) {
                                            ((MallDetailPhotoView) v).setBitmap(bitmap);
                                        }
                                    }
                                }
                            } else {
                                // Off-screen rows in state 1 fall back to 0 only if the loader
                                // confirms the cancel. If the cancel fails, the load may still
                                // finish and be applied through its callback.
                                if (photo.loadState == 1) {
                                    if (imageLoader.loadCancel(photo.loadTag)) {
                                        photo.loadState = 0;
                                        photo.loadTag = null;
                                    }
                                } else {
                                    // Off-screen rows that are not loading are reset to 0,
                                    // including loaded ones, so they are requested again when they
                                    // come back into view.
                                    photo.loadState = 0;
                                    photo.loadTag = null;
                                }
                            }

                        } else if (item.type == TYPE_USER) {
                            MallBuyerRecordItem recordItem = (MallBuyerRecordItem) item;
                            if (i >= pos - hcnt && i < pos - hcnt + cnt) {
                                // Unlike photos, only state 1 is skipped here, so visible avatars
                                // already loaded are requested again and normally come straight
                                // from cache.
                                if (recordItem.loadState != 1) {
                                    Bitmap bitmap = loadAvatar(recordItem, mHeadWidth, mHeadHeight);
                                    if (bitmap != null) {
                                        recordItem.loadState = 2;
                                        recordItem.loadTag = null;
                                        View v = mListView.getChildAt(i - pos + hcnt);
                                        if (v != null) {
                                            if (v instanceof MallBuyerRecordView) {
                                                ((MallBuyerRecordView) v).setHeadIcon(bitmap);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (recordItem.loadState == 1) {
                                    if (imageLoader.loadCancel(recordItem.loadTag)) {
                                        recordItem.loadState = 0;
                                        recordItem.loadTag = null;
                                    }
                                } else {
                                    recordItem.loadState = 0;
                                    recordItem.loadTag = null;
                                }
                            }
                        }
                    }
                }
            }
            // Superclass loading is skipped for group buy pages.
            if (!isGroupBuy())
                super.startImageLoad();
        }
    }

    @Override
    protected void stopImageLoad() {
        if (mItems != null) {
            Common.Item item;
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < mItems.size(); i++) {
                item = mItems.get(i);
                if (item == null) {
                    continue;
                }
                if (item.type == TYPE_PHOTO) {
                    ActiListItem.ItemPhoto photo = (ActiListItem.ItemPhoto) item;
                    if (photo.loadState == 1) {
                        if (imageLoader.loadCancel(photo.loadTag)) {
                            photo.loadState = 0;
                            photo.loadTag = null;
                        }
                    } else {
                        photo.loadTag = null;
                    }
                } else if (item.type == TYPE_USER) {
                    MallBuyerRecordItem recordItem = (MallBuyerRecordItem) item;
                    if (recordItem.loadState == 1) {
                        if (imageLoader.loadCancel(recordItem.loadTag)) {
                            recordItem.loadState = 0;
                            recordItem.loadTag = null;
                        }
                    } else {
                        recordItem.loadTag = null;
                    }
                }
            }
        }
        if (!isGroupBuy())
            super.stopImageLoad();
    }

    /**
     * Works out the download URL and cache path for one detail photo, starts the load, and returns
     * the bitmap if it is already available. A photo with a direct URL is cached under the MD5 of
     * that URL in the mall goods cache directory, which is created if missing. Otherwise its
     * FileData is resolved at the photo's display size.
     */
    protected Bitmap loadDetailPhoto(ActiListItem.ItemPhoto photo) {
        String url = null;
        String thumbnailUrl = null;
        long fid = 0;
        if (photo != null) {
            if (!TextUtils.isEmpty(photo.url)) {
                File file = new File(Config.getMallGoodCachePath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                thumbnailUrl = photo.url;

                String codeFile = null;
                try {
                    codeFile = new MD5Digest().md5crypt(thumbnailUrl);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                url = Config.getMallGoodCachePath() + File.separator + codeFile + ".jpg";
            } else if (photo.fileData != null) {
                FileData fileData = (FileData) photo.fileData;
                fid = fileData.getFid() == null ? 0 : fileData.getFid();
                String[] urls = ImageUrlUtil.getFillImageUrl(fileData, photo.displayWidth, photo.displayHeight);
                if (urls != null) {
                    thumbnailUrl = urls[0];
                    url = urls[1];
                }
            }

            Bitmap bitmap = null;
            // cachedFile is recorded even when null. buildPhotoView uses it for cache-only reads
            // while scrolling.
            photo.cachedFile = url;
            long itemId = photo.id;
            if (!TextUtils.isEmpty(url)) {
                // The listener is keyed by photo id, the same id buildPhotoView puts on the row
                // view as its tag, so setDetailPhotoBitmap can find both the item and the view.
                DetailImageHandlerListener imageHandlerListener = new DetailImageHandlerListener(this, itemId);
                photo.loadTag = imageHandlerListener;
                bitmap = BTEngine.singleton().getImageLoader().getBitmapFitOut(url, thumbnailUrl, photo.displayWidth, photo.displayHeight,
                        fid, imageHandlerListener, photo.loadTag, true);
                // With no usable path the state is left unchanged and null is returned, so the row
                // just stays empty.
                if (bitmap != null) {
                    photo.loadState = 2;
                } else {
                    photo.loadState = 1;
                }
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Static entry point for the detail photo listener.
     */
    public static void onDetailPhotoLoaded(MallMommyBuyItemDetailBaseActivity baseActivity, long itemid, int code, Bitmap bitmap) {
        baseActivity.setDetailPhotoBitmap(itemid, code, bitmap);
    }

    /**
     * Applies a finished photo load. The result is ignored after the activity is destroyed. Unlike
     * the avatar path, it is applied whatever the row's current state.
     */
    private void setDetailPhotoBitmap(long itemId, int code, Bitmap bitmap) {
        if (mDestroy) {
            return;
        }
        int pos = mListView.getFirstVisiblePosition();
        int lastPosition = mListView.getLastVisiblePosition();
        if (mItems == null || mItems.isEmpty())
            return;
        ActiListItem.ItemPhoto newHolder = null;
        for (Common.Item item : mItems) {
            if (item != null && item.type == TYPE_PHOTO) {
                if (item.id == itemId) {
                    newHolder = (ActiListItem.ItemPhoto) item;
                    break;
                }
            }
        }
        if (newHolder == null) {
            return;
        }
        newHolder.loadTag = null;
        if (bitmap != null) {
            newHolder.loadState = 2;
        } else {
            // A null bitmap with code -1 resets the row to 0 so the next startImageLoad requests
            // it again. Any other code with no bitmap marks it failed (3).
            if (-1 == code) {
                newHolder.loadState = 0;
            } else {
                newHolder.loadState = 3;
            }
        }
        // Scans every visible child, headers included, and matches on the Long id tag. Non-photo
        // children fail the instanceof test before the tag is read.
        for (int i = 0; i <= lastPosition - pos; i++) {
            View v = mListView.getChildAt(i);
            if (v instanceof MallDetailPhotoView) {
                Object tag = v.getTag();
                if (tag != null && (Long) tag == itemId) {
                    MallDetailPhotoView iv = (MallDetailPhotoView) v;
                    iv.setBitmap(bitmap);
                    break;
                }
            }
        }
    }

    /**
     * Fills a photo's url or fileData from gsonData: a string containing "http" becomes url,
     * anything else is parsed as FileData JSON. Parse failures are swallowed and leave both null.
     * A photo only ever gets one of the two, so buildPhotoView's guard lets this run on each bind,
     * with the same result every time.
     */
    protected void getFileData(ActiListItem.ItemPhoto item) {
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.gsonData)) {
            Gson gson = GsonUtil.createGson();
            try {
                if (item.gsonData.contains("http")) {
                    item.url = item.gsonData;
                } else {
                    item.fileData = gson.fromJson(item.gsonData, FileData.class);
                }
            } catch (Exception e) {
            }
            if (item.fileData != null) {
                FileData data = (FileData) item.fileData;
                // Missing or non-positive dimensions fall back to 2 so the scaling below never
                // divides by zero.
                int width = data.getWidth() != null ? data.getWidth() : 0;
                if (width <= 0) {
                    width = 2;
                }
                int height = data.getHeight() != null ? data.getHeight() : 0;
                if (height <= 0) {
                    height = 2;
                }
                item.displayWidth = width;
                item.displayHeight = height;
                // Wide images are scaled down to screen width, keeping the aspect ratio. For
                // example, 1440x960 on a 720-pixel screen gives ratio 0.5 and a display size of
                // 720x480. Narrower images keep their own size.
                if (width > mScreenWidth) {
                    float ratio = (float) mScreenWidth / width;
                    item.displayWidth = mScreenWidth;
                    item.displayHeight = (int) (ratio * height);
                }
            }
        }
    }

    /**
     * 更新顶部的大图
     */
    protected void updateHeadBanner(List<MallItemImg> itemImgs) {
        // Fills the top banner with type 0 images that have a non-empty URL and hides it when none
        // remain. The handler is passed to the banner, and auto-scroll is stopped right after the
        // list is set.
        if (mBannerView == null) {
            return;
        }

        if (itemImgs == null || itemImgs.isEmpty()) {
            mBannerView.setVisibility(View.GONE);
            return;
        }

        List<MallItemImg> mallItemImgs = MallUtils.getItemImgByType(itemImgs, 0);
        if (mallItemImgs.isEmpty()) {
            mBannerView.setVisibility(View.GONE);
            return;
        }

        List<String> list = new ArrayList<String>();

        for (MallItemImg mallItemImg : mallItemImgs) {
            String url = mallItemImg.getUrl();
            if (!TextUtils.isEmpty(url)) {
                list.add(url);
            }
        }
        if (list.isEmpty()) {
            mBannerView.setVisibility(View.GONE);
            return;
        }
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.updateList(list, mHandler, 3.2f);
        mBannerView.stopViewpagerAutoScroll();
        mBannerView.setIndicatorFocusResId(R.drawable.banner_indicator_focus,
                R.drawable.banner_indicator_focus_bg);
    }

    /**
     * 更新基本信息各标签
     */
    protected void updateBaseInfo(MallItemData data) {
        // Keeps the base info row at index 0: an existing row is reset and refilled, otherwise a
        // new one is inserted at the front. mItems and data must be non-null.
        MallMommyBuyItemBaseInfoItem infoItem = null;
        if (!mItems.isEmpty()) {
            Common.Item item = mItems.get(0);
            if (item != null && item.type == TYPE_BASE_INFO) {
                infoItem = (MallMommyBuyItemBaseInfoItem) item;
                infoItem.reset();
            }
        }

        if (infoItem == null) {
            infoItem = new MallMommyBuyItemBaseInfoItem(TYPE_BASE_INFO);
            mItems.add(0, infoItem);
        }
        infoItem.numid = mNumId;
        infoItem.title = data.getTitle();
        infoItem.desc = data.getDesc();
        infoItem.remark = data.getRemark();
        infoItem.oriPrice = data.getPrice();
        infoItem.proPrice = data.getPricePro();

        /*
         * 对商品标签进行分组, 分为商品描述和商品详情
         */
        infoItem.titleTagList = MallUtils.getMallTagByType(data.getTagList(), 1);
        infoItem.detailTagList = MallUtils.getMallTagByType(data.getTagList(), 0);
        infoItem.props = data.getProps();
        infoItem.models = data.getModels();

        // Seckill times are copied only when both start and end are present, matching isSecKill's
        // test.
        if (data.getSecData() != null) {
            Date secKillStart = data.getSecData().getSeckillStart();
            Date secKillStop = data.getSecData().getSeckillEnd();
            // 更新秒杀的起始 和 截止时间
            if (secKillStart != null && secKillStop != null) {
                infoItem.secKillStartTime = secKillStart;
                infoItem.secKillEndTime = secKillStop;
            }
        }
    }

    /**
     * 更新宝贝详情
     */
    protected void updateDetailInfo() {
        // Adds the description row only when the item has a description. It goes at index 1, right
        // after base info, or at 0 when the list is empty. The duplicate check looks only at index
        // 1, so this relies on base info already being at 0.
        if (mItemData == null || TextUtils.isEmpty(mItemData.getDesc())) {
            return;
        }
        if (!mItems.isEmpty()) {
            if (mItems.size() >= 2) {
                Common.Item item = mItems.get(1);
                if (item != null && item.type == TYPE_DETAIL_INFO) {
                    return;
                }
            }
        }
        int pos = 0;
        if (mItems.size() >= 1)
            pos = 1;
        mItems.add(pos, new Common.Item(TYPE_DETAIL_INFO));
    }

    /**
     * 图文详情
     */
    protected void updateImage() {
        // Appends one photo row per type 1 image with a non-empty URL, after every existing row.
        // The raw URL string goes into gsonData, and getFileData interprets it at bind time.
        if (mItemData == null)
            return;
        List<MallItemImg> itemImgs = MallUtils.getItemImgByType(mItemData.getItemImgs(), 1);
        if (itemImgs == null || itemImgs.isEmpty())
            return;
        ActiListItem.ItemPhoto itemPhoto;
        // Images without an id get negative ids -100, -101 and so on, so loads and view tags can
        // still match photo rows by id.
        long id = -100;
        for (int i = 0; i < itemImgs.size(); i++) {
            MallItemImg itemImg = itemImgs.get(i);
            if (itemImg == null || TextUtils.isEmpty(itemImg.getUrl())) {
                continue;
            }
            itemPhoto = new ActiListItem.ItemPhoto(TYPE_PHOTO);
            itemPhoto.gsonData = itemImg.getUrl();
            if (itemImg.getId() != null) {
                itemPhoto.id = itemImg.getId();
            } else {
                itemPhoto.id = id;
                id = id - 1;
            }
            mItems.add(itemPhoto);
        }
    }

    public void sendUpdateTimeMsg(long cost, MallSeckillData secKill) {
        // At most one tick is pending. The adapter calls this on every base info bind, and the
        // hasMessages check stops rebinding from stacking ticks.
        if (mHandler != null && !mHandler.hasMessages(UPDATE_COUNT_DOWN)) {
            Message message = mHandler.obtainMessage(UPDATE_COUNT_DOWN);
            message.obj = secKill;
            // Subtracting the time already spent keeps ticks about one second apart. For example,
            // cost 120 gives an 880 ms delay. Handler treats a negative delay as zero.
            mHandler.sendMessageDelayed(message, 1000 - cost);
        }
    }

    /**
     * A seckill needs sec data with both a start and an end time. Seckill rows pass these times to
     * the base info view and start the countdown.
     */
    protected boolean isSecKill() {
        if (mItemData != null) {
            MallSeckillData secKill = mItemData.getSecData();
            if (secKill != null && secKill.getSeckillStart() != null && secKill.getSeckillEnd() != null) {
                return true;
            }
        }
        return false;
    }

    protected boolean isGlobal() {
        // The Integer is unboxed for the comparison only after the null check, so a missing flag
        // means not global.
        if (mItemData != null && mItemData.getGlobal() != null && mItemData.getGlobal() == 1) {
            return true;
        }
        return false;
    }

    protected long getDownCount(Date stopTime) {
        long countdown = -System.currentTimeMillis();
        if (stopTime != null) {
            // The remaining time is computed by the mall manager from the stop time in
            // milliseconds.
            countdown = BTEngine.singleton().getMallMgr().getCountdownTime(stopTime.getTime());
        }
        return countdown;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the dimmed background closes the panel. Touches on the panel are consumed so
        // they do not fall through to the background or the list. mSkuViewHolder is non-null here
        // because only its constructor registers this listener.
        if (v == mSkuViewHolder.mSkuBg) {
            mSkuViewHolder.toggleVisual(false);
            return true;
        } else if (v == mSkuViewHolder.mSkuView) {
            return true;
        }
        return false;
    }

    /**
     * Static bridge so SkuViewHolder's OK handler can reach the private method.
     */
    static int addSelectedGoodsToCart(MallMommyBuyItemDetailBaseActivity baseActivity) {
        return baseActivity.addSelectedGoodsToCart();
    }

    /**
     * 显示等待框, 并请求把所选商品加入购物车
     */
    private int addSelectedGoodsToCart() {
        // The waiting dialog is shown before the request. The selected count, item numIid and
        // selected model mid are passed to the inherited makeGoods, with 0 for a missing id or
        // model. The return value is the request id from the mall manager, or 0 when no goods
        // object was built.
        showWaitingDlg();
        MallGoods mallGood = makeGoods(mSkuViewHolder.selectedCount, mItemData.getNumIId() != null ? mItemData.getNumIId() : 0,
                mSkuViewHolder.selectedModel != null && mSkuViewHolder.selectedModel.getMid() != null ? mSkuViewHolder.selectedModel.getMid() : 0);
        if (mallGood == null) {
            return 0;
        }
        return BTEngine.singleton().getMallMgr().requestAddGoodToCard(mallGood, false);
    }

    public void showTip(int resId) {
        showTip(getString(resId));
    }

    /**
     * Shows the tip through CommonUI with style 0; the int overload resolves a string resource
     * first.
     */
    public void showTip(String tip) {
        CommonUI.showTipInfo(this, tip, 0);
    }

    protected void removeItemByType(int type) {
        if (mItems == null) {
            return;
        }
        // Iterates backwards so removing a row does not shift rows still to be visited.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == type) {
                mItems.remove(i);
            }
        }
    }

    /**
     * Reads the activity's mItems live, so callers must notify the adapter after changing the
     * list. mItems must be non-null once the adapter is attached.
     */
    public static class ItemDetailAdapter extends BaseAdapter {

    	final MallMommyBuyItemDetailBaseActivity activity;
    	private Context context;

    	public ItemDetailAdapter(MallMommyBuyItemDetailBaseActivity activity, Context context) {
    		this.activity = activity;
    		this.context = context;
    	}

    	@Override
    	public int getCount() {
    		return activity.mItems.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return activity.mItems.get(position);
    	}

    	@Override
    	public long getItemId(int position) {
    		// The position doubles as the row id, so ids are not stable across inserts.
    		return position;
    	}

    	@Override
    	public int getViewTypeCount() {
    		// Must exceed the largest TYPE_* value (8), because getItemViewType returns the raw
    		// type and ListView requires view types below this count.
    		return 9;
    	}

    	@Override
    	public int getItemViewType(int position) {
    		return ((Common.Item) getItem(position)).type;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		View view = convertView;
    		Common.Item item = (Common.Item) getItem(position);
    		if (item != null) {
    			switch (getItemViewType(position)) {
    			case 0:
    				view = buildRecommView(item, convertView);
    				break;
    			case 1:
    				if (convertView == null) {
    					view = LayoutInflater.from(context).inflate(R.layout.activi_list_more_item, parent, false);
    					Common.MoreItemHolder holder = new Common.MoreItemHolder();
    					holder.progressBar = view.findViewById(R.id.progress_bar);
    					view.setTag(holder);
    				} else {
    					view = convertView;
    				}
    				Common.MoreItemHolder holder = (Common.MoreItemHolder) view.getTag();
    				if (holder != null) {
    					// The load-more spinner follows the activity's mIsGetMore flag on each
    					// bind.
    					if (activity.mIsGetMore) {
    						holder.progressBar.setVisibility(View.VISIBLE);
    					} else {
    						holder.progressBar.setVisibility(View.GONE);
    					}
    				}
    				break;
    			case MallMommyBuyItemDetailBaseActivity.TYPE_BASE_INFO: //宝贝描述
    				if (activity.isGroupBuy())
    					view = buildGroupBaseInfoView(item, convertView);
    				else
    					view = buildBaseInfoView(item, convertView);
    				break;
    			case MallMommyBuyItemDetailBaseActivity.TYPE_PHOTO: //图片
    				view = buildPhotoView((ActiListItem.ItemPhoto) item, convertView);
    				break;
    			case MallMommyBuyItemDetailBaseActivity.TYPE_DETAIL_INFO: // 宝贝详情
    				view = buildDetailInfoView(convertView, parent);
    				break;
    			case MallMommyBuyItemDetailBaseActivity.TYPE_COMMENT:
    				view = buildCommentView(item, convertView);
    				break;
    			case MallMommyBuyItemDetailBaseActivity.TYPE_RECOMM_DIVIDER:
    				view = buildDividerView(item, convertView);
    				break;
    			case MallMommyBuyItemDetailBaseActivity.TYPE_USER: //买家记录
    				view = buildBuyerRecordView((MallBuyerRecordItem) item, convertView);
    				break;
    			case MallMommyBuyItemDetailBaseActivity.TYPE_PROBLEM:
    				view = buildProblemView(convertView, parent);
    				break;
    			}
    		}

    		return view;
    	}

    	/**
    	 * New views are recorded in activity.baseInfoView so SKU price updates reach the visible
    	 * one. For a seckill item the start and end times are passed in and a countdown tick is
    	 * queued. mSkuViewHolder must already exist, because the selected model's price is
    	 * reapplied on each bind.
    	 */
    	private View buildBaseInfoView(Common.Item item, View convertView) {
    		MallBaseInfoView baseInfoView = (MallBaseInfoView) convertView;
    		if (baseInfoView == null) {
    			baseInfoView = new MallBaseInfoView(context);
    			activity.baseInfoView = baseInfoView;
    		}
    		MallMommyBuyItemBaseInfoItem infoItem = (MallMommyBuyItemBaseInfoItem) item;
    		if (activity.isSecKill()) {
    			baseInfoView.setItem(infoItem, true, activity.mItemData.getSecData().getSeckillStart(), activity.mItemData.getSecData().getSeckillEnd());
    			activity.sendUpdateTimeMsg(0, activity.mItemData.getSecData());
    		} else {

    			baseInfoView.setItem(infoItem, false, null, null);
    		}
    		activity.mSkuViewHolder.updatePropTv(activity.mSkuViewHolder.selectedModel);
    		return baseInfoView;
    	}

    	private View buildGroupBaseInfoView(Common.Item item, View convertView) {
    		MallGroupBaseInfoView baseInfoView = (MallGroupBaseInfoView) convertView;
    		if (baseInfoView == null) {
    			baseInfoView = new MallGroupBaseInfoView(context, activity);
    		}
    		MallMommyBuyItemBaseInfoItem infoItem = (MallMommyBuyItemBaseInfoItem) item;
    		// Missing quantities count as 0, and a missing showQuantity flag defaults to showing
    		// it.
    		int quantity = activity.mItemData.getQuantity() != null ? activity.mItemData.getQuantity() : 0;
    		int groupQuantity = activity.mItemData.getHoldQuantity() != null ? activity.mItemData.getHoldQuantity() : 0;
    		boolean showQuantity = activity.mItemData.getShowQuantity() != null ? activity.mItemData.getShowQuantity() : true;
    		if (activity.isSecKill()) {
    			baseInfoView.setItem(infoItem, true, activity.mItemData.getSecData().getSeckillStart(), activity.mItemData.getSecData().getSeckillEnd(),
    					quantity, groupQuantity, showQuantity);
    			activity.sendUpdateTimeMsg(0, activity.mItemData.getSecData());
    		} else {

    			baseInfoView.setItem(infoItem, false, null, null, quantity, groupQuantity, showQuantity);

    		}
    		activity.mSkuViewHolder.updatePropTv(activity.mSkuViewHolder.selectedModel);
    		return baseInfoView;
    	}

    	/**
    	 * While scrolling, only the cache is read, using the path loadAvatar stored earlier;
    	 * otherwise a load is started. Passing a null bitmap to setHeadIcon clears an icon left
    	 * over from a recycled view.
    	 */
    	private View buildBuyerRecordView(MallBuyerRecordItem item, View convertView) {
    		MallBuyerRecordView buyerRecordView = (MallBuyerRecordView) convertView;
    		if (buyerRecordView == null) {
    			buyerRecordView = new MallBuyerRecordView(context);
    		}
    		buyerRecordView.setInfo(item);

    		Bitmap buyerRecordBitmap = null;
    		if (activity.mIsScroll) {
    			if (!TextUtils.isEmpty(item.cachedFile)) {
    				buyerRecordBitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(item.cachedFile, activity.mHeadWidth, activity.mHeadHeight, 0, 2);
    			}
    		} else {
    			buyerRecordBitmap = activity.loadAvatar(item, activity.mHeadWidth, activity.mHeadHeight);
    		}

    		if (buyerRecordBitmap != null) {
    			item.loadState = 2;
    			item.loadTag = null;
    		}

    		buyerRecordView.setHeadIcon(buyerRecordBitmap);
    		return buyerRecordView;
    	}

    	private View buildCommentView(Common.Item item, View convertView) {
    		MallMommyBuyCommentView mallMommyBuyCommentView = (MallMommyBuyCommentView) convertView;
    		if (mallMommyBuyCommentView == null) {
    			mallMommyBuyCommentView = new MallMommyBuyCommentView(context);
    		}
    		mallMommyBuyCommentView.setItem((MallMommyBuyComment) item);
    		return mallMommyBuyCommentView;
    	}

    	/**
    	 * Text and style are set only when the view is inflated. Recycled dividers are returned
    	 * unchanged, which works because every divider looks the same.
    	 */
    	private View buildDividerView(Common.Item item, View convertView) {
    		View v = convertView;
    		TextView tv;
    		if (convertView == null) {
    			v = LayoutInflater.from(context).inflate(R.layout.mall_view_recomm_divider, null);
    			tv = (TextView) v.findViewById(R.id.tv_divider);
    			tv.setText(R.string.str_recommend);
    			tv.setTextSize(13.0f);
    			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    		}

    		return v;
    	}

    	/**
    	 * Each recommendation row holds up to two items shown side by side. Each side follows the
    	 * same rule: cache only while scrolling, otherwise the inherited loadImage. Any exception
    	 * while binding is swallowed, and the view is returned as far as it got.
    	 */
    	private View buildRecommView(Common.Item item, View convertView) {
    		MallRecommItemView recommItemView = (MallRecommItemView) convertView;
    		if (recommItemView == null) {
    			recommItemView = new MallRecommItemView(context);
    			recommItemView.setOnItemClickListener(activity);
    		}

    		MallDoubleRecommItem doubleRecommItem = (MallDoubleRecommItem) item;
    		try {
                recommItemView.setInfo(doubleRecommItem, activity.mScreenWidth, true, true);
                Bitmap leftBitmap = null;
                Bitmap rightBitmap = null;
                ImageLoader loader = BTEngine.singleton().getImageLoader();
                if (doubleRecommItem.recommItem1 != null) {

                    if (activity.mIsScroll) {
                    	if (!TextUtils.isEmpty(doubleRecommItem.recommItem1.cachedFile)) {
    						leftBitmap = loader.getCacheBitmap(doubleRecommItem.recommItem1.cachedFile,
    								doubleRecommItem.recommItem1.photoWidth, doubleRecommItem.recommItem1.photoHeight, 0, 2);
    					}
                    } else {
                        leftBitmap = activity.loadImage(doubleRecommItem.recommItem1);
                    }
                    if (leftBitmap != null) {
                        doubleRecommItem.recommItem1.loadState = 2;
                        doubleRecommItem.recommItem1.loadTag = null;
                    }
                    recommItemView.setLeftThumb(leftBitmap);
                }

                if (doubleRecommItem.recommItem2 != null) {
                    if (activity.mIsScroll) {
                    	if (!TextUtils.isEmpty(doubleRecommItem.recommItem2.cachedFile)) {
    						rightBitmap = loader.getCacheBitmap(doubleRecommItem.recommItem2.cachedFile,
    								doubleRecommItem.recommItem2.photoWidth, doubleRecommItem.recommItem2.photoHeight, 0, 2);
    					}
                    } else {
                        rightBitmap = activity.loadImage(doubleRecommItem.recommItem2);
                    }
                    if (rightBitmap != null) {
                        doubleRecommItem.recommItem2.loadState = 2;
                        doubleRecommItem.recommItem2.loadTag = null;
                    }
                    recommItemView.setRightThumb(rightBitmap);
                }
    		} catch (Exception e) {
    		}
    		return recommItemView;
    	}

    	private View buildPhotoView(ActiListItem.ItemPhoto item, View convertView) {
    		MallDetailPhotoView mallDetailPhotoView = (MallDetailPhotoView) convertView;
    		if (mallDetailPhotoView == null) {
    			mallDetailPhotoView = new MallDetailPhotoView(activity);
    		}
    		// The Long id tag lets setDetailPhotoBitmap find this view when the photo's load
    		// finishes.
    		mallDetailPhotoView.setTag(item.id);
    		if (null == item.fileData || null == item.url) {
    			activity.getFileData(item);
    		}
    		mallDetailPhotoView.setItem(item, activity.mScreenWidth);

    		Bitmap bitmap = null;
    		// Mirrors the buyer row: a cache lookup by cachedFile while scrolling, otherwise a
    		// full load that also records cachedFile for later cache hits.
    		if (activity.mIsScroll) {
    			if (!TextUtils.isEmpty(item.cachedFile)) {
    				bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(item.cachedFile, item.displayWidth,
    						item.displayHeight, 0, 2);
    			}
    		} else {
    			bitmap = activity.loadDetailPhoto(item);
    		}

    		if (bitmap != null) {
    			item.loadState = 2;
    			item.loadTag = null;
    		}
    		mallDetailPhotoView.setBitmap(bitmap);
    		return mallDetailPhotoView;
    	}

    	/**
    	 * The description is rebound on every call so a recycled view never keeps stale text.
    	 */
    	private View buildDetailInfoView(View convertView, ViewGroup parent) {
    		if (convertView == null) {
    			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
    		      		  Context.LAYOUT_INFLATER_SERVICE);
    			convertView = inflater.inflate(R.layout.mall_detail_goods_desc, null, true);
    		}

    		TextView descTv = (TextView)convertView.findViewById(R.id.goods_desc);
    		if (activity.mItemData != null && !TextUtils.isEmpty(activity.mItemData.getDesc())) {
    			descTv.setText(activity.mItemData.getDesc());
    		} else {
    			descTv.setText("");
    		}

    		return convertView;
    	}

    	private View buildProblemView(View convertView, ViewGroup parent) {
    		if (convertView == null) {
    			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
    		      		  Context.LAYOUT_INFLATER_SERVICE);
    			convertView = inflater.inflate(R.layout.mall_detail_goods_problem, null, true);
    		}
    		return convertView;
    	}

    }

    /**
     * Picker state is keyed by property id. selectedValues holds at most one chosen SkuSelection
     * per property, and valueViewsMap holds every value built for that property. A click on a
     * value updates the selection, re-enables or disables every value by stock, and recomputes
     * price, image and count limits. selectedModel is set only by validateSelection, when the
     * chosen values match one model exactly.
     */
    public static class SkuViewHolder implements View.OnClickListener {
        final MallMommyBuyItemDetailBaseActivity activity;
        public View mSkuView;
        public View mSkuBg;
        public ImageView mSkuImageView;
        public View mCloseView;
        public Button mSkuOkBtn;
        public TextView mSkuTitleView;
        public TextView mSkuPriceView;
        public ImageView mSkuMinusView;
        public TextView mSelectCountView;
        public TextView mSkuCountView;
        public ImageView mSkuPlusView;
        public LinearLayout mSkuItemsLayout;


        /**
         * toggleVisual refuses to start while animating is true. Both flags change only through
         * the static setters below.
         */
        private boolean skuVisible;
        private boolean animating;
        private boolean fromAddToCart;

        private Animation bgShowAnim;
        private Animation bgHideAnim;
        private Animation skuShowAnim;
        private Animation skuHideAnim;

        /**
         * Property id to the chosen value; clicking the chosen value again removes its entry.
         */
        private Map<Long, SkuSelection> selectedValues;
        private Map<Long, ArrayList<SkuSelection>> valueViewsMap;
        /**
         * Pixel width for every text value chip, taken from the widest value name.
         */
        private int minPropWidth;

        MallItemModel selectedModel;

        /**
         * Quantity to buy, kept between 1 and maxCount, or 0 when nothing is in stock.
         */
        int selectedCount;
        private int maxCount;

        public static MallMommyBuyItemDetailBaseActivity getActivity(SkuViewHolder holder) {
            return holder.activity;
        }

        public static Animation getBgShowAnim(SkuViewHolder holder) {
            return holder.bgShowAnim;
        }

        public static Animation getBgHideAnim(SkuViewHolder holder) {
            return holder.bgHideAnim;
        }

        /**
         * The activity handles touches on both overlay views, so background taps close the panel.
         * Views are looked up inside the panel, and the animations are loaded once.
         */
        public SkuViewHolder(MallMommyBuyItemDetailBaseActivity activity, View mSkuView, View mSkuBg) {
            this.activity = activity;
            animating = false;
            selectedValues = new HashMap<Long, SkuSelection>();
            valueViewsMap = new HashMap<Long, ArrayList<SkuSelection>>();

            this.mSkuView = mSkuView;
            this.mSkuBg = mSkuBg;
            this.mSkuBg.setOnTouchListener(activity);
            this.mSkuView.setOnTouchListener(activity);
            this.mCloseView = this.mSkuView.findViewById(R.id.close_view);
            this.mCloseView.setOnClickListener(this);
            this.mSkuTitleView = (TextView) this.mSkuView.findViewById(R.id.sku_title);
            this.mSkuPriceView = (TextView) this.mSkuView.findViewById(R.id.sku_price);
            this.mSkuImageView = (ImageView) this.mSkuView.findViewById(R.id.sku_image);
            this.mSkuOkBtn = (Button) this.mSkuView.findViewById(R.id.sku_ok_btn);
            this.mSkuItemsLayout = (LinearLayout) this.mSkuView.findViewById(R.id.sku_items);

            initAnimations();
        }

        public static void setSkuVisible(SkuViewHolder holder, boolean skuVisible) {
            holder.skuVisible = skuVisible;
        }

        public static void setAnimating(SkuViewHolder holder, boolean animating) {
            holder.animating = animating;
        }

        public void setSkuOkBtnEnabled(boolean enabled) {
            this.mSkuOkBtn.setEnabled(enabled);
        }

        public boolean skuVisual() {
            return this.skuVisible;
        }

        /**
         * The button reads as confirm when opened from add-to-cart, for buy type 1, or for group
         * buy; otherwise it reads as direct buy.
         */
        public void setFromAdd2Cart(boolean fromAdd2Cart) {
            this.fromAddToCart = fromAdd2Cart;
            if (this.fromAddToCart || activity.mBuyType == 1 || activity.isGroupBuy()) {
                this.mSkuOkBtn.setText(R.string.str_ok);
            } else {
                this.mSkuOkBtn.setText(R.string.str_sku_direct_buy);
            }
        }

        /**
         * One listener object serves both background animations. The panel slide animations carry
         * none, so show/hide completion is seen only through the background animation.
         */
        private void initAnimations() {
            bgShowAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_out_in_anim);
            SkuAnimationListener animationListener = new SkuAnimationListener(this);
            bgShowAnim.setAnimationListener(animationListener);

            bgHideAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_in_out_anim);
            bgHideAnim.setAnimationListener(animationListener);

            skuShowAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_down_anim);
            skuHideAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_down_anim);
        }

        /**
         * Shows the first type 0 image with a URL as the picker thumbnail. mItemData must be set.
         */
        private void loadFirstImage() {
            List<MallItemImg> mallItemImgs = MallUtils.getItemImgByType(activity.mItemData.getItemImgs(), 0);
            for (MallItemImg mallItemImg : mallItemImgs) {
                if (mallItemImg != null && !TextUtils.isEmpty(mallItemImg.getUrl())) {
                    loadSkuImage(mallItemImg.getUrl());
                    break;
                }
            }
        }

        /**
         * The URL itself is both the view tag and the load tag, so a later call for another image
         * takes over the same view.
         */
        private void loadSkuImage(String imgUrl) {
            if (!TextUtils.isEmpty(imgUrl)) {
                int w = activity.getResources().getDimensionPixelSize(R.dimen.mall_detail_image_thumbnail_width);
                int h = activity.getResources().getDimensionPixelSize(R.dimen.mall_detail_image_thumbnail_height);
                mSkuImageView.setTag(imgUrl);
                loadSkuThumb(imgUrl, imgUrl, mSkuImageView, w, h);
            }
        }

        /**
         * Prices are stored in hundredths, so 1990 shows as 19.9. Priority goes to the given
         * value, then the promotional price, then the original price, and 0 when all are missing.
         */
        private void updatePriceText(Long selecteModel) {
            float price = 0.0f;
            if (selecteModel != null) {
                price = selecteModel.floatValue() / 100;
            } else {
                Long pricePro = activity.mItemData.getPricePro();
                Long priceOri = activity.mItemData.getPrice();
                if (pricePro != null) {
                    price = pricePro.floatValue() / 100;
                } else if (priceOri != null) {
                    price = priceOri.floatValue() / 100;
                }
            }
            mSkuPriceView.setText(activity.getString(R.string.str_rmb_float_value, price));
        }

        /**
         * Builds the picker from mItemData, which must be loaded first. Each call appends rows to
         * mSkuItemsLayout.
         */
        public void init() {
            mSkuTitleView.setText(activity.mItemData.getTitle());

            loadFirstImage();
            updatePriceText((Long) null);

            List<MallItemPropData> propList = activity.mItemData.getProps();
            if (propList != null && !propList.isEmpty()) {
                // Value names are measured at 12 px. The widest width is raised to at least 40 and
                // then multiplied by density. For example, a widest name of 30 becomes 40, which
                // is 80 px at density 2.
                TextPaint tp = new TextPaint();
                tp.setTextSize(12.0f);
                Rect bounds = new Rect();
                minPropWidth = 0;
                for (MallItemPropData mallItemPropData : propList) {
                    if (mallItemPropData == null) {
                        continue;
                    }

                    List<MallItemPropData> valuesList = mallItemPropData.getList();
                    if (valuesList == null || valuesList.isEmpty()) {
                        continue;
                    }

                    for (MallItemPropData values : valuesList) {
                        if (values != null && !TextUtils.isEmpty(values.getName())) {
                            tp.getTextBounds(values.getName(), 0, values.getName().length(), bounds);
                            if (minPropWidth < bounds.width()) {
                                minPropWidth = bounds.width();
                            }
                        }
                    }
                }
                minPropWidth = minPropWidth >= 40 ? minPropWidth : 40;
                minPropWidth = (int) (minPropWidth * activity.mDensity);

                for (MallItemPropData mallItemPropData : propList) {
                    if (mallItemPropData == null) {
                        continue;
                    }
                    buildPropRow(mallItemPropData, mallItemPropData.getId());
                }
            }

            this.mSkuOkBtn.setOnClickListener(this);

            // The quantity row reuses the property row layout with its count controls shown.
            View countView = LayoutInflater.from(this.mSkuView.getContext()).inflate(R.layout.mall_detail_sku_item, null);
            countView.findViewById(R.id.sku_item_row_sub).setVisibility(View.VISIBLE);
            this.mSkuItemsLayout.addView(countView);

            TextView labelView = (TextView) countView.findViewById(R.id.prop_name);
            labelView.setText(R.string.sku_count);

            this.mSkuMinusView = (ImageView) countView.findViewById(R.id.ib_select_minus);
            this.mSkuMinusView.setOnClickListener(this);
            this.mSkuPlusView = (ImageView) countView.findViewById(R.id.ib_select_plus);
            this.mSkuPlusView.setOnClickListener(this);
            this.mSelectCountView = (TextView) countView.findViewById(R.id.tv_select_count);
            this.mSkuCountView = (TextView) countView.findViewById(R.id.tv_sku_count);
            // Stock is capped by the purchase limit and floored at 0, and selection starts at 1
            // when anything is left. For example, quantity 50 with limit 5 gives maxCount 5 and
            // selectedCount 1.
            Integer quantity = activity.mItemData.getQuantity();
            int count = (quantity != null ? quantity.intValue() : 0);
            Integer limitCount = activity.mItemData.getLimitCount();
            if (limitCount != null && count > limitCount.intValue()) {
                count = limitCount.intValue();
            }

            if (count <= 0) {
                count = 0;
            }
            updateCountText(count);
            this.selectedCount = count > 0 ? 1 : 0;
            this.maxCount = count;
            this.mSelectCountView.setText(String.valueOf(selectedCount));

            List<MallItemModel> mallItemModelList = activity.mItemData.getModels();
            // Auto-selection happens only when the item has exactly one model.
            if (mallItemModelList == null || mallItemModelList.size() != 1) {
                return;
            }

            MallItemModel model = mallItemModelList.get(0);
            if (model != null && !TextUtils.isEmpty(model.getKey())) {
                Integer modelQuantity = model.getQuantity();
                int actualQuantity = 0;
                if (modelQuantity != null) {
                    if (limitCount != null) {
                        actualQuantity = Math.min(modelQuantity.intValue(), limitCount.intValue());
                    } else {
                        actualQuantity = modelQuantity.intValue();
                    }
                }
                if (actualQuantity > 0) {
                    try {
                        // A model key is value ids joined by "_". For a key such as 11_23, the
                        // views for values 11 and 23 are clicked in code, which runs the same
                        // selection path as a tap. validateSelection then runs without tips. Parse
                        // errors are swallowed.
                        String[] properties = model.getKey().split("_");
                        if (properties == null || properties.length == 0) {
                            return;
                        } else {
                            for (String propertyId : properties) {
                                if (!TextUtils.isEmpty(propertyId)) {
                                    SkuSelection value = findValueById(Long.valueOf(propertyId));
                                    if (value != null) {
                                        View view = this.mSkuView.findViewWithTag(value);
                                        if (countView == null) {
                                            return;
                                        }
                                        onClick(view);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {}
                    validateSelection(false);
                }
            }
        }

        public void toggleVisual(boolean visual) {
            // The request is ignored while an animation runs or when the panel is already in the
            // requested state. Visibility itself is not changed here.
            if (animating || (this.skuVisible == visual)) {
                return;
            }
            animating = true;
            this.mSkuView.clearAnimation();
            this.mSkuBg.clearAnimation();
            if (visual) {
                this.mSkuView.startAnimation(this.skuShowAnim);
                this.mSkuBg.startAnimation(this.bgShowAnim);
            } else {
                this.mSkuView.startAnimation(this.skuHideAnim);
                this.mSkuBg.startAnimation(this.bgHideAnim);
            }
        }

        /**
         * Adds one row per property. Values without an id are skipped, because selection and
         * lookup need one.
         */
        private void buildPropRow(MallItemPropData mallItemPropData, Long propId) {
            View propView = LayoutInflater.from(this.mSkuView.getContext()).inflate(R.layout.mall_detail_sku_item, null);
            TextView tv = (TextView) propView.findViewById(R.id.prop_name);
            tv.setText(mallItemPropData.getName());
            List<MallItemPropData> valuesList = mallItemPropData.getList();
            if (valuesList != null && !valuesList.isEmpty()) {
                for (MallItemPropData values : valuesList) {
                    if (values == null || values.getId() == null) {
                        continue;
                    }
                    bindPropValue(propView, values, propId);
                }
            }
            this.mSkuItemsLayout.addView(propView);
        }

        private void bindPropValue(View propView, MallItemPropData values, Long propId) {
            FlowLayout flImage = (FlowLayout) propView.findViewById(R.id.fl_images);
            FlowLayout flText = (FlowLayout) propView.findViewById(R.id.fl_texts);
            // A value starts enabled only if models containing it have stock in total (at least
            // that many key parts, any other values). Values with a URL become image chips and
            // others become text chips.
            boolean isSelect = (sumQuantity(false, values.getId()) > 0);
            if (!TextUtils.isEmpty(values.getUrl())) {
                flImage.setVisibility(View.VISIBLE);
                addImageValue(flImage, values.getUrl(), isSelect, values.getId(), propId);
            } else if (!TextUtils.isEmpty(values.getName())) {
                flText.setVisibility(View.VISIBLE);
                addTextValue(flText, values.getName(), isSelect, values.getId(), propId);
            }

            // The text row gets a top margin only when this row has no visible image row above it.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flText.getLayoutParams();
            if (flImage.getVisibility() != View.VISIBLE) {
                lp.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.sku_row_margin_bottom);
            } else {
                lp.topMargin = 0;
            }
        }

        /**
         * Each image value sits in a FrameLayout with a grey mask and a sold-out label stacked on
         * top. The mask is tagged with the selection's toString() and the label with that string
         * twice, so refreshValueState can find both with findViewWithTag. The image view carries
         * the SkuSelection object itself as its tag.
         */
        private void addImageValue(FlowLayout flImage, String url, boolean isSelect, Long valueId, Long propId) {
            ImageView value = new ImageView(flImage.getContext());
            value.setEnabled(isSelect);

            // 类型 2: 图片
            SkuSelection skuSelection = new SkuSelection(this, propId, valueId, 2);
            value.setTag(skuSelection);
            registerValue(valueViewsMap, skuSelection);

            int padding = activity.getResources().getDimensionPixelSize(R.dimen.sku_value_image_padding);
            int imgWidth = activity.getResources().getDimensionPixelSize(R.dimen.mall_detail_image_thumbnail_width);
            int imgHeight = activity.getResources().getDimensionPixelSize(R.dimen.mall_detail_image_thumbnail_height);

            int width = padding * 2 + imgWidth;
            int height = padding * 2 + imgHeight;
            FrameLayout imageContainer = new FrameLayout(flImage.getContext());
            FlowLayout.LayoutParams lpImg = new FlowLayout.LayoutParams(width, height);
            lpImg.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.sku_row_margin_bottom);
            lpImg.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.sku_row_margin_bottom);
            value.setPadding(padding, padding, padding, padding);
            value.setOnClickListener(this);
            flImage.addView(imageContainer, lpImg);
            imageContainer.addView(value, new FrameLayout.LayoutParams(width, height));

            // image mask
            ImageView valueMask = new ImageView(flImage.getContext());
            FrameLayout.LayoutParams lpMask = new FrameLayout.LayoutParams(width, height);
            valueMask.setPadding(padding, padding, padding, padding);
            valueMask.setImageDrawable(new ColorDrawable(0x80808080));
            valueMask.setTag(skuSelection.toString());

            imageContainer.addView(valueMask, lpMask);
            // sold out flag
            TextView labelView = new TextView(flImage.getContext());
            FrameLayout.LayoutParams flagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flagParams.setMargins(padding, padding, padding, padding);
            flagParams.gravity = Gravity.RIGHT;
            labelView.setTextSize(9f);
            labelView.setPadding(padding, 0, padding, 0);
            labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            labelView.setText(R.string.str_sold_out);
            labelView.setBackgroundColor(0x80222222);
            labelView.setTag(skuSelection.toString() + skuSelection.toString());

            imageContainer.addView(labelView, flagParams);
            // Both overlays are shown only when the value has no stock.
            if (isSelect) {
                valueMask.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
            } else {
                valueMask.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.VISIBLE);
            }

            loadSkuThumb(url, skuSelection, value, width, height);
        }

        /**
         * Loads a picker thumbnail into the given view. A URL containing "http" is cached under
         * the MD5 of tag plus URL, or under the tag name if hashing fails, so the same URL under
         * different tags gets separate files. Other strings are parsed as FileData JSON, and a bad
         * parse returns quietly.
         */
        private void loadSkuThumb(String url, Object tag, ImageView value, int width, int height) {
            if (tag == null || TextUtils.isEmpty(url)) {
                return;
            }
            String thumbnailUrl = null;
            String imagePath = null;
            long fid = 0L;
            if (url.contains("http")) {
                File file = new File(Config.getMallGoodCachePath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                thumbnailUrl = url;
                String codeFile = null;
                try {
                    codeFile = new MD5Digest().md5crypt(tag.toString() + url);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(codeFile)) {
                    imagePath = Config.getMallGoodCachePath() + File.separator + tag.toString() + ".jpg";
                } else {
                    imagePath = Config.getMallGoodCachePath() + File.separator + codeFile + ".jpg";
                }
            } else {
                FileData data = null;
                try {
                    data = GsonUtil.createGson().fromJson(url, FileData.class);
                } catch (Exception e) {

                }
                if (data == null) {
                    return;
                }
                fid = data.getFid() == null ? 0 : data.getFid();
                String[] urls = ImageUrlUtil.getFillImageUrl(data, width, height);
                if (urls != null) {
                    thumbnailUrl = urls[0];
                    imagePath = urls[1];
                }
            }
            if (!TextUtils.isEmpty(imagePath)) {
                // The listener holds the target ImageView; a cached bitmap is set at once.
                SkuImageLoadListener imageLoadListener = new SkuImageLoadListener(this, value);
                Bitmap bitmap = BTEngine.singleton().getImageLoader()
                        .getImageThumbnail(imagePath, thumbnailUrl,
                                width, width, 2,
                                fid, imageLoadListener, tag);
                if (bitmap != null) {
                    value.setImageBitmap(bitmap);
                }
            }
        }

        private void addTextValue(FlowLayout flText, String text, boolean isSelect, Long valueId, Long propId) {
            TextView value = new TextView(flText.getContext());
            // 类型 1: 文字
            SkuSelection skuSelection = new SkuSelection(this, propId, valueId, 1);
            value.setTag(skuSelection);
            registerValue(valueViewsMap, skuSelection);

            value.setEnabled(isSelect);
            if (isSelect) {
                value.setBackgroundResource(R.drawable.sku_text_value_item_selector);
            } else {
                value.setBackgroundResource(R.drawable.sku_text_value_item_bg_unable);
            }

            // Text chips share one width, the widest name plus 20 dp, so chips line up in the flow
            // layout.
            FlowLayout.LayoutParams lpText = new FlowLayout.LayoutParams(minPropWidth + (int) (20 * activity.mDensity), ViewGroup.LayoutParams.WRAP_CONTENT);
            lpText.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.sku_row_margin_bottom);
            lpText.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.sku_row_margin_bottom);

            int padding = activity.getResources().getDimensionPixelSize(R.dimen.sku_value_text_padding);
            value.setPadding(0, padding, 0, padding);
            value.setText(text);
            value.setTextSize(12);
            value.setGravity(Gravity.CENTER);
            value.setTextColor(activity.getResources().getColor(R.color.text_color_dark));
            value.setOnClickListener(this);
            flText.addView(value, lpText);
        }

        /**
         * Returns the models whose "_" key contains every given value id, compared as strings
         * ignoring case. With hasAll the key must have exactly as many parts as ids; without it,
         * it may have more. For example, ids [11, 23] match key 11_23_40 only when hasAll is
         * false. A null mItemData, empty ids or no models give an empty list.
         */
        private List<MallItemModel> findMatchingModels(boolean hasAll, Long... valueIds) {
            List<MallItemModel> result = new ArrayList<MallItemModel>();

            if (activity.mItemData == null)
                return result;
            if (valueIds == null || valueIds.length == 0)
                return result;

            List<MallItemModel> models = activity.mItemData.getModels();
            if (models == null || models.isEmpty())
                return result;

            boolean[] booleans = new boolean[valueIds.length];
            String[] values = new String[valueIds.length];
            for (int i = 0; i < valueIds.length; i++) {
                if (valueIds[i] == null) {
                    values[i] = null;
                } else {
                    values[i] = String.valueOf(valueIds[i]);
                }
            }
            for (MallItemModel itemModel : models) {
                if (itemModel == null) {
                    continue;
                }

                String key = itemModel.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                try {
                    String[] keyValues = key.split("_");
                    if (keyValues == null || keyValues.length == 0) {
                        continue;
                    }
                    if (hasAll && keyValues.length != valueIds.length) {
                        continue;
                    } else if (!hasAll && (keyValues.length < valueIds.length)) {
                        continue;
                    }
                    for (int i = 0; i < values.length; i++) {
                        if (TextUtils.isEmpty(values[i])) {
                            break;
                        }
                        for (String keyValue : keyValues) {
                            booleans[i] = values[i].equalsIgnoreCase(keyValue);
                            if (booleans[i]) {
                                break;
                            }
                        }
                    }
                    // A model is added only when the scan reaches the last flag with every flag
                    // true; the first false flag stops it.
                    for (int i = 0; i < booleans.length; i++) {
                        if (booleans[i]) {
                            if (i == booleans.length - 1) {
                                result.add(itemModel);
                            }
                            continue;
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    continue;
                }
            }

            return result;
        }

        /**
         * Total stock across matching models, with a null quantity counted as 0.
         */
        private int sumQuantity(boolean hasAll, Long... valueIds) {
            int quantity = 0;
            List<MallItemModel> modelList = findMatchingModels(hasAll, valueIds);
            for (MallItemModel mallItemModel : modelList) {
                Integer value = mallItemModel.getQuantity();
                quantity = (value != null ? value.intValue() : 0) + quantity;
            }
            return quantity;
        }

        /**
         * Clears selectedModel and sets it again only when the chosen values match a model exactly
         * (hasAll) and that model has a non-empty propSet. With showSellout, an empty selection
         * prompts for all property names joined by spaces. A selection with no exact match prompts
         * for the unselected properties' names, joined with nothing between them.
         */
        private void validateSelection(boolean showSellout) {
            if (activity.mItemData != null) {
                selectedModel = null;
                StringBuilder allProps = new StringBuilder();
                if (activity.mItemData.getProps() != null) {
                    for (MallItemPropData propData : activity.mItemData.getProps()) {
                        if (propData != null) {
                            allProps.append(propData.getName()).append(' ');
                        }
                    }
                }
                Long[] selectedIds = getSelectedIds((Long) null);
                if (selectedIds == null || selectedIds.length == 0) {
                    if (showSellout) {
                        activity.showTip(activity.getResources().getString(R.string.prop_select_str, allProps.toString()));
                    }
                } else {
                    List<MallItemModel> modelList = findMatchingModels(true, selectedIds);
                    if (modelList == null || modelList.isEmpty()) {
                        if (showSellout) {
                            List<String> propNames = getUnselectedPropNames();
                            if (!propNames.isEmpty()) {
                                StringBuilder names = new StringBuilder();
                                for (String name : propNames) {
                                    names.append(name);
                                }
                                activity.showTip(activity.getResources().getString(R.string.prop_select_str, names.toString()));
                                return;
                            }
                        }
                    } else {
                        // With several exact matches, the first model in the item's list wins.
                        MallItemModel itemModel = modelList.get(0);
                        if (itemModel != null && !TextUtils.isEmpty(itemModel.getPropSet())) {
                            selectedModel = itemModel;
                            updatePropTv(selectedModel);
                        }
                    }
                }
            }
        }

        /**
         * Pushes the model's original and promotional prices into the base info view when it
         * exists; a null model changes nothing.
         */
        public void updatePropTv(MallItemModel mallItemModel) {
            if (mallItemModel != null) {
                if (((MallMommyBuyItemDetailBaseActivity) activity).baseInfoView != null)
                    ((MallMommyBuyItemDetailBaseActivity) activity).baseInfoView.setPrice(mallItemModel.getPrice(), mallItemModel.getPricePro());
            }
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Both count buttons report sold out when maxCount is 0 and refuse to go below 1 or
            // above maxCount.
            if (v == this.mSkuMinusView) {
                if (this.maxCount <= 0) {
                    activity.showTip(activity.getResources().getString(R.string.sold_out));
                } else if (this.selectedCount == 1) {
                    activity.showTip(activity.getResources().getString(R.string.min_selected_str));
                } else {
                    this.selectedCount -= 1;
                    this.mSelectCountView.setText(String.valueOf(this.selectedCount));
                }
            } else if (v == this.mSkuPlusView) {
                if (this.maxCount <= 0) {
                    activity.showTip(activity.getResources().getString(R.string.sold_out));
                } else if (this.selectedCount == this.maxCount) {
                    activity.showTip(activity.getResources().getString(R.string.max_selected_str));
                } else {
                    this.selectedCount += 1;
                    this.mSelectCountView.setText(String.valueOf(this.selectedCount));
                }
            } else if (v == this.mCloseView) {
                fromAddToCart = false;
                validateSelection(false);
                toggleVisual(false);
            } else if (v == this.mSkuOkBtn) {
                // OK validates with tips and goes on only with a resolved model. Normal buy types
                // add to cart; buy type 1 or group buy call the inherited buyImmediately with
                // count, numIid and mid, using 0 for missing ids.
                validateSelection(true);
                if (selectedModel != null) {
                    toggleVisual(false);
                    if (activity.mBuyType != 1 && !activity.isGroupBuy()) {
                        MallMommyBuyItemDetailBaseActivity.addSelectedGoodsToCart(activity);
                    } else {
                        int count = activity.mSkuViewHolder.selectedCount;
                        long numIid = (activity.mItemData.getNumIId() != null ? activity.mItemData.getNumIId() : 0);
                        long mid = (activity.mSkuViewHolder.selectedModel != null && activity.mSkuViewHolder.selectedModel.getMid() != null ? activity.mSkuViewHolder
                                .selectedModel.getMid() : 0);
                        activity.buyImmediately(count, numIid, mid);
                    }
                    fromAddToCart = false;
                }
            } else {
                if (tag != null && tag instanceof SkuSelection) {
                    SkuSelection value = (SkuSelection) tag;
                    SkuSelection pre = null;
                    // Each view carries one SkuSelection object, so clicking the chosen value
                    // again removes it and toggles it off. A different value replaces the old one
                    // for that property.
                    if (selectedValues.containsKey(value.attrId)) {
                        pre = selectedValues.remove(value.attrId);
                    }
                    if (pre != value) {
                        selectedValues.put(value.attrId, value);
                    }
                    List<MallItemPropData> propList = activity.mItemData.getProps();
                    if (propList != null) {
                        for (MallItemPropData prop : propList) {
                            if (prop == null || prop.getId() == null)
                                continue;
                            List<MallItemPropData> valueList = prop.getList();
                            if (valueList != null) {
                                // Each value is tested against the selections of the other
                                // properties, leaving out its own, plus itself. For example, with
                                // red chosen, size M is enabled only if models containing both red
                                // and M have stock.
                                Long[] selectedIds = getSelectedIds(isPropSelected(prop.getId()) ? prop.getId() : null);
                                for (MallItemPropData mallItemPropData : valueList) {
                                    if (mallItemPropData != null) {
                                        Long[] ids = new Long[selectedIds != null ? selectedIds.length + 1 : 1];
                                        if (selectedIds != null) {
                                            System.arraycopy(selectedIds, 0, ids, 0, selectedIds.length);
                                        }
                                        ids[ids.length - 1] = mallItemPropData.getId();
                                        refreshValueState(ids, mallItemPropData.getId(), prop.getId());
                                    }
                                }
                            }
                        }
                    } else {
                        return;
                    }
                    // The thumbnail and price are reset first, then overridden by a single
                    // matching model's price and by the first in-stock matching model that has its
                    // own image.
                    loadFirstImage();
                    updatePriceText((Long) null);
                    Long[] selectedIds = getSelectedIds((Long) null);
                    int quantity = 0;
                    if (selectedIds != null) {
                        List<MallItemModel> modelList = findMatchingModels(false, selectedIds);
                        if (1 == modelList.size()) {
                            MallItemModel mallItemModel = modelList.get(0);
                            if (mallItemModel != null)
                                updatePriceText(mallItemModel.getPricePro() == null ? mallItemModel.getPrice() : mallItemModel.getPricePro());
                        }
                        for (MallItemModel mallItemModel : modelList) {
                            if (mallItemModel == null)
                                continue;
                            Integer value2 = mallItemModel.getQuantity();
                            if (value2 != null && value2 > 0 && !TextUtils.isEmpty(mallItemModel.getUrl())) {
                                loadSkuImage(mallItemModel.getUrl());
                                break;
                            }
                        }
                        // With a selection, the count limit is the stock of models containing
                        // every chosen value; with none, it is the item's total quantity. Either
                        // way it is capped by the purchase limit, and selectedCount is lowered if
                        // it now exceeds the new limit.
                        quantity = sumQuantity(false, selectedIds);
                    } else if (activity.mItemData.getQuantity() != null) {
                        quantity = activity.mItemData.getQuantity();
                    }
                    if (activity.mItemData.getLimitCount() != null && quantity > activity.mItemData.getLimitCount()) {
                        quantity = activity.mItemData.getLimitCount();
                    }
                    quantity = (quantity > 0 ? quantity : 0);
                    updateCountText(quantity);
                    this.maxCount = quantity;
                    if (this.selectedCount > this.maxCount) {
                        this.selectedCount = this.maxCount;
                    }
                    this.mSelectCountView.setText(String.valueOf(this.selectedCount));
                }
            }
        }

        /**
         * The remaining-count text appears only when quantity is at most showCount. It switches to
         * the limit wording when quantity equals the purchase limit, for example showCount 10,
         * limit 5 and quantity 5.
         */
        private void updateCountText(int quantity) {
            Integer showCount = activity.mItemData.getShowCount();
            if (showCount != null && quantity <= showCount) {
                mSkuCountView.setVisibility(View.VISIBLE);
                int res = R.string.str_sku_remain_count;
                Integer limitCount = activity.mItemData.getLimitCount();
                if (limitCount != null && quantity == limitCount) {
                    res = R.string.str_sku_limit_count;
                }
                mSkuCountView.setText(activity.getString(res, quantity));
            } else {
                mSkuCountView.setVisibility(View.GONE);
            }
        }

        /**
         * Finds the view for one value through its SkuSelection tag and enables it when the given
         * id combination has stock. Image values show or hide the sold-out overlays and get a
         * background when selected. Text values change colour and background for selected,
         * unselected and disabled states.
         */
        private void refreshValueState(Long[] selectedIds, Long valueId, Long propId) {
            if (selectedIds == null || selectedIds.length == 0 || valueId == null || propId == null)
                return;

            if (valueViewsMap.containsKey(propId)) {
                ArrayList<SkuSelection> views = valueViewsMap.get(propId);
                if (views != null) {
                    SkuSelection viewHolder = null;
                    for (SkuSelection sv : views) {
                        if (sv != null && sv.valueId != null && sv.attrId == propId && sv.valueId == valueId) {
                            viewHolder = sv;
                            break;
                        }
                    }
                    if (viewHolder != null) {
                        View view = this.mSkuView.findViewWithTag(viewHolder);
                        if (view != null) {
                            boolean enabled = (sumQuantity(false, selectedIds) > 0);
                            view.setEnabled(enabled);
                            if (viewHolder.index == 2) {
                                ImageView soldOutMask = (ImageView) this.mSkuView.findViewWithTag(viewHolder.toString());
                                TextView labelView = (TextView) this.mSkuView.findViewWithTag(viewHolder.toString() + viewHolder.toString());
                                if (soldOutMask != null) {
                                    if (enabled) {
                                        soldOutMask.setVisibility(View.GONE);
                                        labelView.setVisibility(View.GONE);
                                    } else {
                                        soldOutMask.setVisibility(View.VISIBLE);
                                        labelView.setVisibility(View.VISIBLE);
                                    }
                                }

                                if (isValueSelected(propId, valueId)) {
                                    ImageView iv = (ImageView) view;
                                    iv.setBackgroundColor(activity.getResources().getColor(R.color.sku_value_image_bg));
                                } else {
                                    ImageView iv = (ImageView) view;
                                    iv.setBackgroundDrawable(null);
                                }
                            } else {
                                if (viewHolder.index == 1) {
                                    if (enabled) {
                                        if (isValueSelected(propId, valueId)) {
                                            TextView tv = (TextView) view;
                                            tv.setTextColor(Color.WHITE);
                                            view.setBackgroundResource(R.drawable.sku_text_value_selected_with_mask);
                                        } else {
                                            TextView tv = (TextView) view;
                                            tv.setTextColor(activity.getResources().getColor(R.color.text_color_dark));
                                            view.setBackgroundResource(R.drawable.sku_text_value_item_selector);
                                        }
                                    } else {
                                        view.setBackgroundResource(R.drawable.sku_text_value_item_bg_unable);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Lists names of properties that have value views but no current selection, for the prompt
         * in validateSelection.
         */
        private List<String> getUnselectedPropNames() {
            List<String> result = new ArrayList<String>();
            Set<Long> allProps = valueViewsMap.keySet();
            if (allProps != null) {
                for (Long propId : allProps) {
                    if (isPropSelected(propId))
                        continue;
                    List<MallItemPropData> propList = activity.mItemData.getProps();
                    if (propList == null)
                        break;
                    for (MallItemPropData prop : propList) {
                        if (prop == null)
                            continue;
                        if (prop.getId() == propId) {
                            result.add(prop.getName());
                            break;
                        }
                    }
                }
            }

            return result;
        }

        /**
         * A null id is never selected.
         */
        private boolean isPropSelected(Long propId) {
            return propId != null && selectedValues.keySet().contains(propId);
        }

        /**
         * True only when this property's chosen value carries the given value id.
         */
        private boolean isValueSelected(Long propId, Long valueId) {
            if (propId != null && valueId != null) {
                Set<Long> values = selectedValues.keySet();
                if (values.contains(propId)) {
                    SkuSelection value = selectedValues.get(propId);
                    if (value != null) {
                        return value.valueId == valueId;
                    }
                }
            }

            return false;
        }

        /**
         * Collects the chosen value ids of every property except exclude, in HashMap order. For
         * example, with color and size chosen and color excluded, only the size value id is
         * returned. It returns null when nothing remains, such as excluding the only chosen
         * property or having no selection.
         */
        private Long[] getSelectedIds(Long exclude) {
            Long[] result = null;
            Set<Long> selectedPropIds = selectedValues.keySet();
            if (selectedPropIds.contains(exclude)) {
                if (selectedPropIds.size() <= 1)
                    return result;
                result = new Long[selectedPropIds.size() - 1];
            } else {
                if (selectedPropIds.size() == 0)
                    return result;
                result = new Long[selectedPropIds.size()];
            }
            int i = 0;
            for (Long selectedPropId : selectedPropIds) {
                if (selectedPropId != null && selectedPropId != exclude) {
                    result[i] = selectedValues.get(selectedPropId).valueId;
                    i++;
                }
            }
            return result;
        }

        /**
         * Looks up a value by its value id across all properties and returns the first match.
         */
        private SkuSelection findValueById(Long valueId) {
            // A null id returns null. Properties are searched in HashMap order, so if two
            // properties share a value id, which one matches is not fixed.
            if (valueId == null)
                return null;

            Set<Long> attrIds = valueViewsMap.keySet();
            for (Long attrId : attrIds) {
                if (attrId == null)
                    continue;
                ArrayList<SkuSelection> values = valueViewsMap.get(attrId);
                if (values == null || values.isEmpty())
                    continue;

                for (SkuSelection value : values) {
                    if (value != null && value.valueId.longValue() == valueId.longValue()) {
                        return value;
                    }
                }
            }

            return null;
        }

        private void registerValue(Map<Long, ArrayList<SkuSelection>> valueViewsMap, SkuSelection value) {
            // Values missing an attribute or value id are never registered, so every entry in the
            // map has both ids. A value already in the list, judged by equals, is not added twice.
            if (value == null || value.valueId == null || value.attrId == null || valueViewsMap == null)
                return;
            ArrayList<SkuSelection> views = valueViewsMap.get(value.attrId);
            if (views == null) {
                views = new ArrayList<SkuSelection>();
                valueViewsMap.put(value.attrId, views);
            }
            if (!views.contains(value)) {
                views.add(value);
            }
        }
    }

    /**
     * 减价购状态
     */
    public enum SecKillState {
        UNKNOWN, // 初始
        NOT_START,  // 未开始
        PROCESSING, // 抢购中
        END // 抢购结束
    }
}
