/*
 * Shows a paged list of notification messages in a ListView, with lazy loading of avatars and
 * images and inline audio playback. Pages arrive through updateList, which replaces the list and
 * reuses existing items with the same nid, or through onMoreMsg, which appends. Both pass
 * notifications through the adjustList hook, and in this base class that hook returns null, so no
 * messages are added unless a subclass overrides it. Each MsgListItem keeps per-image state
 * numbers (0 idle, 1 loading, 2 loaded, 3 finished without a bitmap) and cancel tags, which
 * loadImage, loadAvatar, the apply callbacks, startImageLoad and stopImageLoad all read and write.
 * Load callbacks find the item again by nid and only touch rows that are on screen. The
 * AudioPlayer's tag holds a MsgAudioHolder naming the nid that is playing, and that nid routes
 * state and position updates to the visible row.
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

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.notification.api.Notification;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.media.AudioPlayer;
import com.dw.btime.shopping.media.AudioPlayer.OnErrorListener;
import com.dw.btime.shopping.media.AudioPlayer.OnStateChangedListener;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.AudioPlayerView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.MsgListItem;
import com.dw.btime.shopping.view.MsgListItemView;
import com.dw.btime.shopping.view.MsgListItemView.OnAudioPlayListener;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.MsgBitmapLoadListener;
import unnamed.MsgListImageLoadListener;
import unnamed.WaitDialogCancelListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
/**
 * Base activity for message lists; it listens to its own list scrolling, its AudioPlayer and
 * audio-play taps from rows. Several hooks (isMsg, adjustList, getArtCommentItem, isTabMsg, the
 * listener setters) return defaults here and shape behaviour when a subclass overrides them.
 */
public class MsgListBaseActivity extends BTUrlBaseActivity implements AbsListView.OnScrollListener, AudioPlayer.OnErrorListener, AudioPlayer.OnStateChangedListener, MsgListItemView.OnAudioPlayListener {

    /**
     * Created lazily by the first onMoreMsg or updateList call and set to null in onDestroy.
     */
    protected MsgListBaseActivity.MsgAdapter mAdapter;
    /**
     * Mixed list of MsgListItem rows and the shared mMoreItem footer; it stays null until the
     * first page arrives, and MsgAdapter reads it live.
     */
    public List<Common.Item> mItems = null;
    /**
     * One shared footer instance; it is appended at the end of a page whenever more data is
     * expected, and onMoreMsg removes it before appending the next page.
     */
    protected Common.Item mMoreItem = new Common.Item(ITEM_MORE);
    protected View mEmpty;
    protected View mProgress;
    //Image size parameter
    protected int mHeadWidth;
    /**
     * Pixel sizes read from dimension resources in onCreate; head sizes are used for avatars, info
     * sizes for activity images and content sizes for photo images.
     */
    protected int mHeadHeight;
    protected int mInfoWidth;
    protected int mInfoHeight;
    protected int mConImgWidth;
    protected int mConImgHeight;
    //UI
    protected RefreshableView mUpdateBar;
    public ListView mListView;
    //load request
    public long mMoreRequestId = 0L;
    //audio
    protected AudioPlayer mAudioPlayer;
    //load page data
    protected int mState;
    /**
     * Drives the footer spinner; getView reads it for footers that are bound later, and
     * setIsGetMore updates a footer that is already visible.
     */
    protected boolean mIsGetMore;
    protected boolean mIsScroll = false;
    //request data
    protected int mNowPage = 0;
    /**
     * Id of the last notification in the most recent raw page, taken before adjustList filters; it
     * is the starting point for the automatic follow-up load in updateList.
     */
    protected long mLastId = 0;
    /**
     * Added to the item count when pages are computed in updateList; nothing in this class changes
     * it from 0.
     */
    protected int mInvalidCount = 0;

    /**
     * MsgAdapter renders types 0, 2 and 3 as message rows and any other type as the footer, and
     * declares four view types to cover 0 through 3.
     */
    public static final int ITEM_MSG = 0;
    public static final int ITEM_MORE = 1;
    public static final int ITEM_FORUM = 2;
    public static final int ITEM_ARTICLE_COMMENT = 3;

    /**
     * Creates the audio player, registers this activity for its errors and state changes, and
     * caches the image pixel sizes used by later loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setOnErrorListener(this);
        mAudioPlayer.setOnStateChangedListener(this);

        mInfoWidth = getResources().getDimensionPixelSize(R.dimen.msg_list_info_width);
        mInfoHeight = getResources().getDimensionPixelSize(R.dimen.msg_list_info_height);
        mHeadWidth = getResources().getDimensionPixelSize(R.dimen.msg_list_head_width);
        mHeadHeight = getResources().getDimensionPixelSize(R.dimen.msg_list_head_height);
        mConImgWidth = getResources().getDimensionPixelSize(R.dimen.msg_list_content_image_width);
        mConImgHeight = getResources().getDimensionPixelSize(R.dimen.msg_list_content_image_height);
    }

    /**
     * Cancels pending image loads, stops audio and detaches the player listeners and the adapter,
     * so later callbacks and list rebinds no longer reach this activity's rows.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs while mItems still holds the items, so every pending load tag can be cancelled.
        stopImageLoad();
        if (mAudioPlayer != null) {
            mAudioPlayer.stopPlay();
            mAudioPlayer.setOnErrorListener(null);
            mAudioPlayer.setOnStateChangedListener(null);
        }
        if (mListView != null) {
            mListView.setAdapter(null);
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    /**
     * Hook for an extra row that updateList merges into each fresh page; null means no such row is
     * inserted.
     */
    protected MsgListItem getArtCommentItem() {
        return null;
    }

