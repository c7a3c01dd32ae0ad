package com.dw.btime.shopping;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.KeyboardDetectorLayout;
import com.dw.btime.shopping.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimeLineCellBackListener;
import unnamed.TimeLineCellTitleClickListener;
import unnamed.TimeLineCellItemClickListener;
import unnamed.TimeLineCellListLoadHandler;
import unnamed.TimeLineCellRangeHandler;
import unnamed.TimeLineCellActDeleteHandler;
import unnamed.TimeLineCellActLoadHandler;
import unnamed.TimeLineCellActStateHandler;
import unnamed.TimeLineCellChangeReceiver;

/**
 * Month view of the timeline. mItems, mAdapter, mState, mListView and the other m-prefixed fields
 * are inherited from ActiListActivity, and this class fills them for the shared TimelineAdapter.
 */
public class TimeLineCellActivity extends ActiListActivity implements
        RefreshableView.RefreshListener {

    /**
     * year and month come from the intent; onCreate rejects a missing or non-positive year but
     * does not check month.
     */
    private int year;
    private int month;
    /**
     * Holds the id returned by the latest refreshActivityList or requestMoreActivity call; each
     * new request overwrites it.
     */
    private int requestId = 0;
    private TimeLineCellChangeReceiver actionReceiver;
    /**
     * Set together with changedActIds; only when true does finishWithResult return RESULT_OK.
     */
    private boolean hasChanges = false;
    /**
     * Activity ids kept as strings with no duplicates; stays null until the first change is
     * recorded.
     */
    private ArrayList<String> changedActIds = null;

    /**
     * Row selected after a rebuild when no target activity is found; onDoRefresh resets it to 0.
     */
    private int scrollIndex = 0;
    /**
     * Activity to scroll to, taken from the intent; rebuildActivityList clears it once found, so
     * later rebuilds fall back to scrollIndex.
     */
    private long targetActId = 0;

    private KeyboardDetectorLayout keyboardLayout;

    /**
     * Static accessors like this one let the separate handler and listener classes reach private
     * state.
     */
    public static int getRequestId(TimeLineCellActivity activity) {
        return activity.requestId;
    }

    public static void setScrollIndex(TimeLineCellActivity activity, int scrollIndex) {
        activity.scrollIndex = scrollIndex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a back press in the child page.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 29 is the request code toActivityDetail uses for CommentActivity; the list is
            // rebuilt from ActivityMgr even when no data comes back.
            case 29:
                if (data != null) {
                    // With no "actId" extra the id defaults to 0, and "0" is then recorded as a
                    // changed id.
                    long actId = data.getLongExtra("actId", 0);
                    hasChanges = true;
                    if (changedActIds == null) {
                        changedActIds = new ArrayList<String>();
                    }
                    if (!changedActIds.contains(String.valueOf(actId))) {
                        changedActIds.add(String.valueOf(actId));
                    }
                }
                rebuildActivityList();
                break;
            case 119:
                // Passes the result on to the inherited updateListAfterChangeSecretTip, even when
                // data is null.
                updateListAfterChangeSecretTip(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        mCurBid = it.getLongExtra("bid", 0L);
        targetActId = it.getLongExtra("actId", 0);
        // The baby and year are checked before setContentView; an early finish leaves views and
        // the receiver unset, which is why onDestroy and unregisterTimeChangeReceiver check for
        // null.
        mCurrentBaby = BTEngine.singleton().getBabyMgr().getBaby(mCurBid);
        if (mCurrentBaby == null) {
            CommonUI.showTipInfo(this, R.string.str_relative_not_found);
            finish();
            return;
        } else {
            mBirthday = mCurrentBaby.getBirthday();
        }
        year = it.getIntExtra("year", 0);
        month = it.getIntExtra("month", 0);
        // A missing "year" extra reads as 0 and closes the page with an invalid-month tip.
        if (year <= 0) {
            CommonUI.showTipInfo(this, R.string.tl_invalid_month);
            finish();
            return;
        }
        setContentView(R.layout.timeline_cell);
        mProgress = findViewById(R.id.progress);
        mUpdateBar = (RefreshableView) findViewById(R.id.rv_timeline);
        mUpdateBar.setRefreshListener(this);
        TitleBar titlebar = (TitleBar) findViewById(R.id.tb_timeline);
        titlebar.setTitle(getResources().getString(R.string.tl_cell_title, year, month));
        titlebar.setLeftTool(TitleBar.TOOL_BACK);
        titlebar.setOnBackListener(new TimeLineCellBackListener(this));
        titlebar.setOnClickTitleListener(new TimeLineCellTitleClickListener(
                TimeLineCellActivity.this));

        keyboardLayout = (KeyboardDetectorLayout) findViewById(R.id.fl_container);
        keyboardLayout.addKeyboardStateChangedListener(this);

        mListView = (ListView) findViewById(R.id.lv_timeline);
        View footerLoad = LayoutInflater.from(this).inflate(R.layout.timeline_footer, null);
        // The footer is added as a non-selectable view; setLoadMoreVisible counts footers to find
        // the last real row.
        mListView.addFooterView(footerLoad, null, false);
        mListView.setOnScrollListener(this);
        initOperBar();
        initCommentBar();
        initSmiley();
        initShareBar();
        initCommentViewAll();
        registerTimeChangeReceiver();
        ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
        // An empty or null cache puts the page in state 1 (progress only) and requests the month
        // from the server. Otherwise cached items are shown at once, and refreshList(false) also
        // runs if needRefreshActivity returns true.
        List<Activity> items = mgr.getActivityList(mCurrentBaby.getBID(), year, month);
        if (items == null || items.isEmpty()) {
            requestId = mgr.refreshActivityList(mCurrentBaby.getBID(),
                    "baby", year, month);
            setLoadState(1, false);
        } else {
            setLoadState(0, false);
            rebuildActivityList();
            if (mgr.needRefreshActivity(mCurrentBaby.getBID(), year, month)) {
                refreshList(false);
            }
        }
        mListView.setOnItemClickListener(new TimeLineCellItemClickListener(this));
        // init is inherited and runs only after the first list build or request has started.
        init();
    }

    private void registerTimeChangeReceiver() {
        // Listens for activity time changes for as long as the page exists;
        // unregisterTimeChangeReceiver undoes this in onDestroy.
        actionReceiver = new TimeLineCellChangeReceiver(this, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_is_act_time_change");
        registerReceiver(actionReceiver, filter);
    }

    /**
     * Safe to call more than once: the field is cleared after unregistering, so a second call does
     * nothing.
     */
    private void unregisterTimeChangeReceiver() {
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    /**
     * Maps each message name to its handler object; every handler receives this page and works
     * through the static wrappers below.
     */
    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        registerMessageReceiver("/acti/get",
                new TimeLineCellListLoadHandler(this));
        registerMessageReceiver("/acti/new",
                new TimeLineCellRangeHandler(this));
        registerMessageReceiver("/acti/del",
                new TimeLineCellActDeleteHandler(this));
        registerMessageReceiver("/acti/update",
                new TimeLineCellActLoadHandler(this));
        registerMessageReceiver("MSG.ACTIVITY.UPLOAD",
                new TimeLineCellActStateHandler(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes the comment view-all overlay if it is showing; only a second back
        // press finishes the page with its result. The method always returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewAllTv != null && mViewAllTv.getVisibility() == View.VISIBLE) {
                setCommentViewAllVisible(false, null);
            } else {
                finishWithResult();
            }
        }
        return false;
    }

    public static void callFinishWithResult(TimeLineCellActivity activity) {
        activity.finishWithResult();
    }

    /** Returns the changed activity ids to the caller, if any, and closes the page. */
    private void finishWithResult() {
        // Without changes no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        if (hasChanges) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("actIds", changedActIds);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTimeChangeReceiver();
        // Clearing mAdapter makes later notifyAdapterIfChanged calls do nothing.
        mAdapter = null;
        if (keyboardLayout != null) {
            keyboardLayout.removeKeyboardStateChangedListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;
        // Changes flagged while paused are pushed to the adapter here; otherwise image loading
        // restarts unless the list is mid-scroll.
        if (mDataChanged) {
            notifyAdapterIfChanged(true);
        } else {
            if (!mIsScroll) {
                startImageLoad();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // totalItemCount includes the footer. For example, with 20 items plus the footer, total is
        // 21, and first 15 with 6 visible meets it. Loading more then starts only when the page is
        // idle and the last list item is of type 2.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (mState == 0) {
                List<Common.Item> its = mItems;
                if (its != null && its.size() > 0) {
                    Common.Item last = its.get(its.size() - 1);
                    if (last != null && last.type == 2) {
                        loadMore();
                    }
                }
            }
        }
    }

    /**
     * The isScrollIdle argument is forwarded as force, so any call from outside with true always
     * notifies.
     */
    public static void notifyAdapterIfChanged(
            TimeLineCellActivity activity, boolean isScrollIdle) {
        activity.notifyAdapterIfChanged(isScrollIdle);
    }

    private void notifyAdapterIfChanged(boolean force) {
        // mDataChanged is cleared only when an adapter exists, so a change flagged before the
        // adapter is built stays pending.
        if (mDataChanged || force) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                mDataChanged = false;
            }
        }
    }

    public static void updateActivityItem(TimeLineCellActivity activity, long tempId, long actId) {
        activity.updateActivityItem(tempId, actId);
    }

    /**
     * Looks for the first type-0 item that ActivityMgr.isLocal reports as local and whose id
     * equals tempId. It replaces that item with one built from activity actId. Nothing happens if
     * that activity or mItems is missing.
     */
    private void updateActivityItem(long tempId, long actId) {
        ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
        Activity act = mgr.findActivity(mCurrentBaby.getBID(), actId);
        if (act == null) {
            return;
        }
        if (mItems == null) {
            return;
        }

        for (int i = 0; i < mItems.size(); i++) {
            Common.Item it = mItems.get(i);
            if (it.type != 0) {
                continue;
            }
            ActiListItem item = (ActiListItem) it;
            if (ActivityMgr.isLocal(item.actState) && item.actId == tempId) {
                ActiListItem newItem = new ActiListItem(TimeLineCellActivity.this, mCurrentBaby,
                        act, 0);
                if (item.photoList.size() > 0) {
                    // Photo cache state is copied index by index from the old item, so images
                    // already loaded are not fetched again.
                    for (int j = 0; j < item.photoList.size(); j++) {
                        ActiListItem.ItemPhoto itemPhoto = newItem.photoList.get(j);
                        ActiListItem.ItemPhoto photo = item.photoList.get(j);
                        itemPhoto.cachedFile = photo.cachedFile;
                        itemPhoto.loadState = photo.loadState;
                        itemPhoto.loadTag = photo.loadTag;

                    }
                }
                mItems.set(i, newItem);

                // mergeDays runs after every change to mItems and before the adapter is told.
                mergeDays();
                notifyAdapterIfChanged(true);
                break;
            }
        }
    }

    public static void refreshActivityItem(TimeLineCellActivity activity, long actId) {
        activity.refreshActivityItem(actId);
    }

    /**
     * Rebuilds the item for actId from ActivityMgr's current copy. If its activity time changed,
     * the id is recorded for the caller.
     */
    private void refreshActivityItem(long actId) {
        ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
        Activity act = mgr.findActivity(mCurrentBaby.getBID(), actId);
        if (act == null || mItems == null) {
            return;
        }

        for (int i = 0; i < mItems.size(); i++) {
            Common.Item it = mItems.get(i);
            if (it.type != 0) {
                continue;
            }

            ActiListItem item = (ActiListItem) it;
            if (item.actId == actId) {
                ActiListItem newItem = new ActiListItem(TimeLineCellActivity.this, mCurrentBaby,
                        act, 0);
                if (act.getActiTime() !=null) {
                    long time = act.getActiTime().getTime();
                    long itemTimeTime = item.time.getTime();
                    // For example, an item dated the 10th of this month and moved to the 20th is
                    // replaced in place. If it is moved to another month it is removed from this
                    // list.
                    if (time != itemTimeTime) {
                        hasChanges = true;
                        if (changedActIds == null) {
                            changedActIds = new ArrayList<String>();
                        }
                        if (!changedActIds.contains(String.valueOf(actId))) {
                            changedActIds.add(String.valueOf(actId));
                        }
                        // an activity moved to another month leaves this list
                        if (Utils.isTheSameMonth(itemTimeTime, time)) {
                            mItems.set(i, newItem);
                        } else {
                            mItems.remove(i);
                        }
                    } else {
                        mItems.set(i, newItem);
                    }
                } else {
                    mItems.set(i, newItem);
                }
                mergeDays();
                notifyAdapterIfChanged(true);
                break;
            }
        }
    }

    private void refreshList(boolean isSwipe) {
        // Nothing happens while a load is in progress (mState not 0).
        if (mState == 0) {
            Flurry.logEvent("Refresh TimeLine month");
            requestId = BTEngine.singleton().getActivityMgr()
                    .refreshActivityList(
                            mCurrentBaby.getBID(), "baby", year, month);
            // When isSwipe is true the pull gesture started this refresh, so startRefresh is not
            // called again.
            setLoadState(2, isSwipe);
        }
    }

    public static void callLoadMore(TimeLineCellActivity activity) {
        activity.loadMore();
    }

    private void loadMore() {
        // Also gated on state 0. State 3 shows the footer loader and disables pull-to-refresh
        // until setLoadState returns to another state.
        if (mState == 0) {
            Flurry.logEvent("Load more with TimeLine month");
            requestId = BTEngine.singleton().getActivityMgr()
                    .requestMoreActivity(mCurrentBaby.getBID(), "baby", year, month);
            setLoadState(3, false);
        }
    }

    public static void setLoadState(
            TimeLineCellActivity activity, int state, boolean isSwipe) {
        activity.setLoadState(state, isSwipe);
    }

    /**
     * State 1 shows only the full-screen progress, 3 the load-more footer, and 2 the refresh bar's
     * spinner. Any other value, 0 in this class, restores the idle list and re-enables
     * pull-to-refresh.
     */
    private void setLoadState(int state, boolean isSwipe) {
        mState = state;
        if (state == 1) {
            mProgress.setVisibility(View.VISIBLE);
            mUpdateBar.setVisibility(View.GONE);
        } else if (state == 3) {
            setLoadMoreVisible(true);
            mUpdateBar.setRefreshEnabled(false);
        } else if (state == 2) {
            if (!isSwipe)
                mUpdateBar.startRefresh();
        } else {
            mUpdateBar.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            setLoadMoreVisible(false);
            mUpdateBar.setRefreshEnabled(true);
            mUpdateBar.finishRefresh();
        }
    }

    /**
     * Only rows currently laid out are touched. With 8 child views and 1 footer, child 6 is the
     * last real row whose tv_load view is shown or hidden. If no real row is on screen, only
     * mIsGetMore is updated.
     */
    private void setLoadMoreVisible(boolean enable) {
        mIsGetMore = enable;
        if (mIsGetMore) {
            int footerCount = mListView.getFooterViewsCount();
            int count = mListView.getChildCount();
            if (count > footerCount) {
                View loadMore = mListView.getChildAt(count - footerCount - 1)
                        .findViewById(R.id.tv_load);
                if (loadMore != null) {
                    loadMore.setVisibility(View.VISIBLE);
                }
            }
        } else {
            int footerCount = mListView.getFooterViewsCount();
            int count = mListView.getChildCount();
            if (count > footerCount) {
                View loadMore = mListView.getChildAt(count - footerCount - 1)
                        .findViewById(R.id.tv_load);
                if (loadMore != null) {
                    loadMore.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void populateItems(TimeLineCellActivity activity, List items, boolean more) {
        activity.populateItems(items, more);
    }

    /**
     * Appends one page of activities. A trailing item of type 2 is dropped first, and mMoreItem is
     * re-added at the end when more is true.
     */
    private void populateItems(List<Activity> items, boolean more) {
        if (mItems == null) {
            mItems = new ArrayList<Common.Item>();
        } else if (mItems.size() > 0) {
            Common.Item lastItem = mItems.get(mItems.size() - 1);
            if (lastItem.type == 2) {
                mItems.remove(mItems.size() - 1);
            }
        }

        if (items != null) {
            ActiListItem item;
            for (int i = 0; i < items.size(); i++) {
                Activity act = items.get(i);
                item = new ActiListItem(TimeLineCellActivity.this, mCurrentBaby, act,
                        0);
                mItems.add(item);
            }
        }

        if (more) {
            mItems.add(mMoreItem);
        }

        mergeDays();

        // The first page creates and attaches the adapter; later pages only notify it, so the
        // scroll position is kept.
        if (mAdapter == null) {
            mAdapter = new TimelineAdapter(this, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // The offline prompt is shown only while the page is in the foreground.
        if (!mPause) {
            boolean available = Utils.networkIsAvailable(this);
            if (!available) {
                CommonUI.showOffLinePrompt(this);
            }
        }
    }

    public static void callRebuildActivityList(TimeLineCellActivity activity) {
        activity.rebuildActivityList();
    }

    /**
     * Replaces mItems with a fresh list built from ActivityMgr's cache for this month, adding
     * mMoreItem if the cloud reports more activities.
     */
    private void rebuildActivityList() {
        ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
        List<Activity> items = mgr.getActivityList(mCurrentBaby.getBID(), year, month);
        boolean hasMore = mgr.hasMoreActivityOnCloud(mCurrentBaby.getBID(), year, month);

        ActiListItem item;
        List<Common.Item> nItems = new ArrayList<Common.Item>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Activity act = items.get(i);
                if (act == null) {
                    continue;
                }

                item = null;

                // reuse the existing item so its loaded photos are kept
                if (mItems != null) {
                    // An activity with a null id is matched against items whose actId is 0.
                    long id = 0;
                    if (act.getActid() != null) {
                        id = act.getActid();
                    }
                    for (int j = 0; j < mItems.size(); j++) {
                        Common.Item it = mItems.get(j);
                        if (it.type != 0) {
                            continue;
                        }
                        item = (ActiListItem) mItems.get(j);
                        if (item.actId == id) {
                            item.update(act, mCurrentBaby, this);
                            mItems.remove(j);
                            break;
                        }
                        item = null;
                    }
                }

                if (item != null) {
                    nItems.add(item);
                } else {
                    item = new ActiListItem(TimeLineCellActivity.this, mCurrentBaby, act,
                            0);
                    nItems.add(item);
                }
            }
        }
        // Image loading stops before mItems is swapped, so no load runs against the old list.
        stopImageLoad();

        mItems = nItems;
        int position = -1;
        // The target is searched before mMoreItem is appended, so position always indexes an
        // activity row.
        if (targetActId > 0) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item it = mItems.get(i);
                if (it.type != 0) {
                    continue;
                }
                if (((ActiListItem) nItems.get(i)).actId == targetActId) {
                    position = i;
                    targetActId = 0;
                    break;
                }
            }
        }

        if (hasMore) {
            mItems.add(mMoreItem);
        }
        mergeDays();

        // A new adapter is attached on every rebuild, and the selection is then restored from the
        // target or from scrollIndex.
        mAdapter = new TimelineAdapter(this, this);
        mListView.setAdapter(mAdapter);
        if (position >= 0) {
            mListView.setSelection(position);
        } else {
            mListView.setSelection(scrollIndex);
        }

        if (!mPause) {
            boolean available = Utils.networkIsAvailable(this);
            if (!available) {
                CommonUI.showOffLinePrompt(this);
            }
        }
    }

    @Override
    public void toActivityDetail(long id, boolean fromComment) {
        // Ids not found in the list are ignored.
        final ActiListItem item = getActItemById(id);
        if (item == null)
            return;

        // If updateAfterMoreComment returns true, mDataChanged is set so onResume refreshes the
        // adapter after the detail page returns.
        if (updateAfterMoreComment(item))
            mDataChanged = true;
        Flurry.logEvent("Open activity detail");
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("bid", mCurrentBaby.getBID());
        intent.putExtra("actId", item.actId);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        if (fromComment) {
            intent.putExtra("need_scroll_to_bottom", true);
        }
        boolean setVal = false;
        // A video (actiType 1) passes its cached file and url. Otherwise these are passed only for
        // a single photo; an item with several photos passes neither.
        if (item.actiType == 1) {
            if (item.video != null) {
                final ActiListItem.ItemPhoto video = item.video;
                intent.putExtra("filename", video.cachedFile);
                setVal = true;
                intent.putExtra("url", video.url);
            }
        }
        if (!setVal) {
            if (item.photoList.size() == 1) {
                final ActiListItem.ItemPhoto photo = item.photoList.get(0);
                intent.putExtra("filename", photo.cachedFile);
                intent.putExtra("url", photo.url);
            }
        }
        startActivityForResult(intent, 29);
    }

    @Override
    public void editActivity(long actId) {
        ActiListItem item = getActItemById(actId);
        if (item == null) {
            return;
        }
        // actiType 3 opens the growth editor with growthData serialized as JSON. Request codes 32
        // here and 21 below reach the default branch of onActivityResult.
        if (item.actiType == 3) {
            Intent intent = new Intent(this, GrowthInputActivity.class);
            intent.putExtra("bid", mCurrentBaby.getBID());
            intent.putExtra("add_growth", false);
            String string = GsonUtil.createGson().toJson(item.growthData);
            intent.putExtra("growth_data", string);
            startActivityForResult(intent, 32);
        } else {
            ActivityMgr am = BTEngine.singleton().getActivityMgr();
            Activity act = am.findActivity(getCurrentBid(), actId);
            if (act != null) {
                // A local activity must first be accepted by requestEditLocalActivity; any
                // non-zero code is shown as an error and the editor is not opened.
                if (ActivityMgr.isLocal(act)) {
                    int err = am.requestEditLocalActivity(getCurrentBid(), actId);
                    if (err != 0) {
                        CommonUI.showError(this, err);
                        return;
                    }
                }
                Intent intent = new Intent(this, AddRecoder.class);
                intent.putExtra("bid", mCurrentBaby.getBID());
                intent.putExtra("actId", actId);
                intent.putExtra("from_edit", true);
                intent.putExtra("frommsg", false);
                intent.putExtra("year", getYear());
                intent.putExtra("month", getMonth());
                startActivityForResult(intent, 21);
                Flurry.logEvent("Open edit activity");
            }
        }
    }

    @Override
    public void notifyDataChanged() {
        notifyAdapterIfChanged(true);
    }

    @Override
    public int getYear() {
        return year;
    }

    @Override
    public int getMonth() {
        return month;
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // Resetting scrollIndex makes the rebuild that follows this refresh land at the top of the
        // list.
        scrollIndex = 0;
        refreshList(true);
    }

    @Override
    public void setCommentOverlayVisible(boolean show, String token) {
        // Routes the overlay request to the inherited setCommentViewAllVisible, the same call the
        // back key uses to close it.
        setCommentViewAllVisible(show, token);
    }

}
