/*
 * Shows an album as a pull-to-refresh list of day sections of photo and video thumbnails for one
 * baby. The list is filled from ActivityMgr's cached activities and extended by refresh and
 * load-more requests. onStart picks the query (year, month, type bitmask, filter), shows the
 * cached list through appendActivities, and decides whether to ask the server for more; the
 * message receivers registered in setActivity are what answer those requests, so setActivity must
 * run first. Thumbnails load only for on-screen rows once scrolling stops, tracked by per-item
 * flags and payloads. loadMore and refresh2 start a request only while refreshState is idle, and
 * the static bridges at the end expose private state to the helper classes.
 */
package com.dw.btime.shopping.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.BaseActivity;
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
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.AlbumListMamiYinGuideListener;
import unnamed.AlbumListLoadHandler;
import unnamed.AlbumListMessageHandler;
import unnamed.AlbumListUpdateHandler;
import unnamed.AlbumUploadStatusHandler;
import unnamed.AlbumThumbnailLoadListener;
import unnamed.AlbumIdListTypeToken;
import unnamed.AlbumListAdapter;
import unnamed.AlbumDateSection;
import unnamed.AlbumDateRowView;
import unnamed.ActivityItemData;

/**
 * Acts as its own scroll listener, to drive lazy thumbnail loading and load-more, and as its own
 * refresh listener, so a pull gesture goes to refresh2.
 */
public class AlbumListView extends RefreshableView implements AbsListView.OnScrollListener, RefreshableView.RefreshListener {
    /**
     * Single footer marker of type 0, appended after the last section while the cloud has more.
     * The same instance is reused and is stripped from the end before each append.
     */
    private Item footerItem = new Item(0);
    private ListView listView;
    /**
     * Null until the first append, and again after onStop or during updateAllList. Holds
     * AlbumDateSection rows (type 1) followed by at most one footer (type 0), which is the order
     * the scroll and append code relies on.
     */
    private List<Item> dataList = null;
    /**
     * One calendar shared by every instance and mutated by each date helper, so a helper's result
     * must be read before the next helper call.
     */
    private static Calendar sharedCalendar;
    private AlbumListAdapter adapter;
    private LayoutInflater layoutInflater;
    /**
     * Id returned by ActivityMgr for the latest refresh or load-more request; the bridges let the
     * message handlers read and replace it.
     */
    private int requestId = 0;
    private boolean loadingMore;
    /**
     * True between a touch or fling and the next idle state; while it is set, onResume does not
     * load thumbnails.
     */
    private boolean scrolling = false;
    /**
     * Set when an update for a shown item arrives while paused; onResume then rebuilds the whole
     * list once instead of reloading thumbnails.
     */
    private boolean pendingUpdate = false;
    private boolean paused = false;
    /**
     * Starts true and is cleared only by onStart; while it is true, appendActivities does not
     * touch the empty-view listener.
     */
    private boolean stopped = true;
    private AlbumActivity activity;
    /**
     * Number of media items counted from the cached list in onStart; reset to 0 before every
     * refresh or load-more.
     */
    private int itemCount = 0;
    /**
     * Threshold for onStart: when the cached list yields this many items or fewer and the cloud
     * has more, another page is requested at once.
     */
    private int minLoadNum = 0;
    private int horizontalSpacing;
    private int verticalSpacing;
    private OnSelectedListener selectedListener;
    private LinkedHashSet<String> lastSelectedFiles;
    private boolean selectable;
    /**
     * List position restored after an append with isNew set; 0 means no scroll.
     */
    private int lastSelectPos = 0;
    /**
     * Year and month of the query; both -1 selects the local-and-last-upload list, which has no
     * cloud paging or pull refresh.
     */
    private int year = 0;
    private int month = 0;
    /**
     * Bitmask of media kinds to show: bit 1 keeps items of type 0 and bit 2 keeps items of type 1,
     * so 3 keeps both.
     */
    private int type = 0;
    /**
     * "babyLiked" switches loading to the favourite list and keeps only liked items; any other
     * value uses the per-month activity list.
     */
    private String filterType = "baby";
    private long babyId;
    private int refreshState;
    private View headView;

    /**
     * Adds the header as a non-selectable header view. From then on the list positions of data
     * rows are shifted by the header count, which the thumbnail code subtracts.
     */
    private void addHeadView() {
        headView = layoutInflater.inflate(R.layout.album_head_view, null);
        headView.setOnClickListener(new AlbumListMamiYinGuideListener(this));
        listView.addHeaderView(headView, null, false);
    }

    private boolean needHeadView = true;
    /**
     * The header is always added in onFinishInflate, so it is removed here after an append when
     * needHeadView has been cleared.
     */
    private void removeUnneededHeadView() {
        if (!needHeadView && listView != null && listView.getHeaderViewsCount() > 0 && headView != null) {
            listView.removeHeaderView(headView);
        }
    }

    public void setNeedHeadView(boolean needHead) {
        needHeadView = needHead;
    }

