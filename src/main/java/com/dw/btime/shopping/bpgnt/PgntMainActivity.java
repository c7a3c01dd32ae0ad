/*
 * Runs the pregnancy home screen inside MainTabActivity. It resolves the current baby and its
 * due-date time, then fills a ListView for the selected day from PregnantMgr: fetus facts in a
 * header, reminders, articles, audio, recipes and ads. onCreate or refreshBaby calls loadPageData.
 * That method either shows cached FetusInfo through showFetusInfo and rebuildItems, or requests a
 * refresh whose reply arrives in onPregnantInfoMessage. Row images load lazily when scrolling
 * stops and are matched back by item id, and a slide-in overlay shows a larger avatar. Listener
 * and adapter classes reach private members through static pass-through methods, and results of
 * launched screens all go through handleActivityResult.
 */
package com.dw.btime.shopping.bpgnt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.advertisement.api.ADData;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.commons.api.cell.MCellItem;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibAudio;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.pregnant.api.FetusInfo;
import com.bravero.webser.pregnant.api.PregnantRemindItem;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.MainTabActivity.OnMediaSelectListener;
import com.dw.btime.shopping.MainTabActivity.OnTabActivityResultListener;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.SendInvite;
import com.dw.btime.shopping.TimeLineLocalActivity;
import com.dw.btime.shopping.bpgnt.view.PgntListNavItemView;
import com.dw.btime.shopping.bpgnt.view.PgntListNavItemView.onNavItemClickListener;
import com.dw.btime.shopping.bpgnt.view.PgntTitleBar;
import com.dw.btime.shopping.bpgnt.view.PgntTitleBar.onPregTitleBarListener;
import com.dw.btime.shopping.bpgnt.view.PregRemindItem;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.musicplayer.MusicService.State;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItem;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItemView;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.util.bturl.OnBTUrlListener;
import com.dw.btime.shopping.view.BTActionBar;
import com.dw.btime.shopping.view.BTActionBar.OnActionBarClickListener;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.LargeView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.MainItemClickListener;
import unnamed.MainMediaDialogListener;
import unnamed.MainDialogClickListener;
import unnamed.MainGestureListener;
import unnamed.HideOverlayClickListener;
import unnamed.MainLargeViewListener;
import unnamed.RefreshOverlayClickListener;
import unnamed.EditBabyClickListener;
import unnamed.MainImageLoadListener;
import unnamed.MainBabyImageListener;
import unnamed.MainMessageListener;
import unnamed.MainMessageOkListener;
import unnamed.BabyAdItem;
import unnamed.PrenatalCareHeader;
import unnamed.PgntListAdapter;
import unnamed.RecipeItemView;
import unnamed.PgntMoreItem;

/**
 * The lint suppressions match the code below: the list header is inflated with a null parent, and
 * both SimpleDateFormat and String.format are used with the default locale.
 */
