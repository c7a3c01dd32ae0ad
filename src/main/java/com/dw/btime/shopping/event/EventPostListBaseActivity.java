/*
 * Base activity for screens that list event posts. It keeps one mixed row list, mItems, holding
 * post rows, an optional scope header row and a "more" footer row, and the nested EventPostAdapter
 * reads that list directly to build its views. Data enters through updateList, a full rebuild that
 * reuses existing rows by pid, or onMorePosts, which appends; receivers for upload, new-post,
 * report and like messages are registered in onRegisterMessageReceiver. Avatars and thumbnails
 * load lazily: each row's loadState fields record pending and finished loads, startImageLoad runs
 * when scrolling stops, and the static setThumbLoaded and setHeadIconLoaded entries apply late
 * results by pid. One AudioPlayer, tagged with the pid it plays, drives the audio rows, and a
 * share bar routes the chosen target through onShareTo to the SNS helpers, while topic-specific
 * values come from overridable hooks such as getPostScope and getTopicType that return neutral
 * defaults here.
 */
package com.dw.btime.shopping.event;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.event.view.EventPostListItem;
import com.dw.btime.shopping.event.view.EventPostListItemView;
import com.dw.btime.shopping.event.view.EventPostListItemView.AudioPlayListener;
import com.dw.btime.shopping.event.view.EventPostListItemView.OnBottomBarClickListener;
import com.dw.btime.shopping.event.view.EventPostListItemView.OnPostContentClickListener;
import com.dw.btime.shopping.event.view.EventPostListItemView.OnReuploadListener;
import com.dw.btime.shopping.event.view.EventPostListItemView.OnTopicTitleClickListener;
import com.dw.btime.shopping.event.view.EventPostScopeItemView;
import com.dw.btime.shopping.event.view.EventPostScopeItemView.OnScopeChangeListener;
import com.dw.btime.shopping.media.AudioPlayer;
import com.dw.btime.shopping.media.AudioPlayer.OnErrorListener;
import com.dw.btime.shopping.media.AudioPlayer.OnStateChangedListener;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.ShortUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.AudioPlayerView;
import com.dw.btime.shopping.view.BTShareBar;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.EventPostBaseCancelListener;
import unnamed.EventPostBaseCoverLoadListener;
import unnamed.EventPostBaseImageLoadListener;
import unnamed.EventPostBaseQQAuthListener;
import unnamed.EventPostBaseQQShareListener;
import unnamed.EventPostBaseShareBarListener;
import unnamed.EventPostBaseSinaAuthListener;
import unnamed.EventPostLikeListener2;
import unnamed.EventPostLocalPostListener;
import unnamed.EventPostStatusListener;
import unnamed.EventPostSuccessTipListener;
import unnamed.EventPostUploadProgressListener;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
/**
 * The activity itself is every listener a post or scope row needs, so the adapter hands this one
 * object to each row view; the audio player also reports errors and state changes straight here.
 */
