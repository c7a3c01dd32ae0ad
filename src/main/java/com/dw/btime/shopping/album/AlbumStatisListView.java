/*
 * Shows one baby's photo and video counts by month as a pull-to-refresh list, built from
 * ActivityStatis records that ActivityMgr caches. Summary rows for the last upload, the photo
 * total, the video total and favourites can sit above the monthly rows. onStart either fills the
 * list from the cache or asks for fresh statistics. Pulling to refresh calls refreshMediaStatis,
 * and reaching the footer calls requestMoreMediaStatis. The static setStatisList and setLoadState
 * entry points let outside code feed results and state back in. fillStatisList turns the
 * statistics into the shared items list the adapter renders, while loadThumb, applyThumb and
 * refreshVisibleThumbs fetch thumbnails for visible rows only, using each row's loadState to avoid
 * duplicate requests.
 */
package com.dw.btime.shopping.album;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.ActivityStatis;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AlbumHeadClickListener;
import unnamed.AlbumItemClickListener;
import unnamed.AlbumStatisMessageListener;
import unnamed.LongListTypeToken;
import unnamed.AlbumImageLoadListener;
import unnamed.AlbumStatisAdapter;
import unnamed.DateHeaderItem;
import unnamed.AlbumMediaItem;
import unnamed.ActivityPeriodItem;
import unnamed.ActivityPeriodView;
import unnamed.ActivityAlbumItem;
import unnamed.ActivityAlbumView;
import unnamed.CountHeaderItem;

/**
 * Pull-to-refresh list of monthly media statistics for one baby. Rows are built as Common.Item
 * entries in items: type 0 is the "load more" footer, 1 a date header, 2 or 4 a row with a
 * thumbnail, 3 a year header and 5 a section header. The static accessors let the helper listeners
 * and the adapter reach private state.
 */
public class AlbumStatisListView extends RefreshableView implements AbsListView.OnScrollListener, RefreshableView.RefreshListener {

    /**
     * Owner of every statistic this view reads; changing it through setBabyId drops the built rows
     * and cancels any pending request.
     */
    private long babyId;
    /**
     * Read from BabyManager in setBabyId and exposed to the adapter through getBirthday; stays
     * null when the baby record is missing.
     */
    private Date birthday;
    private AlbumActivity activity;
    private ListView listView;
    private View headView;
    /**
     * Created lazily on the first fillStatisList call and reused afterwards, so later fills only
     * notify it.
     */
    private AlbumStatisAdapter adapter;
    // bit 1: photos, bit 2: videos
    private int mediaType;
    /**
     * Id returned by the last refresh or load-more request, kept so setBabyId can cancel it when
     * the baby changes.
     */
    private int requestId;
    /**
     * Mirrors whether the footer currently shows its progress state; set by updateFooter and by
     * outside code through setLoadingMore.
     */
    private boolean loadingMore;
    /**
     * True while the user drags or flings; thumbnail loading is deferred until the list settles
     * back to idle.
     */
    private boolean scrolling = false;
    /**
     * Set between onPause and onResume so the adapter and listeners can skip image work while the
     * host is hidden.
     */
    private boolean paused = false;
    /**
     * Single shared footer row of type 0, appended to items when more pages exist and removed
     * again before each append.
     */
    private Common.Item footerItem = new Common.Item(0);
    /**
     * Adapter rows in display order; null means nothing has been built yet, which makes the next
     * fillStatisList rebuild the summary rows as well.
     */
    private List<Common.Item> items = null;
    // 0: idle, 1: first loading, 2: refreshing, 3: loading more
    private int loadState = 0;

    private AlbumStatisListView.OnShowProgressListener progressListener;
    private AlbumStatisListView.OnShowEmptyViewListener emptyViewListener;
    private AlbumStatisListView.OnBrowserToListener browserToListener;

    private LayoutInflater inflater;
    private boolean showLastUpload;
    /**
     * Adapter position restored after each fill; values of 0 or less leave the scroll position
     * untouched.
     */
    private int lastSelectPos;
    private boolean fromMall = false;
    /**
     * When false, the inflated head view is removed from the list after each fill.
     */
    private boolean needHeadView = true;

    /**
     * Thumbnail box in pixels from resources; loadThumb sizes every request against it.
     */
    private int thumbWidth;
    private int thumbHeight;

    /**
     * Registers itself as its own refresh listener, so a pull gesture ends in onDoRefresh, and
     * reads the thumbnail size once.
     */
    public AlbumStatisListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setRefreshListener(this);