    /**
     * Requests 20 more notifications starting from lastId, but only while mState is 0; a second
     * call during a running load (state 3) is ignored. Nothing here returns mState to 0, so it
     * stays 3 until setState is called with another value.
     */
    protected void onMore(long lastId) {
        // only start loading more when idle
        if (mState == 0) {
            // State 3 turns on the footer spinner through setIsGetMore and disables
            // pull-to-refresh, so a refresh cannot overlap the page load.
            setState(3, false, false);
            // The page size of 20 matches the threshold that updateList uses to decide whether a
            // footer is shown; the returned id is kept in mMoreRequestId.
            mMoreRequestId = BTEngine.singleton().getMsgMgr().refreshMsgList(
                    20, lastId, false);
        }
    }

    /**
     * Stores the state and updates the views: 1 shows the full progress view and hides the update
     * bar, 3 marks a more-load, 2 hides progress and starts the refresh animation unless force is
     * set, and any other value (0 in this class) restores the idle UI. mProgress and mUpdateBar
     * are used without null checks, so both must be set before the first call.
     */
    public void setState(int state, boolean force, boolean isRefresh) {
        mState = state;
        if (state == 1) {
            mProgress.setVisibility(View.VISIBLE);
            mUpdateBar.setVisibility(View.GONE);
        } else if (state == 3) {
            setIsGetMore(true);
            mUpdateBar.setRefreshEnabled(false);
        } else if (state == 2) {
            mProgress.setVisibility(View.GONE);
            if (!force) {
                // The refresh animation receives the inverse of isRefresh.
                mUpdateBar.startRefresh(!isRefresh);
            }
        } else {
            mUpdateBar.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);

            setIsGetMore(false);
            mUpdateBar.setRefreshEnabled(true);
            mUpdateBar.finishRefresh();
        }
    }

    /**
     * Records the flag and shows or hides the spinner of the first footer in mItems if that row is
     * on screen. An adapter index i maps to child i - first + headerCount; with 1 header, first 3
     * and 5 children, indices 2 to 6 are visible and index 4 is child 2.
     */
    protected void setIsGetMore(boolean isGetMore) {
        if (mItems == null || mListView == null) {
            // The flag is not recorded when the list or items are missing, so a later getView
            // falls back to the previous value.
            return;
        }
        mIsGetMore = isGetMore;
        int headerCount = mListView.getHeaderViewsCount();
        int first = mListView.getFirstVisiblePosition();
        int count = mListView.getChildCount();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == ITEM_MORE) {
                if (i >= first - headerCount && i < first - headerCount + count) {
                    View view = mListView.getChildAt(i - first + headerCount);
                    if (view != null) {
                        View progressView = view.findViewById(R.id.progress);
                        if (mIsGetMore) {
                            if (progressView != null) {
                                progressView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (progressView != null) {
                                progressView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Stops after the first footer whether or not it was visible; an off-screen footer
                // picks up mIsGetMore when getView binds it.
                break;
            }
        }
    }


    /**
     * The shared utility also receives this activity, along with the visibility and animation
     * flags.
     */
    public void setEmptyVisible(boolean visible, boolean animate) {
        Utils.setEmptyViewVisible(mEmpty, this, visible, animate);
    }

    /**
     * Scrolling or flinging sets mIsScroll, so getView only uses cached bitmaps; returning to idle
     * clears it and starts loads for the rows now visible.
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
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * With loadContent it loads the item's photoData; otherwise it parses FileData from the JSON
     * of the activity item found under key 0, then key 1, and falls back to replyData. It returns
     * a bitmap only when the loader has one ready; otherwise it returns null and leaves the load
     * pending, with state 1 and a cancel tag on the item.
     */
    protected Bitmap loadImage(MsgListItem infoItem, int width, int height, boolean loadContent) {
        if (infoItem == null) {
            return null;
        }

        Bitmap bmp = null;
        FileData fileData = null;
        if (loadContent) {
            if (infoItem.photoData != null) {
                fileData = infoItem.photoData;
            }
        } else {
            if (infoItem.activity != null) {
                Activity activity = infoItem.activity;
                if (null==activity)
                    return null;
                List<ActivityItem> items = activity.getItemList();
                ActivityItem item = Utils.getActiItem(items, 0);
                if (item == null) {
                    item = Utils.getActiItem(items, 1);
                }
                if (item == null || TextUtils.isEmpty(item.getData())) {
                    return null;
                }
                Gson gson = GsonUtil.createGson();
                // A parse failure is swallowed, which leaves fileData null so replyData is tried
                // next.
                try {
                    fileData = gson.fromJson(item.getData(), FileData.class);
                } catch (Exception e) {
                }
            }
            // This fallback also applies when the item has no activity at all.
            if (fileData == null) {
                fileData = infoItem.replyData;
            }
        }

        if (fileData == null) {
            return null;
        }

        String[] urlStr;
        String fullUrl = null;
        String largeUrl = null;
        String largerUrl = null;
        int larger = 0;
        long fid = 0;
        if (fileData.getFid() != null) {
            fid = fileData.getFid();
        }
        // Only some entries of the returned array are read: 0 is the network URL, 1 the cache key,
        // and 2 a scale type; for "larger", 4 holds an extra URL and 5 its size.
        urlStr = ImageUrlUtil.getFillImageUrl(fileData, width, height);
        if (urlStr != null) {
            fullUrl = urlStr[0];
            largeUrl = urlStr[1];
            String noscaleType = urlStr[2];
            if ("larger".equals(noscaleType)) {
                largerUrl = urlStr[4];
                larger = Integer.parseInt(urlStr[5]);
            }
        }
        // Without a cache key no load is started and the item's state is left unchanged.
        if (TextUtils.isEmpty(largeUrl))
            return null;

        ImageLoader loader = BTEngine.singleton().getImageLoader();
        if (loadContent) {
            // A load already pending for the same key will deliver through its listener, so null
            // is returned without starting another. A pending load for a different key is
            // cancelled and replaced.
            if (infoItem.conImgState == 1) {
                if (largeUrl.equals(infoItem.conCachedFile)) {// Loads the picture is the same
                    return null;
                } else {// Loads the picture and not before the same
                    loader.loadCancel(infoItem.conImgLoadTag);
                    infoItem.conImgLoadTag = null;
                    infoItem.conImgState = 0;
                }
            }
            infoItem.conCachedFile = largeUrl;
            infoItem.conUrl = fullUrl;
        } else {
            if (infoItem.infoLoadState == 1) {
                if (largeUrl.equals(infoItem.cachedFile)) {// Loads the picture is the same
                    return null;
                } else {// Loads the picture and not before the same
                    loader.loadCancel(infoItem.infoLoadTag);
                    infoItem.infoLoadTag = null;
                    infoItem.infoLoadState = 0;
                }
            }
            infoItem.cachedFile = largeUrl;
            infoItem.url = fullUrl;
        }

        long nid = infoItem.nid;
        // The listener carries the nid, not the item, so the result is matched again by searching
        // mItems; an item that is no longer in the list gets nothing.
        MsgBitmapLoadListener listener = new MsgBitmapLoadListener(MsgListBaseActivity.this,
                nid, loadContent);
        if (loadContent) {
            infoItem.conImgLoadTag = listener;
            // The same listener is stored as the item's tag and passed as the load tag, which lets
            // loadCancel find the request later through that tag.
            bmp = loader.getBitmapFitIn(infoItem.conCachedFile, infoItem.conUrl, largerUrl, larger, fid, listener, infoItem.conImgLoadTag);
        } else {
            infoItem.infoLoadTag = listener;
            bmp = loader.getBitmapFitIn(infoItem.cachedFile, infoItem.url, largerUrl, larger, fid, listener, infoItem.infoLoadTag);
        }
        // Null means the bitmap is being fetched asynchronously and the state stays 1 until the
        // callback. A bitmap means it came straight from cache, so the state is 2 and there is
        // nothing left to cancel.
        if (bmp == null) {// Loading
            if (loadContent) {
                infoItem.conImgState = 1;
            } else {
                infoItem.infoLoadState = 1;
            }
        } else {// Load from the cache loaded
            if (loadContent) {
                infoItem.conImgState = 2;
                infoItem.conImgLoadTag = null;
            } else {
                infoItem.infoLoadState = 2;
                infoItem.infoLoadTag = null;
            }
        }

        return bmp;
    }

    /**
     * Static entry that forwards a finished image load to applyLoadedImage on the given activity.
     */
    public static void setLoadedImage(MsgListBaseActivity act, long nid, int result,
                                      Bitmap bmp, boolean isCon) {
        act.applyLoadedImage(nid, result, bmp, isCon);
    }

    /**
     * Finds the first item with this nid among types that isMsg accepts, and acts only if that
     * image is still loading (state 1). A bitmap sets state 2 and is set on the visible row; null
     * with result -1 returns to 0 so the image is retried, and any other null result sets 3. In
     * this base class isMsg is always false, so nothing matches unless a subclass overrides it.
     */
    private void applyLoadedImage(long nid, int result, Bitmap bmp, boolean isCon) {
        if (mItems == null || mListView == null) {
            return;
        }

        for (int i = 0; i < mItems.size(); i++) {
            if (!isMsg(mItems.get(i).type))
                continue;

            MsgListItem item = (MsgListItem) mItems.get(i);
            if (item.nid == nid) {
                if (isCon) {
                    if (item.conImgState == 1) {
                        int headerCount = mListView.getHeaderViewsCount();
                        int first = mListView.getFirstVisiblePosition();
                        int count = mListView.getChildCount();
                        item.conImgLoadTag = null;
                        if (bmp != null) {
                            item.conImgState = 2;
                            if (i >= first - headerCount && i < (first - headerCount) + count) {
                                View view = mListView.getChildAt(i - first + headerCount);
                                if (view instanceof MsgListItemView) {
                                    ((MsgListItemView) view).setContentIcon(bmp);
                                }
                            } else {
                                // The row has scrolled away and the bitmap is not kept, so state 0
                                // makes the next startImageLoad or getView load it again.
                                item.conImgState = 0;
                            }
                        } else if (result == -1) {
                            item.conImgState = 0;
                        } else {
                            item.conImgState = 3;
                        }
                    }
                } else {
                    if (item.infoLoadState == 1) {
                        int headerCount = mListView.getHeaderViewsCount();
                        int first = mListView.getFirstVisiblePosition();
                        int count = mListView.getChildCount();
                        item.infoLoadTag = null;
                        if (bmp != null) {
                            item.infoLoadState = 2;
                            if (i >= first - headerCount && i < (first - headerCount) + count) {
                                View view = mListView.getChildAt(i - first + headerCount);
                                if (view instanceof MsgListItemView) {
                                    ((MsgListItemView) view).setInfoIcon(bmp, false);
                                }
                            } else {
                                item.infoLoadState = 0;
                            }
                        } else if (result == -1) {
                            item.infoLoadState = 0;
                        } else {
                            item.infoLoadState = 3;
                        }
                    }
                }
                // Returns after the first nid match even when the state was not 1, so a late
                // result for a replaced load changes nothing.
                return;
            }
        }
    }

    /**
     * Decides which types count as message rows for image results and audio lookup; the base
     * accepts none.
     */
    protected boolean isMsg(int type) {
        return false;
    }

    /**
     * Passed to each new MsgListItemView and to its font update on every bind.
     */
    protected boolean isTabMsg() {
        return false;
    }

    /*************play audio*************/
    @Override
    public void onStateChanged(int state) {
        // The player's tag is the holder set in playAudioItem; when no playback has a holder, the
        // state change is dropped.
        MsgListBaseActivity.MsgAudioHolder holder = (MsgListBaseActivity.MsgAudioHolder) mAudioPlayer.getTag();
        if (holder != null) {
            updateAudioState(holder, state);
        }
    }

    /**
     * The update is dropped when the playing row is not on screen, since findAudioPlayerView
     * returns null.
     */
    private void updateAudioState(MsgListBaseActivity.MsgAudioHolder holder, int state) {
        AudioPlayerView playerView = findAudioPlayerView(holder);
        if (playerView != null) {
            playerView.stateChanged(state);
        }
    }

    /**
     * Looks up the index of the holder's nid among isMsg items and maps it to a child view with
     * the same header offset as the other lookups. It returns null when the nid is not listed or
     * the row is off screen. The visible child is cast to MsgListItemView, so that row must be a
     * message view.
     */
    private AudioPlayerView findAudioPlayerView(MsgListBaseActivity.MsgAudioHolder holder) {
        if(null==mItems)
            return null;
        int index = -1;
        for(int i=0; i<mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (isMsg(item.type)) {
                MsgListItem listItem = (MsgListItem) item;
                if (listItem.nid == holder.nid) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            return null;
        }
        AudioPlayerView audioPlayerView = null;
        int headerCount = mListView.getHeaderViewsCount();
        int first = mListView.getFirstVisiblePosition();
        int count = mListView.getChildCount();
        if (index >= first - headerCount && index < (first - headerCount) + count) {
            View view = mListView.getChildAt(headerCount + (index - first));
            audioPlayerView = ((MsgListItemView) view).getAudioPlayerView();
        }
        return audioPlayerView;
    }

    /**
     * Forwards the playback position to the player view of the row that is playing, if that row is
     * visible.
     */
    @Override
    public void onPosition(int pos) {
        MsgListBaseActivity.MsgAudioHolder holder = (MsgListBaseActivity.MsgAudioHolder) mAudioPlayer.getTag();
        if (holder != null) {
            AudioPlayerView view = findAudioPlayerView(holder);
            if (view != null) {
                view.setPosition(pos);
            }
        }
    }

    @Override
    public void onError(int error) {
        CommonUI.showError(this, error);
    }

    /**
     * Row callback for an audio tap; the item's nid becomes the player tag.
     */
    @Override
    public void onAudioPlay(long itemID, String path, String url) {
        playAudioItem(itemID, path, url);
    }

    /**
     * Works as a toggle. Tapping the row whose nid is already playing stops it; any other tap
     * stops current playback and, when path is not null, starts the new clip with a fresh holder.
     * A null path therefore only stops playback.
     */
    private void playAudioItem(long itemID, String path, String url) {
        MsgListBaseActivity.MsgAudioHolder holder = (MsgListBaseActivity.MsgAudioHolder) mAudioPlayer.getTag();
        if (holder != null && holder.nid == itemID && mAudioPlayer.isPlaying()) {// Stop playing
            stopAudio();
        } else {//start play
            stopAudio();
            if (path != null) {
                MsgListBaseActivity.MsgAudioHolder curHolder = new MsgListBaseActivity.MsgAudioHolder();
                curHolder.nid = itemID;
                mAudioPlayer.startPlay(path, url, curHolder);
                // Called only after startPlay, so it never runs on a tap that merely stops
                // playback.
                stopMusicService();
            }    
        }
    }

    private void stopAudio() {
        mAudioPlayer.stopPlay();
    }

    /**
     * Hook that filters or reorders a raw page before items are built; both loaders skip adding
     * messages when it returns null, as the base always does.
     */
    protected List<Notification> adjustList(List<Notification> list) {
        return null;
    }

    /**
     * Appends a page below the current items. The footer is removed first, searching from the end
     * and removing only the first one found, and it is added back last when more is true. Each
     * notification becomes a new item with no check against existing nids, unlike updateList.
     */
    public void onMoreMsg(List<Notification> list, boolean more) {
        if (mItems == null) {
            mItems = new ArrayList<Common.Item>();
        } else if (mItems.size() > 0) {
            for (int i = mItems.size() - 1; i >= 0; i--) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == ITEM_MORE) {
                    mItems.remove(i);
                    break;
                }
            }
        }

        List<Notification> listNew = null;
        if (list != null) {
            if (list.size() > 0) {
                // The last raw id is kept before adjustList runs, so entries that get filtered out
                // still move the paging position.
                mLastId = list.get(list.size() - 1).getId();
            }

            listNew = adjustList(list);
            if (listNew != null) {
                int pos = listNew.size();
                for (int i = 0; i < pos; i++) {
                    Notification notify = listNew.get(i);
                    if (notify != null) {
                        MsgListItem item = new MsgListItem(this, notify, ITEM_MSG);
                        mItems.add(item);
                    }
                }
            }
        }
        if (more) {
            mItems.add(mMoreItem);
        }
        // Pending loads are cancelled before the rows are rebound; visible rows start them again
        // through getView.
        stopImageLoad();
        if (mAdapter == null) {
            mAdapter = new MsgListBaseActivity.MsgAdapter(this, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list with a fresh first page. An existing item with the same nid is reused, so
     * its images and load tags carry over; other old items are dropped. haveMore is decided from
     * the raw size, so 20 raw notifications show a footer even if adjustList removes some. A null
     * list keeps the current items and only rebinds the adapter.
     */
    public void updateList(List<Notification> newList) {
        List<Common.Item> unreadItems = null;
        if (newList != null) {
            if (newList.size() > 0) {
                mLastId = newList.get(newList.size() - 1).getId();
            }

            boolean haveMore = false;
            if (newList.size() >= 20) {
                haveMore = true;
            }

            List<Notification> listNew = adjustList(newList);
            unreadItems = new ArrayList<Common.Item>();
            if (listNew != null) {
                int pos = listNew.size();
                long nid;
                for (int i = 0; i < pos; i++) {
                    Notification notify = listNew.get(i);
                    if (notify != null) {
                        nid = 0;
                        // A notification with no id is matched as nid 0.
                        if (notify.getId() != null) {
                            nid = notify.getId();
                        }
                        MsgListItem item = null;
                        if (mItems != null) {
                            for (int j = 0; j < mItems.size(); j++) {
                                if (mItems.get(j).type == ITEM_MSG) {
                                    MsgListItem oldItem = (MsgListItem) mItems.get(j);
                                    if (oldItem.nid == nid) {
                                        item = oldItem;
                                        // Removing the reused item keeps it from matching twice
                                        // and also keeps it out of the stopImageLoad call below,
                                        // which only sees the leftover old items, so its pending
                                        // loads keep running and later resolve by nid.
                                        mItems.remove(j);
                                        break;
                                    }
                                }
                            }
                        }
                        if (item == null) {
                            item = new MsgListItem(this, notify, ITEM_MSG);
                        }
                        unreadItems.add(item);
                    }
                }
            }
            MsgListItem artComm = getArtCommentItem();
            if (artComm != null) {
                // When there are unread article comments the extra row goes first; otherwise it is
                // placed by time.
                if (BTEngine.singleton().getConfig().getUnreadArtCommCount() > 0) {
                    unreadItems.add(0, artComm);
                } else {
                    // The extra row goes before the first message created earlier than it. With a
                    // time of 1000 and message times 1500, 1200 and 900, it lands at index 2; if
                    // no message is earlier, it is not added. A message without createtime is
                    // compared using the previous message's time, which starts at 0.
                    long createtime = 0;
                    if (artComm.createtime != null) {
                        createtime = artComm.createtime.getTime();
                    }
                    long c = 0;
                    for (int i = 0; i < unreadItems.size(); i++) {
                        Common.Item item = unreadItems.get(i);
                        if (item == null) {
                            continue;
                        }
                        if (item.type == ITEM_MSG) {
                            MsgListItem msg = (MsgListItem) item;
                            if (msg.createtime != null) {
                                c = msg.createtime.getTime();
                            }
                            if (createtime > c) {
                                unreadItems.add(i, artComm);
                                break;
                            }
                        }
                    }
                }
            }
            if (haveMore) {
                unreadItems.add(mMoreItem);
            }
            stopImageLoad();
            mItems = unreadItems;
            // The count includes the footer and the extra row. For example, 20 messages plus a
            // footer with no invalid count gives 21 / 20 = page 1.
            mNowPage = (mItems.size() + mInvalidCount) / 20;
        }
        if (mAdapter == null) {
            mAdapter = new MsgListBaseActivity.MsgAdapter(this, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mItems != null && mItems.size() > 0) {
            setEmptyVisible(false, false);
        } else {
            // An empty list whose invalid count is a whole number of pages loads the next page
            // automatically. With mInvalidCount 20, mNowPage is 20 / 20 = 1 and 20 == 20, so
            // loading continues; with 25 it is 1 and 25 != 20, so the empty view is shown instead.
            if (mInvalidCount > 0 && mInvalidCount == mNowPage * 20) {
                setState(1, false, true);
                // setState(1) stored state 1, which onMore would refuse, so mState is reset to 0
                // before the request.
                mState = 0;
                onMore(mLastId - 1L);
            } else
                displayEmpty();
        }
    }

    /**
     * Hook for the no-items case; the base shows the empty view without animation.
     */
    protected void displayEmpty() {
        setEmptyVisible(true, false);
    }

    /**
     * Hooks called on every bind so a subclass can attach row listeners; both do nothing here.
     */
    protected void setOnAudioPlayListener(MsgListItemView itemView) {
    }

    protected void setOnAvatarClickListener(MsgListItemView itemView) {
    }

    /**
     * An avatar containing "http" is an external URL, cached under the SNS file path by the MD5 of
     * ownId plus the URL, or by ownId when hashing fails. Any other value is parsed as FileData
     * JSON and resolved through getFillImageUrl. An empty avatar marks the item loading and
     * completes at once with a null bitmap, which ends at state 3.
     */
    protected Bitmap loadAvatar(MsgListItem infoItem, int width, int height) {
        if (infoItem == null) {
            return null;
        }

        Bitmap bmp = null;
        String[] urlStr;
        String fullUrl = null;
        String largeUrl = null;
        long fid = 0;
        long nid = infoItem.nid;
        if (!TextUtils.isEmpty(infoItem.avatar)) {
            if (infoItem.avatar.contains("http")) {//External towards
                fullUrl = infoItem.avatar;
                String contentFile;
                String hash = null;
                long ownId = infoItem.ownId;
                try {
                    MD5Digest m = new MD5Digest();
                    hash = m.md5crypt(ownId + infoItem.avatar);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(hash)) {
                    contentFile = Config.getSnsFilePath() + File.separator + ownId
                            + ".jpg";
                } else {
                    contentFile = Config.getSnsFilePath() + File.separator + hash
                            + ".jpg";
                }
                largeUrl = contentFile; //Big picture for path files
            } else {
                Gson gson = GsonUtil.createGson();
                FileData fileData = gson.fromJson(infoItem.avatar, FileData.class);
                if (fileData == null) {
                    return null;
                }
                if (fileData.getFid() != null) {
                    fid = fileData.getFid();
                }
                urlStr = ImageUrlUtil.getFillImageUrl(fileData, width, height);
                if (urlStr != null) {
                    fullUrl = urlStr[0];
                    largeUrl = urlStr[1];
                }
            }

            // With no usable path the avatar state is left unchanged and null is returned.
            if (!TextUtils.isEmpty(largeUrl)) {
                MsgListImageLoadListener listener = new MsgListImageLoadListener(
                        MsgListBaseActivity.this, nid);
                infoItem.avatarLoaderTag = listener;
                ImageLoader loader = BTEngine.singleton().getImageLoader();
                bmp = loader.getImageThumbnail(largeUrl, fullUrl, width, height,
                        2, fid, listener, infoItem.avatarLoaderTag);
                infoItem.avatarState = 1;
                // A cached thumbnail comes back directly with state 2; otherwise the listener
                // delivers later through setLoadedAvatar.
                if (bmp != null) {// Load from the cache in
                    infoItem.avatarState = 2;
                } else {// Start loading Toolkit loads images
                    infoItem.avatarState = 1;
                }
            }
        } else {
            infoItem.avatarState = 1;
            applyLoadedAvatar(nid, 0, null);
        }
        return bmp;
    }

    /**
     * Static entry that forwards a finished avatar load to applyLoadedAvatar on the given
     * activity.
     */
    public static void setLoadedAvatar(MsgListBaseActivity act, long nid, int result, Bitmap bmp) {
        act.applyLoadedAvatar(nid, result, bmp);
    }

    /**
     * Matches items by ITEM_MSG directly rather than through isMsg, and acts only while the avatar
     * is loading. A bitmap sets state 2 and is shown if the row is visible, and an off-screen row
     * also stays at 2. A null bitmap sets 3 whatever the result code.
     */
    private void applyLoadedAvatar(long nid, int result, Bitmap bmp) {
        if (mItems == null || mListView == null) {
            return;
        }

        for (int i = 0; i < mItems.size(); i++) {
            Common.Item comm = mItems.get(i);
            if (comm == null || comm.type != ITEM_MSG) {
                continue;
            }
            MsgListItem item = (MsgListItem) comm;
            if (item.nid == nid) {
                if (item.avatarState == 1) {
                    int first = mListView.getFirstVisiblePosition();
                    int count = mListView.getChildCount();
                    int headerCount = mListView.getHeaderViewsCount();
                    item.avatarLoaderTag = null;
                    if (bmp != null) {
                        item.avatarState = 2;
                        if (i >= first - headerCount && i < (first - headerCount) + count) {
                            View view = mListView.getChildAt(i - first + headerCount);
                            if (view instanceof MsgListItemView) {
                                try {
                                    ((MsgListItemView) view).setHeadIcon(bmp, false, false, false, Utils.isMan(item.relative));
                                } catch (ClassCastException e) {
                                }
                            }
                        }
                    } else {
                        item.avatarState = 3;
                    }
                }
                return;
            }
        }
    }

    /**
     * For each visible message row it starts info and content loads unless they are pending or
     * done, so states 0 and 3 are retried. For rows off screen it cancels pending loads, and a
     * failed cancel leaves state 1 so the callback still applies. Finished off-screen images
     * return to 0 so they load again when shown. Avatars are loaded only from getView.
     */
    protected void startImageLoad() {
        if (mListView == null || mItems == null) {
            return;
        }
        int first = mListView.getFirstVisiblePosition();
        int count = mListView.getChildCount();
        int headerCount = mListView.getHeaderViewsCount();

        for (int i = 0; i < mItems.size(); i++) {
            Common.Item comm = mItems.get(i);
            if (comm == null || comm.type != ITEM_MSG) {
                continue;
            }
            MsgListItem item = (MsgListItem) comm;
            if (i >= first - headerCount && i < (first - headerCount) + count) {
                if (item.infoLoadState != 1 && item.infoLoadState != 2) {
                    loadImage(item, mInfoWidth, mInfoHeight, false);
                }
                if (item.conImgState != 1 && item.conImgState != 2) {
                    loadImage(item, mConImgWidth, mConImgHeight, true);
                }
            } else {
                ImageLoader loader = BTEngine.singleton().getImageLoader();
                if (item.infoLoadState == 1) {
                    if (loader.loadCancel(item.infoLoadTag)) {
                        item.infoLoadState = 0;
                        item.infoLoadTag = null;
                    }
                } else {
                    item.infoLoadState = 0;
                    item.infoLoadTag = null;
                }
                if (item.conImgState == 1) {
                    if (loader.loadCancel(item.conImgLoadTag)) {
                        item.conImgState = 0;
                        item.conImgLoadTag = null;
                    }
                } else {
                    item.conImgState = 0;
                    item.conImgLoadTag = null;
                }
            }
        }
    }

    /**
     * Cancels pending avatar, info and content loads for every message item. A state goes back to
     * 0 only when loadCancel reports success. States that are not pending stay as they are, but
     * their tags are cleared.
     */
    protected void stopImageLoad() {
        if (mItems == null) {
            return;
        }
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item comm = mItems.get(i);
            if (comm == null || comm.type != ITEM_MSG) {
                continue;
            }
            MsgListItem item = (MsgListItem) comm;
            if (item.avatarState == 1) {
                if (loader.loadCancel(item.avatarLoaderTag)) {
                    item.avatarState = 0;
                    item.avatarLoaderTag = null;
                }
            } else {
                item.avatarLoaderTag = null;
            }
            if (item.infoLoadState == 1) {
                if (loader.loadCancel(item.infoLoadTag)) {
                    item.infoLoadState = 0;
                    item.infoLoadTag = null;
                }
            } else {
                item.infoLoadTag = null;
            }
            if (item.conImgState == 1) {
                if (loader.loadCancel(item.conImgLoadTag)) {
                    item.conImgState = 0;
                    item.conImgLoadTag = null;
                }
            } else {
                item.conImgLoadTag = null;
            }
        }
    }

    /**
     * Dialog id 256 is the wait dialog that showWaitDialog and hideWaitDialog use: an
     * indeterminate progress dialog that the user cannot cancel.
     */
    @Override
    public Dialog onCreateDialog(final int id) {
        switch (id) {
            case 256: {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.progress_info));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setOnCancelListener(new WaitDialogCancelListener(this));
                return dialog;
            }
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * dismissDialog throws IllegalArgumentException for a dialog id that was never shown, so the
     * exception is caught and hiding is harmless.
     */
    @Override
    public void hideWaitDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Any failure to show the dialog is ignored.
     */
    @Override
    public void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }

    /**
     * Player tag that records which message nid is playing, so player callbacks can find the
     * matching row.
     */
    public static class MsgAudioHolder
    {

        long nid;

        protected MsgAudioHolder()
        {
        }
    }

    /**
     * Adapter that reads the activity's mItems on every call instead of keeping a copy, so the
     * list must be changed on the UI thread and followed by notifyDataSetChanged.
     */
    public static class MsgAdapter extends BaseAdapter{

        final MsgListBaseActivity activity;
        private Context context;

        public MsgAdapter(MsgListBaseActivity act, Context context1)
        {
            activity = act;
            context = context1;
        }

        @Override
        public int getCount()
        {
            // A null list counts as empty.
            return activity.mItems != null ? activity.mItems.size() : 0;
        }

        @Override
        public Object getItem(int i)
        {
            // An index outside the list returns null instead of throwing.
            return activity.mItems != null ? i < 0 || i >= activity.mItems.size() ? null : activity.mItems.get(i) : null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0L;
        }

        @Override
        public int getItemViewType(int i)
        {
            // The item type is used as the view type, which must stay below getViewTypeCount's 4.
            return ((Common.Item)getItem(i)).type;
        }

        @Override
        public int getViewTypeCount()
        {
            return 4;
        }

        /**
         * Binds one row, inflating a footer with a MoreItemHolder or creating a MsgListItemView
         * only when no view is recycled. A message row gets its info image, text, listeners,
         * avatar and content image. A footer only shows or hides its spinner.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {
            Common.Item item = (Common.Item)getItem(i);
            if(item == null)
            {
                // A missing item gives no view for that position.
                return null;
            }
            if(view == null)
            {
                if(item.type != 0 && item.type != 2 && item.type != 3)
                {
                    view = LayoutInflater.from(context).inflate(0x7f0300b6, viewgroup, false);
                    Common.MoreItemHolder holder = new Common.MoreItemHolder();
                    holder.progressBar = view.findViewById(0x7f0b0302);
                    view.setTag(holder);
                } else
                {
                    view = new MsgListItemView(context, activity.isTabMsg());
                }
            }
            if(item.type == 0 || item.type == 2 || item.type == 3)
            {
                MsgListItem msgItem = (MsgListItem)item;
                Activity infoActivity = msgItem.activity;
                boolean haveImage = false;
                ImageLoader imageloader = BTEngine.singleton().getImageLoader();
                // An image is shown when the activity has an item under key 0, 1 or 2; isVideo is
                // set only when key 2 is the sole one present, and then no bitmap is loaded.
                if(infoActivity != null)
                {
                    boolean isVideo;
                    List<ActivityItem> list = infoActivity.getItemList();
                    if(Utils.getActiItem(list, 0) != null || Utils.getActiItem(list, 2) != null || Utils.getActiItem(list, 1) != null)
                    {
                        haveImage = true;
                    } else
                    {
                        haveImage = false;
                    }
                    if(Utils.getActiItem(list, 2) != null && Utils.getActiItem(list, 0) == null && Utils.getActiItem(list, 1) == null)
                    {
                        isVideo = true;
                    } else
                    {
                        isVideo = false;
                    }
                    if(haveImage)
                    {
                        if(isVideo)
                        {
                            ((MsgListItemView)view).setInfoIcon(null, isVideo);
                        } else
                        {
                            Bitmap infoBitmap = null;
                            // While scrolling, only a bitmap already cached under the item's
                            // previous key is used, so a fling never starts network loads;
                            // startImageLoad fills the rest once scrolling stops.
                            if(activity.mIsScroll)
                            {
                                if(!TextUtils.isEmpty(msgItem.cachedFile))
                                {
                                    infoBitmap = imageloader.getCacheBitmap(msgItem.cachedFile);
                                }
                            } else
                            {
                                infoBitmap = activity.loadImage(msgItem, activity.mInfoWidth, activity.mInfoHeight, false);
                            }
                            if(infoBitmap != null)
                            {
                                msgItem.infoLoadState = 2;
                            }
                            try
                            {
                                ((MsgListItemView)view).setInfoIcon(infoBitmap, isVideo);
                            }
                            catch(ClassCastException e) { }
                        }
                    }
                }
                try
                {
                    ((MsgListItemView)view).setInfo(msgItem, haveImage);
                    activity.setOnAudioPlayListener((MsgListItemView)view);
                    activity.setOnAvatarClickListener((MsgListItemView)view);
                    ((MsgListItemView)view).setPosition(i);
                    ((MsgListItemView)view).onFontChange(activity.isTabMsg());
                }
                catch(ClassCastException e) { }
                // The avatar is loaded only when one is set, notiType is not 1000 and the type is
                // not 2. Otherwise a placeholder is chosen: notiType 1000 sets the first flag,
                // type 2 the second, type 3 the third, and everything else none.
                if(!TextUtils.isEmpty(msgItem.avatar) && msgItem.notiType != 1000 && msgItem.type != 2)
                {
                    Bitmap bitmap = activity.loadAvatar(msgItem, activity.mHeadWidth, activity.mHeadHeight);
                    ((MsgListItemView)view).setHeadIcon(bitmap, false, false, false,Utils.isMan(msgItem.relative));
                } else
                {
                    try
                    {
                        if(msgItem.notiType == 1000)
                            ((MsgListItemView)view).setHeadIcon(null, true, false, false,Utils.isMan(msgItem.relative));
                        else
                        if(msgItem.type == 2)
                            ((MsgListItemView)view).setHeadIcon(null, false, true, false,Utils.isMan(msgItem.relative));
                        else
                        if(msgItem.type == 3)
                            ((MsgListItemView)view).setHeadIcon(null,false, false, true,Utils.isMan(msgItem.relative));
                        else
                            ((MsgListItemView)view).setHeadIcon(null, false, false, false,Utils.isMan(msgItem.relative));
                    }
                    catch(ClassCastException e) { }
                }
                Bitmap contentBitmap;
                // The content image follows the same rule: cache only while scrolling, a full
                // loadImage when idle.
                if(activity.mIsScroll)
                {
                    if(!TextUtils.isEmpty(msgItem.conCachedFile))
                        contentBitmap = imageloader.getCacheBitmap(msgItem.conCachedFile);
                    else
                        contentBitmap = null;
                } else
                {
                    contentBitmap = activity.loadImage(msgItem, activity.mConImgWidth, activity.mConImgHeight, true);
                }
                if(contentBitmap != null)
                    msgItem.conImgState = 2;
                try
                {
                    ((MsgListItemView)view).setContentIcon(contentBitmap);
                }
                catch(ClassCastException e) { }
            } else
            {
                // A footer shows its spinner while mIsGetMore is set; setIsGetMore updates it
                // directly if it is already on screen.
                Common.MoreItemHolder holder = (Common.MoreItemHolder)view.getTag();
                if(holder != null)
                    if(activity.mIsGetMore)
                        holder.progressBar.setVisibility(0);
                    else
                        holder.progressBar.setVisibility(8);
            }
            return view;
        }
    }
}