public class EventPostListBaseActivity extends BTUrlBaseActivity implements AbsListView.OnScrollListener,
    EventPostListItemView.AudioPlayListener, EventPostListItemView.OnBottomBarClickListener,
    EventPostListItemView.OnPostContentClickListener, EventPostListItemView.OnReuploadListener,
    EventPostListItemView.OnTopicTitleClickListener, EventPostScopeItemView.OnScopeChangeListener,
    AudioPlayer.OnErrorListener, AudioPlayer.OnStateChangedListener, RefreshableView.RefreshListener {

    public static final String TAG = "EventPostListBaseActivity";

    /**
     * Row kinds stored in Common.Item.type; getItemViewType returns this value directly, so these
     * three values (0 to 2) are what getViewTypeCount's 3 must cover.
     */
    public static final int TYPE_POST = 0;
    public static final int TYPE_MORE = 1;
    public static final int TYPE_SCOPE = 2;
    /**
     * TYPE_SHARE_POST is a share type, not a row type: it is stored in shareType by showSharebar
     * and compared with the type argument of onShareTo, alongside the three topic share types
     * below.
     */
    public static final int TYPE_SHARE_POST = 3;
    /**
     * Topic share types; their values overlap the row types, but in this class they are only
     * compared with share type arguments.
     */
    public static final int TYPE_SHARE_TOPIC_ONLY = 0;
    public static final int TYPE_SHARE_TOPIC_TELL = 1;
    public static final int TYPE_SHARE_TOPIC_TICKET = 2;

    /**
     * Load state read by setState and onMore: 1 first load, 2 refresh, 3 loading more, any other
     * value idle; onMore issues a request only while it is 0.
     */
    protected int mState;
    /**
     * Pull-to-refresh container and first-load progress view; setState dereferences both without
     * null checks, so they must be assigned before it is called.
     */
    protected RefreshableView mUpdateBar;
    protected View mProgress;
    /**
     * Empty-state view handed to Utils.setEmptyViewVisible, used by updateList for the owned
     * scope.
     */
    protected View mEmpty;
    protected float mDensity;
    /**
     * Shared row list: the adapter reads it on every call, and the activity replaces, appends to
     * or edits it in place; onDestroy clears and nulls it, which is why most methods return early
     * on null.
     */
    public List<Common.Item> mItems;
    protected int mScreenWidth;
    /**
     * The single footer row instance; onMorePosts removes it before appending a page and adds it
     * back afterwards, so appending keeps one footer at the end.
     */
    protected Common.Item mMoreItem = new Common.Item(TYPE_MORE);
    /**
     * Request id returned by the EventMgr refresh call in onMore.
     */
    public long mMoreRequestId = 0;
    public ListView mListView;
    /**
     * Pid of the last post received, kept only for the latest, owned and rank scopes.
     */
    protected long mLastId = 0;
    protected boolean mDestroy = false;
    /**
     * True between onPause and onResume.
     */
    public boolean mPause = false;
    protected boolean mIsGetMore;
    /**
     * True while the list is being touched or flung; getView then shows only bitmaps the loader
     * already holds, and startImageLoad runs once scrolling returns to idle.
     */
    protected boolean mScroll = false;
    /**
     * Pending-change flag consumed by notifyChangedIfNeed; it is cleared only when a refresh
     * actually goes to the adapter.
     */
    public boolean mDataChanged = false;
    public EventPostListBaseActivity.EventPostAdapter mAdapter;
    public boolean mPostChanged = false;
    /**
     * Single player shared by all audio rows; its tag is an EventAudioHolder naming the pid being
     * played.
     */
    protected AudioPlayer mAudioPlayer;
    protected TextView mPostEmptyView;
    public Handler mHandler = new Handler();

    public boolean mHasJoined = false;
    private BTShareBar shareBar;
    protected View mParent;
    /**
     * Cached row of the signed-in user's own post, filled by updateList or lazily by
     * getOwnEventPost; updateList overwrites it only when the new page contains such a post.
     */
    private EventPostListItem ownPostItem;

    /**
     * Share kind and post id of the bar currently open, set by showSharebar and read back through
     * getShareType and getShareId; -1 and 0 until the bar is first shown.
     */
    private int shareType = -1;
    private long shareId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prepares the Weibo share API with this activity before any share can be sent from the
        // screen.
        BTEngine.singleton().getAgencySNS().initWeiboShareAPI(this);
        mDestroy = false;
        Display display = getWindowManager().getDefaultDisplay();
        // Screen width is handed to every post row in getView through setInfo.
        mScreenWidth = display.getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        mDensity = dm.density;

        // The player reports errors and state changes to this activity, which maps them to the row
        // showing the playing pid through the holder tag.
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setOnErrorListener(this);
        mAudioPlayer.setOnStateChangedListener(this);
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each message key is paired with a listener built around this activity, so the matching
        // events reach this screen while it is registered.
        registerMessageReceiver("MSG.EVENT.UPLOAD.PROGRESS",
                new EventPostUploadProgressListener(this));
        registerMessageReceiver("MSG.EVENT.UPLOAD",
                new EventPostStatusListener(this));
        registerMessageReceiver("/event/post/new",
                new EventPostLocalPostListener(this));
        registerMessageReceiver("/event/post/report",
                new EventPostSuccessTipListener(this));
        registerMessageReceiver("/event/post/like",
            new EventPostLikeListener2(this));
    }

    /**
     * Pushes a new post count into the scope header row, but only if that row is on screen; an
     * offscreen header gets its count from getTopicPostNum the next time getView binds it.
     */
    public void changePostNum(int postNum) {
        if (mListView == null || mItems == null)
            return;
        int headerViewsCount = mListView.getHeaderViewsCount();
        int firstVisiblePostion = mListView.getFirstVisiblePosition();
        int childCount = mListView.getChildCount();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == TYPE_SCOPE) {
                // List position equals item index plus header count, so an item is on screen when
                // its index lies in [first - headers, first - headers + childCount) and its child
                // index is index - first + headers. Example: 1 header, first visible 3, 5
                // children: indices 2 to 6 are shown and item 4 is child 2.
                if (i >= firstVisiblePostion - headerViewsCount
                    && i < firstVisiblePostion - headerViewsCount + childCount) {
                    View view = mListView.getChildAt(i - firstVisiblePostion + headerViewsCount);
                    if (view != null && view instanceof EventPostScopeItemView) {
                        try {
                            ((EventPostScopeItemView)view).setPostNum(postNum,
                                getTopicType(null), getPostScope(), hasTopicResult());
                        } catch (ClassCastException e) {
                        }
                    }
                }
                // Stops after the first scope row whether or not it was visible.
                break;
            }
        }
    }

    /**
     * Static entry that takes the post with pid from the EventMgr latest-scope cache and puts it
     * into the list; oriPid names the local row it replaces.
     */
    public static void refreshLatestPost(EventPostListBaseActivity activity, long oriPid, long pid,
                                         long topicId) {
            activity.refreshLatestPost(oriPid, pid, topicId);
    }

    private void refreshLatestPost(long oriPid, long pid, long topicId) {
        EventMgr em = BTEngine.singleton().getEventMgr();
        // Nothing changes when EventMgr has no such post in the latest scope or the row list is
        // gone.
        EventPost post = em.getEventPost("latest", topicId, pid);
        if (post == null || mItems == null) {
            return;
        }
        // With an empty list the post becomes the first row behind a fresh scope header.
        if (mItems.size() <= 0) {
            if (mItems != null) {
                for (int i = 0; i < mItems.size(); i++) {
                    Common.Item item = mItems.get(i);
                    if (item.type == TYPE_POST
                        && ((EventPostListItem)item).pid == pid) {
                        mItems.remove(i);
                        break;
                    }
                }
            }
            if (mItems == null) {
                mItems = new ArrayList<Common.Item>();
            }
            EventPostListItem postItem = new EventPostListItem(this, post,
                    getTopicType(post), TYPE_POST);
            // Any existing scope row is dropped before a new one is prepended, keeping a single
            // header.
            for (int i = mItems.size() - 1; i >= 0; i--) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_SCOPE) {
                    mItems.remove(i);
                    break;
                }
            }
            // Both inserts go to index 0, so the scope row lands first and the post second:
            // [scope, post, ...].
            mItems.add(0, postItem);
            mItems.add(0, new Common.Item(TYPE_SCOPE));
            notifyChangedIfNeed(true);
        } else {
            // Otherwise only a local placeholder row (EventMgr.isLocal) whose pid equals oriPid is
            // swapped for the server post; non-local rows are left alone.
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_POST) {
                    EventPostListItem postItem = (EventPostListItem)item;
                    if (EventMgr.isLocal(postItem.local)) {
                        if (postItem.pid == oriPid) {
                            EventPostListItem newPostItem = new EventPostListItem(this, post,
                                getTopicType(post), TYPE_POST);
                            // Copies cachedFile, loadState and loadTag from the old photos onto
                            // the new ones index by index, so a thumbnail already loaded or in
                            // flight for the local copy is reused instead of fetched again.
                            if (postItem.photoList.size() > 0) {
                                ActiListItem.ItemPhoto newPostItemPhoto = null;
                                for (int j = 0; j < postItem.photoList.size(); j++) {
                                    if (newPostItem.photoList != null
                                            && j < newPostItem.photoList.size()) {
                                        newPostItemPhoto = newPostItem.photoList.get(j);
                                    }
                                    if (newPostItemPhoto != null) {
                                        ActiListItem.ItemPhoto itemOldPhoto = postItem.photoList.get(j);
                                        if (itemOldPhoto != null) {
                                            newPostItemPhoto.cachedFile = itemOldPhoto.cachedFile;
                                            newPostItemPhoto.loadState = itemOldPhoto.loadState;
                                            newPostItemPhoto.loadTag = itemOldPhoto.loadTag;
                                        }
                                    }
                                }
                            }
                            // Replacing the row in place keeps its position; the forced refresh
                            // rebinds the view.
                            mItems.set(i, newPostItem);
                            notifyChangedIfNeed(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onChange() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;
    }
    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
        // Leaving the screen stops any playing audio (stopAudio only stops the
        // player).
        stopAudio();
    }

    @Override
    public void onDestroy() {
        // Marks the screen destroyed and stops playback, then detaches the share bar listener
        // before uninit so the bar holds no listener into this activity.
        super.onDestroy();
        mDestroy = true;
        stopAudio();
        if (shareBar != null) {
            shareBar.setShareBarListener(null);
            shareBar.uninit();
        }
        // The handler, list, adapter and rows are all nulled; later callbacks for this screen hit
        // the null checks at the top of most methods and return.
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler = null;
        }
        if (mListView != null) {
            mListView.setAdapter(null);
            mListView = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (mItems != null) {
            mItems.clear();
            mItems = null;
        }
    }

    /**
     * Forwards activity results to the Sina SSO handler and the Tencent instance so an
     * authorization they started can finish; each is skipped when not created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SsoHandler ssoHandler = BTEngine.singleton().getAgencySNS().getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        Tencent tencent = BTEngine.singleton().getAgencySNS().getTencent();
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * isForce refreshes even without a pending change; with no adapter nothing happens and
     * mDataChanged stays set.
     */
    public void notifyChangedIfNeed(boolean isForce) {
        if ((mDataChanged || isForce) && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mDataChanged = false;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Id 256 is the wait dialog shown by showWaitDialog and dismissed by hideWaitDialog.
            case 256: {
                ProgressDialog dlg = new ProgressDialog(this);
                dialog = dlg;
                dlg.setMessage(getString(R.string.str_waiting));
                dlg.setIndeterminate(true);
                // Back cannot dismiss it; the cancel listener only runs if the dialog is cancelled
                // in code.
                dlg.setCancelable(false);
                dlg.setOnCancelListener(new EventPostBaseCancelListener(this));
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException for an id that was never shown, which
            // is ignored here so hiding twice does nothing.
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }

    /**
     * Hook returning no topic here; onShareTo calls it with the post id it was given and falls
     * back to empty title, description and picture when it returns null.
     */
    public EventTopic getTopic(long topicId) {
        return null;
    }

    /**
     * Hook with no action here (-1).
     */
    public int getTopicAction() {
        return -1;
    }

    /**
     * Hook returning no scope here; with null none of the "latest", "owned", "rank" or "hot"
     * comparisons match, so mLastId is not tracked and the scope row is added only when there are
     * posts or a positive count.
     */
    public String getPostScope() {
        return null;
    }

    /**
     * Hook returning -1 here, which matches none of the topic types 1 or 2 tested in
     * hasSinglePost, isLastPost and the adapter; the argument may be null when no specific post is
     * involved.
     */
    public int getTopicType(EventPost test) {
        return -1;
    }

    /**
     * Hook returning 0 here; the scope row then shows the adapter's own post row count.
     */
    public int getTopicPostNum() {
        return 0;
    }

    /**
     * Hook that does nothing here.
     */
    public void setTopicPostNum(int num) {
    }

    /**
     * Hook returning false here; the value is passed to each post and scope row view.
     */
    public boolean hasTopicResult() {
        return false;
    }

    public void setEmptyVisible(boolean visible, final boolean updateAble) {
        Utils.setEmptyViewVisible(mEmpty, this, visible, updateAble);
    }

    /**
     * Changes visibility only when it differs, treating INVISIBLE like GONE when showing.
     */
    public void setPostEmptyVisible(boolean visible) {
        if (mPostEmptyView != null) {
            if (visible) {
                if (mPostEmptyView.getVisibility() == View.GONE
                    || mPostEmptyView.getVisibility() == View.INVISIBLE) {
                    mPostEmptyView.setVisibility(View.VISIBLE);
                }
            } else if (mPostEmptyView.getVisibility() == View.VISIBLE) {
                mPostEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDoRefresh(RefreshableView view) {}

    /**
     * States: 1 shows the first-load progress and hides the list, 3 marks a more-load in progress
     * and locks pull-to-refresh, 2 starts a refresh unless reset is set, and any other value
     * restores the idle list with refresh enabled and the footer spinner hidden.
     */
    public void setState(int state, boolean reset, boolean showProgress) {
        mState = state;
        if (state == 1) {
            mProgress.setVisibility(View.VISIBLE);
            mUpdateBar.setVisibility(View.GONE);
        } else if (mState == 3) {
            setIsGetMore(true);
            mUpdateBar.setRefreshEnabled(false);
        } else if (state == 2) {
            mProgress.setVisibility(View.GONE);
            if (!reset) {
                // showProgress is passed inverted to startRefresh.
                if (showProgress)
                    mUpdateBar.startRefresh(false);
                else
                    mUpdateBar.startRefresh(true);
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
     * The flag is stored even when the footer is offscreen, because getView reads mIsGetMore when
     * it binds the footer later; with no list or rows the flag is left unchanged.
     */
    protected void setIsGetMore(boolean isGetMore) {
        if (mItems == null || mListView == null) {
            return;
        }
        mIsGetMore = isGetMore;
        int headerViewsCount = mListView.getHeaderViewsCount();
        int firstVisiblePostion = mListView.getFirstVisiblePosition();
        int childCount = mListView.getChildCount();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == TYPE_MORE) {
                if (i >= firstVisiblePostion - headerViewsCount
                    && i < firstVisiblePostion - headerViewsCount + childCount) {
                    View itemView = mListView.getChildAt(i - firstVisiblePostion + headerViewsCount);
                    if (itemView != null) {
                        View v = itemView.findViewById(R.id.progressBar);
                        if (mIsGetMore) {
                            if (v != null)
                                v.setVisibility(View.VISIBLE);
                        } else {
                            if (v != null)
                                v.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Clamps values above 100 to 100 but leaves lower values as given, then updates only the
     * matching post row if it is on screen; the progress itself is not stored on the row item.
     */
    public void changeUploadProgress(int progress, long id) {
        if (mItems == null || mListView == null)
            return;
        if (progress > 100) {
            progress = 100;
        }
        int headerViewsCount = mListView.getHeaderViewsCount();
        int firstVisiblePostion = mListView.getFirstVisiblePosition();
        int childCount = mListView.getChildCount();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if ((item != null && item.type == TYPE_POST)
                && (((EventPostListItem)item).pid == id)) {
                if (i >= firstVisiblePostion - headerViewsCount
                    && i < firstVisiblePostion - headerViewsCount + childCount) {
                    View itemView = mListView.getChildAt(i - firstVisiblePostion + headerViewsCount);
                    if (itemView != null && itemView instanceof EventPostListItemView) {
                        try {
                            ((EventPostListItemView)itemView).setUploadProgress(progress);
                        } catch (ClassCastException e) {
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Same clamping as changeUploadProgress; the row view is looked up without the on-screen range
     * test used there, and a null child from getChildAt is skipped.
     */
    protected void changeAudioProgress(int progress, long id) {
        if (mItems == null || mListView == null)
            return;
        if (progress > 100) {
            progress = 100;
        }
        int headerViewsCount = mListView.getHeaderViewsCount();
        int firstVisiblePostion = mListView.getFirstVisiblePosition();

        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if ((item != null && item.type == TYPE_POST)
                && (((EventPostListItem)item).pid == id)) {
                View itemView = mListView.getChildAt(i - firstVisiblePostion + headerViewsCount);
                if (itemView != null && itemView instanceof EventPostListItemView) {
                    try {
                        ((EventPostListItemView)itemView).setAudioProgress(progress);
                    } catch (ClassCastException e) {
                    }
                }
                break;
            }
        }
    }

    // Accessor used by the post adapter
    static int getScopePositionFor(EventPostListBaseActivity activity) {
        return activity.getScopePosition();
    }

    /**
     * Index of the first scope row, or -1 if none; the adapter hands it to every post row.
     */
    private int getScopePosition() {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_SCOPE) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Runs when scrolling stops: for each post row on screen it starts the avatar and the first
     * media thumbnail unless a load is pending (1) or done (2), applying any bitmap returned at
     * once; for offscreen rows it cancels pending loads and resets the rest to 0 so they load
     * again when scrolled back.
     */
    protected void startImageLoad() {
        try {
            if (mListView == null || mItems == null) {
                return;
            }
            int headerViewsCount = mListView.getHeaderViewsCount();
            int firstVisiblePostion = mListView.getFirstVisiblePosition();
            int childCount = mListView.getChildCount();
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_POST) {
                    final EventPostListItem postItem = (EventPostListItem)item;
                    if (i >= firstVisiblePostion - headerViewsCount
                            && i < firstVisiblePostion - headerViewsCount + childCount) {
                        // A bitmap returned right away is set on the view now; null leaves
                        // whatever state loadAvatar recorded, and a later result arrives through
                        // setHeadIconLoaded.
                        if (postItem.avatarLoadState != 1
                            && postItem.avatarLoadState != 2) {
                            Bitmap bitmap = loadAvatar(postItem);
                            if (bitmap != null) {
                                postItem.avatarLoadState = 2;
                                postItem.avatarLoaderTag = null;
                                View itemView = mListView.getChildAt(i - firstVisiblePostion
                                    + headerViewsCount);
                                if (itemView != null) {
                                    boolean male = false;
                                    if (postItem != null && postItem.userData != null) {
                                        male = Utils.isMan(postItem.userData.getGender());
                                    }
                                    try {
                                        ((EventPostListItemView)itemView).setHeadIcon(bitmap, male);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        // A video thumbnail takes priority; otherwise only the first photo is
                        // loaded.
                        if (postItem.video != null || postItem.photoList.size() > 0) {
                            if (postItem.video != null) {
                                if (postItem.video.loadState != 1
                                    && postItem.video.loadState != 2) {
                                    Bitmap bitmap = loadImage(postItem);
                                    if (bitmap != null) {
                                        postItem.video.loadState = 2;
                                        postItem.video.loadTag = null;
                                        View itemView = mListView.getChildAt(i - firstVisiblePostion
                                            + headerViewsCount);
                                        if (itemView != null
                                            && itemView instanceof EventPostListItemView) {
                                            try {
                                                ((EventPostListItemView)itemView).setThumb(bitmap);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            } else {
                                ActiListItem.ItemPhoto photo = postItem.photoList.get(0);
                                if (photo != null
                                    && photo.loadState != 1
                                    && photo.loadState != 2) {
                                    Bitmap bitmap = loadImage(postItem);
                                    if (bitmap != null) {
                                        photo.loadState = 2;
                                        photo.loadTag = null;
                                        View itemView = mListView.getChildAt(i - firstVisiblePostion
                                            + headerViewsCount);
                                        if (itemView != null
                                            && itemView instanceof EventPostListItemView) {
                                            try {
                                                ((EventPostListItemView)itemView).setThumb(bitmap);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // If cancelling a pending load fails the state stays 1, so the late result
                        // can still be applied by pid; any other state, including 2 and 3, goes
                        // back to 0.
                        if (postItem.avatarLoadState == 1) {
                            if (loader.loadCancel(postItem.avatarLoaderTag)) {
                                postItem.avatarLoadState = 0;
                                postItem.avatarLoaderTag = null;
                            }
                        } else {
                            postItem.avatarLoadState = 0;
                            postItem.avatarLoaderTag = null;
                        }
                        if (postItem.video != null) {
                            if (postItem.video.loadState == 1) {
                                if (loader.loadCancel(postItem.video.loadTag)) {
                                    postItem.video.loadState = 0;
                                    postItem.video.loadTag = null;
                                }
                            } else {
                                postItem.video.loadState = 0;
                                postItem.video.loadTag = null;
                            }
                        } else if (postItem.photoList.size() > 0) {
                            // Text-only posts have neither a video nor a photo to reset. Any
                            // exception here is swallowed by the outer catch, which ends the whole
                            // pass.
                            ActiListItem.ItemPhoto photo = postItem.photoList.get(0);
                            if (photo.loadState == 1) {
                                if (loader.loadCancel(photo.loadTag)) {
                                    photo.loadState = 0;
                                    photo.loadTag = null;
                                }
                            } else {
                                photo.loadState = 0;
                                photo.loadTag = null;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called just before the row list is replaced or extended: cancels every pending avatar and
     * thumbnail load. Unlike the offscreen path of startImageLoad, rows that are not pending keep
     * their load state.
     */
    protected void stopImageLoad() {
        if (mItems == null) {
            return;
        }
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == TYPE_POST) {
                final EventPostListItem postItem = (EventPostListItem)item;
                if (postItem.avatarLoadState == 1) {
                    if (loader.loadCancel(postItem.avatarLoaderTag)) {
                        postItem.avatarLoadState = 0;
                        postItem.avatarLoaderTag = null;
                    }
                } else {
                    postItem.avatarLoaderTag = null;
                }
                if (postItem.video != null || postItem.photoList.size() > 0) {
                    if (postItem.video != null) {
                        if (postItem.video.loadState == 1) {
                            if (loader.loadCancel(postItem.video.loadTag)) {
                                postItem.video.loadState = 0;
                                postItem.video.loadTag = null;
                            }
                        } else {
                            postItem.video.loadTag = null;
                        }
                    } else {
                        // For the first photo the state is reset even if the cancel call reports
                        // failure.
                        ActiListItem.ItemPhoto photo = postItem.photoList.get(0);
                        if (photo.loadState == 1) {
                            loader.loadCancel(photo.loadTag);
                            photo.loadState = 0;
                            photo.loadTag = null;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    /**
     * Touch and fling only set mScroll; image loading restarts on idle, where startImageLoad
     * covers the rows now visible.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mScroll = false;
                startImageLoad();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mScroll = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mScroll = true;
                break;
        }
    }

    /**
     * Appends a page: the trailing footer is removed first, posts become new rows after the
     * existing ones, and the footer goes back at the end when isMorePosts is set. A null posts
     * list still removes the footer and may re-add it.
     */
    public void onMorePosts(List<EventPost> posts, boolean isMorePosts) {
        if (mItems == null) {
            mItems = new ArrayList<Common.Item>();
        } else if (mItems.size() > 0) {
            // Searching from the end finds the footer, which sits last, in one step.
            for (int i = mItems.size() - 1; i >= 0; i--) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_MORE) {
                    mItems.remove(i);
                    break;
                }
            }
        }

        if (posts != null) {
            if ("latest".equals(getPostScope())
                || "owned".equals(getPostScope())
                || "rank".equals(getPostScope())) {
                if (posts != null && posts.size() > 0) {
                    mLastId = posts.get(posts.size() - 1).getPid();
                }
            }
            if (posts != null) {
                for (int i = 0; i < posts.size(); i++) {
                    final EventPost post = posts.get(i);
                    if (post != null) {
                        EventPostListItem item = new EventPostListItem(this, post,
                                getTopicType(post), TYPE_POST);
                        mItems.add(item);
                    }
                }
            }
        }
        if (isMorePosts) {
            mItems.add(mMoreItem);
        }
        // Pending loads are cancelled before the adapter sees the new rows; they start again on
        // the next bind or idle scroll.
        stopImageLoad();
        // The first page creates the adapter and attaches it, which requires mListView to be set;
        // later pages only notify.
        if (mAdapter == null) {
            mAdapter = new EventPostListBaseActivity.EventPostAdapter(this, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Guarded by mState == 0, so a call while a page or refresh is loading is ignored; setState(3)
     * then shows the footer spinner. A topicId of 0 or less requests the user's own post list
     * instead of a topic's.
     */
    protected void onMore(long topicId, String postScope, long uid) {
        if (mState == 0) {
            setState(3, false, false);
            if (topicId <= 0) {
                mMoreRequestId = BTEngine.singleton().getEventMgr().refreshOwnEventPostList(uid, false);
            } else {
                mMoreRequestId = BTEngine.singleton().getEventMgr().refreshEventPostList(topicId, postScope,
                        uid, false);
            }
        }
    }

    /**
     * Rebuilds the whole row list from a fresh first page. Rows are reused by pid and updated in
     * place, so their load state and cached files survive the refresh; posts not in the old list
     * get new rows. When posts is null nothing is changed.
     */
    public void updateList(List<EventPost> posts) {
        List<Common.Item> newItems = new ArrayList<Common.Item>();
        // The scope header leads the list unless the scope is owned, and only when the topic has a
        // positive post count or the page has posts.
        if (!"owned".equals(getPostScope())
            && (getTopicPostNum() > 0 || (posts != null && !posts.isEmpty()))) {
            newItems.add(new Common.Item(TYPE_SCOPE));
        }
        if (posts != null) {
            if ("latest".equals(getPostScope())
                || "owned".equals(getPostScope())
                || "rank".equals(getPostScope())) {
                if (posts != null && posts.size() > 0) {
                    mLastId = posts.get(posts.size() - 1).getPid();
                }
            }
            boolean isMorePosts = false;
            // A page of 20 or more posts is taken to mean more exist: 20 posts adds the footer, 19
            // does not.
            if (posts.size() >= 20)
                isMorePosts = true;
            for (int i = 0; i < posts.size(); i++) {
                final EventPost post = posts.get(i);
                if (post != null) {
                    // In the hot scope posts whose local value is positive are left out; a null
                    // local counts as -1 and is kept.
                    if ("hot".equals(getPostScope())) {
                        int local = -1;
                        if (post.getLocal() != null)
                            local = post.getLocal();
                        if (local > 0)
                            continue;
                    }
                    EventPostListItem item = null;
                    if (mItems != null) {
                        long postId = -1;
                        if (post.getPid() != null)
                            postId = post.getPid();
                        // Each matched old row is removed from mItems, so a pid repeated in posts
                        // gets a new row the second time rather than the same row twice.
                        for (int j = 0; j < mItems.size(); j++) {
                            if (mItems.get(j) != null
                                    && mItems.get(j).type == TYPE_POST) {
                                EventPostListItem itemOld = (EventPostListItem)mItems.get(j);
                                if (itemOld.pid == postId) {
                                    itemOld.update(this, post);
                                    item = itemOld;
                                    mItems.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    if(item == null) {
                        item = new EventPostListItem(this, post,
                                getTopicType(post), TYPE_POST);
                    }
                    // The signed-in user's own row is remembered for getOwnEventPost.
                    if (item.uid == BTEngine.singleton().getUserMgr().getUID()) {
                        ownPostItem = item;
                    }
                    newItems.add(item);
                }
            }
            // The footer is added only when the rebuilt list has rows; a list holding just the
            // scope header still counts.
            if (newItems.size() > 0 && isMorePosts) {
                newItems.add(mMoreItem);
            }
            // Loads are cancelled across the old rows before mItems is swapped for the new list.
            stopImageLoad();
            mItems = newItems;
            if (mAdapter == null) {
                mAdapter = new EventPostListBaseActivity.EventPostAdapter(this, this);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // The owned scope uses the full empty view; other scopes toggle the post-only empty
            // text, using the same count-or-posts test as the header.
            if ("owned".equals(getPostScope())) {
                if (mItems == null || mItems.size() <= 0) {
                    setEmptyVisible(true, false);
                } else {
                    setEmptyVisible(false, false);
                }
            } else {
                if (getTopicPostNum() > 0 || (posts != null && !posts.isEmpty())) {
                    setPostEmptyVisible(false);
                } else {
                    setPostEmptyVisible(true);
                }
            }
        }
    }

    /**
     * Starts or reuses the load of a post's thumbnail and returns it at once when the loader has
     * it. postType 1 uses the video, any other type the first photo; null is returned when that
     * media is missing, its JSON cannot be parsed or no path can be built.
     */
    protected Bitmap loadImage(EventPostListItem postItem) {
        if (postItem.postType == 1) {
            if (postItem.video == null) {
                return null;
            }
        } else {
            if (postItem.photoList.size() <= 0) {
                return null;
            }
        }

        ActiListItem.ItemPhoto photo = null;
        if (postItem.postType == 1) {
            photo = postItem.video;
        } else {
            photo = postItem.photoList.get(0);
        }

        // fileData is parsed from gsonData on first use and kept on the photo; local media parse
        // as LocalFileData and remote media as FileData.
        if (photo.fileData == null) {
            Gson gson = GsonUtil.createGson();
            try {
                if (photo.local) {
                    photo.fileData = gson.fromJson(photo.gsonData, LocalFileData.class);
                } else {
                    photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (photo.fileData == null) {
                return null;
            }
        }

        Bitmap bitmap = null;
        String url = null;
        String thumbUrl = null;
        String path = null;
        Long fileId = 0L;
        int thumbSize = 0;
        int displayWidth = photo.displayWidth;
        int displayHeight = photo.displayHeight;
        String[] fitimageUrls = null;

        // Local media load straight from the existing file path; remote media use the fit-in URL
        // set, where index 0 is the download URL, index 1 the cache path, and when index 2 is
        // "larger" indexes 4 and 5 give the thumbnail URL and its size.
        if (photo.local) {
            path = ((LocalFileData)photo.fileData).getExistFilePath();
        } else {
            fileId = ((FileData)photo.fileData).getFid();
            if (fileId == null)
                fileId = 0L;
            fitimageUrls = ImageUrlUtil.getFitinImageUrl((FileData)photo.fileData, displayWidth,
                    displayHeight);

            if (fitimageUrls != null) {
                path = fitimageUrls[1];
                url = fitimageUrls[0];
                if ("larger".equals(fitimageUrls[2])) {
                    thumbUrl = fitimageUrls[4];
                    thumbSize = Integer.parseInt(fitimageUrls[5]);
                }
            }

        }
        if (path == null) {
            return null;
        }

        ImageLoader loader = BTEngine.singleton().getImageLoader();
        // A pending load for the same path is left running and null returned; a pending load for a
        // different path is cancelled first so only one load per photo is active.
        if (photo.loadState == 1) {
            if (path.equals(photo.cachedFile)) {
                return null;
            }
            loader.loadCancel(photo.loadTag);
            photo.loadTag = null;
            photo.loadState = 0;
        }
        // The listener is created per call with the post's pid and doubles as the load tag used
        // for cancelling.
        photo.cachedFile = path;
        photo.url = url;
        EventPostBaseImageLoadListener listener = new EventPostBaseImageLoadListener(this,
                postItem.pid);
        photo.loadTag = listener;
        // Local videos go through the video thumbnail call, local photos through a fit-in decode
        // at display size, and remote media pass the full and thumbnail URLs.
        if (photo.local) {
            if (postItem.postType == 1) {
                bitmap = loader.getVideoThumbnail(photo.cachedFile, fileId, listener, photo.loadTag);
            } else {
                bitmap = loader.getBitmapFitIn(photo.cachedFile, photo.url, displayWidth,
                        displayHeight, fileId, listener, true, photo.loadTag);
            }
        } else {
            bitmap = loader.getBitmapFitIn(photo.cachedFile, photo.url, thumbUrl, thumbSize,
                    fileId, listener, photo.loadTag);
        }
        // No bitmap means the load is now pending (1); a bitmap means done (2) with no tag left to
        // cancel.
        if (bitmap == null) {
            photo.loadState = 1;
        } else {
            photo.loadState = 2;
            photo.loadTag = null;
        }
        return bitmap;
    }

    /**
     * Static entry for a finished thumbnail load, matched to its row by pid.
     */
    public static void setThumbLoaded(EventPostListBaseActivity activity, long pid, int status, Bitmap bitmap) {
        activity.setThumbLoaded(pid, status, bitmap);
    }

    private void setThumbLoaded(long pid, int status, Bitmap bitmap) {
        if (mItems == null || mListView == null)
            return;
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == TYPE_POST) {
                EventPostListItem postItem = (EventPostListItem)mItems.get(i);
                if (postItem.pid == pid) {
                    if (postItem.postType == 1) {
                        if (postItem.video == null) {
                            break;
                        }
                    }
                    ActiListItem.ItemPhoto photo = null;
                    if (postItem.postType == 1) {
                        photo = postItem.video;
                    } else {
                        photo = postItem.photoList.get(0);
                    }
                    // Only a row still waiting (1) accepts the result, so a load that was
                    // cancelled or reset does not overwrite newer state.
                    if (photo.loadState == 1) {
                        int headerViewsCount = mListView.getHeaderViewsCount();
                        int firstVisiblePostion = mListView.getFirstVisiblePosition();
                        int childCount = mListView.getChildCount();
                        photo.loadTag = null;
                        // A bitmap for an offscreen row is not kept: the state returns to 0 so the
                        // next bind loads it again. With no bitmap, status -1 sets 0 so it will be
                        // retried, and any other status sets 3.
                        if (bitmap != null) {
                            photo.loadState = 2;
                            if (i >= firstVisiblePostion - headerViewsCount
                                    && i < firstVisiblePostion - headerViewsCount
                                            + childCount) {
                                View v = mListView.getChildAt(i - firstVisiblePostion
                                        + headerViewsCount);
                                if (v instanceof EventPostListItemView) {
                                    try {
                                        ((EventPostListItemView)v).setThumb(bitmap);
                                    } catch (ClassCastException e) {
                                    }
                                }
                            } else {
                                photo.loadState = 0;
                            }
                        } else {
                            if (status == -1) {
                                photo.loadState = 0;
                            } else {
                                photo.loadState = 3;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Starts or reuses the avatar load for a row and returns the bitmap if the loader already has
     * it. An avatar string containing "http" is a direct URL cached as the SNS path plus md5(uid +
     * avatar).jpg, or uid.jpg if hashing fails; any other string is parsed as FileData JSON and
     * sized to the avatar dimensions.
     */
    protected Bitmap loadAvatar(EventPostListItem item) {
        Bitmap bitmap = null;
        if (item == null)
            return bitmap;
        long pid = item.pid;
        UserData userData = item.userData;
        if (userData != null && !TextUtils.isEmpty(userData.getAvatar())) {
            int width = getResources()
                    .getDimensionPixelSize(R.dimen.event_post_avatar_width);
            int height = getResources().getDimensionPixelSize(
                    R.dimen.event_post_avatar_height);
            String path = null;
            String url = null;
            long fileId = 0;
            if (userData.getAvatar().contains("http")) {
                url = userData.getAvatar();
                String filename = null;
                try {
                    MD5Digest md5Digest = new MD5Digest();
                    filename = md5Digest.md5crypt(userData.getUID()
                            + userData.getAvatar());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(filename)) {
                    path = Config.getSnsFilePath() + File.separator
                            + userData.getUID() + ".jpg";
                } else {
                    path = Config.getSnsFilePath() + File.separator + filename
                            + ".jpg";
                }
            } else {
                Gson gson = GsonUtil.createGson();
                FileData data = null;
                try {
                    data = gson.fromJson(userData.getAvatar(), FileData.class);
                } catch (Exception e) {
                }
                if (data != null) {
                    if (data.getFid() != null) {
                        fileId = data.getFid();
                    }
                    String[] fillimageUrls = ImageUrlUtil.getFillImageUrl(
                            data, width, height);
                    if (fillimageUrls != null) {
                        url = fillimageUrls[0];
                        path = fillimageUrls[1];
                    }
                } else {
                    // Unparseable avatar JSON returns null and leaves the load state untouched.
                    return null;
                }
            }
            // An empty path, for example when getFillImageUrl returns null, leaves the state
            // untouched and returns null.
            if (!TextUtils.isEmpty(path)) {
                EventPostBaseCoverLoadListener listener = new EventPostBaseCoverLoadListener(
                        this, pid);
                item.avatarLoaderTag = listener;
                bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(path, url,
                        width, height, 2, fileId, listener,
                        item.avatarLoaderTag);
                // The state is pending (1) until a returned bitmap marks it done (2).
                item.avatarLoadState = 1;
                if (bitmap != null) {
                    item.avatarLoadState = 2;
                } else {
                    item.avatarLoadState = 1;
                }
            }
        } else {
            // Without an avatar the row is marked pending and at once resolved as failed:
            // setHeadIconLoaded sees state 1 and a null bitmap and sets 3.
            item.avatarLoadState = 1;
            setHeadIconLoaded(pid, 0, null);
        }
        return bitmap;
    }

    /**
     * Static entry for a finished avatar load, matched to its row by pid.
     */
    public static void setHeadIconLoaded(EventPostListBaseActivity activity, long pid, int status, Bitmap bitmap) {
        activity.setHeadIconLoaded(pid, status, bitmap);
    }

    private void setHeadIconLoaded(long pid, int status, Bitmap bitmap) {
        if (mItems == null || mListView == null)
            return;
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == TYPE_POST) {
                EventPostListItem postItem = (EventPostListItem)mItems.get(i);
                if (postItem.pid == pid) {
                    // Only a pending row accepts the result; unlike thumbnails, a bitmap for an
                    // offscreen row still marks it done (2), and a null bitmap marks it failed (3)
                    // whatever the status.
                    if (postItem.avatarLoadState == 1) {
                        int firstVisiblePostion = mListView.getFirstVisiblePosition();
                        int childCount = mListView.getChildCount();
                        int headerViewsCount = mListView.getHeaderViewsCount();
                        postItem.avatarLoaderTag = null;
                        if (bitmap != null) {
                            postItem.avatarLoadState = 2;
                            if (i >= firstVisiblePostion - headerViewsCount
                                && i < firstVisiblePostion - headerViewsCount + childCount) {
                                View itemView = mListView.getChildAt(i - firstVisiblePostion
                                        + headerViewsCount);
                                if (itemView instanceof EventPostListItemView) {
                                    try {
                                        boolean male = false;
                                        if (postItem != null && postItem.userData != null) {
                                            male = Utils.isMan(postItem.userData.getGender());
                                        }
                                        ((EventPostListItemView)itemView).setHeadIcon(bitmap, male);
                                    } catch (ClassCastException e) {
                                    }
                                }
                            }
                        } else {
                            postItem.avatarLoadState = 3;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * True only for topic types 1 and 2 when exactly one post row exists; other topic types count
     * nothing and give false.
     */
    private boolean hasSinglePost() {
        int count = 0;
        if ((getTopicType(null) == 1 || getTopicType(null) == 2) && mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_POST) {
                    count++;
                }
            }
        }
        return count == 1;
    }

    /**
     * For topic types 1 and 2, true when position is the last post row; a footer after the last
     * post gives false. Example with topic type 1: rows [scope, post, post] give true only for
     * position 2.
     */
    private boolean isLastPost(int position) {
        if ((getTopicType(null) == 1 || getTopicType(null) == 2) && mItems != null) {
            for (int i = mItems.size() - 1; i >= 0; i--) {
                Common.Item item = mItems.get(i);
                if (item != null) {
                    if (item.type == TYPE_POST) {
                        return i == position;
                    } else if (item.type == TYPE_MORE) {
                        return false;
                    }
                }
            }
        }
        return -1 == position;
    }

    // Accessor used by the post adapter
    static boolean isSingleOrLastPostFor(EventPostListBaseActivity activity, int position) {
        return activity.isSingleOrLastPost(position);
    }

    /**
     * The result is handed to each post row through the adapter's setInfo call.
     */
    private boolean isSingleOrLastPost(int position) {
        return hasSinglePost() || isLastPost(position);
    }

    private void stopAudio() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stopPlay();
        }
    }

    /**
     * Tapping the row already playing stops it; any other tap stops the current audio and, when
     * url is present, starts the new one tagged with its pid, stops the music service and records
     * a visit. A null url therefore only stops playback.
     */
    private void playAudio(long pid, String url, String name) {
        Flurry.logEvent("Event Play Video");
        if (mAudioPlayer != null) {
            boolean playing = false;
            EventPostListBaseActivity.EventAudioHolder holder = (EventPostListBaseActivity.EventAudioHolder)mAudioPlayer.getTag();
            if (holder != null && holder.pid == pid) {
                playing = true;
            }
            if (playing && mAudioPlayer.isPlaying()) {
                stopAudio();
            } else {
                stopAudio();
                if (url != null) {
                    holder = new EventPostListBaseActivity.EventAudioHolder();
                    holder.pid = pid;
                    mAudioPlayer.startPlay(url, name, holder);
                    stopMusicService();
                    BTEngine.singleton().getEventMgr().requestAddVisit(pid);
                }
            }
        }
    }

    /**
     * Pushes the player state to the matching row's player view if that row is on screen.
     */
    private void updateAudioState(final EventPostListBaseActivity.EventAudioHolder holder, int state) {
        AudioPlayerView playerView = findAudioPlayerView(holder);
        if (playerView != null) {
            playerView.stateChanged(state);
        }
    }

    /**
     * Finds the player view of the row whose pid the holder names, or null when no such row exists
     * or it is offscreen.
     */
    private AudioPlayerView findAudioPlayerView(final EventPostListBaseActivity.EventAudioHolder holder) {
        if (mItems != null) {
            int index = -1;
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_POST) {
                    EventPostListItem postItem = (EventPostListItem)item;
                    if (postItem.pid == holder.pid) {
                        index = i;
                        break;
                    }
                }
            }
            if (index == -1) {
                return null;
            }
            int headerViewsCount = mListView.getHeaderViewsCount();
            int firstVisiblePostion = mListView.getFirstVisiblePosition();
            int childCount = mListView.getChildCount();
            if (index >= firstVisiblePostion - headerViewsCount
                && index < firstVisiblePostion - headerViewsCount + childCount) {
                EventPostListItemView itemView = (EventPostListItemView)mListView.getChildAt(index
                    - firstVisiblePostion + headerViewsCount);
                return itemView.getAudioPlayerView();
            }
        }
        return null;
    }

    @Override
    public void onAudioPlay(long pid, String url, String title) {
        playAudio(pid, url, title);
    }

    /**
     * State 0 also resets the row's progress bar to 0.
     */
    @Override
    public void onStateChanged(int state) {
        if (mAudioPlayer != null) {
            EventPostListBaseActivity.EventAudioHolder holder = (EventPostListBaseActivity.EventAudioHolder)mAudioPlayer.getTag();
            if (holder != null) {
                updateAudioState(holder, state);
                if (state == 0) {
                    changeAudioProgress(0, holder.pid);
                }
            }
        }
    }

    /**
     * Converts the play position into a percentage of the view's duration; example: position 30000
     * with duration 120000 gives 25. Skipped when the row is offscreen or the duration is not
     * positive.
     */
    @Override
    public void onPosition(int position) {
        if (mAudioPlayer != null) {
            EventPostListBaseActivity.EventAudioHolder holder = (EventPostListBaseActivity.EventAudioHolder)mAudioPlayer.getTag();
            if (holder != null) {
                AudioPlayerView playerView = findAudioPlayerView(holder);
                if (playerView != null) {
                    long duration = playerView.getDuration();
                    if (duration > 0) {
                        int per = (int)(100 * position / duration);
                        changeAudioProgress(per, holder.pid);
                    }
                }
            }
        }
    }

    @Override
    public void onError(int error) {
        CommonUI.showError(this, error);
    }

    /**
     * Returns the cached own post row, or finds the first post row whose uid is the signed-in user
     * and caches it; null if none.
     */
    public EventPostListItem getOwnEventPost() {
        if (ownPostItem != null) {
            return ownPostItem;
        } else if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_POST) {
                    EventPostListItem postItem = (EventPostListItem)item;
                    if (postItem.uid == BTEngine.singleton().getUserMgr().getUID()) {
                        ownPostItem = postItem;
                        break;
                    }
                }
            }
        }
        return ownPostItem;
    }

    /**
     * Reupload proceeds only with a network and when the cached post has local value 3; the row is
     * marked postState 1 and redrawn before EventMgr.reuploadEventPost is called.
     */
    @Override
    public void onReupload(long topicId, long pid) {
        if (!Utils.networkIsAvailable(this)) {
            CommonUI.showTipInfo(this, R.string.tl_no_network_reupload);
            return;
        }
        boolean isChanged = false;
        EventMgr em = BTEngine.singleton().getEventMgr();
        EventPost post = em.getEventPost(getPostScope(), topicId, pid);
        if (post == null || post.getLocal() == null || post.getLocal().intValue() != 3) {
            return;
        }
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).type == TYPE_POST) {
                    EventPostListItem item = (EventPostListItem)mItems.get(i);
                    if (item.pid == pid) {
                        item.postState = 1;
                        isChanged = true;
                        break;
                    }
                }
            }
        }
        if (isChanged) {
            notifyChangedIfNeed(true);
        }
        em.reuploadEventPost(post);
    }

    @Override
    public void onLike(long topicId, long pid) {
        likePost(topicId, pid);
    }

    @Override
    public void onShare(long topicId, long pid) {
        showPostShareBar(topicId, pid);
    }

    @Override
    public void onTopicTitleClick(long topicId) {
    }

    /**
     * Like requests go through EventMgr with the current scope.
     */
    private void likePost(long topicId, long pid) {
        BTEngine.singleton().getEventMgr().requestAddLike(getPostScope(), topicId, pid);
    }

    /**
     * Opens the share bar in post mode with TYPE_SHARE_POST.
     */
    private void showPostShareBar(long topicId, long pid) {
        int type = TYPE_SHARE_POST;
        showSharebar(type, topicId, pid, true);
    }

    /**
     * Parses the video's fileData on demand as in loadImage, then plays it and records a visit;
     * nothing is played when the row has no video or parsing fails.
     */
    @Override
    public void onPlayVideo(long topicId, long pid) {
        Flurry.logEvent("Event Play Video");
        if (mItems != null) {
            EventPostListItem postItem = null;
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).type == TYPE_POST) {
                    postItem = (EventPostListItem)mItems.get(i);
                    if (postItem.pid == pid) {
                        break;
                    }
                }
            }
            if (postItem == null || postItem.video == null) {
                return;
            }
            if (postItem.video.fileData == null) {
                Gson gson = GsonUtil.createGson();
                try {
                    if (postItem.video.local) {
                        postItem.video.fileData = gson.fromJson(postItem.video.gsonData,
                            LocalFileData.class);
                    } else {
                        postItem.video.fileData = gson.fromJson(postItem.video.gsonData,
                            FileData.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (postItem.video.fileData != null) {
                playVideo(0, 0, postItem.video.local, postItem.video.fileData, false, true);
                BTEngine.singleton().getEventMgr().requestAddVisit(pid);
            }
        }
    }

    /**
     * The owned scope sends 0 as event_topic_id; other scopes send the first argument.
     */
    @Override
    public void onPhoto(long pid, long topicId) {
        Flurry.logEvent("Event View Photo");
        Intent intent = new Intent(this, LargeViewActivity.class);

        if ("owned".equals(getPostScope())) {
            intent.putExtra("event_topic_id", 0);
        } else {
            intent.putExtra("event_topic_id", pid);
        }
        intent.putExtra("event_post_id", topicId);
        intent.putExtra("scope", getPostScope());
        intent.putExtra("from_event", true);
        startActivity(intent);
        BTEngine.singleton().getEventMgr().requestAddVisit(topicId);
    }

    // share
    protected void initSharebar() {
        shareBar = new BTShareBar(this, mParent, true, true);
        shareBar.setShareBarListener(new EventPostBaseShareBarListener(this));
    }

    /**
     * Linear scan for the post row with this pid, or null.
     */
    private EventPostListItem findPostItem(long pid) {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == TYPE_POST) {
                    EventPostListItem postItem = (EventPostListItem)item;
                    if (postItem.pid == pid) {
                        return postItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same media choice and JSON parsing as loadImage, but only computes the path: the local file
     * path or the fit-in cache path. Returns "" for a null item and null when there is no media or
     * no path.
     */
    private String getPostThumbPath(EventPostListItem item) {
        String thumbPath = null;
        if (item == null) {
            return "";
        }
        if (item.postType == 1) {
            if (item.video == null)
                return thumbPath;
        } else {
            if (item.photoList.size() <= 0)
                return thumbPath;
        }

        ActiListItem.ItemPhoto photo = null;
        if (item.postType == 1) {
            photo = item.video;
        } else {
            photo = item.photoList.get(0);
        }

        if (photo.fileData == null) {
            Gson gson = GsonUtil.createGson();
            try {
                if (photo.local) {
                    photo.fileData = gson.fromJson(photo.gsonData, LocalFileData.class);
                } else {
                    photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (photo.fileData == null) {
                return thumbPath;
            }
        }
        if (photo.local) {
            thumbPath = ((LocalFileData)photo.fileData).getExistFilePath();
        } else {
            String[] fitimageUrls = ImageUrlUtil.getFitinImageUrl((FileData)photo.fileData,
                photo.displayWidth, photo.displayHeight);
            if (fitimageUrls != null) {
                thumbPath = fitimageUrls[1];
            }
        }
        return thumbPath;
    }

    /**
     * Collects full-size remote URLs (fit-in with 0 by 0) for a post's photos, or its video for
     * postType 1; local media add nothing. Returns null when nothing is added or when any photo's
     * JSON cannot be parsed, even if earlier photos gave URLs.
     */
    private ArrayList<String> getPostImageUrls(EventPostListItem item) {
        ArrayList<String> imagesUrls = null;
        if (item == null) {
            return imagesUrls;
        }
        if (item.postType == 1) {
            if (item.video == null) {
                return imagesUrls;
            }
        } else {
            if (item.photoList.size() <= 0) {
                return imagesUrls;
            }
        }
        List<ActiListItem.ItemPhoto> photoList = new ArrayList<ActiListItem.ItemPhoto>();
        if (item.postType == 1) {
            photoList.add(item.video);
        } else {
            // For photo posts this is the row's own list, so parsed fileData is stored on the
            // row's photos.
            photoList = item.photoList;
        }

        ArrayList<String> imageUrls = null;
        if (photoList != null) {
            for (int i = 0; i < photoList.size(); i++) {
                ActiListItem.ItemPhoto photo = photoList.get(i);
                if (photo != null) {
                    if (photo.fileData == null) {
                        Gson gson = GsonUtil.createGson();
                        try {
                            if (photo.local) {
                                photo.fileData = gson.fromJson(photo.gsonData, LocalFileData.class);
                            } else {
                                photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (photo.fileData == null) {
                            return imagesUrls;
                        }
                    }
                    String imageUrl = null;
                    if (!photo.local) {
                        String[] fitimageUrls = ImageUrlUtil.getFitinImageUrl(
                            (FileData)photo.fileData, 0, 0);
                        if (fitimageUrls != null) {
                            imageUrl = fitimageUrls[0];
                        }
                    }

                    if (!TextUtils.isEmpty(imageUrl)) {
                        if (imageUrls == null) {
                            imageUrls = new ArrayList<String>();
                        }
                        imageUrls.add(imageUrl);
                    }
                }
            }
        }
        imagesUrls = imageUrls;

        return imagesUrls;
    }

    /**
     * Builds the share link from the str_share_url_format resource with the host base, the topic
     * secret (empty when there is none) and the topic id in base 62, choosing the test host when
     * the config says so, then adds a tracking id.
     */
    public String getTopicShareUrl(EventTopic topic) {
        if (topic == null) {
            return "";
        }
        String resultUrl = "";
        if (TextUtils.isEmpty(topic.getSecret())) {
            if (!BTEngine.singleton().getConfig().isTestServer()) {
                resultUrl = getResources().getString(R.string.str_share_url_format,
                    "http://share.example/event/topic/", "",
                    ShortUrlUtil.convertLongTo62(topic.getTid().longValue()));
            } else {
                resultUrl = getResources().getString(R.string.str_share_url_format,
                    "http://test.share.example/event/topic/", "",
                    ShortUrlUtil.convertLongTo62(topic.getTid().longValue()));
            }
        } else {
            if (!BTEngine.singleton().getConfig().isTestServer()) {
                resultUrl = getResources().getString(R.string.str_share_url_format,
                    "http://share.example/event/topic/", topic.getSecret(),
                    ShortUrlUtil.convertLongTo62(topic.getTid().longValue()));
            } else {
                resultUrl = getResources().getString(R.string.str_share_url_format,
                    "http://test.share.example/event/topic/", topic.getSecret(),
                    ShortUrlUtil.convertLongTo62(topic.getTid().longValue()));
            }
        }
        return Utils.addTrackIdToURL(resultUrl);
    }

    /**
     * Same scheme as getTopicShareUrl, using the post's secret and pid.
     */
    private String getPostShareUrl(EventPostListItem item) {
        if (item == null) {
            return "";
        }
        String resultUrl = "";
        if (TextUtils.isEmpty(item.secret)) {
            if (!BTEngine.singleton().getConfig().isTestServer()) {
                resultUrl = getResources().getString(R.string.str_share_url_format,
                    "http://share.example/event/post/", "", ShortUrlUtil.convertLongTo62(item.pid));
            } else {
                resultUrl = getResources().getString(R.string.str_share_url_format,
                    "http://test.share.example/event/post/", "", ShortUrlUtil.convertLongTo62(item.pid));
            }
        } else {
            if (!BTEngine.singleton().getConfig().isTestServer()) {
                resultUrl = getResources().getString(R.string.str_share_url_format,
                    "http://share.example/event/post/", item.secret,
                    ShortUrlUtil.convertLongTo62(item.pid));
            } else {
                resultUrl = getResources().getString(R.string.str_share_url_format,
                    "http://test.share.example/event/post/", item.secret,
                    ShortUrlUtil.convertLongTo62(item.pid));
            }
        }
        return Utils.addTrackIdToURL(resultUrl);
    }

    /**
     * Local cache path of a topic's share thumbnail: a URL string maps to the event cache path
     * plus md5(topicId + url).jpg, or topicId.jpg if hashing fails, while other strings are parsed
     * as FileData JSON and sized to the share thumbnail. Null for an empty url; the cache
     * directory is created first if missing.
     */
    public String getTopicThumbPath(long topicId, String url) {
        String thumbPath = null;
        if (!TextUtils.isEmpty(url)) {
            File file = new File(Config.getEventCachePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            int width = getResources().getDimensionPixelSize(
                    R.dimen.event_share_thumb_width);
            int height = getResources().getDimensionPixelSize(
                    R.dimen.event_share_thumb_height);
            if (url.contains("http")) {

                String filename = null;
                try {
                    MD5Digest md5Digest = new MD5Digest();
                    filename = md5Digest.md5crypt(topicId + url);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(filename)) {
                    thumbPath = Config.getEventCachePath() + File.separator + topicId + ".jpg";
                } else {
                    thumbPath = Config.getEventCachePath() + File.separator + filename + ".jpg";
                }
            } else {
                Gson gson = GsonUtil.createGson();
                FileData data = gson.fromJson(url, FileData.class);
                if (data != null) {
                    final String[] fillImageUrls = ImageUrlUtil.getFillImageUrl(data, width, height);
                    if (fillImageUrls != null) {
                        thumbPath = fillImageUrls[1];
                    }
                }
            }
        }
        return thumbPath;
    }

    /**
     * Sends a share to target toId in the given share type. The topic comes from getTopic called
     * with postId and supplies title, description, picture and tid; post and ticket shares also
     * need the row found by findPostItem and do nothing if it is missing. Targets map to 4
     * shareToSina, 5 shareToTencentWeibo, 3 shareToQQZone, 2 shareToQQ, 0 shareToWX, 1
     * shareToWxTimeline, 6 sendSms, 7 copyShareUrl and 8 a report request.
     */
    public void onShareTo(int toId, int type, long postId) {
        long topicId = 0;
        EventTopic topic = getTopic(postId);
        String title = "";
        String des = "";
        String picUrl = "";
        if (topic != null) {
            title = topic.getTitle();
            des = topic.getDes();
            picUrl = topic.getPicture();
            if (topic.getTid() != null) {
                topicId = topic.getTid();
            }
        }
        if (toId == 4) {
            if (type == TYPE_SHARE_POST) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    String postUrl = getResources().getString(R.string.str_event_share_post_url, getPostShareUrl(item));
                    String sinaContent = getResources().getString(R.string.str_event_share_post_content,
                        item.des, title, postUrl);
                    int length = sinaContent.length();
                    // Keeps the Sina text at 140 characters by cutting the description by the
                    // overflow plus 5, then adding "...". Example: 150 characters cuts 15 from
                    // des. A description shorter than the cut is dropped entirely.
                    if (length > 140) {
                        String str = item.des.substring(0, Math.max(0, item.des.length() - (length - 140) - 5)) + "...";
                        sinaContent = getResources().getString(R.string.str_event_share_post_content,
                            str, title, postUrl);
                    }

                    shareToSina(sinaContent, item.des, "", getPostThumbPath(item),
                        getPostShareUrl(item));
                }
            } else if (type == TYPE_SHARE_TOPIC_TICKET) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    String sinaContent = Utils.getShareEventTopicString(this, title,
                        getPostShareUrl(item), true, true, type);
                    shareToSina(sinaContent, item.des, "", getPostThumbPath(item),
                        getPostShareUrl(item));
                }
            } else {
                // Topic shares reach this branch for any type other than post and ticket.
                String sinaContent = Utils.getShareEventTopicString(this, title,
                    getTopicShareUrl(topic), true, true, type);
                shareToSina(sinaContent, title, des, getTopicThumbPath(topicId, picUrl),
                    getTopicShareUrl(topic));
            }
        } else if (toId == 5) {
            if (type == TYPE_SHARE_POST) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    String postUrl = getResources().getString(R.string.str_event_share_post_url, getPostShareUrl(item));
                    String qqcontent = getResources().getString(R.string.str_event_share_post_content,
                        item.des, title, postUrl);
                    // Same 140-character cut of the description as the Sina post branch above.
                    int angleLength = qqcontent.length();
                    if (angleLength > 140) {
                        String str = item.des.substring(0, Math.max(0, item.des.length() - (angleLength - 140) - 5)) + "...";
                        qqcontent = getResources().getString(R.string.str_event_share_post_content,
                            str, title, postUrl);
                    }
                    shareToTencentWeibo(qqcontent, getPostShareUrl(item));
                }
            } else if (type == TYPE_SHARE_TOPIC_TICKET) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    String sinaContent = Utils.getShareEventTopicString(this, title,
                        getPostShareUrl(item), true, true, type);
                    shareToTencentWeibo(sinaContent, getPostShareUrl(item));
                }
            } else {
                String sinaContent = Utils.getShareEventTopicString(this, title,
                    getTopicShareUrl(topic), true, true, type);
                shareToTencentWeibo(sinaContent, getTopicThumbPath(topicId, picUrl));
            }
        } else if (toId == 3) {
            if (type == TYPE_SHARE_POST) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    // Post shares to QQZone send the topic title in the content and the post
                    // description separately.
                    String postContent = getResources().getString(R.string.str_event_share_post_content,
                        "", title, "");
                    shareToQQZone(postContent, item.des, getPostShareUrl(item),
                        getPostImageUrls(item));
                }
            } else if (type == TYPE_SHARE_TOPIC_TICKET) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    String sinaContent = Utils.getShareEventTopicString(this, title,
                        getPostShareUrl(item), false, false, type);
                    shareToQQZone(sinaContent, item.des, getPostShareUrl(item),
                        getPostImageUrls(item));
                }
            } else {
                String sinaContent = Utils.getShareEventTopicString(this, title, "", false, false,
                    type);
                // Topic shares to QQZone send only the topic picture URL as the image list.
                ArrayList<String> picImageUrls = new ArrayList<String>();
                picImageUrls.add(picUrl);
                shareToQQZone(sinaContent, des, getTopicShareUrl(topic), picImageUrls);
            }
        } else if (toId == 2) {
            // Only the four listed types are handled here; any other type shares nothing.
            if (type == TYPE_SHARE_TOPIC_ONLY) {
                String sinaContent = getResources().getString(
                        R.string.str_event_share_topic_content);
                shareToQQ(getTopicShareUrl(topic), sinaContent, title, picUrl);
            } else if (type == TYPE_SHARE_TOPIC_TELL) {
                String sinaContent = getResources().getString(
                        R.string.str_event_share_tell_content);
                shareToQQ(getTopicShareUrl(topic), sinaContent, title, picUrl);
            } else if (type == TYPE_SHARE_TOPIC_TICKET) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    String sinaContent = getResources().getString(R.string.str_event_share_ticket_content);
                    shareToQQ(getPostShareUrl(item), sinaContent, item.des, getPostThumbPath(item));
                }
            } else if (type == TYPE_SHARE_POST) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    String postContent = getResources().getString(R.string.str_event_share_post_content,
                        "", title, "");
                    shareToQQ(getPostShareUrl(item), postContent, item.des, getPostThumbPath(item));
                }
            }
        } else if (toId == 0) {
            if (type == TYPE_SHARE_TOPIC_TICKET) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    String sinaContent = Utils.getShareEventTopicString(this, title,
                        getPostShareUrl(item), false, false, type);
                    shareToWX(sinaContent, item.des, getPostThumbPath(item), getPostShareUrl(item));
                }
            } else if (type == TYPE_SHARE_POST) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    String postContent = getResources().getString(R.string.str_event_share_post_content,
                        "", title, "");
                    shareToWX(postContent, item.des, getPostThumbPath(item), getPostShareUrl(item));
                }
            } else {
                String sinaContent = Utils.getShareEventTopicString(this, title, "", false, false,
                        type);
                shareToWX(sinaContent, des, getTopicThumbPath(topicId, picUrl),
                        getTopicShareUrl(topic));
            }
        } else if (toId == 1) {
            if (type == TYPE_SHARE_TOPIC_TICKET) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    String sinaContent = Utils.getShareEventTopicString(this, title,
                        getPostShareUrl(item), false, false, type);
                    shareToWxTimeline(sinaContent, item.des, getPostThumbPath(item),
                        getPostShareUrl(item));
                }
            } else if (type == TYPE_SHARE_POST) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    String postContent = getResources().getString(R.string.str_event_share_post_content,
                        "", title, "");
                    shareToWxTimeline(postContent, item.des, getPostThumbPath(item),
                        getPostShareUrl(item));
                }
            } else {
                String sinaContent = Utils.getShareEventTopicString(this, title, "", false, false, type);
                shareToWxTimeline(sinaContent, des, getTopicThumbPath(topicId, picUrl),
                        getTopicShareUrl(topic));
            }
        } else if (toId == 6) {
            // An unhandled type or a missing row still calls sendSms, with an empty string.
            String smsString = "";
            if (type == TYPE_SHARE_TOPIC_ONLY) {
                smsString = getResources().getString(R.string.str_event_share_topic_sms, title);
                smsString += (" " + getTopicShareUrl(topic));
            } else if (type == TYPE_SHARE_TOPIC_TELL) {
                smsString = getResources().getString(R.string.str_event_share_tell_sms, title);
                smsString += (" " + getTopicShareUrl(topic));
            } else if (type == TYPE_SHARE_TOPIC_TICKET) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    smsString = getResources().getString(R.string.str_event_share_ticket_sms, title);
                    smsString += (" " + getPostShareUrl(item));
                }
            } else if (type == TYPE_SHARE_POST) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    smsString = getResources().getString(R.string.str_event_share_post_content,
                        item.des, title, "");
                }
            }
            sendSms(smsString);
        } else if (toId == 7) {
            if (type == TYPE_SHARE_POST) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    copyShareUrl(getPostShareUrl(item));
                }
            } else if (type == TYPE_SHARE_TOPIC_TICKET) {
                EventPostListItem item = findPostItem(postId);
                if (item != null) {
                    copyShareUrl(getPostShareUrl(item));
                }
            } else {
                copyShareUrl(getTopicShareUrl(topic));
            }
        } else if (toId == 8) {
            // Reporting needs a positive id; no topic data is used.
            if (postId > 0) {
                long pid = postId;
                BTEngine.singleton().getEventMgr().requestReportPost(pid);
            }
        }
    }

    /**
     * Both WX helpers call the same sender and differ only in the 1 or 0 passed after shareUrl.
     */
    protected void shareToWxTimeline(String description, String title, String id, String shareUrl) {
        BTEngine.singleton().getAgencySNS().sendWebPageMwssage(description, title, id, shareUrl,
            1, false, "event");
    }

    protected void shareToWX(String description, String title, String id, String shareUrl) {
        BTEngine.singleton().getAgencySNS().sendWebPageMwssage(description, title, id, shareUrl,
            0, false, "event");
    }

    protected void sendSms(String content) {
        Utils.sendSms(this, content);
    }

    protected void shareToTencentWeibo(String content, String shareUrl) {
        BTEngine.singleton().getAgencySNS().add_t(content, shareUrl, false,
            new EventPostBaseQQShareListener(this), 0);
    }

    /**
     * Argument order changes here: title, shareUrl, description and imageUrls are passed on to
     * shareToQzone in that order.
     */
    protected void shareToQQZone(String title, String description, String shareUrl, ArrayList<String> imageUrls) {
        BTEngine.singleton().getAgencySNS().shareToQzone(this, title, shareUrl, description,
                imageUrls, null, true, "event");
    }

    protected void shareToSina(String text, String description, String id, String shreaurl, String targetUrl) {
        BTEngine.singleton().getAgencySNS().sendEventTopicToSina(this, text, description, id,
            shreaurl, targetUrl, "event");
    }

    protected void shareToQQ(String url, String title, String description, String imageUrl) {
        BTEngine.singleton().getAgencySNS().shareToQQ(this, url, title, imageUrl, description, false,
                null, "event");
    }

    /**
     * Copies the link with the text clipboard service and confirms with a tip.
     */
    protected void copyShareUrl(String shareUrl) {
        ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(shareUrl);
        CommonUI.showTipInfo(this, R.string.str_share_url_copied);
    }

    @Override
    public void authFromSina(boolean isLogin, int source) {
        BTEngine.singleton().getAgencySNS().authFromSina(this, isLogin, source,
            new EventPostBaseSinaAuthListener(this));
    }

    public static void startQQAuth(EventPostListBaseActivity activity, boolean qq, int source) {
        activity.startQQAuth(qq, source);
    }

    private void startQQAuth(boolean setShare, int source) {
        BTEngine.singleton().getAgencySNS().authFromQQ(this, setShare, source,
            new EventPostBaseQQAuthListener(this));
    }

    public static int getShareType(EventPostListBaseActivity activity) {
        return activity.shareType;
    }

    public static long getShareId(EventPostListBaseActivity activity) {
        return activity.shareId;
    }

    /**
     * Ignored while the bar is already showing, so the open bar's shareType and shareId are not
     * overwritten; otherwise records them and logs the topic id under "Result".
     */
    public void showSharebar(int type, long topicId, long postId, boolean isPost) {
        if (shareBar != null && !shareBar.isShareBarShow()) {
            shareBar.showShareBar(isPost);
            shareType = type;
            shareId = postId;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Result", String.valueOf(topicId));
            Flurry.logEvent("Event Share Click", map);
        }
    }

    public void setPopipBgVisible(boolean isVisible) {
    }


    public static void showAuthError(EventPostListBaseActivity activity, int error, String desc, int source) {
        activity.showAuthError(error, desc, source);
    }

    /**
     * Hides the wait dialog, then maps the result: 0 shows success; for sources 3 or 2 the codes
     * 100014 and 100015 clear the stored QQ auth info, and for source 0 the codes 21315 and 21327
     * clear the Sina auth info, both showing the expired tip; anything else shows desc or a
     * generic failure.
     */
    private void showAuthError(int error, String desc, int source) {
        hideWaitDialog();
        if (error == 0) {
            CommonUI.showTipInfo(this, R.string.str_help_share_succeed);
        } else if ((source == 3 || source == 2)
            && (error == 100014 || error == 100015)) {
            BTEngine.singleton().getConfig().setQQAuthInfo(null);
            CommonUI.showTipInfo(this, R.string.str_share_auth_expired);
        } else if (source == 0
            && (error == 21315 || error == 21327)) {
            BTEngine.singleton().getConfig().setSinaAuthInfo(null);
            CommonUI.showTipInfo(this, R.string.str_share_auth_expired);
        } else {
            if (TextUtils.isEmpty(desc)) {
                CommonUI.showTipInfo(this, R.string.str_share_failed);
            } else {
                CommonUI.showTipInfo(this, desc);
            }
        }
    }

    /**
     * Tag stored on the player naming which post it plays; rows compare its pid to decide what
     * audio state to show.
     */
    public static class EventAudioHolder {
        long pid;

        protected EventAudioHolder() {

        }

    }

    /**
     * Adapter over the activity's mItems, read live on every call, so changes to that list must be
     * followed by notifyDataSetChanged.
     */
    public static class EventPostAdapter extends BaseAdapter {
        private Context context;
        final EventPostListBaseActivity activity;

        public EventPostAdapter(EventPostListBaseActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @Override
        public int getCount() {
            return activity.mItems == null ? 0 : activity.mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.mItems == null || position < 0 || position >= activity.mItems.size() ? null
                : activity.mItems.get(position);
        }

        /**
         * Number of post rows, used as the scope header count when the topic gives none.
         */
        public int getPostCount() {
            if (activity.mItems != null) {
                int count = 0;
                for (int i = 0; i < activity.mItems.size(); i++) {
                    Common.Item item = activity.mItems.get(i);
                    if (item != null && item.type == EventPostListBaseActivity.TYPE_POST) {
                        count++;
                    }
                }
                return count;
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            Common.Item item = (Common.Item)getItem(position);
            return item.type;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the row types 0 to 2 returned by getItemViewType, so a recycled view comes
            // from a row of the same type.
            return 3;
        }

        /**
         * Builds or rebinds a row by type: post rows get the listeners, info, audio state, avatar
         * and thumbnail; the scope row gets its count and scope visibility; the footer shows its
         * spinner while a more-load runs.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Common.Item item = (Common.Item)getItem(position);
            View v = null;
            if (item == null) {
                return null;
            }
            if (convertView == null) {
                if (item.type == EventPostListBaseActivity.TYPE_POST) {
                    v = new EventPostListItemView(activity);
                } else if (item.type == EventPostListBaseActivity.TYPE_SCOPE) {
                    v = new EventPostScopeItemView(activity);
                } else {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.list_more, parent, false);
                    Common.MoreItemHolder holder = new Common.MoreItemHolder();
                    holder.progressBar = v.findViewById(R.id.progressBar);
                    v.setTag(holder);
                }
            } else {
                // A recycled post view may still show another post's audio progress, so it is
                // reset before binding.
                if (item.type == EventPostListBaseActivity.TYPE_POST) {
                    try {
                        ((EventPostListItemView)convertView).setAudioProgress(0);
                    } catch (ClassCastException e) {
                    }
                }
                v = convertView;
            }

            if (item.type == EventPostListBaseActivity.TYPE_POST) {
                final EventPostListItem postItem = (EventPostListItem)item;
                try {
                    ((EventPostListItemView)v).setAudioPlayListener(activity);
                    ((EventPostListItemView)v).setOnReuploadListener(activity);
                    ((EventPostListItemView)v).setOnBottombarClickListener(activity);
                    ((EventPostListItemView)v).setOnTopicTitltClickListener(activity);
                    ((EventPostListItemView)v).setOnPostContentClickListener(activity);
                    ((EventPostListItemView)v).setInfo(postItem, activity.getPostScope(),
                        activity.mScreenWidth, position, EventPostListBaseActivity.getScopePositionFor(activity),
                        EventPostListBaseActivity.isSingleOrLastPostFor(activity, position), activity.hasTopicResult());

                    // Only the row whose pid matches the player's tag shows the live state; all
                    // others show state 0. In state 2 the position is also reset to 0.
                    EventPostListBaseActivity.EventAudioHolder holder = (EventPostListBaseActivity.EventAudioHolder)activity.mAudioPlayer.getTag();
                    AudioPlayerView playerView = ((EventPostListItemView)v).getAudioPlayerView();
                    if (holder == null || holder.pid != postItem.pid) {
                        playerView.stateChanged(0);
                    } else {
                        playerView.stateChanged(activity.mAudioPlayer.getPlayState());
                        if (activity.mAudioPlayer.getPlayState() == 2) {
                            playerView.setPosition(0);
                        }
                    }
                } catch (ClassCastException e) {
                }
                boolean male = false;
                if (postItem != null && postItem.userData != null) {
                    male = Utils.isMan(postItem.userData.getGender());
                }
                // Unlike thumbnails, avatars are requested on every bind, even while scrolling.
                Bitmap avatarBitmap = activity.loadAvatar(postItem);
                ((EventPostListItemView)v).setHeadIcon(avatarBitmap, male);

                ImageLoader loader = BTEngine.singleton().getImageLoader();
                Bitmap bitmap = null;
                if (postItem.video != null) {
                    // While scrolling only bitmaps the loader already caches for cachedFile are
                    // shown, so no new loads start mid-fling; startImageLoad fills in the rest at
                    // idle.
                    if (activity.mScroll) {
                        if (!TextUtils.isEmpty(postItem.video.cachedFile)) {
                            bitmap = loader.getCacheBitmap(postItem.video.cachedFile);
                        }
                    } else {
                        bitmap = activity.loadImage(postItem);
                    }
                    if (bitmap != null) {
                        postItem.video.loadState = 2;
                        postItem.video.loadTag = null;
                    }
                    try {
                        ((EventPostListItemView)v).setThumb(bitmap);
                    } catch (ClassCastException e) {
                    }
                } else if (postItem.photoList != null && postItem.photoList.size() > 0) {
                    if (activity.mScroll) {
                        ActiListItem.ItemPhoto photo = postItem.photoList.get(0);
                        if (photo != null) {
                            if (!TextUtils.isEmpty(photo.cachedFile)) {
                                bitmap = loader.getCacheBitmap(photo.cachedFile);
                            }
                        }
                    } else {
                        bitmap = activity.loadImage(postItem);
                    }
                    try {
                        ((EventPostListItemView)v).setThumb(bitmap);
                    } catch (Exception e) {
                    }
                }
            } else if (item.type == EventPostListBaseActivity.TYPE_SCOPE) {
                try {
                    ((EventPostScopeItemView)v).setOnScopeChangeListener(activity);
                    // The header shows the topic's post count, or the number of post rows when the
                    // topic gives none.
                    int postNum = activity.getTopicPostNum();
                    if (postNum <= 0) {
                        postNum = getPostCount();
                    }
                    ((EventPostScopeItemView)v).setPostNum(postNum, activity.getTopicType(null),
                        activity.getPostScope(), activity.hasTopicResult());
                    // For topic type 1 the scope selector is hidden except in the owned scope.
                    if (activity.getTopicType(null) == 1
                        && !"owned".equals(activity.getPostScope())) {
                        ((EventPostScopeItemView)v).setScopeVisible(false);
                    } else {
                        ((EventPostScopeItemView)v).setScopeVisible(true);
                    }
                } catch (ClassCastException e) {
                }
            } else {
                // The footer holder is set when the view is inflated; the spinner follows
                // mIsGetMore.
                Common.MoreItemHolder holder = (Common.MoreItemHolder)v.getTag();
                if (holder != null) {
                    if (activity.mIsGetMore) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
            return v;
        }
    }
}
