/*
 * Shows a paged list of forum posts for the scope named in the launching intent, asking the forum
 * manager for pages and rebuilding list items when results come back through the static handle
 * methods. Post rows are ForumTopicDetailItem objects of type 0, and one shared item of type 1 at
 * the end marks that another page exists; scrolling to it while idle asks for the page after
 * lastPid. The loadState field lets only one initial, pull-to-refresh or load-more request run at
 * a time. Avatars load only for on-screen rows, and each item's state and loader tag let pending
 * loads be cancelled when rows leave the screen or the list is replaced.
 */
package com.dw.btime.shopping.forum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.Post;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.forum.view.ForumTopicDetailView;
import com.dw.btime.shopping.forum.view.ForumTopicDetailView.OnImgClickListener;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.dw.btime.shopping.view.WebViewEx;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ForumReportedPostListBackListener;
import unnamed.ForumReportedPostListCancelListener;
import unnamed.ForumReportedPostListItemClickListener;
import unnamed.ForumReportedPostListMessageHandler;
import unnamed.ForumReportedPostDeleteHandler;
import unnamed.ForumReportedPostRemoveHandler;
import unnamed.ForumReportedPostTipHandler;
import unnamed.ReportedPostResultListener;
import unnamed.ReportedPostImageLoadListener;
import unnamed.ReportedPostOptionClickListener;
import unnamed.ReportedPostListAdapter;

/**
 * Scroll callbacks drive paging and avatar loading, OnImgClickListener receives row callbacks from
 * ForumTopicDetailView, and RefreshListener receives pull-to-refresh from RefreshableView.
 */
public class ForumReportedPostListActivity extends BTUrlBaseActivity implements OnScrollListener, OnImgClickListener, RefreshListener {
    /**
     * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog.
     */
    private static final int               DIALOG_PROGRESSDLG            = 256;
    private              RefreshableView   refreshView;
    private              ListView          listView;
    /**
     * Backing list that getItems exposes. setPostList replaces it, appendPosts extends it and
     * onDestroy sets it to null.
     */
    private              List<Item>        items;
    private              ReportedPostListAdapter adapter;
    private View loadingView;
    private View emptyView;
    /**
     * 0 lets a new request start, 1 is the first full-screen load, 2 is pull-to-refresh and 3 is
     * load-more with the footer spinner; setLoadState applies each one to the views.
     */
    private int loadState;
    /**
     * Pid of the last post in the latest page, used as the cursor for the next load-more request.
     */
    private long lastPid;
    private float density;
    private int screenWidth;
    private int screenHeight;
    private boolean paused;
    private boolean footerVisible;
    private String scope;
    /**
     * One shared footer instance. appendPosts removes it by type and adds it back, so the list
     * never holds more than one.
     */
    private Item loadMoreItem = new Item(1);
    private boolean destroyed = false;
    private boolean scrolling = false;
    /**
     * Set when a post is removed while paused, so that onResume notifies the adapter then.
     */
    private boolean pendingRefresh = false;
    /**
     * Only load-more requests store their id here. The initial load and pull-to-refresh ignore the
     * returned value, so this stays 0 until the first load-more.
     */
    private long requestId = 0;

    // Accessors used by the listener and adapter classes
    public static Handler getHandler(ForumReportedPostListActivity activity) {
        return activity.mHandler;
    }

    public static ListView getListView(ForumReportedPostListActivity activity) {
        return activity.listView;
    }

    public static ReportedPostListAdapter getAdapter(ForumReportedPostListActivity activity) {
        return activity.adapter;
    }

    public static List<Item> getItems(ForumReportedPostListActivity activity) {
        return activity.items;
    }

    public static boolean isFooterVisible(ForumReportedPostListActivity activity) {
        return activity.footerVisible;
    }

    public static boolean isPaused(ForumReportedPostListActivity activity) {
        return activity.paused;
    }

    public static int getScreenWidth(ForumReportedPostListActivity activity) {
        return activity.screenWidth;
    }

    public static int getScreenHeight(ForumReportedPostListActivity activity) {
        return activity.screenHeight;
    }

    public static float getDensity(ForumReportedPostListActivity activity) {
        return activity.density;
    }

