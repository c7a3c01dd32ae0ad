/*
 * Shows one of three mall product sub-pages in a single screen, chosen by the ACTIVITY_TYPE extra.
 * Photo detail builds list rows from the strings passed in the intent. Global loads the given
 * address into a web view and lets back walk its history. Comment list requests comment pages by
 * item id and merges what bindComments receives into the shared items list behind the adapter.
 * onCreate must run initViews before initTitleBar and loadData, since both read the bound views,
 * and paging or refresh start only while mState is 0.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallComment;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.view.MallMommyBuyComment;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.WebViewEx;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.BackClickListener7;
import unnamed.CancelClickListener3;
import unnamed.CommentMessageReceiver;
import unnamed.PostPieceListType;
import unnamed.KeyValueListType;
import unnamed.MommyBuyCommentAdapter;

/**
 * Helper classes reach private state through the static access* methods; after onDestroy,
 * accessItems and accessHandler return null.
 */
public class MallMommyBuyCommentListActivity extends BaseActivity implements ListView.OnScrollListener,
        RefreshableView.RefreshListener,WebViewEx.BTWebViewListener{
    /**活动页类型*/
    public static final String ACTIVITY_TYPE = "activity_type";
    /**Id*/
    public static final String INTENT_ITEM_ID = "item_id";
    /**详情列表*/
    public static final String INTENT_DETAIL_LIST = "detail_list";
    /**全网比价地址*/
    public static final String INTENT_GLOBAL_TIP = "global_tip";

    /**图文详情推荐经验 */
    public static final int TYPE_PHOTO_DETAIL = 0x00;
    /**全网比价*/
    public static final int TYPE_GLOBAL = 0x01;
    /**评论列表页*/
    public static final int TYPE_COMMENT_LIST = 0x02;

    private TitleBar titleBar;

    private RefreshableView refreshView;
    private View loadingView;
    private View emptyView;

    private WebViewEx webView;
    /**引导评论*/
    private View guideView;

    /**
     * 0 is photo detail, 1 is global and 2 is comment list; it also decides which title, empty
     * hint and header are used.
     */
    private int activityType = TYPE_PHOTO_DETAIL;
    private ListView listView;
    private MommyBuyCommentAdapter adapter;
    
    /**
     * Shared row list for the adapter; a Common.Item of type 2 is the load-more footer and
     * bindComments keeps it last.
     */
    private List<Common.Item> items;

    private String globalTip;

    private int screenWidth;
    private int screenHeight;
    private float density;

    /**详情ID*/
    private long itemId;
    /**详情数据*/
    private ArrayList<String> detailList;
    /**评分View*/
    private View scoreView;
    /**State*/
    protected int mState;
    /**
     * Set only through setIsGetMore, which also shows or hides the footer's spinner.
     */
    public boolean mIsGetMore ;
    private Handler handler = new Handler();
    private boolean destroyed = false;

    /**
     * Holds the value requestComments returned for the latest load-more request.
     */
    public long mMoreRequestId = 0L;

    public static ListView accessListView(MallMommyBuyCommentListActivity activity) {
        return activity.listView;
    }

    public static List accessItems(MallMommyBuyCommentListActivity activity) {
        return activity.items;
    }

    public static int accessScreenWidth(MallMommyBuyCommentListActivity activity) {
        return activity.screenWidth;
    }

    public static Handler accessHandler(MallMommyBuyCommentListActivity activity) {
        return activity.handler;
    }

    public static boolean accessDestroyed(MallMommyBuyCommentListActivity activity) {
        return activity.destroyed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Screen size and density are read before any view is built, because updateScore turns
        // them into the guide view's margin.
        super.onCreate(savedInstanceState);
        destroyed = false;
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        setContentView(R.layout.activity_mall_mommy_buy_comment_list);

        items = new ArrayList<Common.Item>();
        Intent intent = getIntent();
        activityType = intent.getIntExtra(ACTIVITY_TYPE, TYPE_PHOTO_DETAIL);
        itemId = intent.getLongExtra(INTENT_ITEM_ID, 0);
        if(TYPE_GLOBAL == activityType){
            globalTip = intent.getStringExtra(MallMommyBuyCommentListActivity.INTENT_GLOBAL_TIP);
        }else if(TYPE_COMMENT_LIST != activityType){
            if(TYPE_PHOTO_DETAIL== activityType) {
                detailList = intent.getStringArrayListExtra(INTENT_DETAIL_LIST);
            }
        }
        // initTitleBar needs webView already bound to pick the left tool, and loadData needs the
        // loading, empty and list views, so this order must stay.
        initViews();
        initTitleBar();
        loadData();
    }

    /**
     * 标题栏处理
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        if(TYPE_PHOTO_DETAIL == activityType){
            titleBar.setTitle(R.string.str_title_mall_select_comment);
        }else if(TYPE_GLOBAL == activityType){
            titleBar.setTitle(R.string.str_title_mall_all_compare);
        }else{
            titleBar.setTitle(R.string.str_title_mall_comment_list);
        }
        // webView is still null when the title bar is set up from onCreate, because views are
        // bound earlier only if initViews has run; here it has, so the left tool follows
        // the web history.
        if (webView != null) {
            updateLeftTool(webView.canGoBack());
        }
        MallUtils.updateTitleBar(this, titleBar);
    }

    /**
     * With web history to go back to, the left tool becomes a cancel-style button labelled back;
     * otherwise it is the plain back tool, and each gets its own listener.
     */
    private void updateLeftTool(boolean canGoBack) {
        if (canGoBack) {
            // 6: cancel-style left tool
            TextView cancelTV = (TextView) titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
            if (cancelTV != null) {
                cancelTV.setText(R.string.str_back);
            }
            titleBar.setOnCancelListener(new CancelClickListener3(this));
            MallUtils.updateTitleBarLeft(MallMommyBuyCommentListActivity.this, cancelTV);
        } else {
            // 1: back-style left tool
            TextView backTV = (TextView)titleBar.setLeftTool(TitleBar.TOOL_BACK);
            titleBar.setOnBackListener(new BackClickListener7(this));
            MallUtils.updateTitleBarLeft(backTV);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        // Every view this activity uses is bound here whatever the type, so later methods can use
        // them without null checks.
        refreshView = (RefreshableView) findViewById(R.id.refreshable_view);
        refreshView.setRefreshListener(this);
        loadingView = findViewById(R.id.loading_view);
        emptyView = findViewById(R.id.layout_empty);
        TextView tv = (TextView)emptyView.findViewById(R.id.tv_empty_hint);
        // The global type sets no hint text, so the layout's own text stays.
        if(TYPE_PHOTO_DETAIL == activityType){
            tv.setText(R.string.str_mall_photo_detail_empty);
        }else if(TYPE_COMMENT_LIST == activityType){
            tv.setText(R.string.str_mall_photo_comment_empty);
        }
        webView = (WebViewEx) findViewById(R.id.wb_compare);
        webView.setBTWebViewListener(this);
        listView = (ListView) findViewById(R.id.lv);
        listView.setOnScrollListener(this);
        // Only the comment list gets pull-to-refresh and the header holding the score and guide
        // views, so scoreView and guideView stay null for the other two types.
        if(TYPE_GLOBAL != activityType) {
            webView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            if (TYPE_PHOTO_DETAIL == activityType) {
                refreshView.setRefreshEnabled(false);
            }else{
                refreshView.setRefreshEnabled(true);
                View headerView = getLayoutInflater().inflate(
                        R.layout.mall_mommy_buy_comment_header, null);
                scoreView = headerView.findViewById(R.id.layout_score);
                guideView = headerView.findViewById(R.id.layout_no_data_tip);
                listView.addHeaderView(headerView);
            }
        }else{
            refreshView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载数据
     */
    private void loadData(){
        if(activityType == TYPE_PHOTO_DETAIL){
            hideLoading();
            if(detailList != null && !detailList.isEmpty()){
                // Each non-empty string gets a distinct negative id, counting down: the first is
                // -100, the next -101, and so on. Empty strings are skipped, so a list of only
                // empty strings leaves items empty without showing the empty view.
                int i = -100;
                ActiListItem.ItemPhoto tm;
                for(String s : detailList){
                    if(!TextUtils.isEmpty(s)){
                        tm = new ActiListItem.ItemPhoto(0);
                        tm.gsonData = s;
                        tm.id = i--;
                        items.add(tm);
                    }
                }
                notifyAdapter();
            }else{
                // A null or empty detail list shows the empty view instead of the list.
                showEmptyView(true, false);
            }
        }else if(TYPE_GLOBAL == activityType){
            // The loading view is hidden at once here; onProgressChanged hides it again when the
            // page reaches 100.
            hideLoading();
            webView.loadUrl(globalTip);
        }else if(TYPE_COMMENT_LIST == activityType){
            // 1: loading
            setState(1, false, true);
            requestComments(0, false);
        }
    }

    /**
     * In global mode back first walks the web view's history and closes the screen only when there
     * is none left; the other types close at once.
     */
    private void handleBack(){
        if(TYPE_GLOBAL == activityType){
            if (webView.canGoBack()) {
                webView.goBack();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before anything is released so the access helpers can tell the screen is
        // gone.
        destroyed = true;
        if (listView != null) {
            listView.setAdapter(null);
        }
        adapter = null;
        // items and handler are cleared and set to null, so code reaching them through the static
        // accessors after this point gets null.
        if (items != null) {
            items.clear();
            items = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (webView != null) {
            webView.onDestory();
        }
    }

    private void showEmptyView(boolean isEmpty,
                               boolean isRefresh) {
        Utils.setEmptyViewVisible(emptyView, this, isEmpty, isRefresh);
    }

    /**
     * 加载评论
     * @param ts
     * @param isMore
     * @return
     */
    private int requestComments(long ts, boolean isMore){
        // Forwards the item id with the paging arguments and returns the engine's request id,
        // which onMore keeps.
        return BTEngine.singleton().getMallMgr().requestDetailCommentList(itemId, ts, isMore);
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Comment replies arrive as messages on this path and go to CommentMessageReceiver.
        registerMessageReceiver("/mall/item/detail/comments/get", new CommentMessageReceiver(this));
    }

    public static void accessUpdateScore(MallMommyBuyCommentListActivity activity, float rating, int count) {
        activity.updateScore(rating, count);
    }

    /**
     * State 1 is full-screen loading, 2 is refreshing, 3 is loading more and any other value (0 in
     * practice) is idle. Only idle lets onDoRefresh and onMore start a request.
     */
    public void setState(int state, boolean isPullRefresh, boolean animationRefresh) {
        mState = state;
        if (state == 1) {
            // loading
            loadingView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else if (state == 3) {
            // loading more
            setIsGetMore(true);
            // Pull-to-refresh stays off while a page is being appended, so a refresh cannot start
            // on top of it.
            refreshView.setRefreshEnabled(false);
        } else if(state == 2){
            // refreshing
            hideLoading();
            // A pull refresh already animates, so startRefresh is called only for a refresh
            // started in code, and animationRefresh true passes false to it.
            if (!isPullRefresh) {
                refreshView.startRefresh(animationRefresh ? false : true);
            }
        }else {
            // The idle branch undoes every other state: list shown, loading hidden, footer spinner
            // hidden, pull-to-refresh back on and any refresh animation ended.
            refreshView.setVisibility(View.VISIBLE);
            hideLoading();
            setIsGetMore(false);

            refreshView.setRefreshEnabled(true);
            refreshView.finishRefresh();
        }
    }


    /**
     * Needs scoreView, which exists only in comment-list mode, so it must only be reached from
     * that mode.
     */
    private void updateScore(float rating,int count){
        TextView tv = ((TextView)scoreView.findViewById(R.id.tv_rating));
        tv.setText(getString(R.string.str_comment_rating, rating));

        tv = ((TextView)scoreView.findViewById(R.id.tv_content));
        tv.setText(getString(R.string.str_comment_count, count));

        // Star n is given rating minus n; setStarImage turns that offset into an empty, half or
        // full star.
        setStarImage((ImageView)scoreView.findViewById(R.id.iv_one), rating - 1);
        setStarImage((ImageView)scoreView.findViewById(R.id.iv_two), rating - 2);
        setStarImage((ImageView)scoreView.findViewById(R.id.iv_three), rating - 3);
        setStarImage((ImageView)scoreView.findViewById(R.id.iv_four), rating - 4);
        setStarImage((ImageView)scoreView.findViewById(R.id.iv_five), rating - 5);

        // With no comments the guide view is pushed toward mid-screen. Example: height 1920, score
        // view 300, action bar 144, status bar 72, density 3 (45 dp = 135) gives a top margin of
        // 960 - 300 - 144 - 72 - 135 = 309. If the header has not been measured yet its height
        // reads as 0.
        if (null != guideView) {
            if (count <= 0) {
                int rh = scoreView.getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) guideView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    guideView.setLayoutParams(layoutParams);
                }
                int margin = screenHeight / 2 - rh - getResources().getDimensionPixelSize(R.dimen.actionbar_height)
                        - Utils.getStatusBarHeight(this) - (int) (45 * density);
                layoutParams.topMargin = margin;
                guideView.setVisibility(View.VISIBLE);
            }else{
                guideView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty when rating is at most n - 1, half when at most n - 0.5, otherwise full. For rating
     * 3.5, star 3 gets 0.5 and is full, star 4 gets -0.5 and is half, and star 5 gets -1.5 and is
     * empty.
     */
    private void setStarImage(ImageView star, float rate){
        if(star != null){
            if(rate <= -1){
                star.setImageResource(R.drawable.ic_mall_db_empty);
            }else if(rate <= -0.5){
                star.setImageResource(R.drawable.ic_mall_db_half);
            }else{
                star.setImageResource(R.drawable.ic_mall_db_full);
            }
        }
    }

    public static void accessBindComments(MallMommyBuyCommentListActivity activity, ArrayList comments,
            ArrayList users, boolean more, boolean hasMore, float rating, int rn) {
        activity.bindComments(comments, users, more, hasMore, rating, rn);
    }

    private void bindComments(ArrayList<MallComment> comments,
                              ArrayList<UserData> users, boolean more, boolean hasMore, float rating, int rn){
        // With no ratings the score shows 5, so all five stars are full while the count reads 0.
        updateScore(rn <= 0 ? 5 : rating, rn);
        Gson gson = GsonUtil.createGson();
        java.lang.reflect.Type type = new PostPieceListType(this).getType();
        java.lang.reflect.Type type1 = new KeyValueListType(this).getType();
        // The footer is taken off first so new comments are placed before it; it is put back at
        // the end only if hasMore is true.
        int size = items.size();
        Common.Item footer = null;
        if(size >= 1){
            Common.Item last = items.get(size - 1);
            // type 2: footer (load more) item
            if(last != null && 2 == last.type){
                footer = last;
                items.remove(last);
            }
        }
        if(comments != null) {
            // On a first page or refresh, any row already holding a returned comment's id is
            // removed so it is not listed twice. The break right after remove also keeps the
            // for-each loop from hitting a ConcurrentModificationException.
            if (!more && !items.isEmpty()) {
                for (MallComment mc : comments) {
                    if(mc != null && mc.getCommentid() != null){
                        for(Common.Item item : items){
                            if(item != null){
                                if(item.id == mc.getCommentid().longValue()){
                                    items.remove(item);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // On a refresh, new comments are inserted at index 0, 1, 2 and so on, so they keep the
            // server order ahead of older rows; when loading more they are appended.
            int index = 0;
            for (MallComment mc : comments) {
                if (mc != null && mc.getCommentid() != null) {
                    MallMommyBuyComment me = new MallMommyBuyComment(1);
                    // The author's screen name and baby birthday come from the first user whose
                    // UID equals the comment's uid; with no match both stay unset.
                    if (users != null) {
                        for (UserData user : users) {
                            if (user != null && user.getUID() != null && mc.getUid() != null
                                    && user.getUID().longValue() == mc.getUid().longValue()) {
                                me.userName = user.getScreenName();
                                me.babyBirthday = user.getBabyBirthday();
                                break;
                            }
                        }
                    }
                    me.id = mc.getCommentid();

                    // A missing rate is stored as 0. Comments with a null id were skipped above,
                    // so every bound row has an id.
                    me.rate = mc.getRate() == null ? 0 : mc.getRate().intValue();
                    me.createTime = mc.getCreateTime();
                    // Data and prop JSON that fails to parse is ignored, leaving content or props
                    // null instead of dropping the comment.
                    try{
                        if(!TextUtils.isEmpty(mc.getData())){
                            me.content = gson.fromJson(mc.getData(), type);
                        }
                    }catch (Exception e) {
                    }
                    try{
                        if(!TextUtils.isEmpty(mc.getProp())){
                            me.props = gson.fromJson(mc.getProp(), type1);
                        }
                    }catch (Exception e) {
                    }
                    if (more) {
                        items.add(me);
                    }else{
                        items.add(index, me);
                        index++;
                    }
                }
            }
        }
        // The detached footer is reused if there was one; otherwise a new type-2 item is made.
        if(hasMore) {
            if(footer == null){
                footer = new Common.Item(2);
            }
            items.add(footer);
        }
        notifyAdapter();
    }

    public static void accessNotifyAdapter(MallMommyBuyCommentListActivity activity) {
        activity.notifyAdapter();
    }

    /**
     * The first call creates the adapter and attaches it to the list; later calls only notify it
     * that items changed.
     */
    private void notifyAdapter(){
        if (adapter == null){
            adapter = new MommyBuyCommentAdapter(this, null);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first footer row is looked at, and only if it is on screen. List positions count
     * header views, so row i sits at child i + headers - firstVisible. Example: 1 header, first
     * visible 5 and 8 children cover rows 4 to 11, and row 10 is child 6.
     */
    protected void setIsGetMore(boolean more) {
        if (listView == null) {
            return;
        }
        mIsGetMore = more;
        int headerViewsCount = listView.getHeaderViewsCount();
        View v;
        int footerPosition =listView.getFirstVisiblePosition();
        int visibleCount = listView.getChildCount();
        int size = this.items.size();
        Common.Item item;
        for (int i = 0; i < size; ++i) {
            item = this.items.get(i);
            if (item != null && item.type == 2) {
                if (i >= footerPosition - headerViewsCount
                        && i < footerPosition - headerViewsCount + visibleCount) {
                    v = listView
                            .getChildAt(i - footerPosition + headerViewsCount);
                    if (v != null) {
                        v = v.findViewById(R.id.layout_more);
                        if (mIsGetMore) {
                            if (v != null) {
                                v.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (v != null) {
                                v.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // The loop stops at the first footer even when it is off screen; its spinner then
                // takes the new state only when the adapter next builds that row.
                break;
            }
        }
    }

    private void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public boolean shouldLoadingBTUrl(WebViewEx view, BTUrl btUrl) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewEx view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebViewEx view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebViewEx view, String url) {
        // Each finished page reloads the left tool, so back and cancel follow the web history as
        // the user navigates.
        updateLeftTool(view.canGoBack());
    }

    @Override
    public void onProgressChanged(WebViewEx view, int newProgress) {
        // Only a fully loaded page hides the loading view.
        if(newProgress >= 100){
            hideLoading();
        }
    }

    @Override
    public void onReceivedTitle(WebViewEx view, String title) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }

    /**
     * Pull refresh is honoured only in comment-list mode and only while idle; setState(2) is
     * called with isPullRefresh true, so no second refresh animation starts.
     */
    @Override
    public void onDoRefresh(RefreshableView view) {
        if(activityType == TYPE_COMMENT_LIST) {
            if (mState == 0) {
                requestComments(0, false);
                setState(2, true, false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Fires once the last adapter position, headers included, is on screen.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // Loading more happens only while idle and only if the last row is the footer, which
            // bindComments adds only when hasMore was true.
            if (mState == 0 && this.items != null && !this.items.isEmpty()) {
                Common.Item item = this.items.get(items.size() - 1);
                if (item != null && item.type == 2) {
                    onMore(this.items.size() - 1);
                }
            }
        }
    }

    /**
     * The footer's list index arrives as moreId and is passed to requestComments as its ts
     * argument.
     */
    protected void onMore(long moreId) {
        if (mState == 0) {
            setState(3, false, false);
            // Entering state 3 first shows the footer spinner and turns off pull refresh, then the
            // request id is kept.
            mMoreRequestId = requestComments(moreId, true);
        }
    }

}
