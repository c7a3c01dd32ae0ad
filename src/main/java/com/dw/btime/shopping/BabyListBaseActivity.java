/*
 * Shows a list of babies in a ListView and loads each baby's avatar lazily. updateBabyList turns
 * BabyData records into BabyItem rows and reuses the rows that already exist for the same baby id.
 * It then passes the sorted list to the nested adapter, which reads the activity's mBabyList
 * directly. Avatar loading follows scroll state: while the list moves only cached bitmaps are
 * drawn, and once it settles loadVisibleAvatars requests on-screen images and cancels off-screen
 * ones. Each item's state field tracks its load (0 none, 1 pending, 2 shown, 3 after a load
 * returned no bitmap), and notifyAvatarLoaded feeds finished loads back to rows.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BabyItemView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.BabyItem;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.BabyImageLoadListener2;
import unnamed.BabyListCancelListener;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
/**
 * Also acts as the list's scroll listener, because scroll state decides whether avatars are
 * fetched or only read from cache.
 */
public class BabyListBaseActivity extends BaseActivity implements AbsListView.OnScrollListener {
    protected View mEmpty;
    protected View mProgress;
    protected View mTextEmpty;
    protected RefreshableView mUpdateBar;
    protected BabyListBaseActivity.BabylistAdapter mAdapter;
    protected View mBackTv;

    /**
     * Last value passed to setState: 1 shows the progress view, 2 starts the refresh animation, 3
     * disables pull-to-refresh, anything else shows the list idle.
     */
    protected int mState;
    public ListView mListView;
    public List<Common.BabyItem> mBabyList = null;
    /**
     * Header count used by applyAvatarBitmap to map item indexes to child views; it must equal the
     * ListView's real header count or the wrong row gets the bitmap.
     */
    public int mHeadViewCount = 0;
    /**
     * Avatar size in pixels from dimension resources, used both to build the image URL and to size
     * the thumbnail and cache lookups.
     */
    protected int mAvatarWidth = 0;
    protected int mAvatarHeight = 0;
    /**
     * True while the list is touch-scrolling or flinging; the adapter then skips network loads and
     * shows only cached avatars.
     */
    protected boolean mScroll = false;
    public boolean mPause = false;
    public boolean mDestroy = false;
    protected boolean mShowRecord = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dimensions come back as floats and are truncated to whole pixels.
        mAvatarWidth = (int)getResources().getDimension(R.dimen.baby_item_avatar_width);
        mAvatarHeight = (int)getResources().getDimension(R.dimen.baby_item_avatar_height);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Items reset to state 0 while paused or off-screen are requested again here, unless a
        // scroll is in progress, in which case the next idle event does it.
        if(!mScroll) {
            loadVisibleAvatars();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending loads are cancelled before the adapter is detached, while mBabyList still holds
        // their tags.
        stopImageLoad();
        if(mListView != null) {
            mListView.setAdapter(null);
        }

        if(mAdapter != null) {
            mAdapter = null;
        }
    }

    /**
     * Hook called before the empty view is shown, so a subclass can inflate mEmpty first; it does
     * nothing here.
     */
    protected void initEmptyViewStub() {

    }

    /**
     * Returns null in this class; updateBabyList stores the result as mBabyList, so an override
     * must return the list to display.
     */
    protected List<Common.BabyItem> sortBabyList(List<Common.BabyItem> babyList) {
        return null;
    }