    public static long getRequestId(ForumReportedPostListActivity activity) {
        return activity.requestId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The avatar callback checks this flag and ignores results once it is true.
        destroyed = false;
        Display dis = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dis.getMetrics(metrics);
        density = metrics.density;
        // Raw display size in pixels, handed to row code through getScreenWidth and
        // getScreenHeight.
        screenWidth = dis.getWidth();
        screenHeight = dis.getHeight();
        scope = getIntent().getStringExtra("scope");
        setContentView(R.layout.refresh_list);
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_title);
        // Any other scope, or none, leaves the title set by the layout.
        if ("audit_reject".equals(scope)) {
            titleBar.setTitle(R.string.str_forum_menu_refused_posts);
        } else if ("report".equals(scope)) {
            titleBar.setTitle(R.string.str_forum_menu_reported_posts);
        } else if ("audit_wait".equals(scope)) {
            titleBar.setTitle(R.string.str_forum_menu_waiting_posts);
        }
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ForumReportedPostListBackListener(this));
        loadingView = findViewById(R.id.pb_load);
        loadingView.setBackgroundColor(getResources().getColor(R.color.textColor_forum_bg));
        refreshView = (RefreshableView) findViewById(R.id.rv_container);
        refreshView.setRefreshListener(this);
        emptyView = findViewById(R.id.ll_empty);
        // listView
        listView = (ListView) findViewById(R.id.lv_container);
        listView.setOnScrollListener(this);
        listView.setDivider(new ColorDrawable(Color.parseColor("#ebebeb")));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new ForumReportedPostListItemClickListener(this));
        // State 1 hides the list behind the loading view until the first page arrives.
        setLoadState(1);
        // Cursor 0 asks for the first page.
        BTEngine.singleton().getForumMgr().refreshOptPostList(0, scope, 0);
    }
    
    @Override
    public void onRegisterMessageReceiver() {
        // Each forum message path is bound to its own handler object built with this activity.
        registerMessageReceiver("/forum/opt/post/get", new ForumReportedPostListMessageHandler(this));
        registerMessageReceiver("/forum/opt/post/ignore", new ForumReportedPostDeleteHandler(this));
        registerMessageReceiver("/forum/opt/post/del", new ForumReportedPostRemoveHandler(this));
        registerMessageReceiver("/forum/opt/blacklist/add", new ForumReportedPostTipHandler(this));
        registerMessageReceiver("/forum/opt/blacklist/remove", new ReportedPostResultListener(this));
    }

    /**
     * These public static forwarders let handler classes in another package call private members
     * of the activity.
     */
    public static void handlePostRemoved(ForumReportedPostListActivity activity, long pid) {
        activity.removePost(pid);
    }
    
    /**
     * Removes only the first post row with a matching pid. The type check runs before the cast, so
     * the footer item is never cast. While paused, the adapter is left alone and the change waits
     * for onResume.
     */
    private void removePost(long pid) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).type == 0 && ((ForumTopicDetailItem) items.get(i)).pId == pid) {
                    items.remove(i);
                    if (paused) {
                        pendingRefresh = true;
                    } else {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Does nothing unless loadState is 0. Repeated onScroll calls at the end of the list therefore
     * send only one request, and state 3 keeps the footer spinner shown until the state is changed
     * back.
     */
    private void loadMorePosts(long lastPid) {
        if (loadState == 0) {
            setLoadState(3);
            requestId = BTEngine.singleton().getForumMgr().refreshOptPostList(0, scope, lastPid);
        }
    }

    public static void handlePostList(ForumReportedPostListActivity activity, List<Post> posts) {
        activity.setPostList(posts);
    }
    
    /**
     * Replaces the whole list with a new first page. If posts is null, the current items stay, but
     * the adapter and empty view are still updated.
     */
    private void setPostList(List<Post> posts) {
        if (listView != null) {
            if (posts != null) {
                if (posts.size() > 0) {
                    lastPid = posts.get(posts.size() - 1).getPid();
                }
                List<Item> currentItems = new ArrayList<>();
                boolean hasNext = false;
                // A page of 20 or more posts is taken to mean more exist. For example, 20 posts
                // give 21 items with loadMoreItem last, while 19 posts give 19 items and no
                // footer.
                if (posts.size() >= 20) {
                    hasNext = true;
                }
                for (int i = 0; i < posts.size(); i++) {
                    Post p = posts.get(i);
                    if (p != null) {
                        ForumTopicDetailItem item = new ForumTopicDetailItem(this, p, "", 0);
                        currentItems.add(item);
                    }
                }
                if (hasNext) {
                    currentItems.add(loadMoreItem);
                }
                // Pending avatar loads on the old items are cancelled before the list is swapped,
                // since those items leave the list.
                cancelAvatarLoads();
                items = currentItems;
            }
            // The adapter is created on the first result only; later results just notify it.
            if (adapter == null) {
                adapter = new ReportedPostListAdapter(this, this);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The empty view tracks the list as it stands after the update, including when a null
            // page left the old items in place.
            if (items == null || items.isEmpty()) {
                setEmptyVisible(true, false);
            } else {
                setEmptyVisible(false, false);
            }
        }
    }

    public static void handleMorePosts(ForumReportedPostListActivity activity, List<Post> posts, boolean hasNext) {
        activity.appendPosts(posts, hasNext);
    }
    
    /**
     * Adds a page to the current list. Here the caller supplies hasNext, instead of the 20-post
     * rule that setPostList uses.
     */
    private void appendPosts(List<Post> posts, boolean hasNext) {
        if (items == null) {
            items = new ArrayList<>();
        } else if (items.size() > 0) {
            // Scans from the end for the footer and removes only that one, so the new posts follow
            // the existing posts and not the footer.
            for (int i = items.size() - 1; i >= 0; i--) {
                Item item = items.get(i);
                if (item != null && item.type == 1) {
                    items.remove(i);
                    break;
                }
            }
        }
        if (posts != null) {
            if (posts.size() > 0) {
                lastPid = posts.get(posts.size() - 1).getPid();
            }
            for (int i = 0; i < posts.size(); i++) {
                Post ft = posts.get(i);
                if (ft != null) {
                    ForumTopicDetailItem item = new ForumTopicDetailItem(this, ft, "", 0);
                    items.add(item);
                }
            }
            // The footer goes back in after the new posts, keeping it the final item that onScroll
            // checks.
            if (hasNext) {
                items.add(loadMoreItem);
            }
            cancelAvatarLoads();
        }
        if (adapter == null) {
            adapter = new ReportedPostListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key closes the screen when released. Returning false does not mark the event as
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
        }
        return false;
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Resumes the web views in the rows that are currently on screen.
        toggleWebViews(false);
        if (pendingRefresh) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Avatars load here only when no scroll gesture is under way; otherwise the next idle
            // scroll state loads them.
            if (!scrolling) {
                loadVisibleAvatars();
            }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        toggleWebViews(true);
    }
    
    /**
     * Maps post index i to the child at i minus the first visible position plus the header count.
     * With 1 header and first visible position 5, item 6 is child 2. Off-screen indices give no
     * child and are skipped by the null check.
     */
    private void toggleWebViews(boolean paused) {
        if (items != null && listView != null) {
            int headercount = listView.getHeaderViewsCount();
            int fristVisibleIndex = listView.getFirstVisiblePosition();
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null && item.type == 0) {
                    View v = listView.getChildAt(i - fristVisibleIndex + headercount);
                    if (v != null && v instanceof ForumTopicDetailView) {
                        WebViewEx webView = ((ForumTopicDetailView) v).getWebview();
                        if (webView != null) {
                            webView.toggleWebViewState(paused);
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (listView != null) {
            // Detaching the adapter and emptying items makes later avatar callbacks and list walks
            // find nothing to update.
            listView.setAdapter(null);
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        adapter = null;
    }

    public static void handleBack(ForumReportedPostListActivity activity) {
        activity.close();
    }
    
    private void close() {
        finish();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // The wait dialog can be cancelled, and its cancel listener is given this activity.
            case DIALOG_PROGRESSDLG:
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.str_waiting));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new ForumReportedPostListCancelListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    
    @Override
    public void onDoRefresh(RefreshableView refreshableView) {
        // Pull-to-refresh runs only when idle. It uses state 2 and cursor 0, so it reloads the
        // first page.
        if (loadState == 0) {
            setLoadState(2);
            BTEngine.singleton().getForumMgr().refreshOptPostList(0, scope, 0);
        }
    }

    public static void changeLoadState(ForumReportedPostListActivity activity, int state) {
        activity.setLoadState(state);
    }
    
    /**
     * Stores the state first, then updates the views. Only state 1 hides the list; the else branch
     * also covers 0 and any unlisted value.
     */
    private void setLoadState(int state) {
        loadState = state;
        if (loadState == 1) {
            loadingView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            // Load-more shows the footer spinner and turns off pull-to-refresh, so the two
            // requests cannot overlap.
            if (loadState == 3) {
                setFooterVisible(true);
                refreshView.setRefreshEnabled(false);
            } else if (loadState == 2) {
                loadingView.setVisibility(View.GONE);
            } else {
                refreshView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                setFooterVisible(false);
                refreshView.setRefreshEnabled(true);
                refreshView.finishRefresh();
            }
        }
    }

    public static void changeEmptyVisible(ForumReportedPostListActivity activity, boolean empty, boolean init) {
        activity.setEmptyVisible(empty, init);
    }
    
    private void setEmptyVisible(boolean empty, boolean init) {
        Utils.setEmptyViewVisible(emptyView, this, empty, init);
    }

    /**
     * Records the flag only while items and listView exist, then updates the progress view inside
     * the footer row if that row is on screen.
     */
    private void setFooterVisible(boolean visible) {
        if (items != null && listView != null) {
            footerVisible = visible;
            int headerCount = listView.getHeaderViewsCount();
            int firstVisibleIndex = listView.getFirstVisiblePosition();
            int visibleCount = listView.getChildCount();
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null && item.type == 1) {
                    // Stops at the first footer item. If it is outside the visible range, only the
                    // flag is kept, because there is no row view to change; isFooterVisible
                    // exposes the flag to other classes.
                    if (i < (firstVisibleIndex - headerCount) || i >= (firstVisibleIndex - headerCount + visibleCount)) {
                        break;
                    } else {
                        View v = listView.getChildAt(i - firstVisibleIndex + headerCount);
                        if (v != null) {
                            View pb = v.findViewById(R.id.more_item_progress);
                            if (footerVisible) {
                                if (pb != null) {
                                    pb.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (pb != null) {
                                    pb.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    public static Bitmap requestAvatar(ForumReportedPostListActivity activity, ForumTopicDetailItem item) {
        return activity.loadAvatar(item);
    }
    
    /**
     * Returns an avatar bitmap that is ready now, or null. When null, item.state is 1 and the
     * bitmap arrives later through onAvatarLoaded, with the pid as the key.
     */
    private Bitmap loadAvatar(ForumTopicDetailItem item) {
        ForumUserInfo userInfo = item.userInfo;
        long pid = item.pId;
        if (userInfo != null) {
            String avatar = userInfo.getAvatar();
            long uid = 0;
            if (userInfo.getUid() != null) {
                uid =  userInfo.getUid().longValue();
            }
            if (!TextUtils.isEmpty(avatar)) {
                // Target size is the avatar frame size minus the avatar padding, in pixels.
                int width = getResources().getDimensionPixelSize(R.dimen.forum_avatar_frame_width)
                        - getResources().getDimensionPixelSize(R.dimen.rela_avatar_padding);
                int height = getResources().getDimensionPixelSize(R.dimen.forum_avatar_frame_height)
                        - getResources().getDimensionPixelSize(R.dimen.rela_avatar_padding);
                String url = null, oldUrl = null;
                long fid = 0;
                // An avatar string containing "http" is loaded from that address, and its local
                // copy is named by an MD5 of the uid joined to the avatar string.
                if (avatar.contains("http")) {
                    String md5 = null;
                    MD5Digest digest = null;
                    try {
                        digest = new MD5Digest();
                        md5 = digest.md5crypt(uid + avatar);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    // If MD5 fails, the cache file is named by the uid alone.
                    if (TextUtils.isEmpty(md5)) {
                        url = Config.getSnsFilePath() + File.separator + uid + ".jpg";
                    } else {
                        url = Config.getSnsFilePath() + File.separator + md5 + ".jpg";
                    }
                    oldUrl = avatar;
                } else {
                    // Otherwise the avatar string is parsed as JSON FileData. A parse failure
                    // returns null without changing the item's state.
                    Gson gson = GsonUtil.createGson();
                    FileData fileData = null;
                    try{
                        fileData = gson.fromJson(avatar, FileData.class);
                    } catch (Exception e){
                    }
                    if (fileData == null) {
                        return null;
                    }
                    fid = fileData.getFid() != null ? fileData.getFid().longValue() : 0;
                    // The first element becomes the remote url and the second the local one passed
                    // to the image loader.
                    String[] urls = ImageUrlUtil.getFillImageUrl(fileData, width,  height);
                    if (urls != null) {
                        oldUrl = urls[0];
                        url = urls[1];
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    // The listener is tied to the pid and kept as the item's tag, so later cancel
                    // calls pass the same object the load was started with.
                    ReportedPostImageLoadListener listener = new ReportedPostImageLoadListener(this, pid);
                    item.avatarLoaderTag = listener;
                    Bitmap bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(url, oldUrl, width, height, 2, fid, listener, item.avatarLoaderTag);
                    // A bitmap returned at once marks the item 2 (shown). A null return marks it 1
                    // (pending) until the listener reports back.
                    if (bitmap != null) {
                        item.state = 2;
                        return bitmap;
                    } else {
                        item.state = 1;
                        return null;
                    }
                }
            } else {
                // With no avatar string, the item is marked pending and onAvatarLoaded is called
                // at once with a null bitmap.
                item.state = 1;
                onAvatarLoaded(uid, 0, null);
            }
        }
        return null;
    }

    public static void handleAvatarLoaded(ForumReportedPostListActivity activity, long pid, int result, Bitmap bitmap) {
        activity.onAvatarLoaded(pid, result, bitmap);
    }
    
    /**
     * Updates only the first post with the given pid, and only if it is still pending (state 1),
     * so results for cancelled or already-drawn items are ignored. A bitmap sets state 2 and is
     * drawn if the row is visible; a null bitmap sets state 3.
     */
    private void onAvatarLoaded(long pid, int result, Bitmap bitmap) {
        if (!this.destroyed && items != null && listView != null) {
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null && item.type == 0) {
                    ForumTopicDetailItem tItem = (ForumTopicDetailItem) item;
                    if (tItem.pId == pid) {
                        if (tItem.state == 1) {
                            int firstVisibleIndex = listView.getFirstVisiblePosition();
                            int visibleCount = listView.getChildCount();
                            int headerCount = listView.getHeaderViewsCount();
                            tItem.avatarLoaderTag = null;
                            if (bitmap != null) {
                                tItem.state = 2;
                                // Visible item indices run from the first visible position minus
                                // the header count, for as many rows as are on screen. With first
                                // 5, header 1 and 4 children, that is items 4 to 7.
                                if (i >= (firstVisibleIndex - headerCount) && i < (firstVisibleIndex - headerCount + visibleCount)) {
                                    View v = listView.getChildAt(i - firstVisibleIndex + headerCount);
                                    if (v instanceof ForumTopicDetailView) {
                                        boolean isMan = false;
                                        if (tItem != null && tItem.userInfo != null) {
                                            isMan = Utils.isMan(tItem.userInfo.getGender());
                                        }
                                        ((ForumTopicDetailView) v).setHeadIcon(bitmap, isMan);
                                    }
                                }
                            } else {
                                tItem.state = 3;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Fires when the last adapter row is on screen, for example first 16 plus 5 visible equals
        // 21 total. The request also needs an idle loadState and the footer as the final item.
        if (firstVisibleItem + visibleItemCount == totalItemCount && loadState == 0) {
            if (items != null && items.size() > 0) {
                Item loadItem = items.get(items.size() - 1);
                if (loadItem.type == 1) {
                    loadMorePosts(lastPid);
                }
            }
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Avatars are fetched only when scrolling stops. During a touch scroll or fling,
            // scrolling stays true, and onResume then skips loading too.
            case OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                loadVisibleAvatars();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
            default:
                break;
        }
    }

    public static void handleShowOptDialog(ForumReportedPostListActivity activity, int position, ForumTopicDetailItem item) {
        activity.showOptDialog(position, item);
    }

    /**
     * Uses uid 0 when the item has no user info or uid. The option strings themselves go to the
     * listener, together with the pid and uid.
     */
    private void showOptDialog(int position, ForumTopicDetailItem item) {
        if (item != null) {
            long pid = item.pId;
            ForumUserInfo userInfo = item.userInfo;
            long uid = userInfo != null && userInfo.getUid() != null ? userInfo.getUid().longValue() : 0;
            String firstOption = getResources().getString(R.string.str_treasury_opt_handle);
            String secondOption = getResources().getString(R.string.str_treasury_opt_delete);
            String thirdOption = getResources().getString(R.string.str_treasury_opt_ignore);
            String fourthOption = getResources().getString(R.string.str_copy_thumb_url);
            String fifthOption = getResources().getString(R.string.str_forum_opt_fourth);
            String[] options = {firstOption, secondOption, thirdOption, fourthOption, fifthOption};
            BTDialog.showListDialog(this, R.string.str_operation, options, true,
                    new ReportedPostOptionClickListener(this, options, firstOption, pid, secondOption, thirdOption, uid, fourthOption, fifthOption));
        }
    }
    
    /**
     * Off-screen posts give up pending loads and reset to state 0, so they load again when they
     * come back. On-screen posts that are not pending call loadAvatar.
     */
    private void loadVisibleAvatars() {
        if (listView != null && items != null) {
            int firstVisibleIndex = listView.getFirstVisiblePosition();
            int visibleCount = listView.getChildCount();
            int headerCount = listView.getHeaderViewsCount();
            for (int index = 0; index < items.size(); index++) {
                Item item = items.get(index);
                if (item != null && item.type == 0) {
                    ForumTopicDetailItem tItem = (ForumTopicDetailItem) item;
                    if (!(index >= (firstVisibleIndex - headerCount) && index < (firstVisibleIndex - headerCount + visibleCount))) {
                        if (tItem.state == 1) {
                            // A pending item is reset only if the loader confirms the cancel;
                            // otherwise it stays pending and still waits for its callback.
                            if (BTEngine.singleton().getImageLoader().loadCancel(tItem.avatarLoaderTag)) {
                                tItem.state = 0;
                                tItem.avatarLoaderTag = null;
                            }
                        } else {
                            tItem.avatarLoaderTag = null;
                            tItem.state = 0;
                        }
                    } else if (tItem.state != 1) {
                        loadAvatar(tItem);
                    }
                }
            }
        }
    }
    
    /**
     * Same cancel rule as in loadVisibleAvatars, but for every post. Items that are not pending
     * only lose their tag and keep their state.
     */
    private void cancelAvatarLoads() {
        if (items != null) {
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item != null && item.type == 0) {
                    ForumTopicDetailItem tItem = (ForumTopicDetailItem) item;
                    if (tItem.state == 1) {
                        if (loader.loadCancel(tItem.avatarLoaderTag)) {
                            tItem.state = 0;
                            tItem.avatarLoaderTag = null;
                        }
                    } else {
                        tItem.avatarLoaderTag = null;
                    }
                }
            }
        }
    }

    @Override
    public void onImgClick(int index, String url, long tag) {
    }
    
    @Override
    public void onForumUser(int index) {
        if (adapter != null) {
            // The index is an adapter position; only post rows with user info open the user
            // screen.
            Item item = (Item) adapter.getItem(index);
            if (item != null && item.type == 0) {
                ForumTopicDetailItem dItem = (ForumTopicDetailItem) item;
                ForumUserInfo userInfo = dItem.userInfo;
                if (userInfo != null) {
                    Intent intent = new Intent(this, ForumUserActivity.class);
                    intent.putExtra("uid", userInfo.getUid());
                    startActivity(intent);
                }
            }
        }
    }
    
    @Override
    public void onReply(int index) {
    }
    
    
    
    @Override
    public boolean onLoadUrl(BTUrl btUrl) {
        // Passes null as the second argument, leaving URL handling to the base activity.
        return loadBTUrl(btUrl, null);
    }
    @Override
    public void showWaitDialog() {
        // Any exception from showDialog is swallowed, so showing the wait dialog never stops the
        // caller.
        try {
            showDialog(DIALOG_PROGRESSDLG);
        } catch (Exception ignored) {
        }
    }
    
    @Override
    public void hideWaitDialog() {
        try {
            // dismissDialog throws IllegalArgumentException when the dialog was never shown, and
            // that case is ignored.
            dismissDialog(DIALOG_PROGRESSDLG);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
