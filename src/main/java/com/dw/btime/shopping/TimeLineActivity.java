/*
 * Shows one baby's timeline and routes everything the user starts from it. onCreate resolves the
 * baby, fills the header from cached engine data, shows cached rows at once and asks the engine
 * for fresh activities, statistics and vaccines. Replies reach the receivers registered in
 * onRegisterMessageReceiver, which call back through the static accessors here to rebuild rows,
 * refresh the header or open dialogs. Rows always come from the ActivityMgr cache through
 * rebuildItems, and mState (0 idle, 1 first load, 2 refresh, 3 more) gates loading, pull refresh
 * and the empty view. Work that arrives while paused waits in flags that onResume consumes.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityFlag;
import com.bravero.webser.activity.api.ActivityStatis;
import com.bravero.webser.activity.api.ActivityTip;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.OnBTUrlListener;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiStatItemView;
import com.dw.btime.shopping.view.BTActionBar;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.KeyboardDetectorLayout;
import com.dw.btime.shopping.view.RefreshableView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActFlagClickListener;
import unnamed.ActivityIdUpdateListener;
import unnamed.ActivityListMessageListener;
import unnamed.ActivityRemoveListener;
import unnamed.ActivityStateListener;
import unnamed.ActivityTipTouchListener;
import unnamed.ActivityUpdateListener;
import unnamed.AlbumClickListener;
import unnamed.AvatarUpdateMessageListener;
import unnamed.BabyListClickListener;
import unnamed.ClearFlagDialogListener;
import unnamed.DateSettingsDialogListener;
import unnamed.FileCheckMessageListener;
import unnamed.FileUploadListener;
import unnamed.GrowthViewClickListener;
import unnamed.MediaTypeChoiceAltListener;
import unnamed.MediaTypeChoiceListener;
import unnamed.PhotoLoadListener;
import unnamed.PushOtherMessageListener;
import unnamed.RefreshBabyMessageListener;
import unnamed.RefreshMessageListener;
import unnamed.RegisterDialogListener;
import unnamed.RelationshipAddDialogListener;
import unnamed.RelationshipListDialogListener;
import unnamed.RelationshipResultListener;
import unnamed.ReloadDialogListener;
import unnamed.ThumbnailLoadListener;
import unnamed.TimeLineActionClickListener;
import unnamed.TimeLineBackListener;
import unnamed.TimeLineChangeReceiver;
import unnamed.TimeLineDialogListener;
import unnamed.TimeLineEmptyClickListener;
import unnamed.TimeLineFilterClickListener;
import unnamed.TimeLineHandler;
import unnamed.TimeLineImageViewFactory;
import unnamed.TimeLineMessageListener;
import unnamed.TimeLinePullListener;
import unnamed.TimeLineAvatarClickListener;
import unnamed.TimeLineRelationClickListener;
import unnamed.TimeLineTipTouchListener;
import unnamed.TimelineItemClickListener;
import unnamed.TitleAddListener;
import unnamed.TitleClickListener2;
import unnamed.UploadRecorderClickListener;
import unnamed.VaccineClickListener;
import unnamed.VaccineDialogListener;
import unnamed.VaccineListMessageListener;
import unnamed.VaccinePromptListener;
import unnamed.WeChatShareDialogListener;

/**
 * The timeline of one baby: its header (cover, avatar, name, age and the growth, vaccine, album
 * and relatives entries), the newest activities followed by the month/year statistics rows, the
 * add-activity bar, the tip and upload bars and the vaccine reminder. It normally runs as tab 1 of
 * MainTabActivity, which then starts the screens it opens and hands back their results
 * (onTabActivityResult) and the media it picked (OnMediaSelectListener); a message may also open
 * it on its own ("frommsg", "from_msg_invite").
 */
