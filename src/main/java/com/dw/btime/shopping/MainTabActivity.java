/*
 * Runs the app's main screen as a shell that starts each tab's screen as a child activity in a
 * LocalActivityManager and puts the child's window into a content frame. Every tab change goes
 * through switchTab, then tabIntent, then showTab: tabIntent builds the child's start intent from
 * the shared current-baby state (mCurBid, mTimelineFirst, mTimelineExtras), and showTab starts the
 * child and redraws the bottom bar. Incoming intents, notifications and activity results decide
 * which tab to open, and handleIntent and onActivityResult may first make a baby current through
 * toTimeLine. Media picks and activity results are passed to whichever child is current through
 * the two listener interfaces. Helper listeners, handlers and threads reach private state through
 * the static accessors, and the lifecycle callbacks are forwarded to the children through the
 * dispatch calls.
 */
package com.dw.btime.shopping;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.RelationshipCode;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AddRelationshipClickListener;
import unnamed.CommentViewTouchListener;
import unnamed.CreateBabyResponseListener;
import unnamed.ImportPhotoClickListener;
import unnamed.LogoutDialogListener;
import unnamed.LogoutMessageHandler;
import unnamed.MainTabHandler;
import unnamed.MainTabMessageHandler;
import unnamed.MainTabRefreshListener;
import unnamed.MergeBabyClickListener;
import unnamed.MergeBabyZoneClickListener;
import unnamed.MergeDialogClickListener;
import unnamed.MusicServiceConnection;
import unnamed.PeriodicRefreshThread;
import unnamed.PopupDismissClickListener;
import unnamed.PopupDismissListener;
import unnamed.PopupFeedbackClickListener;
import unnamed.PopupVaccineClickListener;
import unnamed.TabFourClickListener;
import unnamed.TabScrollToTopClickListener;
import unnamed.TabSixClickListener;
import unnamed.TabThreeClickListener;
import unnamed.TabTwoClickListener;
import unnamed.TimeLineFirstClickListener;
import unnamed.TimeLineSecondClickListener;
import unnamed.UnreadBadgeUpdater;
import unnamed.UserRemindThread;

/**
 * The main screen: a tab shell that hosts one child activity per tab through a
 * LocalActivityManager (the children reach it with getParent()), with the bottom bar and its
 * badges, the merge-baby zone, the first-baby guide, the relationship prompt, the exit popup and
 * the media hub its children use (camera, gallery, video, clipping, inherited from
 * AddPhotoBaseActivity).
 *
 * Tabs: 0 baby list, 1 timeline of the current baby, 2 parent hub, 3 mall (buy), 4 messages,
 * 5 pregnancy home of the current baby, 6 more. The home button shows 1 or 5 while a baby is
 * chosen ("timeline first") and 0 otherwise. The children are named by class name, so that this
 * shell does not wait on every child to build.
 */
public class MainTabActivity extends AddPhotoBaseActivity {

    /**
     * Tab indices index TAB_TAGS, TAB_CLASSES and TAB_BUTTONS together, so the three arrays must
     * keep this order and length; switchTab checks the bounds against TAB_TAGS only.
     */
    public static final int TAB_BABY_LIST = 0;
    public static final int TAB_TIMELINE = 1;
    public static final int TAB_PARENT = 2;
    public static final int TAB_BUY = 3;
    public static final int TAB_MSG = 4;
    public static final int TAB_PGNT = 5;
    public static final int TAB_MORE = 6;

    /**
     * Each tag is the key under which the LocalActivityManager keeps that tab's child, so one tag
     * has at most one live child; switchTab destroys the timeline child by its tag to start it
     * over.
     */
    private static final String[] TAB_TAGS = {
            "baby_list", "timeline", "parent", "buy", "msg", "pgnt", "more"};
    /**
     * Children are started by a component built from getPackageName() and these class names, so a
     * moved or renamed class must also change here; a child that fails to start is caught in
     * showTab.
     */
    private static final String[] TAB_CLASSES = {
            "com.dw.btime.shopping.BabyListActivity",
            "com.dw.btime.shopping.TimeLineActivity",
            "com.dw.btime.shopping.BTParentActivity",
            "com.dw.btime.shopping.mall.MallCrazyBuyActivity",
            "com.dw.btime.shopping.MsgActivity",
            "com.dw.btime.shopping.bpgnt.PgntMainActivity",
            "com.dw.btime.shopping.BTMoreActivity"};

    /** The bottom-bar button of each tab (home stands for 0, 1 and 5). */
    private static final int[] TAB_BUTTONS = {
            R.id.tv_qbb6, R.id.tv_qbb6, R.id.tv_parent, R.id.tv_buy, R.id.tv_msg, R.id.tv_qbb6, R.id.tv_more};
    /**
     * BUTTON_IDS, BUTTON_ICONS_NOR and BUTTON_ICONS_SEL are parallel: entry i of each belongs to
     * the same button, and updateBottomBar walks them by that index.
     */
    private static final int[] BUTTON_IDS = {R.id.tv_qbb6, R.id.tv_parent, R.id.tv_buy, R.id.tv_msg, R.id.tv_more};
    private static final int[] BUTTON_ICONS_NOR = {R.drawable.ic_tab_qbb6_nor, R.drawable.ic_tab_parent_nor,
            R.drawable.ic_tab_buy_nor, R.drawable.ic_tab_msg_nor, R.drawable.ic_tab_more_nor};
    private static final int[] BUTTON_ICONS_SEL = {R.drawable.ic_tab_qbb6_sel, R.drawable.ic_tab_parent_sel,
            R.drawable.ic_tab_buy_sel, R.drawable.ic_tab_msg_sel, R.drawable.ic_tab_more_sel};