    /**
     * Requires the inflated layout to contain a ListView with id lv. The header must be added
     * before the adapter is set, and appendActivities sets the adapter later.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();

        listView = (ListView) findViewById(R.id.lv);
        addHeadView();

        listView.setScrollingCacheEnabled(false);
        listView.setOnScrollListener(this);
    }

    /**
     * Thumbnails are requested only when scrolling comes to rest, so a fling does not start loads
     * for rows it passes through.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener
                    .SCROLL_STATE_IDLE:
                scrolling = false;
                loadVisibleThumbnails();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
        }
    }

    /**
     * Fires when the last adapter row is visible. For example, first 10, visible 5 and total 15
     * mean the bottom is reached. When no request runs and the last data entry is the footer, it
     * loads the next page.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (refreshState == 0) {
                List<Item> dataList = this.dataList;
                if (dataList != null && dataList.size() > 0) {
                    // Despite its name, this is the last element of the list; only the footer has
                    // type 0.
                    Item firstItem = dataList.get(dataList.size() - 1);
                    if (firstItem.type == 0) {
                        itemCount = 0;
                        loadMore();
                    }
                }
            }
        }
    }

    public void setLastSelectPos(int pos) {
        this.lastSelectPos = pos;
    }

    public void setLastSelectedFiles(LinkedHashSet<String> files) {
        lastSelectedFiles = files;
    }

    private boolean fromMall = false;
    public void setIsFromMall(boolean isFromMall) {
        fromMall = isFromMall;
    }

    private boolean showLocalMedia;
    private int thumbWidth;
    private int thumbHeight;
    private AlbumStatisListView.OnShowProgressListener progressListener;
    private AlbumStatisListView.OnShowEmptyViewListener emptyViewListener;
    private OnAlbumUpdateListener albumUpdateListener;
    private OnClickThumbnailListener clickThumbnailListener;
    /**
     * Photo and video totals; -1 while countsStale is set.
     */
    private int photoNum = -1;
    private int videoNum = -1;
    /**
     * Cleared only when an append ends with no more items on the cloud, since until then the
     * totals cover just part of the album.
     */
    private boolean countsStale = true;

    /**
     * Returns -1 while more pages may still change the total.
     */
    public int getVideoNum() {
        return countsStale ? -1 : videoNum;
    }

    public int getPhotoNum() {
        return countsStale ? -1 : photoNum;
    }

    public int getYear() {
        return this.year;
    }

