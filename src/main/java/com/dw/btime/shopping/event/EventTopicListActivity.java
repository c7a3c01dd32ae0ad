/*
 * Shows the event topics held in the event manager's "all" cache in a pull-to-refresh ListView,
 * pages more in when the last row is the "more" marker, and opens a topic's post list or action
 * URL on tap. Topics flow from EventMgr into items, which holds divider/topic pairs and optionally
 * ends with the shared moreItem, and TopicListAdapter renders them. Responses to list requests
 * arrive through the listener registered for "/event/topic/list/get". refreshState gates new
 * requests, since only state 0 lets a pull or a scroll start one. Banner images load lazily for
 * on-screen rows, tracked per item by loadState and loadTag, while a notify-settings header and a
 * counter kept in Config are updated at creation and at destroy.
 */
package com.dw.btime.shopping.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.AlertAndNotify;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.event.view.EventTopicItem;
import com.dw.btime.shopping.event.view.EventTopicListItemView;
import com.dw.btime.shopping.media.LocationManager;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.EventTopicListBackListener;
import unnamed.EventTopicListGeocodeListener;
import unnamed.EventTopicListHandler;
import unnamed.EventTopicListImageLoadListener;
import unnamed.EventTopicListItemClickListener;
import unnamed.EventTopicListJoinListener;
import unnamed.EventTopicListLocationListener;
import unnamed.EventTopicListMessageListener;
import unnamed.EventTopicListTitleClickListener;
import unnamed.TopicListAdapter;

/**
 * Listener, handler and adapter objects are built with the activity itself and reach its private
 * members through the public static methods below, each of which takes the activity as its first
 * argument.
 */