    /**
     * Rebuilds the rows from bdatas in order, skipping null entries; a null BabyData id counts as
     * baby id 0.
     */
    public void updateBabyList(List<BabyData> bdatas, int aid, boolean lookup, boolean hasFamilyOperate, boolean showInviteButton) {
        if(mListView != null) {
            List<Common.BabyItem> list = new ArrayList<Common.BabyItem>();
            if(bdatas != null) {
                for(int i=0; i<bdatas.size(); i++) {
                    BabyData data = bdatas.get(i);
                    if(data != null) {
                        long bid = 0;
                        if(data.getBID() != null) {
                            bid = data.getBID().longValue();
                        }
                        // reuse the existing item for this baby, if any
                        Common.BabyItem bitem = null;
                        if(mBabyList != null) {
                            for(int j=0; j<mBabyList.size(); j++) {
                                Common.BabyItem it = mBabyList.get(j);
                                if(it != null) {
                                    if(it.babyId == bid) {
                                        bitem = it;
                                        bitem.update(data);
                                        // Removing the matched row from the old list stops a
                                        // second record with the same id from claiming it, and
                                        // leaves the old list with only babies that are gone,
                                        // which stopImageLoad then cancels.
                                        mBabyList.remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                        // The uncompleted task count is fetched only when family operations are
                        // on, and it is used only when a new item is built; reused items keep what
                        // update sets.
                        int taskCount = 0;
                        if(hasFamilyOperate) {
                            taskCount = BTEngine.singleton().getParentAstMgr().getUncompleteTaskCountByBid(bid);
                        }
                        if(bitem == null) {
                            bitem = new Common.BabyItem(data, 0, aid, taskCount, hasFamilyOperate);
                        }
                        list.add(bitem);
                    }
                }
            }

            // Runs on the old list, after the reused rows have been moved out, so only loads for
            // rows that were dropped are cancelled.
            stopImageLoad();
            mBabyList = sortBabyList(list);
            // The adapter is created once; later updates only notify it, because it reads
            // mBabyList through the activity.
            if(mAdapter == null) {
                mAdapter = new BabyListBaseActivity.BabylistAdapter(BabyListBaseActivity.this, BabyListBaseActivity.this);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

            setMergeBabyOverlayIfNeed();

            if(mBabyList != null && mBabyList.size() > 0) {
                setEmptyVisible(false, false, false);
                setLoadingVisible(false);
                setTextEmptyVisible(false);
                if (isBabyList()) {
                    setTitle(R.string.baby_list, false);
                }
            } else {
                // With lookup set, an empty result shows the text-only empty view; otherwise the
                // full empty view shows, with the back-home button if showInviteButton is set.
                if(lookup) {
                    setEmptyVisible(false, false, false);
                    setLoadingVisible(false);
                    setTextEmptyVisible(true);
                    if (isBabyList()) {
                        setTitle(R.string.baby_list, false);
                    }
                } else {
                    displayEmpty(showInviteButton);
                    if (isBabyList()) {
                        setTitle(R.string.baby_null_list, true);
                    }
                }

                // mBackTv is toggled only when the list is empty; a non-empty list leaves it as it
                // was.
                if(mBackTv != null) {
                    if(showInviteButton) {
                        mBackTv.setVisibility(View.VISIBLE);
                    } else {
                        mBackTv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    protected boolean isBabyList() {
        return false;
    }

    protected void setMergeBabyOverlayIfNeed() {

    }

    public void setTitle(int id, boolean showBackBtn) {

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // Id 256 is the wait dialog shown and dismissed by showWaitDialog and hideWaitDialog;
        // cancelling it hands control to BabyListCancelListener.
        case 256:
            ProgressDialog pdialog = new ProgressDialog(this);
            dialog = pdialog;
            pdialog.setMessage(getString(R.string.progress_waiting));
            pdialog.setIndeterminate(true);
            pdialog.setCancelable(true);
            pdialog.setOnCancelListener(new BabyListCancelListener(this));
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException when this dialog id was never shown,
            // so hiding before showing is ignored.
            dismissDialog(256);
        } catch (IllegalArgumentException e) {

        }
    }

    public void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }

    /**
     * mProgress and mUpdateBar must already be set, since every branch except state 3 touches them
     * without a null check.
     */
    public void setState(int state, boolean skipAnim, boolean skipIdel) {
        mState = state;
        if(state == 1) {
            mProgress.setVisibility(View.VISIBLE);
            mUpdateBar.setVisibility(View.GONE);
        } else if(state == 3) {
            mUpdateBar.setRefreshEnabled(false);
        } else if(state == 2) {
            mProgress.setVisibility(View.GONE);
            if(!skipAnim) {
                // skipIdel is inverted before it reaches startRefresh.
                mUpdateBar.startRefresh(!skipIdel);
            }
        } else {
            mUpdateBar.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mUpdateBar.setRefreshEnabled(true);
            mUpdateBar.finishRefresh();
        }
    }

    protected void setLoadingVisible(boolean visible) {
        if(mProgress != null) {
            if(visible) {
                // Visibility is changed only when it differs from the target, and a missing
                // progress view is ignored.
                if(mProgress.getVisibility() == View.GONE ||
                        mProgress.getVisibility() == View.INVISIBLE) {
                    mProgress.setVisibility(View.VISIBLE);
                }
            } else {
                if(mProgress.getVisibility() == View.VISIBLE) {
                    mProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void displayEmpty(boolean showButton) {
        setLoadingVisible(false);
        setEmptyVisible(true, false, showButton);
        setTextEmptyVisible(false);
    }

    protected void displayLoading() {
        setLoadingVisible(true);
        setTextEmptyVisible(false);
        setEmptyVisible(false, false, false);
    }

    protected void setEmptyVisible(boolean visible, boolean action, boolean showButton) {
        if(visible) {
            initEmptyViewStub();
        }
        // With showButton the empty view gets the back-home label; the action flag is passed
        // through unchanged either way.
        if(showButton) {
            Utils.setEmptyViewVisible(mEmpty, this, visible, action, getResources().getString(R.string.str_baby_back_home));
        } else {
            Utils.setEmptyViewVisible(mEmpty, this, visible, action);
        }
    }

    protected void setTextEmptyVisible(boolean visible) {
        if(mTextEmpty != null) {
            if(visible) {
                if(mTextEmpty.getVisibility() == View.GONE ||
                        mTextEmpty.getVisibility() == View.INVISIBLE) {
                    mTextEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                if(mTextEmpty.getVisibility() == View.VISIBLE) {
                    mTextEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    // loads avatars for visible rows and cancels loads for rows scrolled out of view
    private void loadVisibleAvatars() {
        if (mListView != null && mBabyList != null) {
            int startVisibleIndex = mListView.getFirstVisiblePosition();
            int childCount = mListView.getChildCount();
            int headerCount = mListView.getHeaderViewsCount();
            for (int i = 0; i < mBabyList.size(); i++) {
                Common.BabyItem item = mBabyList.get(i);
                if (item == null) {
                    continue;
                }
                // For example, with first visible position 5, one header and 4 children, items 4
                // to 7 are on screen and item 5 maps to child 5 - 5 + 1 = 1.
                if (i >= startVisibleIndex - headerCount
                        && i < startVisibleIndex - headerCount + childCount) {
                    // Items pending (1) or shown (2) are left alone; states 0 and 3 are requested
                    // again.
                    if (item.state != 1
                            && item.state != 2) {
                        Bitmap avatar = loadAvatar(item);
                        if (avatar != null) {
                            item.state = 2;
                            // A bitmap returned at once was served from cache, so no listener tag
                            // needs to be kept.
                            item.imageLoaderTag = null;
                            View babyView = mListView.getChildAt(i - startVisibleIndex
                                    + headerCount);
                            if (babyView != null && babyView instanceof BabyItemView) {
                                try {
                                    ((BabyItemView) babyView)
                                            .setHeadIcon(avatar);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                } else {
                    ImageLoader imagLoader = BTEngine.singleton().getImageLoader();
                    // An off-screen pending load is reset only if the loader confirms the cancel;
                    // otherwise it stays at 1 and its result still arrives through
                    // applyAvatarBitmap.
                    if (item.state == 1) {
                        if (imagLoader.loadCancel(item.imageLoaderTag)) {
                            item.state = 0;
                            item.imageLoaderTag = null;
                        }
                    } else {
                        item.state = 0;
                        item.imageLoaderTag = null;
                    }
                }
            }
        }
    }

    /**
     * Returns a bitmap only when the thumbnail is already available; otherwise it leaves the item
     * pending (state 1) with a listener as its tag. Unparseable JSON, empty avatar text or no
     * local path leave the state unchanged and return null.
     */
    Bitmap loadAvatar(Common.BabyItem item) {
        Bitmap retBmp = null;
        String avatar = item.avatar;
        if (TextUtils.isEmpty(avatar)) {
            // An item with no avatar of its own falls back to its default avatar, which goes
            // through the same JSON parsing.
            avatar = item.defAvatar;
        }
        if (!TextUtils.isEmpty(avatar)) {
            long fileId = 0;
            FileData fileData = null;
            Gson gson = GsonUtil.createGson();
            try {
                fileData = gson.fromJson(avatar, FileData.class);
            } catch (Exception e) {

            }
            if (fileData != null) {
                if (fileData.getFid() != null) {
                    fileId = fileData.getFid();
                }
                String url = null;
                String path = null;
                // The helper returns the remote URL at index 0 and the local cache path at index
                // 1, sized to the avatar dimensions.
                String[] urls = ImageUrlUtil.getFillImageUrl(fileData, mAvatarWidth, mAvatarHeight);
                if (urls != null) {
                    url = urls[0];
                    path = urls[1];
                }
                // The path is recorded even when empty, because the adapter uses cachedFile for
                // cache-only lookups while scrolling.
                item.cachedFile = path;
                long babyId = item.babyId;
                if (!TextUtils.isEmpty(path)) {
                    BabyImageLoadListener2 imageListener = new BabyImageLoadListener2(
                            BabyListBaseActivity.this, babyId);
                    // The same listener object is passed as callback and as tag, so the tag later
                    // given to loadCancel names this request.
                    item.imageLoaderTag = imageListener;
                    ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                    retBmp = imageLoader.getImageThumbnail(path, url, mAvatarWidth, mAvatarHeight,
                            2, fileId, imageListener, item.imageLoaderTag);
                    if (retBmp != null) {
                        item.state = 2;
                    } else {
                        item.state = 1;
                    }
                }
            }
        }
        return retBmp;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // Settling triggers a load pass for the rows now on screen; scrolling states only raise
        // the flag, so rows bound mid-scroll stay on cache.
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            mScroll = false;
            loadVisibleAvatars();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            mScroll = true;
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            mScroll = true;
            break;
        }
    }

    /**
     * Cancels every pending load that the loader agrees to cancel and resets all other items to
     * state 0 with no tag, so they are requested again on the next load pass.
     */
    protected void stopImageLoad() {
        if(mBabyList != null) {
            for(int i=0;i<mBabyList.size();i++) {
                Common.BabyItem bi = mBabyList.get(i);
                if(bi != null && bi.state == 1) {
                    ImageLoader imagLoader = BTEngine.singleton().getImageLoader();
                    if(imagLoader.loadCancel(bi.imageLoaderTag)) {
                        bi.state = 0;
                        bi.imageLoaderTag = null;
                    }
                } else {
                    bi.state = 0;
                    bi.imageLoaderTag = null;
                }
            }
        }
    }

    /**
     * Static entry point that lets the image callback route a result to the activity's private row
     * update.
     */
    public static void notifyAvatarLoaded(BabyListBaseActivity activity, long bid, int state, Bitmap bmp) {
        activity.applyAvatarBitmap(bid, state, bmp);
    }
    
    private void applyAvatarBitmap(long bid, int state, Bitmap bmp) {
        // Results that arrive after destruction or before the list exists are dropped.
        if (mDestroy || mBabyList == null || mListView == null) {
            return;
        }
        int i = 0;
        for (i = 0; i < mBabyList.size(); i++) {
            Common.BabyItem item = mBabyList.get(i);
            if (item.babyId == bid) {
                // Only a pending item accepts the result; one already cancelled back to 0 ignores
                // a late bitmap.
                if (item.state == 1) {
                    int startVisibleIndex = mListView.getFirstVisiblePosition();
                    int childCount = mListView.getChildCount();
                    item.imageLoaderTag = null;
                    if (bmp != null) {
                        item.state = 2;
                        // Unlike loadVisibleAvatars, this uses mHeadViewCount and not the list's
                        // live header count, so the two must agree.
                        if (i >= startVisibleIndex - mHeadViewCount
                                && i < startVisibleIndex - mHeadViewCount + childCount) {
                            View babyView = mListView
                                    .getChildAt(i - startVisibleIndex + mHeadViewCount);
                            if (babyView instanceof BabyItemView) {
                                ((BabyItemView) babyView).setHeadIcon(bmp);
                            }
                        }
                    } else {
                        // A failed load is marked 3, which loadVisibleAvatars treats as eligible
                        // for another request.
                        item.state = 3;
                    }
                }
                // Only the first item with this baby id is updated.
                return;
            }
        }
    }

    /**
     * Holds no data of its own; count and items are read from the activity's mBabyList on each
     * call, so the list must be replaced before notifyDataSetChanged.
     */
    public static class BabylistAdapter extends BaseAdapter {
        private Context context;
        final BabyListBaseActivity activity;

        public BabylistAdapter(BabyListBaseActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        public int getCount() {
            return this.activity.mBabyList == null?0:this.activity.mBabyList.size();
        }

        public Object getItem(int position) {
            // Out-of-range positions and a null list yield null rather than throwing.
            return this.activity.mBabyList != null && position >= 0 && position < this.activity.mBabyList.size()?this.activity.mBabyList.get(position):null;
        }

        public long getItemId(int position) {
            // Every row reports id 0.
            return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Bitmap avatar = null;
            View view = null;
            if(convertView == null) {
                // Rows are always BabyItemView; a recycled view of another type hits the
                // ClassCastException handler and is returned unbound.
                view = new BabyItemView(this.context);
            } else {
                view = convertView;
            }

            Common.BabyItem item = (Common.BabyItem)this.getItem(position);

            try {
                BabyItemView babyView = (BabyItemView)view;
                babyView.setInfo(item, this.activity.mShowRecord);
                // while scrolling only cached avatars are shown
                if(this.activity.mScroll) {
                    if(!TextUtils.isEmpty(item.cachedFile)) {
                        // Only the memory or disk cache is consulted here, so a fling never starts
                        // network requests.
                        avatar = BTEngine.singleton().getImageLoader().getCacheBitmap(item.cachedFile, this.activity.mAvatarWidth, this.activity.mAvatarHeight, 0.0F, 2);
                    }
                } else {
                    // When idle, binding a row may start a load and move its item to state 1.
                    avatar = this.activity.loadAvatar(item);
                }

                // Any bitmap found here marks the item as done, so loadVisibleAvatars will not request
                // it again.
                if(avatar != null) {
                    item.state = 2;
                    item.imageLoaderTag = null;
                }

                babyView.setHeadIcon(avatar);
            } catch (ClassCastException ex) {
                ;
            }

            return view;
        }
    }
}