    public int getMonth() {
        return this.month;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Converts 10dp to pixels and rounds half up. For example, density 1.75 gives 17.5 + 0.5 =
     * 18.0, so 18 px, and density 1.5 gives 15.5, so 15 px.
     */
    public AlbumListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setRefreshListener(this);

        horizontalSpacing = (int)(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()) + 0.5);
        verticalSpacing = (int)(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * Position 0 is the header view when one is present.
     */
    public void toTop() {
        listView.setSelection(0);
    }

    public void setShowLocalMedia(boolean showLocalMedia) {
        this.showLocalMedia = showLocalMedia;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Must be called before onStart, which does nothing without an activity. Binds handlers for
     * the get, new, update and upload messages to this view.
     */
    public void setActivity(AlbumActivity activity) {
        this.activity = activity;
        this.activity.registerMessageReceiver("/acti/get", new AlbumListLoadHandler(this));
        this.activity.registerMessageReceiver("/acti/new", new AlbumListMessageHandler(this));
        this.activity.registerMessageReceiver("/acti/update", new AlbumListUpdateHandler(this));
        this.activity.registerMessageReceiver("MSG.ACTIVITY.UPLOAD", new AlbumUploadStatusHandler(this));
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Target size for thumbnail requests; loadThumbnail uses it as the fit-in box for remote URLs
     * and as the bound for local images.
     */
    public void setThumbnailSize(int width, int height) {
        this.thumbWidth = width;
        this.thumbHeight = height;
    }

    public void setMinLoadMediaNum(int num) {
        this.minLoadNum = num;
    }

    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public void setOnShowProgressListener(AlbumStatisListView.OnShowProgressListener listener) {
        progressListener = listener;
    }

    public void setOnShowEmptyViewListener(AlbumStatisListView.OnShowEmptyViewListener listener) {
        emptyViewListener = listener;
    }

    public void setOnAlbumUpdateListener(OnAlbumUpdateListener listener) {
        albumUpdateListener = listener;
    }

    public void setOnClickThumbnailListener(OnClickThumbnailListener listener) {
        clickThumbnailListener = listener;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Resets the counts to unknown, then follows one of three paths. Local mode shows the local
     * list with refresh disabled. A non-empty cache is shown at once, followed by a refresh or
     * load-more when needed. An empty cache starts an initial load in state 1, which hides the
     * view until the reply.
     */
    public void onStart(int year, int month, int type, long lastUpdate, String filterType) {
        if (this.activity != null) {
            stopped = false;
            this.year = year;
            this.month = month;
            this.type = type;
            this.filterType = filterType;
            photoNum = -1;
            videoNum = -1;
            countsStale = true;

            ActivityMgr actiMgr = BTEngine.singleton().getActivityMgr();
            List<Activity> acList = null;

            if (year == -1 && month == -1) {
                acList = actiMgr.getLocalAndLastUploadActivityList(babyId, type);

                appendActivities(acList, false, true);
                // updateRefreshState(0) re-enables refresh internally, so disabling it must come
                // after this call.
                updateRefreshState(0, false);
                //下拉过程不可用
                setRefreshEnabled(false);
            } else {
                setRefreshEnabled(true);
                if ("babyLiked".equals(filterType)) {
                    acList = actiMgr.getFavActivityList(babyId);
                } else {
                    acList = actiMgr.getActivityList(babyId, year, month, type);
                }
                // A cached list is shown at once whether or not a refresh follows, so the screen
                // never waits on the network when data exists.
                if (acList != null && !acList.isEmpty()) {
                    boolean needReq;
                    long favReq;
                    if ("babyLiked".equals(filterType)) {
                        favReq = actiMgr.getFavRefreshTime(babyId, year, month, type);
                        needReq = actiMgr.needRefreshFav(babyId, year, month, type);
                    } else {
                        favReq = actiMgr.getActivityRefreshTime(babyId, year, month, type);
                        needReq = actiMgr.needRefreshActivity(babyId, year, month, type);
                    }
                    // A caller-supplied timestamp newer than the cached refresh time forces a
                    // request, even if the manager considers the cache fresh.
                    if (lastUpdate > favReq) {
                        needReq = true;
                    }
                    itemCount = countItems(acList);
                    if (!needReq) {
                        updateRefreshState(0, false);
                        boolean hasMore = actiMgr.hasMoreActivityOnCloud(babyId, year, month, type);
                        appendActivities(acList, hasMore, true);
                        // For example, minLoadNum 20 with 8 cached items and more on the cloud
                        // requests the next page immediately.
                        if (itemCount <= minLoadNum) {
                            if (hasMore) {
                                loadMore();
                            }
                        }
                    } else {
                        // State must be idle before refresh2, which ignores the call otherwise.
                        updateRefreshState(0, false);
                        boolean hasMore = actiMgr.hasMoreActivityOnCloud(babyId, year, month, type);
                        appendActivities(acList, hasMore, true);
                        if (needReq) {
                            refresh2(false);
                        }
                    }
                } else {
                    // Nothing is cached, so the whole view is hidden behind the progress indicator
                    // until the refresh reply arrives.
                    itemCount = 0;
                    requestId = actiMgr.refreshActivityList(babyId, this.filterType, year, month, type);
                    updateRefreshState(1, false);
                }
            }
        }
    }

    /**
     * Cancels pending loads before dropping dataList, because the cancel loop walks that list.
     * Clearing the adapter makes the next append create and attach a new one.
     */
    public void onStop() {
        stopped = true;
        listView.setAdapter(null);
        cancelThumbnailLoads();

        dataList = null;
        adapter = null;
    }

    /**
     * Unlike onStop this keeps dataList, but after it onStart no longer loads anything because the
     * activity is gone.
     */
    public void onDestroy() {
        listView.setAdapter(null);
        cancelThumbnailLoads();
        this.activity = null;
    }

    /**
     * A deferred update rebuilds the list, which also restarts thumbnails through the new adapter.
     * Otherwise thumbnails are reloaded directly unless a scroll is in progress.
     */
    public void onResume() {
        paused = false;
        if (pendingUpdate) {
            updateAllList();
            pendingUpdate = false;
        } else if (!scrolling) {
            loadVisibleThumbnails();
        }
    }

    public void onPause() {
        paused = true;
    }

    /**
     * Rebuilds the list from the manager's cache with the current query. Loads are cancelled first
     * while the old list is still reachable. isNew is false, so the scroll position is not
     * restored. In favourite mode a silent refresh follows when no request is running.
     */
    public void updateAllList() {
        ActivityMgr actiMgr = BTEngine.singleton().getActivityMgr();
        boolean hasMore = false;
        List<Activity> acList = null;

        if (year == -1 && month == -1) {
            acList = actiMgr.getLocalAndLastUploadActivityList(babyId, type);
        } else {
            if ("babyLiked".equals(filterType)) {
                acList = actiMgr.getFavActivityList(babyId);
            } else {
                acList = actiMgr.getActivityList(babyId, year, month, type);
            }
            hasMore = actiMgr.hasMoreActivityOnCloud(babyId, year, month, type);
        }

        cancelThumbnailLoads();

        dataList = null;

        appendActivities(acList, hasMore, false);
        if ("babyLiked".equals(filterType)) {
            refresh2(false);
        }
    }

    /**
     * Reacts only when the message's lactid matches an item shown in the list, comparing it with
     * each item's time field. A match while paused sets pendingUpdate instead of rebuilding.
     */
    public void handleActivityUpdate(Message msg) {
        if (dataList != null && BaseActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            long actId = bundle.getLong("lactid", 0);
            if (actId != 0) {
                for (Item item : dataList) {
                    if (item != null && item.type == 1) {
                        AlbumDateSection section = (AlbumDateSection) item;
                        List<ActivityItemData> items = section.photos;
                        for (ActivityItemData data : items) {
                            if (data != null && data.time == actId) {
                                if (paused) {
                                    pendingUpdate = true;
                                } else {
                                    updateAllList();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback of a thumbnail request. It finds the item by time and itemId and acts only if the
     * item is still marked loading. The bitmap is pushed into the row only when that row is on
     * screen.
     */
    public void onThumbnailLoaded(long actId, long id, int err, Bitmap bmp) {
        if (dataList != null) {
            List<Item> dataList = this.dataList;
            int count = this.dataList.size();
            int headerViewsCount = listView.getHeaderViewsCount();
            int firstVisPos = listView.getFirstVisiblePosition();
            int childCount = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                Item item = dataList.get(i);
                if (item == null) continue;
                if (item.type == 1) {
                    AlbumDateSection section = (AlbumDateSection) item;
                    List<ActivityItemData> photos = section.photos;
                    int count2 = photos.size();
                    for (int j = 0; j < count2; j++) {
                        ActivityItemData data = photos.get(j);
                        if (data == null) continue;
                        if (data.time == actId && data.itemId == id) {
                            // Flags: 0 idle, 1 loading, 2 loaded, 3 failed. An error of -1 returns
                            // the item to idle so it can be retried; other errors mark it failed,
                            // which loadVisibleThumbnails retries too.
                            if (data.flags == 1) {
                                //更新图片
                                data.payload = null;
                                if (bmp != null) {
                                    data.flags = 2;
                                } else {
                                    if (err == -1) {
                                        data.flags = 0;
                                    } else {
                                        data.flags = 3;
                                    }
                                    break;
                                }
                                // Data index i is on screen when firstVisPos - header <= i <
                                // firstVisPos - header + childCount. For example, header 1, first
                                // 3 and 4 children give 2 <= i < 6, and i = 4 maps to child 1 + (4
                                // - 3) = 2.
                                if (i >= firstVisPos - headerViewsCount && i < firstVisPos - headerViewsCount + childCount) {
                                    int idx = headerViewsCount + (i -firstVisPos);
                                    View v = listView.getChildAt(idx);
                                    if (v instanceof AlbumDateRowView) {
                                        AlbumDateRowView row = (AlbumDateRowView) v;
                                        row.updateThumbnail(actId, id, j, bmp);
                                    }
                                } else {
                                    // The row scrolled away before the bitmap arrived, so the item
                                    // goes back to idle and is fetched again when it reappears.
                                    data.flags = 0;
                                }
                                break;
                            }
                            // Only the first item matching both ids is handled, then the inner
                            // loop stops.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the item's JSON into LocalFileData or FileData once and caches it in extra. On a
     * parse error extra stays null, so the parse is retried on the next call and loadThumbnail
     * returns null meanwhile.
     */
    private void loadFileData(ActivityItemData data) {
        if (data.extra == null) {
            Gson gson = GsonUtil.createGson();
            try {
                if (data.local) {
                    LocalFileData fileData = gson.fromJson(data.data, LocalFileData.class);
                    data.extra = fileData;
                } else {
                    FileData fileData = gson.fromJson(data.data, FileData.class);
                    data.extra = fileData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // flags: 0 idle, 1 loading, 2 loaded
    private Bitmap loadThumbnail(ActivityItemData data) {
        // Returns a bitmap on a synchronous cache hit, or null when a request was started or
        // nothing can be loaded. title records the path of the request in flight so a repeat call
        // for the same path is ignored.
        Bitmap bmp = null;
        if (data.extra == null) {
            loadFileData(data);
            if (data.extra == null) return null;
        }
        ImageLoader loader;
        String fullPath = null;
        String url = null;
        String largerUrl = null;
        long fid = 0;
        int largerSize = 0;
        if (data.local) {
            LocalFileData fileData = (LocalFileData)data.extra;
            fullPath = fileData.getExistFilePath();
            if (fullPath == null) {
                return null;
            }
        } else {
            String[] pathValues = null;
            FileData fileData = (FileData)data.extra;
            if (fileData.getFid() != null) {
                fid = fileData.getFid();
            }
            // The array gives URL at index 0, full path at 1 and a size tag at 2. Indexes 4 and 5
            // are read only when the tag is "larger", giving the larger URL and its size.
            pathValues = ImageUrlUtil.getFitinImageUrl(fileData, thumbWidth, thumbHeight);
            if (pathValues != null) {
                url = pathValues[0];
                fullPath = pathValues[1];
                String sizeTag = pathValues[2];
                if ("larger".equals(sizeTag)) {
                    largerUrl = pathValues[4];
                    largerSize = Integer.parseInt(pathValues[5]);
                }
            } else {
                return null;
            }
        }

        if (fullPath != null) {
            loader = BTEngine.singleton().getImageLoader();
            // A load already running for the same path is left alone. One for a different path is
            // cancelled so the callback of the stale request finds no loading flag.
            if (data.flags == 1) {
                if (fullPath.equals(data.title)) {
                    return bmp;
                } else {
                    loader.loadCancel(data.payload);
                    data.payload = null;
                    data.flags = 0;
                }
            }
            data.title = fullPath;
            data.subtitle = url;
            long time = data.time;
            long id = data.itemId;
            AlbumThumbnailLoadListener listener = new AlbumThumbnailLoadListener(this, time, id);
            // The listener doubles as the request token passed to the loader; loadCancel later
            // uses this payload to cancel the request.
            data.payload = listener;
            if (data.local) {
                // pageIndex holds the item's media type from toPhotoItems; 1 means video, so a
                // video frame is requested instead of a scaled image.
                if (data.pageIndex == 1) {
                    bmp = loader.getVideoThumbnail(data.title, fid, listener, data.payload);
                } else {
                    LocalFileData fileData = (LocalFileData)data.extra;
                    int tw = fileData.getWidth() != null ? fileData.getWidth() : 0;
                    int th = fileData.getHeight() != null ? fileData.getHeight() : 0;
                    // Larger images are scaled to fit the thumbnail box with Utils.getFitOutSize.
                    // Smaller images or unknown sizes use the box itself; for example, 100x80 with
                    // a 200x200 box requests 200x200.
                    if (tw > 0 && th > 0) {
                        if (tw > thumbWidth || th > thumbHeight) {
                            int[] values = null;
                            values = Utils.getFitOutSize(tw, th, thumbWidth, thumbHeight);
                            tw = values[0];
                            th = values[1];
                        } else {
                            tw = thumbWidth;
                            th = thumbHeight;
                        }
                    } else {
                        tw = thumbWidth;
                        th = thumbHeight;
                    }
                    bmp = loader.getBitmapFitIn(data.title, data.subtitle, tw, th, fid, listener, true, data.payload);
                }
            } else {
                bmp = loader.getBitmapFitIn(data.title, data.subtitle, largerUrl, largerSize, fid, listener, data.payload);
            }
            // Null means the loader will answer later through the listener, so the item is marked
            // loading. A bitmap means a cache hit, so the token is no longer needed.
            if (bmp == null) {
                data.flags = 1;
            } else {
                data.flags = 2;
                data.payload = null;
            }
        }
        return bmp;
    }

    // Loads thumbnails of the visible rows and cancels loads of the others
    private void loadVisibleThumbnails() {
        // It is called whenever visible thumbnails should be refreshed.
        if (dataList != null) {
            // Visibility uses the same header-adjusted index range as onThumbnailLoaded.
            int headerViewsCount = listView.getHeaderViewsCount();
            int firstVisPos = listView.getFirstVisiblePosition();
            int childCount = listView.getChildCount();
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            List<Item> dataList = this.dataList;
            int count = this.dataList.size();
            for (int i = 0; i < count; i++) {
                Item item = dataList.get(i);
                if (item == null) continue;
                if (item.type == 1) {
                    AlbumDateSection section = (AlbumDateSection) item;
                    List<ActivityItemData> photos = section.photos;
                    int count2 = photos.size();
                    if (i >= firstVisPos - headerViewsCount &&
                            i < firstVisPos - headerViewsCount + childCount) {
                        for (int j = 0; j < count2; j++) {
                            ActivityItemData data = photos.get(j);
                            if (data == null) continue;
                            // Idle and failed items are requested; loading and loaded ones are
                            // skipped so repeated idle events start no duplicate requests.
                            if (data.flags != 1 &&
                                    data.flags != 2) {
                                Bitmap bmp = loadThumbnail(data);
                                if (bmp != null) {
                                    data.flags = 2;
                                    data.payload = null;
                                    int idx = headerViewsCount + (i -firstVisPos);
                                    View v = listView.getChildAt(idx);
                                    if (v instanceof AlbumDateRowView) {
                                        AlbumDateRowView row = (AlbumDateRowView) v;
                                        row.updateThumbnail(data.time, data.itemId, j, bmp);
                                    }
                                }
                            }
                        }
                    } else {
                        // Rows off screen release their work. A loading item returns to idle only
                        // if the loader confirms the cancel, and every other item, loaded ones
                        // too, returns to idle so it is fetched again on return.
                        for (ActivityItemData data : section.photos) {
                            if (data == null) continue;
                            if (data.flags == 1) {
                                if (loader.loadCancel(data.payload)) {
                                    data.flags = 0;
                                    data.payload = null;
                                }
                            } else {
                                data.flags = 0;
                                data.payload = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the off-screen branch above, this resets loading items whether or not the cancel
     * succeeds, because the list is about to be dropped or rebuilt.
     */
    private void cancelThumbnailLoads() {
        if (dataList != null) {
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            for (Item item : dataList) {
                if (item != null && item.type == 1) {
                    AlbumDateSection section = (AlbumDateSection) item;
                    for (ActivityItemData data : section.photos) {
                        if (data == null) continue;
                        if (data.flags == 1) {
                            loader.loadCancel(data.payload);
                            data.flags = 0;
                            data.payload = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the next page only when idle, so repeated bottom-of-list scroll events while a page
     * is loading start no second request.
     */
    private void loadMore() {
        if (refreshState == 0) {
            requestId = BTEngine.singleton().getActivityMgr().requestMoreActivity(babyId, this.filterType, this.year, this.month, this.type);
            updateRefreshState(3, false);
        }
    }

    /**
     * Resets the counts and starts a full reload of the current query. visual is true when the
     * user pulled; false makes updateRefreshState start the refresh indicator itself.
     */
    private void refresh2(boolean visual) {
        if (refreshState == 0) {
            photoNum = -1;
            videoNum = -1;
            countsStale = true;

            itemCount = 0;
            requestId = BTEngine.singleton().getActivityMgr().refreshActivityList(babyId, filterType, year, month, type);
            updateRefreshState(2, visual);
        }
    }

    /**
     * Called by RefreshableView on a pull gesture.
     */
    public void onDoRefresh(RefreshableView view) {
        refresh2(true);
    }

    // state: 0 idle, 1 initial load, 2 refreshing, 3 loading more
    private void updateRefreshState(int state, boolean visual) {
        // State 1 hides the whole view behind the external progress indicator. State 3 only shows
        // the footer spinner. State 0 restores visibility, stops every indicator and re-enables
        // pull refresh.
        refreshState = state;
        if (refreshState == 1) {
            if (progressListener != null) {
                progressListener.showProgress(true);
            }
            setVisibility(View.GONE);
        } else if (refreshState == 3) {
            updateLoadingMoreView(true);
        } else {
            if (refreshState == 2) {
                if (!visual) {
                    startRefresh(false);
                }
            } else {
                setVisibility(View.VISIBLE);
                if (progressListener != null) {
                    progressListener.showProgress(false);
                }
                updateLoadingMoreView(false);
                setRefreshEnabled(true);
                finishRefresh();
            }
        }
    }

    /**
     * Updates the load-more row only when it is the last child before the footer views. For
     * example, 8 children and 0 footers inspect child 7, and a row whose tag is not a
     * MoreItemHolder is left untouched.
     */
    private void updateLoadingMoreView(boolean loading) {
        loadingMore = loading;
        int footerViewsCount = 0;
        int lastVisPos = 0;
        if (loadingMore) {
            footerViewsCount = listView.getFooterViewsCount();
            lastVisPos = listView.getChildCount();
            if (lastVisPos > footerViewsCount) {
                int idx = lastVisPos - 1 - footerViewsCount;
                View v = listView.getChildAt(idx);
                Object obj = v.getTag();
                if (obj != null && obj instanceof Common.MoreItemHolder) {
                    Common.MoreItemHolder holder = (Common.MoreItemHolder)obj;
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.loading.setVisibility(View.VISIBLE);
                    holder.more.setVisibility(View.GONE);
                }
            }
        } else {
            footerViewsCount = listView.getFooterViewsCount();
            lastVisPos = listView.getChildCount();
            if (lastVisPos > footerViewsCount) {
                int idx = lastVisPos - 1 - footerViewsCount;
                View v = listView.getChildAt(idx);
                Object obj = v.getTag();
                if (obj != null && obj instanceof Common.MoreItemHolder) {
                    Common.MoreItemHolder holder = (Common.MoreItemHolder)v.getTag();
                    holder.loading.setVisibility(View.GONE);
                    holder.more.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Public access to the shared calendar; creates it on first use.
     */
    public static Calendar init() {
        return getSharedCalendar();
    }

    private static Calendar getSharedCalendar() {
        if (sharedCalendar == null) {
            sharedCalendar = new GregorianCalendar();
        }
        return sharedCalendar;
    }

    /**
     * Zeroes hour, minute and second in the shared calendar; the millisecond field is not touched,
     * so it keeps the value from time.
     */
    private long getDayStartMillis(Date time) {
        Calendar c = getSharedCalendar();
        c.setTime(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Compares year and month in the default time zone; both values are read from the shared
     * calendar before it is reset.
     */
    private boolean isSameMonth(Date time, long millis) {
        int year1, month1, year2, month2;

        Calendar c = getSharedCalendar();
        c.setTime(time);
        year1 = c.get(Calendar.YEAR);
        month1 = c.get(Calendar.MONTH);

        c.setTimeInMillis(millis);
        year2 = c.get(Calendar.YEAR);
        month2 = c.get(Calendar.MONTH);

        return year1 == year2 && month1 == month2;
    }

    /**
     * Turns one activity's items into row data after applying every filter. Local activities and
     * items are dropped unless showLocalMedia is set, favourite mode keeps only liked item ids,
     * and the type bitmask keeps only the selected media kinds.
     */
    private List<ActivityItemData> toPhotoItems(Activity ac) {
        List<ActivityItemData> photos = new ArrayList<>();
        List<ActivityItem> items = ac.getItemList();
        long acId = 0;
        long bid = 0;
        int itemCount = items.size();
        int local = 0;
        // Activities without a time fall back to the current time, though both callers skip such
        // activities before calling.
        long acTime = System.currentTimeMillis();
        if (ac.getActid() != null) {
            acId = ac.getActid();
        }
        if (ac.getBID() != null) {
            bid = ac.getBID();
        }
        if (ac.getActiTime() != null) {
            acTime = ac.getActiTime().getTime();
        }
        // Like ids come from the manager, or failing that from the activity's own JSON. A parse
        // error leaves the list null or empty, which in favourite mode drops every item of the
        // activity.
        List<Long> favIds = BTEngine.singleton().getActivityMgr().getLikeIds(bid, acId);
        if (favIds  == null || favIds.isEmpty()) {
            try {
                Type type;
                type = new AlbumIdListTypeToken(this).getType();
                List<Long> items2 = (List<Long>) GsonUtil.createGson().fromJson(ac.getLikeItems(), type);
                favIds = items2;
            } catch (Exception e) {

            }
        }
        if (showLocalMedia || !ActivityMgr.isLocal(ac)) {
            if (ac.getLocal() != null) {
                local = ac.getLocal();
            }
            for (int i = 0; i < itemCount; i++) {
                ActivityItem item = items.get(i);
                if (item == null) continue;
                long itemId = 0;
                if (item.getItemid() != null) {
                    itemId = item.getItemid();
                }
                if ("babyLiked".equals(filterType)) {
                    if (!isLikedActiItem(favIds, itemId)) {
                        continue;
                    }
                }
                int type = 0;
                if (item.getType() != null) {
                    type = item.getType();
                }
                // && binds tighter than ||, so this reads as (photo bit and type 0) or (video bit
                // and type 1). For example, mask 2 keeps only type 1 items.
                if (((this.type & 1) == 1 &&
                        type == 0 ||
                        (this.type & 2) == 2 &&
                                type == 1)) {
                    boolean loc = ActivityMgr.isLocal(item);
                    if (showLocalMedia || !loc) {
                        // The activity's local value is passed only for local items, otherwise 0;
                        // i is the item's index within the activity.
                        ActivityItemData ai = new ActivityItemData(acId, loc ? local : 0,
                                item, i, acTime);
                        ai.pageIndex = type;
                        photos.add(ai);
                    }
                }
            }
        }
        return photos;
    }

    /**
     * Linear search in which each non-null Long is unboxed and compared by value with id; a null
     * or empty list gives false.
     */
    public static boolean isLikedActiItem(List<Long> favIds, long id) {
        boolean isLiked = false;
        if (favIds != null && !favIds.isEmpty()) {
            for (int i = 0; i < favIds.size(); i++) {
                if (favIds.get(i) != null && favIds.get(i) == id) {
                    isLiked = true;
                    break;
                }
            }
        }
        return isLiked;
    }

    /**
     * Counts with the same filters as the rows, because it calls toPhotoItems; it skips the same
     * activities appendActivities skips.
     */
    private int countItems(List<Activity> acList) {
        int itemCount = 0;
        if (acList != null) {
            for (Activity ac : acList) {
                if (ac == null) continue;
                if (ac.getItemList() == null) continue;
                if (ac.getActiTime() == null) continue;
                List<ActivityItemData> photos = toPhotoItems(ac);
                itemCount += photos.size();
            }
        }
        return itemCount;
    }

    /**
     * Requires a non-null dataList. Items with pageIndex 1 count as videos and all others as
     * photos.
     */
    private void updateCounts() {
        int photos = 0;
        int videos = 0;
        for (Item item : dataList) {
            if (item != null && item.type == 1) {
                AlbumDateSection section = (AlbumDateSection) item;
                for (ActivityItemData data : section.photos) {
                    if (data.pageIndex == 1) {
                        videos += 1;
                    } else {
                        photos += 1;
                    }
                }
            }
        }
        photoNum = photos;
        videoNum = videos;
    }

    /**
     * Appends activities to the list, continuing the last section or starting new ones. An
     * activity joins the current section when its time falls inside the section's range. A small
     * activity may also widen the range when the section is small and in the same month. Otherwise
     * a new one-day section is started.
     */
    private void appendActivities(List<Activity> acList, boolean hasMore, boolean isNew) {
        List<Item> dataList = this.dataList;
        if (dataList == null) {
            dataList = new ArrayList<>();
            this.dataList = dataList;
        } else {
            // Removing the footer first means the last element is a section, so new photos
            // continue it and the footer can be re-added at the end.
            if (dataList.size() > 0) {
                Item item = dataList.get(dataList.size() - 1);
                if (item.type == 0) {
                    dataList.remove(dataList.size() - 1);
                }
            }
        }
        AlbumDateSection section = null;
        // base is the photo count of the current section and drives the merge rule below.
        int base = 0;
        int count = 0;
        count = dataList.size();
        long startMillis = 0;
        long endMillis = 0;
        if (count > 0) {
            Item item = dataList.get(count - 1);
            section = (AlbumDateSection) item;
            base = section.photos.size();
            startMillis = section.startTime;
            endMillis = section.endTime;
        }

        if (acList != null) {
            for (Activity ac : acList) {
                if (ac == null) continue;
                if (ac.getItemList() == null) continue;
                Date time = ac.getActiTime();
                if (time == null) continue;

                List<ActivityItemData> photos = toPhotoItems(ac);
                count = photos.size();
                if (count > 0) {
                    if (section == null) {
                        long dayStart = getDayStartMillis(time);
                        section = new AlbumDateSection();
                        section.startTime = dayStart;
                        // A section spans one day: 86,400,000 ms minus 1, so endTime is the last
                        // millisecond of that day.
                        section.endTime = dayStart + 1000L * 60L * 60L * 24L - 1;
                        section.photos = photos;

                        startMillis = section.startTime;
                        endMillis = section.endTime;

                        dataList.add(section);
                        base = count;
                    } else {
                        long startTime = time.getTime();
                        if (startTime >= startMillis && startTime <= endMillis) {
                            section.photos.addAll(photos);
                            base = section.photos.size();
                        } else {
                            // Merges when the new activity has fewer than 16 items, the section
                            // has fewer than 4 and both share a month. For example, 2 photos on
                            // the 10th plus 3 on the 8th become one section of 5 starting on the
                            // 8th.
                            if (count < (4 * 4) && base < 4 &&
                                    isSameMonth(time, section.startTime)) {
                                // A later activity extends the end and goes in front, so the
                                // newest photos stay first; an earlier one moves the start and
                                // goes after.
                                if (startTime > startMillis) {
                                    section.endTime = getDayStartMillis(time) + 1000L * 60L * 60L * 24L - 1;
                                    section.photos.addAll(0, photos);
                                } else {
                                    section.startTime = getDayStartMillis(time);
                                    section.photos.addAll(photos);
                                }

                                base = section.photos.size();
                                startMillis = section.startTime;
                                endMillis = section.endTime;
                            } else {
                                long dayStart = getDayStartMillis(time);
                                section = new AlbumDateSection();
                                section.startTime = dayStart;
                                // 86,400,000 fits in an int, so this int arithmetic matches the
                                // long form used for the first section.
                                section.endTime = dayStart + (1000 * 60 * 60 * 24) - 1;
                                section.photos = photos;

                                startMillis = section.startTime;
                                endMillis = section.endTime;

                                dataList.add(section);
                                base = count;
                            }
                        }
                    }
                }
            }
        }
        // The footer keeps load-more reachable. Counts become final only when nothing more remains
        // on the cloud.
        if (hasMore) {
            dataList.add(footerItem);
        } else {
            updateCounts();
            countsStale = false;
        }
        // An adapter exists only after the first append following start or onStop; later appends
        // just notify it.
        if (adapter == null) {
            adapter = new AlbumListAdapter(this, activity);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        removeUnneededHeadView();
        // The empty view is driven only while started, so appends that run after onStop do not
        // show it.
        if (dataList == null || dataList.isEmpty()) {
            if (!stopped && emptyViewListener != null) {
                emptyViewListener.showEmptyView(true, false);
            }
        } else {
            if (!stopped && emptyViewListener != null) {
                emptyViewListener.showEmptyView(false, false);
            }
        }
        // Only a fresh load restores the saved position; rebuilds and load-more appends keep the
        // current scroll.
        if (isNew) {
            if (listView != null && lastSelectPos > 0) {
                listView.setSelection(lastSelectPos);
            }
        }
    }

    /**
     * Passes the current query with the ids so the listener can open the item in the same context.
     */
    public void onThumbnailClick(long actId, long itemId) {
        if (clickThumbnailListener != null) {
            clickThumbnailListener.onClickThumbnail(actId, itemId, year, month, type, filterType);
        }
    }

    public int getListFirstVisibleItem() {
        int firstvisible = 0;
        if (listView != null) {
            firstvisible = listView.getFirstVisiblePosition();
        }
        return firstvisible;
    }

    /**
     * Always false unless the view is in mall mode. Otherwise it looks up the postfix in the set
     * supplied by setLastSelectedFiles; an empty postfix or no set gives false.
     */
    public boolean isFileSelected(String postfix) {
        boolean bSelected = false;
        if (!fromMall) {
            return false;
        }
        if (!TextUtils.isEmpty(postfix) && lastSelectedFiles != null &&
                lastSelectedFiles.contains(postfix)) {
            bSelected = true;
        }
        return bSelected;
    }

    /**
     * Callback for choosing items; the boolean results are defined by the implementer.
     */
    public interface OnSelectedListener {
        public boolean onSelected(String fullpath, long id, boolean isSelected);
        public boolean isSelected(String localPath);
    }

    public interface OnAlbumUpdateListener {
        void onAlbumUpdate();
    }

    public interface OnClickThumbnailListener {
        void onClickThumbnail(long actId, long itemId, int year, int month, int type, String filterType);
    }

    // Static bridges for the helper classes of this screen.
    public static void setLoadingMore(AlbumListView o, boolean value) { o.loadingMore = value; }
    public static List<Item> getDataList(AlbumListView o) { return o.dataList; }
    public static LayoutInflater getLayoutInflater(AlbumListView o) { return o.layoutInflater; }
    public static boolean isLoadingMore(AlbumListView o) { return o.loadingMore; }
    public static boolean isStopped(AlbumListView o) { return o.stopped; }
    public static int getRequestId(AlbumListView o) { return o.requestId; }
    public static void setRequestId(AlbumListView o, int value) { o.requestId = value; }
    public static OnAlbumUpdateListener getAlbumUpdateListener(AlbumListView o) { return o.albumUpdateListener; }
    public static void updateRefreshState(AlbumListView o, int state, boolean visual) { o.updateRefreshState(state, visual); }
    public static void cancelThumbnailLoads(AlbumListView o) { o.cancelThumbnailLoads(); }
    public static String getFilterType(AlbumListView o) { return o.filterType; }
    public static long getBabyId(AlbumListView o) { return o.babyId; }
    /**
     * Same values as the instance getters getYear, getMonth and getType, reached through the
     * static bridge.
     */
    public static int getYear2(AlbumListView o) { return o.year; }
    public static int getMonth2(AlbumListView o) { return o.month; }
    public static int getType2(AlbumListView o) { return o.type; }
    public static int getItemCount(AlbumListView o) { return o.itemCount; }
    public static int countItems(AlbumListView o, List<Activity> acList) { return o.countItems(acList); }
    /**
     * Replaces the list without cancelling pending loads; cancelThumbnailLoads can be called first
     * through its bridge.
     */
    public static void setDataList(AlbumListView o, List<Item> value) { o.dataList = value; }
    public static void appendActivities(AlbumListView o, List<Activity> acList, boolean hasMore, boolean isNew) { o.appendActivities(acList, hasMore, isNew); }
    public static int getMinLoadNum(AlbumListView o) { return o.minLoadNum; }
    public static void loadMore(AlbumListView o) { o.loadMore(); }
    public static AlbumStatisListView.OnShowEmptyViewListener getEmptyViewListener(AlbumListView o) { return o.emptyViewListener; }
    public static boolean isPaused(AlbumListView o) { return o.paused; }
    public static AlbumActivity getActivity(AlbumListView o) { return o.activity; }
    public static void handleActivityUpdate(AlbumListView o, Message msg) { o.handleActivityUpdate(msg); }
    public static AlbumListAdapter getAdapter(AlbumListView o) { return o.adapter; }
    public static int getHorizontalSpacing(AlbumListView o) { return o.horizontalSpacing; }
    public static int getVerticalSpacing(AlbumListView o) { return o.verticalSpacing; }
    public static boolean isSelectable(AlbumListView o) { return o.selectable; }
    public static boolean isFileSelected(AlbumListView o, String postfix) { return o.isFileSelected(postfix); }
    public static OnSelectedListener getSelectedListener(AlbumListView o) { return o.selectedListener; }
    public static void loadFileData(AlbumListView o, ActivityItemData data) { o.loadFileData(data); }
    public static boolean isScrolling(AlbumListView o) { return o.scrolling; }
    public static Bitmap loadThumbnail(AlbumListView o, ActivityItemData data) { return o.loadThumbnail(data); }
    /**
     * Lets the load handlers record the item count of a received page.
     */
    public static void setItemCount(AlbumListView o, int value) { o.itemCount = value; }
    public static void onThumbnailLoaded(AlbumListView o, long actId, long id, int err, Bitmap bmp) { o.onThumbnailLoaded(actId, id, err, bmp); }
    public static void onThumbnailClick(AlbumListView o, long actId, long itemId) { o.onThumbnailClick(actId, itemId); }
}