public class TimeLineActivity extends ActiListActivity implements RefreshableView.RefreshListener,
        BTActionBar.OnActionBarClickListener, MainTabActivity.OnMediaSelectListener,
        MainTabActivity.OnTabActivityResultListener, OnBTUrlListener {

    /**
     * Kinds of the invite/prompt entry the timeline can show, 1 to 10.
     */
    public static class InviteState {
        /**
         * These values arrive as the "type" parameter of a tip link and are dispatched in
         * onActivityTipClick; any other value, including one that fails to parse, does nothing.
         */
        public static final int TYPE_SPECAIL_DAY = 1;
        public static final int TYPE_SPECAIL_DAY_ACT = 2;
        public static final int TYPE_SET_AVATAR = 3;
        public static final int TYPE_VACCINE = 4;
        public static final int TYPE_GROWTH = 5;
        public static final int TYPE_ACTIVITY = 6;
        public static final int TYPE_GUARDIAN = 7;
        public static final int TYPE_INVITE = 8;
        public static final int TYPE_INVITE_PARENT = 9;
        public static final int TYPE_BABY_AGE = 10;
    }

    /** How long the list waits after both loads ended before it rebuilds (handler message 512). */
    private static final int REFRESH_DELAY = 300;
    /** A second request for the relatives to post more is allowed once a day. */
    private static final long PUSH_OTHER_INTERVAL = 24L * 3600 * 1000;
    /** The avatar hint shows once a run. */
    private static boolean sAvatarHintShown;

    /**
     * Read from the frommsg and from_msg_invite extras; either one stops onCreate from recording
     * this baby as the last viewed, and isFromMsg reports them together.
     */
    private boolean mFromMsg;
    private boolean mFromMsgInvite;
    /**
     * While true, checkVaccineReminder returns at once and onCreate skips the avatar hint; the
     * dialog helpers raise it around their own dialogs so two prompts do not stack.
     */
    private boolean mSuppressDialogs;
    /**
     * Set when a rebuild is needed while the screen is paused; onResume rebuilds from the cache
     * only if the list is idle (state 0), otherwise the flag stays set for a later resume.
     */
    private boolean mNeedRefreshOnResume;
    private boolean mStatisLoading;
    private boolean mActivityLoading;
    /**
     * Set from outside through setVaccineCheckPending; onResume clears it and runs
     * checkVaccineReminder on the cached list, not as an alarm check.
     */
    private boolean mVaccineCheckPending;
    /**
     * Routes the next onSelectPhotoDone to the avatar upload instead of the add-activity editor;
     * every other pick path clears it first.
     */
    private boolean mPickingAvatar;
    /**
     * Used for the "From" event value and passed to the editor as from_time_line_camera; only the
     * camera action sets it true.
     */
    private boolean mFromCamera;
    /**
     * Read from the intent only: from_vacc_noti picks handleVaccineNotification over the pregnancy
     * and avatar prompts, while need_to_vacc and alarm_vacc_time select the exact-time match in
     * checkVaccineReminder.
     */
    private boolean mFromVaccNoti;
    private boolean mNeedToVacc;
    private long mAlarmVaccTime;

    /**
     * Request ids returned by the engine, kept so the helper listeners can tell their own replies
     * apart; mVaccineRequestId goes back to 0 once the vaccine screen opens.
     */
    private int mActivityRequestId;
    private int mMoreActivityRequestId;
    private int mVaccineRequestId;
    private int mBabyUpdateId;
    private int mCoverWidth;
    private int mAvatarWidth;
    private int mAvatarHeight;
    /**
     * JSON of the uploaded avatar FileData, kept so the listener of the baby update reply can read
     * it back through getAvatarJson.
     */
    private String mAvatarJson;

    private Handler mHandler;
    private TitleBar mTitleBar;
    private BTActionBar mActionBar;
    private View mHeadView;
    private ImageSwitcher mCoverView;
    private ImageView mAvatarView;
    private TextView mNameTv;
    private TextView mAgeTv;
    private ImageView mFlagView;
    private View mTipBar;
    private TextView mTipTv;
    private View mUploadBar;
    private TextView mUploadTv;
    private ProgressBar mUploadProgress;
    private View mEmptyView;
    private TimeLineChangeReceiver mChangeReceiver;
    private KeyboardDetectorLayout mKeyboardLayout;

    /**
     * Tags of the pending avatar and cover loads: the listener object itself. A callback is
     * applied only while its tag is still current, and a synchronous hit clears the tag, so a
     * superseded load cannot overwrite a newer image.
     */
    private Object mAvatarTag;
    private Object mCoverTag;

    // ------------------------------------------------------------------------------------------
    // life cycle
    // ------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The baby id comes from the intent, then the saved state, then the tab host's current
        // baby; each later source is tried only while the id is still 0.
        mCurBid = intent.getLongExtra("bid", 0);
        if (mCurBid == 0 && savedInstanceState != null) {
            mCurBid = savedInstanceState.getLong("bid", 0);
        }
        if (mCurBid == 0 && getMainTab() != null) {
            mCurBid = getMainTab().getCurBid();
        }
        mFromMsg = intent.getBooleanExtra("frommsg", false);
        mFromMsgInvite = intent.getBooleanExtra("from_msg_invite", false);
        mFromVaccNoti = intent.getBooleanExtra("from_vacc_noti", false);
        mNeedToVacc = intent.getBooleanExtra("need_to_vacc", false);
        mAlarmVaccTime = intent.getLongExtra("alarm_vacc_time", 0);

        mCurrentBaby = BTEngine.singleton().getBabyMgr().getBaby(mCurBid);
        // Without a baby nothing else is built; the early return leaves the handler, receiver and
        // action bar null, which is why onDestroy checks each of them.
        if (mCurrentBaby == null) {
            CommonUI.showTipInfo(this, R.string.str_timeline_no_baby);
            finish();
            return;
        }
        mBirthday = mCurrentBaby.getBirthday();
        // A timeline opened from a message does not change which baby the app remembers as last
        // viewed.
        if (!mFromMsg && !mFromMsgInvite) {
            BTEngine.singleton().getConfig().setLastViewBaby(mCurBid);
        }
        mHandler = new TimeLineHandler(this);
        // The cover is full screen width and half as tall, for example 1080 by 540; the avatar is
        // square at the dimension size.
        mCoverWidth = mScreenWidth;
        mAvatarWidth = getResources().getDimensionPixelSize(R.dimen.timeline_avatar_size);
        mAvatarHeight = mAvatarWidth;

        setContentView(R.layout.timeline);
        initViews();
        initOperBar();
        initCommentBar();
        initSmiley();
        initShareBar();
        initCommentViewAll();
        initRoot();
        init();

        // The receiver listens for action_is_act_time_change and is unregistered in onDestroy, so
        // it lives exactly as long as this screen.
        mChangeReceiver = new TimeLineChangeReceiver(this, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_is_act_time_change");
        registerReceiver(mChangeReceiver, filter);

        // Header, tip, upload bar and festival flag are filled from cached engine data before any
        // server reply arrives.
        refreshHeader();
        showActivityTip(BTEngine.singleton().getActivityMgr().getTip(mCurBid));
        refreshUploadState();
        refreshFlagGif();
        // Cached rows show at once; the server is asked for the newest page in any case.
        if (rebuildItems()) {
            // rebuildItems also creates the adapter on this first call; state 0 hides the
            // progress, while state 1 keeps the full-screen progress up until the list goes idle.
            setListState(0, false, false);
        } else {
            setListState(1, false, false);
        }
        refreshFromServer();
        // An alarm launch goes straight to the vaccine reminder; otherwise the pregnancy prompt
        // may show, and the avatar hint appears once per process for a user with right 1 whose
        // baby has no avatar yet.
        if (mFromVaccNoti) {
            handleVaccineNotification();
        } else {
            checkNotBorn();
            if (!sAvatarHintShown && !mSuppressDialogs && mCurrentBaby.getAvatar() == null
                    && Utils.getBabyRight(mCurrentBaby) == 1) {
                sAvatarHintShown = true;
                showAvatarHint();
            }
        }
    }

    private void initViews() {
        // The title falls back to a default string for an empty nickname; inside the tab host the
        // left tool opens the baby list, alone it goes back.
        mTitleBar = (TitleBar) findViewById(R.id.tb_timeline);
        String name = mCurrentBaby.getNickName();
        mTitleBar.setTitle(TextUtils.isEmpty(name) ? getString(R.string.str_tl_timeline) : name);
        if (isInTab(this)) {
            mTitleBar.setLeftTool(TitleBar.TOOL_BABY_LIST);
            mTitleBar.setOnBabyListListener(new BabyListClickListener(this));
        } else {
            mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
            mTitleBar.setOnBackListener(new TimeLineBackListener(this));
        }
        mTitleBar.setRightTool(TitleBar.TOOL_ADD);
        mTitleBar.setOnAddListener(new TitleAddListener(this));
        mTitleBar.setOnClickTitleListener(new TitleClickListener2(this));

        // The keyboard layout may be absent from the layout, hence the null checks here and again
        // in onDestroy.
        mKeyboardLayout = (KeyboardDetectorLayout) findViewById(R.id.fl_container);
        if (mKeyboardLayout != null) {
            mKeyboardLayout.addKeyboardStateChangedListener(this);
        }
        mProgress = findViewById(R.id.progress);
        mTipBar = findViewById(R.id.tip_layout);
        mTipTv = (TextView) findViewById(R.id.tip_text);
        mTipTv.setOnTouchListener(new TimeLineTipTouchListener(this));
        findViewById(R.id.iv_tip_close).setOnTouchListener(new ActivityTipTouchListener(this));
        mUploadBar = findViewById(R.id.rl_upload_prompt);
        mUploadTv = (TextView) findViewById(R.id.tv_upload_prompt);
        mUploadProgress = (ProgressBar) findViewById(R.id.upload_progressbar);
        mUploadBar.setOnClickListener(new UploadRecorderClickListener(this));
        mEmptyView = findViewById(R.id.empty);
        mEmptyView.setOnClickListener(new TimeLineEmptyClickListener(this));

        mUpdateBar = (RefreshableView) findViewById(R.id.rv_timeline);
        mUpdateBar.setRefreshListener(this);
        mUpdateBar.setPullListener(new TimeLinePullListener(this));
        mListView = (ListView) findViewById(R.id.lv_timeline);

        // The header is inflated without a parent and added as a non-selectable list header before
        // any adapter is set, as ListView requires; the cover switcher is also handed to the
        // refresh view together with its width and half-width height.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.timeline_head, null);
        mCoverView = (ImageSwitcher) mHeadView.findViewById(R.id.cover);
        mCoverView.setFactory(new TimeLineImageViewFactory(this));
        mUpdateBar.setCoverView(mCoverView);
        mUpdateBar.setCoverWAndH(mCoverWidth, mCoverWidth / 2);
        mAvatarView = (ImageView) mHeadView.findViewById(R.id.avatar);
        mAvatarView.setOnClickListener(new TimeLineAvatarClickListener(this));
        // A long press goes straight to the avatar picker, which itself returns unless the user
        // has right 1. Returning true consumes the press so the click listener does not fire as
        // well.
        mAvatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                pickAvatar();
                return true;
            }
        });
        mNameTv = (TextView) mHeadView.findViewById(R.id.baby_name);
        mAgeTv = (TextView) mHeadView.findViewById(R.id.baby_age);
        mFlagView = (ImageView) mHeadView.findViewById(R.id.flag_view);
        mHeadView.findViewById(R.id.growth).setOnClickListener(new GrowthViewClickListener(this));
        mHeadView.findViewById(R.id.tv_vaccine_name).setOnClickListener(new VaccineClickListener(this));
        mHeadView.findViewById(R.id.album).setOnClickListener(new AlbumClickListener(this));
        mHeadView.findViewById(R.id.relatives).setOnClickListener(new TimeLineRelationClickListener(this));
        mHeadView.findViewById(R.id.tv_invite).setOnClickListener(new TimeLineFilterClickListener(this));
        mHeadView.findViewById(R.id.first_time).setOnClickListener(new TimeLineActionClickListener(this));
        // Header and footer count in the positions ListView reports to onScroll, which the
        // end-of-list test below relies on.
        mListView.addHeaderView(mHeadView, null, false);
        mListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.timeline_footer, null), null, false);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new TimelineItemClickListener(this));

        // The action bar is built on the host activity when the timeline sits in a tab, otherwise
        // on this one; onShow and onHide dim the host's background while it is open.
        mActionBar = new BTActionBar(getParent() != null ? getParent() : this, findViewById(R.id.bottom_bar),
                true, false);
        mActionBar.setActionBarListener(this);
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        // Each path maps a server reply or engine event to a helper listener that calls back
        // through the static methods of this class; replies are matched against the request ids
        // stored here.
        registerMessageReceiver("/acti/get", new ActivityListMessageListener(this));
        registerMessageReceiver("/acti/new", new ActivityUpdateListener(this));
        registerMessageReceiver("/acti/update", new ActivityIdUpdateListener(this));
        registerMessageReceiver("/acti/del", new ActivityRemoveListener(this));
        registerMessageReceiver("MSG.ACTIVITY.UPLOAD", new ActivityStateListener(this));
        registerMessageReceiver("MSG.ACTIVITY.UPLOAD.PROGRESS", new unnamed.UploadProgressListener(this));
        registerMessageReceiver("MSG.ACTIVITY.UPLOAD.FILE.NOT.EXIST", new FileCheckMessageListener(this));
        registerMessageReceiver("MSG.ACTIVITY.UPLOAD.CREATE.TEMP.FAIL", new RefreshMessageListener(this));
        registerMessageReceiver("/vaccine/baby/data/get", new VaccineListMessageListener(this));
        registerMessageReceiver("/vaccine/baby/item/update", new VaccinePromptListener(this));
        registerMessageReceiver("/commons/client/config/get", new RelationshipResultListener(this));
        registerMessageReceiver("/baby/info/update", new AvatarUpdateMessageListener(this));
        registerMessageReceiver("/baby/info/get", new RefreshBabyMessageListener(this));
        registerMessageReceiver("/baby/acti/data/ask", new PushOtherMessageListener(this));
        // A vaccine list asked for by checkVaccineListLoaded answers here too (its request id).
        registerMessageReceiver("/vaccine/baby/data/get", new RelationshipResultListener(this));
        registerMessageReceiver("/baby/pregnant", new TimeLineMessageListener(this));
        // The statistics rows come with their own reply; they are shown once the list is idle.
        registerMessageReceiver("/acti/statis/get", new BTMessageLooper.OnMessageListener() {
            @Override
            public void onMessage(Message msg) {
                // Only an idle list is rebuilt from the statistics reply; a paused screen only
                // marks mNeedRefreshOnResume and the rebuild happens in onResume.
                if (isMessageOK(msg) && mState == 0) {
                    if (mPause) {
                        mNeedRefreshOnResume = true;
                    } else {
                        rebuildItems();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;
        // Priority: a deferred full rebuild when idle, else a plain adapter refresh for changes
        // marked while paused, else only restarting image loads when the list is not being
        // scrolled.
        if (mNeedRefreshOnResume && mState == 0) {
            mNeedRefreshOnResume = false;
            rebuildItems();
            mDataChanged = false;
        } else if (mDataChanged) {
            refreshAdapter(true);
        } else if (!mIsScroll) {
            startImageLoad();
        }
        // Upload counts may have changed while other screens ran, so the bar is recalculated on
        // every resume.
        refreshUploadState();
        if (mVaccineCheckPending) {
            mVaccineCheckPending = false;
            checkVaccineReminder(BTEngine.singleton().getVaccineMgr().getVaccineListByBid(mCurBid), false, 0L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
        // The superclass's operation bar is hidden so it is not left open when the screen comes
        // back.
        setOperBarVisible(false, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated instance whose intent lacks the extra still finds the same baby in
        // onCreate.
        outState.putLong("bid", mCurBid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChangeReceiver != null) {
            unregisterReceiver(mChangeReceiver);
            mChangeReceiver = null;
        }
        if (mKeyboardLayout != null) {
            mKeyboardLayout.removeKeyboardStateChangedListener(this);
        }
        if (mHandler != null) {
            // Pending messages such as the delayed rebuild 512 are dropped so they cannot run
            // against a destroyed screen.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mActionBar != null) {
            mActionBar.uninit();
        }
        // Loads still tagged as pending are cancelled; mAdapter is then dropped so the list holds
        // no reference to this screen's rows.
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        loader.loadCancel(mAvatarTag);
        loader.loadCancel(mCoverTag);
        mAdapter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes, in order, the action bar, then the view-all overlay; only then does the tab
        // host handle it, or a standalone timeline finishes with its bid as the result. Repeated
        // key events go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mActionBar != null && mActionBar.isActionBarShow()) {
                mActionBar.hideActionBar();
                return true;
            }
            if (mViewAllTv != null && mViewAllTv.getVisibility() == View.VISIBLE) {
                setCommentViewAllVisible(false, null);
                return true;
            }
            if (getMainTab() != null && isInTab(this)) {
                return getMainTab().onKeyDown(keyCode, event);
            }
            returnResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ------------------------------------------------------------------------------------------
    // host
    // ------------------------------------------------------------------------------------------

    private MainTabActivity getMainTab() {
        // Null when there is no parent or the parent is another kind of activity; callers check
        // for null before using the host.
        return getParent() instanceof MainTabActivity ? (MainTabActivity) getParent() : null;
    }

    public static MainTabActivity getMainTab(TimeLineActivity activity) {
        return activity.getMainTab();
    }

    /** True while the timeline is a tab of MainTabActivity, which then starts what it opens. */
    public static boolean isInTab(TimeLineActivity activity) {
        // Any parent counts here, not only MainTabActivity, so isInTab can be true while
        // getMainTab returns null.
        return activity.getParent() != null;
    }

    public static boolean isFromMsg(TimeLineActivity activity) {
        return activity.mFromMsg || activity.mFromMsgInvite;
    }

    /** Starts intent for a result through the tab host when there is one. */
    private void startForResult(Intent intent, int requestCode) {
        // With a parent, the host starts the screen so its result arrives through
        // onTabActivityResult; the request code later picks the branch in handleResult.
        if (!isInTab(this)) {
            startActivityForResult(intent, requestCode);
        } else if (getMainTab() != null) {
            getMainTab().startActivityForResult(intent, requestCode);
        }
    }

    public static Handler getHandler(TimeLineActivity activity) {
        return activity.mHandler;
    }

    public static void returnResult(TimeLineActivity activity) {
        activity.returnResult();
    }

    private void returnResult() {
        // The bid is returned so the caller knows which baby was shown.
        Intent data = new Intent();
        data.putExtra("bid", mCurBid);
        setResult(RESULT_OK, data);
        finish();
    }

    public void scrollToTopAndRefresh() {
        if (mListView != null) {
            // Any exception from setSelection is ignored. A server refresh then starts only when
            // idle, with state 2 and isSwipe false so the refresh view shows its indicator itself.
            try {
                mListView.setSelection(0);
            } catch (Exception e) {
            }
        }
        if (mState == 0 && mUpdateBar != null) {
            setListState(2, false, false);
            refreshFromServer();
        }
    }

    public void showActionBar() {
        if (mActionBar != null) {
            mActionBar.showActionBar();
        }
    }

    // ------------------------------------------------------------------------------------------
    // flags and ids the helpers read
    // ------------------------------------------------------------------------------------------

    public static void setSuppressDialogs(TimeLineActivity activity, boolean suppress) {
        activity.mSuppressDialogs = suppress;
    }

    public static boolean isSuppressDialogs(TimeLineActivity activity) {
        return activity.mSuppressDialogs;
    }

    public static void setNeedRefreshOnResume(TimeLineActivity activity, boolean need) {
        activity.mNeedRefreshOnResume = need;
    }

    public static boolean isNeedRefreshOnResume(TimeLineActivity activity) {
        return activity.mNeedRefreshOnResume;
    }

    /** True while the activity list refresh (/acti/get) is out. */
    public static boolean isStatisLoading(TimeLineActivity activity) {
        return activity.mStatisLoading;
    }

    public static void setStatisLoading(TimeLineActivity activity, boolean loading) {
        activity.mStatisLoading = loading;
    }

    /** True while the vaccine list refresh that goes with a timeline refresh is out. */
    public static boolean isActivityLoading(TimeLineActivity activity) {
        return activity.mActivityLoading;
    }

    public static void setActivityLoading(TimeLineActivity activity, boolean loading) {
        activity.mActivityLoading = loading;
    }

    public static void setVaccineCheckPending(TimeLineActivity activity, boolean pending) {
        activity.mVaccineCheckPending = pending;
    }

    public static int getActivityRequestId(TimeLineActivity activity) {
        return activity.mActivityRequestId;
    }

    public static void setActivityRequestId(TimeLineActivity activity, int requestId) {
        activity.mActivityRequestId = requestId;
    }

    public static int getMoreActivityRequestId(TimeLineActivity activity) {
        return activity.mMoreActivityRequestId;
    }

    public static int getVaccineRequestId(TimeLineActivity activity) {
        return activity.mVaccineRequestId;
    }

    public static int getBabyUpdateId(TimeLineActivity activity) {
        return activity.mBabyUpdateId;
    }

    public static int getCoverWidth(TimeLineActivity activity) {
        return activity.mCoverWidth;
    }

    public static int getAvatarWidth(TimeLineActivity activity) {
        return activity.mAvatarWidth;
    }

    public static int getAvatarHeight(TimeLineActivity activity) {
        return activity.mAvatarHeight;
    }

    public static String getAvatarJson(TimeLineActivity activity) {
        return activity.mAvatarJson;
    }

    public static TextView getTipTextView(TimeLineActivity activity) {
        return activity.mTipTv;
    }

    /** The id of the newest activity row on the timeline, or 0. */
    public static long getLastActivityId(TimeLineActivity activity) {
        // rebuildItems puts activity rows first in engine order, so the first TYPE_ACTI row is the
        // newest; the more row and statistics rows are skipped. No activity rows gives 0.
        if (activity.mItems != null) {
            for (Common.Item item : activity.mItems) {
                if (item != null && item.type == TYPE_ACTI) {
                    return ((ActiListItem) item).actId;
                }
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------------------------------
    // loading
    // ------------------------------------------------------------------------------------------

    /** Asks the server for the newest page and the vaccine list; both replies end the refresh. */
    private void refreshFromServer() {
        // The activity list and statistics requests go out together and raise mStatisLoading; for
        // a pregnancy the vaccine request is skipped and mActivityLoading keeps its previous
        // value.
        BTEngine engine = BTEngine.singleton();
        engine.getActivityMgr().refreshActivityList(mCurBid, "baby", 0, 0);
        engine.getActivityMgr().requestStatisList(mCurBid, 0, 0);
        mStatisLoading = true;
        if (!Utils.isPregnancy(mCurBid)) {
            engine.getVaccineMgr().refreshVaccineListByBid(mCurBid, true);
            mActivityLoading = true;
        }
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // A pull while loading more or already refreshing is ended at once. isSwipe true tells
        // setListState the pull already shows its indicator, so startRefresh is not called a
        // second time.
        if (mState == 0 || mState == 1) {
            Flurry.logEvent("Refresh TimeLine");
            setListState(2, true, false);
            refreshFromServer();
        } else {
            view.finishRefresh();
        }
    }

    public static void refreshAfterDelay(TimeLineActivity activity) {
        if (activity.mHandler != null) {
            // Removing first folds several calls into one: two calls 100 ms apart lead to a single
            // message 512, sent 300 ms after the second call.
            activity.mHandler.removeMessages(512);
            activity.mHandler.sendEmptyMessageDelayed(512, REFRESH_DELAY);
        }
    }

    public static void loadMoreActivities(TimeLineActivity activity) {
        activity.loadMoreActivities();
    }

    private void loadMoreActivities() {
        // Only from idle, so repeated scroll callbacks cannot send a second request; state 3 keeps
        // pull refresh off until state 0 is set again.
        if (mState == 0) {
            Flurry.logEvent("Load more with TimeLine");
            mMoreActivityRequestId = BTEngine.singleton().getActivityMgr()
                    .requestMoreActivity(mCurBid, "baby", 0, 0);
            setListState(3, false, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Fires when the last adapter position is on screen, e.g. first 12 plus 4 visible equals a
        // total of 16, header and footer included. The more row is in mItems only while the cloud
        // holds more, so the end of the history stops further requests.
        if (firstVisibleItem + visibleItemCount == totalItemCount && mState == 0 && mItems != null
                && !mItems.isEmpty() && mItems.contains(mMoreItem)) {
            loadMoreActivities();
        }
    }

    public static void setListState(TimeLineActivity activity, int state, boolean isSwipe, boolean unused) {
        activity.setListState(state, isSwipe, unused);
    }

    /**
     * 0 idle, 1 first load (full-screen progress), 2 refresh, 3 loading more.
     */
    private void setListState(int state, boolean isSwipe, boolean unused) {
        // mState is stored even when the views are missing, so the state gates elsewhere still
        // work; only the view updates are skipped.
        mState = state;
        if (mProgress == null || mUpdateBar == null) {
            return;
        }
        if (state == 1) {
            mProgress.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            if (!isSwipe) {
                mUpdateBar.startRefresh();
            }
        } else if (state == 3) {
            // mIsGetMore is raised and the adapter redrawn without new data; pull refresh stays
            // off until the idle branch turns it back on.
            mIsGetMore = true;
            mUpdateBar.setRefreshEnabled(false);
            refreshAdapter(false);
        } else {
            // Idle, and any other value, hides the progress, ends a running pull and re-enables
            // pulling.
            mProgress.setVisibility(View.GONE);
            mIsGetMore = false;
            mUpdateBar.setRefreshEnabled(true);
            mUpdateBar.finishRefresh();
        }
        updateEmptyView();
    }

    public static void hideRefreshCover(TimeLineActivity activity) {
        if (activity.mUpdateBar != null) {
            activity.mUpdateBar.setRefreshViewVisible(true);
        }
    }

    public static void refreshTimelineItems(TimeLineActivity activity, boolean keepPosition) {
        // The first visible position is read before the rebuild and restored after it, so the list
        // does not jump back to the top; -1 means no restore.
        int position = keepPosition && activity.mListView != null ? activity.mListView.getFirstVisiblePosition() : -1;
        activity.rebuildItems();
        if (position >= 0) {
            activity.mListView.setSelection(position);
        }
    }

    /**
     * Builds the rows from the manager's cache: the newest activities, the "more" row when the
     * cloud holds more, then the statistics rows (months, years). Returns whether any row exists.
     */
    private boolean rebuildItems() {
        // Existing row objects are reused by activity id and updated, so what they already hold,
        // such as cached photo files, survives the rebuild; an activity without an id looks up 0.
        ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
        List<Activity> acts = mgr.getActivityList(mCurBid, 0, 0);
        List<Common.Item> items = new ArrayList<Common.Item>();
        if (acts != null) {
            for (Activity act : acts) {
                if (act == null) {
                    continue;
                }
                long id = act.getActid() != null ? act.getActid() : 0;
                ActiListItem old = getActItemById(id);
                if (old != null) {
                    old.update(act, mCurrentBaby, this);
                    items.add(old);
                } else {
                    items.add(new ActiListItem(this, mCurrentBaby, act, 0));
                }
            }
        }
        // The more row goes between the activities and the statistics rows, and never on an empty
        // list.
        if (!items.isEmpty() && mgr.hasMoreActivityOnCloud(mCurBid, 0, 0)) {
            items.add(mMoreItem);
        }
        addStatisItems(items);
        // Image loading stops before mItems is replaced so no load keeps working on the old rows;
        // mergeDays then runs on the new list before the adapter sees it.
        stopImageLoad();
        mItems = items;
        mergeDays();
        // The adapter is created on the first rebuild only and notified on later ones;
        // mDataChanged is cleared because the list now matches the cache.
        if (mAdapter == null) {
            mAdapter = new TimelineAdapter(this, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mDataChanged = false;
        updateEmptyView();
        return !items.isEmpty();
    }

    /** Month rows of the current year, then one row for each earlier year. */
    private void addStatisItems(List<Common.Item> items) {
        List<ActivityStatis> statis = BTEngine.singleton().getActivityMgr().getStatisList(mCurBid, 0, 0);
        if (statis == null) {
            return;
        }
        Calendar birth = Calendar.getInstance();
        // A missing birthday counts from the epoch, so dates after 1970 still give non-negative
        // relative ages.
        birth.setTime(mBirthday != null ? mBirthday : new Date(0));
        for (ActivityStatis st : statis) {
            if (st == null || st.getDate() == null) {
                continue;
            }
            ActiStatItemView.StatItem item = new ActiStatItemView.StatItem(st, TYPE_STAT);
            int date = st.getDate();
            // yyyymm is a month row (month kept zero-based), yyyy a year row (month -1).
            if (date > 9999) {
                int[] seg = Utils.getDateSegment(date);
                item.year = seg[0];
                item.month = seg[1];
                item.dateType = 1;
                // Worked case, taking seg[1] as zero-based like Calendar.MONTH: born August 2019
                // (MONTH 7), a March 2020 row gives months = 12 + 2 - 7 = 7, so relativeYear 0 and
                // relativeMonth 7. A month before birth gives a negative count and both become -1.
                int months = (item.year - birth.get(Calendar.YEAR)) * 12 + item.month - birth.get(Calendar.MONTH);
                item.relativeYear = months < 0 ? -1 : months / 12;
                item.relativeMonth = months < 0 ? -1 : months % 12;
            } else {
                item.year = date;
                item.month = -1;
                item.dateType = 2;
                // A year row compares years only: 2021 against a 2019 birth gives 2, and every
                // year before the birth year is clamped to -1.
                item.relativeYear = Math.max(item.year - birth.get(Calendar.YEAR), -1);
                item.relativeMonth = -1;
            }
            // A missing count shows as 0 rather than dropping the row.
            item.count = st.getCount() != null ? st.getCount() : 0;
            items.add(item);
        }
    }

    public static void setActivityItems(TimeLineActivity activity, List<Activity> list, boolean hasMore) {
        activity.rebuildItems();
    }

    private void updateEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        // The empty view shows only when idle with no rows, so it never covers the first-load
        // progress or a running refresh.
        boolean empty = (mItems == null || mItems.isEmpty()) && mState == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public static void refreshAdapter(TimeLineActivity activity, boolean dataChanged) {
        activity.refreshAdapter(dataChanged);
    }

    private void refreshAdapter(boolean dataChanged) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (dataChanged) {
            mDataChanged = false;
        }
        updateEmptyView();
    }

    @Override
    public void notifyDataChanged() {
        // While paused only mDataChanged is marked; onResume's middle branch then refreshes the
        // adapter once.
        if (mPause) {
            mDataChanged = true;
        } else {
            refreshAdapter(true);
        }
    }

    public static void updateActivityItem(TimeLineActivity activity, long localId, long actId) {
        activity.updateActivityItem(localId, actId);
    }

    /** Replaces the row of a local activity (localId) by the uploaded one (actId). */
    private void updateActivityItem(long localId, long actId) {
        // The uploaded activity is looked up by its server id; if it is not in the cache, or the
        // list is not built yet, nothing changes.
        Activity act = BTEngine.singleton().getActivityMgr().findActivity(mCurBid, actId);
        if (act == null || mItems == null) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item it = mItems.get(i);
            if (it.type == TYPE_ACTI && ((ActiListItem) it).actId == localId) {
                ActiListItem old = (ActiListItem) it;
                ActiListItem item = new ActiListItem(this, mCurrentBaby, act, 0);
                // Cached file paths are copied index by index up to the shorter photo list, so the
                // new row reuses local files already on screen; 3 old and 2 new photos copy two.
                for (int j = 0; j < old.photoList.size() && j < item.photoList.size(); j++) {
                    item.photoList.get(j).cachedFile = old.photoList.get(j).cachedFile;
                }
                mItems.set(i, item);
                mergeDays();
                notifyDataChanged();
                return;
            }
        }
        // A new activity that is not shown yet: rebuild from the cache.
        if (mPause) {
            mNeedRefreshOnResume = true;
        } else {
            rebuildItems();
        }
    }

    public static void replaceActivityItem(TimeLineActivity activity, long actId) {
        activity.replaceActivityItem(actId);
    }

    private void replaceActivityItem(long actId) {
        // The matching row is updated in place; an id not on the timeline changes nothing here,
        // unlike updateActivityItem, which rebuilds.
        Activity act = BTEngine.singleton().getActivityMgr().findActivity(mCurBid, actId);
        if (act == null || mItems == null) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            Common.Item it = mItems.get(i);
            if (it.type == TYPE_ACTI && ((ActiListItem) it).actId == actId) {
                ((ActiListItem) it).update(act, mCurrentBaby, this);
                mergeDays();
                notifyDataChanged();
                return;
            }
        }
    }

    @Override
    protected int getPageType() {
        return PAGE_TIMELINE;
    }

    // ------------------------------------------------------------------------------------------
    // header
    // ------------------------------------------------------------------------------------------

    public static void refreshHeader(TimeLineActivity activity) {
        activity.refreshHeader();
    }

    public static void refreshBabyInfo(TimeLineActivity activity) {
        activity.mCurrentBaby = BTEngine.singleton().getBabyMgr().getBaby(activity.mCurBid);
        activity.refreshHeader();
    }

    private void refreshHeader() {
        // The baby is read again from the manager and mBirthday updated, which addStatisItems uses
        // for relative ages; a baby the manager no longer knows leaves the header untouched.
        BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(mCurBid);
        if (baby == null) {
            return;
        }
        mCurrentBaby = baby;
        mBirthday = baby.getBirthday();
        mNameTv.setText(baby.getNickName());
        mAgeTv.setText(getAgeText(baby));
        mTitleBar.setTitle(baby.getNickName());
        // Not forced, so an avatar load still pending under the old tag is not cancelled by a
        // header refresh.
        loadAvatar(mAvatarWidth, mAvatarHeight, false);
        loadCover();
    }

    private String getAgeText(BabyData baby) {
        if (Utils.isPregnancy(baby)) {
            int days = Utils.calculateDay(mCurBid, new Date());
            // A pregnancy's day count is split into weeks and days, 45 days showing 6 and 3; a
            // negative count shows as 0 and 0.
            return getString(R.string.str_timeline_pregnant_age, Math.max(days, 0) / 7, Math.max(days, 0) % 7);
        }
        Date birthday = baby.getBirthday();
        if (birthday == null) {
            return "";
        }
        Calendar b = Calendar.getInstance();
        b.setTime(birthday);
        Calendar now = Calendar.getInstance();
        // Born 20 March 2020, today 10 May 2021: months = 12 + 4 - 2 = 14, days = 10 - 20 = -10. A
        // negative day takes one month back (13), moves the birth date on 13 months to 20 April
        // 2021 and counts whole days from there, 20: 1 year, 1 month, 20 days.
        int months = (now.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - b.get(Calendar.MONTH);
        int days = now.get(Calendar.DAY_OF_MONTH) - b.get(Calendar.DAY_OF_MONTH);
        if (days < 0) {
            months--;
            b.add(Calendar.MONTH, months);
            days = (int) ((now.getTimeInMillis() - b.getTimeInMillis()) / (24L * 3600 * 1000));
        }
        // A birthday still ahead leaves months below 0 and selects the not-born text.
        if (months < 0) {
            return getString(R.string.str_timeline_not_born);
        }
        return getString(R.string.str_timeline_baby_age, months / 12, months % 12, days);
    }

    public static void loadAvatar(TimeLineActivity activity, int width, int height, boolean force) {
        activity.loadAvatar(width, height, force);
    }

    /** Loads the avatar (FileData JSON or a plain URL) fitted to width x height. */
    private void loadAvatar(int width, int height, boolean force) {
        String avatar = mCurrentBaby != null ? mCurrentBaby.getAvatar() : null;
        // The default picture is set first, so a missing avatar or a slow load never leaves the
        // previous image showing.
        mAvatarView.setImageResource(R.drawable.ic_timeline_default_avatar);
        String[] target = getImageTarget(avatar, width, height);
        if (target == null) {
            return;
        }
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        if (force) {
            // Forcing cancels the load pending under the old tag before the new listener becomes
            // the tag.
            loader.loadCancel(mAvatarTag);
        }
        ThumbnailLoadListener l = new ThumbnailLoadListener(this);
        mAvatarTag = l;
        // The loader takes the cache file first and the URL second; a bitmap returned at once
        // clears the tag, so a later callback from this listener is ignored.
        Bitmap bmp = loader.getBitmapFitOut(target[1], target[0], width, height, 0, l, l, true);
        if (bmp != null) {
            mAvatarTag = null;
            mAvatarView.setImageBitmap(bmp);
        }
    }

    private void loadCover() {
        String cover = mCurrentBaby != null ? mCurrentBaby.getCover() : null;
        // Same tag pattern as the avatar at the cover's 2:1 size; the default background stays
        // until the callback brings the bitmap.
        String[] target = getImageTarget(cover, mCoverWidth, mCoverWidth / 2);
        if (target == null) {
            mCoverView.setImageResource(R.drawable.bg_timeline_cover);
            return;
        }
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        PhotoLoadListener l = new PhotoLoadListener(this);
        mCoverTag = l;
        Bitmap bmp = loader.getBitmapFitOut(target[1], target[0], mCoverWidth, mCoverWidth / 2, 0, l, l, true);
        if (bmp != null) {
            mCoverTag = null;
            mCoverView.setImageDrawable(new BitmapDrawable(getResources(), bmp));
        } else {
            mCoverView.setImageResource(R.drawable.bg_timeline_cover);
        }
    }

    /** {url, cache file} of a FileData JSON or a plain URL, or null. */
    private String[] getImageTarget(String data, int width, int height) {
        // Index 0 is the URL and 1 the cache file. A plain http URL gets a cache name from its
        // hash code in the pregnancy cache folder; anything else is parsed as FileData JSON, and a
        // parse error or no URL from ImageUrlUtil yields null.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        if (data.startsWith("http")) {
            return new String[]{data, Config.getPregnentCachePath() + "/" + Math.abs(data.hashCode()) + ".jpg"};
        }
        try {
            FileData fd = GsonUtil.createGson().fromJson(data, FileData.class);
            if (fd != null) {
                String[] r = ImageUrlUtil.getFillImageUrl(fd, width, height);
                if (r != null) {
                    return new String[]{r[0], r[1]};
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void onAvatarLoaded(TimeLineActivity activity, Object tag, int result, Bitmap bitmap) {
        // Identity comparison with the current tag drops callbacks from cancelled or replaced
        // loads; a null bitmap keeps the default picture.
        if (tag == activity.mAvatarTag) {
            activity.mAvatarTag = null;
            if (bitmap != null) {
                activity.mAvatarView.setImageBitmap(bitmap);
            }
        }
    }

    public static void onCoverLoaded(TimeLineActivity activity, Object tag, int result, Bitmap bitmap) {
        if (tag == activity.mCoverTag) {
            activity.mCoverTag = null;
            if (bitmap != null) {
                activity.mCoverView.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
            }
        }
    }

    public static void onAvatarUploaded(TimeLineActivity activity, int percent, int type, FileData fileData) {
        activity.onAvatarUploaded(percent, fileData);
    }

    /** An uploaded avatar is stored in the baby (/baby/info/update); AvatarUpdateMessageListener ends it. */
    private void onAvatarUploaded(int percent, FileData fileData) {
        // Progress below 100 is ignored. At 100 a missing FileData closes the wait dialog with a
        // failure tip; otherwise the JSON is kept and a baby update carrying only the id and
        // avatar is sent, its id stored in mBabyUpdateId.
        if (percent < 100) {
            return;
        }
        if (fileData == null || mCurrentBaby == null) {
            hideWaitDialog();
            CommonUI.showTipInfo(this, R.string.str_timeline_avatar_fail);
            return;
        }
        mAvatarJson = GsonUtil.createGson().toJson(fileData);
        BabyData data = new BabyData();
        data.setBID(mCurBid);
        data.setAvatar(mAvatarJson);
        mBabyUpdateId = BTEngine.singleton().getBabyMgr().updateBabyData(data, 0);
    }

    public static void openBabyInfo(TimeLineActivity activity) {
        // Request code 31 makes handleResult refresh the header; code 34 falls into its default
        // rebuild.
        if (checkRelationship(activity)) {
            return;
        }
        Intent intent = new Intent(activity, BabyInfoActivity.class);
        intent.putExtra("bid", activity.mCurBid);
        activity.startForResult(intent, 31);
    }

    public static void openFirstTime(TimeLineActivity activity) {
        if (checkRelationship(activity)) {
            return;
        }
        Intent intent = new Intent(activity, FirstTimeActivity.class);
        intent.putExtra("bid", activity.mCurBid);
        activity.startForResult(intent, 34);
    }

    // ------------------------------------------------------------------------------------------
    // relationship, invite, pregnancy
    // ------------------------------------------------------------------------------------------

    /**
     * True when the user has not told the relationship to this baby yet: a dialog then offers to
     * add it, and the caller stops.
     */
    public static boolean checkRelationship(TimeLineActivity activity) {
        BabyData baby = activity.mCurrentBaby;
        // A relationship of 0 or more counts as set; null or negative shows the dialog and returns
        // true, so onAction, openBabyInfo and openFirstTime stop before opening anything.
        if (baby == null || (baby.getRelationship() != null && baby.getRelationship() >= 0)) {
            return false;
        }
        BTDialog.showCommonDialog(activity, R.string.str_prompt, R.string.str_timeline_relationship_missing, null,
                true, R.string.str_ok, R.string.str_cancel, new RelationshipAddDialogListener(activity));
        return true;
    }

    public static void openInvite(TimeLineActivity activity, boolean inviteDad, boolean askData) {
        activity.openInvite(inviteDad, askData);
    }

    /**
     * askData asks the relatives to post (once a day); otherwise the invite screen opens, for the
     * other parent when inviteDad says so and the user may invite.
     */
    private void openInvite(boolean inviteDad, boolean askData) {
        if (askData) {
            // The last ask time for this baby is compared against 24 hours: asked at 10:00
            // yesterday and tried at 09:00 today is 23 hours, so only the tip shows. Otherwise the
            // ask goes out and the wait dialog stays up for its reply.
            long last = BTEngine.singleton().getConfig().getLastPushOtherTimeByBID(mCurBid);
            if (System.currentTimeMillis() - last < PUSH_OTHER_INTERVAL) {
                CommonUI.showTipInfo(this, R.string.str_timeline_asked_today);
                return;
            }
            mDataAskRequestId = BTEngine.singleton().getBabyMgr().requestDataAsk(mCurBid);
            showWaitDialog();
            return;
        }
        // Only a user with right 1 reaches the invite screen.
        if (Utils.getBabyRight(mCurrentBaby) != 1) {
            CommonUI.showTipInfo(this, R.string.str_timeline_no_right_invite);
            return;
        }
        Intent intent = new Intent(this, SendInvite.class);
        intent.putExtra("bid", mCurBid);
        boolean dad = inviteDad;
        // The dad invite survives only when the user's relationship code is 0; with no
        // relationship stored, the caller's choice is kept as it is.
        if (mCurrentBaby != null && mCurrentBaby.getRelationship() != null) {
            dad = inviteDad && Utils.getRelaCode(mCurrentBaby.getRelationship()) == 0;
        }
        intent.putExtra("is_invite_dad", dad);
        startForResult(intent, 39);
    }

    public static void showCommonAlert(TimeLineActivity activity) {
        // A paused screen shows no dialog here, and nothing stores the alert for later.
        if (activity.mPause) {
            return;
        }
        BTDialog.showCommonDialog(activity, R.string.str_prompt, R.string.str_timeline_asked_done, null, true,
                R.string.str_timeline_invite_more, R.string.str_ok, new ReloadDialogListener(activity));
    }

    public static void requestPregnancy(TimeLineActivity activity) {
        BabyData baby = activity.mCurrentBaby;
        if (baby == null) {
            return;
        }
        // The wait dialog goes up before the request; the reply arrives on /baby/pregnant,
        // registered above.
        activity.showWaitDialog();
        BTEngine.singleton().getBabyMgr().requestBabyPregnent(baby);
    }

    // ------------------------------------------------------------------------------------------
    // tip, upload and notices
    // ------------------------------------------------------------------------------------------

    /**
     * A tip link of the "activity tip" page names what the tip invites to do (InviteState) in
     * its "type" parameter.
     */
    @Override
    public void onActivityTipClick(Map<String, String> params) {
        int type = 0;
        // A missing or non-numeric type leaves 0, which falls to the default branch.
        try {
            type = Integer.parseInt(params.get("type"));
        } catch (Exception e) {
        }
        switch (type) {
            case InviteState.TYPE_SET_AVATAR:
                pickAvatar();
                break;
            case InviteState.TYPE_VACCINE:
                // When the vaccine list is not cached yet, only the request goes out here and the
                // vaccine screen opens from its reply.
                if (checkVaccineListLoaded(this)) {
                    handleVaccineMessage(this, null);
                }
                break;
            case InviteState.TYPE_GROWTH:
                onAction(BTActionBar.ActionType.ACTION_WEIGHT_HEIGHT);
                break;
            case InviteState.TYPE_SPECAIL_DAY:
            case InviteState.TYPE_SPECAIL_DAY_ACT:
            case InviteState.TYPE_ACTIVITY:
                showActionBar();
                break;
            case InviteState.TYPE_GUARDIAN:
                openInvite(false, true);
                break;
            case InviteState.TYPE_INVITE:
                openInvite(false, false);
                break;
            case InviteState.TYPE_INVITE_PARENT:
                openInvite(true, false);
                break;
            case InviteState.TYPE_BABY_AGE:
                openBabyInfo(this);
                break;
            default:
                break;
        }
    }

    public static void setTipBarVisible(TimeLineActivity activity, boolean visible) {
        if (activity.mTipBar != null) {
            activity.mTipBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void showActivityTip(TimeLineActivity activity, ActivityTip tip) {
        activity.showActivityTip(tip);
    }

    /** A tip shows while it is in its time range; type 1 tips can be closed. */
    private void showActivityTip(ActivityTip tip) {
        // A null begin or end leaves that side of the window open; outside the window the bar
        // hides, e.g. a tip beginning tomorrow is hidden today.
        long now = System.currentTimeMillis();
        if (tip == null || (tip.getBeginTime() != null && tip.getBeginTime().getTime() > now)
                || (tip.getEndTime() != null && tip.getEndTime().getTime() < now)) {
            setTipBarVisible(this, false);
            return;
        }
        // The text depends only on whether the tip carries a URL; the close button shows only for
        // type 1.
        mTipTv.setText(getString(TextUtils.isEmpty(tip.getUrl()) ? R.string.str_no_diary_invite
                : R.string.str_timeline_tip_open));
        findViewById(R.id.iv_tip_close).setVisibility(
                tip.getType() != null && tip.getType() == 1 ? View.VISIBLE : View.GONE);
        setTipBarVisible(this, true);
    }

    public static void refreshUploadState(TimeLineActivity activity) {
        activity.refreshUploadState();
    }

    /** The upload bar shows how many local activities of this baby still wait for upload. */
    private void refreshUploadState() {
        if (mUploadBar == null) {
            return;
        }
        // Worked case: {5, 1, 2, 3} gives waiting 5 and the uploading text; {5, 2, 0, 0} gives
        // waiting 0, failed 2 and the failed text with progress reset. An array shorter than 4
        // counts as 0 waiting.
        int[] states = BTEngine.singleton().getActivityMgr().getActLocalState(mCurBid);
        // the counts come as {uploaded, failed or edited, uploading, waiting}
        int waiting = states != null && states.length > 3 ? states[2] + states[3] : 0;
        int failed = states != null && states.length > 1 ? states[1] : 0;
        if (waiting <= 0 && failed <= 0) {
            mUploadBar.setVisibility(View.GONE);
            return;
        }
        if (waiting > 0) {
            mUploadTv.setText(getString(R.string.str_timeline_uploading, waiting));
        } else {
            mUploadTv.setText(getString(R.string.str_timeline_upload_failed, failed));
            mUploadProgress.setProgress(0);
        }
        mUploadBar.setVisibility(View.VISIBLE);
    }

    public static void updateUploadProgress(TimeLineActivity activity, long total, long uploaded) {
        // A total of 0 is skipped, which avoids dividing by zero; the product is taken in long, so
        // 512 of 2048 bytes gives 25 and large files do not overflow.
        if (activity.mUploadProgress != null && total > 0) {
            activity.mUploadProgress.setProgress((int) (uploaded * 100 / total));
        }
    }

    /** Some file of a waiting activity no longer exists on the device. */
    public static void showFirstNotice(TimeLineActivity activity) {
        if (!activity.mPause) {
            CommonUI.showTipInfo(activity, R.string.str_timeline_file_missing);
        }
    }

    /** The upload could not make its temporary file (no space). */
    public static void showSecondNotice(TimeLineActivity activity) {
        if (!activity.mPause) {
            CommonUI.showTipInfo(activity, R.string.str_timeline_no_space);
        }
    }

    /** The first time the timeline has rows, it tells how to like and comment. */
    public static void showPraiseGuide(TimeLineActivity activity) {
        Config config = BTEngine.singleton().getConfig();
        // Shows only while visible, before the like bar was ever clicked and when the list holds
        // rows.
        if (!activity.mPause && !config.isLikeBarClicked() && activity.mItems != null && !activity.mItems.isEmpty()) {
            CommonUI.showTipInfo(activity, R.string.str_timeline_praise_guide);
        }
    }

    // ------------------------------------------------------------------------------------------
    // festival flag
    // ------------------------------------------------------------------------------------------

    public static void refreshFlagGif(TimeLineActivity activity) {
        activity.refreshFlagGif();
    }

    private void refreshFlagGif() {
        // No flag hides the view. The click listener keeps the flag id (0 when missing); the
        // cached thumbnail is decoded square at avatar width, and an out-of-memory failure leaves
        // the current image.
        ActivityFlag flag = BTEngine.singleton().getActivityMgr().getFlag(mCurBid);
        if (flag == null || mFlagView == null) {
            if (mFlagView != null) {
                mFlagView.setVisibility(View.GONE);
            }
            return;
        }
        long id = flag.getId() != null ? flag.getId() : 0;
        mFlagView.setVisibility(View.VISIBLE);
        mFlagView.setOnClickListener(new ActFlagClickListener(this, id));
        String cache = BTEngine.singleton().getActivityMgr().getFlagCacheFile(flag.getThumb());
        if (cache != null) {
            try {
                Bitmap bmp = Utils.loadFitOutBitmap(cache, mAvatarWidth, mAvatarWidth, false);
                if (bmp != null) {
                    mFlagView.setImageBitmap(bmp);
                }
            } catch (OutOfMemoryException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showFlagGif(TimeLineActivity activity) {
        // Both entry points open the same action page; an empty URL opens nothing.
        activity.openFlagAction();
    }

    public static void openFlagAction(TimeLineActivity activity) {
        activity.openFlagAction();
    }

    private void openFlagAction() {
        String url = BTEngine.singleton().getActivityMgr().getFlagActionUrl(mCurBid);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, Help.class);
        intent.putExtra("webview_url", url);
        startActivity(intent);
    }

    // ------------------------------------------------------------------------------------------
    // vaccine
    // ------------------------------------------------------------------------------------------

    /** True when the vaccine list is at hand; otherwise it is asked for (RelationshipResultListener). */
    public static boolean checkVaccineListLoaded(TimeLineActivity activity) {
        // An empty cached list counts as none: the refresh request id is kept so the reply can be
        // matched, and the caller waits for it.
        List<BabyVaccineItem> list = BTEngine.singleton().getVaccineMgr().getVaccineListByBid(activity.mCurBid);
        if (list != null && !list.isEmpty()) {
            return true;
        }
        activity.mVaccineRequestId = BTEngine.singleton().getVaccineMgr().refreshVaccineListByBid(activity.mCurBid, true);
        activity.showWaitDialog();
        return false;
    }

    public static void handleVaccineMessage(TimeLineActivity activity, Message msg) {
        // Clearing the id ends the pending vaccine request; code 35 falls into handleResult's
        // default rebuild.
        activity.mVaccineRequestId = 0;
        Intent intent = new Intent(activity, VaccineActivity.class);
        intent.putExtra("bid", activity.mCurBid);
        activity.startForResult(intent, 35);
    }

    /** A vaccine alarm opened the timeline: the reminder is checked once the list is at hand. */
    private void handleVaccineNotification() {
        List<BabyVaccineItem> list = BTEngine.singleton().getVaccineMgr().getVaccineListByBid(mCurBid);
        // Only when the alarm asked for a vaccination and the list is already cached; otherwise
        // nothing shows.
        if (mNeedToVacc && list != null) {
            checkVaccineReminder(list, true, mAlarmVaccTime);
        }
    }

    public static void checkVaccineReminder(TimeLineActivity activity, List<BabyVaccineItem> list, boolean fromAlarm,
                                            long alarmTime) {
        activity.checkVaccineReminder(list, fromAlarm, alarmTime);
    }

    /**
     * Offers the vaccines due today or already overdue and not done (or those of the alarm time):
     * positive marks them done, negative opens the vaccine screen.
     */
    private void checkVaccineReminder(List<BabyVaccineItem> list, boolean fromAlarm, long alarmTime) {
        // Nothing shows while dialogs are held back or the screen is paused;
        // setVaccineCheckPending with onResume gives a later chance.
        if (list == null || list.isEmpty() || mSuppressDialogs || mPause) {
            return;
        }
        long end = System.currentTimeMillis();
        List<BabyVaccineItem> due = new ArrayList<BabyVaccineItem>();
        StringBuilder names = new StringBuilder();
        for (BabyVaccineItem item : list) {
            if (item == null || item.getVaccDate() == null) {
                continue;
            }
            Integer status = item.getStatus();
            if (status != null && status == CommonUI.VaccineStatus.VACCINE_STATE_COMPLETEED) {
                continue;
            }
            long t = item.getVaccDate().getTime();
            // From an alarm with a time the vaccine date must equal it exactly; otherwise every
            // date up to now counts, so yesterday's undone vaccine is included and tomorrow's is
            // not. Completed items and those without a date are skipped.
            if ((fromAlarm && alarmTime > 0) ? t == alarmTime : t <= end) {
                due.add(item);
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(item.getVaccInfo());
            }
        }
        if (due.isEmpty()) {
            return;
        }
        // The check time is stored for this baby before the dialog shows, whatever the user
        // answers.
        BTEngine.singleton().getConfig().updateVaccTimeByBID(mCurBid, end);
        BTDialog.showCommonDialog(this, getString(R.string.str_prompt),
                getString(R.string.str_timeline_vaccine_due, names.toString()), null, true,
                getString(R.string.str_timeline_vaccine_done), getString(R.string.str_timeline_vaccine_view),
                new VaccineDialogListener(this, due));
    }

    // ------------------------------------------------------------------------------------------
    // dialogs offered after a load
    // ------------------------------------------------------------------------------------------

    /**
     * When the newest activity lies in the future the device date is probably wrong: the user is
     * offered the date settings.
     */
    public static void invokeAdjustTimeDialog(TimeLineActivity activity) {
        // Only the first activity row is checked, and only a time more than 24 hours ahead
        // prompts: 30 hours ahead shows the dialog, 20 hours does not.
        if (activity.mPause || activity.mItems == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (Common.Item item : activity.mItems) {
            if (item != null && item.type == TYPE_ACTI) {
                Date time = ((ActiListItem) item).time;
                if (time != null && time.getTime() - now > 24L * 3600 * 1000) {
                    activity.mSuppressDialogs = true;
                    BTDialog.showCommonDialog(activity, R.string.str_prompt, R.string.str_timeline_check_date, null,
                            true, R.string.str_ok, R.string.str_cancel, new DateSettingsDialogListener(activity));
                    activity.mSuppressDialogs = false;
                }
                return;
            }
        }
    }

    /** After an accepted invite from a message, the user may look at the relatives. */
    private void showRelativesDialog() {
        // The flag is raised and not lowered in this method, so vaccine reminders stay held back
        // after this dialog appears.
        mSuppressDialogs = true;
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_timeline_see_relatives, null, true,
                R.string.str_ok, R.string.str_cancel, new RelationshipListDialogListener(this));
    }

    /** A visitor is asked to register before the data is kept. */
    private void showRegisterDialog() {
        // Shown after the editor returns when the config says the last user is a visitor.
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_timeline_register, null, true,
                R.string.str_ok, R.string.str_cancel, new RegisterDialogListener(this));
    }

    /** Tells that a long press on the avatar sets its picture; later dialogs wait. */
    private void showAvatarHint() {
        mSuppressDialogs = true;
        // 0 as the negative text leaves a single button.
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_timeline_avatar_hint, null, true,
                R.string.str_ok, 0, new ClearFlagDialogListener(this));
    }

    /**
     * A born baby whose birthday still lies ahead is offered the pregnancy mode (creator only);
     * either answer lets later dialogs show again.
     */
    private void checkNotBorn() {
        // Conditions in order: a known baby, not already a pregnancy, a known birthday after now,
        // and the current user as the baby's creator.
        if (mCurrentBaby == null || Utils.isPregnancy(mCurrentBaby) || mBirthday == null
                || mBirthday.getTime() <= System.currentTimeMillis() || !Utils.isBabyCreator(mCurBid)) {
            return;
        }
        mSuppressDialogs = true;
        BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_timeline_to_pregnancy, null, true,
                R.string.str_ok, R.string.str_cancel, new TimeLineDialogListener(this));
        mSuppressDialogs = false;
    }

    // ------------------------------------------------------------------------------------------
    // adding activities
    // ------------------------------------------------------------------------------------------

    @Override
    public void onShow() {
        // The host's popup background follows the action bar; alone there is nothing to dim.
        if (getMainTab() != null) {
            getMainTab().setPopipBgVisible(true);
        }
    }

    @Override
    public void onHide() {
        if (getMainTab() != null) {
            getMainTab().setPopipBgVisible(false);
        }
    }

    @Override
    public void onAction(int action) {
        // Every action first needs the relationship to be set; otherwise checkRelationship's
        // dialog shows instead.
        if (checkRelationship(this)) {
            return;
        }
        switch (action) {
            case BTActionBar.ActionType.ACTION_TAKE_PHOTO:
                // A camera pick marks its source for onSelectPhotoDone and clears any avatar pick
                // so the photo goes to the editor.
                mFromCamera = true;
                mPickingAvatar = false;
                photoHost().selectPhotoFromCamera(true);
                Flurry.logEvent("Add Activity By Camera");
                break;
            case BTActionBar.ActionType.ACTION_ADD_PHOTO:
                BTDialog.showListDialog(this, R.string.str_timeline_add_media,
                        getResources().getStringArray(R.array.timeline_media_types), true,
                        new MediaTypeChoiceAltListener(this));
                Flurry.logEvent("Add Activity By Media");
                break;
            case BTActionBar.ActionType.ACTION_VIDEO:
                photoHost().captureVideo();
                Flurry.logEvent("Add Activity By Video");
                break;
            case BTActionBar.ActionType.ACTION_WEIGHT_HEIGHT: {
                Intent intent = new Intent(this, GrowthInputActivity.class);
                intent.putExtra("bid", mCurBid);
                intent.putExtra("add_growth", true);
                startForResult(intent, 32);
                break;
            }
            case BTActionBar.ActionType.ACTION_FIRST_TIME:
            case BTActionBar.ActionType.ACTION_RECOD_PGNT:
                // The extended bar's sixth slot ("First time") comes as ACTION_RECOD_PGNT.
                openFirstTime(this);
                break;
            default: {
                // Text (random), audio and expression open the editor in that mode.
                Intent intent = new Intent(this, AddRecoder.class);
                intent.putExtra("bid", mCurBid);
                // ACTION_RANDOM opens the editor without action_type, so the editor uses its own
                // default mode.
                if (action != BTActionBar.ActionType.ACTION_RANDOM) {
                    intent.putExtra("action_type", action);
                }
                startForResult(intent, 21);
                Flurry.logEvent(action == BTActionBar.ActionType.ACTION_AUDIO ? "Add Activity By Audio"
                        : "Add Activity By Text");
                break;
            }
        }
    }

    /** The screen that picks media: the tab host when there is one (its results come back here). */
    private AddPhotoBaseActivity photoHost() {
        // MainTabActivity is itself an AddPhotoBaseActivity; picks made through it come back
        // through OnMediaSelectListener to the methods below.
        return getMainTab() != null ? getMainTab() : this;
    }

    /** Offers importing many photos at once or picking a video. */
    public void showImportDialog() {
        BTDialog.showListDialog(this, R.string.str_timeline_add_media,
                getResources().getStringArray(R.array.timeline_media_types), true, new MediaTypeChoiceListener(this));
    }

    /** A new avatar from the gallery; onSelectPhotoDone uploads it. */
    private void pickAvatar() {
        // Users without right 1 cannot change the avatar; the flag is raised before the gallery
        // opens so the result is routed to the upload.
        if (Utils.getBabyRight(mCurrentBaby) != 1) {
            return;
        }
        mPickingAvatar = true;
        photoHost().selectPhotoFromGallery(1, false, mCurBid, false);
    }

    public static void pickPhoto(TimeLineActivity activity) {
        // Both pick flags are cleared so the chosen photos go to the editor, reported as from the
        // gallery.
        activity.mFromCamera = false;
        activity.mPickingAvatar = false;
        activity.photoHost().selectPhotoFromGallery(9, true, activity.mCurBid, true);
    }

    public static void importPhoto(TimeLineActivity activity) {
        activity.mFromCamera = false;
        activity.mPickingAvatar = false;
        activity.photoHost().importPhotoFromGallery(50, activity.mCurBid, true);
    }

    public static void pickVideo(TimeLineActivity activity) {
        activity.photoHost().selectVideoFromGallery(activity.mCurBid, true);
    }

    @Override
    public void onSelectPhoto(String filename, long time) {
        onSelectPhotoDone(filename, time);
    }

    @Override
    public void onSelectPhotoList(ArrayList<String> filenames, long[] filedates, int[] widths, int[] heights,
                                  boolean autoImport) {
        onSelectPhotoListDone(filenames, filedates, widths, heights, autoImport);
    }

    @Override
    protected void onCaptureVideo(String filename, String editableFile, Uri uri, int width, int height, long filedate,
                                  int duration) {
        onCaptureVideoDone(filename, editableFile, uri, width, height, filedate);
    }

    @Override
    public void onSelectPhotoDone(String filename, long filedate) {
        // An empty name ends the pick without action. An avatar pick clears its flag first so the
        // next photo goes to the editor again.
        if (TextUtils.isEmpty(filename)) {
            return;
        }
        if (mPickingAvatar) {
            mPickingAvatar = false;
            showWaitDialog();
            BTEngine.singleton().getBabyMgr().uploadAvatar(filename, new FileUploadListener(this));
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("From", mFromCamera ? "camera" : "gallery");
        Flurry.logEvent("Select photo", map);
        // A single photo is sent as a one-item list with a one-item date array, the same extras
        // the list path uses.
        ArrayList<String> filenames = new ArrayList<String>(1);
        filenames.add(filename);
        Intent intent = new Intent(this, AddRecoder.class);
        intent.putExtra("bid", mCurBid);
        intent.putStringArrayListExtra("filename", filenames);
        intent.putExtra("filedate", new long[]{filedate});
        intent.putExtra("from_time_line_camera", mFromCamera);
        startForResult(intent, 21);
    }

    @Override
    public void onSelectPhotoListDone(ArrayList<String> filenames, long[] filedates, int[] widths, int[] heights,
                                      boolean fromImport) {
        if (filenames == null || filenames.isEmpty()) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("From", fromImport ? "import" : (mFromCamera ? "camera" : "gallery"));
        Flurry.logEvent("Select photo", map);
        // An import makes one activity per day; several of them are reviewed on the local timeline.
        if (fromImport) {
            ArrayList<Activity> acts = createActivities(mCurBid, filenames, filedates, widths, heights);
            // With zero or one activity the import goes through the editor like a normal pick;
            // only more than one opens the local timeline (127, rebuilt by the default result
            // branch).
            if (acts != null && acts.size() > 1) {
                Intent intent = new Intent(this, TimeLineLocalActivity.class);
                intent.putExtra("bid", mCurBid);
                startForResult(intent, 127);
                return;
            }
        }
        Intent intent = new Intent(this, AddRecoder.class);
        intent.putExtra("bid", mCurBid);
        intent.putStringArrayListExtra("filename", filenames);
        intent.putExtra("filedate", filedates);
        startForResult(intent, 21);
    }

    @Override
    public void onCaptureVideoDone(String filename, String editableFile, Uri uri, int width, int height,
                                   long filedate) {
        // The editor receives the edited and original files, uri, size and date, with the video
        // action type.
        if (TextUtils.isEmpty(filename)) {
            return;
        }
        Intent intent = new Intent(this, AddRecoder.class);
        intent.putExtra("bid", mCurBid);
        intent.putExtra("filename", filename);
        intent.putExtra("ori_filename", editableFile);
        intent.putExtra("uri", uri);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("filedate", filedate);
        intent.putExtra("action_type", BTActionBar.ActionType.ACTION_VIDEO);
        startForResult(intent, 21);
    }

    // ------------------------------------------------------------------------------------------
    // rows
    // ------------------------------------------------------------------------------------------

    @Override
    public void toActivityDetail(long actId, boolean viewAll) {
        // A row not in the list is ignored. If expanding comments changed the row, mDataChanged
        // makes onResume refresh the adapter when the detail closes.
        ActiListItem item = getActItemById(actId);
        if (item == null) {
            return;
        }
        if (updateAfterMoreComment(item)) {
            mDataChanged = true;
        }
        Flurry.logEvent("Open activity detail");
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("bid", mCurBid);
        intent.putExtra("actId", actId);
        if (viewAll) {
            intent.putExtra("need_scroll_to_bottom", true);
        }
        // A video, or a lone photo, is handed over with its cached file and URL so the detail can
        // show it at once; rows with several photos pass none.
        ActiListItem.ItemPhoto photo = item.actiType == 1 ? item.video
                : (item.photoList.size() == 1 ? item.photoList.get(0) : null);
        if (photo != null) {
            intent.putExtra("filename", photo.cachedFile);
            intent.putExtra("url", photo.url);
        }
        startForResult(intent, 29);
    }

    @Override
    public void editActivity(long actId) {
        ActiListItem item = getActItemById(actId);
        if (item == null) {
            return;
        }
        // Growth rows (type 3) open the growth editor with their data as JSON instead of the
        // activity editor.
        if (item.actiType == 3) {
            Intent intent = new Intent(this, GrowthInputActivity.class);
            intent.putExtra("bid", mCurBid);
            intent.putExtra("add_growth", false);
            intent.putExtra("growth_data", GsonUtil.createGson().toJson(item.growthData));
            startForResult(intent, 32);
            return;
        }
        ActivityMgr am = BTEngine.singleton().getActivityMgr();
        Activity act = am.findActivity(mCurBid, actId);
        if (act == null) {
            return;
        }
        // A local activity must first be registered for editing; a non-zero error is shown and the
        // editor does not open.
        if (ActivityMgr.isLocal(act)) {
            int err = am.requestEditLocalActivity(mCurBid, actId);
            if (err != 0) {
                CommonUI.showError(this, err);
                return;
            }
        }
        Intent intent = new Intent(this, AddRecoder.class);
        intent.putExtra("bid", mCurBid);
        intent.putExtra("actId", actId);
        intent.putExtra("from_edit", true);
        intent.putExtra("frommsg", false);
        startForResult(intent, 21);
        Flurry.logEvent("Open edit activity");
    }

    @Override
    protected void setMainBottomBarVisiable(boolean visible) {
        // Only the host has a bottom bar; alone nothing changes.
        if (getMainTab() != null) {
            getMainTab().setBottomBarVisible(visible, false);
        }
    }

    @Override
    public void setCommentOverlayVisible(boolean show, String des) {
        // The view-all overlay belongs to the host when there is one, otherwise to this screen's
        // own superclass view.
        if (getMainTab() != null) {
            getMainTab().setCommentViewAllVisible(show, des);
        } else {
            setCommentViewAllVisible(show, des);
        }
    }

    // ------------------------------------------------------------------------------------------
    // results
    // ------------------------------------------------------------------------------------------

    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the tab host received for screens started here go through the same handler as
        // direct results.
        handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 200 to 211 are left to super.onActivityResult only; every other code also reaches
        // handleResult.
        if (requestCode < 200 || requestCode > 211) {
            handleResult(requestCode, resultCode, data);
        }
    }

    private void handleResult(int requestCode, int resultCode, Intent data) {
        // Code 119 is handled before the result check and acts only on OK; every other code needs
        // RESULT_OK to do anything.
        if (requestCode == 119) {
            if (resultCode == RESULT_OK) {
                updateListAfterChangeSecretTip(data);
            }
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 20:
            case 31:
            case 33:
                refreshHeader();
                break;
            case 39:
                // Only an invite reached from a message offers the relatives list afterwards.
                if (mFromMsgInvite) {
                    showRelativesDialog();
                }
                break;
            default:
                // An added, edited or removed activity: the list is rebuilt from the cache.
                if (mPause) {
                    mNeedRefreshOnResume = true;
                } else {
                    rebuildItems();
                }
                // After the editor (21) a visitor is asked to register; otherwise, unless dialogs
                // are held back, a share_wechat extra offers sharing. At most one of the two
                // shows.
                if (requestCode == 21 && BTEngine.singleton().getConfig().lastIsVisitor()) {
                    showRegisterDialog();
                } else if (requestCode == 21 && !mSuppressDialogs && data != null
                        && data.getBooleanExtra("share_wechat", false)) {
                    BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.share_wechat, null, true,
                            R.string.str_ok, R.string.str_cancel, new WeChatShareDialogListener(this));
                }
                break;
        }
    }
}