public class EventTopicListActivity extends BTUrlBaseActivity
        implements OnScrollListener, RefreshableView.RefreshListener {
    //activity 状态
    @SuppressLint("HandlerLeak")
    private Handler handler = new EventTopicListHandler(this);
    /**
     * Rows in display order: each topic item is preceded by a divider item, and moreItem, when
     * present, is the last entry. rebuildTopicList replaces the whole list, while updateTopicList
     * extends it.
     */
    private List<Common.Item> items;
    private TopicListAdapter adapter;
    private ListView listView;
    private View loadingView;
    private RefreshableView refreshView;
    /**
     * In state 0 pulls and scroll paging may start requests; 1 shows the full-screen loading view;
     * 2 is a pull refresh in progress; 3 is a page load in progress with pulling disabled. See
     * setRefreshState for the UI each state applies.
     */
    private int refreshState;
    private View notifyHeaderView;
    private View emptyView;
    private LocationManager locationManager;

    /**
     * One shared marker row. updateTopicList finds it by type and removes it before appending a
     * page, so it is kept only at the end.
     */
    private Common.Item moreItem = new Common.Item(TYPE_MORE);
    /**
     * Id returned by the last page request made in refreshTopicList; pull refreshes don't change
     * it.
     */
    private long refreshRequestId = 0L;
    /**
     * Set in onDestroy so banner callbacks that arrive afterwards are ignored by onBannerLoaded.
     */
    private boolean destroyed = false;
    /**
     * True while the list is touched or flinging; banner loading waits until it goes idle.
     */
    private boolean scrolling = false;
    /**
     * Last value passed to setRedDotVisible, stored even when the more row is off screen.
     */
    private boolean redDotShown;
    private TextView notifyText;
    /**
     * Set when a topic's post list is opened; makes updateRedTime reset the stored counter instead
     * of incrementing it.
     */
    private boolean openedPost = false;
    /**
     * Read from the "isRed" extra; the counter in updateRedTime can only be incremented when this
     * is true.
     */
    private boolean fromRedNotify = false;
    /**
     * -1 until updateBabyRole finds a baby with a relationship, then 1, 0 or 2 as chosen there.
     */
    private int babyRole = -1;
    /**
     * Grows through incrementRedDotShowCount; above 3 it makes updateRedTime reset the stored
     * counter.
     */
    private int redDotShowCount=0;
    public static final int TYPE_TOPIC = 0;
    public static final int TYPE_MORE = 1;
    public static final int TYPE_DIVIDER = 2;

    public static boolean isRedDotShown(EventTopicListActivity activity) {
        return activity.redDotShown;
    }

    public static long getRefreshRequestId(EventTopicListActivity activity) {
        return activity.refreshRequestId;
    }

    public static List<Common.Item> getItems(EventTopicListActivity activity) {
        return activity.items;
    }

    public static ListView getListView(EventTopicListActivity activity) {
        return activity.listView;
    }

    public static boolean isScrolling(EventTopicListActivity activity) {
        return activity.scrolling;
    }

    public static void setLocationManager(EventTopicListActivity activity, LocationManager locationManager) {
        activity.locationManager = locationManager;
    }

    public static LocationManager getLocationManager(EventTopicListActivity activity) {
        return activity.locationManager;
    }

    public static int getRedDotShowCount(EventTopicListActivity activity) {
        return activity.redDotShowCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        setContentView(R.layout.topic_list_activity);
        Intent intent = getIntent();
        if (intent != null) {
            fromRedNotify = intent.getBooleanExtra("isRed", false);
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.str_topic_list_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new EventTopicListBackListener(this));
        titleBar.setOnClickTitleListener(new EventTopicListTitleClickListener(this));
        titleBar.setRightTool(TitleBar.TOOL_JOIN);
        titleBar.setOnJoinListener(new EventTopicListJoinListener(this));
        loadingView = findViewById(R.id.loading_view);
        emptyView = findViewById(R.id.empty_view);
        refreshView = (RefreshableView) findViewById(R.id.topic_list_rv);
        refreshView.setRefreshListener(this);
        listView = (ListView) findViewById(R.id.topic_lv);
        listView.setOnScrollListener(this);
        // The ColorDrawable value has zero alpha, so the pressed-row selector is transparent.
        listView.setSelector(new ColorDrawable(0xffffff));
        listView.setOnItemClickListener(new EventTopicListItemClickListener(this));

        // Runs before rebuildTopicList sets the adapter, so the notify header is added first; on
        // older Android versions addHeaderView must be called before setAdapter.
        setupRedDot();

        EventMgr eventMgr = BTEngine.singleton().getEventMgr();
        List<EventTopic> eventTopics = eventMgr.getEventTopics("all");
        // With cached topics the list shows at once in state 0; with none, the loading view covers
        // the screen in state 1 until a response arrives.
        if(eventTopics != null && !eventTopics.isEmpty()) {
            rebuildTopicList();
            setRefreshState(0, false, false);
        }else{
            setRefreshState(1, false, true);
        }
        // The first page is requested again whether or not a cached list was shown.
        eventMgr.refreshEventTopicList(0L, true);

        // The location listener receives false when EventMgr says the stored address needs
        // refreshing, and true otherwise.
        if(eventMgr.isNeedRefreshLocationAddress()){
            startLocating(false);
        }else{
            startLocating(true);
        }
    }

    /**
     * Creates a new LocationManager on each call, replacing the field, and starts recording;
     * onDestroy stops it with recordLocation(false).
     */
    private void startLocating(boolean refresh){
        final EventMgr eventMgr = BTEngine.singleton().getEventMgr();
        locationManager = new LocationManager(this, null);
        locationManager.setLocListener(new EventTopicListLocationListener(this, eventMgr, refresh));
        locationManager.recordLocation(true);
    }

    public static void requestAddress(EventTopicListActivity activity) {
        activity.requestAddress();
    }

    /**
     * Reverse-geocodes the position stored in EventMgr with the AMap GeocodeSearch,
     * asynchronously, with a radius of 200 and the point marked as GPS coordinates. A position of
     * exactly 0 on both axes counts as no fix, so nothing is sent and the refresh time is left
     * alone. Otherwise the time is stamped when the query is sent, not when the answer comes back.
     */
    private void requestAddress() {
        EventMgr eventMgr = BTEngine.singleton().getEventMgr();
        double latitude = eventMgr.getCurrentLatitude();
        double longtitude = eventMgr.getCurrentLongitude();
        if(latitude != 0d || longtitude != 0d){
            LatLonPoint latLonPoint = new LatLonPoint(latitude, longtitude);
            GeocodeSearch geocodeSearch = new GeocodeSearch(this.getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(new EventTopicListGeocodeListener(this));
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "gps");
            geocodeSearch.getFromLocationAsyn(query);
            eventMgr.updateRefreshLocationAddTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Topic-list responses for this screen come in through this listener, which is bound to
        // the activity.
        registerMessageReceiver("/event/topic/list/get", new EventTopicListMessageListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped mid-scroll; onScrollStateChanged loads the banners once scrolling stops.
        if (!scrolling) {
            loadVisibleBanners();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag goes up before anything is cleared so late banner callbacks stop; updateRedTime
        // still reads fromRedNotify, openedPost and babyRole, which are left untouched.
        destroyed = true;
        updateRedTime();
        if (locationManager != null) {
            locationManager.recordLocation(false);
            locationManager = null;
        }
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (notifyHeaderView != null) {
            notifyHeaderView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (handler != null) {
            // Pending message 1 is removed while handler is still non-null, because
            // cancelRefreshTick dereferences it.
            cancelRefreshTick();
            handler = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 97 returns from the post list opened in onTopicItemClick; the cached topics may have
            // changed, so the rows are rebuilt.
            if (requestCode == 97) {
                rebuildTopicList();
            } else if (requestCode == 121) {
                if (notifyText != null) {
                    if (Utils.isNotifyClosed("6")) {
                        notifyText.setText(getResources().getString(R.string.str_setting_item_notify_closed));
                    } else {
                        notifyText.setText(getResources().getString(R.string.str_setting_item_notify_open));
                    }
                }
            }
        }
    }

    @Override
    public void onDoRefresh(RefreshableView view) {
        // A pull is acted on only in state 0 and is otherwise dropped. Passing future as true
        // means setRefreshState doesn't call startRefresh.
        if (refreshState == 0) {
            BTEngine.singleton().getEventMgr().refreshEventTopicList(0L, true);
            setRefreshState(2, true, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible. The next page is requested only in state 0 and only
        // when the last item is the more marker. The argument is the number of cached topics, so
        // 20 cached topics give refreshTopicList(20).
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if(refreshState == 0) {
                List<Common.Item> items = this.items;
                if (items != null && items.size() > 0) {
                    Common.Item item = items.get(items.size() - 1);
                    if (item != null && item.type == TYPE_MORE) {
                        long tid = 0;
                        List<EventTopic> eventTopics = BTEngine.singleton().getEventMgr().getEventTopics("all");
                        if (eventTopics != null) tid = eventTopics.size();
                        refreshTopicList(tid);
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;

            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;

            // Banner loads start only here and in onResume, so a fling doesn't queue loads for
            // rows that pass by.
            case OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                loadVisibleBanners();
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    public static void finishWithResult(EventTopicListActivity activity) {
        activity.finishWithResult();
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    public static void updateTopicList(EventTopicListActivity activity, List<EventTopic> eventTopics, boolean tail) {
        activity.updateTopicList(eventTopics, tail);
    }

    //更新topicList列表，参数tail表示是否需要显示更多
    private void updateTopicList(List<EventTopic> eventTopics, boolean tail) {
        // Appends one page. The trailing more marker is removed first, searching from the end and
        // stopping at the first match. Each non-null topic then adds a divider and an item, and
        // the marker goes back on when tail is true. Pending banner loads are cancelled before the
        // adapter is notified.
        if (items == null) {
            items = new ArrayList<Common.Item>();
        } else if (items.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                Common.Item item = items.get(i);
                if(item != null && item.type == TYPE_MORE){
                    items.remove(i);
                    break;
                }
            }
        }
        if(eventTopics != null){
            for (int i = 0; i < eventTopics.size(); i++) {
                EventTopic eventTopic = eventTopics.get(i);
                if (eventTopic != null) {
                    EventTopicItem topicItem = new EventTopicItem(eventTopic, 0);
                    items.add(new Common.Item(TYPE_DIVIDER));
                    items.add(topicItem);
                }
            }
        }
        if (tail) {
            items.add(moreItem);
        }
        cancelBannerLoads();
        // The adapter is created on first use, and later calls only notify it.
        if (adapter == null) {
            adapter = new TopicListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public static void onTopicItemClick(EventTopicListActivity activity, ListView l, View v, int position, long id) {
        activity.onTopicItemClick(l, v, position, id);
    }

    private void onTopicItemClick(ListView l, View v, int position, long id) {
        if (adapter != null) {
            // A tap below the header on a row whose adapter item is null does nothing.
            if (position >= listView.getHeaderViewsCount()
                    && adapter.getItem(position - listView.getHeaderViewsCount()) == null) {
                return ;
            }
            // Position 0 is the notify header when one exists. The null check above takes the
            // header offset away from the position first.
            if(position == 0 && listView.getHeaderViewsCount() > 0){
                Intent intent = new Intent(EventTopicListActivity.this, AlertAndNotify.class);
                intent.putExtra("is_from_litnews", true);
                startActivityForResult(intent, 121);
                return ;
            }
            position -= listView.getHeaderViewsCount();
            Common.Item item = (Common.Item)adapter.getItem(position);
            if (item == null) {
                return;
            }
            if (item.type == TYPE_TOPIC) {
                // Type 10 and type 3 topics open their action URL: a URL that BTUrl can parse goes
                // to loadBTUrl, and any other URL opens in the Help web view. An empty URL does
                // nothing.
                if (((EventTopicItem) item).topicType == 10) {
                    if (!TextUtils.isEmpty(((EventTopicItem) item).actionUrl)) {
                        BTUrl btUrl = BTUrl.parser(((EventTopicItem) item).actionUrl);
                        if(btUrl != null){
                            loadBTUrl(btUrl, null);
                        }else {
                            Intent intent = new Intent(EventTopicListActivity.this, Help.class);
                            intent.putExtra("webview_url", ((EventTopicItem) item).actionUrl);
                            startActivity(intent);
                        }
                    }
                }else  if (((EventTopicItem) item).topicType == 3) {
                    if (!TextUtils.isEmpty(((EventTopicItem) item).actionUrl)) {
                        BTUrl btUrl = BTUrl.parser(((EventTopicItem) item).actionUrl);
                        if(btUrl != null){
                            loadBTUrl(btUrl, null);
                        }else {
                            Intent intent = new Intent(EventTopicListActivity.this, Help.class);
                            intent.putExtra("webview_url", ((EventTopicItem) item).actionUrl);
                            startActivity(intent);
                        }
                    }
                } else {
                    // Other topics open their post list for request 97 and set openedPost, which
                    // makes updateRedTime reset the counter.
                    Flurry.logEvent("Open Event Post List");
                    EventTopicItem topicItem = (EventTopicItem)item;
                    Intent intent = new Intent(EventTopicListActivity.this, EventPostListActivity.class);
                    intent.putExtra("event_topic_id", topicItem.tid);
                    intent.putExtra("scope", "all");
                    startActivityForResult(intent, 97);
                    openedPost = true;
                }
            }
        }
    }

    private void refreshTopicList(long tid) {
        // Ignored unless in state 0; state 3 then blocks further pages and pulls until
        // setRefreshState sets 0 again.
        if (refreshState == 0) {
            setRefreshState(3, false, false);
            EventMgr eventMgr = BTEngine.singleton().getEventMgr();
            refreshRequestId = eventMgr.refreshEventTopicList(tid, false);
        }
    }

    public static void rebuildTopicList(EventTopicListActivity activity) {
        activity.rebuildTopicList();
    }

    /**
     * Rebuilds the rows from the cached "all" topics and keeps only types 0, 1, 2, 10 and 3. An
     * old item with the same tid is updated, reused and taken out of the old list, so it can't
     * match twice; a topic with a null tid searches with -1. The marker is added when the cache
     * holds 20 or more topics, counted before filtering, so 25 cached topics with 3 of other types
     * give 22 topic rows plus the marker. A null cache leaves everything unchanged.
     */
    private void rebuildTopicList() {
        EventMgr eventMgr = BTEngine.singleton().getEventMgr();
        List<EventTopic> eventTopics = eventMgr.getEventTopics("all");

        List<Common.Item> head = new ArrayList<Common.Item>();
        if (eventTopics != null) {
            boolean tail = false;
            if (eventTopics.size() >= 20) {
                tail = true;
            }
            for (int i = 0; i < eventTopics.size(); i++) {
                EventTopic eventTopic = eventTopics.get(i);
                if (eventTopic != null && eventTopic.getType() != null) {
                    if (eventTopic.getType().intValue() == 0 ||
                            eventTopic.getType().intValue() == 1 ||
                            eventTopic.getType().intValue() == 2 ||
                            eventTopic.getType().intValue() == 10||
                            eventTopic.getType().intValue() == 3) {

                        EventTopicItem topicItem = null;
                        if (items != null) {
                            long tid = -1L;
                            if (eventTopic.getTid() != null) {
                                tid = eventTopic.getTid().longValue();
                            }
                            for (int j = 0; j < items.size(); j++) {
                                Common.Item item = items.get(j);
                                if(item != null && item.type == TYPE_TOPIC){
                                    EventTopicItem oldItem = (EventTopicItem)items.get(j);
                                    if (oldItem.tid == tid) {
                                        oldItem.update(eventTopic);
                                        items.remove(j);
                                        topicItem = oldItem;
                                        break;
                                    }
                                }
                            }
                        }
                        if (topicItem == null) {
                            topicItem = new EventTopicItem(eventTopic, 0);
                        }
                        head.add(new Common.Item(TYPE_DIVIDER));
                        head.add(topicItem);
                    }
                }
            }
            // An empty result gets no marker even when tail is true.
            if (head.size() > 0) {
                if(tail){
                    head.add(moreItem);
                }
            }
            // Loads still pending on the old items, including items that were just reused, are
            // cancelled before the lists are swapped.
            cancelBannerLoads();
            items = head;
            if (adapter == null) {
                adapter = new TopicListAdapter(this, this);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The empty view follows the new row count.
            if (items != null && items.size() > 0) {
                showEmptyView(false, false);
            }else{
                showEmptyView(true, false);
            }
        }
    }

    public static void showEmptyView(EventTopicListActivity activity, boolean show, boolean hint) {
        activity.showEmptyView(show, hint);
    }

    private void showEmptyView(boolean show, boolean hint) {
        Utils.setEmptyViewVisible(emptyView, EventTopicListActivity.this, show, hint);
    }

    public static void setRefreshState(EventTopicListActivity activity, int state, boolean future, boolean internal) {
        activity.setRefreshState(state, future, internal);
    }

    private void setRefreshState(int state, boolean future, boolean internal) {
        // Applies the UI for a state. State 1 swaps the list for the loading view. State 3 shows
        // the more row's text and disables pulling. State 2 hides the loading view and, unless
        // future is true, calls startRefresh with the inverse of internal. Any other value,
        // normally 0, shows the list, hides the more text, re-enables pulling and finishes the
        // refresh.
        refreshState = state;
        if (state == 1) {
            loadingView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else if (state == 3) {
            setRedDotVisible(true);
            refreshView.setRefreshEnabled(false);
        } else if (state == 2) {
            loadingView.setVisibility(View.GONE);
            if (!future) {
                refreshView.startRefresh(!internal);
            }
        } else {
            refreshView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            setRedDotVisible(false);
            refreshView.setRefreshEnabled(true);
            refreshView.finishRefresh();
        }
    }

    private void setRedDotVisible(boolean visible) {
        // Toggles tv_load_more on the more row when that row is on screen. Adapter index i maps to
        // list child i - firstPos + stub. With one header, a first visible position of 3 and 8
        // children, indices 2 to 9 are visible and index 5 is child 3. The method returns at the
        // first more item whether or not it was visible, and while items or listView is null not
        // even the flag changes.
        if(items == null || listView == null){
            return;
        }
        redDotShown = visible;
        int stub = listView.getHeaderViewsCount();
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = firstPos + listView.getChildCount();
        for(int i = 0; i < items.size(); i++){
            Common.Item item = items.get(i);
            if(item != null && item.type == TYPE_MORE){
                if(i >= (firstPos - stub) && i < (lastPos - stub)) {
                    View view = listView.getChildAt(i - firstPos + stub);
                    if (view != null) {
                        View more = view.findViewById(R.id.tv_load_more);
                        if (redDotShown) {
                            if (more != null) {
                                more.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (more != null) {
                                more.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    public static Bitmap loadBanner(EventTopicListActivity activity, EventTopicItem topicItem) {
        return activity.loadBanner(topicItem);
    }

    private Bitmap loadBanner(EventTopicItem topicItem) {
        // Returns the banner if the loader has it at once; otherwise it starts a load and returns
        // null. A banner containing "http" is used as the URL and cached under the MD5 of tid plus
        // banner, or under tid.jpg when hashing fails. Any other banner is parsed as FileData
        // JSON, and ImageUrlUtil supplies the URL and the cache path for the display size.
        // loadState ends at 2 for an immediate bitmap and at 1 while a load is pending.
        Bitmap bm = null;
        if(topicItem != null) {
            String url = null;
            String path = null;
            long fileId = 0;
            long tid = topicItem.tid;

            if (!TextUtils.isEmpty(topicItem.banner)) {
                File file = new File(Config.getEventCachePath());
                if(!file.exists()){
                    // The cache directory must exist before a path inside it is handed to the
                    // loader.
                    file.mkdirs();
                }
                if(topicItem.banner.contains("http")){
                    url = topicItem.banner;
                    MD5Digest md5Digist = null;
                    String nMD5 = null;
                    try {
                        md5Digist = new MD5Digest();
                        nMD5 = md5Digist.md5crypt(topicItem.tid + topicItem.banner);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    if(TextUtils.isEmpty(nMD5)){
                        path = Config.getEventCachePath() + File.separator + topicItem.tid + ".jpg";
                    }else {
                        path = Config.getEventCachePath() + File.separator + nMD5 + ".jpg";
                    }

                }else {
                    Gson gson = GsonUtil.createGson();
                    FileData fileData = null;
                    try {
                        fileData = gson.fromJson(topicItem.banner, FileData.class);
                    }catch (Exception e){

                    }
                    // Unparsable JSON returns null without touching loadState, so the next
                    // loadVisibleBanners pass tries this row again.
                    if(fileData == null) {
                        return bm;
                    }
                    if (fileData.getFid() != null) {
                        fileId = fileData.getFid();
                    }
                    String[] urls = ImageUrlUtil.getFillImageUrl(fileData, topicItem.displayWidth, topicItem.displayHeight);
                    // With no URLs, path stays null, no load starts and loadState keeps its old
                    // value.
                    if (urls != null) {
                        url = urls[0];
                        path = urls[1];
                    }
                }

                topicItem.cacheFile = path;
                if (!TextUtils.isEmpty(path)) {
                    // tid is passed to the listener so the result can be matched back to its row
                    // in onBannerLoaded.
                    EventTopicListImageLoadListener loadListener = new EventTopicListImageLoadListener(EventTopicListActivity.this, tid);
                    // The listener is also the cancel tag, so cancelBannerLoads and
                    // loadVisibleBanners can cancel this exact request.
                    topicItem.loadTag = loadListener;
                    ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                    bm = imageLoader.getImageThumbnail(path, url,
                            topicItem.displayWidth, topicItem.displayHeight,
                            2, fileId,
                            loadListener, topicItem.loadTag);

                    if (bm != null) {
                        topicItem.loadState = 2;
                    } else {
                        topicItem.loadState = 1;
                    }
                }
            }else {
                // With no banner the state is set to 1, and onBannerLoaded with a null bitmap
                // moves it straight to 3, the same state a null load result gives.
                topicItem.loadState = 1;
                onBannerLoaded(tid, 0, null);
            }
        }
        return bm;
    }

    public static void onBannerLoaded(EventTopicListActivity activity, long tid, int format, Bitmap bm) {
        activity.onBannerLoaded(tid, format, bm);
    }

    private void onBannerLoaded(long tid, int format, Bitmap bm) {
        // Matches the callback to the first topic row with the same tid and acts only if that row
        // is still pending in state 1; a row whose load was cancelled meanwhile is at 0, and the
        // result is dropped. A bitmap sets state 2 and is shown in the row's view if that row is
        // on screen; null sets state 3.
        if(destroyed){
            return;
        }
        if(items == null || listView == null){
            return;
        }
        for (int j = 0; j < items.size(); j++) {
            Common.Item item = items.get(j);
            if(item != null && item.type == TYPE_TOPIC){
                EventTopicItem topicItem = (EventTopicItem)item;
                if (topicItem.tid == tid) {
                    if (topicItem.loadState == 1) {
                        int sPos = listView.getFirstVisiblePosition();
                        int len = listView.getChildCount();
                        int stub = listView.getHeaderViewsCount();
                        topicItem.loadTag = null;
                        View view;
                        if (bm != null) {
                            topicItem.loadState = 2;
                            if (j >= (sPos - stub) && j < (sPos - stub + len)) {
                                //找到对应的view,然后把它设成bitmap
                                view = listView.getChildAt(j - sPos + stub);
                                if (view instanceof EventTopicListItemView) {
                                    try {
                                        EventTopicListItemView topicItemView = (EventTopicListItemView) view;
                                        topicItemView.setBanner(bm);
                                    } catch (ClassCastException e) {
                                    }
                                }
                            }
                        } else {
                            topicItem.loadState = 3;
                        }
                    }
                    break;
                }
            }
        }
    }

    private void loadVisibleBanners() {
        // On-screen topic rows that are neither pending nor loaded get a load, and that includes
        // rows in state 3, which get another try. A bitmap returned at once is set on the view
        // right away. Off-screen rows with a pending load go back to 0 only if the loader confirms
        // the cancel. Loaded off-screen rows also drop to 0, so they load again when they scroll
        // back into view.
        if(listView == null || items == null){
            return;
        }
        int sPos = listView.getFirstVisiblePosition();
        int len = listView.getChildCount();
        int stub = listView.getHeaderViewsCount();
        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if(item != null && item.type == TYPE_TOPIC){
                EventTopicItem topicItem = (EventTopicItem)item;
                if (i >= (sPos - stub) && i < (sPos - stub + len)) {
                    if (topicItem.loadState == 1 ||
                            topicItem.loadState == 2) {
                        continue;
                    }
                    Bitmap bm = loadBanner(topicItem);
                    if (bm != null) {
                        topicItem.loadState = 2;
                        topicItem.loadTag = null;
                        View view = listView.getChildAt(i - sPos + stub);
                        if (view != null) {
                            if (view instanceof EventTopicListItemView) {
                                try {
                                    EventTopicListItemView topicItemView = (EventTopicListItemView) view;
                                    topicItemView.setBanner(bm);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } else {
                    if (topicItem.loadState == 1) {
                        if (imageLoader.loadCancel(topicItem.loadTag)) {
                            topicItem.loadState = 0;
                            topicItem.loadTag = null;
                        }
                    } else {
                        topicItem.loadState = 0;
                        topicItem.loadTag = null;
                    }
                }
            }
        }
    }

    private void cancelBannerLoads() {
        // Runs before the rows change. A pending load goes back to 0 only when the loader confirms
        // the cancel; otherwise it stays at 1 and its callback is still applied. Other rows keep
        // their state and only lose the tag.
        if(items == null){
            return;
        }
        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if(item != null && item.type == TYPE_TOPIC){
                EventTopicItem topicItem = (EventTopicItem)item;
                if (topicItem.loadState == 1) {
                    if (imageLoader.loadCancel(topicItem.loadTag)) {
                        topicItem.loadState = 0;
                        topicItem.loadTag = null;
                    }
                } else {
                    topicItem.loadTag = null;
                }
            }
        }
    }

    private void setNotifyHeaderVisible(boolean visible, boolean isNotifyOpen) {
        // Showing inflates the header only when none is held, and adds it only when the list has
        // no header yet. isNotifyOpen as true picks the "closed" text, the same choice
        // onActivityResult makes from Utils.isNotifyClosed. Hiding removes the header and clears
        // the field, so a later show inflates a new one.
        if(visible){
            if(notifyHeaderView != null){
                return;
            }
            notifyHeaderView = LayoutInflater.from(this).inflate(R.layout.bubble_header_view_layout, null);
            View mainView = notifyHeaderView.findViewById(R.id.ll_got_message_bubble);
            mainView.setBackgroundColor(getResources().getColor(R.color.item_list_bg));
            notifyText = (TextView) mainView.findViewById(R.id.tv_bubble_text);
            notifyText.setText(getResources().getString(R.string.str_bubble_text));
            if (isNotifyOpen) {
                notifyText.setText(getResources().getString(R.string.str_setting_item_notify_closed));
            } else {
                notifyText.setText(getResources().getString(R.string.str_setting_item_notify_open));
            }
            notifyText.setTextColor(getResources().getColor(R.color.heart_text_bg));
            if(listView != null){
                if(listView.getHeaderViewsCount() <= 0){
                    listView.addHeaderView(notifyHeaderView);
                }
            }
        }else{
            if(notifyHeaderView == null || listView == null || listView.getHeaderViewsCount() <= 0){
                return;
            }
            listView.removeHeaderView(notifyHeaderView);
            notifyHeaderView = null;
        }
    }

    public static void incrementRedDotShowCount(EventTopicListActivity activity) {
        activity.incrementRedDotShowCount();
    }

    private void incrementRedDotShowCount() {
        redDotShowCount++;
    }

    public static void scheduleRefreshTick(EventTopicListActivity activity) {
        activity.scheduleRefreshTick();
    }

    private void scheduleRefreshTick() {
        // Posts message 1 to the handler after 1000 ms; cancelRefreshTick removes every pending
        // message 1.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    public static void cancelRefreshTick(EventTopicListActivity activity) {
        activity.cancelRefreshTick();
    }

    private void cancelRefreshTick() {
        handler.removeMessages(1);
    }
    private void updateBabyRole() {
        // Classifies babies by relation code: 0 sets isAuthBaby, 1 to 4 set isBtBaby and any other
        // code sets isOtherBaby. The first flag set, in that order, decides babyRole as 1, 0 or 2,
        // so codes 3 and 7 give 0. Entries with a null relationship are skipped, and with a null
        // list or no usable entry babyRole keeps its previous value.
        List<BabyData> datas = BTEngine.singleton().getBabyMgr().getBabyList();
        if (datas != null) {
            boolean isAuthBaby = false;
            boolean isBtBaby = false;
            boolean isOtherBaby = false;
            for (int i=0; i<datas.size(); i++) {
                if (datas.get(i) != null && datas.get(i).getRelationship() != null) {
                    if (Utils.getRelaCode(datas.get(i).getRelationship()) == 0){
                        isAuthBaby = true;
                    } else if (Utils.getRelaCode(datas.get(i).getRelationship()) == 1 || Utils.getRelaCode(datas.get(i).getRelationship()) == 2|| Utils.getRelaCode(datas.get(i).getRelationship()) == 3||Utils.getRelaCode(datas.get(i).getRelationship()) == 4){
                        isBtBaby = true;
                    }else{
                        isOtherBaby = true;
                    }
                }
            }
            if (isAuthBaby){
                babyRole = 1;
            }else if (isBtBaby){
                babyRole = 0;
            }else if (isOtherBaby){
                babyRole = 2;
            }
        }
    }


    private boolean isSameUserType(int role) {
        // Gives false whenever the stored type is -1, so a first run always takes the reset branch
        // in setupRedDot.
        boolean same = false;
        int userType = getUserType();
        if (userType != -1 && userType == role) {
            same = true;
        }
        return same;
    }

    private int getRedTime(){
        return  BTEngine.singleton().getConfig().getConfigEventRedTime();
    }

    private int getUserType(){
        return  BTEngine.singleton().getConfig().getConfigUserType();
    }

    private int incrementRedTime(int newCount) {
        // Stores newCount plus one and returns it; a count of 2 becomes 3.
        Config config = BTEngine.singleton().getConfig();
        newCount++;
        config.setConfigEventRedTime(newCount);
        return newCount;
    }

    private void resetRedTime() {
        BTEngine.singleton().getConfig().setConfigEventRedTime(0);
    }

    private void saveUserType(int userType) {
        BTEngine.singleton().getConfig().setConfigUserType(userType);
    }



    private void setupRedDot() {
        // The tick is scheduled before any branch is taken. When Utils.isNotifyClosed("6") is true
        // the header shows. Otherwise, if the stored user type equals babyRole, role 1 shows
        // nothing and role 0 shows the header once the stored counter reaches 3. When they differ,
        // the counter is reset and the new role is saved, which starts the count over.
        scheduleRefreshTick();
        updateBabyRole();
        boolean isOpenSetting = Utils.isNotifyClosed("6");
        if (isOpenSetting) {
            setNotifyHeaderVisible(true, isOpenSetting);
        } else {
            if (isSameUserType(babyRole)) {
                if (babyRole ==1){
                    return ;
                }else if (babyRole ==0){
                    if (getRedTime() >= 3) {
                        setNotifyHeaderVisible(true, isOpenSetting);
                    }
                }
            } else {
                resetRedTime();
                saveUserType(babyRole);
                if (babyRole ==0 && isOpenSetting){
                    setNotifyHeaderVisible(true, isOpenSetting);
                }
            }
        }
    }

    private void updateRedTime() {
        // Runs from onDestroy. Leaving without opening a post after arriving with "isRed", with at
        // most 3 shows counted, adds one to the counter for role 0. A stored 2 then becomes 3, and
        // the next setupRedDot with the same role shows the header. Opening a post or counting
        // more than 3 shows sets the counter back to 0.
        if (fromRedNotify && !openedPost && redDotShowCount<=3) {
            if (babyRole ==0) {
                incrementRedTime(getRedTime());
            }
        }
        if (openedPost || redDotShowCount>3) {
            resetRedTime();
        }
    }
}
