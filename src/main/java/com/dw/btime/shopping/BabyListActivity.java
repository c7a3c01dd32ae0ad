/*
 * Runs the baby list screen inside a parent tab activity. On creation it either adds the current
 * user as a relative using invitation ids stored in Config, or shows cached babies and asks the
 * baby manager for a fresh list. The listener classes wired to views and to message paths call
 * back through the static accessors and request methods, which read and write the fields holding
 * add, merge, bid and logout state. Every list is put through sortBabyList, which places a flagged
 * pair of babies to merge first. A progress dialog covers an invitation while it runs and is
 * closed through closeProgressDialog.
 */
package com.dw.btime.shopping;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BindRelativeRes;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UpdateVersionItem;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BabyListTitleClickListener;
import unnamed.BabyListAcceptInviteListener;
import unnamed.BabyListItemDialogListener;
import unnamed.BabyListDeleteBabyListener;
import unnamed.BabyListRefreshListener;
import unnamed.BabyListSyncListener;
import unnamed.BabyListBidUpdateListener;
import unnamed.BabyListBidRefreshListener;
import unnamed.BabyListRefreshOrErrorListener;
import unnamed.BabyListUpdateListener;
import unnamed.BabyListInviteResultListener;
import unnamed.BabyListTouchBlockListener;
import unnamed.BabyListMergeCheckListener;
import unnamed.BabyListMergeResultListener;
import unnamed.BabyListRequestTipListener;
import unnamed.BabyListMoreListener;
import unnamed.BabyListItemConfirmListener;
import unnamed.BabyListConfirmDeleteListener;
import unnamed.BabyListRefreshClickListener;
import unnamed.BabyListItemClickListener;
import unnamed.BabyListItemLongClickListener;
import unnamed.BabyListCreateBabyClickListener;
import unnamed.BabyListEnterCodeClickListener;
import unnamed.BabyListTouchConsumeListener;
import unnamed.BabyAddClickListener;

/**
 * Implements RefreshListener so that pull-to-refresh on the RefreshableView reaches onDoRefresh.
 * The m-prefixed fields used here are not declared in this class, so they come from the
 * superclass.
 */
public class BabyListActivity extends BabyListBaseActivity implements RefreshableView.RefreshListener {
    private TitleBar titleBar;
    /**
     * Set by listeners through setNeedsRefresh and used up once in onResume, which shows loading,
     * refreshes and resets it to false.
     */
    private boolean needsRefresh = false;
    /**
     * True when the host tab was opened from a URL; together with non-empty invisIds it selects
     * the invitation path in onCreate and onNewIntent.
     */
    private boolean fromUrl;
    /**
     * Baby returned by a successful bind in handleBindResult; left unchanged when the bind fails
     * or the user is already a relative.
     */
    private BabyData addedBaby = null;
    /**
     * Created lazily by initProgressDialog; onNewIntent ignores new intents while it is showing.
     */
    private ProgressDialog progressDialog2;
    /**
     * Set in showAddBabyDialog to the id of the newly added baby; listeners read it through
     * getBid.
     */
    private long bid = 0L;
    private boolean relativeExists = false;
    /**
     * Set by handleBindResult and cleared by showAddBabyDialog, so each bind result produces at
     * most one result dialog.
     */
    private boolean addPending = false;
    private boolean mergePending = false;
    /**
     * Invitation ids copied from Config; the Config copy is set to "" once passed to addCurUser,
     * so the same invitation is not sent twice.
     */
    private String invisIds = "";
    /**
     * Both merge ids are reset at the start of each sortBabyList and set only when that baby is
     * found in the list; 0 means not found.
     */
    private long mergeBidFirst = 0L;
    private long mergeBidSecond = 0L;
    /**
     * Value returned by UserMgr.logout, read back by listeners through getLogoutState.
     */
    private int logoutState = 0;

    // Accessors used by the listener classes
    public static void setNeedsRefresh(BabyListActivity activity, boolean needsRefresh) {
        activity.needsRefresh = needsRefresh;
    }

    public static void setAddedBaby(BabyListActivity activity, BabyData addedBaby) {
        activity.addedBaby = addedBaby;
    }

    public static BabyData getAddedBaby(BabyListActivity activity) {
        return activity.addedBaby;
    }

    public static void setBid(BabyListActivity activity, long bid) {
        activity.bid = bid;
    }

    public static long getBid(BabyListActivity activity) {
        return activity.bid;
    }

    public static void setRelativeExists(BabyListActivity activity, boolean relativeExists) {
        activity.relativeExists = relativeExists;
    }

