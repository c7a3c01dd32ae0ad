/*
 * Shows a group's reported forum topics and posts in two tabs so each report can be deleted or
 * ignored, its author opened, or the author silenced. onCreate reads the group id, sets both
 * unread badges from ForumMgr, shows any cached "report" topics at once, and asks ForumMgr to
 * refresh. Results arrive through the message receivers registered in onRegisterMessageReceiver,
 * whose handlers are built with this activity and can rebuild, append or remove rows through the
 * static methods. New refresh, load-more and tab requests start only while loadState is
 * LOAD_STATE_NONE. Avatars load for visible rows, and each row keeps a state and a loader tag so
 * its pending load can be cancelled.
 */
package com.dw.btime.shopping.forum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.forum.view.ForumReportView;
import com.dw.btime.shopping.forum.view.ForumReportView.OnOperatorClickListener;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ReportBackListener;
import unnamed.ReportTopicMessageListener;
import unnamed.ReportPostMessageListener;
import unnamed.ReportMessageListener;
import unnamed.ReportOptionListener;
import unnamed.ReportSilenceDialogListener;
import unnamed.ReportImageLoadListener2;
import unnamed.ReportCancelListener;
import unnamed.ReportTitleClickListener;
import unnamed.ReportTabZeroClickListener;
import unnamed.ReportTabOneClickListener;
import unnamed.ReportItemClickListener;
import unnamed.ForumReportMgrTopicListHandler;
import unnamed.ForumReportMgrPostListHandler;
import unnamed.ForumReportMgrTopicDeleteHandler;
import unnamed.ForumReportMgrPostDeleteHandler;
import unnamed.ForumReportMgrAdapter;

/**
 * Listens for list scrolling, row operator buttons and pull-to-refresh. The public static methods
 * give the listener and handler classes access to private fields and methods without any checks.
 */
public class ForumReportMgrActivity extends BaseActivity implements OnScrollListener, OnOperatorClickListener, RefreshListener {
	/**
	 * Tab selector: 0 makes refresh, load-more and the options dialog work on topics (row type 0),
	 * and any other value works on posts (row type 2).
	 */
	private int reportType = 0;
	/**
	 * Dialog id shared by showWaitDialog, hideWaitDialog and onCreateDialog.
	 */
	private static final int WAITDIALOG = 0x100;
	private TextView postTabText;
	private ImageView postTabIndicator;
	private TextView topicTabText;
	private ImageView topicTabIndicator;
	private TextView postUnreadText;
	private TextView postUnreadMore;
	private TextView topicUnreadText;
	private TextView topicUnreadMore;
	
	private ListView listView;
	private RefreshableView refreshableView;
	private ForumReportMgrAdapter adapter;
	private List<Item> items;
	private View loadingView, emptyView;
	/**
	 * Holds one of the LOAD_STATE_* constants, and only applyLoadState writes it.
	 */
	private int loadState;
	private boolean footerVisible = false;
	/**
	 * One shared row of type 1 that marks "more available". It is appended after the data rows,
	 * and setTopics and setPosts take the last type 1 row out again before they append a page.
	 */
	private Item footerItem = new Item(1);
	/**
	 * Tid of the last topic in the most recent list. It is set by refreshTopicItems and setTopics
	 * and exposed through getLastTid.
	 */
	private long lastTid;
	/**
	 * Falls back to -1000 when the intent has no group extra.
	 */
	private long groupId;
	/**
	 * Request id returned by ForumMgr for the latest load-more. Only loadMore assigns it.
	 */
	private long pendingRequestId = 0;
	private Handler handler = new Handler();
	/**
	 * Set in onDestroy so that late avatar results passed to setAvatarBitmap are dropped.
	 */
	private boolean destroyed = false;
	/**
	 * True during a touch scroll or fling. While it is true, onResume skips loading avatars, and
	 * loading runs again once scrolling goes idle.
	 */
	private boolean scrolling = false;
	private boolean paused = false;
	private int screenWidth, screenHeight;
	private float density;
	
	public static void setReportType(ForumReportMgrActivity activity, int type) {
		activity.reportType = type;
	}
	
	public static int getReportType(ForumReportMgrActivity activity) {
		return activity.reportType;
	}
	
	public static ListView getListView(ForumReportMgrActivity activity) {
		return activity.listView;
	}
	
	public static ForumReportMgrAdapter getAdapter(ForumReportMgrActivity activity) {
		return activity.adapter;
	}
	
	public static List<Item> getItems(ForumReportMgrActivity activity) {
		return activity.items;
	}
	
	public static long getPendingRequestId(ForumReportMgrActivity activity) {
		return activity.pendingRequestId;
	}
	
	public static int getLoadState(ForumReportMgrActivity activity) {
		return activity.loadState;
	}
	
	public static boolean isFooterVisible(ForumReportMgrActivity activity) {
		return activity.footerVisible;
	}
	
	public static long getLastTid(ForumReportMgrActivity activity) {
		return activity.lastTid;
	}
	
	public static long getGroupId(ForumReportMgrActivity activity) {
		return activity.groupId;
	}
	
