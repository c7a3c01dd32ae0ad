/*
 * Hosts a tabbed library screen: a ViewPager of TreasuryContentListView pages with a
 * TabPageIndicator, one page per category of the content type passed in the launching Intent.
 * onCreate either shows cached categories at once or asks TreasuryMgr for fresh ones. In the
 * second case the category response listener registered in onRegisterMessageReceiver stores the
 * list through setCategories and rebuilds the pages through refreshCategoryPagesOf. For content
 * type 5 it also binds MusicService and drives a bottom player bar from the service's play-state
 * callbacks. It moves the service into and out of the foreground as the screen stops and resumes.
 * Many private fields and methods are exposed through static accessors so listener objects built
 * here with `this` can read and drive the activity.
 */
package com.dw.btime.shopping.treasury;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.library.api.Category;
import com.bravero.webser.library.api.CategoryBanner;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CommonMgr;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryContentListView;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.TabPageIndicator;

import java.util.HashMap;
import java.util.List;

import unnamed.PageAdapter;
import unnamed.PageBackListener;
import unnamed.PageAudioTouchListener;
import unnamed.PageCategoriesListener;
import unnamed.PageDialogItemListener;
import unnamed.PageHandler;
import unnamed.PageItemChangeListener;
import unnamed.PageItemUpdateListener;
import unnamed.PageMoreListener;
import unnamed.PageMusicClickListener;
import unnamed.PageNextClickListener;
import unnamed.PageSearchClickListener;
import unnamed.PageServiceConnection;

/**
 * Listens for page changes to log category views, for music state to update the player bar, and
 * for banner and sub-category clicks from the content pages.
 */
