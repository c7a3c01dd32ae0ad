/*
 * Shared base of the comment list screens. Subclasses fetch comments and hand pages to updateList,
 * onMoreComment or onNewComment, which rebuild mItems and call showItems. showItems attaches or
 * refreshes the adapter and, while the screen is visible and the list is at rest, starts avatar
 * loads for the rows on screen. Avatar results come back through updateHeadIcon, which finds the
 * comment by id, records its load state and sets the bitmap on its row if that row is visible.
 * mState drives the progress views, the refresh bar and the spinner in the more row.
 */
package com.dw.btime.shopping.treasury;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.library.api.LibComment;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.view.ForumTopicDetailView;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapLoadCallback;
import unnamed.WaitDialogCancelListener6;

/**
 * Base of the library comment screens (an item's comments and the comment messages): a pull to
 * refresh list of comments (rows of type 0) paged by a "more" row (type 1) at its end, whose
 * authors' avatars are loaded while the list rests. A row's reply action calls onReply.
 */
public abstract class TreasuryArtCommentBaseActivity extends BaseActivity implements AbsListView.OnScrollListener,
        ForumTopicDetailView.OnImgClickListener {
    /** A server page holds this many comments; a full page means more may follow. */
    protected static final int PAGE_COUNT = 20;
    /**
     * Id of the waiting dialog, passed to showDialog and dismissDialog.
     */
    private static final int DIALOG_WAITING = 256;

    public View mEmpty;
    public View mProgress;
    public RefreshableView mUpdateBar;
    public ListView mListView;
    public BaseAdapter mAdapter;
    public List<Common.Item> mItems;
    /** 0 idle, 1 first load, 2 refreshing, 3 loading more. */
    public int mState = 0;
    /**
     * Cleared whenever a further page arrives.
     */
    public int mMoreRequestId = 0;
    /** Id of the oldest listed comment; the next page starts below it. */
    public long mLastId = 0;
    public int mType = -1;
    /**
     * Zero or less means the comments span several items, so each row also shows its original.
     */
    public int mItemId = -1;
    /**
     * Cleared when scrolling stops; while it is true, no avatars are loaded and rows get none.
     */
    public boolean mScroll = false;
    public boolean mPause = false;
    public boolean mDestroy = false;
    /** Set when the list changed while paused, so it is redrawn on resume. */
    public boolean mDataChanged = false;
    /**
     * Set when a new comment arrives while the screen is paused, in place of scrolling to the top
     * at once.
     */
    public boolean mNeedScrollToTop = false;

    /**
     * Passed to every row view and emptied on destroy, so no posted row work runs after the screen
     * is gone.
     */
    private Handler mRowHandler = new Handler();
    /**
     * Avatar side in pixels, used for both the requested width and the requested height.
     */
    private int mAvatarSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAvatarSize = getResources().getDimensionPixelSize(R.dimen.dp_48);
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // updateHeadIcon checks this flag, so avatars arriving after destroy change nothing.
        mDestroy = true;
        mRowHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_WAITING) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.str_waiting));
            dialog.setIndeterminate(true);
            // Back can cancel the wait; the cancel is handed to WaitDialogCancelListener6.
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new WaitDialogCancelListener6(this));
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    public void showWaitDialog() {
        try {
            // Any failure to show the dialog is ignored.
            showDialog(DIALOG_WAITING);
        } catch (Exception e) {
        }
    }

    /** Dismissing a dialog that was never shown throws, which is ignored. */
    public void hideWaitDialog() {
        try {
            dismissDialog(DIALOG_WAITING);
        } catch (IllegalArgumentException e) {
        }
    }

    public void setEmptyVisible(boolean visible, boolean netError) {
        Utils.setEmptyViewVisible(mEmpty, this, visible, netError);
    }

    /** force skips the refresh animation because the user's pull already shows it. */
    public void setState(int state, boolean force, boolean animate) {
        mState = state;
        // The first load shows the full-screen progress and hides the refresh bar.
        if (state == 1) {
            if (mProgress != null) mProgress.setVisibility(View.VISIBLE);
            if (mUpdateBar != null) mUpdateBar.setVisibility(View.GONE);
        } else if (state == 2) {
            if (mProgress != null) mProgress.setVisibility(View.GONE);
            if (mUpdateBar != null && !force) mUpdateBar.startRefresh();
        } else if (state == 3) {
            // Loading more only disables pull to refresh; its spinner comes from the more row.
            if (mUpdateBar != null) mUpdateBar.setRefreshEnabled(false);
        } else {
            if (mProgress != null) mProgress.setVisibility(View.GONE);
            if (mUpdateBar != null) {
                mUpdateBar.setVisibility(View.VISIBLE);
                mUpdateBar.setRefreshEnabled(true);
                mUpdateBar.finishRefresh();
            }
        }
        if (mAdapter != null) {
            // Every state change redraws the list, because the more row's spinner follows mState.
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Comments need their article or recipe shown when the list spans several items. */
    private boolean needOriginal() {
        return mItemId <= 0;
    }

    private List<Common.Item> toItems(List<LibComment> comments) {
        List<Common.Item> items = new ArrayList<Common.Item>();
        if (comments != null) {
            for (LibComment comment : comments) {
                if (comment != null) {
                    TreasuryCommentItem item = new TreasuryCommentItem(this, comment, 0, needOriginal());
                    items.add(item);
                    // Tracks the smallest positive id: with ids 50, 49 and 48, mLastId ends at 48.
                    // Since 0 means unset, the first comment seen sets it whatever its id.
                    if (mLastId == 0 || (item.cId > 0 && item.cId < mLastId)) {
                        mLastId = item.cId;
                    }
                }
            }
        }
        return items;
    }

    /**
     * Replaces the list with the first page. A cached list shows no empty view, because the
     * server's answer may still fill it.
     */
    public void updateList(List<LibComment> comments, boolean fromCache) {
        // Reset so that this page's ids alone decide where the next page starts.
        mLastId = 0;
        mItems = toItems(comments);
        // A full page of 20 gets a more row; 19 or fewer means the list is complete.
        if (comments != null && comments.size() >= PAGE_COUNT) {
            mItems.add(new Common.Item(1));
        }
        showItems();
        if (!fromCache) {
            setEmptyVisible(mItems.isEmpty(), false);
        }
    }

    /** Appends a further page; the "more" row stays only while more may follow. */
    public void onMoreComment(List<LibComment> comments, boolean hasMore, boolean fromCache) {
        mMoreRequestId = 0;
        if (mItems == null) {
            mItems = new ArrayList<Common.Item>();
        }
        // Drops the old more row first, so at most one remains and it is always last.
        if (!mItems.isEmpty() && mItems.get(mItems.size() - 1).type == 1) {
            mItems.remove(mItems.size() - 1);
        }
        // toItems keeps lowering mLastId, so the following request continues below this page.
        mItems.addAll(toItems(comments));
        if (hasMore) {
            mItems.add(new Common.Item(1));
        }
        showItems();
    }

    /** A comment just posted goes to the top of the list. */
    public void onNewComment(LibComment comment) {
        if (comment == null) {
            return;
        }
        if (mItems == null) {
            mItems = new ArrayList<Common.Item>();
        }
        // Added at the top without touching mLastId, so paging below the oldest comment is
        // unaffected.
        mItems.add(0, new TreasuryCommentItem(this, comment, 0, needOriginal()));
        showItems();
        setEmptyVisible(false, false);
        if (mPause) {
            mNeedScrollToTop = true;
        } else if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    private void showItems() {
        if (mAdapter == null) {
            // The first call creates and attaches the adapter; later calls only redraw it.
            mAdapter = new CommentAdapter();
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // A paused screen loads no avatars and only notes the change.
        if (mPause) {
            mDataChanged = true;
        } else {
            mDataChanged = false;
            if (!mScroll) {
                startImageLoad();
            }
        }
    }

    /** Starts loading the avatars of the comments on screen. */
    protected void startImageLoad() {
        if (mItems == null || mListView == null) {
            return;
        }
        // Converts the first visible list position into an index in mItems by removing the header
        // rows.
        int first = Math.max(0, mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount());
        // Covers the visible rows plus one, capped at the list size. With first visible 3, one
        // header and 8 children, it covers indexes 2 to 10; with no children yet, it still tries
        // two rows.
        int last = Math.min(mItems.size(), first + Math.max(mListView.getChildCount(), 1) + 1);
        for (int i = first; i < last; i++) {
            Common.Item item = mItems.get(i);
            if (item instanceof TreasuryCommentItem) {
                TreasuryCommentItem comment = (TreasuryCommentItem) item;
                // State 1 means waiting for a callback and 2 means loaded, so both are skipped;
                // any other state, a failed one (3) included, is tried again.
                if (comment.loadState != 1 && comment.loadState != 2) {
                    Bitmap bitmap = loadAvatar(comment);
                    if (bitmap != null) {
                        // A bitmap that is ready at once is applied the same way as one that
                        // arrives later.
                        updateHeadIcon(this, comment.cId, 0, bitmap);
                    }
                }
            }
        }
    }

    private Bitmap loadAvatar(TreasuryCommentItem item) {
        String avatar = item.userData == null ? null : item.userData.getAvatar();
        // No avatar marks the row as done without a picture (state 3).
        if (TextUtils.isEmpty(avatar)) {
            item.loadState = 3;
            return null;
        }
        String url = avatar;
        String file = null;
        long fid = 0;
        // The avatar is either a full url or a JSON FileData. A url is cached under a file named
        // by the digest of uid and avatar, or by the uid alone when the digest fails.
        if (avatar.contains("http")) {
            String name = null;
            try {
                name = new MD5Digest().md5crypt(item.uid + avatar);
            } catch (Exception e) {
            }
            file = Config.getSnsFilePath() + File.separator + (TextUtils.isEmpty(name) ? String.valueOf(item.uid) : name) + ".jpg";
        } else {
            FileData fileData = null;
            try {
                fileData = GsonUtil.createGson().fromJson(avatar, FileData.class);
            } catch (Exception e) {
            }
            // JSON that cannot be parsed means no avatar.
            if (fileData == null) {
                item.loadState = 3;
                return null;
            }
            if (fileData.getFid() != null) fid = fileData.getFid();
            // Gives the url and the local file for an avatar of mAvatarSize on both sides.
            String[] urls = ImageUrlUtil.getFillImageUrl(fileData, mAvatarSize, mAvatarSize);
            if (urls == null) {
                item.loadState = 3;
                return null;
            }
            url = urls[0];
            file = urls[1];
        }
        BitmapLoadCallback callback = new BitmapLoadCallback(this, item.cId);
        // Kept on the item while the request runs; updateHeadIcon clears it.
        item.loadTag = callback;
        Bitmap bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(file, url, mAvatarSize, mAvatarSize, 2, fid, callback, callback);
        // A bitmap returned at once means loaded (2); otherwise the row waits for the callback
        // (1).
        item.loadState = bitmap != null ? 2 : 1;
        return bitmap;
    }

    /** An avatar arrived: it is put on the comment's row when that row is on screen. */
    public static void updateHeadIcon(TreasuryArtCommentBaseActivity activity, long itemId, int state, Bitmap bitmap) {
        if (activity.mDestroy || activity.mItems == null || activity.mListView == null) {
            return;
        }
        ListView list = activity.mListView;
        // The list position of the first child minus the header rows, used to tell which mItems
        // index each child shows.
        int first = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
        // Scans every item, so each comment with this id is updated, whether visible or not.
        for (int i = 0; i < activity.mItems.size(); i++) {
            Common.Item item = activity.mItems.get(i);
            if (item instanceof TreasuryCommentItem && ((TreasuryCommentItem) item).cId == itemId) {
                TreasuryCommentItem comment = (TreasuryCommentItem) item;
                // A null bitmap marks the avatar as failed (3), so the next pass at rest tries it
                // again.
                comment.loadState = bitmap != null ? 2 : 3;
                comment.loadTag = null;
                // An index maps to a child only while it is on screen: with first visible 5 and
                // one header, item 6 is child 2.
                View row = (i >= first && i - first < list.getChildCount()) ? list.getChildAt(i - first) : null;
                if (row instanceof ForumTopicDetailView) {
                    ((ForumTopicDetailView) row).setHeadIcon(bitmap, false);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only coming to rest clears mScroll and loads the avatars now on screen.
        if (scrollState == SCROLL_STATE_IDLE) {
            mScroll = false;
            startImageLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Clicks on images, users and links do nothing here, and onLoadUrl returns false for every
     * url; subclasses can override these.
     */
    @Override
    public void onImgClick(int position, String url, long fid) {
    }

    @Override
    public void onForumUser(int position) {
    }

    @Override
    public boolean onLoadUrl(BTUrl btUrl) {
        return false;
    }

    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return (mItems == null || position < 0 || position >= mItems.size()) ? null : mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Comment rows and the more row are recycled separately.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Common.Item item = (Common.Item) getItem(position);
            // Anything but a type 0 item, null included, counts as a more row.
            return item != null && item.type == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Common.Item item = (Common.Item) getItem(position);
            if (item instanceof TreasuryCommentItem) {
                // Reuses a recycled comment row, or else makes a new one bound to mRowHandler.
                ForumTopicDetailView view = convertView instanceof ForumTopicDetailView
                        ? (ForumTopicDetailView) convertView
                        : new ForumTopicDetailView(TreasuryArtCommentBaseActivity.this, mRowHandler, false);
                TreasuryCommentItem comment = (TreasuryCommentItem) item;
                int width = getResources().getDisplayMetrics().widthPixels;
                // The screen width is passed for both width arguments.
                view.setCommentInfo(comment, width, width, getResources().getDisplayMetrics().density);
                view.setPosition(position);
                view.setListener(TreasuryArtCommentBaseActivity.this);
                Bitmap avatar = null;
                // Only an already loaded avatar is fetched again, and never while scrolling. Other
                // rows get null, which clears any avatar left on a recycled view.
                if (comment.loadState == 2) {
                    avatar = mScroll ? null : loadAvatar(comment);
                }
                view.setHeadIcon(avatar, false);
                return view;
            }
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(TreasuryArtCommentBaseActivity.this).inflate(R.layout.list_more, parent, false);
            }
            View progress = view.findViewById(R.id.pb_more);
            if (progress != null) {
                // The more row's spinner shows only while a further page is loading (state 3).
                progress.setVisibility(mState == 3 ? View.VISIBLE : View.INVISIBLE);
            }
            return view;
        }
    }
}