    /** Push action and type codes (IPush) that a notification carries in action_type and type. */
    private static final int PUSH_ACTION_MSG = 1;
    private static final int PUSH_ACTION_NEWS = 2;
    private static final int PUSH_ACTION_FORUM = 3;
    /**
     * In handleIntent a type equal to this opens messages, and any larger type goes to the parent
     * tab.
     */
    private static final int PUSH_TYPE_MSG = 10001;

    /**
     * Lets a tab child receive the results of activities it started through this shell
     * (getParent().startActivityForResult), which Android delivers here.
     */
    public interface OnTabActivityResultListener {
        /**
         * Called only on the child that is current when the result arrives, and only after this
         * shell has handled the result itself.
         */
        void onTabActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** Lets a tab child receive the media it asked this shell to pick or capture. */
    public interface OnMediaSelectListener {
        void onSelectPhotoDone(String filename, long filedate);

        /**
         * fromImport is true for an automatic import, and also while the first-baby guide's import
         * is running (guide state 2 or 3).
         */
        void onSelectPhotoListDone(ArrayList<String> filenames, long[] filedates, int[] widths, int[] heights,
                                   boolean fromImport);

        void onCaptureVideoDone(String filename, String editableFile, Uri uri, int width, int height, long filedate);
    }

    /**
     * Created in single mode, so only one child is resumed at a time; starting another child
     * pauses the one shown before.
     */
    private LocalActivityManager mActivityManager;
    private FrameLayout mTabContent;
    private View mBottomBar;
    private View mPopupBg;
    private TextView mViewAllTv;
    private PopupWindow mPopupWindow;
    private View mMergeZone;
    private View mFinishRelativeView;
    private View mGuideView;

    /**
     * -1 until the first showTab. While it is -1, updateBottomBar selects no button.
     */
    private int mCurrentTab = -1;
    private String mCurrentTag;
    /**
     * The baby whose timeline child exists now. switchTab compares it with mCurBid to decide
     * whether the timeline child must be rebuilt.
     */
    private long mTimelineBid;
    /**
     * One-shot extras, such as a vaccine alarm, for the next timeline start. tabIntent copies and
     * then clears them, and while they are set switchTab rebuilds the timeline.
     */
    private Intent mTimelineExtras;

    /**
     * The current baby, with 0 meaning none. It is set only in onCreate and toTimeLine, and
     * toTimeLine sets only positive ids.
     */
    private long mCurBid;
    /**
     * True when "home" means the chosen baby's timeline or pregnancy home rather than the baby
     * list. toTimeLine sets it and backToBaby clears it.
     */
    private boolean mTimelineFirst;
    private boolean mFromURL;
    private boolean mFromNewBaby;
    private boolean mAcceptInvite;
    /**
     * 0 is none, 1 means the import prompt is shown, 2 or 3 mean the import has started;
     * onSelectPhotoList sets 2 and 3 back to 0 after one delivery.
     */
    private int mGuideState;
    /**
     * -1 means no mall page was asked for. The value is saved and restored with the instance
     * state.
     */
    private int mMallPageIndex = -1;
    /**
     * Holds the client-config request id from toCreatebaby, or one set through setRequestId, and
     * getRequestIdOf returns it.
     */
    private int mRequestId;
    /**
     * Cleared by setMergedBabyIds. canMergeBaby also needs merging to be on and a pending pair in
     * the config.
     */
    private boolean mCanMerge = true;
    /**
     * True from onStop until the next onStart; handleSettingsConfig shows no dialog while it is
     * set.
     */
    private boolean mStopped;
    /**
     * When false at onDestroy, the music service is stopped as well as unbound.
     */
    private boolean mLoggedIn = true;

    private Handler mHandler;
    /**
     * refreshCounts starts an updater only while this is null, so it has to be reset through
     * setUpdateThread before a later refresh can run; mRemindThread is guarded the same way in
     * onCreate.
     */
    private Thread mUpdateThread;
    private Thread mRemindThread;
    private PeriodicRefreshThread mRefreshThread;
    private MusicService mMusicService;
    private MusicServiceConnection mMusicConnection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHandler = new MainTabHandler(this);
        mActivityManager = new LocalActivityManager(this, true);
        // dispatchCreate must run before any child starts. It is given the children's states that
        // onSaveInstanceState stored under "tab_states", so the children restore after a restart.
        mActivityManager.dispatchCreate(savedInstanceState != null
                ? savedInstanceState.getBundle("tab_states") : null);
        setContentView(R.layout.main_tab);

        mTabContent = (FrameLayout) findViewById(R.id.view_content);
        mBottomBar = findViewById(R.id.bottom_bar);
        mPopupBg = findViewById(R.id.bg_popup);
        mViewAllTv = (TextView) findViewById(R.id.tv_view_all);
        mViewAllTv.setOnTouchListener(new CommentViewTouchListener(this));

        findViewById(R.id.tv_qbb6).setOnClickListener(new TabScrollToTopClickListener(this));
        findViewById(R.id.tv_parent).setOnClickListener(new TabTwoClickListener(this));
        findViewById(R.id.tv_buy).setOnClickListener(new TabThreeClickListener(this));
        findViewById(R.id.tv_msg).setOnClickListener(new TabFourClickListener(this));
        findViewById(R.id.tv_more).setOnClickListener(new TabSixClickListener(this));

        Intent intent = getIntent();
        mFromURL = intent.getBooleanExtra("from_url", false);
        Config config = BTEngine.singleton().getConfig();
        // Starts from the last baby in the config and is replaced by the saved one after a
        // restart; for example, a saved bid of 42 wins over a config value of 17.
        long bid = config.getLastViewBaby();
        if (savedInstanceState != null) {
            bid = savedInstanceState.getLong("bid", bid);
            mMallPageIndex = savedInstanceState.getInt("mall_page_index", -1);
        }
        // The last baby viewed opens at once when it still exists; otherwise the baby list shows.
        if (bid > 0 && BTEngine.singleton().getBabyMgr().getBaby(bid) != null && !mFromURL) {
            // A start from a URL skips this step, so it lands on the baby list, which picks up the
            // invite.
            mCurBid = bid;
            mTimelineFirst = true;
        }
        // A tab named by the intent wins. Otherwise home opens: last baby 42 that is not a
        // pregnancy gives tab 1, and no last baby gives tab 0.
        if (!handleIntent(intent)) {
            switchTab(mTimelineFirst ? homeTab() : TAB_BABY_LIST, false);
        }