public class TreasuryPageActivity extends BTUrlBaseActivity
        implements ViewPager.OnPageChangeListener,
        MusicService.OnMusicPlayStateListener,
        TreasuryContentListView.OnBannerClickListener,
        TreasuryContentListView.OnSubCategoryClickListener {
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private PageAdapter pagerAdapter;
    /**
     * The handler holds this activity and is cleared in onDestroy, after its pending messages are
     * removed.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new PageHandler(this);
    private TitleBar titleBar;
    /**
     * Display width in pixels and the density factor, both captured once in onCreate and exposed
     * to helpers through screenWidthOf and densityOf.
     */
    private int screenWidth;
    private float density;
    /**
     * Only created when content type is 5. onDestroy checks it for null before unbinding, so other
     * types never call unbindService.
     */
    private ServiceConnection musicConnection;
    /**
     * Set from outside through setMusicServiceOf, so it stays null until the bound connection
     * supplies it. Every use except togglePlay checks it for null first.
     */
    private MusicService musicService;
    /**
     * Public constant for callers; nothing in this class reads it.
     */
    public static final int UPDATE_UI_DONE = 256;
    private View playerBar;
    private TextView titleText;
    private ImageView closeButton;
    private ImageView playButton;
    private View progressView;
    private View emptyView;
    /**
     * Read from the Intent in onCreate with -1 as the default, so a missing extra matches none of
     * the 0, 2 or 5 branches and leaves the title unset.
     */
    private int contentType;
    /**
     * Id returned by TreasuryMgr.refreshCategories, kept so a response can be matched through
     * requestIdOf.
     */
    private int requestId = 0;
    private Drawable titleIcon;
    /**
     * Set only by finishActivity for type 5. onStop reads it so a deliberate close does not push
     * the music service into the foreground.
     */
    private boolean resultSet = false;
    private int selectedTab = 0;
    /**
     * Null until categories are cached or fetched. The raw List parameter of setCategories is
     * stored here unchecked.
     */
    private List<Category> categories;

    // Static accessors used by the helper classes in the unnamed package.
    public static int contentTypeOf(TreasuryPageActivity activity) {
        return activity.contentType;
    }

    public static void setCategories(TreasuryPageActivity activity, List categories) {
        activity.categories = categories;
    }

    public static List<Category> categoriesOf(TreasuryPageActivity activity) {
        return activity.categories;
    }

    public static int screenWidthOf(TreasuryPageActivity activity) {
        return activity.screenWidth;
    }

    public static void setRequestIdOf(TreasuryPageActivity activity, int requestId) {
        activity.requestId = requestId;
    }

    public static int requestIdOf(TreasuryPageActivity activity) {
        return activity.requestId;
    }

    public static float densityOf(TreasuryPageActivity activity) {
        return activity.density;
    }

    public static void setMusicServiceOf(TreasuryPageActivity activity, MusicService musicService) {
        activity.musicService = musicService;
    }

    public static MusicService musicServiceOf(TreasuryPageActivity activity) {
        return activity.musicService;
    }

    public static int selectedTabOf(TreasuryPageActivity activity) {
        return activity.selectedTab;
    }

    public static void setSelectedTabOf(TreasuryPageActivity activity, int selectedTab) {
        activity.selectedTab = selectedTab;
    }

    public static Drawable titleIconOf(TreasuryPageActivity activity) {
        return activity.titleIcon;
    }

    public static void showSortDialogOf(TreasuryPageActivity activity, boolean fav) {
        activity.showSortDialog(fav);
    }

    public static void openFavListOf(TreasuryPageActivity activity) {
        activity.openFavList();
    }

    public static void openDownloadListOf(TreasuryPageActivity activity) {
        activity.openDownloadList();
    }

    public static void setPlayerBarVisibleOf(TreasuryPageActivity activity, boolean visible) {
        activity.setPlayerBarVisible(visible);
    }

    public static void togglePlayOf(TreasuryPageActivity activity) {
        activity.togglePlay();
    }

    public static void updatePlayStateOf(TreasuryPageActivity activity, MusicService.State state) {
        activity.updatePlayState(state);
    }

    public static void setPlayerTitleOf(TreasuryPageActivity activity, String title) {
        activity.setPlayerTitle(title);
    }

    public static Handler progressHandlerOf(TreasuryPageActivity activity) {
        return activity.progressHandler;
    }

    public static void resetPageStateOf(TreasuryPageActivity activity, int cid) {
        activity.resetPageState(cid);
    }

    public static void refreshCategoryPagesOf(TreasuryPageActivity activity) {
        activity.refreshCategoryPages();
    }

    public static void updateFavState2Of(TreasuryPageActivity activity, int id, int itemType, boolean favor) {
        activity.updateFavState2(id, itemType, favor);
    }

    public static void setProgressStateOf(TreasuryPageActivity activity, int state) {
        activity.setProgressState(state);
    }

    public static void setEmptyVisibleOf(TreasuryPageActivity activity, boolean refreshing, boolean isupdate) {
        activity.setEmptyVisible(refreshing, isupdate);
    }

    public static void finishActivityOf(TreasuryPageActivity activity) {
        activity.finishActivity();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from the deprecated Display.getWidth, which is the full display width in
        // pixels, not the density-independent width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        screenWidth = display.getWidth();
        contentType = getIntent().getIntExtra("treasury_content_type", -1);
        // Category id passed on to refreshCategories when a network fetch is needed; -1 when the
        // Intent has none.
        final long cid = getIntent().getLongExtra("treasury_cate_id", -1);
        final boolean isModuleSkip = getIntent().getBooleanExtra("is_module_skip", false);
        setContentView(R.layout.treasury_page);
        titleBar = (TitleBar) findViewById(R.id.treasury_list_title);
        final TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
        final CommonMgr commonMgr = BTEngine.singleton().getCommonMgr();
        // Type 2 shows the recipe title, 0 the article title and 5 the audio title, each logging
        // its own event. Any other type leaves the title bar's default text.
        if (contentType == 2) {
            titleBar.setTitle(R.string.str_treasury_title_recipe);
            commonMgr.setEventLog(1, "library_recipe", null);
        } else if (contentType == 0) {
            titleBar.setTitle(R.string.str_treasury_title_article);
            commonMgr.setEventLog(1, "library_article", null);
        } else if (contentType == 5) {
            titleBar.setTitle(R.string.str_treasury_title_audio);
            commonMgr.setEventLog(1, "library_album", null);
        }
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new PageBackListener(this));
        titleBar.setRightTool(TitleBar.TOOL_MORE);
        titleBar.setOnMoreListener(new PageMoreListener(this));
        View searchView = findViewById(R.id.treasury_search);
        // The search entry is hidden for type 5 but still gets its listener, so it stays wired if
        // it is ever shown.
        if (contentType == 5) {
            searchView.setVisibility(View.GONE);
        }
        searchView.setOnClickListener(new PageSearchClickListener(this, commonMgr));
        // initPlayerBar must run before setPlayerBarVisible, which does nothing while playerBar is
        // null.
        initPlayerBar();
        setPlayerBarVisible(false);
        emptyView = findViewById(R.id.tv_empty_hint);
        progressView = findViewById(R.id.treasury_list_pb);
        viewPager = (ViewPager) findViewById(R.id.shopping_category_vp);
        // Keeping three pages on each side attached means resetPageState, updateFavState2 and
        // onResume reach those pages as ViewPager children.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new PageAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.shopping_category_iv);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(this);
        tabIndicator.setTitleColor(getResources().getColor(R.color.treasury_tab_normal), getResources().getColor(R.color.treasury_tab_selected));
        // A null or empty cache always forces a fetch. A module skip also forces one even when the
        // cache is filled.
        List<Category> tempCategories = treasuryMgr.getCategories(contentType);
        boolean requestCategory = tempCategories == null || tempCategories.isEmpty();
        if (isModuleSkip) requestCategory = true;
        // Cached album categories expire after 30 minutes, the others once a day
        if (!requestCategory) {
            if (contentType == 5) {
                final long lastRefreshTime = treasuryMgr.getAlbumRefreshTimeByCid(-1000);
                final long currentTime = System.currentTimeMillis();
                // Example: last album refresh at 10:00, now 10:31, so 1,860,000 ms is greater than
                // 1,800,000 and a fetch is made.
                if ((currentTime - lastRefreshTime) > 1800000L) requestCategory = true;
            } else {
                final long lastRefreshTime = treasuryMgr.getLastRefreshCategoryTime();
                final long currentTime = System.currentTimeMillis();
                // Calendar comparison rather than elapsed time: a refresh at 23:59 is stale at
                // 00:01 the next day.
                if (!Utils.isTheSameDay(lastRefreshTime, currentTime)) requestCategory = true;
            }
        }
        setEmptyVisible(false, false);
        // A fetch shows the spinner and leaves the pages empty until the response arrives. A cache
        // hit fills the pages at once and hides the spinner.
        if (requestCategory) {
            requestId = treasuryMgr.refreshCategories(contentType, cid);
            setProgressState(1);
        } else {
            categories = tempCategories;
            refreshCategoryPages();
            setProgressState(0);
        }
        // Only the audio type binds the music service. For other types musicService stays null and
        // the player bar stays hidden.
        if (contentType == 5) {
            bindMusicService();
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Each path is paired with a listener built on this activity. The category listener is how
        // a fetched list reaches the pager.
        registerMessageReceiver("/lib/catagery/items/get", new PageCategoriesListener(this));
        registerMessageReceiver("/lib/item/like", new PageItemUpdateListener(this));
        registerMessageReceiver("/lib/item/unlike", new PageItemChangeListener(this));
    }

    /**
     * fav selects the audio menu array over the general one. The same flag is handed to the item
     * listener so it can read the chosen index against the matching array.
     */
    private void showSortDialog(final boolean fav) {
        String[] items;
        if (fav)
            items = getResources().getStringArray(R.array.treasury_page_menu_audio);
        else
            items = getResources().getStringArray(R.array.treasury_page_menu);
        BTDialog.showListDialog(this, R.string.str_operation, items, true, new PageDialogItemListener(this, fav));
    }

    private void openFavList() {
        Intent intent = new Intent(this, TreasuryFavListActivity.class);
        // Forwards the current content type so the favorites list shows the same kind of items.
        intent.putExtra("treasury_content_type", contentType);
        startActivity(intent);
    }

    private void openDownloadList() {
        Intent intent = new Intent(this, TreasuryDownloadListActivity.class);
        startActivity(intent);
    }


    /**
     * Does nothing until initPlayerBar has set playerBar. Visibility is only changed
     * when it differs from the target, so repeated calls are cheap.
     */
    private void setPlayerBarVisible(final boolean visible) {
        if (playerBar != null) {
            if (visible) {
                if (playerBar.getVisibility() == View.INVISIBLE
                        || playerBar.getVisibility() == View.GONE) {
                    playerBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (playerBar.getVisibility() == View.VISIBLE) {
                    playerBar.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initPlayerBar() {
        // Bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws nothing for a drawable with empty bounds.
        titleIcon = this.getResources().getDrawable(R.drawable.ic_treasury_page_title);
        titleIcon.setBounds(0, 0, titleIcon.getMinimumWidth(), titleIcon.getMinimumHeight());
        playerBar = findViewById(R.id.treasury_play_bar);
        // The touch listener, play button and close button listeners each get this activity, so
        // their actions come back through the static accessors.
        playerBar.setOnTouchListener(new PageAudioTouchListener(this));
        titleText = (TextView) playerBar.findViewById(R.id.treasury_play_name);
        titleText.setCompoundDrawables(titleIcon, null, null, null);
        playButton = (ImageView) playerBar.findViewById(R.id.treasury_play_playbtn);
        playButton.setOnClickListener(new PageMusicClickListener(this));
        closeButton = (ImageView) playerBar.findViewById(R.id.treasury_play_closebtn);
        closeButton.setOnClickListener(new PageNextClickListener(this));
    }


    /**
     * Paused or Stopped starts playback only when the network is up, otherwise shows an error tip.
     * Playing pauses. Any other state does nothing. musicService must already be set, since it is
     * not null-checked here.
     */
    private void togglePlay() {
        MusicService.State state = musicService.getState();
        if (state == MusicService.State.Paused || state == MusicService.State.Stopped) {
            if (Utils.networkIsAvailable(this)) {
                musicService.play();
                setPlayIcon(true);
            } else {
                CommonUI.showTipInfo(this, R.string.err_network);
            }
        } else if (state == MusicService.State.Playing) {
            musicService.pause(false);
            setPlayIcon(false);
        }
    }

    /**
     * true shows the pause icon, meaning audio is playing; false shows the play icon.
     */
    private void setPlayIcon(final boolean play) {
        if (playButton != null) {
            if (play) {
                playButton.setImageResource(R.drawable.ic_treasury_page_player_pause);
            } else {
                playButton.setImageResource(R.drawable.ic_treasury_page_player_play);
            }
        }
    }

    /**
     * Icon and progress updates follow the same rule: only the Playing state counts as active.
     */
    private void updatePlayState(final MusicService.State state) {
        setPlayIcon(state == MusicService.State.Playing);
        setProgressUpdating(state == MusicService.State.Playing);
    }

    private void setPlayerTitle(String title) {
        // Empty or null titles are ignored, so the previous title stays in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Removing message 512 before sending it keeps at most one pending at a time. Example: two
     * busy calls within 150 ms leave one message, due 150 ms after the second call.
     */
    private void setProgressUpdating(boolean busy) {
        if (progressHandler != null) {
            if (busy) {
                progressHandler.removeMessages(512);
                progressHandler.sendEmptyMessageDelayed(512, 150L);
            } else {
                progressHandler.removeMessages(512);
            }
        }
    }

    private void bindMusicService() {
        // The connection object is stored so onDestroy can unbind with the same instance.
        musicConnection = new PageServiceConnection(this);
        final Intent intentService = new Intent(this, MusicService.class);
        bindService(intentService, musicConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only attached pages are searched, and only the first page whose cid matches is reset to
     * state 0. A category whose page is not attached is left untouched.
     */
    private void resetPageState(final int cid) {
        if (tabIndicator == null || tabIndicator.getViewPager() == null) {
            return;
        }
        ViewPager viewPager = tabIndicator.getViewPager();
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewPager.getChildAt(i);
            if (child != null && child instanceof TreasuryContentListView) {
                TreasuryContentListView contentView = (TreasuryContentListView) child;
                if (contentView.getCid() == cid) {
                    contentView.setState(0, false, false);
                    return;
                }
            }
        }
    }

    /**
     * Creates an adapter only if onDestroy already dropped it. Otherwise it notifies the existing
     * adapter, then syncs the tabs and jumps without animation to the category TreasuryMgr marks
     * as current.
     */
    private void refreshCategoryPages() {
        if (tabIndicator == null) {
            return;
        }
        if (pagerAdapter == null) {
            pagerAdapter = new PageAdapter(this, this);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        tabIndicator.notifyDataSetChanged();
        tabIndicator.setCurrentItem(getCurrentCategoryIndex(), false);
    }

    /**
     * Applies a favorite change to every attached page, since the item may appear under more than
     * one category.
     */
    private void updateFavState2(final int id, final int itemType, final boolean favor) {
        if (viewPager == null) {
            return;
        }
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewPager.getChildAt(i);
            if (child != null && child instanceof TreasuryContentListView) {
                ((TreasuryContentListView) child).updateFavState(id, itemType, favor);
            }
        }
    }

    /**
     * Matches TreasuryMgr's current category id against the list and returns its position.
     * Example: ids [3, 7, 9] with current 7 gives 1. No match, or no list, gives 0. Null entries
     * and null ids are skipped before unboxing.
     */
    private int getCurrentCategoryIndex() {
        if (categories != null) {
            int currentCategory = BTEngine.singleton().getTreasuryMgr().getCurrentCategory(contentType);
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                if (category != null && category.getId() != null && category.getId() == currentCategory) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * State 1 shows the spinner, state 3 leaves it as it is, and every other value hides it.
     */
    private void setProgressState(final int state) {
        if (state == 1) {
            progressView.setVisibility(View.VISIBLE);
        } else if (state != 3) {
            if (state == 2) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.GONE);
            }
        }
    }

    private void setEmptyVisible(boolean refreshing, boolean isupdate) {
        Utils.setEmptyViewVisible(emptyView, this, refreshing, isupdate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and nulling the handler, connection and service lets pending
        // callbacks find nothing to act on after destruction.
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        pagerAdapter = null;
        if (tabIndicator != null) {
            tabIndicator = null;
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (musicConnection != null) {
            unbindService(musicConnection);
            musicConnection = null;
        }
        if (musicService != null) {
            // Ends any foreground mode started in onStop and stops callbacks to this destroyed
            // activity before the reference is dropped.
            musicService.setUpStopForeground();
            musicService.unregisterCallback(this);
            musicService = null;
        }
    }

    private void finishActivity() {
        // Only the audio type reports RESULT_OK. Setting resultSet first keeps the following
        // onStop from promoting the service to the foreground.
        if (contentType == 5) {
            setResult(RESULT_OK);
            resultSet = true;
        }
        finish();
    }

    @Override
    public void onBannerClick(CategoryBanner banner) {
        // Banners without data are ignored. A null id or type is reported as 0. The data is opened
        // as an in-app BTUrl when it parses, otherwise as a plain web URL in the Help screen.
        if (banner != null && !TextUtils.isEmpty(banner.getData())) {
            int id = banner.getId() != null ? banner.getId() : 0;
            int type = banner.getType() != null ? banner.getType() : 0;
            BTEngine.singleton().getTreasuryMgr().reportCategoryBannerVisite(id, type);
            String url = banner.getData();
            final BTUrl btUrl = BTUrl.parser(url);
            if (btUrl != null) {
                loadBTUrl(btUrl, null);
            } else {
                Intent item = new Intent(this, Help.class);
                item.putExtra("webview_url", url);
                startActivity(item);
            }
            final CommonMgr commonMgr = BTEngine.singleton().getCommonMgr();
            // The banner click is logged with event type 2 and the banner id as its key, after the
            // visit report.
            commonMgr.setEventLog(2, String.valueOf(id), null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Moves playback to the foreground only when the audio screen is left without
        // finishActivity and the app is not resumed.
        if (contentType == 5) {
            if (musicService != null && !resultSet && !Utils.isAppResume(this)) {
                musicService.setUpAsForeground();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards onResume to every attached content page before restoring the player state.
        if (viewPager != null) {
            final int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewPager.getChildAt(i);
                if (child != null && child instanceof TreasuryContentListView) {
                    ((TreasuryContentListView) child).onResume();
                }
            }
        }
        // Returning undoes the foreground mode from onStop. The bar is shown only if something has
        // played, with icon and progress matching the service's current state.
        if (contentType == 5 && musicService != null) {
            musicService.setUpStopForeground();
            if (musicService.isPlayed()) {
                MusicService.State state = musicService.getState();
                setPlayerBarVisible(true);
                updatePlayState(state);
            }
        }
    }

    @Override
    public void onPlay(TreasuryAudioItem item) {
        // The state is set to Playing before the title so the icon changes even when item is null.
        updatePlayState(MusicService.State.Playing);
        if (item != null) {
            setPlayerTitle(item.title);
        }
    }

    @Override
    public void onStopped() {
        updatePlayState(MusicService.State.Stopped);
    }

    @Override
    public void onPaused() {
        updatePlayState(MusicService.State.Paused);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onPosition(int position) {

    }

    @Override
    public void onRemain(int position, long bufferingProgress) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Bounds-checks the index against the category list, which can be null or shorter than the
        // pager while a fetch is pending, then logs the view and sends the id and name to Flurry.
        if (categories != null && categories.size() > 0 && i >= 0 && i < categories.size()) {
            Category category = categories.get(i);
            if (category != null && category.getId() != null) {
                BTEngine.singleton().getCommonMgr().setEventLog(1,
                        String.valueOf(category.getId()), null);
                HashMap<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(category.getId()));
                map.put("name", category.getName());
                Flurry.logEvent("Open Library Category", map);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onSubCategoryClick(int categoryId) {
        // Sub-category clicks are only logged, with the category id as the event key. No
        // navigation happens here.
        BTEngine.singleton().getCommonMgr().setEventLog(1,
                String.valueOf(categoryId), null);
    }
}
