/*
 * Shows one baby's local and recently uploaded timeline activities, chosen by the "bid" intent
 * extra, and follows their upload state. onCreate builds the list with a header row and a fixed
 * footer, then registers a broadcast receiver and message receivers that get this activity. Those
 * receivers reach private logic through the public static wrappers, which refresh rows, update
 * progress bars and show or hide the footer. Returning from the detail screen with RESULT_OK marks
 * the result as changed, so closing the screen through finishWithResult passes RESULT_OK back to
 * the caller.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItemView;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;

import java.util.ArrayList;
import java.util.List;

import unnamed.UploadRecoderActivityMessageListener;
import unnamed.UploadRecoderActivityRemovedListener;
import unnamed.UploadRecoderBackListener;
import unnamed.UploadRecoderDeleteDialogListener;
import unnamed.UploadRecoderItemClickListener;
import unnamed.UploadRecoderMessageListener;
import unnamed.UploadRecoderProgressListener;
import unnamed.UploadRecoderReuploadClickListener;
import unnamed.UploadRecoderSettingClickListener;
import unnamed.UploadRecoderStatusListener;
import unnamed.UploadRecoderTimeChangeReceiver;

public class UploadRecoderActivity extends ActiListActivity implements ActiListItemView.OnReuploadListener {
    private View headerView;
    private View footerView;
    private View emptyView;
    private TextView countText;
    private UploadRecoderTimeChangeReceiver changeReceiver;
    /**
     * Set only by onActivityResult, and read by finishWithResult to decide whether RESULT_OK goes
     * back to the caller.
     */
    private boolean resultChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives bid 0. If no baby is found, the screen shows a tip and finishes
        // before any view, list or receiver is set up, so later code that reads mCurrentBaby never
        // runs in that case.
        mCurBid = getIntent().getLongExtra("bid", 0);
        mCurrentBaby = BTEngine.singleton().getBabyMgr().getBaby(mCurBid);
        if (mCurrentBaby == null) {
            CommonUI.showTipInfo(this, R.string.str_info_baby_has_been_deleted);
            finish();
        } else {
            mBirthday = mCurrentBaby.getBirthday();
            setContentView(R.layout.upload_recoder_activity);

            // Order matters: the list view must exist before initHeaderView adds to it, and the
            // header is added before buildItemList calls setAdapter, which older ListView releases
            // require. initFooterView runs before buildItemList because buildItemList sets the
            // footer count and visibility.
            TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
            titleBar.setTitle(R.string.str_upload_state_recoder);
            titleBar.setLeftTool(TitleBar.TOOL_BACK);
            titleBar.setOnBackListener(new UploadRecoderBackListener(UploadRecoderActivity.this));
            emptyView = findViewById(R.id.empty_txt_tv);
            mListView = (ListView) findViewById(R.id.lv_timeline);
            mListView.setOnScrollListener(this);
            mListView.setOnItemClickListener(new UploadRecoderItemClickListener(UploadRecoderActivity.this));
            initHeaderView();
            initFooterView();
            buildItemList();
            init();
            registerTimeChangeReceiver();
        }
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_qq_weibo_upload_bar_group, null);
        headerView.setOnClickListener(new UploadRecoderSettingClickListener(UploadRecoderActivity.this));
        // The header is added with no data and as not selectable, so tapping it does not fire the
        // list's item click listener; it has its own click listener instead.
        mListView.addHeaderView(headerView, null, false);
    }

    /**
     * Uses the list's header count to tell whether the header is attached, so it relies on this
     * header being the only one. Because of that check, repeated calls with the same value do
     * nothing.
     */
    private void setHeaderVisible(boolean visible) {
        if(headerView != null) {
            if (visible) {
                if (null != mListView && mListView.getHeaderViewsCount() <= 0) {
                    mListView.addHeaderView(headerView, null, false);
                }
            } else {
                if (null != mListView && mListView.getHeaderViewsCount() > 0) {
                    mListView.removeHeaderView(headerView);
                }
            }
        }
    }

    private void registerTimeChangeReceiver() {
        // Registered only when a baby was found, and it listens for the single custom action
        // below; unregisterTimeChangeReceiver pairs with it in onDestroy.
        changeReceiver = new UploadRecoderTimeChangeReceiver(UploadRecoderActivity.this, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_is_act_time_change");
        registerReceiver(changeReceiver, filter);
    }

    private void unregisterTimeChangeReceiver() {
        if (changeReceiver != null) {
            // The field is cleared after unregistering, so a second call does nothing instead of
            // unregistering twice.
            unregisterReceiver(changeReceiver);
            changeReceiver = null;
        }
    }

    private void initFooterView() {
        // The footer is part of the activity layout rather than a list footer view, so it stays
        // fixed below the list and is shown or hidden directly.
        footerView = findViewById(R.id.comment_parent);
        Button reuploadBtn = (Button) footerView.findViewById(R.id.btn_re_upload);
        reuploadBtn.setOnClickListener(new UploadRecoderReuploadClickListener(UploadRecoderActivity.this));
        countText = (TextView) footerView.findViewById(R.id.ed_desc);
    }

    // Accessor used by the listener classes
    public static void setFooterCount(UploadRecoderActivity activity, int count) {
        // The wrappers exist because the listener classes sit in another package and cannot call
        // the private methods.
        activity.setFooterCount(count);
    }

    private void setFooterCount(int count) {
        if (null != countText) {
            // Fills the count into a format string, so a count of 2 replaces the placeholder with
            // 2. If initFooterView has not run, the text is left as it is.
            countText.setText(getResources().getString(R.string.str_upload_state_recoder_count, count));
        }
    }

    public static void setFooterVisible(UploadRecoderActivity activity, boolean visible) {
        activity.setFooterVisible(visible);
    }

    /**
     * Changes the footer and the list's bottom padding only when the visibility actually changes.
     * Showing it sets the bottom padding to the reupload dimension, and hiding it resets the
     * padding to 0, so repeated calls do not redo the layout.
     */
    private void setFooterVisible(boolean visible) {
        if (footerView != null) {
            if (visible) {
                if (footerView.getVisibility() == View.GONE || footerView.getVisibility() == View.INVISIBLE) {
                    footerView.setVisibility(View.VISIBLE);
                    if (mListView != null) {
                        int padding = getResources().getDimensionPixelSize(R.dimen.shopping_time_line_reupload_padding_bottom);
                        mListView.setPadding(0, 0, 0, padding);
                    }
                }
            } else {
                if (footerView.getVisibility() == View.VISIBLE) {
                    footerView.setVisibility(View.GONE);
                    if (mListView != null) {
                        mListView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        }
    }

    public static void refreshFooterVisibility(UploadRecoderActivity activity) {
        activity.refreshFooterVisibility();
    }

    private void refreshFooterVisibility() {
        // getActLocalState returns counts by index, which the locals here name total, failed,
        // upload finished and finished. Needs mCurrentBaby, so it must not run when onCreate
        // bailed out.
        int states[] = BTEngine.singleton().getActivityMgr().getActLocalState(mCurrentBaby.getBID());
        int total = states[0];
        int upFailed = states[1];
        int upFinished = states[2];
        int finished = states[3];
        // Only ever shows the footer and never hides it. For example, states {4, 2, 0, 0} show it,
        // while {4, 2, 1, 0} leave it as it is.
        if (upFailed > 0 && upFinished <= 0 && finished <= 0) {
            setFooterVisible(true);
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each message name is bound to its own listener that holds this activity. Registration is
        // invoked through the base class's onRegisterMessageReceiver hook.
        registerMessageReceiver("/acti/new", new UploadRecoderMessageListener(UploadRecoderActivity.this));
        registerMessageReceiver("/acti/del", new UploadRecoderActivityRemovedListener(UploadRecoderActivity.this));
        registerMessageReceiver("MSG.ACTIVITY.UPLOAD", new UploadRecoderStatusListener(UploadRecoderActivity.this));
        registerMessageReceiver("/acti/update", new UploadRecoderActivityMessageListener(UploadRecoderActivity.this));
        // Register Listener to track the upload progress
        registerMessageReceiver("MSG.ACTIVITY.UPLOAD.PROGRESS.PRE.ACT", new UploadRecoderProgressListener(UploadRecoderActivity.this));
    }

    private boolean shouldShowHeader() {
        // The header is shown only when a network is up, the config allows uploads on Wi-Fi only,
        // and the current network is not Wi-Fi. Any other combination returns false without
        // reading local state.
        if (Utils.networkIsAvailable(this) &&
                BTEngine.singleton().getConfig().isUploadInWifi() && !Utils.networkIsAvailable(this, ConnectivityManager.TYPE_WIFI)) {
            boolean ret = true;
            int states[] = BTEngine.singleton().getActivityMgr().getActLocalState(mCurrentBaby.getBID());
            int upSuccessFinished = states[1];
            int upFailed = states[2];
            int finished = states[3];
            // Reads states[2] as failed and states[1] and states[3] as finished counts. The header
            // stays only when index 2 is above 0 and the other two are 0, for example {3, 0, 1, 0}
            // returns true and {3, 1, 1, 0} returns false.
            if (upFailed <= 0 || upSuccessFinished > 0 || finished > 0) {
                ret = false;
            }
            return ret;
        }
        return false;
    }

    public static void updateProgress(UploadRecoderActivity activity, long actId, long total, long current) {
        activity.updateProgress(actId, total, current);
    }

    private void updateProgress(long actId, long total, long current) {
        // A total of zero or less is ignored, which keeps the division below from dividing by
        // zero.
        if (total <= 0) return;
        // Computed in long arithmetic before the cast, so large byte counts do not overflow. For
        // example, current 3000 and total 12000 give 25, and values above 100 are clamped.
        int progress = (int) (current * 100 / total);
        if (mItems == null || mListView == null) return;
        if (progress > 100) progress = 100;
        int headerCount = mListView.getHeaderViewsCount();
        int first = mListView.getFirstVisiblePosition();
        int childCount = mListView.getChildCount();
        int n = mItems.size();
        for (int i = 0; i < n; i++) {
            Common.Item item = mItems.get(i);
            if (item != null && item.type == 0) {
                ActiListItem ali = (ActiListItem) item;
                if (ali.actId == actId) {
                    // Only update the row if it is currently on screen
                    int mdLast = first - headerCount + childCount;
                    if (i >= first - headerCount && i < mdLast) {
                        View view = mListView.getChildAt(i - first + headerCount);
                        if(view != null && view instanceof ActiListItemView){
                            try{
                                ActiListItemView actView = (ActiListItemView)view;
                                actView.setProgress(progress);
                            }catch (ClassCastException e) {
                                return;
                            }
                        }
                    }
                    // Stops at the first row with this actId, whether or not it was visible, so
                    // only one row is ever updated per call.
                    return;
                }
            }
        }
    }

    public static void refreshActivityItem(UploadRecoderActivity activity, long actId) {
        activity.refreshActivityItem(actId);
    }

    private void refreshActivityItem(long actId) {
        // The row is rebuilt from the manager's current copy of the activity. If the manager no
        // longer has it, the list is left unchanged.
        Activity activity = BTEngine.singleton().getActivityMgr().findActivity(mCurrentBaby.getBID(), actId);
        if (activity == null || mItems == null) {
            return;
        }
        int n = mItems.size();
        for (int i = 0; i < n; i++) {
            Common.Item item = mItems.get(i);
            // A type of 0 marks activity rows, which are the only ones that can be cast to
            // ActiListItem.
            if (item.type == 0) {
                ActiListItem ali = (ActiListItem) item;
                if (ali.actId == actId) {
                    // Replaces the first matching row with a new item instead of changing it in
                    // place, then re-runs mergeDays and forces an adapter refresh.
                    ActiListItem newali = new ActiListItem(UploadRecoderActivity.this,
                            mCurrentBaby, activity, 0);
                    mItems.set(i, newali);
                    mergeDays();
                    notifyDataChanged();
                    break;
                }
            }
        }
    }

    public static void replaceLocalItem(UploadRecoderActivity activity, long oldId, long newId) {
        activity.replaceLocalItem(oldId, newId);
    }

    private void replaceLocalItem(long oldId, long newId) {
        // The new activity is looked up by newId, but the row is found by oldId and must still be
        // in a local state. This swaps a local placeholder row for the activity the manager now
        // holds under the new id.
        Activity activity = BTEngine.singleton().getActivityMgr().findActivity(mCurrentBaby.getBID(), newId);
        if (activity == null || mItems == null) {
            return;
        }
        int n = mItems.size();
        for (int i = 0; i < n; i++) {
            Common.Item item = mItems.get(i);
            if (item.type == 0) {
                ActiListItem localAli = (ActiListItem) item;
                if (ActivityMgr.isLocal(localAli.actState) && localAli.actId == oldId) {
                    ActiListItem newali = new ActiListItem(UploadRecoderActivity.this,
                            mCurrentBaby, activity, 0);
                    int size = localAli.photoList.size();
                    if (size > 0) {
                        // Copies each photo's cached file, load state and load tag by matching
                        // index into the new item, so images already loaded for the local row
                        // carry over. If the new item has fewer photos, get throws, and that index
                        // is skipped.
                        for(int j = 0; j < size; j++){
                            try{
                                ActiListItem.ItemPhoto newPiui = newali.photoList.get(j);
                                ActiListItem.ItemPhoto localPiui = localAli.photoList.get(j);
                                newPiui.cachedFile = localPiui.cachedFile;
                                newPiui.loadState = localPiui.loadState;
                                newPiui.loadTag = localPiui.loadTag;
                            }catch (Exception e){
                                continue;
                            }
                        }
                    }
                    mItems.set(i, newali);
                    mergeDays();
                    notifyDataChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 29 is the request code that toActivityDetail uses. The returned actId defaults
                // to 0, which will not match a row, so the refresh then does nothing.
                case 29: {
                    long actId = data.getLongExtra("actId", 0);
                    resultChanged = true;
                    refreshActivityItem(actId);
                }
                break;
                case 119: {
                    // Marks the result as changed and hands the returned data to
                    // updateListAfterChangeSecretTip.
                    resultChanged = true;
                    updateListAfterChangeSecretTip(data);
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and the event is reported as unhandled; closing always goes
        // through finishWithResult so the result is set first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard in unregisterTimeChangeReceiver covers the case where onCreate finished early
        // and never registered. Clearing mAdapter afterwards turns later refreshAdapter calls into
        // no-ops.
        unregisterTimeChangeReceiver();
        mAdapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;
        // Re-checked on every resume, because the network type or the Wi-Fi-only setting can
        // change while the screen is hidden.
        if (shouldShowHeader()) {
            setHeaderVisible(true);
        } else {
            setHeaderVisible(false);
        }

        // mDataChanged can be set while paused, for example by toActivityDetail, so the list
        // refreshes once on return. Otherwise image loading restarts unless the list is scrolling.
        if (mDataChanged) {
            refreshAdapter(false);
            mDataChanged = false;
        } else if (!mIsScroll) {
            startImageLoad();
        }
    }

    @Override
    protected int getPageType() {
        return 2;
    }

    @Override
    public void notifyDataChanged() {
        // Forces a refresh even when mDataChanged is false. It still does nothing before the
        // adapter exists or after onDestroy.
        refreshAdapter(true);
    }

    private void refreshAdapter(boolean force) {
        // Clears the pending flag only when a refresh actually happens, so a change flagged while
        // mAdapter is null stays pending.
        if ((mDataChanged || force) && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mDataChanged = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
    }

    public static void finishWithResult(UploadRecoderActivity activity) {
        activity.finishWithResult();
    }

    private void finishWithResult() {
        // Without a recorded change, no result is set, so the caller gets the default
        // RESULT_CANCELED.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    public static int countLocalActivities(UploadRecoderActivity activity, List<Activity> activities) {
        return activity.countLocalActivities(activities);
    }

    /**
     * Counts activities whose getLocal() value is 3, which buildItemList uses as the failed count.
     * A null list, null entries and null local values add nothing.
     */
    private int countLocalActivities(List<Activity> activities) {
        if (activities != null) {
            int count = 0;
            for (int i = 0; i < activities.size(); i ++) {
                Activity activity = activities.get(i);
                if (activity != null && activity.getLocal() != null) {
                    if (activity.getLocal() == 3) {
                        count ++;
                    }
                }
            }
            return count;
        }
        return 0;
    }


    private void buildItemList() {
        if (mCurrentBaby != null) {
            // Builds exactly one ActiListItem per activity, in the manager's order, so mItems
            // indices line up with the activity list before mergeDays runs.
            List<Activity> activities = BTEngine.singleton().getActivityMgr().getLocalAndLastRunUploadActivityList(mCurrentBaby.getBID());
            int failedCount = countLocalActivities(activities);
            List<Common.Item> items = new ArrayList<Common.Item>();
            if (activities != null) {
                int n = activities.size();
                Activity activity;
                for (int i = 0; i < n; i++) {
                    activity = activities.get(i);
                    items.add(new ActiListItem(UploadRecoderActivity.this, mCurrentBaby, activity, 0));
                }
            }
            mItems = items;
            mergeDays();
            // The adapter is created and attached only on the first build; later builds just
            // notify it.
            if (mAdapter == null) {
                mAdapter = new TimelineAdapter(this, this);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            if (null != mItems && !mItems.isEmpty()) {
                setEmptyState(false, false);
                // A non-empty list shows the footer with the failed count, or hides it when the
                // count is 0. An empty list shows the empty view and leaves the footer as it was.
                if (failedCount > 0) {
                    setFooterVisible(true);
                    setFooterCount(this, failedCount);
                } else {
                    setFooterVisible(false);
                }
            } else {
                setEmptyState(true, false);
            }
        }
    }

    public static void setEmptyState(UploadRecoderActivity activity, boolean visible, boolean loading) {
        activity.setEmptyState(visible, loading);
    }

    private void setEmptyState(boolean visible, boolean loading) {
        Utils.setEmptyViewVisible(emptyView, this, visible, loading);
    }

    @Override
    public void onReupload(long actId) {
        // Without a network, only a tip is shown, and row state and footer are left as they are.
        if (!Utils.networkIsAvailable(this)) {
            CommonUI.showTipInfo(this, R.string.str_no_network);
        } else {
            notifyDataChanged();
            ActivityMgr actMgr = BTEngine.singleton().getActivityMgr();
            Activity activity = actMgr.findActivity(mCurrentBaby.getBID(), actId);
            // Only activities with a positive local value are reuploaded. The matching row's
            // actState is set to 1 before the manager call, so hasFailedItem no longer counts that
            // row as failed.
            if (activity != null && activity.getLocal() != null && activity.getLocal() > 0) {
                if (mItems != null) {
                    for (int i = 0; i < mItems.size(); i++) {
                        Common.Item item = mItems.get(i);
                        if (item.type == 0) {
                            ActiListItem ali = (ActiListItem) mItems.get(i);
                            if (ali.actId == actId) {
                                ali.actState = 1;
                                break;
                            }
                        }
                    }
                }
                actMgr.reuploadActivity(activity);
                // The footer hides only once no row remains at state 3. For example, with two
                // failed rows, reuploading one keeps the footer visible.
                if (!hasFailedItem()) {
                    setFooterVisible(false);
                }
            }
        }
    }

    private boolean hasFailedItem() {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Common.Item item = mItems.get(i);
                if (item != null && item.type == 0) {
                    ActiListItem ali = (ActiListItem) item;
                    // State 3 is the same value countLocalActivities counts, so this check and the
                    // footer count agree.
                    if (ali.actState == 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onDelete(long actId) {
        // Uses getCurrentBid rather than mCurrentBaby. Nothing happens if the activity is no
        // longer found, and otherwise deletion waits for the confirm dialog.
        Activity act = BTEngine.singleton().getActivityMgr().findActivity(getCurrentBid(), actId);
        if (act != null) {
            showDeleteDialog(act);
        }
    }

    private void showDeleteDialog(final Activity act) {
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_activity_delete_confirm,
                null, true, R.string.str_delete, R.string.str_cancel, new UploadRecoderDeleteDialogListener(UploadRecoderActivity.this, act));
    }

    @Override
    public void toActivityDetail(long actId, boolean bottom) {
        ActiListItem actItem = getActItemById(actId);
        if(actItem != null) {
            // If updateAfterMoreComment reports a change, mDataChanged makes onResume refresh the
            // list when this screen returns.
            if (updateAfterMoreComment(actItem)) {
                mDataChanged = true;
            }
            Flurry.logEvent("Open activity detail");
            Intent intent = new Intent(UploadRecoderActivity.this, CommentActivity.class);
            intent.putExtra("bid", mCurrentBaby.getBID());
            intent.putExtra("actId", actItem.actId);
            // The scroll flag is added only when it is true, so the detail screen sees it as
            // missing otherwise.
            if (bottom) {
                intent.putExtra("need_scroll_to_bottom", bottom);
            }
            // A video activity (actiType 1 with a video) passes the video's cached file and url.
            // Other activities pass file and url only when they have exactly one photo.
            if(actItem.actiType == 1 && actItem.video != null) {
                ActiListItem.ItemPhoto itemPhoto = actItem.video;
                intent.putExtra("filename", itemPhoto.cachedFile);
                intent.putExtra("url", itemPhoto.url);
            }else {
                if(actItem.photoList.size() == 1) {
                    ActiListItem.ItemPhoto itemPhoto = actItem.photoList.get(0);
                    intent.putExtra("filename", itemPhoto.cachedFile);
                    intent.putExtra("url", itemPhoto.url);
                }
            }
            // Request code 29 is what onActivityResult matches, so a RESULT_OK return refreshes
            // this row and marks the result as changed.
            startActivityForResult(intent, 29);
        }
    }
}
