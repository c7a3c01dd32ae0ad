/*
 * Shows activity counts for one baby and a given year and month as a refreshable list, and lazily
 * loads each row's photos. onCreate reads the baby and date from the intent. It fills the list
 * from ActivityMgr's cached statistics, or asks the manager to refresh them and shows a loading
 * view until the "/acti/statis/get" message handler reacts. Helper classes for the title bar, list
 * clicks, messages, image callbacks and the adapter reach this activity's private state through
 * the public static accessors. Photo requests go through ImageLoader only for visible rows and not
 * during a fling; results come back through onPhotoLoaded, tracked by each photo's loadState and
 * loadTag. Activity ids returned by a child screen accumulate in selectedActIds and are handed
 * back as the result when the screen finishes.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bravero.webser.activity.api.ActivityStatis;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.ActiStatItemView;
import com.dw.btime.shopping.view.ActiStatItemView.StatItem;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.TimeLineStatisBackListener;
import unnamed.TimeLineStatisTitleClickListener;
import unnamed.TimeLineStatisItemClickListener;
import unnamed.TimeLineStatisMessageHandler;
import unnamed.TimeLineStatisImageLoadListener;
import unnamed.TimeLineStatisAdapter;

public class TimeLineStatisActivity extends BaseActivity implements AbsListView.OnScrollListener, RefreshableView.RefreshListener {
    /**
     * Obtained once from the engine singleton when the activity is constructed; onCreate,
     * loadStatItems and refreshStatis all use this same manager.
     */
    private ActivityMgr activityMgr = BTEngine.singleton().getActivityMgr();

    private BabyData baby = null;
    private int year, month;
    /**
     * Id returned by the latest refreshStatis call, exposed through getStatisRequestId for the
     * message handler.
     */
    private int statisRequestId = 0;

    private ListView listView;
    private TimeLineStatisAdapter statAdapter;
    private RefreshableView refreshableView;
    private View loadingView;
    /**
     * Last value passed to showState; refreshStatis only issues a request while this is
     * STATE_DONE, so no second request starts during loading or refreshing.
     */
    private int state;

    /**
     * Set only while the list is flinging; photo loading is deferred until the list goes idle.
     */
    private boolean isScrolling = false;
    private boolean isPaused = false;

    /**
     * Stays null until a child result arrives; after that it holds each returned id once, in
     * arrival order.
     */
    private ArrayList<String> selectedActIds = null;

    private List<StatItem> statItems = null;

    /**
     * These static accessors return the live fields directly, so callers see and share the
     * activity's current objects.
     */
    public static BabyData getBaby(TimeLineStatisActivity activity) {
        return activity.baby;
    }

    public static int getStatisRequestId(TimeLineStatisActivity activity) {
        return activity.statisRequestId;
    }

    public static boolean isScrolling(TimeLineStatisActivity activity) {
        return activity.isScrolling;
    }

    public static ListView getListView(TimeLineStatisActivity activity) {
        return activity.listView;
    }

    public static TimeLineStatisAdapter getStatAdapter(TimeLineStatisActivity activity) {
        return activity.statAdapter;
    }

    public static boolean isPaused(TimeLineStatisActivity activity) {
        return activity.isPaused;
    }

    public static List<StatItem> getStatItems(TimeLineStatisActivity activity) {
        return activity.statItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing "bid" extra reads as 0; if the manager has no baby for the id, the screen
        // shows a tip and closes before any view is built.
        long bid = intent.getLongExtra("bid", 0L);
        baby = BTEngine.singleton().getBabyMgr().getBaby(bid);
        if (baby == null) {
            CommonUI.showTipInfo(this, R.string.str_no_rec_baby);
            finish();
            return;
        }
        year = intent.getIntExtra("year", 0);
        month = intent.getIntExtra("month", 0);
        // Only the year is validated; a missing month extra is passed on as 0.
        if (year <= 0) {
            CommonUI.showTipInfo(this, R.string.str_invalid_year_parm);
            finish();
            return;
        }

        setContentView(R.layout.activity_timeline_statis);

        loadingView = findViewById(R.id.ll_loading);
        refreshableView = (RefreshableView) findViewById(R.id.rf_view);
        refreshableView.setRefreshListener(this);
        View header = findViewById(R.id.v_bg);
        header.setVisibility(View.GONE);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(this.getResources().getString(R.string.str_tl_title, year));
        titleBar.setLeftTool(TitleBar.TOOL_BACK);

        titleBar.setOnBackListener(new TimeLineStatisBackListener(this));
        titleBar.setOnClickTitleListener(new TimeLineStatisTitleClickListener(this));

        listView = (ListView) findViewById(R.id.lv_view);
        View fl = LayoutInflater.from(this).inflate(R.layout.footer_listview, null);
        // The footer is added as non-selectable, so it cannot be chosen as a list item.
        listView.addFooterView(fl, null, false);

        //加载活动统计数量
        List<ActivityStatis> actiStatisList = activityMgr.getStatisList(baby.getBID(), year, month);
        // With no cached statistics, a request is issued and the loading view replaces the list.
        // Otherwise the cached rows are shown at once, and a background refresh runs only when the
        // manager reports them as stale. showState(STATE_DONE) must come first, or refreshStatis
        // would skip the request.
        if (actiStatisList == null || actiStatisList.isEmpty()) {
            statisRequestId = activityMgr.refreshStatis(baby.getBID(), year, month);
            showState(STATE_LOADING, false);
        } else {
            showState(STATE_DONE, false);

            loadStatItems();

            if (activityMgr.needRefreshActivityStatis(baby.getBID(), year, month)) {
                refreshStatis(false);
            }
        }
        listView.setOnItemClickListener(new TimeLineStatisItemClickListener(this));
        // Registered after the list and state are set up, so the handler always finds listView and
        // statisRequestId initialised.
        this.registerMessageReceiver("/acti/statis/get", new TimeLineStatisMessageHandler(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 36 that carry data are merged. Ids already present are
        // skipped, so existing [a, b] plus returned [b, c] becomes [a, b, c].
        if (resultCode == RESULT_OK && requestCode == 36 && data != null) {
            ArrayList<String> newSelectedActIds = data.getStringArrayListExtra("actIds");
            if (selectedActIds == null) {
                selectedActIds = new ArrayList<String>();
            }
            if (newSelectedActIds != null) {
                for (int i = 0; i < newSelectedActIds.size(); i++) {
                    if (!selectedActIds.contains(newSelectedActIds.get(i))) {
                        selectedActIds.add(newSelectedActIds.get(i));
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false still lets the default back handling run, but finishWithResult has
            // already called finish and set the result if any ids were chosen.
            finishWithResult();
        }
        return false;
    }

    public static void finishWithResult(TimeLineStatisActivity activity) {
        activity.finishWithResult();
    }

    private void finishWithResult() {
        // The result is set only when at least one id was chosen; finish runs in every case.
        if (selectedActIds != null && selectedActIds.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("actIds", selectedActIds);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen re-requests visible photos that are neither pending nor loaded,
        // unless a fling is still marked as in progress.
        isPaused = false;
        if (!isScrolling)
            loadVisiblePhotos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only recorded here; other classes read it through isPaused.
        isPaused = true;
    }

    public static void showState(TimeLineStatisActivity activity, int state, boolean isManually) {
        activity.showState(state, isManually);
    }

    private static final int STATE_DONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * With isManually true, as passed from onDoRefresh, the refreshing state does not call
     * startRefresh on the RefreshableView. STATE_DONE and any other value besides 3 show the list,
     * hide the loading view, re-enable pull-to-refresh and end the refresh indicator.
     */
    private void showState(int state, boolean isManually) {
        this.state = state;
        if (state == STATE_LOADING) {
            loadingView.setVisibility(View.VISIBLE);
            refreshableView.setVisibility(View.GONE);
        } else if (state == STATE_REFRESHING) {
            if (!isManually)
                refreshableView.startRefresh();
        } else if (state != 3) {
            // state 3 leaves the views untouched
            refreshableView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            refreshableView.setRefreshEnabled(true);
            refreshableView.finishRefresh();
        }
    }

    public static void loadStatItems(TimeLineStatisActivity activity) {
        activity.loadStatItems();
    }

    /**
     * 创建各个月份对应活动数
     */
    private void loadStatItems() {
        // Rebuilds the whole row list from the manager's current cache. It then replaces
        // statItems, runs cancelPhotoLoads and installs a new adapter, which rebinds every row.
        List<ActivityStatis> activityStatisList = activityMgr.getStatisList(baby.getBID(), year, month);
        List<StatItem> newItems = new ArrayList<StatItem>();

        if (activityStatisList != null) {
            Date birthday = baby.getBirthday();
            if (birthday == null) {
                // A missing birthday falls back to the epoch instant, so relative ages are
                // measured from that date.
                birthday = new Date(0);
            }
            Calendar c = Calendar.getInstance();
            c.setTime(birthday);
            int byear = c.get(Calendar.YEAR);
            int bmonth = c.get(Calendar.MONTH);

            for (int i = 0; i < activityStatisList.size(); i++) {
                ActivityStatis as = activityStatisList.get(i);
                StatItem stat = new StatItem(as, 0);
                if (as.getDate() != null) {
                    int[] segval = Utils.getDateSegment(as.getDate());
                    stat.year = segval[0];
                    stat.month = segval[1];

                    // Computes the baby's age at the entry's date. For example, bmonth 5 with
                    // byear 2020 and an entry of 2021 month 3 gives cmonth -2 and cyear 1, which
                    // becomes month 10 of year 0. An entry dated before the birth year gets -1 for
                    // both values. An entry in the birth year but before the birth month has cyear
                    // drop to -1, so it is clamped to 0 and 0.
                    int cmonth = stat.month - bmonth;
                    int cyear = stat.year - byear;
                    if (cyear < 0) {
                        stat.relativeMonth = -1;
                        stat.relativeYear = -1;
                    } else {
                        if (cmonth < 0) {
                            cmonth += 12;
                            // cmonth is between -11 and -1 before the addition, so the modulo
                            // leaves the 1..11 result unchanged.
                            cmonth %= 12;
                            cyear--;
                        }
                        if (cyear < 0) {
                            stat.relativeMonth = 0;
                            stat.relativeYear = 0;
                        } else {
                            stat.relativeYear = cyear;
                            stat.relativeMonth = cmonth;
                        }
                    }
                } else {
                    // Undated entries get sentinel values: year 0 and -1 for the month and both
                    // relative fields.
                    stat.year = 0;
                    stat.month = -1;
                    stat.relativeYear = -1;
                    stat.relativeMonth = -1;
                }
                // A null count is shown as 0; dateType is set to 1 for every row built here.
                if (as.getCount() != null) {
                    stat.count = as.getCount();
                } else {
                    stat.count = 0;
                }
                stat.dateType = 1;
                newItems.add(stat);
            }
        }
        statItems = newItems;
        cancelPhotoLoads();
        statAdapter = new TimeLineStatisAdapter(this, this);
        listView.setAdapter(statAdapter);
    }

    /**
     * 刷新活动统计
     */
    private void refreshStatis(boolean isManually) {
        if (state == STATE_DONE) {
            // Calls made while loading or refreshing are ignored, both from onCreate's staleness
            // check and from pull-to-refresh.
            statisRequestId = activityMgr.refreshStatis(baby.getBID(), year, month);
            showState(STATE_REFRESHING, isManually);
        }
    }

    @Override
    public void onDoRefresh(RefreshableView refreshableView) {
        // Passes true, so showState does not call startRefresh on the RefreshableView.
        refreshStatis(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // TOUCH_SCROLL leaves isScrolling unchanged; only reaching IDLE clears it and triggers a
        // load of the visible photos.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                loadVisiblePhotos();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public static Bitmap loadPhotoBitmap(TimeLineStatisActivity activity, StatItem stat, int pos) {
        return activity.loadPhotoBitmap(stat, pos);
    }

    /**
     * Returns a bitmap only if the image loader already has it. Returns null when the item has no
     * photos, pos is past the end, the photo's data cannot be parsed, or no cache path can be
     * derived.
     */
    private Bitmap loadPhotoBitmap(StatItem stat, int pos) {
        Bitmap bitmap = null;
        if (stat != null && stat.photoList != null && stat.photoList.size() > 0) {
            if (pos < stat.photoList.size()) {
                ItemPhoto photo = stat.photoList.get(pos);
                // fileData is parsed from gsonData only on first use and then kept on the photo.
                // After a parse failure it stays null, so the next call tries again.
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
                        return bitmap;
                    }
                }

                String cachedFile = null;
                String url = null;
                long fid = 0;
                int imageWidth = photo.displayWidth;
                int imageHeight = photo.displayHeight;

                //设置图片的cachedFile,url,fid
                if (photo.local) {
                    cachedFile = ((LocalFileData) photo.fileData).getExistFilePath();
                } else {
                    final FileData fileData = (FileData) photo.fileData;
                    if (fileData.getFid() != null) {
                        fid = fileData.getFid().longValue();
                    }
                    String urls[] = ImageUrlUtil.getFillImageUrl(fileData, imageWidth, imageHeight);
                    if (urls != null) {
                        url = urls[0];
                        cachedFile = urls[1];
                    }
                }
                // Without a cache path nothing is requested and loadState is left as it was.
                if (cachedFile != null) {
                    photo.cachedFile = cachedFile;
                    photo.url = url;
                    //加载Listener
                    long sid = stat.sid;
                    // The listener carries the item's sid and photo index so onPhotoLoaded can
                    // find the photo later. The same listener is stored as loadTag, which
                    // loadCancel later receives to cancel the request.
                    TimeLineStatisImageLoadListener photoListener = new TimeLineStatisImageLoadListener(this, sid, pos);
                    ImageLoader imgLoader = BTEngine.singleton().getImageLoader();
                    photo.loadTag = photoListener;
                    bitmap = imgLoader.getBitmapFitOut(photo.cachedFile, photo.url, imageWidth, imageHeight,
                            fid, photoListener, photo.loadTag, true);
                    // A null result means the load continues asynchronously, so loadState 1 marks
                    // it as pending. An immediate bitmap sets 2 and drops the tag.
                    if (bitmap == null) {
                        photo.loadState = 1;
                    } else {
                        photo.loadState = 2;
                        photo.loadTag = null;
                    }
                }
            }
        }
        return bitmap;
    }

    public static void onPhotoLoaded(TimeLineStatisActivity activity, long sid, int pos, int errorCode, Bitmap bitmap) {
        activity.onPhotoLoaded(sid, pos, errorCode, bitmap);
    }

    /**
     * Ignores callbacks for photos no longer at loadState 1, so loads that were cancelled or reset
     * cannot overwrite state. Row i sits at list position i + header, so it is on screen when
     * first <= i + header < first + count. For example, with header 0, first 3 and count 4, rows 3
     * to 6 are visible and row 5 is child 2.
     */
    private void onPhotoLoaded(long sid, int pos, int errorCode, Bitmap bitmap) {
        if (statItems == null || listView == null)
            return;

        for (int i = 0; i < statItems.size(); i++) {
            StatItem item = statItems.get(i);
            if (item.sid == sid) {
                if (pos >= 0 && item.photoList != null && item.photoList.size() > pos) {
                    ItemPhoto photo = item.photoList.get(pos);
                    if (photo.loadState == 1) {
                        int header = listView.getHeaderViewsCount();
                        int first = listView.getFirstVisiblePosition();
                        int count = listView.getChildCount();
                        photo.loadTag = null;

                        if (bitmap != null) {
                            photo.loadState = 2;
                            if (i >= first - header && i < first - header + count) {
                                View v = listView.getChildAt(i - first + header);
                                if (v instanceof ActiStatItemView) {
                                    ((ActiStatItemView) v).setImage(bitmap, pos);
                                }
                            } else {
                                // A bitmap that arrives for a row now off screen is not kept;
                                // state 0 makes loadVisiblePhotos request it again once the row is
                                // visible.
                                photo.loadState = 0;
                            }
                        } else if (errorCode == -1) {
                            // errorCode -1 resets the photo to 0 and other errors set 3.
                            // loadVisiblePhotos skips only states 1 and 2, so both cases are
                            // requested again when the row is visible.
                            photo.loadState = 0;
                        } else {
                            photo.loadState = 3;
                        }
                    }
                }
                // Only the first item with a matching sid is examined.
                break;
            }
        }
    }

    /**
     * For visible rows, photos not pending or loaded are requested, and any bitmap returned at
     * once is put into the row's view. For off-screen rows, a pending load is reset only if
     * loadCancel succeeds. Every other off-screen photo, loaded ones included, goes back to 0 and
     * is fetched again later. Any exception ends the pass silently.
     */
    private void loadVisiblePhotos() {
        try {
            if (listView == null || statItems == null)
                return;
            int header = listView.getHeaderViewsCount();
            int first = listView.getFirstVisiblePosition();
            int count = listView.getChildCount();
            ImageLoader imgLoader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < statItems.size(); i++) {
                StatItem item = statItems.get(i);
                if (item.photoList.size() > 0) {
                    if (i >= first - header && i < first - header + count) {
                        for (int k = 0; k < item.photoList.size(); k++) {
                            ItemPhoto photo = item.photoList.get(k);
                            if (photo.loadState == 1
                                    || photo.loadState == 2) {
                                continue;
                            }

                            Bitmap bitmap = loadPhotoBitmap(item, k);
                            if (bitmap != null) {
                                photo.loadState = 2;
                                photo.loadTag = null;
                                ActiStatItemView view = (ActiStatItemView) listView.getChildAt(i - first + header);
                                view.setImage(bitmap, k);
                            }
                        }
                    } else {
                        for (int k = 0; k < item.photoList.size(); k++) {
                            ItemPhoto photo = item.photoList.get(k);
                            if (photo.loadState == 1) {
                                if (imgLoader.loadCancel(photo.loadTag)) {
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
     * Only photos at loadState 1 are touched; items without photos are skipped.
     */
    private void cancelPhotoLoads() {
        if (statItems == null)
            return;
        // Unlike loadVisiblePhotos, this resets pending photos to 0 whether or not
        // loadCancel succeeds.
        ImageLoader imgLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < statItems.size(); i++) {
            StatItem item = statItems.get(i);
            if (item.photoList == null || item.photoList.size() <= 0)
                continue;
            for (int k = 0; k < item.photoList.size(); k++) {
                ItemPhoto photo = item.photoList.get(k);
                if (photo.loadState == 1) {
                    imgLoader.loadCancel(photo.loadTag);
                    photo.loadState = 0;
                    photo.loadTag = null;
                }
            }
        }
    }
}