@SuppressLint({"InflateParams", "SimpleDateFormat", "DefaultLocale"})
public class PgntMainActivity extends BTUrlBaseActivity implements View.OnTouchListener, Animation.AnimationListener,
        AbsListView.OnScrollListener, MainTabActivity.OnMediaSelectListener,
        MainTabActivity.OnTabActivityResultListener, PgntListNavItemView.onNavItemClickListener,
        PgntTitleBar.onPregTitleBarListener, BTActionBar.OnActionBarClickListener {
    private BTActionBar actionBar;           //--底部工具条
    private ListView listView;   //--列表
    private PgntListAdapter adapter;    //--列表适配
    private View emptyView;       //--列表空主界面
    private View noticeView;        //--通知界面
    private PgntTitleBar titleBar;       //--头
    // Full-screen layer that holds the large avatar view. onKeyUp lets the back key close it only
    // while it is visible, and initOverlay looks it up again on every page load.
    private View overlayView;

    private List<Common.Item> itemList;  //--主界面列表的数据
    private long babyId;             //--宝宝ID
    // Due-date time in milliseconds. It stays 0 when the baby record has no EDC, and
    // getRemainingText returns an empty string while it is 0.
    private long edcTime = 0;            //--宝宝的预产期
    // The day chosen in the title bar, not necessarily today. loadPageData resets it to now and
    // onDateSelected replaces it. Every per-day lookup passes it through getPregnantDay.
    private Date currentDate;      //--当前日期
    private GestureDetector gestureDetector;     //--手势检测
    private Animation hideAnim;     //--退出幻灯片动画
    private Animation showAnim;     //--显示幻灯片动画
    private int imageWidth;          //--列表图片宽度
    private int imageHeight;         //--列表图片高度
    protected int mAvatarWidth;     //--头像的宽度
    protected int mAvatarHeight;    //--头像的高度
    private boolean isPaused = false;    //--是否不在这个界面
    // Set in onDestroy so that image callbacks arriving after teardown return early in
    // onItemImageLoaded instead of touching a cleared list.
    private boolean isDestroyed = false;     //--判断界面是否还活着
    private int screenWidth;               //--屏幕宽度
    // True during a touch scroll or fling and false once the list is idle, which is also when
    // loadVisibleImages runs. Other classes read it through isScrolling(activity).
    private boolean isScrolling = false;     //--是否在滚动
    private TextView dateView;           //--日期
    private TextView lengthView;         //--胎儿长度
    private TextView weightView;         //--体重
    private TextView dayView;            //--多少天
    private TextView trimesterView;      //--天数说明
    private ProgressBar progressBar;
    private ImageView editView;          //--编辑按钮
    private ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
    // Avatar load progress: 1 while an asynchronous load is pending, 2 after success, 3 after
    // failure. onAvatarLoaded ignores any callback unless the value is 1.
    private int avatarLoadState = 0;        //--头像状态
    private Object avatarLoadTag = null;    //--头像加载标记
    // Id of the outstanding fetus-info refresh, with 0 meaning none. onPregnantInfoMessage drops
    // replies carrying any other id, so only the latest request updates the screen.
    private int refreshRequestId = 0;       //--刷新的ID
    // Records whether the last photo request came from the camera. It only labels the analytics
    // event in onPhotoSelected and onPhotosSelected.
    private boolean fromCamera = false;     //--是否来自相机
    private TextView tipView;            //--提示语
    // Current item of the music service, set by syncMusicState. refreshAudioState marks only the
    // list audio row with the same id as playing.
    private TreasuryAudioItem playingAudio;       //--记录正在播放的音乐
    private int relativesNum = 0;           //--关联人数
    private LargeView largeView;         //--幻灯片
    private ImageView avatarView;           //--头像
    // Local cache path of the header-sized avatar, recorded by non-click avatar loads. showOverlay
    // displays it at once, before any larger image arrives.
    private String avatarPath;              //--头像路径
    // Cell types of the server section list handled in rebuildItems; cells of any other type add
    // no rows. The three 200xx values are ad slots, each with its own height ratio in getAdHeight
    // and setAdLayoutParams.
    private static final int MC_TYPE_REMIND = 10000;
    private static final int MC_TYPE_ARTICLE = 10002;
    private static final int MC_TYPE_AUDIO = 10003;
    private static final int MC_TYPE_RECIPE = 10004;
    private static final int MC_TYPE_AD_ONE = 20000;
    private static final int MC_TYPE_AD_TWO = 20001;
    private static final int MC_TYPE_AD_THREE = 20002;

    /**
     * 加载BTUrl
     */
    public static boolean loadUrl(PgntMainActivity activity, BTUrl url, OnBTUrlListener listener) {
        // Static pass-throughs like this one let helper classes that receive the activity, such as
        // the listeners and the list adapter, reach private members. Each one forwards straight to
        // the instance member.
        return activity.loadBTUrl(url, listener);
    }

    /**
     * 得到listView
     */
    public static ListView getListView(PgntMainActivity activity) {
        return activity.listView;
    }

    /**
     * 得到数据
     */
    public static List getItemList(PgntMainActivity activity) {
        // Hands out the live list rather than a copy. A caller that changes it changes what the
        // adapter shows.
        return activity.itemList;
    }

    /**
     * 得到适配器
     */
    public static PgntListAdapter getAdapter(PgntMainActivity activity) {
        return activity.adapter;
    }

    /**
     * 得到long型的babyId
     */
    public static long getBabyId(PgntMainActivity activity) {
        return activity.babyId;
    }

    /**
     * 判断listView是否滚动中
     */
    public static boolean isScrolling(PgntMainActivity activity) {
        return activity.isScrolling;
    }

    /**
     * 得到图片宽度
     */
    public static int getImageWidth(PgntMainActivity activity) {
        return activity.imageWidth;
    }

    /**
     * 得到图片高度
     */
    public static int getImageHeight(PgntMainActivity activity) {
        return activity.imageHeight;
    }

    /**
     * 得到屏幕宽度
     */
    public static int getScreenWidth(PgntMainActivity activity) {
        return activity.screenWidth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestroyed = false;
        long bid = 0;
        // A restored state takes priority over the tab's current baby, so recreation keeps showing
        // the same baby. With neither source, babyId keeps its default of 0.
        if (savedInstanceState != null) {    //--取出傳遞的值：baby id
            bid = savedInstanceState.getLong("bid", 0);
            babyId = bid;
        } else {
            if (getTabActivity() != null) {
                bid = getTabActivity().getCurBid();
                babyId = bid;
            }
        }
        // Screen width in pixels is the base for every ad row size and for the recipe image width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        BabyData babyData = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        // When the baby is missing, the activity finishes before setContentView. Every view field
        // therefore stays null, and later methods check views for null before using them.
        if (babyData == null) {      //--通过babyId得到babyData，如果babyData为空，结束这个activity
            finish();
        } else {
            if (babyData.getRelativesNum() != null)       //--关联人
                relativesNum = babyData.getRelativesNum();
            // Stores this baby as the last one viewed. refreshBaby does the same whenever it
            // switches baby.
            BTEngine.singleton().getConfig().setLastViewBaby(bid);
            if (babyData.getEdcTime() != null)        //--预产期
                edcTime = babyData.getEdcTime().getTime();
            registerApkReceiver();
            Resources res = getResources();      //--设置图片的大小
            imageWidth = res.getDimensionPixelSize(R.dimen.treasury_recipe_thumb_width);
            imageHeight = res.getDimensionPixelSize(R.dimen.treasury_recipe_thumb_height);
            mAvatarWidth = res.getDimensionPixelSize(R.dimen.pgnt_avatar_size);
            mAvatarHeight = res.getDimensionPixelSize(R.dimen.pgnt_avatar_size);
            // Views are only found after setContentView. titleBar must exist before loadPageData,
            // because updatePregDates hands it the date list.
            setContentView(R.layout.pgnt_main_activity);
            titleBar = (PgntTitleBar) findViewById(R.id.titlebar);
            titleBar.setListener(this);
            actionBar = new BTActionBar(this, findViewById(R.id.bottom_bar), true, false);
            actionBar.setActionBarListener(this);
            noticeView = findViewById(R.id.notice);
            emptyView = findViewById(R.id.error);
            // The error view starts hidden. rebuildItems or onPregnantInfoMessage shows it later
            // if needed, and refreshBaby treats a visible error view as a reason to reload.
            this.setEmptyViewVisible(false, false);
            initGesture();
            // The list must be found before initHeader, which attaches the header view to it. The
            // header is added before any adapter is set, since loadPageData and rebuildItems
            // assign the adapter later.
            listView = (ListView) findViewById(R.id.list_view);    //--初始化LISTVIEW
            listView.setOnScrollListener(this);
            listView.setOnTouchListener(this);
            listView.setOnItemClickListener(new MainItemClickListener(this));    //--设置列表点击监听器，点击其单项时进行任务
            initHeader();
            if (editView != null) {     //--如果编辑按钮不为空，根据babyRight和babyData设置编辑按钮的可见性
                int babyRight = Utils.getBabyRight(babyData);   //--宝宝权限，为1时显示编辑按钮
                if (babyRight == 1) {
                    editView.setVisibility(View.VISIBLE);
                } else {
                    editView.setVisibility(View.GONE);
                }
            }
            // Page data loads only after initHeader has created the header text views, because
            // showFetusInfo writes into them.
            loadPageData();
            // Registered only on the success path; onDestroy pairs it with
            // unRegisterDownloadObserver.
            registerDownloadObserver();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "bid" key that onCreate reads back.
        outState.putLong("bid", babyId);
    }

    public void showActionBar() {
        if (actionBar != null) {
            actionBar.showActionBar();
        }
    }

    public void scrollToTopAndRefresh() {
        if (listView != null) {
            // Despite the method name, this only jumps to the first row; it triggers no reload.
            listView.setSelection(0);
        }
    }

    public static void setNoticeVisible(PgntMainActivity activity, boolean visible) {
        activity.setNoticeVisible(visible);
    }

    /**
     * 此函数用来：设置通知视图的可见性
     */
    private void setNoticeVisible(boolean visible) {
        if (noticeView != null) {
            if (visible) {
                noticeView.setVisibility(View.VISIBLE);
            } else {
                noticeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 此函数用来：加载主页面的数据
     */
    private void loadPageData() {
        // Resetting to today means a day picked in the title bar is lost whenever the page
        // reloads, for example after refreshBaby switches baby.
        currentDate = new Date();
        updatePregDates();
        // The overlay views are looked up again and the animations reloaded on every load, so the
        // listeners are attached afresh each time.
        initOverlay();       //--初始化幻灯片视图
        // Dropping the list and adapter makes rebuildItems create a new adapter. It also gives
        // rebuildItems no old rows to reuse, so rows of the previous baby or day never carry over.
        itemList = null;
        adapter = null;
        listView.setAdapter(null);
        PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
        int pregDay = getPregnantDay();
        FetusInfo fetusInfo = pregnantMgr.getFetusInfo(babyId, pregDay);   //--获取pregnant information
        // Without cached fetus info for the day, the notice view shows and a refresh starts. Its
        // reply is matched by refreshRequestId in onPregnantInfoMessage.
        if (fetusInfo == null) {
            setNoticeVisible(true);
            refreshRequestId = pregnantMgr.refreshPregnantInfo(babyId, pregDay);  //--刷新孕期信息
        } else {
            showFetusInfo(fetusInfo);       //--显示胎儿信息
            rebuildItems();               //--重新建立数据，设置数据和空视图的可见性
            setNoticeVisible(false);
        }
        // The change-model dialog, the care-data refresh and the visit count run on every load,
        // whether or not fetus info was cached.
        checkChangeModelDialog();
        pregnantMgr.refreshCareData(babyId);    //--刷新产检数据
        BTEngine.singleton().getBabyMgr().updateVisitNum(babyId);   //--更新访问记录
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed only while the overlay is visible. Every other key returns
        // false without calling super.
        boolean reVal = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
                hideOverlay();       //--幻灯片消失，主界面出来
                reVal = true;
            }
        }
        return reVal;
    }

    private void initOverlay() {
        overlayView = findViewById(R.id.overlay);
        overlayView.setOnClickListener(new HideOverlayClickListener(this));
        largeView = (LargeView) findViewById(R.id.large_view);
        largeView.setListener(new MainLargeViewListener(this));
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // Both animations report to this activity. onAnimationEnd reacts only to hideAnim,
        // stopping the large view after the overlay slides out.
        showAnim = AnimationUtils.loadAnimation(this, R.anim.avatar_left_in);
        hideAnim = AnimationUtils.loadAnimation(this, R.anim.avatar_left_out);
        hideAnim.setAnimationListener(this);
        showAnim.setAnimationListener(this);
    }

    private void setLoadingVisible(boolean visible) {
        if (progressBar != null) {
            if (visible) {
                // Visibility is changed only when it actually differs, so repeated calls with the
                // same value do nothing.
                if (progressBar.getVisibility() == View.GONE
                        || progressBar.getVisibility() == View.INVISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void showOverlay(PgntMainActivity activity) {
        activity.showOverlay();
    }

    /**
     * 此函数用来：显示幻灯片页面，并加载头像大图
     */
    private void showOverlay() {
        if (overlayView != null) {
            showLargeAvatar(avatarPath);     //--用已缓存的头像显示幻灯片
            overlayView.setVisibility(View.VISIBLE);
            overlayView.startAnimation(showAnim);
            //--头像加载
            PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
            int pregDay = getPregnantDay();
            // Fetus info for the selected day is looked up again, and its avatar is requested as a
            // click load. That load asks for a 640 by 640 version and shows the progress bar until
            // it is ready.
            FetusInfo fetusInfo = pregnantMgr.getFetusInfo(babyId, pregDay);
            if (fetusInfo != null)
                loadAvatar(fetusInfo.getAvatar(), true);
            if (getTabActivity() != null) {
                // Hides the tab's bottom bar while the overlay is up; hideOverlay shows it again.
                getTabActivity().setBottomBarVisible(false, true);
            }
        }
    }

    private void showLargeAvatar(String avatarPath) {
        // An empty path leaves the large view untouched, so an overlay opened before any avatar
        // was cached stays blank until the click load finishes.
        if (!TextUtils.isEmpty(avatarPath) && largeView != null) {
            List<String> localPaths = new ArrayList<String>();
            localPaths.add(avatarPath);
            largeView.setLocalFiles(localPaths);
            largeView.start();
        }
    }

    public static void hideOverlay(PgntMainActivity activity) {
        activity.hideOverlay();
    }

    /**
     * 此函数用来：幻灯片消失，主界面出来，并且显示结束的动画
     */
    private void hideOverlay() {
        if (overlayView != null) {
            // The view is set to GONE before the hide animation starts. When hideAnim ends,
            // onAnimationEnd stops the large view.
            overlayView.setVisibility(View.GONE);
            overlayView.startAnimation(hideAnim);
            if (getTabActivity() != null) {
                getTabActivity().setBottomBarVisible(true, false);
            }
        }
    }

    /**
     * 此函数用来：刷新babyId
     */
    private void refreshBaby(boolean forceUpdate) {
        long bid = 0;
        if (getTabActivity() != null) {
            bid = getTabActivity().getCurBid();
        }
        // Reloads when the tab's baby has changed, when forced, or when the error view is showing.
        // For example, coming back to the same baby with no error skips the reload and only
        // updates relatives, the edit button and the guide below.
        if ((bid > 0 && babyId != bid) || forceUpdate || isEmptyViewVisible()) {
            //refresh
            babyId = bid;
            BabyData babyData = BTEngine.singleton().getBabyMgr().getBaby(babyId);
            if (babyData == null) {
                finish();
                return;
            }
            BTEngine.singleton().getConfig().setLastViewBaby(bid);
            if (babyData.getEdcTime() != null)
                edcTime = babyData.getEdcTime().getTime();
            // loadPageData reads babyId and edcTime, so both must be set before this call.
            loadPageData();
            if (babyData.getRelativesNum() != null)
                relativesNum = babyData.getRelativesNum();
        }
        // The baby is read again after a possible reload so the checks below use the current baby.
        // babyData can be null here and is passed to Utils.getBabyRight as it is.
        BabyData babyData = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        // The adapter is notified when the stored relatives count differs from the baby record.
        if (babyData != null && babyData.getRelativesNum() != null && babyData.getRelativesNum() != relativesNum) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        if (editView != null) {
            int babyRight = Utils.getBabyRight(babyData);
            if (babyRight == 1) {
                editView.setVisibility(View.VISIBLE);
            } else {
                editView.setVisibility(View.GONE);
            }
        }
        if (babyData != null) {
            int relationShip = Utils.getRelativeship(babyData);
            // The tab's relationship guide is shown when Utils.getRelativeship reports 0 or less
            // for this baby.
            if (relationShip <= 0 && getTabActivity() != null) {
                getTabActivity().setFinishRelativeShipGuideVisible(true);
            }
        }
    }

    private boolean isEmptyViewVisible() {
        boolean result = false;
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE)
            result = true;
        return result;
    }

    /**
     * 此函数用来：刷新音频的播放状态
     */
    private void refreshAudioState(boolean refreshView) {
        // With no playing audio, audId stays 0 and isPlaying stays false, so the loop below marks
        // every audio row as not playing.
        int audId = 0;
        boolean isPlaying = false;
        if (playingAudio != null) {
            audId = playingAudio.audId;
            isPlaying = playingAudio.isPlaying;
        }
        if (itemList == null)
            return;
        for (int i = 0; i < itemList.size(); i++) {
            Common.Item item = itemList.get(i);
            if (item != null) {
                // Type 6 is the audio row type that rebuildItems assigns. Every audio row is
                // rewritten, so at most the matching row ends up playing.
                if (item.type == 6) {
                    TreasuryAudioItem audioItem = (TreasuryAudioItem) item;
                    if (audId == audioItem.audId) {
                        audioItem.isPlaying = isPlaying;
                    } else {
                        audioItem.isPlaying = false;
                    }
                }
            }
        }
        if (refreshView && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void handleItemClick(PgntMainActivity activity, Common.Item item) {
        activity.handleItemClick(item);
    }

    private void handleItemClick(Common.Item item) {
        if (item != null) {
            HashMap<String, String> map;
            // Row types as rebuildItems assigns them: 0 create prompt, 2 remind, 5 article, 6
            // audio, 7 recipe, 9 ad. Header, more, divider and care rows (1, 3, 4, 8) match no
            // case and do nothing here.
            switch (item.type) {
                case 2: {
                    PregRemindItem remindItem = (PregRemindItem) item;
                    if (!TextUtils.isEmpty(remindItem.url)) {
                        // A URL that BTUrl can parse is handled inside the app; any other URL
                        // opens in the Help web view. The same rule is used for ad rows and the
                        // forum link.
                        BTUrl btUrl = BTUrl.parser(remindItem.url);
                        if (btUrl != null) {
                            this.loadBTUrl(btUrl, null);
                        } else {
                            Intent intent = new Intent(this, Help.class);
                            intent.putExtra("webview_url", remindItem.url);
                            startActivity(intent);
                        }
                    }
                    map = new HashMap<String, String>();
                    map.put("Type", "remind");
                    Flurry.logEvent("Pgnt Click Remind", map);
                    break;
                }
                case 0: {
                    openBabyCreate(true);
                    break;
                }
                case 5: {
                    // The article screen reports back with request code 76, which
                    // handleActivityResult uses to update the liked flag and comment count. The
                    // launch goes through the tab activity and is skipped without one, but the
                    // analytics event is still logged.
                    Intent intent = new Intent(PgntMainActivity.this, TreasuryWebActivity.class);
                    intent.putExtra("treasury_content_type", 0);
                    intent.putExtra("treasury_item_id", ((TreasuryArticleItem) item).artId);
                    intent.putExtra("webview_url", ((TreasuryArticleItem) item).url);
                    intent.putExtra("treasury_item_liked", ((TreasuryArticleItem) item).liked);
                    intent.putExtra("treasury_item_des", ((TreasuryArticleItem) item).des);
                    intent.putExtra("treasury_item_secret", ((TreasuryArticleItem) item).secret);
                    intent.putExtra("treasury_item_title", ((TreasuryArticleItem) item).title);
                    intent.putExtra("treasury_item_picture", ((TreasuryArticleItem) item).picture);
                    intent.putExtra("treasury_item_comment_num", ((TreasuryArticleItem) item).commentNum);
                    if (getTabActivity() != null)
                        getTabActivity().startActivityForResult(intent, 76);
                    map = new HashMap<String, String>();
                    map.put("Type", "article");
                    Flurry.logEvent("Pgnt Click Article", map);
                    break;
                }
                case 6: {
                    PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
                    // The tapped item and the day's audio list are stored in PregnantMgr before
                    // the player opens. syncAudioPlaying later reads that stored item to mark the
                    // matching row as playing.
                    pregnantMgr.setTreasuryAudioItem((TreasuryAudioItem) item);
                    int day = getPregnantDay();
                    pregnantMgr.setCurrentAudios(babyId, day);
                    Intent intent = new Intent(PgntMainActivity.this, TreasuryAudioPlayActivity.class);
                    intent.putExtra("treasury_audio_source", ((TreasuryAudioItem) item).source);
                    intent.putExtra("treasury_audio_pic",
                            ((TreasuryAudioItem) item).picture);
                    intent.putExtra("treasury_audio_id", ((TreasuryAudioItem) item).audId);
                    intent.putExtra("treasury_audio_title", ((TreasuryAudioItem) item).title);
                    intent.putExtra("treasury_audio_is_fav", ((TreasuryAudioItem) item).liked);
                    intent.putExtra("treasury_audio_url", ((TreasuryAudioItem) item).url);
                    intent.putExtra("treasury_album_id", ((TreasuryAudioItem) item).albumId);
                    intent.putExtra("treasury_album_title",
                            ((TreasuryAudioItem) item).albumTitle);
                    intent.putExtra("treasury_audio_duration",
                            ((TreasuryAudioItem) item).duration);

                    intent.putExtra("bid", babyId);
                    intent.putExtra("is_from_pgnt_main", true);
                    intent.putExtra("treasury_music_play", true);
                    if (getTabActivity() != null)
                        getTabActivity().startActivityForResult(intent, 79);
                    map = new HashMap<String, String>();
                    map.put("Type", "audio");
                    Flurry.logEvent("Pgnt Click Audio", map);
                    break;
                }
                case 7: {
                    Intent intent = new Intent(PgntMainActivity.this, TreasuryWebActivity.class);
                    // Recipes open the same web screen as articles with content type 2 instead of
                    // 0, and share request code 76, so their results are matched by recId.
                    intent.putExtra("treasury_content_type", 2);
                    intent.putExtra("treasury_item_id", ((TreasuryRecipeItem) item).recId);
                    intent.putExtra("webview_url", ((TreasuryRecipeItem) item).url);
                    intent.putExtra("treasury_item_liked", ((TreasuryRecipeItem) item).liked);
                    intent.putExtra("treasury_item_des", ((TreasuryRecipeItem) item).des);
                    intent.putExtra("treasury_item_secret",
                            ((TreasuryRecipeItem) item).secret);
                    intent.putExtra("treasury_item_title", ((TreasuryRecipeItem) item).title);
                    intent.putExtra("treasury_item_picture", ((TreasuryRecipeItem) item).picture);
                    intent.putExtra("treasury_item_comment_num",
                            ((TreasuryRecipeItem) item).commentNum);
                    if (getTabActivity() != null)
                        getTabActivity().startActivityForResult(intent, 76);
                    map = new HashMap<String, String>();
                    map.put("Type", "recipe");
                    Flurry.logEvent("Pgnt Click Recipe", map);
                    break;
                }
                case 9: {
                    BabyAdItem adItem = (BabyAdItem) item;
                    if (!TextUtils.isEmpty(adItem.url)) {
                        BTUrl btUrl = BTUrl.parser(adItem.url);
                        if (btUrl != null) {
                            this.loadBTUrl(btUrl, null);
                        } else {
                            Intent intent = new Intent(this, Help.class);
                            intent.putExtra("webview_url", adItem.url);
                            startActivity(intent);
                        }
                        // The ad click is logged only when the ad has a URL.
                        Flurry.logEvent("Pgnt Click AD");
                    }
                    break;
                }
            }
        }
    }

    private Common.Item getCreateItem() {
        // The create prompt appears only for the baby's creator and before pregnant day 77. For
        // example, day 76 shows the prompt and day 77 does not.
        if (Utils.isBabyCreator(babyId) && getPregnantDay() < 77) {
            return new Common.Item(0);
        } else {
            return null;
        }
    }

    private PrenatalCareData getCareData() {
        PrenatalCareData careData = null;
        // Non-creators never get a care entry, so rebuildItems and refreshCareRemind add no care
        // header for them.
        if (!Utils.isBabyCreator(babyId))
            return null;
        PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
        List<PrenatalCareData> careDataList = pregnantMgr.getCareDataList(babyId);
        if (careDataList != null) {
            // Today and each exam date go through the same Utils.getCustomTimeInMillis call. The
            // first entry in list order whose result is not before today's is returned, and
            // entries without an exam date are skipped.
            long now = Utils.getCustomTimeInMillis(currentDate, 0, 0, 0, 0);
            for (int i = 0; i < careDataList.size(); i++) {
                careData = careDataList.get(i);
                if (careData != null && careData.getExamDate() != null) {
                    long time = Utils.getCustomTimeInMillis(careData.getExamDate(), 0, 0, 0, 0);
                    if (time >= now)
                        return careData;
                }
            }
        }
        return null;
    }

    private String getRemainingText(Date date) {
        String remainText = "";
        if (date != null && edcTime > 0) {
            int day = Utils.calculatePregDate(edcTime, date);
            // Worked cases: a calculated day of 266 leaves 14 days, which is 2 weeks and 0 days,
            // so the weeks-only string is used. Day 277 leaves 3 days and uses the days-only
            // string. Day 280 or later returns an empty string, which callers treat as no care
            // header.
            int leftDays = 280 - day;   //--孕期按280天计算
            if (leftDays > 0) {
                int leftWeek = leftDays / 7;
                int leftDay = leftDays % 7;
                if (leftWeek <= 0) {
                    //天
                    remainText = getResources().getString(R.string.str_pgnt_remain_days, leftDay);
                } else {
                    //星期、天
                    if (leftDay > 0) {
                        remainText = getResources().getString(R.string.str_pgnt_remain_weeks_days, leftWeek, leftDay);
                    } else {
                        remainText = getResources().getString(R.string.str_pgnt_remain_weeks, leftWeek);
                    }
                }
            }
        }
        return remainText;
    }

    private void rebuildItems() {
        // Builds a new row list for the selected day, following the order of PregnantMgr's cell
        // list. It starts with the optional create prompt and the header row, then adds each
        // cell's divider, title row and entries, and ends with one closing divider.
        PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
        int pregDay = getPregnantDay();
        List<MCellItem> mCellList = pregnantMgr.getMCellList(babyId, pregDay);
        List<Common.Item> items = new ArrayList<Common.Item>();
        boolean hasData;
        PrenatalCareData careData;

        Common.Item createItem = getCreateItem();
        if (createItem != null)
            items.add(createItem);
        // The type 1 row is always added, so the list is never empty after a rebuild and the empty
        // view ends up hidden.
        items.add(new Common.Item(1));
        if (mCellList != null) {
            for (int i = 0; i < mCellList.size(); i++) {
                MCellItem mCellItem = mCellList.get(i);
                if (mCellItem != null && mCellItem.getType() != null) {
                    int mcType = mCellItem.getType();
                    if (mcType == MC_TYPE_REMIND) {
                        List<PregnantRemindItem> remindList = pregnantMgr.getReminds(mCellItem);
                        if (remindList != null) {
                            hasData = false;
                            String remainText = "";
                            // The care header is added right after the reminders only when a
                            // future exam exists and its remaining text is not empty.
                            careData = getCareData();
                            if (careData != null) {
                                remainText = getRemainingText(careData.getExamDate());
                                if (!TextUtils.isEmpty(remainText)) {
                                    hasData = true;
                                }
                            }
                            // An empty reminder list adds no divider or title row, although the
                            // care header may still be added on its own.
                            if (remindList.size() > 0) {
                                String name = mCellItem.getName();
                                if (TextUtils.isEmpty(name)) {
                                    name = getResources().getString(R.string.str_pgnt_section_remind);
                                }
                                items.add(new PgntMainActivity.DivItem(4, true));
                                items.add(new PgntMoreItem(PgntMainActivity.this, 3,
                                        name, true, false, null, mcType));
                            }
                            for (int k = 0; k < remindList.size(); k++) {
                                PregnantRemindItem remind = remindList.get(k);
                                if (remind != null) {
                                    PregRemindItem remindItem = new PregRemindItem(2, remind);
                                    // Only the last reminder can set need, and only when no care
                                    // header follows it. Every earlier reminder gets false.
                                    if (k == remindList.size() - 1)
                                        remindItem.need = !hasData;
                                    else
                                        remindItem.need = false;
                                    items.add(remindItem);
                                }
                            }
                            if (hasData) {
                                items.add(new PrenatalCareHeader(PgntMainActivity.this, 8, careData, remainText));
                            }
                        }
                    } else if (mcType == MC_TYPE_ARTICLE) {
                        List<LibArticle> articleList = pregnantMgr.getArticles(mCellItem);
                        if (articleList != null) {
                            if (articleList.size() > 0) {
                                String name = mCellItem.getName();
                                if (TextUtils.isEmpty(name)) {
                                    name = getResources().getString(R.string.str_pgnt_section_article);
                                }
                                items.add(new PgntMainActivity.DivItem(4, true));
                                items.add(new PgntMoreItem(PgntMainActivity.this, 3, name,
                                        false, articleList.size() > 0, mCellItem.getData(), mcType));
                            }
                            for (int k = 0; k < articleList.size(); k++) {
                                LibArticle article = articleList.get(k);
                                if (article != null) {
                                    TreasuryArticleItem articleItem = null;
                                    // When rebuilding on the same screen, an old article row with
                                    // the same id is updated and moved into the new list, keeping
                                    // its image load state. Removing it from the old list prevents
                                    // a second match and keeps cancelOffscreenImages from
                                    // cancelling its load. A missing server id becomes -1.
                                    if (itemList != null) {
                                        int artId = -1;
                                        if (article.getId() != null)
                                            artId = article.getId().intValue();
                                        for (int j = 0; j < itemList.size(); j++) {
                                            if (itemList.get(j) != null) {
                                                if (itemList.get(j).type == 5) {
                                                    TreasuryArticleItem item = (TreasuryArticleItem) itemList.get(j);
                                                    if (item.artId == artId) {
                                                        articleItem = item;
                                                        articleItem.update(article);
                                                        this.itemList.remove(j);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (articleItem == null) {
                                        articleItem = new TreasuryArticleItem(article, 5);
                                    }
                                    // first and last mark the ends of each section's run. For
                                    // example, a section with three articles sets first on index 0
                                    // and last on index 2.
                                    articleItem.first = (k == 0);
                                    articleItem.last = (k == articleList.size() - 1);
                                    items.add(articleItem);
                                }
                            }
                        }
                    } else if (mcType == MC_TYPE_AUDIO) {
                        List<LibAudio> audioList = pregnantMgr.getAudios(mCellItem);
                        if (audioList != null) {
                            if (audioList.size() > 0) {
                                String name = mCellItem.getName();
                                if (TextUtils.isEmpty(name)) {
                                    name = getResources().getString(R.string.str_pgnt_section_audio);
                                }
                                items.add(new PgntMainActivity.DivItem(4, true));
                                items.add(new PgntMoreItem(PgntMainActivity.this, 3,
                                        name, true, audioList.size() > 0, mCellItem.getData(), mcType));
                            }
                            for (int k = 0; k < audioList.size(); k++) {
                                LibAudio audio = audioList.get(k);
                                if (audio != null) {
                                    int albumId = 0;
                                    if (audio.getAlbumId() != null)
                                        albumId = audio.getAlbumId();
                                    TreasuryAudioItem audioItem = null;
                                    // Audio rows are reused by audId in the same way as articles,
                                    // and the album id defaults to 0 when the server sends none.
                                    if (itemList != null) {
                                        int audId = -1;
                                        if (audio.getId() != null)
                                            audId = audio.getId().intValue();
                                        for (int j = 0; j < itemList.size(); j++) {
                                            if (itemList.get(j) != null) {
                                                if (itemList.get(j).type == 6) {
                                                    TreasuryAudioItem item = (TreasuryAudioItem) itemList.get(j);
                                                    if (item.audId == audId) {
                                                        audioItem = item;
                                                        audioItem.update(audio, audio.getPicture(), audio.getAlbumName(), albumId);
                                                        this.itemList.remove(j);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (audioItem == null) {
                                        audioItem = new TreasuryAudioItem(audio, audio.getPicture(), albumId, audio.getAlbumName(), 6);
                                    }
                                    audioItem.first = (k == 0);
                                    audioItem.last = (k == audioList.size() - 1);
                                    // Marks the row as playing when it matches the audio
                                    // PregnantMgr holds as playing.
                                    syncAudioPlaying(audioItem);
                                    items.add(audioItem);
                                }
                            }
                        }
                    } else if (mcType == MC_TYPE_RECIPE) {
                        List<LibRecipe> recipeList = pregnantMgr.getRecipes(mCellItem);
                        if (recipeList != null) {
                            if (recipeList.size() > 0) {
                                String name = mCellItem.getName();
                                if (TextUtils.isEmpty(name)) {
                                    name = getResources().getString(R.string.str_pgnt_section_recipe);
                                }
                                items.add(new PgntMainActivity.DivItem(4, true));
                                items.add(new PgntMoreItem(PgntMainActivity.this, 3, name,
                                        false, recipeList.size() > 0, mCellItem.getData(), mcType));
                            }
                            for (int k = 0; k < recipeList.size(); k++) {
                                LibRecipe recipe = recipeList.get(k);
                                if (recipe != null) {
                                    TreasuryRecipeItem recipeItem = null;
                                    // Recipe rows are reused by recId with the same
                                    // move-out-of-old-list rule as articles and audio.
                                    if (itemList != null) {
                                        int recId = -1;
                                        if (recipe.getId() != null)
                                            recId = recipe.getId().intValue();
                                        for (int j = 0; j < itemList.size(); j++) {
                                            if (itemList.get(j) != null) {
                                                if (itemList.get(j).type == 7) {
                                                    TreasuryRecipeItem item = (TreasuryRecipeItem) itemList.get(j);
                                                    if (item.recId == recId) {
                                                        recipeItem = item;
                                                        recipeItem.update(recipe);
                                                        this.itemList.remove(j);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (recipeItem == null) {
                                        recipeItem = new TreasuryRecipeItem(recipe, 7);
                                    }
                                    recipeItem.first = (k == 0);
                                    recipeItem.last = (k == recipeList.size() - 1);
                                    items.add(recipeItem);
                                }
                            }
                        }
                    } else if (mcType == MC_TYPE_AD_ONE || mcType == MC_TYPE_AD_TWO ||
                            mcType == MC_TYPE_AD_THREE) {
                        List<ADData> adDatas = pregnantMgr.getAdList(mCellItem);
                        if (adDatas != null && !adDatas.isEmpty()) {
                            // Only the first ad of the cell is used. Its divider is built with
                            // needbottom false, unlike the section dividers above.
                            ADData adData = adDatas.get(0);
                            if (adData != null) {
                                items.add(new PgntMainActivity.DivItem(4, false));
                                BabyAdItem babyAdItem = new BabyAdItem(9, adData, mcType);
                                items.add(babyAdItem);
                            }
                        }
                    }
                }
                // This check runs for every index, so the closing divider is added even when the
                // last cell is null or of an unhandled type.
                if (i == mCellList.size() - 1) {
                    items.add(new PgntMainActivity.DivItem(4, false));
                }
            }
        }
        // At this point itemList still holds the previous rows minus those moved into items.
        // Cancelling its pending loads therefore affects only rows that are being dropped.
        cancelOffscreenImages();
        this.itemList = items;
        // loadPageData clears the adapter first, so a new day or baby gets a fresh adapter. A
        // rebuild on the same screen only notifies.
        if (adapter == null) {
            adapter = new PgntListAdapter(PgntMainActivity.this, null);   //--列表适配
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (this.itemList != null && this.itemList.size() > 0) {
            setEmptyViewVisible(false, false);
        } else {
            setEmptyViewVisible(true, false);
        }
    }

    // Can only set isPlaying to true. A row already marked playing keeps that state even when it
    // does not match.
    private void syncAudioPlaying(TreasuryAudioItem item) {
        PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
        TreasuryAudioItem playingAudio = pregnantMgr.getTreasuryAudioItem();
        if (item != null && playingAudio != null) {
            if (item.albumId == playingAudio.albumId && item.audId == playingAudio.audId && playingAudio.isPlaying) {
                item.isPlaying = true;
            }
        }
    }

    private void updatePregDates() {
        // The title bar gets a date list built from edcTime and computeDaysToEdc, and an index
        // computed for today rather than for currentDate. The clamped value keeps a due date
        // already past from producing a negative day count.
        int leftDays = computeDaysToEdc();
        List<Long> dates = Utils.calculatePregDates(edcTime, leftDays);
        int pregIndex = Utils.calculatePregIndex(edcTime, new Date(), getPregnantDaysClamped());
        titleBar.setData(dates, pregIndex);
    }


    private void initHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.pgnt_main_header, null);
        // Tag 1000 is how isHeaderTouched recognizes this header among the list's children.
        view.setTag(1000);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        avatarView.setOnClickListener(new RefreshOverlayClickListener(this));
        dateView = (TextView) view.findViewById(R.id.date);
        lengthView = (TextView) view.findViewById(R.id.length);
        weightView = (TextView) view.findViewById(R.id.weight);
        dayView = (TextView) view.findViewById(R.id.day);
        trimesterView = (TextView) view.findViewById(R.id.trimester);
        editView = (ImageView) view.findViewById(R.id.edit_icon);
        tipView = (TextView) view.findViewById(R.id.tip);
        editView.setOnClickListener(new EditBabyClickListener(this));
        // The header sits above all adapter rows, so item index i in itemList is list position i
        // plus getHeaderViewsCount. Every visibility check below uses that offset.
        listView.addHeaderView(view);
    }

    public static void openEditBaby(PgntMainActivity activity) {
        activity.openEditBaby();
    }

    private void openEditBaby() {
        // The edit screen returns with request code 129. handleActivityResult then either forces
        // refreshBaby or goes back to the baby screen if the baby no longer exists.
        Intent intent = new Intent(PgntMainActivity.this, PgntBabyCreate.class);
        intent.putExtra("from_edit", true);
        intent.putExtra("bid", babyId);
        if (getTabActivity() != null)
            getTabActivity().startActivityForResult(intent, 129);
    }

    /**
     * 此函数用来：判断所选日期是否在孕8周之前
     */
    private boolean isFetusLengthMode() {
        // The title bar index is moved by one and the clamped day count is subtracted; below 56
        // the length is shown in millimetres. For example, with a clamped count of 0, an index of
        // 40 gives 41, so millimetres, and an index of 55 gives 56, so centimetres.
        int pregIndex = Utils.calculatePregIndex(edcTime, currentDate, getPregnantDaysClamped()) + 1;

        if (pregIndex - getPregnantDaysClamped() < 56)
            return true;
        return false;
    }

    /**
     * 此函数用来：显示胎儿的信息：长度体重，等等
     */
    private void showFetusInfo(FetusInfo fetusInfo) {
        if (fetusInfo != null) {
            if (fetusInfo.getCrLength() != null) {
                int crLength = fetusInfo.getCrLength();
                if (isFetusLengthMode()) {
                    // In millimetre mode crLength is divided by 1000. Trailing zeros are dropped
                    // by checking hundredths: 12000 gives 12.0, so "12"; 12500 gives 12.5, so
                    // "12.5"; 12250 gives 12.25, so "12.25".
                    float length = ((float) crLength) / 1000;
                    if (length >= 0) {
                        String strLength = "";
                        int point2 = (int) (length * 10 * 10);
                        if (point2 % 100 == 0) {
                            strLength = String.valueOf((int) length);
                        } else if (point2 % 10 == 0) {
                            strLength = String.format("%.1f", length);
                        } else {
                            strLength = String.format("%.2f", length);
                        }
                        lengthView.setText(getResources().getString(R.string.str_pgnt_length_mm, strLength));
                    } else {
                        lengthView.setText("");
                    }
                } else {
                    // In centimetre mode crLength is divided by 10000 and shown with at most one
                    // decimal. For example, 125000 gives "12.5" and 120000 gives "12".
                    float length = ((float) crLength) / 10000;
                    if (length >= 0) {
                        String strLength = "";
                        int point1 = (int) (length * 10);
                        if (point1 % 10 == 0) {
                            strLength = String.valueOf((int) length);
                        } else {
                            strLength = String.format("%.1f", length);
                        }
                        lengthView.setText(getResources().getString(R.string.str_pgnt_length_cm, strLength));
                    } else {
                        lengthView.setText("");
                    }
                }
            } else {
                lengthView.setText("");
            }
            if (fetusInfo.getWeight() != null) {
                // Weight is divided by 1000 and formatted the same way: 1500 gives "1.5" and 2000
                // gives "2". String.format uses the default locale, so the decimal mark follows
                // the device settings.
                float weight = ((float) fetusInfo.getWeight()) / 1000;
                if (weight >= 0) {
                    String strWeight = "";
                    int point1 = (int) (weight * 10);
                    if (point1 % 10 == 0) {
                        strWeight = String.valueOf((int) weight);
                    } else {
                        strWeight = String.format("%.1f", weight);
                    }
                    weightView.setText(getResources().getString(R.string.str_pgnt_weight_kg, strWeight));
                } else {
                    weightView.setText("");
                }
            } else {
                weightView.setText("");
            }
            if (fetusInfo.getPreDate() != null) {
                // A negative preDate shows the count of days before the start as a positive
                // number. Values 0 to 279 show the pregnancy day, and 280 or more hides the count
                // and shows the due-reached text.
                int dayIntday = fetusInfo.getPreDate();
                if (dayIntday < 0) {
                    trimesterView.setText(R.string.str_pgnt_days_before_start);
                    dayView.setVisibility(View.VISIBLE);
                    dayView.setText(getResources().getString(R.string.str_pgnt_day_count, -dayIntday));
                } else if (dayIntday < 280) {
                    dayView.setText(getResources().getString(R.string.str_pgnt_day_count, dayIntday));
                    dayView.setVisibility(View.VISIBLE);
                    trimesterView.setText(R.string.str_pgnt_days_pregnant);
                } else {
                    dayView.setVisibility(View.GONE);
                    trimesterView.setText(R.string.str_pgnt_due_reached);
                }
            } else {
                // With no preDate only the count text is cleared; the visibility and trimester
                // text from the previous day stay as they were.
                dayView.setText("");
            }
            if (!TextUtils.isEmpty(fetusInfo.getTip())) {
                tipView.setText(fetusInfo.getTip());
            } else {
                tipView.setText("");
            }
            // The header avatar loads at header size. refreshDateText runs even when fetusInfo is
            // null, so the date line always follows currentDate.
            loadAvatar(fetusInfo.getAvatar(), false);
        }
        refreshDateText();
    }

    private void loadAvatar(String avatarStr, boolean fromClick) {
        // An avatar comes either as an http URL or as JSON describing a FileData. Both paths end
        // with a cache file path and a download URL.
        if (!TextUtils.isEmpty(avatarStr)) {
            Gson gson = GsonUtil.createGson();
            FileData fileData;
            String cacheFile = null;
            String fileUrl = null;
            long fileid = 0;
            // The pregnancy cache folder is created if it is missing, so both the cached-file
            // check and the loader's download target sit in an existing directory.
            File pgntFile = new File(Config.getPregnentCachePath());
            if (!pgntFile.exists()) {
                pgntFile.mkdirs();
            }
            if (avatarStr.contains("http")) {
                String md5Index = null;
                try {
                    // The cache name is the digest of the URL joined with the baby id, so the same
                    // URL gets a separate file per baby. If digesting fails, the file is named
                    // after the baby id alone.
                    md5Index = new MD5Digest().md5crypt(avatarStr + babyId);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(md5Index)) {
                    cacheFile = Config.getPregnentCachePath() + File.separator + babyId + ".jpg";
                    fileUrl = avatarStr;
                } else {
                    cacheFile = Config.getPregnentCachePath() + File.separator + md5Index + ".jpg";
                    fileUrl = avatarStr;
                }
            } else {
                try {
                    fileData = gson.fromJson(avatarStr, FileData.class);
                    if (fileData == null)
                        return;
                    if (fileData.getFid() != null) {
                        fileid = fileData.getFid();
                    }
                    String arr[] = null;
                    if (fromClick) {
                        // Overlay loads ask for a 640 by 640 image. Header loads use mAvatarWidth
                        // for both sides, which matches the square dimension read in onCreate.
                        arr = ImageUrlUtil.getFillImageUrl(fileData, 640, 640);
                    } else {
                        arr = ImageUrlUtil.getFillImageUrl(fileData, mAvatarWidth, mAvatarWidth);
                    }
                    if (arr != null) {
                        fileUrl = arr[0];
                        cacheFile = arr[1];
                        String size = arr[2];
                        if ("larger".equals(size)) {
                            String sW = arr[4];
                            Integer.parseInt(arr[5]);
                        }
                    }
                } catch (Exception e) {
                }
            }
            // When parsing threw or produced no URL array, cacheFile stays null and nothing is
            // loaded or shown.
            if (!TextUtils.isEmpty(cacheFile)) {
                // Only the header avatar updates avatarPath. A click load never replaces the path
                // that showOverlay shows first.
                if (!fromClick) {
                    avatarPath = cacheFile;
                }
                File file = new File(cacheFile);
                // A file already in the cache is shown synchronously: click loads go straight to
                // the large view, and header loads are decoded into the avatar view.
                if (file != null && file.exists()) {
                    setLoadingVisible(false);
                    if (fromClick) {
                        showLargeAvatar(cacheFile);
                    } else {
                        try {
                            Bitmap bmp = Utils.loadFitOutBitmap(cacheFile, mAvatarWidth, mAvatarWidth, true);
                            if (bmp != null) {
                                avatarView.setImageBitmap(bmp);
                            } else {
                                avatarView.setImageResource(R.drawable.ic_pgnt_shouye_default);
                            }
                        } catch (OutOfMemoryException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (fromClick) {
                        setLoadingVisible(true);
                    }
                    MainImageLoadListener imageLoadListener = new MainImageLoadListener(this, fromClick);
                    // The listener carries fromClick so onAvatarLoaded knows which view to fill.
                    // Setting state 1 lets that callback through, and the listener is also kept as
                    // avatarLoadTag.
                    imageLoader.getBitmapFitOut(cacheFile, fileUrl, mAvatarWidth, mAvatarWidth, fileid, imageLoadListener, imageLoadListener);
                    avatarLoadState = 1;
                    avatarLoadTag = imageLoadListener;
                }
            }
        }
    }

    public static void onAvatarLoaded(PgntMainActivity activity, int requestId,
                                      Bitmap bmp, String cacheFile, boolean fromClick) {
        activity.onAvatarLoaded(requestId, bmp, cacheFile, fromClick);
    }

    private void onAvatarLoaded(int requestId, Bitmap bmp, String cacheFile, boolean fromClick) {
        // Callbacks arriving while no load is pending are dropped. Click loads show the cached
        // file in the large view and do not use the bitmap. Header loads round the bitmap and fall
        // back to the default image.
        if (avatarLoadState == 1) {
            avatarLoadTag = null;
            if (fromClick) {
                if (!TextUtils.isEmpty(cacheFile)) {
                    showLargeAvatar(cacheFile);
                    avatarLoadState = 2;
                } else {
                    avatarLoadState = 3;
                }
                setLoadingVisible(false);
            } else {
                if (bmp != null) {
                    try {
                        Bitmap cornerBmp = Utils.getCircleCornerBitmap(bmp, 0);
                        if (cornerBmp != null) {
                            avatarView.setImageBitmap(cornerBmp);
                        } else {
                            avatarView.setImageResource(R.drawable.ic_pgnt_shouye_default);
                        }
                    } catch (OutOfMemoryException e) {
                        e.printStackTrace();
                    }
                    avatarLoadState = 2;
                } else {
                    avatarLoadState = 3;
                }
            }
        }
    }

    private void setEmptyViewVisible(boolean visible, boolean loading) {
        Utils.setEmptyViewVisible(emptyView, PgntMainActivity.this, visible, loading);
    }

    private int getPregnantDay() {
        // Uses the selected day. getPregnantDayNow uses today instead, and only
        // checkChangeModelDialog calls it.
        return Utils.calculatePregDate(edcTime, currentDate);
    }

    private int getPregnantDayNow() {
        return Utils.calculatePregDate(edcTime, new Date());
    }

    private void refreshDateText() {
        String dateText = getWeekText(edcTime, currentDate);
        dateView.setText(dateText);
    }

    @Override
    public void onDateSelected(int index, Date date) {
        // Dates are compared by reference, so any new Date object from the title bar triggers a
        // reload, even one for the same day.
        if (currentDate != date) {
            currentDate = date;
            refreshDateText();
            PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
            int pregDay = getPregnantDay();
            FetusInfo fetusInfo = pregnantMgr.getFetusInfo(babyId, pregDay);
            if (fetusInfo == null) {
                // Unlike loadPageData, no notice is shown while waiting and the old rows stay
                // until the reply. The list and adapter are kept, so rebuildItems can reuse rows.
                refreshRequestId = pregnantMgr.refreshPregnantInfo(babyId, pregDay);
            } else {
                showFetusInfo(fetusInfo);
                rebuildItems();
                setNoticeVisible(false);
            }
        }
    }

    @Override
    public void onPregLeftClick() {
        if (getTabActivity() != null) {
            getTabActivity().backToBaby();
        }
    }

    private MainTabActivity getTabActivity() {
        // Casts the parent to MainTabActivity, which throws ClassCastException for a parent of any
        // other type. Callers check the result for null, so the screen also works without a
        // parent.
        return getParent() != null ? (MainTabActivity) getParent() : null;
    }

    @Override
    public void onPregRightClick() {
        this.showActionBar();
    }

    public static void openPrenatalCareAdd(PgntMainActivity activity, long localId, long serverId, int dataType) {
        activity.openPrenatalCareAdd(localId, serverId, dataType);
    }

    private void openPrenatalCareAdd(long localId, long serverId, int dataType) {
        // A server id of 0 marks a custom care record. The result, request code 130, leads to
        // refreshCareRemind(false).
        boolean isCustom = serverId == 0;
        Intent intent = new Intent(PgntMainActivity.this, PgntPrenatalCareAdd.class);
        intent.putExtra("bid", babyId);
        intent.putExtra("from_edit", true);
        intent.putExtra("pgnt_care_id", localId);
        intent.putExtra("pgnt_data_local", dataType);
        intent.putExtra("pgnt_is_custom", isCustom);
        if (getTabActivity() != null) {
            getTabActivity().startActivityForResult(intent, 130);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Type", "record");
        Flurry.logEvent("Pgnt Click Remind", map);
    }

    public static int getAdHeight(PgntMainActivity activity, int mcType) {
        return activity.getAdHeight(mcType);
    }

    private int getAdHeight(int mcType) {
        int height = 0;
        // Height is the screen width divided by a fixed ratio per ad slot, truncated to an int. On
        // a 720 px screen that gives 288, 201 and 115 px; any other type gives 0.
        if (mcType == MC_TYPE_AD_ONE)
            height = (int) (screenWidth / 2.5f);
        else if (mcType == MC_TYPE_AD_TWO)
            height = (int) (screenWidth / 3.57f);
        else if (mcType == MC_TYPE_AD_THREE)
            height = (int) (screenWidth / 6.25f);
        return height;
    }

    public static Bitmap loadItemImage(PgntMainActivity activity, Common.Item item, int type) {
        return activity.loadItemImage(item, type);
    }

    /**
     * 此函数用来：文章、食谱、音频、广告等图片的加载
     *
     */
    private Bitmap loadItemImage(Common.Item item, int type) {
        // Returns the bitmap at once when the loader already has it. Otherwise it returns null
        // with the row marked as loading (1) and the listener stored as the row's cancel tag. Rows
        // without a picture are marked 3.
        if (item != null) {
            Bitmap icon = null;
            long fileId = 0;
            long itemId = -1;
            TreasuryAudioItem audioItem = null;
            TreasuryArticleItem articleItem = null;
            BabyAdItem babyAdItem = null;
            TreasuryRecipeItem recipeItem = null;
            String imgStr = null;
            String cacheFile = null;
            String fileUrl = null;
            if (type == 5) {
                articleItem = (TreasuryArticleItem) item;
                itemId = articleItem.artId;
                if (!TextUtils.isEmpty(articleItem.picture)) {
                    imgStr = articleItem.picture;
                    // Cache names use the hashCode of the picture URL. Articles and audio are
                    // cached under the treasury path and recipes under the pregnancy path.
                    cacheFile = Config.getTreasuryCachePath() + File.separator
                            + imgStr.hashCode() + ".jpg";
                }
            } else if (type == 7) {
                recipeItem = (TreasuryRecipeItem) item;
                itemId = recipeItem.recId;
                if (!TextUtils.isEmpty(recipeItem.picture)) {
                    imgStr = recipeItem.picture;
                    cacheFile = Config.getPregnentCachePath() + File.separator
                            + imgStr.hashCode() + ".jpg";
                }
            } else if (type == 6) {
                audioItem = (TreasuryAudioItem) item;
                itemId = audioItem.audId;
                if (!TextUtils.isEmpty(audioItem.picture)) {
                    imgStr = audioItem.picture;
                    cacheFile = Config.getTreasuryCachePath() + File.separator
                            + imgStr.hashCode() + ".jpg";
                }
            } else if (type == 9) {
                babyAdItem = (BabyAdItem) item;
                // Ad rows use their own fields: position holds the ad cell type given in
                // rebuildItems, sortOrder holds the load state, label the cache path and tag the
                // cancel tag.
                itemId = babyAdItem.adId;
                // Ad height follows the ad cell type, as in getAdHeight. For example, on a 1080 px
                // wide screen the heights are 432, 302 and 172 px.
                int adHeight = getAdHeight(babyAdItem.position);
                if (!TextUtils.isEmpty(babyAdItem.fileData)) {
                    if (babyAdItem.fileData.contains("http")) {
                        fileUrl = babyAdItem.fileData;
                        String md5Index = null;
                        try {
                            md5Index = new MD5Digest().md5crypt(fileUrl + babyId);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(md5Index)) {
                            cacheFile = Config.getPregnentCachePath() + File.separator + babyId + ".jpg";
                        } else {
                            cacheFile = Config.getPregnentCachePath() + File.separator + md5Index + ".jpg";
                        }
                    } else {
                        Gson gson = GsonUtil.createGson();
                        FileData fileData = null;
                        try {
                            fileData = gson.fromJson(babyAdItem.fileData, FileData.class);
                            if (fileData == null)
                                return null;
                            if (fileData.getFid() != null) {
                                fileId = fileData.getFid();
                            }
                            String arr[] = ImageUrlUtil.getFillImageUrl(fileData, screenWidth, adHeight);
                            if (arr != null) {
                                fileUrl = arr[0];
                                cacheFile = arr[1];
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(cacheFile)) {
                // The listener is keyed by item id and row type, the same pair that
                // onItemImageLoaded uses to find the row again.
                MainBabyImageListener babyImageListener = new MainBabyImageListener(this, itemId, type);
                ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                if (type == 5) {
                    articleItem.loadTag = babyImageListener;
                    articleItem.cacheFile = cacheFile;
                    icon = imageLoader.getImageThumbnail(
                            articleItem.cacheFile, imgStr, imageWidth, imageHeight, 2, 0, babyImageListener, articleItem.loadTag);
                    if (icon != null) {
                        articleItem.loadState = 2;
                    } else {
                        articleItem.loadState = 1;
                    }
                } else if (type == 7) {
                    recipeItem.loadTag = babyImageListener;
                    recipeItem.cacheFile = cacheFile;
                    // Recipe images fill the width between the two left margins at a 2:1 ratio.
                    // For example, a 1080 px screen with a 30 px margin asks for 1020 by 510.
                    int width = screenWidth - getResources().getDimensionPixelSize(R.dimen.treasury_margin_left) * 2;
                    int height = (int) (width / 2.0f);
                    icon = imageLoader.getBitmapFitOut(recipeItem.cacheFile, imgStr,
                            width, height, fileId, babyImageListener, recipeItem.loadTag, true);
                    if (icon != null) {
                        recipeItem.loadState = 2;
                    } else {
                        recipeItem.loadState = 1;
                    }
                } else if (type == 6) {
                    audioItem.cacheFilename = cacheFile;
                    audioItem.loadTag = babyImageListener;
                    icon = imageLoader.getImageThumbnail(
                            audioItem.cacheFilename, imgStr, imageWidth, imageHeight, 2, 0, babyImageListener, audioItem.loadTag);
                    if (icon != null) {
                        audioItem.loadState = 2;
                    } else {
                        audioItem.loadState = 1;
                    }
                } else if (type == 9) {
                    int adHeight = getAdHeight(babyAdItem.position);
                    babyAdItem.tag = babyImageListener;
                    babyAdItem.label = cacheFile;
                    icon = imageLoader.getBitmapFitOut(babyAdItem.label,
                            fileUrl, screenWidth, adHeight, fileId, babyImageListener, babyAdItem.tag, true);
                    if (icon != null) {
                        babyAdItem.sortOrder = 2;
                    } else {
                        babyAdItem.sortOrder = 1;
                    }
                }
            } else {
                if (type == 5) {
                    articleItem.loadState = 3;
                } else if (type == 7) {
                    recipeItem.loadState = 3;
                } else if (type == 6) {
                    audioItem.loadState = 3;
                } else if (type == 9) {
                    babyAdItem.sortOrder = 3;
                }
            }
            return icon;
        }
        return null;
    }

    public static void onItemImageLoaded(PgntMainActivity activity, long itemId, int requestId,
                                         int type, Bitmap bmp) {
        activity.onItemImageLoaded(itemId, requestId, type, bmp);
    }

    private void onItemImageLoaded(long itemId, int requestId, int type, Bitmap bmp) {
        // Late callbacks after teardown, or before a list exists, are dropped.
        if (isDestroyed)
            return;
        if (itemList == null)
            return;
        if (listView == null)
            return;
        if (type == 5) {
            for (int i = 0; i < itemList.size(); i++) {
                Common.Item item = itemList.get(i);
                if (item != null && item.type == 5) {
                    TreasuryArticleItem treasuryArticleItem = (TreasuryArticleItem) item;
                    if (itemId == treasuryArticleItem.artId) {
                        // Only a row still marked loading accepts the result, so a load that
                        // scrolling cancelled and reset to 0 is ignored. The search stops at the
                        // first row with the id.
                        if (treasuryArticleItem.loadState == 1) {
                            int start = listView.getFirstVisiblePosition();
                            int range = listView.getChildCount();
                            int header = listView.getHeaderViewsCount();
                            treasuryArticleItem.loadTag = null;
                            if (bmp != null) {
                                treasuryArticleItem.loadState = 2;
                                // Row i is on screen when it falls between the first visible
                                // position and the child count, both offset by the header. For
                                // example, with 1 header, first visible 3 and 5 children, rows 2
                                // to 6 are visible and row 4 is child 2.
                                if (i >= (start - header)
                                        && i < (start - header + range)) {
                                    View v = listView.getChildAt(i
                                            - start + header);
                                    if (v instanceof TreasuryArticleItemView) {
                                        try {
                                            TreasuryArticleItemView itemView = (TreasuryArticleItemView) v;
                                            itemView
                                                    .setPicture(bmp);
                                        } catch (ClassCastException e) {

                                        }
                                    }
                                }
                            } else {
                                treasuryArticleItem.loadState = 3;
                            }
                        }
                        break;
                    }
                }
            }
        } else if (type == 7) {
            for (int i = 0; i < itemList.size(); i++) {
                Common.Item item = itemList.get(i);
                if (item != null && item.type == 7) {
                    TreasuryRecipeItem recipeItem = (TreasuryRecipeItem) item;
                    if (itemId == recipeItem.recId) {
                        if (recipeItem.loadState == 1) {
                            int start = listView.getFirstVisiblePosition();
                            int range = listView.getChildCount();
                            int header = listView.getHeaderViewsCount();
                            recipeItem.loadTag = null;
                            if (bmp != null) {
                                recipeItem.loadState = 2;
                                if (i >= (start - header)
                                        && i < (start - header + range)) {
                                    View v = listView.getChildAt(
                                            i - start + header);
                                    try {
                                        if (v instanceof RecipeItemView) {
                                            ((RecipeItemView) v).setPicture(bmp);
                                        }
                                    } catch (ClassCastException e) {
                                        break;
                                    }
                                }
                            } else {
                                recipeItem.loadState = 3;
                            }
                        }
                        break;
                    }
                }
            }
        } else if (type == 6) {
            for (int i = 0; i < itemList.size(); i++) {
                Common.Item item = itemList.get(i);
                if (item != null && item.type == 6) {
                    TreasuryAudioItem audioItem = (TreasuryAudioItem) item;
                    if (itemId == audioItem.audId) {
                        if (audioItem.loadState == 1) {
                            int start = listView.getFirstVisiblePosition();
                            int range = listView.getChildCount();
                            int header = listView.getHeaderViewsCount();
                            audioItem.loadTag = null;
                            if (bmp != null) {
                                audioItem.loadState = 2;
                                if (i >= (start - header)
                                        && i < (start - header + range)) {
                                    View v = listView.getChildAt(i - start
                                            + header);
                                    if (v instanceof TreasuryAudioItemView) {
                                        try {
                                            TreasuryAudioItemView itemView = (TreasuryAudioItemView) v;
                                            itemView.setThumb(bmp);
                                        } catch (ClassCastException e) {

                                        }
                                    }
                                }
                            } else {
                                audioItem.loadState = 3;
                            }
                        }
                        break;
                    }
                }
            }
        } else if (type == 9) {
            for (int i = 0; i < itemList.size(); i++) {
                Common.Item item = itemList.get(i);
                if (item != null && item.type == 9) {
                    BabyAdItem babyAdItem = (BabyAdItem) item;
                    if (itemId == babyAdItem.adId) {
                        if (babyAdItem.sortOrder == 1) {
                            int start = listView.getFirstVisiblePosition();
                            int range = listView.getChildCount();
                            int header = listView.getHeaderViewsCount();
                            babyAdItem.tag = null;
                            if (bmp != null) {
                                babyAdItem.sortOrder = 2;
                                if (i >= (start - header)
                                        && i < (start - header + range)) {
                                    View v = listView.getChildAt(i - start
                                            + header);
                                    // An ad row's view is expected to be the ImageView itself,
                                    // which setAdLayoutParams sizes as a full-width list row.
                                    if (v instanceof ImageView) {
                                        try {
                                            ImageView imageView = (ImageView) v;
                                            imageView.setImageBitmap(bmp);
                                        } catch (ClassCastException e) {

                                        }
                                    }
                                }
                            } else {
                                babyAdItem.sortOrder = 3;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 此函数用来：加载可见单元的图片，取消不可见单元的图片加载
     */
    private void loadVisibleImages() {
        // Runs when scrolling stops. Visible rows that are neither loading nor loaded request
        // their images, and offscreen rows give up theirs.
        if (itemList == null)
            return;
        int header = listView.getHeaderViewsCount();
        int start = listView.getFirstVisiblePosition();
        int range = listView.getChildCount();
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < itemList.size(); i++) {
            Common.Item item = itemList.get(i);
            if (item != null) {
                if (i >= (start - header) && i < (start - header + range)) {
                    if (item.type == 9) {
                        BabyAdItem babyAdItem = (BabyAdItem) item;
                        // Rows already loading or loaded are skipped. Rows in state 0 or 3 are
                        // requested again.
                        if (babyAdItem.sortOrder == 1 || babyAdItem.sortOrder == 2)
                            continue;
                        Bitmap bmp = PgntMainActivity.loadItemImage(this, item, 9);
                        if (bmp != null) {
                            babyAdItem.sortOrder = 2;
                            babyAdItem.tag = null;
                            View v = listView.getChildAt(i - start + header);
                            if (v != null && v instanceof ImageView) {
                                ImageView v2 = (ImageView) v;
                                v2.setImageBitmap(bmp);
                            }
                        }
                    } else if (item.type == 5) {
                        TreasuryArticleItem articleItem = (TreasuryArticleItem) item;
                        if (articleItem.loadState == 1 || articleItem.loadState == 2)
                            continue;
                        Bitmap bmp = PgntMainActivity.loadItemImage(this, item, 5);
                        if (bmp != null) {
                            articleItem.loadState = 2;
                            articleItem.loadTag = null;
                            View v = listView.getChildAt(i - start + header);
                            if (v != null && v instanceof TreasuryArticleItemView) {
                                TreasuryArticleItemView v2 = (TreasuryArticleItemView) v;
                                v2.setPicture(bmp);
                            }
                        }
                    } else if (item.type == 6) {
                        TreasuryAudioItem audioItem = (TreasuryAudioItem) item;
                        if (audioItem.loadState == 1 || audioItem.loadState == 2)
                            continue;
                        Bitmap bmp = PgntMainActivity.loadItemImage(this, item, 6);
                        if (bmp != null) {
                            audioItem.loadState = 2;
                            audioItem.loadTag = null;
                            View v = listView.getChildAt(i - start + header);
                            if (v != null && v instanceof TreasuryAudioItemView) {
                                TreasuryAudioItemView v2 = (TreasuryAudioItemView) v;
                                v2.setThumb(bmp);
                            }
                        }
                    } else if (item.type == 7) {
                        TreasuryRecipeItem recipeItem = (TreasuryRecipeItem) item;
                        if (recipeItem.loadState == 1 || recipeItem.loadState == 2)
                            continue;
                        Bitmap bmp = PgntMainActivity.loadItemImage(this, item, 7);
                        if (bmp != null) {
                            recipeItem.loadState = 2;
                            recipeItem.loadTag = null;
                            View v = listView.getChildAt(i - start + header);
                            if (v != null && v instanceof RecipeItemView) {
                                RecipeItemView v2 = (RecipeItemView) v;
                                v2.setPicture(bmp);
                            }
                        }
                    }
                } else {
                    // Offscreen rows lose their state. A pending load is reset only if the loader
                    // confirms the cancel, and a finished row drops to 0, so it is requested again
                    // when it scrolls back.
                    if (item.type == 9) {
                        BabyAdItem babyAdItem = (BabyAdItem) item;
                        if (babyAdItem.sortOrder == 1) {
                            if (loader.loadCancel(babyAdItem.tag)) {
                                babyAdItem.sortOrder = 0;
                                babyAdItem.tag = null;
                            }
                        } else {
                            babyAdItem.sortOrder = 0;
                            babyAdItem.tag = null;
                        }
                    } else if (item.type == 5) {
                        TreasuryArticleItem articleItem = (TreasuryArticleItem) item;
                        if (articleItem.loadState == 1) {
                            if (loader.loadCancel(articleItem.loadTag)) {
                                articleItem.loadState = 0;
                                articleItem.loadTag = null;
                            }
                        } else {
                            articleItem.loadState = 0;
                            articleItem.loadTag = null;
                        }
                    } else if (item.type == 6) {
                        TreasuryAudioItem audioItem = (TreasuryAudioItem) item;
                        if (audioItem.loadState == 1) {
                            if (loader.loadCancel(audioItem.loadTag)) {
                                audioItem.loadState = 0;
                                audioItem.loadTag = null;
                            }
                        } else {
                            audioItem.loadState = 0;
                            audioItem.loadTag = null;
                        }
                    } else if (item.type == 7) {
                        TreasuryRecipeItem recipeItem = (TreasuryRecipeItem) item;
                        if (recipeItem.loadState == 1) {
                            if (loader.loadCancel(recipeItem.loadTag)) {
                                recipeItem.loadState = 0;
                                recipeItem.loadTag = null;
                            }
                        } else {
                            recipeItem.loadState = 0;
                            recipeItem.loadTag = null;
                        }
                    }
                }
            }
        }
    }
    // Cancels every pending load in itemList whatever its position on screen. Rows that are
    // finished or never started keep their state and only lose the tag.
    private void cancelOffscreenImages() {
        if (itemList == null)
            return;
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < itemList.size(); i++) {
            Common.Item item = itemList.get(i);
            if (item != null) {
                if (item.type == 5) {
                    TreasuryArticleItem articleItem = (TreasuryArticleItem) item;
                    if (articleItem.loadState == 1) {//-- 正在加载图片
                        if (loader.loadCancel(articleItem.loadTag)) {
                            articleItem.loadState = 0;
                            articleItem.loadTag = null;
                        }
                    } else {//-- 图片加载完成或者还没有加载
                        articleItem.loadTag = null;
                    }
                } else if (item.type == 7) {
                    TreasuryRecipeItem recipeItem = (TreasuryRecipeItem) item;
                    if (recipeItem.loadState == 1) {
                        if (loader.loadCancel(recipeItem.loadTag)) {
                            recipeItem.loadState = 0;
                            recipeItem.loadTag = null;
                        }
                    } else {//-- 图片加载完成或者还没有加载
                        recipeItem.loadTag = null;
                    }
                } else if (item.type == 6) {
                    TreasuryAudioItem audioItem = (TreasuryAudioItem) item;
                    if (audioItem.loadState == 1) {
                        if (loader.loadCancel(audioItem.loadTag)) {
                            audioItem.loadState = 0;
                            audioItem.loadTag = null;
                        }
                    } else {//-- 图片加载完成或者还没有加载
                        audioItem.loadTag = null;
                    }
                } else if (item.type == 9) {
                    BabyAdItem babyAdItem = (BabyAdItem) item;
                    if (babyAdItem.sortOrder == 1) {//-- 正在加载图片
                        if (loader.loadCancel(babyAdItem.tag)) {
                            babyAdItem.sortOrder = 0;
                            babyAdItem.tag = null;
                        }
                    } else {//-- 图片加载完成或者还没有加载
                        babyAdItem.tag = null;
                    }
                }
            }
        }
    }

    public static void onPregnantInfoMessage(PgntMainActivity activity, Message msg) {
        activity.onPregnantInfoMessage(msg);
    }

    private void onPregnantInfoMessage(Message msg) {
        Bundle data = msg.getData();
        // A message without data yields request id 0. That never matches an outstanding id,
        // because outstanding ids are non-zero, so such messages are always ignored.
        int requestId = data != null ? data.getInt("requestId", -1) : 0;
        if (refreshRequestId == 0 || refreshRequestId != requestId) {
            return;
        }
        refreshRequestId = 0;
        PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
        int pregDay = getPregnantDay();
        FetusInfo fetusInfo = pregnantMgr.getFetusInfo(babyId, pregDay);
        if (fetusInfo == null) {
            // A finished refresh that still has no fetus info shows the error view in its loading
            // form.
            setEmptyViewVisible(true, true);
        } else {
            showFetusInfo(fetusInfo);
            rebuildItems();
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        // Fetus-info replies go to MainMessageListener and care-data list replies go to
        // MainMessageOkListener.
        registerMessageReceiver("/pregnant/info/get", new MainMessageListener(this));
        registerMessageReceiver("/pregnant/baby/data/list/get", new MainMessageOkListener(this));
    }

    /**
     * 此函数用来：获取距离出生的周数，日期
     */
    private String getWeekText(long edcTime, Date now) {
        // The count is the title bar index plus one, minus the clamped day count. For example, 45
        // reads as 6 weeks and 3 days, 42 as 6 weeks, and 5 as 5 days. Above 294, or at 0 or
        // below, the formatted date is shown instead.
        int pregDay = Utils.calculatePregIndex(edcTime, now, getPregnantDaysClamped());
        int pregIndex = pregDay + 1;
        int leftDays = pregIndex - getPregnantDaysClamped();
        SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.str_pgnt_week_date_format));
        String week = getWeekdayName(now);
        String weekText = "";
        if (leftDays > 0) {
            int leftWeek = leftDays / 7;
            int leftDay = leftDays % 7;
            if (leftDays > 294) {
                String dateText = dateFormat.format(now);
                weekText = getResources().getString(R.string.str_pgnt_date_weekday, dateText, week);
            } else {
                if (leftWeek > 0) {
                    if (leftDay == 0) {
                        weekText = getResources().getString(R.string.str_pgnt_week_weekday, leftWeek, week);
                    } else {
                        weekText = getResources().getString(R.string.str_pgnt_week_day_weekday, leftWeek, leftDay, week);
                    }
                } else {
                    weekText = getResources().getString(R.string.str_pgnt_day_weekday, leftDay, week);
                }
            }
        } else {
            String dateText = dateFormat.format(now);
            weekText = getResources().getString(R.string.str_pgnt_date_weekday, dateText, week);
        }
        return weekText;
    }

    private String getWeekdayName(Date date) {
        String week = "";
        if (date != null) {
            // The Calendar uses the default time zone, so the weekday follows the device settings.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            switch (dayOfWeek) {
                case Calendar.MONDAY:
                    week = getResources().getString(R.string.str_monday);
                    break;
                case Calendar.TUESDAY:
                    week = getResources().getString(R.string.str_tuesday);
                    break;
                case Calendar.WEDNESDAY:
                    week = getResources().getString(R.string.str_wednesday);
                    break;
                case Calendar.THURSDAY:
                    week = getResources().getString(R.string.str_thursday);
                    break;
                case Calendar.FRIDAY:
                    week = getResources().getString(R.string.str_friday);
                    break;
                case Calendar.SATURDAY:
                    week = getResources().getString(R.string.str_saturday);
                    break;
                case Calendar.SUNDAY:
                    week = getResources().getString(R.string.str_sunday);
                    break;
            }
        }
        return week;
    }

    @Override
    public void onNavItemClick(int index) {
        // Indices 0 to 3 of the navigation row map to forum, prenatal care, timeline and invite;
        // other indices do nothing.
        switch (index) {
            case 0:
                openForum();
                break;
            case 1:
                openPrenatalCare();
                break;
            case 2:
                openTimeLine();
                break;
            case 3:
                openInvite();
                break;
        }
    }

    private void openForum() {
        // The forum URL depends on the selected day. The analytics event is logged even when no
        // URL exists.
        String url = BTEngine.singleton().getPregnantMgr().getForumUrl(babyId, getPregnantDay());
        if (!TextUtils.isEmpty(url)) {
            BTUrl btUrl = BTUrl.parser(url);
            if (btUrl != null) {
                this.loadBTUrl(btUrl, null);
            } else {
                Intent intent = new Intent(this, Help.class);
                intent.putExtra("webview_url", url);
                startActivity(intent);
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Type", "forum");
        Flurry.logEvent("Pgnt Click Nav Bar", map);

    }

    private void openPrenatalCare() {
        Intent intent = new Intent(PgntMainActivity.this, PgntPrenatalCare.class);
        intent.putExtra("bid", babyId);
        if (getTabActivity() != null) {
            getTabActivity().startActivityForResult(intent, 133);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Type", "prenatal");
        Flurry.logEvent("Pgnt Click Nav Bar", map);

    }

    private void openTimeLine() {
        if (getTabActivity() != null)
            getTabActivity().toTimeLine(babyId, false, true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Type", "timeline");
        Flurry.logEvent("Pgnt Click Nav Bar", map);
    }

    private void openInvite() {
        BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        int relativeNum = 0;
        if (baby != null && baby.getRelativesNum() != null)
            relativeNum = baby.getRelativesNum();
        // With more than one relative the relationship list opens. Otherwise only a user with baby
        // right 1 can invite, and everyone else sees a tip.
        if (relativeNum > 1) {
            Intent intent = new Intent(PgntMainActivity.this, RelationshipList.class);
            intent.putExtra("bid", babyId);
            if (getTabActivity() != null)
                getTabActivity().startActivityForResult(intent, 33);
        } else {
            int baby_right = Utils.getBabyRight(baby);
            int invite_type = 0;
            int relationship = 0;
            if (baby != null && baby.getRelationship() != null)
                relationship = baby.getRelationship();
            invite_type = Utils.getRelaCode(relationship);
            if (baby_right == 1) {
                Intent intent = new Intent(PgntMainActivity.this, SendInvite.class);
                intent.putExtra("is_from_pgnt_main", true);
                intent.putExtra("bid", babyId);
                // A relation code of 0 opens the invite in its dad form.
                intent.putExtra("is_invite_dad", invite_type == 0);
                startActivity(intent);
            } else {
                CommonUI.showTipInfo(PgntMainActivity.this, R.string.str_pgnt_invite_need_creator);
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Type", "invite");
        Flurry.logEvent("Pgnt Click Nav Bar", map);
    }

    public static void setAdLayoutParams(PgntMainActivity activity, ImageView imageView, int type) {
        activity.setAdLayoutParams(imageView, type);
    }

    // Sizes an ad row to full width with the same heights as getAdHeight. An unknown type passes
    // null layout params.
    private void setAdLayoutParams(ImageView launchImgView, int type) {
        if (launchImgView != null) {
            AbsListView.LayoutParams listParams = null;
            switch (type) {
                case MC_TYPE_AD_ONE:
                    listParams = new AbsListView.LayoutParams(screenWidth, (int) (screenWidth / 2.5f));
                    break;
                case MC_TYPE_AD_TWO:
                    listParams = new AbsListView.LayoutParams(screenWidth, (int) (screenWidth / 3.57f));
                    break;
                case MC_TYPE_AD_THREE:
                    listParams = new AbsListView.LayoutParams(screenWidth, (int) (screenWidth / 6.25f));
                    break;
            }
            launchImgView.setLayoutParams(listParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only while this screen is the active pregnancy tab, or when it has no tab parent.
        if (getTabActivity() == null || getTabActivity().isPgntTab()) {
            Flurry.logEvent("enter pregnant");
            isPaused = false;
            refreshBaby(false);
            // The music state is synced after refreshBaby so that any rebuilt audio rows get the
            // current playing flag.
            syncMusicState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        if (titleBar != null)
            titleBar.onDestory();
        if (listView != null) {
            // The adapter is detached before the list is cleared, so the ListView never reads a
            // list that is being emptied.
            listView.setAdapter(null);
            adapter = null;
        }
        if (itemList != null) {
            itemList.clear();
            itemList = null;
        }
        if (largeView != null)
            largeView.recycle();
        unRegisterDownloadObserver();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                // Images are requested only once the list is idle; touch scrolling and flinging
                // just set the flag.
                loadVisibleImages();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }


    private void syncMusicState() {
        if (getTabActivity() == null)
            return;
        if (getTabActivity().getMusicService() != null) {
            MusicService.State state = getTabActivity().getMusicService().getState();
            // Copies the service's play state onto its current item, then refreshAudioState
            // applies it to the list rows and redraws.
            playingAudio = getTabActivity().getMusicService().getCurMusicItem();
            if (state == MusicService.State.Playing) {
                if (playingAudio != null) {
                    playingAudio.isPlaying = true;
                }
            } else {
                if (playingAudio != null) {
                    playingAudio.isPlaying = false;
                }
            }
            refreshAudioState(true);
        }
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results, equal to -1, are handled; cancelled screens change nothing.
        if (resultCode == -1) {
            if (requestCode == 76) {
                if (data != null) {
                    int itemId = data.getIntExtra("treasury_item_id", 0);
                    boolean isLiked = data.getBooleanExtra("treasury_item_liked", false);
                    // A comment count of -1 means the screen sent none, so the old count stays.
                    int count = data.getIntExtra("treasury_item_comment_num", -1);
                    if (itemList == null)
                        return;
                    for (int i = 0; i < itemList.size(); i++) {
                        Common.Item item = itemList.get(i);
                        if (item != null) {
                            if (item.type == 5) {
                                TreasuryArticleItem articleItem = (TreasuryArticleItem) item;
                                if (articleItem.artId == itemId) {
                                    articleItem.liked = isLiked;
                                    if (count != -1) {
                                        articleItem.commentNum = count;
                                    }
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                    break;
                                }
                            } else if (item.type == 7) {
                                TreasuryRecipeItem recipeItem = (TreasuryRecipeItem) item;
                                if (recipeItem.recId == itemId) {
                                    recipeItem.liked = isLiked;
                                    if (count != -1) {
                                        recipeItem.commentNum = count;
                                    }
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == 79) {
                if (data != null) {
                    int itemId = data.getIntExtra("treasury_item_id", 0);
                    boolean isLiked = data.getBooleanExtra("treasury_item_liked", false);
                    // The returned audio is marked playing unless the player reports it paused.
                    // Every other audio row is cleared.
                    boolean isPauseAudio = data.getBooleanExtra("treasury_audio_pause", false);
                    if (itemList == null)
                        return;
                    for (int i = 0; i < itemList.size(); i++) {
                        Common.Item item = itemList.get(i);
                        if (item != null) {
                            if (item.type == 6) {
                                TreasuryAudioItem audioItem = (TreasuryAudioItem) item;
                                if (audioItem.audId == itemId) {
                                    audioItem.liked = isLiked;
                                    audioItem.isPlaying = !isPauseAudio;
                                } else {
                                    audioItem.isPlaying = false;
                                }
                            }
                        }
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            } else if (requestCode == 129) {
                // After the baby is edited, a deleted baby sends the tab back to the baby screen
                // and any other result forces a reload.
                BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
                if (baby == null) {
                    if (getTabActivity() != null)
                        getTabActivity().backToBaby();
                } else {
                    refreshBaby(true);
                }
            } else if (requestCode == 21 || requestCode == 127) {
                // Adding a record, or importing several photos into the local timeline, is
                // followed by opening this baby's timeline.
                this.openTimeLine();
            } else if (requestCode == 33) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } else if (requestCode == 132) {
                // Returning from baby creation reselects this baby in the tab activity.
                if (getTabActivity() != null)
                    getTabActivity().onSelected(babyId);
            } else if (requestCode == 117) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } else if (requestCode == 130
                    || requestCode == 133) {
                // Care add or care list results update only the care header and reminder rows,
                // without a full rebuild.
                refreshCareRemind(false);
            }
        }
    }

    public static void refreshCareRemind(PgntMainActivity activity, boolean updateNeeded) {
        activity.refreshCareRemind(updateNeeded);
    }

    /**
     * 此函数用来：更新产检日期，重新组织列表内容
     */
    private void refreshCareRemind(boolean updateNeeded) {
        // An existing care header (type 8) is updated, or removed when no future exam or remaining
        // text is left. Without one, a new header is inserted after the last reminder.
        boolean hasData = false;
        if (itemList != null) {
            PrenatalCareData careData;
            for (int i = 0; i < itemList.size(); i++) {
                Common.Item item = itemList.get(i);
                if (item != null && item.type == 8) {
                    PrenatalCareHeader header = (PrenatalCareHeader) item;
                    String remainText = "";
                    careData = getCareData();
                    if (careData != null) {
                        remainText = getRemainingText(careData.getExamDate());
                        if (!TextUtils.isEmpty(remainText)) {
                            header.update(careData, remainText);
                        } else {
                            // The row is removed and the loop stops straight away, so the shifted
                            // indices never matter.
                            itemList.remove(i);
                        }
                    } else {
                        itemList.remove(i);
                    }
                    //-- 已有产检项时不再插入新的产检项
                    hasData = true;
                    break;
                }
            }
            if (!hasData) {
                // Searching from the end finds the last reminder row, the same place rebuildItems
                // puts the care header.
                for (int i = itemList.size() - 1; i >= 0; i--) {
                    Common.Item item = itemList.get(i);
                    if (item != null && item.type == 2) {
                        String remainText = "";
                        careData = getCareData();
                        if (careData != null) {
                            remainText = getRemainingText(careData.getExamDate());
                            if (!TextUtils.isEmpty(remainText)) {
                                hasData = true;
                                itemList.add(i + 1, new PrenatalCareHeader(PgntMainActivity.this, 8, careData, remainText));
                            }
                        }
                        // need is updated only when the caller asks, and it becomes true only when
                        // no header was inserted.
                        if (updateNeeded) {
                            ((PregRemindItem) item).need = !hasData;
                        }
                        break;
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        // Screens launched through the tab activity report here, and screens launched directly
        // report to onActivityResult. Both paths use handleActivityResult.
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShow() {
        // The action bar's show and hide callbacks toggle the tab's popup background.
        if (getTabActivity() != null)
            getTabActivity().setPopipBgVisible(true);
    }

    @Override
    public void onHide() {
        if (getTabActivity() != null)
            getTabActivity().setPopipBgVisible(false);
    }

    @Override
    public void onAction(int action) {
        // Action codes: 0 camera, 3 pick media, 1 video capture, 4 text record, 2 audio record, 6
        // another record type passed through as action_type, 8 prenatal care.
        if (action == 0) {
            takePhoto();
            Flurry.logEvent("Add Activity By Camera");
        } else if (action == 3) {
            // On API levels below 10 the gallery picker opens directly; newer levels show the
            // source dialog handled by MainMediaDialogListener.
            if (Build.VERSION.SDK_INT < 10) {
                pickFromGallery();
            } else {
                showImageSourceDialog();
            }
            Flurry.logEvent("Add Activity By Media");
        } else if (action == 1) {
            if (getTabActivity() != null)
                getTabActivity().captureVideo();
            Flurry.logEvent("Add Activity By Video");
        } else if (action == 4) {
            Intent intent = new Intent(PgntMainActivity.this, AddRecoder.class);
            intent.putExtra("bid", babyId);
            if (getTabActivity() != null) {
                getTabActivity().startActivityForResult(intent, 21);
            }
            Flurry.logEvent("Add Activity By Text");
        } else if (action == 2) {
            Intent intent = new Intent(PgntMainActivity.this, AddRecoder.class);
            intent.putExtra("bid", babyId);
            intent.putExtra("action_type", action);
            if (getTabActivity() != null) {
                getTabActivity().startActivityForResult(intent, 21);
            }
            Flurry.logEvent("Add Activity By Audio");
        } else if (action == 6) {
            Intent intent = new Intent(PgntMainActivity.this, AddRecoder.class);
            intent.putExtra("bid", babyId);
            intent.putExtra("action_type", action);
            if (getTabActivity() != null) {
                getTabActivity().startActivityForResult(intent, 21);
            }
        } else if (action == 8) {
            openPrenatalCare();
        }
    }

    private void pickFromGallery() {
        fromCamera = false;
        if (getTabActivity() != null) {
            getTabActivity().selectPhotoFromGallery(9, true, babyId, true);
        }
    }

    private void takePhoto() {
        fromCamera = true;
        if (getTabActivity() != null)
            getTabActivity().selectPhotoFromCamera(true);
    }

    private void showImageSourceDialog() {
        // The dialog's listener reaches importFromGallery and selectVideo2 through their static
        // pass-throughs.
        BTDialog.showListDialog(this, R.string.str_add_media_title, getResources().getStringArray(R.array.import_media_1), true, new MainMediaDialogListener(this));
    }

    public static void importFromGallery(PgntMainActivity activity) {
        activity.importFromGallery();
    }

    private void importFromGallery() {
        fromCamera = false;
        if (getTabActivity() != null)
            getTabActivity().importPhotoFromGallery(50, babyId, true);
    }

    public static void selectVideo2(PgntMainActivity activity) {
        activity.selectVideo2();
    }

    private void selectVideo2() {
        if (getTabActivity() != null)
            getTabActivity().selectVideoFromGallery(babyId, true);
    }

    @Override
    public void onCaptureVideoDone(String path, String oriPath, Uri videoUri, int orientation, int quality, long date) {
        onVideoCaptured(path, oriPath, videoUri, orientation, quality, date);
    }

    @Override
    public void onSelectPhotoDone(String filename, long filedate) {
        onPhotoSelected(filename, filedate);
    }

    @Override
    public void onSelectPhotoListDone(ArrayList<String> filenames, long[] filedates, int[] widths, int[] heights, boolean fromImport) {
        onPhotosSelected(filenames, filedates, widths, heights, fromImport);
    }

    private void onPhotoSelected(String filename, long filedate) {
        if (!TextUtils.isEmpty(filename)) {
            HashMap<String, String> map = new HashMap<String, String>();
            if (fromCamera)
                map.put("From", "camera");
            else
                map.put("From", "gallery");
            Flurry.logEvent("Select photo", map);
            // A single photo is wrapped into one-element lists so AddRecoder receives the same
            // extras as for several photos.
            ArrayList<String> filenames = new ArrayList<String>(1);
            filenames.add(filename);
            long[] filedates = {filedate};
            Intent intent = new Intent(this, AddRecoder.class);
            intent.putExtra("bid", babyId);
            intent.putStringArrayListExtra("filename", filenames);
            intent.putExtra("filedate", filedates);
            intent.putExtra("from_time_line_camera", true);
            if (getTabActivity() != null) {
                getTabActivity().startActivityForResult(intent, 21);
            }
        }
        // Both broadcasts are sent even when no file came back.
        Utils.sendGestureBroadcast(this, true);
        Utils.sendAdScreenBroadcast(this, false);
    }

    private void onPhotosSelected(ArrayList<String> filenames, long[] filedates, int[] widths, int[] heights, boolean fromImport) {
        if (filenames != null && filenames.size() > 0) {
            HashMap<String, String> map = new HashMap<String, String>();
            if (fromImport)
                map.put("From", "import");
            else if (fromCamera)
                map.put("From", "camera");
            else
                map.put("From", "gallery");
            Flurry.logEvent("Select photo", map);
            if (fromImport) {
                // For an import, createActivities decides the screen: exactly one result opens
                // AddRecoder, and more open the local timeline with request code 127. A null
                // result opens nothing.
                ArrayList<Activity> acts = createActivities(babyId, filenames, filedates, widths, heights);
                if (acts != null) {
                    if (acts.size() == 1) {
                        Intent intent = new Intent(PgntMainActivity.this, AddRecoder.class);
                        intent.putExtra("bid", babyId);
                        intent.putStringArrayListExtra("filename", filenames);
                        intent.putExtra("filedate", filedates);
                        if (getTabActivity() != null) {
                            getTabActivity().startActivityForResult(intent, 21);
                        }
                    } else {
                        Intent intent = new Intent(PgntMainActivity.this, TimeLineLocalActivity.class);
                        intent.putExtra("bid", babyId);
                        if (getTabActivity() != null) {
                            getTabActivity().startActivityForResult(intent, 127);
                        }
                    }
                }
            } else {
                Intent intent = new Intent(PgntMainActivity.this, AddRecoder.class);
                intent.putExtra("bid", babyId);
                intent.putStringArrayListExtra("filename", filenames);
                intent.putExtra("filedate", filedates);
                if (getTabActivity() != null) {
                    getTabActivity().startActivityForResult(intent, 21);
                }
            }
        }
    }

    private void onVideoCaptured(String filepath, String original, Uri videoUri, int orientation, int quality, long recordDot) {
        if (!TextUtils.isEmpty(filepath)) {
            Intent intent = new Intent(PgntMainActivity.this, AddRecoder.class);
            intent.putExtra("bid", babyId);
            intent.putExtra("filename", filepath);
            intent.putExtra("ori_filename", original);
            intent.putExtra("uri", videoUri);
            intent.putExtra("width", orientation);
            intent.putExtra("height", quality);
            intent.putExtra("filedate", recordDot);
            intent.putExtra("action_type", 1);
            if (getTabActivity() != null)
                getTabActivity().startActivityForResult(intent, 21);
        }
        Utils.sendGestureBroadcast(this, true);
        Utils.sendAdScreenBroadcast(this, false);
    }

    private void checkChangeModelDialog() {
        // The dialog is only for a pregnancy baby, only while today's pregnant day is 0 or less,
        // and only for the creator.
        if (!Utils.isPregnancy(babyId))
            return;
        if (getPregnantDayNow() > 0) {
            return;
        }
        if (!Utils.isBabyCreator(babyId))
            return;
        //-- 每天最多提示一次
        boolean showDialog = true;
        Config config = BTEngine.singleton().getConfig();
        long time = config.getChangeModelTime(babyId);
        long now = System.currentTimeMillis();
        // It shows at most once per calendar day for each baby. The first check, or the first on a
        // new day, stores the current time and shows the dialog; a second check the same day stays
        // silent.
        if (time <= 0) {
            config.updateChangeModelTimeByBID(babyId, now);
        } else if (!Utils.isTheSameDay(time, now)) {
            config.updateChangeModelTimeByBID(babyId, now);
        } else {
            showDialog = false;
        }
        if (showDialog) {
            BTDialog.showCustomDialog(this, R.string.str_pgnt_change_model_title, R.string.str_pgnt_change_model_born
                    , R.string.str_pgnt_change_model_later, new MainDialogClickListener(this));
        }
    }

    public static void openBabyCreate(PgntMainActivity activity, boolean showDialog) {
        activity.openBabyCreate(showDialog);
    }

    private void openBabyCreate(boolean showDialog) {
        Intent intent = new Intent(this, BabyCreateActivity.class);
        intent.putExtra("bid", babyId);
        intent.putExtra("is_from_pgnt_main", true);
        intent.putExtra("pgnt_need_dialog", showDialog);
        if (getTabActivity() != null) {
            getTabActivity().startActivityForResult(intent, 132);
        }
    }

    private int computeDaysToEdc() {
        int leftDays = 0;
        // Both times go through the same Utils.getCustomTimeInMillis call before the day
        // difference is taken.
        long edcCustomTime = Utils.getCustomTimeInMillis(new Date(edcTime), 0, 0, 0, 0);
        long todayCustomTime = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
        // Rounding absorbs the daylight-saving hour between the two midnights.
        long result = Math.round((edcCustomTime - todayCustomTime) / (1000 * 60 * 60 * 24.0));
        // Worked cases: a due date 300 days ahead gives 21, and one 100 days ahead gives 0. A due
        // date 5 days past gives -5.
        if (result < 0) {
            leftDays = (int) result;
        } else if (result > 280) {
            leftDays = (int) (result - 280) + 1;
        } else {
            leftDays = 0;
        }
        return leftDays;
    }

    private int getPregnantDaysClamped() {
        // Negative values for a past due date become 0, so the index maths in getWeekText and
        // isFetusLengthMode never subtract a negative.
        int pregDays = computeDaysToEdc();
        if (pregDays < 0) {
            pregDays = 0;
        }
        return pregDays;
    }

    /**
     * 此函数用来：初始化手势检测
     */
    private void initGesture() {
        // List touches go from onTouch to this detector and then to MainGestureListener. That
        // listener reaches isHorizontalFling, showPrev, showNext and isHeaderTouched through their
        // static pass-throughs.
        gestureDetector = new GestureDetector(this, new MainGestureListener(this));
    }

    public static boolean isHorizontalFling(PgntMainActivity activity, MotionEvent e1, MotionEvent e2) {
        return activity.isHorizontalFling(e1, e2);
    }

    private boolean isHorizontalFling(MotionEvent e1, MotionEvent e2) {
        if (e1 != null && e2 != null) {
            float downX = e1.getX();
            float upX = e2.getX();
            float downY = e1.getY();
            float upY = e2.getY();
            // A gesture counts as horizontal when it moved further in x than in y. For example,
            // 120 px across and 40 px down is horizontal.
            if (Math.abs(upX - downX) > Math.abs(upY - downY))
                return true;
        }
        return false;
    }

    public static void showPrev(PgntMainActivity activity) {
        activity.showPrev();
    }

    private void showPrev() {
        if (titleBar != null)
            titleBar.prev();
    }

    public static void showNext(PgntMainActivity activity) {
        activity.showNext();
    }

    private void showNext() {
        if (titleBar != null)
            titleBar.next();
    }

    public static boolean isHeaderTouched(PgntMainActivity activity, MotionEvent e) {
        return activity.isHeaderTouched(e);
    }

    private boolean isHeaderTouched(MotionEvent e) {
        if (e == null || listView == null)
            return false;
        float x = e.getX();
        float y = e.getY();
        // The adapter position is used directly as a child index. The tag 1000 set in initHeader
        // identifies the header, and any other tag or a failed cast answers false.
        int position = listView.pointToPosition((int) x, (int) y);
        if (position >= 0 && position < listView.getChildCount()) {
            View v = listView.getChildAt(position);
            if (v != null && v.getTag() != null) {
                try {
                    int tag = (Integer) v.getTag();
                    if (tag == 1000) {
                        return true;
                    }
                } catch (Exception e1) {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        if (gestureDetector != null) {
            // Returning the detector's result means the ListView's own touch handling is skipped
            // whenever the detector consumes an event.
            ret = gestureDetector.onTouchEvent(event);
        }
        return ret;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end of the hide animation stops the large view; the show animation ending does
        // nothing.
        if (animation.equals(hideAnim)) {
            if (largeView != null)
                largeView.stop();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public long getDownloadId() {
        // Refreshes the inherited mDownloadId from the tab activity when one exists; otherwise the
        // stored value is returned.
        if (getTabActivity() != null)
            mDownloadId = getTabActivity().getDownLoadId();
        return mDownloadId;
    }

    @Override
    protected void clipVideoAfterInstall() {
        // Video clipping after an install is handed to the tab activity.
        if (getTabActivity() != null)
            getTabActivity().clipVideo();
    }

    // Holds the two line images of a divider row view.
    public static class DivHolder {
        public ImageView topLine;
        public ImageView bottomLine;
    }

    public static class DivItem extends Common.Item {
        /**
         * Stores the needBottom flag given to the constructor. rebuildItems passes true for
         * section dividers and false for ad and closing dividers.
         */
        public boolean needbottom;

        public DivItem(int itemType, boolean needBottom) {
            super(itemType);
            needbottom = needBottom;
        }
    }
}