    public static boolean isRelativeExists(BabyListActivity activity) {
        return activity.relativeExists;
    }

    public static void setMergePending(BabyListActivity activity, boolean mergePending) {
        activity.mergePending = mergePending;
    }

    public static boolean isMergePending(BabyListActivity activity) {
        return activity.mergePending;
    }

    public static void setInvisIds(BabyListActivity activity, String invisIds) {
        activity.invisIds = invisIds;
    }

    public static String getInvisIds(BabyListActivity activity) {
        return activity.invisIds;
    }

    public static boolean isFromUrl(BabyListActivity activity) {
        return activity.fromUrl;
    }

    public static void setLogoutState(BabyListActivity activity, int logoutState) {
        activity.logoutState = logoutState;
    }

    public static int getLogoutState(BabyListActivity activity) {
        return activity.logoutState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getMainTab returns null when there is no parent, and then fromUrl keeps its default of
        // false.
        mDestroy = false;
        if (getMainTab() != null) {
            fromUrl = getMainTab().isFromURL();
        }

        BabyMgr bm = BTEngine.singleton().getBabyMgr();
        BTEngine engine = BTEngine.singleton();
        setContentView(R.layout.baby_list);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        setTitleRes(R.string.str_home);
        titleBar.setOnClickTitleListener(new BabyListTitleClickListener(this));

        initProgressDialog();

        mUpdateBar = (RefreshableView) findViewById(R.id.link_listview);
        mUpdateBar.setRefreshListener(this);

        mProgress = findViewById(R.id.loading_data);
        mProgress.setOnTouchListener(new BabyListTouchBlockListener(this));
        mTextEmpty = findViewById(R.id.empty_baby_list);
        TextView tvEmpty = (TextView) mTextEmpty.findViewById(R.id.tv_empty);
        tvEmpty.setText(R.string.str_no_loading_data);
        tvEmpty.setOnClickListener(new BabyListRefreshClickListener(this, bm));

        mListView = (ListView) findViewById(R.id.baby_list);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new BabyListItemClickListener(this));
        mListView.setOnItemLongClickListener(new BabyListItemLongClickListener(this));
        addListHeader();
        // Read after addListHeader, so the count includes the header just added.
        mHeadViewCount = mListView.getHeaderViewsCount();
        invisIds = engine.getConfig().getInvisIds();