        Resources res = context.getResources();
        thumbWidth = res.getDimensionPixelSize(R.dimen.album_thumbnail_small_width);
        thumbHeight = res.getDimensionPixelSize(R.dimen.album_thumbnail_small_height);
    }

    /**
     * These static accessors expose private state to the helper listeners and the adapter; each
     * simply reads or writes the matching field of the given view.
     */
    public static AlbumActivity getHostActivity(AlbumStatisListView view) {
        return view.activity;
    }

    public static ListView getListView(AlbumStatisListView view) {
        return view.listView;
    }

    public static boolean isScrolling(AlbumStatisListView view) {
        return view.scrolling;
    }

    public static boolean isPaused(AlbumStatisListView view) {
        return view.paused;
    }

    public static void setItems(AlbumStatisListView view, List<Common.Item> items) {
        view.items = items;
    }

    public static List<Common.Item> getItems(AlbumStatisListView view) {
        return view.items;
    }

    public static AlbumStatisAdapter getAdapter(AlbumStatisListView view) {
        return view.adapter;
    }

    public static void setLoadingMore(AlbumStatisListView view, boolean loadingMore) {
        view.loadingMore = loadingMore;
    }

    public static boolean isLoadingMore(AlbumStatisListView view) {
        return view.loadingMore;
    }

    public static void setRequestId(AlbumStatisListView view, int requestId) {
        view.requestId = requestId;
    }

    public static int getRequestId(AlbumStatisListView view) {
        return view.requestId;
    }

    public static AlbumStatisListView.OnShowEmptyViewListener getEmptyViewListener(AlbumStatisListView view) {
        return view.emptyViewListener;
    }

    public static AlbumStatisListView.OnBrowserToListener getBrowserToListener(AlbumStatisListView view) {
        return view.browserToListener;
    }

    public static LayoutInflater getInflater(AlbumStatisListView view) {
        return view.inflater;
    }

    public static Date getBirthday(AlbumStatisListView view) {
        return view.birthday;
    }

    public static int getMediaType(AlbumStatisListView view) {
        return view.mediaType;
    }

    public static boolean isFromMall(AlbumStatisListView view) {
        return view.fromMall;
    }

    /**
     * Exposed through isFromMall; this class only stores the flag.
     */
    public void setIsFromMall(boolean isMall) {
        fromMall = isMall;
    }

    /**
     * The head view is added as a non-selectable header before fillStatisList sets the adapter,
     * and its presence shifts every adapter position by the header count used in the thumbnail
     * position math.
     */
    private void init() {
        headView = inflater.inflate(R.layout.album_head_view, null);
        headView.setOnClickListener(new AlbumHeadClickListener(this));
        listView.addHeaderView(headView, null, false);
    }

    /**
     * Takes the head view out only when it was unwanted, a list exists and it still holds headers,
     * so it can run after every fill without failing.
     */
    private void removeUnneededHeadView() {
        if(!needHeadView) {
            if(listView != null) {
                if(listView.getHeaderViewsCount() > 0)  {
                    if(headView != null) {
                        listView.removeHeaderView(headView);
                    }
                }
            }
        }
    }

    public void setNeedHeadView(boolean isNeed) {
        needHeadView = isNeed;
    }

    /**
     * Expects the inflated layout to contain a ListView with id lv_out; everything else in the
     * class uses that list, so the head view, scroll listener and item click listener are all
     * wired here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.lv_out);
        init();
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any drag or fling marks the list as scrolling; only the return to idle triggers a pass
        // that loads thumbnails for the rows now on screen.
        switch (scrollState) {
            case SCROLL_STATE_FLING: {
                scrolling = true;
                break;
            }

            case SCROLL_STATE_TOUCH_SCROLL: {
                scrolling = true;
                break;
            }

            case SCROLL_STATE_IDLE: {
                scrolling = false;
                refreshVisibleThumbs();
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the last row is visible, the list is idle and the footer is the last item, the next
        // page is requested automatically.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // Requiring state 0 keeps a fast scroll from firing a second page request while one is
            // already running.
            if (loadState == 0) {
                if (items != null && items.size() > 0) {
                    Common.Item lastItem = items.get(items.size() - 1);
                    if (lastItem.type == 0) {
                        loadMore();
                    }
                }
            }
        }
    }

    /**
     * Called by outside code to remember the adapter position to return to; fillStatisList applies
     * it after rebuilding.
     */
    public void setLastSelectPos(int pos) {
        lastSelectPos = pos;
    }

    /**
     * Static entry point so code outside the view can move it between the idle, first-load,
     * refresh and load-more states.
     */
    public static void setLoadState(AlbumStatisListView view, int state, boolean refresh) {
        view.applyLoadState(state, refresh);
    }

    /**
     * State 1 hides the list and shows external progress. State 3 switches the footer to its
     * loading look. State 2 starts the pull-to-refresh animation unless refresh is true, which
     * means the user's own pull already started it. Any other value, normally 0, shows the list,
     * hides progress, resets the footer, re-enables pulling and ends the refresh animation.
     */
    private void applyLoadState(int state, boolean refresh) {
        loadState = state;
        if (state == 1) {
            if (progressListener != null) {
                progressListener.showProgress(true);
            }
            setVisibility(GONE);
        } else if (state == 3) {
            updateFooter(true);
        } else if (state == 2) {
            if (!refresh) {
                startRefresh();
            }
        } else {
            setVisibility(View.VISIBLE);
            if (progressListener != null) {
                progressListener.showProgress(false);
            }
            updateFooter(false);
            setRefreshEnabled(true);
            finishRefresh();
        }
    }

    /**
     * Only the footer row's view is touched. When the last visible row is not a MoreItemHolder,
     * for example when the footer is scrolled off screen, nothing changes, and the adapter must
     * apply the state when it next binds the footer.
     */
    private void updateFooter(boolean loading) {
        loadingMore = loading;
        if (loadingMore) {
            // The child at num - footers - 1 is the last adapter row, which is where the "more"
            // holder lives when the footer item is shown.
            int footerCount = listView.getFooterViewsCount();
            int num = listView.getChildCount();
            if (num > footerCount) {
                View viewGroup = listView.getChildAt(num - footerCount - 1);
                Object holder = viewGroup.getTag();
                if (holder != null && holder instanceof Common.MoreItemHolder) {
                    Common.MoreItemHolder moreHolder = (Common.MoreItemHolder) holder;
                    moreHolder.progressBar.setVisibility(View.VISIBLE);
                    moreHolder.loading.setVisibility(View.VISIBLE);
                    moreHolder.more.setVisibility(View.GONE);
                }
            }
        } else {
            // The idle branch repeats the same lookup and restores the "more" label in place of
            // the progress bar.
            int footerCount = listView.getFooterViewsCount();
            int num = listView.getChildCount();
            if (num > footerCount) {
                View viewGroup = listView.getChildAt(num - footerCount - 1);
                Object holder = viewGroup.getTag();
                if (holder != null && holder instanceof Common.MoreItemHolder) {
                    Common.MoreItemHolder moreHolder = (Common.MoreItemHolder) viewGroup.getTag();
                    moreHolder.loading.setVisibility(View.GONE);
                    moreHolder.more.setVisibility(View.VISIBLE);
                    moreHolder.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Static entry point for the footer row's click handling and similar callers; the guard inside
     * still applies.
     */
    public static void loadMore(AlbumStatisListView view) {
        view.loadMore();
    }

    /**
     * Bit 1 of mediaType asks for photos and bit 2 for videos, so a value of 3 asks for both. The
     * request runs only when idle, and its id is stored before the state moves to 3 so it can be
     * cancelled later.
     */
    private void loadMore() {
        if (loadState == 0) {
            boolean hasPhoto = (mediaType & 1) == 1;
            boolean hasVideo = (mediaType & 2) == 2;
            ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
            requestId = activityMgr.requestMoreMediaStatis(babyId, hasPhoto, hasVideo, false);
            applyLoadState(3, false);
        }
    }

    /**
     * Same guard as loadMore. The refresh flag is passed on so a refresh the user pulled does not
     * restart the animation, while a refresh started by code does start it.
     */
    private void requestRefresh(boolean refresh) {
        if (loadState == 0) {
            boolean hasPhoto = (mediaType & 1) == 1;
            boolean hasVideo = (mediaType & 2) == 2;
            ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
            requestId = activityMgr.refreshMediaStatis(babyId, hasPhoto, hasVideo, false);
            applyLoadState(2, refresh);
        }
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        requestRefresh(true);
    }

    /**
     * Rebuilds every row from the statistics already cached in ActivityMgr without making a
     * network request; setting items to null makes fillStatisList add the summary rows again.
     */
    public void updateAllList() {
        clearState();
        items = null;
        boolean hasPhoto = (mediaType & 1) == 1;
        boolean hasVideo = (mediaType & 2) == 2;
        ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
        List<ActivityStatis> statisList = activityMgr.getMediaStatisList(babyId, hasPhoto, hasVideo);
        clearState();
        items = null;
        boolean hasMore = activityMgr.hasMoreMediaStatisOnCloud(babyId);
        fillStatisList(statisList, hasMore);
    }


    /**
     * Position 0 is the head view when it is present, so this scrolls to the very top.
     */
    public void toTop() {
        listView.setSelection(0);
    }

    /**
     * Must be called before statistics arrive, because fillStatisList reads activity at its end
     * and the adapter is built with it. Messages on the album statistics path go to an
     * AlbumStatisMessageListener bound to this view.
     */
    public void setActivity(AlbumActivity activity) {
        this.activity = activity;
        this.activity.registerMessageReceiver("/acti/album/statis/get", new AlbumStatisMessageListener(this));
    }

    /**
     * Bit mask read by every request and row filter: 1 photos, 2 videos, 3 both. Change it before
     * onStart or updateAllList so the rows match.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Enables the last-upload summary section on the next full rebuild.
     */
    public void showLastUpload(boolean lastUpload) {
        showLastUpload = lastUpload;
    }

    /**
     * Setting the same id again does nothing. For a new id the rows are dropped and any running
     * request is cancelled while the state returns to idle, so the old baby's results cannot reach
     * the new list; the birthday is kept from before when the new baby is not found.
     */
    public void setBabyId(long babyId) {
        if (this.babyId != babyId) {
            clearState();
            items = null;
            if (loadState != 0) {
                applyLoadState(0, false);
                BTEngine.singleton().getActivityMgr().cancelRequest(this.requestId);
                this.requestId = 0;
            }
            this.babyId = babyId;
            BabyData data = BTEngine.singleton().getBabyMgr().getBaby(babyId);
            if (data != null) {
                birthday = data.getBirthday();
            }
        }
    }

    public void setOnShowProgressListener(AlbumStatisListView.OnShowProgressListener listener) {
        progressListener = listener;
    }

    public void setOnShowEmptyViewListener(AlbumStatisListView.OnShowEmptyViewListener listener) {
        emptyViewListener = listener;
    }

    public void setOnBrowserToListener(AlbumStatisListView.OnBrowserToListener listener) {
        browserToListener = listener;
    }

    /**
     * Returns 0 before inflation, which matches the top of the list.
     */
    public int getListFirstVisibleItem() {
        if (listView != null) {
            return listView.getFirstVisiblePosition();
        }
        return 0;
    }

    /**
     * Three cases. Year and month of -1 with rows present update the top date header, storing the
     * photo and video counts in its year and month fields or removing it when both counts are
     * zero. A real year and month with rows present update that month's row and the cached
     * statistic. No rows yet means loading from the cache, or requesting from the server when the
     * cache is empty.
     */
    public void onStart(int year100, int month, int photo, int video) {
        if (activity != null) {
            boolean hasPhoto = (mediaType & 1) == 1;
            boolean hasVideo = (mediaType & 2) == 2;
            if (items != null && items.size() > 0) {
                // Only the first row is checked, and only when it has type 1; any other leading
                // row leaves the list as it is.
                if (year100 == -1 && month == -1) {
                    Common.Item item = items.get(0);
                    if (item.type == 1) {
                        DateHeaderItem dhi = (DateHeaderItem) item;
                        if (photo > 0 || video > 0) {
                            if (dhi.year != photo || dhi.month != video) {
                                dhi.year = photo;
                                dhi.month = video;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            items.remove(0);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                } else {
                    // Bad coordinates or negative counts are ignored, so a month of 0 or a count
                    // of -1 can never overwrite a row.
                    if (year100 <= 0 || month <= 0 || photo < 0 || video < 0) {
                        return;
                    }
                    for (Common.Item item : items) {
                        // Month rows keep the photo count in displayYear and the video count in
                        // displayMonth, which is why the counts are compared and stored there.
                        if (item.type == 4) {
                            ActivityPeriodItem api = (ActivityPeriodItem) item;
                            if (api.year == year100 && api.month == month) {
                                if (api.displayYear != photo || api.displayMonth != video) {
                                    api.displayYear = photo;
                                    api.displayMonth = video;
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }

                                    // The cached statistic for the same month is also updated so a
                                    // later rebuild from cache shows the new counts. Dates are
                                    // encoded as year*100+month, so 201403 is year 2014, month 3.
                                    ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
                                    List<ActivityStatis> statisList = activityMgr.getMediaStatisList(babyId, hasPhoto, hasVideo);
                                    if (statisList != null) {
                                        for (ActivityStatis as : statisList) {
                                            if (as != null) {
                                                if (as.getDate() != null) {
                                                    int date = as.getDate();
                                                    int year = date / 100;
                                                    int m = date - year * 100;
                                                    if (year == year100 && m == month) {
                                                        as.setPhotoNum(photo);
                                                        as.setVideoNum(video);
                                                        activityMgr.updateMediaStatis(as);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Months are unique among period rows, so the scan stops at the
                                // first match whether or not anything changed.
                                break;
                            }
                        }
                    }

                    return;
                }
            } else {
                // With an empty cache the list stays hidden behind the progress indicator (state
                // 1) until results arrive. Otherwise cached rows are shown at once, and a
                // background refresh follows when the manager reports the cache as stale.
                ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();
                List<ActivityStatis> statisList = activityMgr.getMediaStatisList(babyId, hasPhoto, hasVideo);
                if (statisList == null || statisList.isEmpty()) {
                    requestId = activityMgr.refreshMediaStatis(babyId, hasPhoto, hasVideo, false);
                    applyLoadState(1, false);
                } else {
                    applyLoadState(0, false);
                    boolean hasMore = activityMgr.hasMoreMediaStatisOnCloud(babyId);
                    fillStatisList(statisList, hasMore);
                    if (activityMgr.needRefreshMediaStatis(babyId)) {
                        requestRefresh(false);
                    }
                }
            }
        }
    }

    public void onStop() {

    }

    /**
     * Detaches the adapter and drops the activity reference; no further fills should happen after
     * this.
     */
    public void onDestroy() {
        listView.setAdapter(null);
        clearState();
        activity = null;
    }

    /**
     * Thumbnails that were skipped while paused are loaded now, unless a scroll is in progress, in
     * which case the idle callback does it.
     */
    public void onResume() {
        paused = false;
        if (!scrolling) {
            refreshVisibleThumbs();
        }
    }

    public void onPause() {
        paused = true;
    }

    // the photo total is marked with count -1 and comes first
    private ActivityStatis findPhotoTotal(List<ActivityStatis> stats) {
        if (stats != null && stats.size() > 0) {
            ActivityStatis stat = stats.get(0);
            if (stat.getCount() != null && stat.getCount() == -1) {
                return stat;
            }
        }
        return null;
    }

    /**
     * Returns a synthetic statistic holding the first non-null recent activity, or null when the
     * last-upload section is off or there is nothing to show.
     */
    private ActivityStatis buildLastUploadStatis() {
        if (showLastUpload) {
            ActivityStatis stat = null;
            ActivityMgr am = BTEngine.singleton().getActivityMgr();
            List<Activity> acts = am.getLocalAndLastUploadActivityList(babyId, 3);
            if (acts != null && acts.size() > 0) {
                Activity act = null;
                for (int i = 0; i < acts.size(); i++) {
                    act = acts.get(i);
                    if (act != null) {
                        break;
                    }
                }

                if (act != null) {
                    stat = new ActivityStatis();
                    stat.setBid(babyId);
                    List<Activity> list = new ArrayList<Activity>();
                    list.add(act);
                    stat.setActList(list);
                }
            }

            return stat;
        }
        return null;
    }

    /**
     * Summary rows decode the same year*100+month date; a missing date gives year and month 0. The
     * cover is the first photo item (type 0) across the statistic's activities, and updateTime is
     * kept in milliseconds, or 0 when unknown.
     */
    private void addPhotoTotal(ActivityStatis stat) {
        ActivityAlbumItem albumItem = new ActivityAlbumItem(AlbumStatisListView.AlbumTotalType.TOTAL_TYPE_PHOTO);
        if (stat.getDate() != null) {
            int date = stat.getDate();
            int year = date / 100;
            albumItem.year = year;
            int month = date - (date / 100) * 100;
            albumItem.month = month;
        } else {
            albumItem.year = 0;
            albumItem.month = 0;
        }
        items.add(albumItem);
        ActivityItem item = findActivityItem(stat.getActList(), 0, false);
        if (item != null) {
            albumItem.fillFromActivity(item.getActid(), item);
        }
        if (stat.getUpdateTime() != null) {
            albumItem.updateTime = stat.getUpdateTime().getTime();
        } else {
            albumItem.updateTime = 0;
        }
    }

    // the video total is marked with count -2
    private ActivityStatis findVideoTotal(List<ActivityStatis> stats) {
        if (stats != null && stats.size() > 0) {
            ActivityStatis stat = stats.get(0);
            if (stat.getCount() != null && stat.getCount() == -2) {
                return stat;
            } else if (stats.size() > 1) {
                stat = stats.get(1);
                if (stat.getCount() != null && stat.getCount() == -2) {
                    return stat;
                }
            }
        }
        return null;
    }

    // the favourites total is marked with count -3
    private ActivityStatis findFavTotal(List<ActivityStatis> stats) {
        if (stats != null && stats.size() > 0) {
            ActivityStatis stat = stats.get(0);
            if (stat.getCount() != null && stat.getCount() == -3) {
                return stat;
            } else if (stats.size() > 1) {
                stat = stats.get(1);
                if (stat.getCount() != null && stat.getCount() == -3) {
                    return stat;
                } else if (stats.size() > 2) {
                    stat = stats.get(2);
                    if (stat.getCount() != null && stat.getCount() == -3) {
                        return stat;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same as the photo total, except the cover is the first video item (type 1).
     */
    private void addVideoTotal(ActivityStatis stat) {
        ActivityAlbumItem albumItem = new ActivityAlbumItem(AlbumStatisListView.AlbumTotalType.TOTAL_TYPE_VIDEO);
        if (stat.getDate() != null) {
            int date = stat.getDate();
            int year = date / 100;
            albumItem.year = year;
            int month = date - (date / 100) * 100;
            albumItem.month = month;
        } else {
            albumItem.year = 0;
            albumItem.month = 0;
        }
        items.add(albumItem);
        ActivityItem item = findActivityItem(stat.getActList(), 1, false);
        if (item != null) {
            albumItem.fillFromActivity(item.getActid(), item);
        }
        if (stat.getUpdateTime() != null) {
            albumItem.updateTime = stat.getUpdateTime().getTime();
        } else {
            albumItem.updateTime = 0;
        }
    }

    /**
     * The cover is the first liked photo, or the first liked video when no photo is liked.
     */
    private void addFavTotal(ActivityStatis stat) {
        ActivityAlbumItem albumItem = new ActivityAlbumItem(AlbumStatisListView.AlbumTotalType.TOTAL_TYPE_FAV);
        if (stat.getDate() != null) {
            int date = stat.getDate();
            int year = date / 100;
            albumItem.year = year;
            int month = date - (date / 100) * 100;
            albumItem.month = month;
        } else {
            albumItem.year = 0;
            albumItem.month = 0;
        }
        items.add(albumItem);
        ActivityItem item = findActivityItem(stat.getActList(), 0, true);
        if (item == null) {
            item = findActivityItem(stat.getActList(), 1, true);
        }

        if (item != null) {
            albumItem.fillFromActivity(item.getActid(), item);
        }
        if (stat.getUpdateTime() != null) {
            albumItem.updateTime = stat.getUpdateTime().getTime();
        } else {
            albumItem.updateTime = 0;
        }
    }

    /**
     * This row has no date, so year and month stay at their defaults; the cover prefers a photo
     * and falls back to a video.
     */
    private void addLastUploadTotal(ActivityStatis stat) {
        ActivityAlbumItem albumItem = new ActivityAlbumItem(AlbumStatisListView.AlbumTotalType.TOTAL_TYPE_LAST_UPLOAD);
        items.add(albumItem);
        ActivityItem item = findActivityItem(stat.getActList(), 0, false);
        if (item == null) {
            item = findActivityItem(stat.getActList(), 1, false);
        }
        if (item != null) {
            albumItem.fillFromActivity(item.getActid(), item);
        }
        if (stat.getUpdateTime() != null) {
            albumItem.updateTime = stat.getUpdateTime().getTime();
        } else {
            albumItem.updateTime = 0;
        }
    }

    /**
     * Walks the activities in order and returns the first item whose type equals type (0 photo, 1
     * video) and, when checkFav is set, that is also liked. The owning activity's id is written
     * into the returned item, so callers can read it back with getActid. Activities without an id
     * are skipped, and null is returned when nothing matches or the list is null.
     */
    private ActivityItem findActivityItem(List<Activity> actList, int type, boolean checkFav) {
        if (actList != null) {
            long actId = 0;
            ActivityItem item = null;
            for (int i = 0; i < actList.size(); i++) {
                Activity act = actList.get(i);
                if (act != null) {
                    if (act.getActid() != null) {
                        actId = act.getActid();
                        List<ActivityItem> itemList = act.getItemList();
                        long bid = 0;
                        if (act.getBID() != null) {
                            bid = act.getBID();
                        }
                        if (itemList != null) {
                            int count = itemList.size();
                            for (int j = 0; j < count; j++) {
                                item = itemList.get(j);
                                if (item != null) {
                                    // This local mediaType is the item's own type and hides the
                                    // field of the same name inside this method.
                                    int mediaType = 0;
                                    if (item.getType() != null) {
                                        mediaType = item.getType();
                                    }
                                    if (checkFav) {
                                        // Likes come from the manager first. When it has none,
                                        // they are parsed from the activity's JSON likeItems, and
                                        // a parse failure is ignored, leaving whatever the manager
                                        // returned.
                                        List<Long> likeAry = BTEngine.singleton().getActivityMgr().getLikeIds(bid, actId);
                                        if (likeAry == null || likeAry.isEmpty()) {
                                            try {
                                                Type typeToken = new LongListTypeToken(this).getType();
                                                likeAry = GsonUtil.createGson().fromJson(act.getLikeItems(), typeToken);
                                            } catch (Exception e) {
                                            }
                                        }
                                        long miId = 0;
                                        if (item.getItemid() != null) {
                                            miId = item.getItemid();
                                        }
                                        boolean isLike = AlbumListView.isLikedActiItem(likeAry, miId);
                                        if (isLike) {
                                            if (mediaType == type) {
                                                // This break leaves the item loop; the activity
                                                // loop then stops as well, keeping this match.
                                                break;
                                            } else {
                                                // Clearing item on every mismatch is what tells the
                                                // outer loop whether a match was found.
                                                item = null;
                                                actId = 0;
                                            }
                                        } else {
                                            item = null;
                                            actId = 0;
                                        }
                                    } else {
                                        if (mediaType == type) {
                                            break;
                                        } else {
                                            item = null;
                                            actId = 0;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // A match found in this activity ends the walk; otherwise the next activity is
                // tried.
                if (item != null) {
                    break;
                }
            }
            if (item != null) {
                item.setActid(actId);
            }
            return item;
        }
        return null;
    }

    /**
     * Static entry point for code outside the view: when rows already exist, the given statistics
     * are appended as another page; otherwise the rows are built from scratch.
     */
    public static void setStatisList(AlbumStatisListView view, List<ActivityStatis> stats, boolean hasMore) {
        view.fillStatisList(stats, hasMore);
    }

    /**
     * On a fresh build (items null) the summary section is created first and start counts the
     * leading total entries (counts -1, -2, -3) so the monthly loop skips them. When appending,
     * start stays 0 and every entry is treated as a month. Then the old footer is dropped, month
     * rows are appended with year headers, the footer is re-added if hasMore, and the adapter,
     * empty view, selection and visibility are updated.
     */
    private void fillStatisList(List<ActivityStatis> statisList, boolean hasMore) {
        int start = 0;
        int lastYear = 0;
        if (items == null) {
            items = new ArrayList<Common.Item>();
            boolean addHead = false;

            ActivityStatis lastUpload = buildLastUploadStatis();
            if (lastUpload != null) {
                // One section header of type 5 is placed above whichever summary row comes first,
                // and addHead stops a second one being added.
                Common.Item lastUploadHeaderItem = new Common.Item(5);
                items.add(lastUploadHeaderItem);
                addLastUploadTotal(lastUpload);
                addHead = true;
            }

            ActivityStatis photo = findPhotoTotal(statisList);

            // A photo total is always skipped in the monthly loop, but gets a row only when photos
            // are shown. With mediaType 2 the total is skipped and hidden.
            if (photo != null) {
                start++;
                if ((mediaType & 1) == 1) {
                    if (!addHead) {
                        Common.Item allHeaderItem = new Common.Item(5);
                        items.add(allHeaderItem);
                        addHead = true;
                    }
                    addPhotoTotal(photo);
                }
            }
            ActivityStatis video = findVideoTotal(statisList);
            if (video != null) {
                start++;
                if ((mediaType & 2) == 2) {
                    if (!addHead) {
                        Common.Item allHeaderItem = new Common.Item(5);
                        items.add(allHeaderItem);
                        addHead = true;
                    }
                    addVideoTotal(video);
                }
            }
            ActivityStatis fav = findFavTotal(statisList);
            // The favourites row is added whatever mediaType is, and without a section header of
            // its own.
            if (fav != null) {
                start++;
                addFavTotal(fav);
            }
        }

        // drop the old "load more" footer before appending
        if (items.size() > 0 &&
                items.get(items.size() - 1).type == 0) {
            items.remove(items.size() - 1);
        }

        if (statisList != null && statisList.size() > 0) {
            if (items.size() > 0) {
                // The year of the last existing row carries over so an appended page does not
                // repeat a year header. If the list ends on 2014/3 and the page starts with
                // 201402, no header is added; a following 201312 adds a 2013 header.
                Common.Item lastItem = items.get(items.size() - 1);
                if (lastItem.type == 3) {
                    lastYear = ((CountHeaderItem) lastItem).count;
                } else if (lastItem.type == 4) {
                    lastYear = ((ActivityPeriodItem) lastItem).year;
                }
            }
            for (int i = start; i < statisList.size(); i++) {
                ActivityStatis stat = statisList.get(i);
                int year = 0;
                int month = 0;
                if (stat.getDate() != null) {
                    int date = stat.getDate();
                    year = date / 100;
                    month = date - (date / 100) * 100;
                }
                ActivityItem item = null;
                long actId = 0;
                // Finds the first item across the month's activities that matches a shown media
                // type; photos need bit 1 and type 0, videos need bit 2 and type 1. When none
                // matches, item is null and actId is 0.
                if (stat.getActList() != null && stat.getActList().size() > 0) {
                    for (int j = 0; j < stat.getActList().size(); j++) {
                        Activity act = stat.getActList().get(j);
                        if (act != null) {
                            if (act.getActid() != null) {
                                actId = act.getActid();
                                List<ActivityItem> itemList = act.getItemList();
                                if (itemList != null) {
                                    int count = itemList.size();
                                    for (int k = 0; k < count; k++) {
                                        item = itemList.get(k);
                                        if (item != null) {
                                            int itemType = 0;
                                            if (item.getType() != null) {
                                                itemType = item.getType();
                                            }
                                            if (((mediaType & 1) == 1 && itemType == 0)
                                                    || ((mediaType & 2) == 2 && itemType == 1)) {
                                                break;
                                            } else {
                                                item = null;
                                                actId = 0;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        if (item != null) {
                            break;
                        }
                    }
                }
                // displayYear holds the photo count and displayMonth the video count, and each is
                // filled only when that media type is shown.
                ActivityPeriodItem acyItem = new ActivityPeriodItem(actId, item);
                acyItem.year = year;
                acyItem.month = month;
                acyItem.displayYear = 0;
                acyItem.displayMonth = 0;
                if ((mediaType & 1) == 1) {
                    if (stat.getPhotoNum() != null) {
                        acyItem.displayYear = stat.getPhotoNum();
                    }
                }
                if ((mediaType & 2) == 2) {
                    if (stat.getVideoNum() != null) {
                        acyItem.displayMonth = stat.getVideoNum();
                    }
                }
                if (stat.getUpdateTime() != null) {
                    acyItem.updateTime = stat.getUpdateTime().getTime();
                } else {
                    acyItem.updateTime = 0;
                }
                // Months with nothing to show are dropped. With mediaType 1, a month with 0 photos
                // and 5 videos gets no row and no year header.
                if (((mediaType & 1) == 1 && acyItem.displayYear > 0)
                        || ((mediaType & 2) == 2 && acyItem.displayMonth > 0)) {
                    // A month without a valid date never starts a year header, and does not change
                    // lastYear.
                    if (year > 0 && month > 0 && year != lastYear) {
                        CountHeaderItem cihItem = new CountHeaderItem();
                        cihItem.count = year;
                        items.add(cihItem);
                        lastYear = year;
                    }
                    items.add(acyItem);
                }
            }
        }
        if (hasMore) {
            items.add(footerItem);
        }
        // The adapter reads items through the static accessors, so notifying it is enough once it
        // exists; it is created here on the first fill because the activity is only known by then.
        if (adapter == null) {
            adapter = new AlbumStatisAdapter(this, activity);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        removeUnneededHeadView();


        // The empty view's second argument is always false here.
        if (items != null && !items.isEmpty()) {
            if (emptyViewListener != null) {
                emptyViewListener.showEmptyView(false, false);
            }
        } else {
            if (emptyViewListener != null) {
                emptyViewListener.showEmptyView(true, false);
            }
        }

        if (listView != null) {
            if (lastSelectPos > 0) {
                listView.setSelection(lastSelectPos);
            }
        }

        // Visibility is left to the activity when its current view is 2, so the list is hidden
        // even after a successful fill.
        if (activity.getCurrentView() == 2) {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry point so the adapter can parse an item's file data before binding it.
     */
    public static void loadMediaInfo(AlbumStatisListView listView, AlbumMediaItem item) {
        listView.parseMediaInfo(item);
    }

    /**
     * Parses only once, and the result is cached in imageTag. Local items decode as LocalFileData
     * and remote ones as FileData. For videos (mediaType 1) the duration is copied when present. A
     * parse failure is printed and leaves imageTag null, so loadThumb returns null for that item.
     */
    private void parseMediaInfo(AlbumMediaItem item) {
        if (item.imageTag == null) {
            Gson gson = GsonUtil.createGson();
            try {
                if (item.local) {
                    item.imageTag = gson.fromJson(item.data, LocalFileData.class);
                    if (item.mediaType == 1) {
                        LocalFileData fd = (LocalFileData) item.imageTag;
                        if (fd.getDuration() != null) {
                            item.duration = fd.getDuration();
                        }
                    }

                } else {
                    item.imageTag = gson.fromJson(item.data, FileData.class);
                    if (item.mediaType == 1) {
                        FileData fd = (FileData) item.imageTag;
                        if (fd.getDuration() != null) {
                            item.duration = fd.getDuration();
                        }
                    }

                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static callback target for AlbumImageLoadListener; createTime and itemId identify the row,
     * since positions may have changed while loading.
     */
    public static void onThumbLoaded(AlbumStatisListView listView, long createTime, long itemId, int requestId, Bitmap bitmap) {
        listView.applyThumb(createTime, itemId, requestId, bitmap);
    }

    // load states: 0 none, 1 loading, 2 ready, 3 error
    private void applyThumb(long createTime, long itemId, int requestId, Bitmap bitmap) {
        if (items != null) {
            List<Common.Item> adpItems = items;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                Common.Item item = adpItems.get(i);
                if (item != null && (item.type == 2 || item.type == 4)) {
                    AlbumMediaItem ami = (AlbumMediaItem) item;
                    if (ami.createTime == createTime && ami.itemId == itemId) {
                        if (ami.loadState == 1) {
                            int headCount = listView.getHeaderViewsCount();
                            int first = listView.getFirstVisiblePosition();
                            int size2 = listView.getChildCount();
                            ami.bitmapRef = null;
                            if (bitmap != null) {
                                ami.loadState = 2;
                                // Example: with one header, first position 3 and 5 children,
                                // adapter indexes 2 to 6 are on screen, and index 4 is child
                                // 1+(4-3)=2.
                                if (i >= first - headCount && i < first - headCount + size2) {
                                    int pos = headCount + (i - first);
                                    View view = listView.getChildAt(pos);
                                    if (view instanceof ActivityAlbumView) {
                                        ActivityAlbumView aav = (ActivityAlbumView) view;
                                        aav.setThumbnail(bitmap);
                                    } else if (view instanceof ActivityPeriodView) {
                                        ActivityPeriodView apv = (ActivityPeriodView) view;
                                        apv.setThumbnail(bitmap);
                                    }
                                } else {
                                    ami.loadState = 0;
                                }
                            } else {
                                if (requestId == -1) {
                                    ami.loadState = 0;
                                } else {
                                    ami.loadState = 3;
                                }
                            }
                        }
                        // Only rows of type 2 keep the scan going after a match, since another row
                        // of that type may show the same media; a type 4 match ends the search.
                        if (item.type != 2) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Static entry point for the adapter; it may return null while a load is still running, and
     * the result then arrives through applyThumb.
     */
    public static Bitmap getThumbBitmap(AlbumStatisListView listView, AlbumMediaItem item) {
        return listView.loadThumb(item);
    }

    /**
     * Returns a bitmap only when the loader already has it. Otherwise the request stays in flight
     * with state 1 and its listener stored in bitmapRef as the cancel handle. Local files use
     * their stored path. Remote files get a URL and a cache path from ImageUrlUtil, sized to fit
     * the thumbnail box.
     */
    private Bitmap loadThumb(AlbumMediaItem item) {
        if (item.imageTag == null) {
            parseMediaInfo(item);
            if (item.imageTag == null) {
                return null;
            }
        }
        String path = null;
        String url = null;
        long fileId = 0;
        String subPath = null;
        int subObjectId = 0;
        if (item.local) {
            LocalFileData fd = (LocalFileData) item.imageTag;
            path = fd.getExistFilePath();
        } else {
            FileData fd = (FileData) item.imageTag;
            if (fd.getFid() != null) {
                fileId = fd.getFid();
            }
            int w = 0;
            int h = 0;
            if (fd.getHeight() != null) {
                h = fd.getHeight();
            }
            if (fd.getWidth() != null) {
                w = fd.getWidth();
            }
            int targetW = thumbWidth;
            int targetH = thumbHeight;
            // A target size is computed only when both source dimensions are known and one exceeds
            // the box; a 100x150 image with a 200x200 box is requested at 200x200.
            if (w > 0 && h > 0) {
                if (w > thumbWidth || h > thumbHeight) {
                    int[] size = Utils.getFitOutSize(w, h, thumbWidth, thumbHeight);
                    targetW = size[0];
                    targetH = size[1];
                }
            }
            String values[] = ImageUrlUtil.getFitinImageUrl(fd, targetW, targetH);
            if (values != null) {
                url = values[0];
                path = values[1];
                // When the third value is "larger", the fifth and sixth values name a sub-image
                // path and a numeric id. parseInt throws if that id is not a number.
                if ("larger".equals(values[2])) {
                    subPath = values[4];
                    subObjectId = Integer.parseInt(values[5]);
                }
            }
        }

        Bitmap bitmap = null;
        if (path != null) {
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            // A load already running for the same path returns null instead of starting a second
            // request; a running load for a different path is cancelled first.
            if (item.loadState == 1) {
                if (!path.equals(item.imagePath)) {
                    loader.loadCancel(item.bitmapRef);
                    item.bitmapRef = null;
                    item.loadState = 0;
                } else {
                    return null;
                }
            }
            item.imagePath = path;
            item.imageUrl = url;
            long tempCreateTime = item.createTime;
            long tempItemId = item.itemId;
            AlbumImageLoadListener listener = new AlbumImageLoadListener(this, tempCreateTime, tempItemId);
            item.bitmapRef = listener;
            // Local videos (mediaType 1) go through the video thumbnail path. Local photos are
            // sized the same way as remote files, and remote files use the sub-image values from
            // ImageUrlUtil.
            if (item.local) {
                if (item.mediaType == 1) {
                    bitmap = loader.getVideoThumbnail(item.imagePath, fileId, listener, item.bitmapRef);
                } else {
                    int w = 0;
                    int h = 0;
                    LocalFileData ofd = (LocalFileData) item.imageTag;
                    if (ofd.getHeight() != null) {
                        h = ofd.getHeight();
                    }
                    if (ofd.getWidth() != null) {
                        w = ofd.getWidth();
                    }
                    int targetW = thumbWidth;
                    int targetH = thumbHeight;
                    if (w > 0 && h > 0) {
                        if (w > thumbWidth || h > thumbHeight) {
                            int[] size = Utils.getFitOutSize(w, h, thumbWidth, thumbHeight);
                            targetW = size[0];
                            targetH = size[1];
                        }
                    }
                    bitmap = loader.getBitmapFitIn(item.imagePath, item.imageUrl, targetW, targetH, fileId, listener, true, item.bitmapRef);
                }
            } else {
                bitmap = loader.getBitmapFitIn(item.imagePath, item.imageUrl, subPath, subObjectId, fileId, listener, item.bitmapRef);
            }
            // A synchronous hit needs no callback, so the handle is cleared and the row is marked
            // ready.
            if (bitmap == null) {
                item.loadState = 1;
            } else {
                item.loadState = 2;
                item.bitmapRef = null;
            }
            return bitmap;
        }
        return null;
    }

    public static void resetState(AlbumStatisListView listView) {
        listView.clearState();
    }

    private void clearState() {
    }

    /**
     * Runs when the list settles and on resume. Visible rows that are neither loading nor ready
     * get a load, and cache hits are shown at once. Off-screen rows that are loading are
     * cancelled, and reset only if the cancel succeeds. Every other off-screen row is reset to 0
     * so it reloads when it scrolls back.
     */
    private void refreshVisibleThumbs() {
        if (items != null) {
            int headerCount = listView.getHeaderViewsCount();
            int first = listView.getFirstVisiblePosition();
            int size2 = listView.getChildCount();
            List<Common.Item> adpItems = items;
            int size = items.size();
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < size; i++) {
                Common.Item item = adpItems.get(i);
                if (item != null && (item.type == 2 || item.type == 4)) {
                    AlbumMediaItem ami = (AlbumMediaItem) item;
                    if (i >= first - headerCount && i < first - headerCount + size2) {
                        if (ami.loadState != 1
                                && ami.loadState != 2) {
                            Bitmap image = loadThumb(ami);
                            if (image != null) {
                                ami.loadState = 2;
                                ami.bitmapRef = null;
                                // Adapter index i maps to child i-first+headerCount, the same
                                // window test as in applyThumb.
                                View view = listView.getChildAt(i - first + headerCount);
                                if (view instanceof ActivityAlbumView) {
                                    ActivityAlbumView aav = (ActivityAlbumView) view;
                                    aav.setThumbnail(image);
                                } else if (view instanceof ActivityPeriodView) {
                                    ActivityPeriodView apv = (ActivityPeriodView) view;
                                    apv.setThumbnail(image);
                                }
                            }
                        }
                    } else if (ami.loadState == 1) {
                        if (loader.loadCancel(ami.bitmapRef)) {
                            ami.loadState = 0;
                            ami.bitmapRef = null;
                        }
                    } else {
                        ami.loadState = 0;
                        ami.bitmapRef = null;
                    }
                }
            }
        }
    }

    /**
     * Static entry point for the row views to build their count label.
     */
    public static String getCountText(Context context, int photoNum, int videoNum) {
        return formatCountText(context, photoNum, videoNum);
    }

    /**
     * Both counts positive gives the combined string, and only videos gives the video string.
     * Every other case, including both zero, falls back to the photo string with num1.
     */
    private static String formatCountText(Context context, int num1, int num2) {
        if (num1 > 0 && num2 > 0) {
            String hr = context.getResources().getString(R.string.act_album_content_count2);
            return String.format(hr, num1, num2);
        } else if (num2 > 0) {
            String hr = context.getResources().getString(R.string.act_album_content_video_count1);
            return String.format(hr, num2);
        } else {
            String hr = context.getResources().getString(R.string.act_album_content_photo_count1);
            return String.format(hr, num1);
        }
    }

    /**
     * Tags passed to ActivityAlbumItem to say which summary row it is.
     */
    public static class AlbumTotalType {
        public static final int TOTAL_TYPE_PHOTO = 0;
        public static final int TOTAL_TYPE_VIDEO = 1;
        public static final int TOTAL_TYPE_FAV = 2;
        public static final int TOTAL_TYPE_LAST_UPLOAD = 3;
    }

    public interface OnShowProgressListener {
        void showProgress(boolean visible);
    }

    public interface OnShowEmptyViewListener {
        /**
         * fillStatisList passes true as the first argument when no rows were built and false
         * otherwise, always with false as the second.
         */
        void showEmptyView(boolean visible, boolean withContent);
    }

    public interface OnBrowserToListener {
        /**
         * The year100 and month parameters follow the year and month split used throughout the
         * class.
         */
        void onBrowserTo(int year100, int month, int mediaType, long activityId, String itemIds);

        void onLastUploadRecorder();
    }
}
