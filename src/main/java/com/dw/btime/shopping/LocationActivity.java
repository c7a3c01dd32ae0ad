/*
 * Runs a location picker. It takes a place either from device locating through LocationManager or
 * from a photo or activity point passed in the Intent. It reverse-geocodes that point into an
 * address, then uses the address as the keyword for a nearby AMap POI search whose pages fill the
 * list. The int field state orders the asynchronous steps, and each reply callback here checks it
 * so replies the user has moved past are dropped. The items list is the model the adapter reads
 * through the static accessors at the end, which also let helpers in package unnamed read and
 * drive this state. Tapping a place returns it with setResult, while other rows switch the
 * location source or open manual entry.
 */
package com.dw.btime.shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dw.btime.shopping.media.LocationManager;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocationFixListener;
import unnamed.LocationListAdapter;
import unnamed.PoiItem2;

/**
 * 位置选择界面。
 * Intent 中 "photo_loc" 为照片的位置，"activity_loc" 为活动的位置（Utils.LatLong），
 * "loc_type" 指定默认使用的定位方式。
 */
public class LocationActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Location sources kept in locType and returned as "loc_type". LOC_NONE in the Intent means no
     * preference and readIntentLocations turns it into LOC_PHOTO. LOC_NONE and LOC_CURRENT also
     * double as state values 0 and 1.
     */
    public static final int LOC_NONE = 0;
    public static final int LOC_CURRENT = 1;
    public static final int LOC_PHOTO = 2;
    public static final int LOC_ACTIVITY = 3;

    private ListView listView;
    /**
     * List model shared with the adapter through getItems; buildItemList replaces it with a fresh
     * list, and every later step only appends to it.
     */
    private List<PoiItem2> items = null;
    private LocationListAdapter adapter;
    private LayoutInflater inflater;
    private int selectedColor;
    private int normalColor;
    /**
     * Started by onCreate and by selectLocationType(2); onDestroy turns recording off only while
     * state is still 1.
     */
    private LocationManager locationManager;
    /**
     * Centre point for reverse geocoding and the POI search, passed to the geocoder as GPS
     * coordinates; searchNearbyPois converts it to AMap coordinates before searching.
     */
    private double latitude;
    private double longitude;
    // 1 定位中，2 逆地理编码中，3 定位失败，4 搜索中，5 可加载更多
    private int state = LocationActivity.LOC_CURRENT;
    private PoiSearch  poiSearch;
    /**
     * Zero-based page of the current POI query; searchNearbyPois resets it and only loadNextPage
     * advances it.
     */
    private int pageNum;
    /**
     * One query object serves every page of a search, so the reply handler compares each result's
     * query with this field to drop replies from an earlier search.
     */
    private PoiSearch.Query poiQuery;
    private PoiResult poiResult;
    /**
     * Reverse-geocoded address used as the POI keyword and as the title of the keyword row.
     */
    private String searchKeyword;
    /**
     * Caller's place; a non-empty title becomes a preselected kind 1 row and hides the
     * manual-entry row.
     */
    private String title;
    private String address;
    private String distance;
    /**
     * Formatted address from the last reverse geocode, used as the keyword row's subtitle; cleared
     * when locating fails.
     */
    private String resultAddress;
    private Common.Item headerItem = new Common.Item(0);
    private Utils.LatLong photoLocation;
    private Utils.LatLong activityLocation;
    /**
     * Active source among the LOC_ constants; addLocationItems offers each other available source
     * as a row.
     */
    private int locType;
    /**
     * Gates the current-location row; in this class only setCurrentAvailable can set it true, and
     * a failed current-location attempt clears it.
     */
    private boolean currentAvailable;
    /**
     * Lets onScroll request more pages; every path in this class sets it true, and helpers can
     * change it through setCanLoadMore.
     */
    private boolean canLoadMore;
    /**
     * Posts the list rebuild from onLocationResult to run later on the thread that created the
     * activity.
     */
    private Handler handler  = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedColor = getResources().getColor(R.color.orange);
        normalColor = getResources().getColor(R.color.gray);

        setContentView(R.layout.location);
        findViewById(R.id.network).setVisibility(View.GONE);
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_act3_location_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new TitleBar.OnBackListener() {
            @Override
            public void onBack(View v) {
                cancel();
            }
        });
        findViewById(R.id.right_tool).setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickImpl((ListView) parent, view, position, id);
            }
        });
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divide)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divide_h));
        listView.setOnScrollListener(this);
        readIntentLocations();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        address = intent.getStringExtra("address");
        distance=intent.getStringExtra("distance");
        // buildItemList needs title, read just above, to choose between the preselected row and
        // the manual-entry row.
        buildItemList();

        // Device locating starts at once whatever locType is, and state 1 marks this screen as
        // locating.
        locationManager = new LocationManager(this, null);
        locationManager.setLocListener(new LocationFixListener(this));
        locationManager.recordLocation(true);
        state = LocationActivity.LOC_CURRENT;
        canLoadMore = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(locationManager != null) {
            if(state == LocationActivity.LOC_CURRENT) {
                locationManager.recordLocation(false);
            }
            locationManager = null;
        }
        state = LocationActivity.LOC_CURRENT;
    }

    /**
     * A non-empty result becomes the search keyword, adds the source rows and starts the POI
     * search. An empty result with type 0 first tries to fall back to another source, and only
     * when none is found does it set the failed state and show the tip.
     */
    private void onLocationResult(int type, String result){
        if(TextUtils.isEmpty(result)) {
            if(type == 0) {
                // Example: locType LOC_CURRENT with a photo point becomes LOC_PHOTO and
                // adjustLocType keeps it. Since that differs from cur, locType is put back to
                // LOC_CURRENT, currentAvailable is cleared, and the list is reset to its base rows
                // with no tip. With neither point, adjustLocType returns LOC_CURRENT, equal to
                // cur, and the failure path runs. With locType LOC_PHOTO or LOC_ACTIVITY the
                // adjusted value always differs, so the tip is not shown.
                int cur = locType;
                if(locType == LocationActivity.LOC_ACTIVITY) {
                    // The failed source's point is discarded so adjustLocType and addLocationItems
                    // stop offering it.
                    activityLocation = null;
                }else if(locType == LocationActivity.LOC_PHOTO){
                    photoLocation = null;
                }
                if(locType == LocationActivity.LOC_CURRENT)
                    locType = LocationActivity.LOC_PHOTO;
                locType = adjustLocType(locType);
                if(cur != locType){
                    locType = cur;
                    if(locType == LocationActivity.LOC_CURRENT)
                        currentAvailable = false;
                    // The rebuild is posted, so it runs after this callback returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            buildItemList();
                        }
                    });
                    return;
                }
            }
            // State 3 is not an awaiting state, so later replies are ignored until a source is
            // chosen again.
            state = 3;
            resultAddress = null;
            if(adapter != null)
                adapter.notifyDataSetChanged();

            CommonUI.showTipInfo(LocationActivity.this, getString(R.string.str_location_failed_tip));
        }else {
            // Must be set before addLocationItems, which compares it with row titles and adds it
            // as a row.
            searchKeyword = result;
            addLocationItems();
            searchNearbyPois();
        }
    }

    /**
     * Sends one asynchronous reverse-geocode request for latitude/longitude. If state is already 2
     * a request is pending and nothing new is sent.
     */
    private void reverseGeocode() {
        if(state != 2) {
            state = 2;
            LatLonPoint lp = new LatLonPoint(latitude, longitude);
            GeocodeSearch geocoderSearch = new GeocodeSearch(getApplicationContext());
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    if(LocationActivity.this.isFinishing())
                        return;
                    // isAwaitingReply is true only in states 1, 2 and 4. That and the state check below
                    // drop replies the user has moved past.
                    if(!isAwaitingReply())
                        return;
                    if(state != 2) {
                        return;
                    }
                    // Leaving state 2 here makes any second reply for this request fail
                    // isAwaitingReply and be ignored.
                    state = LocationActivity.LOC_NONE;
                    if(regeocodeResult != null) {
                        RegeocodeAddress ra = regeocodeResult.getRegeocodeAddress();
                        if(ra != null) {
                            // Kept so addLocationItems can show it as the keyword row's subtitle.
                            resultAddress = ra.getFormatAddress();
                            LocationActivity.this.onLocationResult(0, ra.getFormatAddress());
                            return;
                        }
                    }
                    LocationActivity.this.onLocationResult(0, null);
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            // Radius 200 around the point, with the coordinates declared as GPS.
            RegeocodeQuery query = new RegeocodeQuery(lp, 200, "gps");
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * Starts page 0 of a keyword search around the current point. State 4 marks it pending, and
     * the reply handler goes on to request the later pages.
     */
    private void searchNearbyPois() {
        state = 4;
        poiResult = null;
        pageNum = 0;
        poiQuery = new PoiSearch.Query(searchKeyword, "00", "");// 第一个参数表示组合搜索关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索地区（空串表示全国）
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(pageNum);
        poiQuery.setLimitDiscount(false);//是否限制只返回有优惠信息的POI
        poiQuery.setLimitGroupbuy(false);//是否限制只返回有团&抢信息的POI
        // CoordinateConvert returns millionths of a degree, so dividing by 1,000,000 gives
        // degrees, e.g. 39904200 becomes 39.9042.
        GeoPoint gp = CoordinateConvert.fromGpsToAMap(latitude, longitude);
        double lat = (double)gp.getLatitudeE6() / 1000000;
        double lon = (double)gp.getLongitudeE6() / 1000000;
        LatLonPoint lp = new LatLonPoint(lat, lon);//以当前位置为中心点
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if(LocationActivity.this.isFinishing()) {
                    return;
                }
                if(!isAwaitingReply()) {
                    return;
                }
                if(state != 4) {
                    return;
                }
                state = LocationActivity.LOC_NONE;
                // Results count only if they belong to the current query object, so a reply for an
                // earlier search is dropped.
                if(result != null && poiQuery != null && poiQuery.equals(result.getQuery())) {
                    poiResult = result;
                    // More pages remain while the last page index exceeds pageNum: with 3 pages
                    // and pageNum 0, 2 > 0 sets state 5.
                    if(result.getPageCount() - 1 > pageNum) {
                        state = 5;
                    }
                    List<PoiItem> items = result.getPois();
                    if(items != null && items.size() > 0) {
                        addPoiItems(items);
                    }
                }
                // Called even after an empty or foreign reply; it acts only when state was set to
                // 5, so replies chain page by page, e.g. pages 0, 1 and 2 for a page count of 3,
                // then stop.
                loadNextPage();
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        // 设置搜索区域为以lp点为圆心，其周围3000米范围
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 3000, true));
        poiSearch.searchPOIAsyn();
    }

    /**
     * Requests the next page of the same query only in state 5 with a known page result. Switching
     * to state 4 blocks repeat requests from onScroll until the reply arrives.
     */
    private void loadNextPage() {
        if(state == 5 && poiQuery != null) {
            if(poiSearch != null && poiResult != null) {
                if(poiResult.getPageCount() - 1 > pageNum) {
                    state = 4;
                    pageNum++;
                    poiQuery.setPageNum(pageNum);
                    poiSearch.searchPOIAsyn();
                    if(adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Switches to the source of a tapped row after resetting the list to its base rows. t uses row
     * kinds (4 activity, 3 photo, 2 current), not the LOC_ constants. Kinds 4 and 3 read
     * activityLocation or photoLocation without a null check; addLocationItems adds those rows
     * only when the point is non-null.
     */
    private void selectLocationType(int t){
        if(t == 4){
            buildItemList();
            locType = LocationActivity.LOC_ACTIVITY;
            latitude = activityLocation.latitude;
            longitude = activityLocation.longitude;
            canLoadMore = true;
            // Sends nothing if a reverse geocode is already pending in state 2.
            reverseGeocode();
        }else if(t == 3){
            buildItemList();
            locType = LocationActivity.LOC_PHOTO;
            latitude = photoLocation.latitude;
            longitude = photoLocation.longitude;
            canLoadMore = true;
            reverseGeocode();
        }else if(t == 2){
            buildItemList();
            // A new listener is registered before recording restarts, and state 1 puts the screen
            // back in the locating step.
            locationManager.setLocListener(new LocationFixListener(this));
            locType = LocationActivity.LOC_CURRENT;
            locationManager.recordLocation(true);
            state = LocationActivity.LOC_CURRENT;
            canLoadMore = true;
        }
    }

    // 列表项类型：0 不显示位置，1 地点，2 当前位置，3 照片位置，4 活动位置，5 手动输入
    private void onItemClickImpl(ListView parent, View view, int position, long id) {
        // Positions outside items are ignored.
        if(position < 0 || position >= items.size()) {
            return;
        }
        PoiItem2 item = items.get(position);
        if(item.kind == 4){
            selectLocationType(item.kind);
        }else if(item.kind == 3){
            selectLocationType(item.kind);
        }else if(item.kind == 2){
            selectLocationType(item.kind);
        }else if(item.kind == 5){
            // Manual entry; its reply arrives in onActivityResult under request code 94.
            Intent intent=new Intent(LocationActivity.this,LocationManualActivity.class);
            startActivityForResult(intent,94);
        }else{
        // Kind 0 returns an Intent with no extras, meaning no location. Kind 1 returns the
        // screen's latitude/longitude and locType with the row's texts, not the location stored on
        // the row.
        Intent intent = new Intent();
        if(item.kind != 0) {
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("loc_type", locType);
            intent.putExtra("title", item.title);
            intent.putExtra("address", item.subtitle);
            intent.putExtra("distance",item.detail);
        }

        setResult(RESULT_OK, intent);
        finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 94:{
                // The typed text arrives as "location" and goes back to this screen's caller as
                // "address".
                if(resultCode==RESULT_OK&&data!=null){
                    address=data.getStringExtra("location");
                    Intent intent=new Intent();
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
        }
    }


    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private boolean isAwaitingReply() {
        return state == LocationActivity.LOC_CURRENT || state == 4 ||
                state == 2;
    }

    /**
     * Falls back when the requested source has no point: photo goes to activity, then current, and
     * activity goes to photo, then current. Example: LOC_ACTIVITY with no activity point but a
     * photo point gives LOC_PHOTO. LOC_CURRENT and any other value come back unchanged.
     */
    private int adjustLocType(int lt) {
        if(lt == LocationActivity.LOC_PHOTO) {
            if(photoLocation == null) {
                if(activityLocation != null)
                    lt = LocationActivity.LOC_ACTIVITY;
                else
                    lt = LocationActivity.LOC_CURRENT;
            }
        }else if(lt == LocationActivity.LOC_ACTIVITY) {
            if(activityLocation == null) {
                if(photoLocation != null)
                    lt = LocationActivity.LOC_PHOTO;
                else
                    lt = LocationActivity.LOC_CURRENT;
            }
        }
        return lt;
    }

    private void readIntentLocations(){
        Intent intent = getIntent();
        photoLocation = (Utils.LatLong) intent.getSerializableExtra("photo_loc");
        activityLocation = (Utils.LatLong) intent.getSerializableExtra("activity_loc");
        // When the two points are under 1000 apart by Utils.getDistance, the activity point is
        // dropped so only the photo source is offered.
        if(photoLocation != null && activityLocation != null){
            double distance = Utils.getDistance(photoLocation.latitude, photoLocation.longitude,
                    activityLocation.latitude, activityLocation.longitude);
            if(distance < 1000)
                activityLocation = null;
        }
        // A missing or LOC_NONE "loc_type" becomes LOC_PHOTO, and adjustLocType then falls back if
        // there is no photo point.
        locType = intent.getIntExtra("loc_type", LocationActivity.LOC_NONE);
        if(locType == LocationActivity.LOC_NONE)
            locType = LocationActivity.LOC_PHOTO;
        locType = adjustLocType(locType);
    }

    /**
     * Resets items to the base rows: the kind 0 row, then either the manual-entry row when there
     * is no title or a preselected kind 1 row from the caller's title, address and distance. A new
     * adapter is set each time, so rows added earlier disappear.
     */
    private void buildItemList() {
        PoiItem2 item;

        items = new ArrayList<PoiItem2>();
        item = new PoiItem2();
        item.kind = 0;
        item.title = getString(R.string.str_location_search_title);
        if(TextUtils.isEmpty(title)){
            item.selected=true;
        }else{
            item.selected=false;
        }
        items.add(item);
        if(TextUtils.isEmpty(title)) {
            item = new PoiItem2();
            item.kind = 5;
            item.title = getString(R.string.str_location_manual_title);
            items.add(item);
        }

        if(!TextUtils.isEmpty(title)) {
            item = new PoiItem2();
            item.kind = 1;
            item.title = title;
            item.subtitle = address;
            item.detail=distance;
            items.add(item);
            // Marked selected so addPoiItems can find it and skip a POI with the same title and
            // subtitle.
            item.selected=true;
        }
        adapter = new LocationListAdapter(this, this);
        listView.setAdapter(adapter);
    }

    /**
     * Appends a row for each other source that has a point, leaving out the active one, then a
     * kind 1 row for searchKeyword. searchKeyword must be non-null here.
     */
    private void addLocationItems() {
        PoiItem2 item;
        if(activityLocation != null && locType != LocationActivity.LOC_ACTIVITY) {
            item = new PoiItem2();
            item.kind = 4;
            item.title = getString(R.string.str_location_for_activity_title);
            items.add(item);
        }
        if(photoLocation != null && locType != LocationActivity.LOC_PHOTO) {
            item = new PoiItem2();
            item.kind = 3;
            item.title = getString(R.string.str_location_for_photo_title);
            items.add(item);
        }
        if(currentAvailable && locType != LocationActivity.LOC_CURRENT) {
            item = new PoiItem2();
            item.kind = 2;
            item.title = getString(R.string.str_location_for_current_title);
            items.add(item);
        }
        // This also matches the caller's preselected row, so a keyword equal to that title adds no
        // second row.
        for(PoiItem2 pi : items) {
            if(pi.kind == 1 && searchKeyword.equals(pi.title)) {
                if(adapter != null)
                    adapter.notifyDataSetChanged();
                return;
            }
        }
        item = new PoiItem2();
        item.kind = 1;
        item.title = searchKeyword;
        item.subtitle = resultAddress;
        items.add(item);
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Turns POIs into kind 1 rows. The subtitle joins province, city, district and snippet,
     * starting from whichever of province, city and district comes first non-null. POIs with an
     * empty title or subtitle are skipped, as is any that matches the preselected row on both.
     */
    private void addPoiItems(List<PoiItem> items) {
        String infoString = null;
        PoiItem2 titleItem = null;
        // Only a selected kind 1 row is looked for; buildItemList creates one only when the caller
        // passed a title.
        for (PoiItem2 ti : this.items) {
            if(ti.kind == 1) {
                if(ti.selected ) {
                    titleItem = ti;
                    break;
                }
            }
        }
        for (PoiItem item : items) {
            infoString = item.getTitle() + ";" + item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet() + ";" + item.getDistance() + "m;" + item.getTypeDes();
            Log.i("LocationActivity", infoString);
            String title = item.getTitle();
            String subtitle = null;
            String s = item.getProvinceName();
            if(s != null)
                subtitle = s + item.getCityName();
            else
                subtitle = item.getCityName();
            if(subtitle != null)
                subtitle += item.getAdName();
            else
                subtitle = item.getAdName();
            if(subtitle != null)
                subtitle += item.getSnippet();
            else
                subtitle = item.getSnippet();

            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subtitle))
                continue;
            if(titleItem != null) {
                if(title.equals(titleItem.title) && subtitle.equals(titleItem.subtitle))
                    continue;
            }
            PoiItem2 pi = new PoiItem2();
            pi.kind = 1;
            pi.title = title;
            pi.subtitle = subtitle;
            // Distance from the search centre in metres, e.g. 120 becomes "120m".
            pi.detail = item.getDistance() + "m";
            pi.name = item.getPoiId();
            pi.location = item.getLatLonPoint();
            this.items.add(pi);
        }
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reaching the last row asks for the next page; loadNextPage does nothing
        // unless state is 5.
        if(firstVisibleItem + visibleItemCount == totalItemCount) {
            if(canLoadMore)
                loadNextPage();
        }
    }

    // Accessors for the screen's helpers in package unnamed
    public static List<PoiItem2> getItems(LocationActivity a) {
        return a.items;
    }

    public static LayoutInflater getInflater(LocationActivity a) {
        return a.inflater;
    }

    public static int getNormalColor(LocationActivity a) {
        return a.normalColor;
    }

    public static int getSelectedColor(LocationActivity a) {
        return a.selectedColor;
    }

    public static Common.Item getHeaderItem(LocationActivity a) {
        return a.headerItem;
    }

    public static LocationManager getLocationManager(LocationActivity a) {
        return a.locationManager;
    }

    public static double getLatitude(LocationActivity a) {
        return a.latitude;
    }

    public static void setLatitude(LocationActivity a, double latitude) {
        a.latitude = latitude;
    }

    public static double getLongitude(LocationActivity a) {
        return a.longitude;
    }

    public static void setLongitude(LocationActivity a, double longitude) {
        a.longitude = longitude;
    }

    public static int getState(LocationActivity a) {
        return a.state;
    }

    /**
     * Unlike the other setters, this one also refreshes the adapter.
     */
    public static void setState(LocationActivity a, int state) {
        a.state = state;
        if (a.adapter != null)
            a.adapter.notifyDataSetChanged();
    }

    /** True while locating, reverse geocoding or searching (states 1, 2 and 4). */
    public static boolean isAwaitingReply(LocationActivity a) {
        return a.isAwaitingReply();
    }

    public static boolean getCanLoadMore(LocationActivity a) {
        return a.canLoadMore;
    }

    public static void setCanLoadMore(LocationActivity a, boolean canLoadMore) {
        a.canLoadMore = canLoadMore;
    }

    public static int getLocType(LocationActivity a) {
        return a.locType;
    }

    public static Utils.LatLong getPhotoLocation(LocationActivity a) {
        return a.photoLocation;
    }

    public static Utils.LatLong getActivityLocation(LocationActivity a) {
        return a.activityLocation;
    }

    public static boolean isCurrentAvailable(LocationActivity a) {
        return a.currentAvailable;
    }

    public static void setCurrentAvailable(LocationActivity a, boolean available) {
        a.currentAvailable = available;
    }

    public static void setResultAddress(LocationActivity a, String address) {
        a.resultAddress = address;
    }

    public static PoiSearch.Query getPoiQuery(LocationActivity a) {
        return a.poiQuery;
    }

    public static PoiResult getPoiResult(LocationActivity a) {
        return a.poiResult;
    }

    public static void setPoiResult(LocationActivity a, PoiResult result) {
        a.poiResult = result;
    }

    public static int getPageNum(LocationActivity a) {
        return a.pageNum;
    }

    public static void addPoiItems(LocationActivity a, List<PoiItem> pois) {
        a.addPoiItems(pois);
    }

    public static void reverseGeocode(LocationActivity a) {
        a.reverseGeocode();
    }

    public static void loadNextPage(LocationActivity a) {
        a.loadNextPage();
    }

    public static void selectLocationType(LocationActivity a, int t) {
        a.selectLocationType(t);
    }

    public static void onItemClick(LocationActivity a, ListView parent, View view, int position, long id) {
        a.onItemClickImpl(parent, view, position, id);
    }

    /**
     * Lets helpers feed a result into onLocationResult; type 0 with an empty result takes the
     * fallback path.
     */
    public static void onLocationResult(LocationActivity a, int type, String result) {
        a.onLocationResult(type, result);
    }

    public static void cancel(LocationActivity a) {
        a.cancel();
    }
}