        // Badges are drawn at once from local values. refreshCounts and the unread-count request
        // below correct them later.
        setMsgCount(Utils.getMsgCount());
        setBuyCount();
        setMoreCount(false);
        refreshCounts();

        // Guarded so that only one remind thread runs per shell.
        if (mRemindThread == null) {
            mRemindThread = new UserRemindThread(this);
            mRemindThread.start();
        }
        mMusicConnection = new MusicServiceConnection(this);
        // If the bind fails, mMusicConnection stays null and onDestroy does not try to unbind.
        try {
            bindService(new Intent(this, MusicService.class), mMusicConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            mMusicConnection = null;
        }
        // The unread counts of the badges come back through MainTabRefreshListener.
        BTEngine.singleton().getMsgMgr().getUnreadCount("all", false);
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each name is a message this screen listens for; its listener is called when that message
        // arrives.
        registerMessageReceiver("/remind/unread_count/get", new MainTabRefreshListener(this));
        registerMessageReceiver("/commons/client/config/get", new CreateBabyResponseListener(this));
        registerMessageReceiver("/user/logout", new LogoutMessageHandler(this));
        registerMessageReceiver("cmd_invalid_token", new MainTabMessageHandler(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see the new intent rather than the one that
        // first started the shell.
        setIntent(intent);
        if (intent.getBooleanExtra("from_url", false)) {
            mFromURL = true;
            // The baby list takes pending invite ids from its own onNewIntent.
            Intent listIntent = tabIntent(TAB_BABY_LIST);
            listIntent.putExtra("from_url", true);
            // With FLAG_ACTIVITY_SINGLE_TOP, an existing baby list gets the intent through
            // onNewIntent instead of being rebuilt; mTimelineFirst is left as it was.
            listIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            showTab(TAB_BABY_LIST, listIntent);
            return;
        }
        handleIntent(intent);
    }

    /**
     * Opens the tab an intent asks for (notification, vaccine alarm, new baby, mall result).
     * Returns false when the intent names no tab.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        long bid = intent.getLongExtra("bid", 0);
        // The checks run in a fixed order and the first match wins: buy now, mall page, new baby,
        // vaccine alarm, then notification.
        if (intent.getBooleanExtra("mall_buy_immediately", false)) {
            switchTab(TAB_BUY, false);
            return true;
        }
        int mallPage = intent.getIntExtra("mall_page_index", -1);
        if (mallPage != -1) {
            mMallPageIndex = mallPage;
            switchTab(TAB_BUY, false);
            return true;
        }
        if (intent.getBooleanExtra("is_new_baby", false) && bid > 0) {
            mFromNewBaby = true;
            // A baby the user did not create counts as joined even when is_accept_invite is
            // missing.
            mAcceptInvite = intent.getBooleanExtra("is_accept_invite", false) || !Utils.isBabyCreator(bid);
            // remember is true, so the new baby opens on the next start; showTimeline is false, so
            // a pregnancy opens its pregnancy home.
            toTimeLine(bid, true, false);
            showFirstBabyGuide();
            if (mAcceptInvite) {
                setFinishRelativeShipGuideVisible(true);
            }
            return true;
        }
        if (intent.getBooleanExtra("from_vacc_noti", false)) {
            if (bid > 0 && BTEngine.singleton().getBabyMgr().getBaby(bid) != null) {
                Intent extras = new Intent();
                extras.putExtra("from_vacc_noti", true);
                extras.putExtra("need_to_vacc", intent.getBooleanExtra("need_to_vacc", false));
                extras.putExtra("alarm_vacc_time", intent.getLongExtra("alarm_vacc_time", 0));
                // The extras go with the next timeline start, and showTimeline true forces the
                // timeline even for a pregnancy.
                mTimelineExtras = extras;
                toTimeLine(bid, true, true);
            } else {
                switchTab(mTimelineFirst ? homeTab() : TAB_BABY_LIST, false);
            }
            return true;
        }
        if (intent.getBooleanExtra("fromnotification", false)) {
            int actionType = intent.getIntExtra("action_type", 0);
            int type = intent.getIntExtra("type", 0);
            // For example, action 1 or type 10001 opens messages, action 2 or 3 or type 10002
            // opens the parent tab, and anything else opens the baby's timeline if the baby
            // exists, else home.
            if (actionType == PUSH_ACTION_MSG || type == PUSH_TYPE_MSG) {
                switchTab(TAB_MSG, false);
            } else if (actionType == PUSH_ACTION_NEWS || actionType == PUSH_ACTION_FORUM || type > PUSH_TYPE_MSG
                    || type == 2000) {
                switchTab(TAB_PARENT, false);
            } else if (bid > 0 && BTEngine.singleton().getBabyMgr().getBaby(bid) != null) {
                toTimeLine(bid, true, true);
            } else {
                switchTab(mTimelineFirst ? homeTab() : TAB_BABY_LIST, false);
            }
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // tabs
    // ------------------------------------------------------------------------------------------

    /** The home tab while a baby is chosen: 5 for a pregnancy, 1 otherwise. */
    private int homeTab() {
        return Utils.isPregnancy(mCurBid) ? TAB_PGNT : TAB_TIMELINE;
    }

    /**
     * Static entry point for classes that hold only the activity.
     */
    public static void switchTabOf(MainTabActivity activity, int index, boolean fromUser) {
        activity.switchTab(index, fromUser);
    }

    /**
     * Shows tab index (0 to 6); fromUser is true for a tap on the bottom bar, which is logged.
     * An index outside 0..6 is ignored.
     */
    public void switchTab(int index, boolean fromUser) {
        if (index < 0 || index >= TAB_TAGS.length) {
            return;
        }
        if (fromUser) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Tab", TAB_TAGS[index]);
            Flurry.logEvent("Main Tab Click", map);
        }
        if (index == TAB_TIMELINE && (mCurBid != mTimelineBid || mTimelineExtras != null)
                && mActivityManager.getActivity(TAB_TAGS[index]) != null) {
            // The timeline shows one baby; another baby (or a vaccine alarm to show) means a new
            // timeline.
            mActivityManager.destroyActivity(TAB_TAGS[index], true);
        }
        // tabIntent clears mTimelineExtras, so it must run after the check above, which reads
        // them.
        Intent intent = tabIntent(index);
        showTab(index, intent);
    }

    /**
     * Builds the start intent. The timeline and pregnancy home get the current baby and whether it
     * is a pregnancy, and the baby list gets mFromURL.
     */
    private Intent tabIntent(int index) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), TAB_CLASSES[index]));
        if (index == TAB_TIMELINE || index == TAB_PGNT) {
            intent.putExtra("bid", mCurBid);
            intent.putExtra("from_pregnant", Utils.isPregnancy(mCurBid));
            if (index == TAB_TIMELINE && mTimelineExtras != null) {
                // The one-shot extras are copied into the intent and then cleared, so a later
                // switch to the timeline does not replay the alarm.
                intent.putExtras(mTimelineExtras);
                mTimelineExtras = null;
            }
        } else if (index == TAB_BABY_LIST) {
            intent.putExtra("from_url", mFromURL);
        }
        return intent;
    }

    /**
     * Starts or brings back the child under the tab's tag and puts its window's decor view alone
     * in the content frame.
     */
    private void showTab(int index, Intent intent) {
        String tag = TAB_TAGS[index];
        // The tab is current while its child starts, as isMoreTab() and the like are asked then.
        int lastTab = mCurrentTab;
        String lastTag = mCurrentTag;
        mCurrentTab = index;
        mCurrentTag = tag;
        Window window;
        try {
            window = mActivityManager.startActivity(tag, intent);
        } catch (RuntimeException e) {
            // A child that cannot start leaves the current tab in place.
            mCurrentTab = lastTab;
            mCurrentTag = lastTag;
            return;
        }
        if (index == TAB_TIMELINE) {
            // Recorded only after a successful start, so a failed start keeps the old timeline
            // baby.
            mTimelineBid = mCurBid;
        }
        View decor = window != null ? window.getDecorView() : null;
        // A decor that is already in the frame is left alone. Otherwise it is first removed from
        // any old parent, because addView throws for a view that still has a parent.
        if (decor != null && decor.getParent() != mTabContent) {
            if (decor.getParent() instanceof ViewGroup) {
                ((ViewGroup) decor.getParent()).removeView(decor);
            }
            // Only one child's view is ever in the frame.
            mTabContent.removeAllViews();
            mTabContent.addView(decor, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            decor.setVisibility(View.VISIBLE);
            decor.requestFocus();
        }
        updateBottomBar();
        // The comment overlay belongs to one timeline; it never follows a tab switch.
        setCommentViewAllVisible(false, null);
        // The merge zone belongs to the baby list, so every other tab hides it; switching to the
        // list does not show it here.
        if (index != TAB_BABY_LIST) {
            setMergeBabyZoneViewVisible(false);
        }
    }

    private void updateBottomBar() {
        // Maps the tab to its button, with tabs 0, 1 and 5 all lighting home; for example, tab 5
        // gives tv_qbb6, which is index 0 and gets the qbb6 selected icon. With no tab yet, 0
        // matches no resource id, so every button shows as normal.
        int selected = mCurrentTab >= 0 ? TAB_BUTTONS[mCurrentTab] : 0;
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            TextView tv = (TextView) findViewById(BUTTON_IDS[i]);
            if (tv == null) {
                continue;
            }
            boolean sel = BUTTON_IDS[i] == selected;
            tv.setSelected(sel);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, sel ? BUTTON_ICONS_SEL[i] : BUTTON_ICONS_NOR[i], 0, 0);
            tv.setTextColor(getResources().getColor(sel ? R.color.textColor_main_tab_sel : R.color.textColor_main_tab_nor));
        }
    }

    /**
     * This and the static accessors below let listener, handler and thread classes reach private
     * state through the activity they were given.
     */
    public static LocalActivityManager getTabActivityManager(MainTabActivity activity) {
        return activity.mActivityManager;
    }

    public static String getCurrentTabTagOf(MainTabActivity activity) {
        return activity.mCurrentTag;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public boolean isBuyTab() {
        return mCurrentTab == TAB_BUY;
    }

    public boolean isMsgTab() {
        return mCurrentTab == TAB_MSG;
    }

    public boolean isMoreTab() {
        return mCurrentTab == TAB_MORE;
    }

    public boolean isPgntTab() {
        return mCurrentTab == TAB_PGNT;
    }

    public static boolean isTimelineFirstOf(MainTabActivity activity) {
        return activity.mTimelineFirst;
    }

    // ------------------------------------------------------------------------------------------
    // current baby
    // ------------------------------------------------------------------------------------------

    public long getCurBid() {
        return mCurBid;
    }

    public static long getCurBidOf(MainTabActivity activity) {
        return activity.mCurBid;
    }

    /** A baby picked in the list: its timeline (or pregnancy home) becomes the home tab. */
    public void onSelected(long bid) {
        toTimeLine(bid, true, false);
    }

    /**
     * Makes bid the current baby and shows it: the pregnancy home for a pregnancy, unless
     * showTimeline asks for the timeline itself. remember keeps it as the baby to open next time.
     */
    public void toTimeLine(long bid, boolean remember, boolean showTimeline) {
        // A non-positive id changes nothing, and the current baby and tab stay.
        if (bid <= 0) {
            return;
        }
        mCurBid = bid;
        // From here on, home means this baby, so both back and the home fallback return to it.
        mTimelineFirst = true;
        if (remember) {
            BTEngine.singleton().getConfig().setLastViewBaby(bid);
        }
        // For example, a pregnancy with showTimeline false opens tab 5, while a vaccine alarm
        // passes true and opens tab 1.
        if (Utils.isPregnancy(bid) && !showTimeline) {
            switchTab(TAB_PGNT, false);
        } else {
            switchTab(TAB_TIMELINE, false);
        }
    }

    /** Back from a baby's timeline or pregnancy home to the baby list. */
    public void backToBaby() {
        mTimelineFirst = false;
        // Clearing the last viewed baby makes the next start open the baby list.
        BTEngine.singleton().getConfig().setLastViewBaby(0);
        switchTab(TAB_BABY_LIST, false);
    }

    public boolean isFromURL() {
        return mFromURL;
    }

    public boolean isFromNewBaby() {
        return mFromNewBaby;
    }

    // ------------------------------------------------------------------------------------------
    // create baby, invite code, relationship
    // ------------------------------------------------------------------------------------------

    /**
     * Opens baby creation (result 25). Without the relationship list of the client config it
     * asks for the config first; CreateBabyResponseListener opens the screen when it arrives.
     */
    public void toCreatebaby(boolean fromMore) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("From", fromMore ? "more" : "baby list");
        Flurry.logEvent("Open Add baby", map);
        ArrayList<RelationshipCode> cats = BTEngine.singleton().getConfig().getRelationshipList(false);
        if (cats == null || cats.isEmpty()) {
            // The wait dialog stays up while the config is fetched, and the request id is kept for
            // getRequestIdOf.
            mRequestId = BTEngine.singleton().getCommonMgr().refreshGetClientConfig();
            showWaitDialog();
            return;
        }
        startActivityForResult(new Intent(this, BabyCreateActivity.class).putExtra("baby_gender", "f"), 25);
    }

    /** Opens the invite-code screen (result 25, like baby creation). */
    public void toEnterCode(boolean fromMore) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("From", fromMore ? "more" : "baby list");
        Flurry.logEvent("Open Accept Invite", map);
        Intent intent = new Intent(this, AcceptInvite.class);
        intent.putExtra("from_login", false);
        startActivityForResult(intent, 25);
    }

    public void setRequestId(int requestId) {
        mRequestId = requestId;
    }

    public static int getRequestIdOf(MainTabActivity activity) {
        return activity.mRequestId;
    }

    /** The prompt to finish the relationship info of the current baby (opens AddRelationship, 117). */
    public void setFinishRelativeShipGuideVisible(boolean visible) {
        // The stub is inflated on the first show only. Hiding before then does nothing, and
        // because a ViewStub inflates only once, the inflated view is kept.
        if (mFinishRelativeView == null) {
            if (!visible) {
                return;
            }
            ViewStub stub = (ViewStub) findViewById(R.id.finish_relative_info);
            if (stub == null) {
                return;
            }
            mFinishRelativeView = stub.inflate();
            mFinishRelativeView.setOnClickListener(new AddRelationshipClickListener(this));
        }
        mFinishRelativeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // ------------------------------------------------------------------------------------------
    // first-baby guide
    // ------------------------------------------------------------------------------------------

    /** After the first baby: a prompt to import photos from the gallery (guide state 1). */
    private void showFirstBabyGuide() {
        if (mGuideView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.guide_1);
            if (stub == null) {
                return;
            }
            mGuideView = stub.inflate();
            View btn = mGuideView.findViewById(R.id.guide1_btn);
            btn.setOnClickListener(new ImportPhotoClickListener(this));
            TextView prompt = (TextView) mGuideView.findViewById(R.id.guide1_prompt);
            // The prompt text is chosen only at inflation, so a later show keeps the first text
            // even if mAcceptInvite changes.
            prompt.setText(mAcceptInvite ? R.string.str_maintab_guide_import_invite : R.string.str_maintab_guide_import);
        }
        mGuideState = 1;
        mGuideView.setVisibility(View.VISIBLE);
    }

    private void hideFirstBabyGuide() {
        if (mGuideView != null) {
            mGuideView.setVisibility(View.GONE);
        }
    }

    public static int getGuideStateOf(MainTabActivity activity) {
        return activity.mGuideState;
    }

    /** 1 shows the import guide; 2 (own baby) and 3 (accepted invite) mean the import started. */
    public static void setGuideStateOf(MainTabActivity activity, int state) {
        activity.mGuideState = state;
        // Any state other than 1, including 0, hides the guide.
        if (state != 1) {
            activity.hideFirstBabyGuide();
        }
    }

    public static boolean isAcceptInviteOf(MainTabActivity activity) {
        return activity.mAcceptInvite;
    }

    // ------------------------------------------------------------------------------------------
    // merge babies
    // ------------------------------------------------------------------------------------------

    public void setCanMerge(boolean canMerge) {
        mCanMerge = canMerge;
    }

    /** True while a pair of babies waits to be merged and merging is on. */
    public boolean canMergeBaby() {
        return mCanMerge && Utils.isBabyMergeOpened()
                && !TextUtils.isEmpty(BTEngine.singleton().getConfig().getRepeatedBabysNeed2Merge());
    }

    public static boolean isCanMergeOf(MainTabActivity activity) {
        return activity.canMergeBaby();
    }

    /** The pair waiting to be merged (from, to), or null. */
    public static long[] getMergeBids(MainTabActivity activity) {
        return BTEngine.singleton().getBabyMgr().makeBids(
                BTEngine.singleton().getConfig().getRepeatedBabysNeed2Merge());
    }

    /**
     * Shows the zone only when a pair is pending and both babies are known locally; otherwise it
     * hides it. The zone is inflated lazily, the same way as the other stubs.
     */
    public void setMergeBabyZoneViewVisible(boolean visible) {
        if (mMergeZone == null) {
            if (!visible) {
                return;
            }
            ViewStub stub = (ViewStub) findViewById(R.id.merge_baby_zone);
            if (stub == null) {
                return;
            }
            mMergeZone = stub.inflate();
            mMergeZone.findViewById(R.id.iv_mid1).setOnClickListener(new TimeLineFirstClickListener(this));
            mMergeZone.findViewById(R.id.iv_mid2).setOnClickListener(new TimeLineSecondClickListener(this));
            mMergeZone.findViewById(R.id.btn_merge).setOnClickListener(new MergeBabyClickListener(this));
            mMergeZone.findViewById(R.id.btn_not_merge).setOnClickListener(new MergeBabyZoneClickListener(this));
        }
        if (visible && canMergeBaby()) {
            long[] bids = getMergeBids(this);
            TextView tip = (TextView) mMergeZone.findViewById(R.id.iv_top);
            BabyData first = bids != null ? BTEngine.singleton().getBabyMgr().getBaby(bids[0]) : null;
            BabyData second = bids != null ? BTEngine.singleton().getBabyMgr().getBaby(bids[1]) : null;
            // A pair that names a baby missing from the local list hides the zone rather than show
            // a blank name.
            if (first == null || second == null) {
                mMergeZone.setVisibility(View.GONE);
                return;
            }
            tip.setText(getString(R.string.str_maintab_merge_tip, first.getNickName(), second.getNickName()));
            ((TextView) mMergeZone.findViewById(R.id.iv_mid1)).setText(first.getNickName());
            ((TextView) mMergeZone.findViewById(R.id.iv_mid2)).setText(second.getNickName());
            mMergeZone.setVisibility(View.VISIBLE);
        } else {
            mMergeZone.setVisibility(View.GONE);
        }
    }

    /**
     * buttonId picks the confirmation text and is passed on to the dialog's click listener.
     */
    public static void showMergeDialogOf(MainTabActivity activity, int buttonId) {
        int msg = buttonId == R.id.merge_baby_btn ? R.string.str_maintab_merge_confirm
                : R.string.str_maintab_not_merge_confirm;
        BTDialog.showCommonDialog(activity, R.string.str_prompt, msg, null, true,
                R.string.str_ok, R.string.str_cancel, new MergeDialogClickListener(activity, buttonId));
    }

    public static void requestMergeBabyOf(MainTabActivity activity) {
        // Sends the pending pair in order together with the user id; nothing is sent when no pair
        // is set.
        long[] bids = getMergeBids(activity);
        if (bids == null) {
            return;
        }
        // The wait dialog shown here is hidden by stopCheckMergeBaby.
        activity.showWaitDialog();
        BTEngine.singleton().getBabyMgr().requestMergeBaby(
                BTEngine.singleton().getUserMgr().getUID(), bids[0], bids[1]);
    }

    public static void requestCheckMergeBabyOf(MainTabActivity activity) {
        long[] bids = getMergeBids(activity);
        if (bids == null) {
            return;
        }
        BTEngine.singleton().getBabyMgr().requestCheckMergeBaby(
                BTEngine.singleton().getUserMgr().getUID(), bids[0], bids[1]);
    }

    /** Polls the server every 10 s until the merge that was started is done. */
    public void startCheckMergeBaby() {
        // Only one poller runs, and a call while it is running does nothing.
        if (mRefreshThread == null) {
            mRefreshThread = new PeriodicRefreshThread(this);
            mRefreshThread.startRefresh();
        }
    }

    public void stopCheckMergeBaby() {
        // The poller is dropped so the next startCheckMergeBaby makes a new one; the wait dialog
        // is hidden even when no poller ran.
        if (mRefreshThread != null) {
            mRefreshThread.stopRefresh();
            mRefreshThread.interrupt();
            mRefreshThread = null;
        }
        hideWaitDialog();
    }

    /** The pending pair is settled (merged or declined): it is never offered again. */
    public void setMergedBabyIds() {
        Config config = BTEngine.singleton().getConfig();
        String ids = config.getRepeatedBabysNeed2Merge();
        if (!TextUtils.isEmpty(ids)) {
            List<String> list = config.getRepeatedBabysNot2Merge();
            if (list == null) {
                list = new ArrayList<String>();
            }
            // The pair string is added once, so settling the same pair twice does not duplicate
            // it; clearing need2Merge then makes canMergeBaby false.
            if (!list.contains(ids)) {
                list.add(ids);
            }
            config.setRepeatedBabysNot2Merge(list);
            config.setRepeatedBabysNeed2Merge(null);
        }
        mCanMerge = false;
    }

    // ------------------------------------------------------------------------------------------
    // badges
    // ------------------------------------------------------------------------------------------

    private void setBadge(int largeId, int smallId, int count, boolean dot) {
        TextView large = (TextView) findViewById(largeId);
        View small = findViewById(smallId);
        if (count > 0) {
            large.setText(count > 99 ? "99+" : String.valueOf(count));
            large.setVisibility(View.VISIBLE);
            small.setVisibility(View.GONE);
        } else {
            large.setVisibility(View.GONE);
            small.setVisibility(dot ? View.VISIBLE : View.GONE);
        }
    }

    public void setQbb6Count(int count) {
        setBadge(R.id.tv_qbb6_count, R.id.tv_qbb6_count_small, count, false);
    }

    /** A dot on the buy tab while the mall has news (a changed sale list). */
    public void setBuyCount(boolean showNew) {
        // The count is always 0 here, so the buy tab shows at most a dot.
        setBadge(R.id.tv_buy_count, R.id.tv_buy_count_small, 0, showNew);
    }

    public void setBuyCount() {
        setBuyCount(Utils.isSaleUpdated());
    }

    public void setMsgCount(int count) {
        setBadge(R.id.tv_msg_count, R.id.tv_msg_count_small, count, false);
    }

    /**
     * The more tab counts unread coupons and shows a dot for a new version or unread mall news;
     * show forces the dot.
     */
    public void setMoreCount(boolean show) {
        Config config = BTEngine.singleton().getConfig();
        // For example, 3 unread coupons show "3", and 0 coupons with a new version show the dot.
        boolean dot = show || config.getUnreadMallCount() > 0 || Utils.hasNewVersion(this);
        setBadge(R.id.tv_more_count, R.id.tv_more_count_small, config.getUnreadMallCouponCount(), dot);
    }

    /** The parent tab counts uncompleted tasks and shows a dot for unread news or forum posts. */
    public void setParentCount(int unreadCount, int uncompletedCount) {
        // For example, 0 uncompleted and 5 unread shows only the dot.
        setBadge(R.id.tv_parent_count, R.id.tv_parent_count_small, uncompletedCount, unreadCount > 0);
    }

    /** Totals the parent tab's counts off the main thread (UnreadBadgeUpdater, message 100). */
    private void refreshCounts() {
        // No second updater starts while one is set; the field must be reset through
        // setUpdateThread before a later refresh can run.
        if (mUpdateThread == null) {
            mUpdateThread = new UnreadBadgeUpdater(this);
            mUpdateThread.start();
        }
    }

    public static void refreshCountsOf(MainTabActivity activity) {
        activity.refreshCounts();
    }

    public static void handleThreadResult(MainTabActivity activity, int unreadCount, int uncompletedCount) {
        // This touches views, so it has to run on the main thread.
        activity.setParentCount(unreadCount, uncompletedCount);
    }

    public static void setUpdateThread(MainTabActivity activity, Thread thread) {
        activity.mUpdateThread = thread;
    }

    public static void setRemindThread(MainTabActivity activity, Thread thread) {
        activity.mRemindThread = thread;
    }

    public static Handler getHandlerOf(MainTabActivity activity) {
        return activity.mHandler;
    }

    public static Handler getHandler(MainTabActivity activity) {
        return activity.mHandler;
    }

    public int getMallPageIndex() {
        return mMallPageIndex;
    }

    public void setMallPageIndex(int index) {
        mMallPageIndex = index;
    }

    // ------------------------------------------------------------------------------------------
    // invalid token
    // ------------------------------------------------------------------------------------------

    public static boolean isStopped(MainTabActivity activity) {
        return activity.mStopped;
    }

    /** True until the invalid token has been recorded. */
    public static boolean needUpdateConfig(MainTabActivity activity) {
        return !BTEngine.singleton().getConfig().isTokenInvalid();
    }

    public static void updateConfig(MainTabActivity activity) {
        // After this, needUpdateConfig returns false.
        BTEngine.singleton().getConfig().setTokenInvalid(true);
    }

    /** The session ended on the server: the user is asked to sign in again (logout). */
    public static void handleSettingsConfig(MainTabActivity activity) {
        if (activity.mStopped || activity.isFinishing()) {
            return;
        }
        BTDialog.showCommonDialog(activity, R.string.str_prompt, R.string.str_maintab_token_invalid, null, false,
                R.string.str_ok, 0, new LogoutDialogListener(activity));
    }

    public static void setLoggedIn(MainTabActivity activity, boolean loggedIn) {
        activity.mLoggedIn = loggedIn;
    }

    // ------------------------------------------------------------------------------------------
    // overlays: bottom bar, popup background, exit popup, comment view-all
    // ------------------------------------------------------------------------------------------

    public void setBottomBarVisible(boolean visible, boolean anim) {
        if (mBottomBar == null) {
            return;
        }
        int target = visible ? View.VISIBLE : View.GONE;
        // Returns early when the bar already has the target state, so the animation does not play
        // again.
        if (mBottomBar.getVisibility() == target) {
            return;
        }
        if (anim) {
            mBottomBar.startAnimation(AnimationUtils.loadAnimation(this,
                    visible ? R.anim.bottom_bar_fadein : R.anim.bottom_bar_fadeout));
        }
        mBottomBar.setVisibility(target);
    }

    /** Dims the bottom bar while a child shows a popup over its own content. */
    public void setPopipBgVisible(boolean visible) {
        if (mPopupBg != null) {
            mPopupBg.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static PopupWindow getPopupWindow(MainTabActivity activity) {
        return activity.mPopupWindow;
    }

    /** The exit popup of the back key: feedback, quit or cancel. */
    private void showExitPopup() {
        // The popup is built once and reused by later calls.
        if (mPopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.custom_main_dialog, null);
            view.findViewById(R.id.tv_feedback).setOnClickListener(new PopupFeedbackClickListener(this));
            view.findViewById(R.id.tv_quit).setOnClickListener(new PopupVaccineClickListener(this));
            view.findViewById(R.id.tv_cancel).setOnClickListener(new PopupDismissClickListener(this));
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background is set so that touching outside the popup and pressing back can dismiss
            // it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setOutsideTouchable(true);
            // The dismiss listener runs on every dismissal, whether it comes from back, an outside
            // touch or a button.
            mPopupWindow.setOnDismissListener(new PopupDismissListener(this));
        }
        if (!mPopupWindow.isShowing()) {
            setPopipBgVisible(true);
            mPopupWindow.showAtLocation((View) findViewById(R.id.bottom_bar), Gravity.BOTTOM, 0, 0);
        }
    }

    /** The "view all" strip a timeline shows over the bottom of its comments. */
    public void setCommentViewAllVisible(boolean visible, String text) {
        if (mViewAllTv == null) {
            return;
        }
        if (visible) {
            // The text and fade are applied only when the state changes, so a call made while the
            // strip is already shown keeps the old text.
            if (mViewAllTv.getVisibility() != View.VISIBLE) {
                mViewAllTv.setText(text);
                mViewAllTv.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                mViewAllTv.setVisibility(View.VISIBLE);
            }
        } else if (mViewAllTv.getVisibility() == View.VISIBLE) {
            mViewAllTv.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            mViewAllTv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: close the exit popup, hide the view-all strip, offer the
        // exit popup on a home tab, otherwise go home. Repeats of a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else if (mViewAllTv != null && mViewAllTv.getVisibility() == View.VISIBLE) {
                setCommentViewAllVisible(false, null);
            } else if (mCurrentTab == TAB_TIMELINE || mCurrentTab == TAB_PGNT || mCurrentTab == TAB_BABY_LIST) {
                showExitPopup();
            } else {
                // Back from another tab first returns home.
                switchTab(mTimelineFirst ? homeTab() : TAB_BABY_LIST, false);
            }
            // Back is always consumed here, so the shell never finishes straight from the back
            // key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ------------------------------------------------------------------------------------------
    // music service
    // ------------------------------------------------------------------------------------------

    public MusicService getMusicService() {
        return mMusicService;
    }

    public static void setMusicService(MainTabActivity activity, MusicService service) {
        activity.mMusicService = service;
    }

    // ------------------------------------------------------------------------------------------
    // media hub for the children
    // ------------------------------------------------------------------------------------------

    public long getDownLoadId() {
        return getDownloadId();
    }

    private Activity currentChild() {
        // Gives the child under the current tag, or null before any tab is shown; media and
        // results go only to this child.
        return mCurrentTag != null ? mActivityManager.getActivity(mCurrentTag) : null;
    }

    @Override
    public void onSelectPhoto(String filename, long time) {
        Activity child = currentChild();
        if (child instanceof OnMediaSelectListener) {
            ((OnMediaSelectListener) child).onSelectPhotoDone(filename, time);
        }
    }

    @Override
    public void onSelectPhotoList(ArrayList<String> filenames, long[] filedates, int[] widths, int[] heights,
                                  boolean autoImport) {
        Activity child = currentChild();
        if (child instanceof OnMediaSelectListener) {
            ((OnMediaSelectListener) child).onSelectPhotoListDone(filenames, filedates, widths, heights,
                    autoImport || mGuideState == 2 || mGuideState == 3);
        }
        // The guide's import happens once: after one delivery the state goes back to 0.
        if (mGuideState == 2 || mGuideState == 3) {
            mGuideState = 0;
        }
    }

    @Override
    protected void onCaptureVideo(String filename, String editableFile, Uri uri, int width, int height, long filedate,
                                  int duration) {
        Activity child = currentChild();
        if (child instanceof OnMediaSelectListener) {
            ((OnMediaSelectListener) child).onCaptureVideoDone(filename, editableFile, uri, width, height, filedate);
        }
    }

    // ------------------------------------------------------------------------------------------
    // results and life cycle
    // ------------------------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 200 to 211 never reach the child through OnTabActivityResultListener.
        if (requestCode >= 200 && requestCode <= 211) {
            // Media results were handled above and passed on through OnMediaSelectListener.
            return;
        }
        if (resultCode == RESULT_OK) {
            // Code 25 covers both baby creation and the invite code. A positive bid in the result
            // opens that baby the same way a new-baby intent does.
            if (requestCode == 25 && data != null) {
                long bid = data.getLongExtra("bid", 0);
                if (bid > 0) {
                    mFromNewBaby = true;
                    mAcceptInvite = data.getBooleanExtra("is_accept_invite", false);
                    // The baby list shows the new or joined baby when the user is back on it.
                    Activity list = mActivityManager.getActivity(TAB_TAGS[TAB_BABY_LIST]);
                    if (list instanceof BabyListActivity) {
                        ((BabyListActivity) list).updateList(BTEngine.singleton().getBabyMgr().getBabyList());
                    }
                    toTimeLine(bid, true, false);
                    showFirstBabyGuide();
                    if (mAcceptInvite) {
                        // A joiner has not told the relationship yet: the prompt opens AddRelationship (117).
                        setFinishRelativeShipGuideVisible(true);
                    }
                }
            } else if (requestCode == 117) {
                // 117 is the AddRelationship result, and OK hides the prompt.
                setFinishRelativeShipGuideVisible(false);
            } else if (requestCode == 24 && data != null && data.getBooleanExtra("is_logout", false)) {
                // Settings logged out; LogoutMessageHandler has gone back to the login.
                return;
            }
        }
        // Every other result reaches the current child, including codes 25 and 117 after the
        // handling above.
        Activity child = currentChild();
        if (child instanceof OnTabActivityResultListener) {
            ((OnTabActivityResultListener) child).onTabActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mStopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Children are resumed only through this dispatch. The badges are redrawn because they may
        // have changed while the shell was away.
        mActivityManager.dispatchResume();
        setMsgCount(Utils.getMsgCount());
        setBuyCount();
        setMoreCount(false);
        refreshCounts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the children whether they are finishing too.
        mActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStopped = true;
        mActivityManager.dispatchStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("bid", mCurBid);
        outState.putInt("mall_page_index", mMallPageIndex);
        // The children's states go under "tab_states", and onCreate hands them back to
        // dispatchCreate.
        Bundle states = mActivityManager.saveInstanceState();
        if (states != null) {
            outState.putBundle("tab_states", states);
        }
    }

    @Override
    public void onDestroy() {
        // The poller is stopped and queued messages are dropped, so nothing runs against this
        // activity once it is gone; after this, getHandlerOf returns null.
        if (mRefreshThread != null) {
            mRefreshThread.stopRefresh();
            mRefreshThread.interrupt();
            mRefreshThread = null;
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mMusicConnection != null) {
            try {
                unbindService(mMusicConnection);
            } catch (Exception e) {
            }
            mMusicConnection = null;
        }
        // The music service is stopped as well only after a logout; otherwise it is just unbound.
        if (!mLoggedIn) {
            stopMusicService();
        }
        // Children are destroyed last, after the shell's own threads, popup and binding have been
        // released.
        mActivityManager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }
}