	public static Handler getHandler(ForumReportMgrActivity activity) {
		return activity.handler;
	}
	
	public static boolean isPaused(ForumReportMgrActivity activity) {
		return activity.paused;
	}
	
	public static int getScreenWidth(ForumReportMgrActivity activity) {
		return activity.screenWidth;
	}
	
	public static int getScreenHeight(ForumReportMgrActivity activity) {
		return activity.screenHeight;
	}
	
	public static float getDensity(ForumReportMgrActivity activity) {
		return activity.density;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        destroyed = false;
		// Density and the screen size are read once here and are exposed only through the static
		// getters.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		Intent intent = getIntent();
		groupId = intent.getLongExtra("forum_topic_group_id", -1000);
		
		setContentView(R.layout.forum_report_mgr);
		
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle(R.string.str_forum_report_mgr_title);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new ReportBackListener(this));
		titleBar.setOnClickTitleListener(new ReportTitleClickListener(this));
		
		postTabText = (TextView) findViewById(R.id.report_tab_name_0);
		postTabIndicator = (ImageView) findViewById(R.id.report_indicator_0);
		topicTabText = (TextView) findViewById(R.id.report_tab_name_1);
		topicTabIndicator = (ImageView) findViewById(R.id.report_indicator_1);
		postUnreadText = (TextView) findViewById(R.id.report_errcount_0);
		postUnreadMore = (TextView) findViewById(R.id.report_errmore_0);
		topicUnreadText = (TextView) findViewById(R.id.report_errcount_1);
		topicUnreadMore = (TextView) findViewById(R.id.report_errmore_1);
		findViewById(R.id.tab_0).setOnClickListener(new ReportTabZeroClickListener(this));
		findViewById(R.id.tab_1).setOnClickListener(new ReportTabOneClickListener(this));
		loadingView = findViewById(R.id.loading);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView.setRefreshListener(this);
		emptyView = findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.lv);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new ReportItemClickListener(this));
		
		// The badges start from ForumMgr's stored unread counts, and removeItem updates them
		// later.
		BTEngine engine = BTEngine.singleton();
		ForumMgr forumMgr = engine.getForumMgr();
		int topicUnreadCount = forumMgr.getTopicUnReadCount(groupId);
		int postUnreadCount = forumMgr.getPostUnReadCount(groupId);
		setTopicBadge(topicUnreadCount);
		setPostBadge(postUnreadCount);
		// loadState is still LOAD_STATE_NONE at this point, so updateTabs goes through
		// refreshCurrentTab, which issues a request for the current tab and switches to the full
		// loading view before the lines below run.
		updateTabs(reportType);
		
		List<Topic> topicList = forumMgr.getTopics(groupId, "report", 0);
		// With cached topics, the rows are built now and the list becomes visible (state NONE).
		// Without them, the loading view stays up and the empty view is shown in loading mode.
		if(topicList != null && !topicList.isEmpty()){
			refreshTopicItems();
	    	applyLoadState(LOAD_STATE_NONE, false, false);
		} else {
	    	applyLoadState(LOAD_STATE_LOADING, false, true);
		}
        // A topic refresh starting at vstamp 0 is requested whether or not the cache had data.
        forumMgr.refreshTopicList(0, "report", groupId, 0, false, true);
	}

	public static void refreshTopicItems(ForumReportMgrActivity activity) {
		activity.refreshTopicItems();
	}

	/**
	 * Rebuilds the rows from ForumMgr's cached "report" topics for groupId. A row whose tId
	 * matches is reused and updated in place, and any other topic gets a new type 0 row. Topics
	 * that are null are skipped. A null topic id counts as 0.
	 */
	private void refreshTopicItems() {
        if (listView != null) {
        	BTEngine engine = BTEngine.singleton();
        	ForumMgr forumMgr = engine.getForumMgr();
        	List<Topic> topicList = forumMgr.getTopics(groupId, "report", 0);
        	List<Item> newList = new ArrayList<Item>();
        	if(topicList != null){
	        	if(topicList.size() > 0){
	        		lastTid = topicList.get(topicList.size() - 1).getTid();
	        	}
				int count = topicList.size();
				boolean more = false;
				// A full first page means more may exist. For example, 20 topics get the footer
				// row and 19 do not.
				if (count >= 20) {
					more = true;
				}
        		for(int i = 0; i < count; i ++){
        			Topic topic = topicList.get(i);
        			if(topic == null)
        				continue;
        			long tid = 0L;
        			if(topic.getTid() != null){
        				tid = topic.getTid();
        			}
        			ForumTopicDetailItem newItem = null;
        			if(items != null){
	        			for (Item item : items) {
							if (item.type == 0) {
								ForumTopicDetailItem topicItem = (ForumTopicDetailItem) item;
								if (topicItem.tId == tid) {
									newItem = topicItem;
									newItem.update(this, topic);
									// The reused row leaves the old list, so a repeated tid cannot
									// match it twice. The break right after remove ends the
									// for-each before its iterator is used again.
									items.remove(item);
									break;
								}
							}
						}
        			}
					if(newItem == null){
						newItem = new ForumTopicDetailItem(this, topic, 0);
					}
					newList.add(newItem);
        		}
				if(more)
					newList.add(footerItem);
            }
			
        	// At this point items holds only the rows that were not reused, so only their pending
        	// avatar loads are cancelled. Reused rows keep their avatar state and tag.
        	cancelAvatarLoads();
            items = newList;
            // The adapter is created on the first build and only notified afterwards. It reads
            // rows through getItems.
            if(adapter == null){
            	adapter = new ForumReportMgrAdapter(this, this);
            	listView.setAdapter(adapter);
            }else{
            	adapter.notifyDataSetChanged();
            }
            
            // When nothing is left after the rebuild, the empty view is shown (not in loading
            // mode).
            if(items != null && !items.isEmpty()){
            	updateEmptyView(false, false);
            }else{
            	updateEmptyView(true, false);
            }
            
        }
    }
	
	public static void rebuildPostItems(ForumReportMgrActivity activity, List<Post> postList) {
		activity.rebuildPostItems(postList);
	}
	
	/**
	 * Same rebuild as refreshTopicItems, but for reported posts keyed by pId. Reused rows are
	 * updated with empty strings, group id and flag true; new rows are built as type 2.
	 */
	private void rebuildPostItems(List<Post> postList) {
		if (listView != null) {
			List<Item> newList = new ArrayList<Item>();
			if(postList != null){
				int count = postList.size();
				boolean more = false;
				// The footer needs more than 20 posts. For example, 20 posts get no footer and 21
				// do.
				if (count > 20) {
					more = true;
				}
				for(int i = 0; i < count; i ++){
        			Post post = postList.get(i);
        			if(post == null)
        				continue;
        			long pid = 0L;
        			// A null pid counts as 0, so such rows can only match other rows whose pId is
        			// 0.
        			if(post.getPid() != null)
        				pid = post.getPid();
        			ForumTopicDetailItem newItem = null;
        			if(items != null){
	        			for(Item item : items){
	        				if(item.type == 2){
	        					ForumTopicDetailItem postItem = (ForumTopicDetailItem)item;
	        					if(postItem.pId == pid){
	        						newItem = postItem;
	        						newItem.update(this, post, "", "", groupId, 0, null, true);
	        						items.remove(item);
	        						break;
	        					}
	        				}
	        			}
        			}
					if(newItem == null){
						newItem = new ForumTopicDetailItem(this, post, "", 2);
					}
					newList.add(newItem);
        		}
				if(more)
					newList.add(footerItem);
			}
        	// As with topics, only rows that were not reused are left in items here, so only their
        	// avatar loads are cancelled.
        	cancelAvatarLoads();
        	items = newList;
            if(adapter == null){
            	adapter = new ForumReportMgrAdapter(this, this);
            	listView.setAdapter(adapter);
            }else{
            	adapter.notifyDataSetChanged();
            }
            
            if(items != null && !items.isEmpty()){
            	updateEmptyView(false, false);
            }else{
            	updateEmptyView(true, false);
            }
            
		}
	}
	
	/**
	 * Shows the topic unread count on the tab_1 badge. A count of zero or less hides both views, 1
	 * to 99 shows the number, and anything above 99 shows the separate "more" view. For example,
	 * 100 hides the number and shows "more".
	 */
	private void setTopicBadge(int count) {
		// The views may not have been looked up yet, so nothing is done until they exist.
		if (topicUnreadText == null || topicUnreadMore == null)
			return;

		if (count > 0) {
			if (count > 99) {
				topicUnreadText.setVisibility(View.GONE);
				topicUnreadMore.setVisibility(View.VISIBLE);
			} else {
				topicUnreadText.setText(count + "");
				topicUnreadText.setVisibility(View.VISIBLE);
				topicUnreadMore.setVisibility(View.GONE);
			}
		} else {
			topicUnreadMore.setVisibility(View.GONE);
			topicUnreadText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same badge rule as setTopicBadge, applied to the post unread count on the tab_0 views.
	 */
	private void setPostBadge(int count) {
		if (postUnreadText == null || postUnreadMore == null)
			return;

		if (count > 0) {
			if (count > 99) {
				postUnreadText.setVisibility(View.GONE);
				postUnreadMore.setVisibility(View.VISIBLE);
			} else {
				postUnreadText.setText(count + "");
				postUnreadText.setVisibility(View.VISIBLE);
				postUnreadMore.setVisibility(View.GONE);
			}
		} else {
			postUnreadMore.setVisibility(View.GONE);
			postUnreadText.setVisibility(View.GONE);
		}
	}
	
	public static void updateTabs(ForumReportMgrActivity activity, int tab) {
		activity.updateTabs(tab);
	}
	
	/**
	 * Tab 1 highlights the tab_1 text and indicator and dims tab_0. Any other value does the
	 * reverse. It then asks refreshCurrentTab to load that tab. reportType is not changed here.
	 */
	private void updateTabs(int tab){
		if(tab == 1){
			topicTabText.setTextColor(getResources().getColor(R.color.title_txt));
			topicTabIndicator.setVisibility(View.VISIBLE);
			postTabText.setTextColor(getResources().getColor(R.color.txt_content));
			postTabIndicator.setVisibility(View.GONE);
		}else{
			topicTabText.setTextColor(getResources().getColor(R.color.txt_content));
			topicTabIndicator.setVisibility(View.GONE);
			postTabText.setTextColor(getResources().getColor(R.color.title_txt));
			postTabIndicator.setVisibility(View.VISIBLE);
		}
		refreshCurrentTab(tab);
	}
	
	public static void updateEmptyView(ForumReportMgrActivity activity, boolean show, boolean loading) {
		activity.updateEmptyView(show, loading);
	}
	
	private void updateEmptyView(boolean show, boolean loading){
		Utils.setEmptyViewVisible(emptyView, ForumReportMgrActivity.this, show, loading);
	}
	
	/**
	 * Load states: NONE means idle, LOADING shows the full-screen loading view, REFRESH means
	 * pull-to-refresh, and LOADMORE means the footer is in progress.
	 */
	private static final int LOAD_STATE_LOADING = 1;
	private static final int LOAD_STATE_REFRESH = 2;
	private static final int LOAD_STATE_LOADMORE = 3;
	private static final int LOAD_STATE_NONE = 0;
	
	public static void applyLoadState(ForumReportMgrActivity activity, int state, boolean animRetract, boolean animLoadingMask) {
		activity.applyLoadState(state, animRetract, animLoadingMask);
	}
	
	/**
	 * LOADING swaps the list for the loading view. LOADMORE turns on the footer progress and
	 * disables pull-to-refresh until the state returns to NONE. REFRESH hides the loading view and
	 * starts the refresh animation only when animRetract is false. NONE shows the list, hides the
	 * footer progress, re-enables pull-to-refresh and ends any refresh animation.
	 */
	private void applyLoadState(int state, boolean animRetract, boolean animLoadingMask) {
		loadState = state;
		if(state == LOAD_STATE_LOADING){
			loadingView.setVisibility(View.VISIBLE);
			refreshableView.setVisibility(View.GONE);
		}else if(state == LOAD_STATE_LOADMORE){
			setFooterVisible(true);
			refreshableView.setRefreshEnabled(false);
		}else if(state == LOAD_STATE_REFRESH){
			loadingView.setVisibility(View.GONE);
			if(!animRetract){
				refreshableView.startRefresh(!animLoadingMask);
			}
		}else{
			refreshableView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			setFooterVisible(false);
			refreshableView.setRefreshEnabled(true);
			refreshableView.finishRefresh();
		}
	}
	
	/**
	 * Updates footerVisible and, if the footer row is on screen, shows or hides its progress view.
	 * Only the first type 1 row is considered. When that row is off screen, the method returns
	 * with only the flag changed.
	 */
	private void setFooterVisible(boolean show){
		if (items == null || listView == null)
			return;
		footerVisible = show;
		int headerCount = listView.getHeaderViewsCount();
		int firstVisiblePosition = listView.getFirstVisiblePosition();
        // Child indexes are offset by header views. For example, with firstVisiblePosition 5, 6
        // children and no headers, rows 5 to 10 are visible, and row 7 is child 2.
        int lastVisibleItem = firstVisiblePosition + listView.getChildCount();
        for(int i = 0; i < items.size(); i ++) {
        	final Item item = items.get(i);
        	if(item != null && item.type == 1){
        		//判断是否在视野内
        		if(i < firstVisiblePosition - headerCount || i >= lastVisibleItem - headerCount){
        			return;
        		}
        		View view = listView.getChildAt(i - firstVisiblePosition + headerCount);
				if(view != null){
					View viewProgress = view.findViewById(R.id.progress);
					if(footerVisible){
						if(viewProgress != null)
							viewProgress.setVisibility(View.VISIBLE);
					}else{
						if(viewProgress != null)
							viewProgress.setVisibility(View.GONE);
					}
				}
        		break;
        	}
        }
	}
	
	/**
	 * Reloads the given tab from vstamp 0 and covers the list with the loading view. It does
	 * nothing while another load is running.
	 */
	private void refreshCurrentTab(int tab) {
		if (loadState == LOAD_STATE_NONE) {
			BTEngine engine = BTEngine.singleton();
			ForumMgr forumMgr = engine.getForumMgr();
			if(tab == 0){
				forumMgr.refreshTopicList(0, "report", groupId, 0, false, true);
			}else{
				forumMgr.refreshOptPostList(groupId, "report", 0);
			}
			applyLoadState(LOAD_STATE_LOADING, false, false);
		}
	}
	
	public static void loadMore(ForumReportMgrActivity activity, long vstamp) {
		activity.loadMore(vstamp);
	}
	
	/**
	 * Requests the next page after vstamp for the current reportType. The footer progress is
	 * turned on before the request is sent.
	 */
	private void loadMore(long vstamp){
		if (loadState == LOAD_STATE_NONE) {
			applyLoadState(LOAD_STATE_LOADMORE, false, false);
			BTEngine engine = BTEngine.singleton();
			ForumMgr forumMgr = engine.getForumMgr();
			if(reportType == 0){
				// The final false argument separates this call from the first-page refresh calls,
				// which pass true.
				pendingRequestId = forumMgr.refreshTopicList(0, 
						"report", groupId, vstamp, false, false);
			}else{
				pendingRequestId = forumMgr.refreshOptPostList(groupId, 
						"report", vstamp);
			}
		}
	}
	
	/**
	 * Binds each forum message path to a handler or listener built with this activity. Deletes,
	 * ignores and silencing go through their own paths.
	 */
	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/forum/topic/get", new ForumReportMgrTopicListHandler(this));
		registerMessageReceiver("/forum/opt/post/get", new ForumReportMgrPostListHandler(this));
		registerMessageReceiver("/forum/opt/topic/del", new ForumReportMgrTopicDeleteHandler(this));
		registerMessageReceiver("/forum/opt/post/del", new ForumReportMgrPostDeleteHandler(this));
		registerMessageReceiver("/forum/opt/topic/ignore", new ReportTopicMessageListener(this));
		registerMessageReceiver("/forum/opt/post/ignore", new ReportPostMessageListener(this));
		registerMessageReceiver("/forum/opt/silenced/add", new ReportMessageListener(this));
	}
	
	public static void removeItem(ForumReportMgrActivity activity, long id) {
		activity.removeItem(id);
	}
	
	/**
	 * Removes the first row whose id matches, comparing tId for type 0 rows and pId for type 2
	 * rows. It lowers ForumMgr's unread count for that kind by one, then redraws the list, the
	 * empty view and both badges.
	 */
	private void removeItem(long id){
		if(items != null){
			// kept across iterations: items of other types compare against the last id seen
			long fId = 0;
			for(int i = 0; i < items.size(); i ++) {
				Item item = items.get(i);
				if(item == null)
					continue;
				if(item.type == 0){
					fId = ((ForumTopicDetailItem)item).tId;
				}else if(item.type == 2){
					fId = ((ForumTopicDetailItem)item).pId;
				}
				if(fId == id){
					ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
					if(item.type == 0){
						// The count is lowered by one without a floor. The badge setters hide both
						// views for a count of zero or below.
						int topicCount = forumMgr.getTopicUnReadCount(groupId);
						forumMgr.setTopicUnreadReportCount(groupId, topicCount - 1);
					}else if(item.type == 2){
						int replyCount = forumMgr.getPostUnReadCount(groupId);
						forumMgr.setPostUnreadReportCount(groupId, replyCount - 1);
					}
					items.remove(i);
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					if(items != null && !items.isEmpty()){
		            	updateEmptyView(false, false);
		            }else{
		            	updateEmptyView(true, false);
		            }
					setTopicBadge(forumMgr.getTopicUnReadCount(groupId));
					setPostBadge(forumMgr.getPostUnReadCount(groupId));
					break;
				}
			}
		}
	}
	
	public static void setTopics(ForumReportMgrActivity activity, List<Topic> topics, boolean canLoadMore) {
		activity.setTopics(topics, canLoadMore);
	}
	
	/**
	 * Appends a page of topics. The trailing footer is removed first so that new rows follow the
	 * data rows, and it is added back only when canLoadMore is true. Unlike refreshTopicItems,
	 * rows are never reused here, so a topic that appears again gets a second row.
	 */
	private void setTopics(List<Topic> topics, boolean canLoadMore){
		if(items == null) {
			items = new ArrayList<Item>();
		}else{
			// The scan runs from the end and removes only the last type 1 row.
			if(items.size() > 0){
				for(int i = items.size() - 1; i >= 0; i --){
					Item item = items.get(i);
					if(item != null && item.type == 1){
						items.remove(i);
						break;
					}
				}
			}
		}
		if(topics != null){
			if(topics.size() > 0){
				lastTid = topics.get(topics.size() - 1).getTid();
			}
        	for(int i = 0; i < topics.size(); i ++){
    			Topic topic = topics.get(i);
    			if(topic == null)
    				continue;
    			ForumTopicDetailItem newItem = new ForumTopicDetailItem(this, topic, 0);
				items.add(newItem);
    		}
        }
		if(canLoadMore)
			items.add(footerItem);
		
		// Cancels pending avatar loads for every row now in the list. loadVisibleAvatars asks
		// again for visible rows on the next idle scroll or resume.
		cancelAvatarLoads();
		
		if(adapter == null){
			adapter = new ForumReportMgrAdapter(this, this);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	public static void setPosts(ForumReportMgrActivity activity, List<Post> posts, boolean canLoadMore) {
		activity.setPosts(posts, canLoadMore);
	}
	
	/**
	 * Appends a page of posts as type 2 rows, using the same footer handling as setTopics. It does
	 * nothing until the list view exists.
	 */
	private void setPosts(List<Post> posts, boolean canLoadMore){
		if (listView != null) {
			if(items == null) {
				items = new ArrayList<Item>();
			}else{
				if(items.size() > 0){
					for(int i = items.size() - 1; i >= 0; i --){
						Item item = items.get(i);
						if(item != null && item.type == 1){
							items.remove(i);
							break;
						}
					}
				}
			}
			if(posts != null){
	        	for(int i = 0; i < posts.size(); i ++){
	    			Post post = posts.get(i);
	    			if(post == null)
	    				continue;
	    			ForumTopicDetailItem newItem = new ForumTopicDetailItem(this, post, "", 2);
					items.add(newItem);
	    		}
	        }
			if(canLoadMore)
				items.add(footerItem);
			
			cancelAvatarLoads();
			
			if(adapter == null){
				adapter = new ForumReportMgrAdapter(this, this);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Visible avatars are requested again on resume, unless a scroll is still under way.
		if (!scrolling) {
			loadVisibleAvatars();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Detaching the adapter and clearing items makes later calls stop at their null checks for
		// items and listView.
		if(listView != null){
			listView.setAdapter(null);
		}
		if(items != null){
			items.clear();
			items = null;
		}
		adapter = null;
	}
	
	public static void close(ForumReportMgrActivity activity) {
		activity.close();
	}
	
	private void close() {
		finish();
	}
	
	@Override
    public void onDoRefresh(RefreshableView view) {
        if(loadState == LOAD_STATE_NONE){
        	BTEngine engine = BTEngine.singleton();
			ForumMgr forumMgr = engine.getForumMgr();
			if(reportType == 0){
				forumMgr.refreshTopicList(0, "report", 
						groupId, 0, false, true);
			}else{
				forumMgr.refreshOptPostList(groupId, 
						"report", 0);
			}
	        applyLoadState(LOAD_STATE_REFRESH, true, false);
	    }
    }

	
	/**
	 * The chosen option is handled by ReportOptionListener, which gets the options array, the
	 * target uid and the tid or pid. onMore passes 0 for the id that does not apply.
	 */
	private void showOptionsDialog(long uid, long tid, long pid){
		final String[] options = getResources().getStringArray(R.array.forum_report_reply_options);
		BTDialog.showListDialog(this, R.string.str_operation, options, true, 
				new ReportOptionListener(this, options, uid, tid, pid));
	}
	
	public static void showConfirmDialog(ForumReportMgrActivity activity, long uidTarget, long tid, long pid) {
		activity.showConfirmDialog(uidTarget, tid, pid);
	}
	
	/**
	 * Asks for confirmation before silencing the target user. ReportSilenceDialogListener receives
	 * the same uid, tid and pid.
	 */
	private void showConfirmDialog(long uidTarget, long tid, long pid){
		BTDialog.showCommonDialog(this, R.string.str_info, R.string.str_report_silenced, null, true, 
				R.string.str_ok, R.string.str_cancel, new ReportSilenceDialogListener(this, uidTarget, tid, pid));
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Avatars are loaded only once scrolling stops, which keeps a fling from starting loads
		// for rows that pass by quickly.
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
		}
	}
	
	@Override
    public void onImgClick(String id, long tid) {
    }

	@Override
	public void onReply(int selItem) {
	}
	
	/**
	 * Opens the profile of a topic or post row's author. Footer rows, and rows without user info,
	 * do nothing.
	 */
	@Override
    public void onForumUser(int selItem) {
        if (adapter != null) {
        	Item item = (Item) adapter.getItem(selItem);
        	if (item != null && 
        			(item.type == 2 || item.type == 0)) {
        		ForumTopicDetailItem forumItem = (ForumTopicDetailItem)item;
        		if (forumItem.userInfo != null) {
        			Intent intent = new Intent(this, ForumUserActivity.class);
        			intent.putExtra("uid", forumItem.userInfo.getUid());
                    startActivity(intent);
        		}
        	}
        }
    }

	/**
	 * Row type 0 deletes the topic by tId within groupId, and any other type deletes the post by
	 * pId. The blocking wait dialog stays up until hideWaitDialog is called.
	 */
	@Override
	public void onDelete(int selItem) {
		if(adapter != null && adapter.getItem(selItem) != null){
			ForumTopicDetailItem item = (ForumTopicDetailItem)adapter.getItem(selItem);
			BTEngine engine = BTEngine.singleton();
			ForumMgr forumMgr = engine.getForumMgr();
			if(item.type == 0)
				forumMgr.requestDeleteTopicByOpt(groupId, "report", item.tId, false);
			else
				forumMgr.requestDeletePostByOpt(item.pId);
			showWaitDialog();
		}
	}

	/**
	 * Same dispatch as onDelete, but the report is ignored and the content stays.
	 */
	@Override
	public void onIgnore(int selItem) {
		if(adapter != null && adapter.getItem(selItem) != null){
			ForumTopicDetailItem item = (ForumTopicDetailItem)adapter.getItem(selItem);
			BTEngine engine = BTEngine.singleton();
			ForumMgr forumMgr = engine.getForumMgr();
			if(item.type == 0)
				forumMgr.ignoreReportedTopicByOpt(groupId, "report", item.tId);
			else
				forumMgr.ignoreReportedPostByOpt(item.pId);
			showWaitDialog();
		}
	}

	/**
	 * Offers the moderation options only for an author with a positive uid. A null uid becomes 0
	 * and is skipped. The choice of topic id or post id follows reportType, not the row's own
	 * type.
	 */
	@Override
	public void onMore(int selItem) {
		if(adapter != null && adapter.getItem(selItem) != null) {
			ForumTopicDetailItem item = (ForumTopicDetailItem)adapter.getItem(selItem);
			if (item.userInfo != null) {
				long uidTarget = 0;
				if (item.userInfo.getUid() != null) {
					uidTarget = item.userInfo.getUid().longValue();
				}
				if(uidTarget > 0){
					if(reportType == 0)
						showOptionsDialog(uidTarget, item.tId, 0);
					else
						showOptionsDialog(uidTarget, 0, item.pId);
				}
			}
		}
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	public static Bitmap loadAvatar(ForumReportMgrActivity activity, ForumTopicDetailItem item, int itemType) {
		return activity.loadAvatar(item, itemType);
	}
	
	/**
	 * Gets the avatar bitmap for a row, or null, and records the row state. 2 means a bitmap was
	 * returned at once, and 1 means the load is pending. An empty avatar string sets state 1 and
	 * then calls setAvatarBitmap with null at once, which turns it into state 3. A null item or
	 * null user returns null and leaves the state unchanged.
	 */
	private Bitmap loadAvatar(ForumTopicDetailItem item, int itemType) {
		Bitmap shadow = null;
		if (item == null) {
			return shadow;
		}

		ForumUserInfo user = item.userInfo;
		// targetId is the key setAvatarBitmap uses to find the row again when the loader answers.
		// It is the tId for type 0 rows and the pId for type 2 rows.
		long targetId = 0;
		if(itemType == 0)
			targetId = item.tId;
		else if(itemType == 2)
			targetId = item.pId;

		if (user != null) {
			String iconUrl = user == null? null : user.getAvatar();
			long uid = user.getUid() == null? 0 : user.getUid();
			if (!TextUtils.isEmpty(iconUrl)) {
				String file = null;
				long wid = 0;
				// The requested size is the head size minus the corner radius. For example, a 48
				// px head with a 4 px radius gives 44 px.
				final int width = getResources().getDimensionPixelSize(R.dimen.forum_post_head_width) - getResources().getDimensionPixelSize(R.dimen.cornor_radius_100);
				final int height = getResources().getDimensionPixelSize(R.dimen.forum_post_head_height) - getResources().getDimensionPixelSize(R.dimen.cornor_radius_100);
				// For a URL, the cache file is named by the MD5 of uid plus the URL, so each user
				// and avatar pair gets its own file. If hashing fails, the name falls back to the
				// uid.
				if (iconUrl.contains("http")) {
					MD5Digest mdMD5Digest = null;
					String fileName = null;
					try {
						mdMD5Digest = new MD5Digest();
						fileName = mdMD5Digest.md5crypt(uid + iconUrl);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					if (TextUtils.isEmpty(fileName)) {
						file = Config.getSnsFilePath() + File.separator + uid + ".jpg";
					} else {
						file = Config.getSnsFilePath() + File.separator + fileName + ".jpg";
					}
				} else {
					// Any other avatar string is parsed as FileData JSON. A parse failure returns
					// null and leaves the row state unchanged. ImageUrlUtil then gives the sized
					// URL as element 0 and the local file as element 1.
					FileData data = null;
					Gson gson = GsonUtil.createGson();
					try {
						data = gson.fromJson(iconUrl, FileData.class);
					} catch (Exception e) {
					}
					if (data == null)
						return shadow;
					wid = data.getFid() == null? 0 : data.getFid().longValue();
					String tmparr[] = ImageUrlUtil.getFillImageUrl(data, width, height);
					if (tmparr != null) {
						iconUrl = tmparr[0];
						file = tmparr[1];
					}
				}
				// When no local file could be worked out, nothing is requested and the row state
				// is left as it was.
				if (!TextUtils.isEmpty(file)) {
					ImageLoader loader = BTEngine.singleton().getImageLoader();
					ReportImageLoadListener2 listener = new ReportImageLoadListener2(this, targetId, itemType);
					// The listener is stored on the row before the request starts, so
					// cancelAvatarLoads and loadVisibleAvatars can pass it to loadCancel later.
					item.avatarLoaderTag = listener;
					shadow = loader.getImageThumbnail(file, iconUrl, width, height, 
							2, wid, listener, item.avatarLoaderTag);
					if (shadow != null) {
						item.state = 2; 
					} else {
						item.state = 1; 
					}
				}
			} else {
				item.state = 1; 
				setAvatarBitmap(targetId, 0, itemType, null);
			}
		}
		return shadow;
	}
	
	public static void setAvatarBitmap(ForumReportMgrActivity activity, long targetId, int status, int itemType, Bitmap bitmap) {
		activity.setAvatarBitmap(targetId, status, itemType, bitmap);
	}
	
	/**
	 * Applies a loaded avatar to the row that matches targetId and redraws only a visible view.
	 * Only rows of the given itemType are scanned. Results for rows no
	 * longer in state 1 are ignored.
	 */
	private void setAvatarBitmap(long targetId, int status, int itemType, Bitmap bitmap) {
		// Loader answers can arrive after onDestroy, and the destroyed check drops them.
		if (destroyed)
			return;
		if (items == null || listView == null)
			return;
		int count = items.size();
    	int firstVisiblePosition = listView.getFirstVisiblePosition();
		int childCount = listView.getChildCount();
		int headerCount = listView.getHeaderViewsCount();
		for (int i = 0; i < count; i ++) {
			final Item item = items.get(i);
			if (item != null && item.type == itemType) {
				ForumTopicDetailItem targetItem = (ForumTopicDetailItem) item;
				long targetTag = 0;
				if (itemType == 0)
					targetTag = targetItem.tId;
				else if (itemType == 2)
					targetTag = targetItem.pId;
				if(targetTag == targetId){
					// A result counts only while the row is still pending. Rows that were
					// cancelled or reset to 0 ignore late answers.
					if (targetItem.state == 1) {
						targetItem.avatarLoaderTag = null;
						if (bitmap != null) {
							targetItem.state = 2;
							// The row is redrawn only when its view is on screen. Off-screen rows
							// just keep state 2.
							if (i >= firstVisiblePosition - headerCount && i < firstVisiblePosition - headerCount + childCount) {
								View view = listView.getChildAt(i - firstVisiblePosition + headerCount);
								if (view instanceof ForumReportView) {
									boolean isMan = false;
									if(targetItem != null && targetItem.userInfo != null){
										isMan = Utils.isMan(targetItem.userInfo.getGender());
									}
									((ForumReportView) view).setHeadIcon(bitmap, isMan);
								}
							} 
						} else {
							// A null result marks the row failed (3). Because it is not 1, the
							// next loadVisibleAvatars pass requests it again while it is visible.
							targetItem.state = 3;
						}
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Requests avatars for visible topic and post rows and releases off-screen ones. A pending
	 * off-screen load is reset to 0 only if loadCancel reports success. Any other off-screen row
	 * is reset to 0 and its tag is cleared.
	 */
	private void loadVisibleAvatars() {
		if(listView == null || items == null)
			return;
		int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisibleItem = firstVisiblePosition + listView.getChildCount();
        int headerCount = listView.getHeaderViewsCount();
		int count = items.size();
		for (int i = 0; i < count; i++) {
			final Item item = items.get(i);
			if (item == null)
                continue;
			if (item.type == 1) {
				continue;
			}else if(item.type == 2 || item.type == 0){
				ForumTopicDetailItem forumItem = (ForumTopicDetailItem)item;
				if (i < firstVisiblePosition - headerCount || i >= lastVisibleItem - headerCount) {
					if (forumItem.state == 1) {
						ImageLoader engine = BTEngine.singleton().getImageLoader();
						boolean canceled = engine.loadCancel(forumItem.avatarLoaderTag);
						if (canceled) {
							forumItem.state = 0;
							forumItem.avatarLoaderTag = null;
						}
					} else {
						forumItem.avatarLoaderTag = null;
						forumItem.state = 0;
					}
				} else if(forumItem.state != 1){
					loadAvatar(forumItem, item.type);
				}
			}
		}
	}
	
	/**
	 * Cancels pending avatar loads before the row list changes. Unlike loadVisibleAvatars, rows
	 * that are not pending keep their state, and only their tag is cleared.
	 */
	private void cancelAvatarLoads() {
		if(items == null)
			return;
		ImageLoader engine = BTEngine.singleton().getImageLoader();
		int count = items.size();
		for (int i = 0; i < count; i++) {
			final Item item = items.get(i);
			if (item == null)
                continue;
			if (item.type == 1) {
				continue;
			}else if(item.type == 2 || item.type == 0){
				ForumTopicDetailItem forumItem = (ForumTopicDetailItem)item;
				if (forumItem.state == 1) {
					boolean canceled = engine.loadCancel(forumItem.avatarLoaderTag);
					if (canceled) {
						forumItem.state = 0;
						forumItem.avatarLoaderTag = null;
					}
				} else {
					forumItem.avatarLoaderTag = null;
				}
			}
		}
	}
	
	/**
	 * Any exception thrown by showDialog is swallowed, so a failure leaves no dialog and no error.
	 */
	public void showWaitDialog(){
		try{
			this.showDialog(WAITDIALOG);
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * dismissDialog throws IllegalArgumentException when no dialog with this id was shown, and
	 * that case is ignored here.
	 */
	public void hideWaitDialog() {
		try{
			this.dismissDialog(WAITDIALOG);
        }catch(IllegalArgumentException ex){
			
		}
	}

	/**
	 * Creates the wait dialog as an indeterminate progress dialog that the user cannot cancel.
	 * Other ids go to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		case WAITDIALOG:{
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
    		progress.setMessage(getString(R.string.str_wait_dlg_msg));
    		progress.setIndeterminate(true);
    		progress.setCancelable(false);
    		progress.setOnCancelListener(new ReportCancelListener(this));
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