        // Invitation path: adds the current user, clears the stored ids, shows the progress dialog
        // and keeps the title visible; no list refresh is requested here.
        if (fromUrl && !TextUtils.isEmpty(invisIds)) {
            fromUrl = true;
            bm.addCurUser(invisIds);
            engine.getConfig().setInvisIds("");
            showProgressDialog();
            titleBar.setVisibility(View.VISIBLE);
        } else {
            // Normal path: the title is hidden, and any cached babies are shown at once while a
            // fresh list is requested.
            titleBar.setVisibility(View.INVISIBLE);
            List<BabyData> babyList = bm.getBabyList();
            if (babyList != null && !babyList.isEmpty()) {
                updateBabyList(babyList, 0, false, false, false);
            } else {
                // With no cached babies the empty state is set and the tab's bottom bar is hidden.
                setState(1, false, true);
                if (getMainTab() != null) {
                    getMainTab().setBottomBarVisible(false, false);
                }
            }

            // The loading indicator and the hidden merge zone apply only when cached content is
            // already on screen.
            if (babyList != null && !babyList.isEmpty()) {
                displayLoading();
                if (getMainTab() != null) {
                    getMainTab().setMergeBabyZoneViewVisible(false);
                }
            }
            // Requested whether or not a cached list existed; the result arrives through the
            // "/baby/list/get" receiver.
            bm.refreshBabyList();
        }
    }

    /**
     * Builds the header row holding the create-baby and invitation-code entries; as a list header
     * it sits above the baby rows.
     */
    private void addListHeader() {
        View view = getLayoutInflater().inflate(R.layout.baby_list_header, null);
        View tvCreate = view.findViewById(R.id.tv_create);
        tvCreate.setOnClickListener(new BabyListCreateBabyClickListener(this));
        View tvCode = view.findViewById(R.id.tv_inviation_code);
        tvCode.setOnClickListener(new BabyListEnterCodeClickListener(this));
        mListView.addHeaderView(view);
    }

    @Override
    protected void initEmptyViewStub() {
        // The stub is inflated only on the first call; later calls reuse mEmpty.
        if (mEmpty == null) {
            mEmpty = ((ViewStub) findViewById(R.id.baby_list_empty_stub)).inflate();
            mEmpty.setOnTouchListener(new BabyListTouchConsumeListener(this));
            // One listener instance is shared by the three create entries of the empty view.
            BabyAddClickListener onCreateBabyListener = new BabyAddClickListener(this);
            TextView tvCreateName = (TextView) mEmpty.findViewById(R.id.tv_create_name);
            tvCreateName.setOnClickListener(onCreateBabyListener);

            TextView tvCreateGender = (TextView) mEmpty.findViewById(R.id.tv_create_gender);
            tvCreateGender.setOnClickListener(onCreateBabyListener);

            TextView tvCreateRenyuan = (TextView) mEmpty.findViewById(R.id.tv_create_renyuan);
            tvCreateRenyuan.setOnClickListener(onCreateBabyListener);

            View tvHaveInviationCode = mEmpty.findViewById(R.id.tv_have_inviation_code);
            tvHaveInviationCode.setOnClickListener(new BabyListAcceptInviteListener(this));
        }
    }

    private void setTitleRes(int resid) {
        if (titleBar != null) {
            titleBar.setTitle(resid);
        }
    }

    /**
     * Checks Config again for invitation ids; when none are stored nothing happens and no dialog
     * appears.
     */
    public void addCurUser() {
        invisIds = BTEngine.singleton().getConfig().getInvisIds();
        if (!TextUtils.isEmpty(invisIds)) {
            BabyMgr bm = BTEngine.singleton().getBabyMgr();
            fromUrl = true;
            bm.addCurUser(invisIds);
            BTEngine.singleton().getConfig().setInvisIds("");
            showProgressDialog();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is delegated to the parent tab; without a parent, false lets the system
        // handle the key.
        if (getMainTab() != null) {
            return getMainTab().onKeyDown(keyCode, event);
        }
        return false;
    }

    public static void requestBabyOptions(BabyListActivity activity, int pos) {
        activity.showBabyOptions(pos);
    }

    private void showBabyOptions(final int pos) {
        // Ignores positions outside the current list, for example from a stale callback after the
        // list shrank.
        if (pos < 0 || mBabyList == null || pos >= mBabyList.size()) {
            return;
        }

        // Two-item dialog titled with the baby's nickname: remove or cancel; the listener gets pos
        // to act on the choice.
        BabyListItemDialogListener itemDialogListener = new BabyListItemDialogListener(this, pos);
        BTDialog.showListDialog(this, mBabyList.get(pos).nickName
                , new String[]{getResources().getString(R.string.str_remove_baby), getResources().getString(R.string.str_cancel)}
                , true, itemDialogListener);
    }

    public static void requestRemoveConfirm(BabyListActivity activity, int pos) {
        activity.showRemoveConfirm(pos);
    }

    private void showRemoveConfirm(final int pos) {
        if (mBabyList == null || pos >= mBabyList.size()) {
            return;
        }
        // Confirmation that names the baby; BabyListDeleteBabyListener receives pos to carry out
        // the removal.
        BTDialog.showCommonDialog(this, getResources().getString(R.string.str_tip)
                , getResources().getString(R.string.str_remove_baby_tip, mBabyList.get(pos).nickName), null
                , true, getResources().getString(R.string.str_ok)
                , getResources().getString(R.string.str_cancel)
                , new BabyListDeleteBabyListener(this, pos));
    }

    @Override
    protected void setMergeBabyOverlayIfNeed() {
        // Uses the merge ids set by the last sortBabyList. If either baby already has local
        // activities, merging is disabled on the tab; otherwise the merge zone appears only if the
        // tab still allows merging.
        if (hasLocalActivitiesToMerge()) {
            if (getMainTab() != null) {
                getMainTab().setCanMerge(false);
            }
        } else {
            if (getMainTab() != null && getMainTab().canMergeBaby()) {
                getMainTab().setMergeBabyZoneViewVisible(true);
            }
        }
    }

    // True when either baby of the pending merge already has local activities
    private boolean hasLocalActivitiesToMerge() {
        // A null activity list counts as empty.
        ActivityMgr aMgr = BTEngine.singleton().getActivityMgr();
        List<Activity> list1 = aMgr.getLocalActivityList(mergeBidFirst);
        List<Activity> list2 = aMgr.getLocalActivityList(mergeBidSecond);
        if ((list1 == null || list1.isEmpty())
                && (list2 == null || list2.isEmpty())) {
            return false;
        }
        return true;
    }

    // Order: babies to merge first, then babies with right 1, then the rest
    @Override
    protected List<Common.BabyItem> sortBabyList(final List<Common.BabyItem> list) {
        BabyMgr bm = BTEngine.singleton().getBabyMgr();
        Config config = BTEngine.singleton().getConfig();
        List<Common.BabyItem> notMergeList = new ArrayList<>();

        // Reset first so a pair from an earlier call never survives when it is not found again.
        mergeBidFirst = 0L;
        mergeBidSecond = 0L;
        if (list == null) {
            return notMergeList;
        }

        // The stored pair is parsed by makeBids, and only indices 0 and 1 are used; the pair is
        // checked only while the tab allows merging.
        String lastShow = config.getRepeatedBabysNeed2Merge();
        if (!TextUtils.isEmpty(lastShow) && (getMainTab() != null && getMainTab().canMergeBaby())) {
            long[] bids = bm.makeBids(lastShow);
            if (bids != null) {
                // The loop stops once both ids are found, and the pair keeps list order. Example:
                // ids [5, 9, 3] with bids [3, 9] adds 9 and then 3, then breaks.
                for (int i = 0; i < list.size(); i++) {
                    Common.BabyItem item = list.get(i);
                    if (item != null) {
                        if (item.babyId == bids[0]) {
                            mergeBidFirst = bids[0];
                            notMergeList.add(item);
                            if (mergeBidSecond > 0) {
                                break;
                            }
                        } else if (item.babyId == bids[1]) {
                            mergeBidSecond = bids[1];
                            notMergeList.add(item);
                            if (mergeBidFirst > 0) {
                                break;
                            }
                        }
                    }
                }
            }
            // If either baby is missing from the list, the stored pair is cleared and merging is
            // disabled; getMainTab is non-null here because the enclosing condition checked it.
            if (mergeBidFirst == 0 || mergeBidSecond == 0) {
                config.setRepeatedBabysNeed2Merge(null);
                getMainTab().setCanMerge(false);
            }
        }

        // Second pass takes babies with right 1. Example: A(right 1), B(right 0), C(right 1) with
        // no merge pair yields A, C, B. Null items are dropped in every pass.
        for (int i = 0; i < list.size(); i++) {
            Common.BabyItem item = list.get(i);
            if (item != null) {
                if (item.right == 1 && item.babyId != mergeBidFirst && item.babyId != mergeBidSecond) {
                    notMergeList.add(item);
                }
            }
        }

        // Third pass takes every other non-merge baby, keeping their original relative order.
        for (int i = 0; i < list.size(); i++) {
            Common.BabyItem item = list.get(i);
            if (item != null) {
                if (item.right != 1 && item.babyId != mergeBidFirst && item.babyId != mergeBidSecond) {
                    notMergeList.add(item);
                }
            }
        }
        return notMergeList;
    }

    public static void onBabyItemClick(BabyListActivity activity, ListView listView, View view, int position, long id) {
        activity.selectBabyAt(listView, view, position, id);
    }

    private void selectBabyAt(ListView listView, View view, int position, long id) {
        // Guards both bounds, so an out-of-range position never reaches the tab.
        if (mBabyList == null || position >= mBabyList.size() || position < 0) {
            return;
        }

        long bid = 0L;
        // A null item, or any exception while reading, leaves bid at 0, and 0 is what gets passed
        // to onSelected.
        try {
            Common.BabyItem babyItem = mBabyList.get(position);
            bid = babyItem != null ? babyItem.babyId : 0L;
        } catch (Exception e) {
        }

        if (getMainTab() != null) {
            getMainTab().onSelected(bid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BabyMgr bm = BTEngine.singleton().getBabyMgr();
        mPause = false;
        // The refresh runs only on a resume that follows setNeedsRefresh(true), and the flag is
        // cleared so it happens once.
        if (needsRefresh) {
            displayLoading();
            bm.refreshBabyList();

            needsRefresh = false;
        }
        // Checked on every resume; checkNewVersion clears the flag so the download dialog is not
        // shown again.
        checkNewVersion();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read through the inherited mPause field; onResume sets it back to false.
        mPause = true;
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each message path is routed to its own listener, and those listeners call back into this
        // activity through the static methods.
        registerMessageReceiver("/baby/list/get", new BabyListRefreshListener(this));
        registerMessageReceiver("/baby/new", new BabyListSyncListener(this));
        registerMessageReceiver("/acti/del", new BabyListBidUpdateListener(this));
        registerMessageReceiver("/acti/new", new BabyListBidRefreshListener(this));
        registerMessageReceiver("/baby/info/update", new BabyListRefreshOrErrorListener(this));
        registerMessageReceiver("/baby/relative/remove", new BabyListUpdateListener(this));
        registerMessageReceiver("/baby/relative/add/current_user", new BabyListInviteResultListener(this));
        registerMessageReceiver("/baby/meger/start", new BabyListMergeCheckListener(this));
        registerMessageReceiver("/baby/meger/check", new BabyListMergeResultListener(this));
        registerMessageReceiver("/user/logout", new BabyListRequestTipListener(this));
    }

    public static void refreshActiNum(BabyListActivity activity, long bid) {
        activity.updateActiNum(bid);
    }

    /**
     * Copies the manager's activity count into the first matching list row and redraws; it returns
     * early when the baby is unknown or has no count.
     */
    private void updateActiNum(long bid) {
        BabyMgr bm = BTEngine.singleton().getBabyMgr();
        BabyData babyData = bm.getBaby(bid);
        if (babyData == null || babyData.getActiNum() == null) {
            return;
        }
        int newActiNum = babyData.getActiNum().intValue();
        if (mBabyList != null) {
            for (int i = 0; i < mBabyList.size(); i++) {
                Common.BabyItem item = mBabyList.get(i);
                if (item != null && item.babyId == bid) {
                    item.actiNum = newActiNum;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected boolean isBabyList() {
        return true;
    }

    @Override
    public void setTitle(int resid, boolean isFromBottomBar) {
        setTitleRes(resid);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            if (isFromBottomBar) {
                titleBar.setTitle(R.string.str_my_babies);
                titleBar.setRightTool(TitleBar.TOOL_MORE);
                titleBar.setOnMoreListener(new BabyListMoreListener(this));
            } else {
                titleBar.setRightTool(-1);
                titleBar.setTitle(R.string.str_more);
                titleBar.setBackgroundColor(getResources().getColor(R.color.bg_deep_gray));
            }
        }
    }

    public static void requestLogoutDialog(BabyListActivity activity) {
        activity.showLogoutDialog();
    }

    private void showLogoutDialog() {
        // The options come from a string array resource, and the chosen item is handled by
        // BabyListItemConfirmListener.
        BTDialog.showListDialog(this, R.string.str_drop_switch_baby, getResources().getStringArray(R.array.str_drop_switch_baby), true, new BabyListItemConfirmListener(this));
    }

    public static void requestLogout(BabyListActivity activity) {
        activity.doLogout();
    }

    private void doLogout() {
        // Logs the event, keeps the state returned by logout for listeners to read, and shows the
        // wait dialog until a "/user/logout" message arrives.
        Flurry.logEvent("Logout");
        logoutState = BTEngine.singleton().getUserMgr().logout(false);
        showWaitDialog();
    }

    public static void onBindResult(BabyListActivity activity, Message msg) {
        activity.handleBindResult(msg);
    }

    /**
     * Called with the "/baby/relative/add/current_user" result. addPending is set before the
     * branches, so showAddBabyDialog will show one dialog once the refreshed list arrives.
     */
    private void handleBindResult(Message msg) {
        BTEngine engine = BTEngine.singleton();
        addPending = true;
        Map<String, String> map = new HashMap<String, String>();
        if (isMessageOK(msg)) {
            addedBaby = ((BindRelativeRes) msg.obj).getBabyData();
            relativeExists = false;
            map.put("Result",
                    "successful");
        } else if (msg.arg1 == 7001) {
            relativeExists = true;
            map.put("Result", "successful");
        } else {
            relativeExists = false;
            map.put("Result", "fail");

        }
        Flurry.logEvent("Add baby", map);
        // Refresh runs for every outcome so the list reflects any new baby.
        engine.getBabyMgr().refreshBabyList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Ensures the dialog exists before isShowing is called on it.
        initProgressDialog();
        // While an invitation is already being processed, new intents are ignored.
        if (progressDialog2.isShowing()) {
            return;
        }
        BTEngine engine = BTEngine.singleton();
        if (intent != null) {
            // The "from_url" extra replaces fromUrl, defaulting to false when it is absent.
            fromUrl = intent.getBooleanExtra(
                    "from_url", false);
        }
        invisIds = engine.getConfig().getInvisIds();
        // Same invitation path as in onCreate, but the title bar is left untouched.
        if (fromUrl && !TextUtils.isEmpty(invisIds)) {
            fromUrl = true;
            engine.getBabyMgr().addCurUser(
                    engine.getConfig().getInvisIds());
            engine.getConfig().setInvisIds("");
            showProgressDialog();
        }
    }

    public static void onAddBabyResult(BabyListActivity activity, BabyData baby, boolean relativeExists) {
        activity.showAddBabyDialog(baby, relativeExists);
    }

    private void showAddBabyDialog(BabyData baby, boolean relativeExists) {
        // Without a pending bind result this does nothing, so repeated list callbacks do not show
        // the dialog again.
        if (addPending) {
            addPending = false;

            String title = getString(R.string.str_tip);
            String text = null;
            boolean iconSet = false;
            // Three cases: a baby was added, the user was already a relative, or the add failed;
            // the icon flag is set only for the last two.
            if (baby != null) {
                String bname = baby.getNickName();
                bid = baby.getBID();
                text = getString(R.string.str_success_add_baby, bname);
            } else if (baby == null && relativeExists) {
                text = getString(R.string.str_already_relative_title);
                iconSet = true;
            } else if (baby == null && !relativeExists) {
                text = getString(R.string.str_add_baby_error);
                iconSet = true;
            }
            BTDialog.showCommonDialog(this, title, text, null, iconSet, getString(R.string.str_ok), null, new BabyListConfirmDeleteListener(this));
        }
    }

    // Offers the download dialog once when a newer version is known
    private void checkNewVersion() {

        // Example: last version 12, installed 10, flag set: the flag is cleared and saved, then
        // the download dialog shows; on the next resume the flag is false and nothing appears.
        Config cfg = BTEngine.singleton().getConfig();
        UpdateVersionItem uvi = cfg.getUpdateVersionItem();
        if (uvi != null) {
            if (uvi.getLastVersionCode() > cfg.getVersionCode()) {
                if (uvi.isHasNewVersion()) {
                    uvi.setHasNewVersion(false);
                    BTEngine.singleton().getConfig()
                            .setUpdateVersionItem(uvi);
                    CommonUI.showDownloadDlg(this, uvi.getDownloadUrl(),
                            uvi.getDes(), false);
                }
            } else {
                // When no newer version is known, the flag is cleared and saved so a stale entry
                // cannot prompt later.
                uvi.setHasNewVersion(false);
                BTEngine.singleton().getConfig()
                        .setUpdateVersionItem(uvi);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the activity destroyed through the inherited mDestroy field.
        mDestroy = true;
    }

    private void initProgressDialog() {
        // Built only once; it is indeterminate and can be cancelled with the back key.
        if (progressDialog2 == null) {
            progressDialog2 = new ProgressDialog(this);
            progressDialog2.setTitle(R.string.str_tip);
            progressDialog2.setMessage(getResources().getString(R.string.str_waiting));
            progressDialog2.setIndeterminate(true);
            progressDialog2.setCancelable(true);
        }
    }

    private void showProgressDialog() {
        // Skips show when the dialog is already visible, so repeated invitation paths do not stack
        // calls.
        if (progressDialog2 != null && !progressDialog2.isShowing()) {
            progressDialog2.show();
        }
    }

    public static void closeProgressDialog(BabyListActivity activity) {
        activity.dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }

    @Override
    public void onDoRefresh(RefreshableView refreshableView) {
        // A refresh starts only in state 0; other states ignore the pull, avoiding overlapping
        // requests.
        if (mState == 0) {
            BabyMgr bm = BTEngine.singleton().getBabyMgr();
            bm.refreshBabyList();
            setState(2, true, false);
        }
    }

    public void scrollToTopAndRefresh() {
        // Jumps to the first row and triggers the refresh view, only while in state 0.
        if (mState == 0) {
            if (mListView != null) {
                mListView.setSelection(0);
            }
            if (mUpdateBar != null) {
                mUpdateBar.refresh();
            }
        }
    }

    public static MainTabActivity getMainTab(BabyListActivity activity) {
        return activity.getMainTab();
    }

    private MainTabActivity getMainTab() {
        // Casts the parent activity; a parent of another type would throw ClassCastException.
        return getParent() != null ? (MainTabActivity) getParent() : null;
    }

    public void updateList(List<BabyData> babyList) {
        // The bottom bar is shown only for a non-empty list; an empty list leaves it as it was.
        updateBabyList(babyList, 0, false, false, false);
        if (babyList != null && !babyList.isEmpty()) {
            if (getMainTab() != null) {
                getMainTab().setBottomBarVisible(true, false);
            }
        }
    }

}
