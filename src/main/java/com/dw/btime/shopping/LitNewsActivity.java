/*
 * Shows a scrollable list of news articles held by LitNewsMgr, with pull-to-refresh, paging
 * through a trailing "more" row, lazy thumbnail loading for on-screen rows, and an optional
 * notification header. onCreate shows any cached list at once and always asks the manager for a
 * fresh first page of 20. Helper listener classes receive the server replies and drive this
 * activity through its public static methods, such as addNewsList, reloadNewsList, updateListState
 * and updateArticlePicture. mItems is the shared model: the adapter reads it through getItems, and
 * the image code records per-article load state in it. Visit counting in Config, together with the
 * user type taken from the baby relationships, decides on later visits whether the header appears.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.news.api.NewsAttach;
import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CommonMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LitNewsMgr;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.LitNewListItemView;
import com.dw.btime.shopping.view.LitNewListItemView.onSubItemClickListener;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.LitNewsHandler;
import unnamed.LitNewsImageLoadListener;
import unnamed.LitNewsBackListener;
import unnamed.LitNewsTitleClickListener;
import unnamed.LitNewsMoreListener;
import unnamed.LitNewsItemClickListener;
import unnamed.LitNewsFavoriteDialogListener;
import unnamed.LitNewsDataMessageListener;
import unnamed.LitNewsFavoriteAddListener;
import unnamed.LitNewsFavoriteRemoveListener;
import unnamed.LitNewsAdapter;

import java.util.Date;
/**
 * Receives scroll events, sub-item clicks from article rows and pull-to-refresh callbacks for its
 * own list.
 */
public class LitNewsActivity extends BTUrlBaseActivity implements AbsListView.OnScrollListener, LitNewListItemView.onSubItemClickListener, RefreshableView.RefreshListener {
	/**
	 * Item type values stored in Common.Item.type; rows in mItems are articles followed by at most
	 * one TYPE_MORE row.
	 */
	public static final int TYPE_ARTICLE = 0;
	public static final int TYPE_MORE = 1;

	private View mLoadingView;
	private View mEmptyView;
	private RefreshableView mRefreshableView;
	private ListView mListView;
	private LitNewsAdapter mAdapter;
	/**
	 * Handled by setListState: 1 is the first load, 2 a pull refresh, 3 loading more, and any
	 * other value (0 in practice) is idle; loadMore, onScroll and onDoRefresh act only at 0.
	 */
	private int mListState;
	private TextView mHeaderText;
	
	private View mHeaderView;
	
	/**
	 * Article items in list order, with mMoreItem as the last entry only while another page may
	 * exist.
	 */
	private List<Common.Item> mItems;
	/**
	 * A single shared instance, so setNewsList can find and remove it by its type before appending
	 * a page and re-adding it.
	 */
	private Common.Item mMoreItem = new Common.Item(TYPE_MORE);
	private boolean mMoreItemVisible;
	/**
	 * Only the request id returned by the load-more call is stored here; refreshes from onCreate
	 * and onDoRefresh leave it unchanged.
	 */
	private long mRefreshRequestId = 0;
	/**
	 * Id of the last news entry received, used as the paging cursor: onScroll passes mLastNewsId -
	 * 1 to loadMore.
	 */
	private long mLastNewsId = 0;
	private int mItemWidth = 0;
	private int mItemHeight = 0;
	/**
	 * True during a touch scroll or fling; while set, onResume does not start image loads, and
	 * loading resumes when the scroll goes idle.
	 */
	private boolean mScrolling = false;
	private int mScreenWidth;
	private boolean mDestroyed = false;
	/**
	 * Set when an article or link is opened; updateComeInCount then resets the stored visit count.
	 */
	private boolean mOpenedDetail = false;
	/**
	 * Captured once in onCreate from Config's unread count; it is not updated while the activity
	 * lives.
	 */
	private boolean mHasUnreadNews = false;
	
	/**
	 * Set by updateUserType: 1 when any baby has relation code 0, else 0 for codes 1 to 4, else
	 * 2 for other codes. It stays -1 when the baby list is null or no relationship is set.
	 */
	private int mUserType = -1;
	/**
	 * Raised only through increaseComeInCount; updateComeInCount compares it with 3.
	 */
	private int mComeInCount = 0;
	
	/**
	 * Set by helpers so that the next onResume redraws rows through the adapter instead of
	 * starting image loads.
	 */
	private boolean mNeedRefreshAdapter = false;
	
	/**
	 * Message what 1 is posted one second after initNotificationHeader runs and removed in
	 * onDestroy, after which the handler is nulled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new LitNewsHandler(this);
	
	// Accessors used by the helper classes in the unnamed package
	public static boolean isMoreItemVisible(LitNewsActivity activity) {
		return activity.mMoreItemVisible;
	}
	
	public static long getRefreshRequestId(LitNewsActivity activity) {
		return activity.mRefreshRequestId;
	}
	
	public static List getItems(LitNewsActivity activity) {
		return activity.mItems;
	}
	
	public static ListView getListView(LitNewsActivity activity) {
		return activity.mListView;
	}
	
	public static int getItemWidth(LitNewsActivity activity) {
		return activity.mItemWidth;
	}
	
	public static int getItemHeight(LitNewsActivity activity) {
		return activity.mItemHeight;
	}
	
	public static boolean isScrolling(LitNewsActivity activity) {
		return activity.mScrolling;
	}
	
	public static int getComeInCount(LitNewsActivity activity) {
		return activity.mComeInCount;
	}
	
	public static void setNeedRefreshAdapter(LitNewsActivity activity, boolean needRefresh) {
		activity.mNeedRefreshAdapter = needRefresh;
	}
	
	/**
	 * Builds the title bar and list, decides the header before any adapter is set, shows cached
	 * news or the loading view, and computes thumbnail size.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BTEngine.singleton().getCommonMgr().setEventLog(4, null, null);
		mDestroyed = false;
		// Screen width is the base for mItemWidth, computed at the end of this method.
		Display display = getWindowManager().getDefaultDisplay();
		mScreenWidth = display.getWidth();
		setContentView(R.layout.lit_news);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.str_lit_news_title);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new LitNewsBackListener(this));
		titleBar.setOnClickTitleListener(new LitNewsTitleClickListener(this));
		titleBar.setRightTool(TitleBar.TOOL_MORE);
		titleBar.setOnMoreListener(new LitNewsMoreListener(this));
		mLoadingView = findViewById(R.id.loading_view);
		mEmptyView = findViewById(R.id.empty_view);
		mRefreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		mRefreshableView.setRefreshListener(this);
		mListView = (ListView) findViewById(R.id.lv_list);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new LitNewsItemClickListener(this));
		LitNewsMgr mgr = BTEngine.singleton().getLitNewsMgr();
		Config config = BTEngine.singleton().getConfig();
		if(config.getUnreadNewsCount() > 0) {
			mHasUnreadNews = true;
		}
		// Runs before refreshNewsList sets the adapter; ListView on older Android versions
		// requires header views to be added before setAdapter.
		initNotificationHeader();
		List<NewsData> list = mgr.getLitNewsList();
		// With no cached news, state 1 shows only the loading view; otherwise the cached list is
		// shown and the state is idle.
		if (list == null || list.isEmpty()) {
			setListState(1, false, true);
		} else {
			refreshNewsList();
			setListState(0, false, false);
			
		}
		// The fresh first page is requested even when cached news was just shown.
		mgr.refreshLitNewsList(20, 0, true);
		// Width is the screen minus two outer and two image margins; height keeps a 1.79 ratio.
		// Example: 720 px screen, margins 10 and 5 give 720 - 20 - 10 = 690 wide and (int)(690 /
		// 1.79) = 385 high.
		mItemWidth = mScreenWidth - 2 * getResources().getDimensionPixelSize(R.dimen.lit_news_icon_margin)
						- 2 * getResources().getDimensionPixelSize(R.dimen.lit_news_icon_img_margin);
		mItemHeight = (int) (mItemWidth / 1.79F);
	}
	
	public static void showMoreMenu(LitNewsActivity activity) {
		activity.showMoreMenu();
	}
	
	/**
	 * Shows a list dialog of the invite options; the chosen entry is handled by
	 * LitNewsFavoriteDialogListener.
	 */
	private void showMoreMenu() {
		String[] menus = this.getResources().getStringArray(R.array.invite_option);
		BTDialog.showListDialog(LitNewsActivity.this, R.string.str_more, menus, true, new LitNewsFavoriteDialogListener(this));
	}
	
	/**
	 * Header text is chosen only when the header is first inflated; later calls with hasUnread
	 * true leave an existing header as it is. onActivityResult updates the text instead.
	 */
	private void updateHeaderView(boolean hasUnread, boolean isShowCanHandle) {
		if (hasUnread) {
			if (mHeaderView == null) {
				mHeaderView = LayoutInflater.from(this).inflate(R.layout.lit_news_item_header, null);
				View group = mHeaderView.findViewById(R.id.item_layout);
				group.setBackgroundColor(getResources().getColor(R.color.content_background));
				mHeaderText = ((TextView)group.findViewById(R.id.tv_content));
				if (isShowCanHandle) {
					mHeaderText.setText(getResources().getString(R.string.str_notification_had_open));
				} else {
					mHeaderText.setText(getResources().getString(R.string.str_notification_intro));
				}
				mHeaderText.setTextColor(getResources().getColor(R.color.body_text_1));
				// Adds the header only when the list has no header yet, so repeated calls never
				// stack headers.
				if (mListView != null && mListView.getHeaderViewsCount() <= 0) {
					mListView.addHeaderView(mHeaderView);
				}
			}
			
		} else {
			// Removing the header and clearing mHeaderView lets a later call inflate a fresh one.
			if (mHeaderView != null && mListView != null && mListView.getHeaderViewsCount() > 0) {
				mListView.removeHeaderView(mHeaderView);
				mHeaderView = null;
			}
		}
	}
	
	/**
	 * Scans every baby's relationship code with priority code 0 over codes 1 to 4 over any other
	 * code. Example: babies with codes 3 and 0 give mUserType 1; codes 3 and 7 give 0.
	 */
	private void updateUserType(){
		List<BabyData> babys = BTEngine.singleton().getBabyMgr().getBabyList();
		boolean showPreg = false;
		boolean showNonPreg = false;
		boolean showOther = false;
		if(babys != null){
			for(int i=0; i<babys.size(); i++){
				BabyData baby = babys.get(i);
				// Babies with no relationship are skipped, so a list of only such entries leaves
				// mUserType at -1.
				if(baby != null && baby.getRelationship() != null){
					if(Utils.getRelaCode(babys.get(i).getRelationship()) == 0){
						showPreg = true;
					}else if(Utils.getRelaCode(babys.get(i).getRelationship()) == 1
							|| Utils.getRelaCode(babys.get(i).getRelationship()) == 2
							|| Utils.getRelaCode(babys.get(i).getRelationship()) == 3
							|| Utils.getRelaCode(babys.get(i).getRelationship()) == 4){
						showNonPreg = true;
					}else{
						showOther = true;
					}
				}
			}
			if(showPreg){
				mUserType = 1;
			}else if(showNonPreg){
				mUserType = 0;
			}else if(showOther){
				mUserType = 2;
			}
		}
	}
  
	//判断是否应该有改变用户类型
	private boolean matchesStoredUserType(int userType){
		// Returns true only when the user type stored in Config is set (not -1) and equals userType.
		int storedUserType = getStoredUserType();
		if(storedUserType != -1 ){
			if(storedUserType == userType){
				return true;
			}
	    }
		return false;
	}

	/**
	 * Visit count persisted in Config across launches; raised by updateComeInCount and read by
	 * initNotificationHeader.
	 */
	private int getStoredComeInCount(){
		return BTEngine.singleton().getConfig().getConfiguserComeInTime();
	}

	private int  getStoredUserType() {
		return BTEngine.singleton().getConfig().getConfigUserType();
	}
	
	private int incrementStoredComeInCount(int current){
		// Stores current + 1 and returns it. For example, a stored count of 2 becomes 3.
		BTEngine.singleton().getConfig().setConfigUserComeInTime(current + 1);
		return current + 1;
	}
	
	/**
	 * A count of 0 means the next visits must again reach 3 before the type-0 header is shown.
	 */
	private void resetStoredComeInCount(){
		BTEngine.singleton().getConfig().setConfigUserComeInTime(0);
	}
	
	private void storeUserType(int userType){
		BTEngine.singleton().getConfig().setConfigUserType(userType);
	}
	
	// Decides whether the notification header is shown, based on user type and visit count
	private void initNotificationHeader(){
		// Posts the delayed handler message before the header decision; mHandler is non-null here
		// because it is set at field initialization.
		scheduleHandlerMessage();
		updateUserType();
		boolean isCloseNotifi = Utils.isNotifyClosed("0");
		// When Utils.isNotifyClosed("0") is true, the header is always shown, with the
		// already-opened text.
		if(isCloseNotifi){
			updateHeaderView(true, isCloseNotifi);
		} else{
			// With an unchanged stored type, only user type 0 with a stored count of 3 or more
			// gets the header; types 1, 2 and -1 get none.
			if(matchesStoredUserType(mUserType)){
				if((mUserType != 1)){
					if(mUserType == 0){
						int current = getStoredComeInCount();
						if(current >= 3){
							 updateHeaderView(true, isCloseNotifi);
						}
					}
				}
			}else{
				// A changed user type restarts visit counting and stores the new type for the next
				// comparison.
				resetStoredComeInCount();
				storeUserType(mUserType);
				if(mUserType == 0 && isCloseNotifi){
					updateHeaderView(true, isCloseNotifi);
				}
			}
		}
	}
	
	/**
	 * Runs from onDestroy. For user type 0, a visit that began with unread news and opened nothing
	 * raises the stored count, while mComeInCount is at most 3. Example: stored 2 becomes 3, so
	 * the next initNotificationHeader shows the header.
	 */
	private void updateComeInCount() {
		
		//有新内容未读，并且没有点击该条
		if(mHasUnreadNews && !mOpenedDetail){
			if(mComeInCount <=3){
				if(mUserType == 0){
					int current = getStoredComeInCount();
					incrementStoredComeInCount(current);
				}
			}
		}
		// Opening an article, or mComeInCount above 3, clears the stored count, even after the
		// increment above.
		if(mOpenedDetail || mComeInCount >3){
			resetStoredComeInCount();
		}
	}
	
	/**
	 * Request codes matched in onActivityResult: article detail pages and the notification
	 * settings screen.
	 */
	private static final int REQUEST_NEWS_DETAIL = 76;
	private static final int REQUEST_ALARM_ALERT = 121;
	/**
	 * A pending adapter refresh takes priority; otherwise images for visible rows are requested,
	 * unless the list is still scrolling.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mNeedRefreshAdapter) {
			mNeedRefreshAdapter = false;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		} else if (!mScrolling) {
			loadVisibleImages();
		}
	}
	
	public static void finishWithResult(LitNewsActivity activity) {
		activity.finishWithOk();
	}
	
	/**
	 * Both the back key and the title bar back button leave through here, so the caller always
	 * receives RESULT_OK.
	 */
	private void finishWithOk() {
		setResult(RESULT_OK);
		finish();
	}
	
	public static void updateListState(LitNewsActivity activity, int state, boolean ignoreUpdate, boolean ifHasUnreadNews) {
		activity.setListState(state, ignoreUpdate, ifHasUnreadNews);
	}
	
	/**
	 * Visibility per state: 1 shows only the loading view; 3 shows the more-row progress and
	 * blocks pull refresh; 2 hides the loading view and may start the refresh animation; anything
	 * else restores the list and ends refresh and progress.
	 */
	private void setListState(int state, boolean ignoreUpdate, boolean ifHasUnreadNews) {
		mListState = state;
		if (state == 1) {
			mLoadingView.setVisibility(View.VISIBLE);
			mRefreshableView.setVisibility(View.GONE);
		} else if (state == 3) {
			setMoreProgressVisible(true);
			mRefreshableView.setRefreshEnabled(false);
		} else if (state == 2) {
			mLoadingView.setVisibility(View.GONE);
			// onDoRefresh passes ignoreUpdate true, because it is itself called by the
			// RefreshableView; startRefresh gets the inverse of ifHasUnreadNews.
			if (!ignoreUpdate) {
				mRefreshableView.startRefresh(ifHasUnreadNews ? false : true);
			}
		} else {
			mRefreshableView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			setMoreProgressVisible(false);
			mRefreshableView.setRefreshEnabled(true);
			mRefreshableView.finishRefresh();
		}
	}

	/**
	 * Stores the flag for rows bound later, then updates the progress bar of the first TYPE_MORE
	 * row only if that row is on screen. List positions include headers, so the child index is i -
	 * firstVisible + headerCount. Example: one header, first visible 5 and more-item index 8 give
	 * child 4.
	 */
	private void setMoreProgressVisible(boolean visible) {
		if (mItems == null || mListView == null) {
			return;
		}
		mMoreItemVisible = visible;
		int headerCount = mListView.getHeaderViewsCount();
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int childCount = mListView.getChildCount();
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == TYPE_MORE) {
				if (i >= firstVisiblePosition - headerCount
						&& i < firstVisiblePosition - headerCount + childCount) {
					View view = mListView.getChildAt(i - firstVisiblePosition
							+ headerCount);
					if (view != null) {
						View vProgress = view.findViewById(R.id.pb_progress);
						if (mMoreItemVisible) {
							if (vProgress != null) {
								vProgress.setVisibility(View.VISIBLE);
							}
						} else {
							if (vProgress != null) {
								vProgress.setVisibility(View.GONE);
							}
						}
						return;
					}
				}

				// Only the first more item is considered, whether or not its row was on screen.
				break;
			}
		}
	}
	
	/**
	 * Back is handled on key up, returning true so the event is consumed.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithOk();
			return true;
		}
		return false;
	}
	
	public static void handleListItemClick(LitNewsActivity activity, ListView parent, View view, int position, long id) {
		activity.handleItemClick(parent, view, position, id);
	}
	
	/**
	 * Position 0 is the header when one exists and opens the notification settings; other
	 * positions are shifted by the header count into adapter positions. Only article rows react;
	 * the more row is ignored.
	 */
	private void handleItemClick(ListView parent, View view, int position,
			long id) {
		if (mAdapter == null) {
			return;
		}
		
		if (position == 0 && mListView.getHeaderViewsCount() > 0) {
			Intent intent = new Intent(LitNewsActivity.this, AlertAndNotify.class);
			intent.putExtra("is_from_litnews", true);
			startActivityForResult(intent, REQUEST_ALARM_ALERT);
			return;
		}
		
		int pos = position - mListView.getHeaderViewsCount();
		Common.Item item = (Common.Item) mAdapter.getItem(pos);
		if (item != null && item.type == TYPE_ARTICLE) {
			LitNewsActivity.ArticleItem articleItem = (LitNewsActivity.ArticleItem) item;
			NewsData news = BTEngine.singleton().getLitNewsMgr().getLitNew(articleItem.aId);
			// A news attach URL that BTUrl can parse is handled in-app by loadBTUrl. The event log
			// call is wrapped because a null id makes intValue throw.
			if (news != null && !TextUtils.isEmpty(news.getAttachUrl())) {
				BTUrl btUrl = BTUrl.parser(news.getAttachUrl());
				if (btUrl != null) {
					CommonMgr mgr = BTEngine.singleton().getCommonMgr();
					try {
						mgr.setEventLog(4, Utils.createNewskey(news.getId().intValue(), news.getAttachUrl()), null);
					} catch (Exception e) {
					}
					loadBTUrl(btUrl, null);
					mOpenedDetail = true;
					return;
				}
			}
			// Without a parseable attach URL, the detail page opens with the item's cached fields;
			// its result comes back to onActivityResult under REQUEST_NEWS_DETAIL.
			Intent intent = new Intent(this, TreasuryWebActivity.class);
			intent.putExtra("treasury_content_type", 1008);
			intent.putExtra("treasury_item_id", articleItem.aId);
			intent.putExtra("webview_url", articleItem.url);
			intent.putExtra("treasury_item_liked", articleItem.liked);
			intent.putExtra("treasury_item_des", articleItem.des);
			intent.putExtra("treasury_item_secret", articleItem.secret);
			intent.putExtra("treasury_item_title", articleItem.title);
			intent.putExtra("treasury_item_picture", articleItem.picture);
			intent.putExtra("treasury_item_comment_num", articleItem.commentNum);
			startActivityForResult(intent, REQUEST_NEWS_DETAIL);
			Flurry.logEvent("Open Lit News Details");
			mOpenedDetail = true;
		}
	}
	/**
	 * Only from idle: switches to state 3 so a second scroll to the end cannot start a parallel
	 * request, and asks for 20 more items ending at the given cursor.
	 */
	private void loadMore(long end) {
		if (mListState == 0) {
			setListState(3, false, false);
			LitNewsMgr mgr = BTEngine.singleton().getLitNewsMgr();
			mRefreshRequestId = mgr.refreshLitNewsList(20, end, false);
		}
	}
	
	public static void addNewsList(LitNewsActivity activity, List list, boolean hasMore) {
		activity.setNewsList(list, hasMore);
	}
	
	/**
	 * Appends a page: drops the trailing more item (searched from the end), adds one ArticleItem
	 * per non-null entry, records the last id, then re-adds the more item when hasMore. A null
	 * list still removes and may re-add the more item.
	 */
	private void setNewsList(List<NewsData> list, boolean hasMore) {
		if (mItems == null) {
			mItems = new ArrayList<Common.Item>();
		} else if (mItems.size() > 0) {
			for (int i = mItems.size() - 1; i >= 0; i--) {
				Common.Item item = mItems.get(i);
				if (item != null && item.type == TYPE_MORE) {
					mItems.remove(i);
					break;
				}
			}
		}
		if (list != null) {
			if (list.size() > 0) {
				try {
					// The last entry's id becomes the paging cursor; a null id throws, is caught,
					// and leaves the old cursor.
					mLastNewsId = list.get(list.size() - 1).getId().intValue();
				} catch (Exception e) {
				}
			}
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					NewsData ad = list.get(i);
					if (ad != null) {
						LitNewsActivity.ArticleItem item = new LitNewsActivity.ArticleItem(this, ad, TYPE_ARTICLE);
						mItems.add(item);
					}
				}
			}
		}
		
		if (hasMore) {
			mItems.add(mMoreItem);
		}
		// Cancels pending thumbnail loads of every existing article before the adapter redraws
		// with the new rows.
		cancelPendingImageLoads();
		if (mAdapter == null) {
			mAdapter = new LitNewsAdapter(LitNewsActivity.this, LitNewsActivity.this);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public static void reloadNewsList(LitNewsActivity activity) {
		activity.refreshNewsList();
	}
	
	/**
	 * Rebuilds mItems from the manager's full cached list, reusing each existing ArticleItem with
	 * a matching id so its image state survives. hasMore is true when at least 20 entries exist.
	 * Example: 25 cached news give 25 items plus the more item, while 12 give no more item.
	 */
	private void refreshNewsList() {
		LitNewsMgr mgr = BTEngine.singleton().getLitNewsMgr();
		List<NewsData> list = mgr.getLitNewsList();
		List<Common.Item> items = new ArrayList<Common.Item>();
		boolean hasMore = false;
		if (list != null) {
			if (list.size() > 0) {
				try {
					mLastNewsId = list.get(list.size() - 1).getId().intValue();
				} catch (Exception e) {
				}
			}
			if (list.size() >= 20) {
				hasMore = true;
			}
			
			LitNewsActivity.ArticleItem item;
			for (int i = 0; i < list.size(); i++) {
				NewsData ad = list.get(i);
				if (ad != null) {
					// A news entry with a null id is matched and stored under id 0.
					int aid = 0;
					if (ad.getId() != null) {
						aid = ad.getId();
					}
					item = null;
					if (mItems != null) {
						for (int index = 0; index < mItems.size(); index++) {
							if (mItems.get(index) != null 
								&& mItems.get(index).type == TYPE_ARTICLE) {
								LitNewsActivity.ArticleItem tempItem = (LitNewsActivity.ArticleItem) mItems.get(index);
								if (tempItem.aId == aid) {
									item = tempItem;
									item.update(ad);
									// Each matched old item is removed from mItems, so duplicate
									// ids in the new list pick up separate old items or new ones.
									mItems.remove(index);
									break;
								}
							}
						}
					}
					if (item == null) {
						item = new LitNewsActivity.ArticleItem(this, ad, TYPE_ARTICLE);
					}
					items.add(item);
				}
			}
		}
		if (items.size() > 0 && hasMore) {
			items.add(LitNewsActivity.this.mMoreItem);
		}
		// Matched items were already removed from mItems, so only loads for articles that dropped
		// out of the list are cancelled; reused items keep their pending loads.
		cancelPendingImageLoads();
		mItems = items;
		if (mAdapter == null) {
			mAdapter = new LitNewsAdapter(LitNewsActivity.this, LitNewsActivity.this);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// An empty rebuilt list shows the empty view without the error style.
		if (mItems != null && mItems.size() > 0) {
			setEmptyViewVisible(false, false);
		} else {
			setEmptyViewVisible(true, false);
		}
	}
	
	public static void updateArticleLiked(LitNewsActivity activity, int aId, boolean isLiked) {
		activity.setArticleLiked(aId, isLiked);
	}

	/**
	 * Updates only the first article with this id and does not notify the adapter; the row shows
	 * the change when it is next bound.
	 */
	private void setArticleLiked(int aId, boolean isLiked) {
		if (mItems == null) {
			return;
		}
		int count = mItems.size();
		for (int i = 0; i < count; i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == TYPE_ARTICLE) {
				LitNewsActivity.ArticleItem aItem = (LitNewsActivity.ArticleItem) item;
				if (aItem.aId == aId) {
					aItem.liked = isLiked;
					break;
				}
			}
		}
	}
	
	/**
	 * Maps the news list and favorite add and delete replies to their helper listeners.
	 */
	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/news/get", new LitNewsDataMessageListener(this));
		registerMessageReceiver("/news/favorite/add", new LitNewsFavoriteAddListener(this));
		registerMessageReceiver("/news/favorite/del", new LitNewsFavoriteRemoveListener(this));
	}
	
	/**
	 * The detail page returns the item id, liked flag and an optional comment count, where -1
	 * means absent and keeps the old count; the first matching row is updated and redrawn. The
	 * settings screen result only refreshes the header text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_NEWS_DETAIL) {
				if (data != null) {
					int itemId = data.getIntExtra("treasury_item_id", 0);
					boolean liked = data.getBooleanExtra("treasury_item_liked", false);
					int comentNum = data.getIntExtra("treasury_item_comment_num", -1);
					if (mItems != null) {
						for (int i = 0; i < mItems.size(); i++) {
							Common.Item item = mItems.get(i);
							if (item != null && item.type == TYPE_ARTICLE) {
								LitNewsActivity.ArticleItem aItem = (LitNewsActivity.ArticleItem) item;
								if (aItem.aId == itemId) {
									aItem.liked = liked;
									if (comentNum != -1) {
										aItem.commentNum = comentNum;
									}
									if (mAdapter != null) {
										mAdapter.notifyDataSetChanged();
									}
									break;
								}
							}
						}
					}
				}
			} else if (requestCode == REQUEST_ALARM_ALERT) {
				if (mHeaderText != null) {
					if (Utils.isNotifyClosed("0")) {
						mHeaderText.setText(getResources().getString(R.string.str_notification_had_open));
					} else {
						mHeaderText.setText(getResources().getString(R.string.str_notification_intro));
					}
				}
			}
		}
	}
	
	/**
	 * Clears views, adapter and items so late image callbacks return early via mDestroyed, removes
	 * the timer message, then reports logs and updates the stored visit count.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mDestroyed = true;
		if (mListView != null) {
			mListView.setAdapter(null);
			mListView = null;
		}
		if (mHeaderView != null) {
			mHeaderView = null;
		}
		if(mAdapter != null){
			mAdapter = null;
		}
		if (mItems != null) {
			mItems.clear();
		}
		if (mHandler != null) {
			cancelHandlerMessage();
			mHandler = null;
		}
		BTEngine.singleton().getCommonMgr().reportLog2Server();
		updateComeInCount();
	}
	
	public static void showEmptyView(LitNewsActivity activity, boolean visible, boolean error) {
		activity.setEmptyViewVisible(visible, error);
	}
	
	private void setEmptyViewVisible(boolean visible, boolean error) {
		Utils.setEmptyViewVisible(mEmptyView, this, visible, error);
	}
	
	/**
	 * Fires when the last adapter row, headers included, is on screen. Example: first 10 plus 6
	 * visible equals 16 total. More is loaded only when idle and the last item is the more row.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (mListState == 0) {
				List<Common.Item> items = mItems;
				if (items != null && items.size() > 0) {
					Common.Item item = items.get(items.size() - 1);
					if (item != null && item.type == TYPE_MORE) {
						loadMore(mLastNewsId - 1);
					}
				}
			}
		}
	}
	
	/**
	 * Touch scrolling and flinging both count as scrolling; once idle, thumbnails for the rows now
	 * visible are requested.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_FLING:
			mScrolling = true;
			break;
		case SCROLL_STATE_IDLE:
			mScrolling = false;
			loadVisibleImages();
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			mScrolling = true;
			break;
		}
	}
	
	public static Bitmap loadPicture(LitNewsActivity activity, LitNewsActivity.ArticleItem item) {
		return activity.loadArticlePicture(item);
	}
	
	/**
	 * Derives the cache file name from the picture URL and asks the image loader for a thumbnail
	 * of mItemWidth by mItemHeight. A non-null return means the image is ready (state 2); null
	 * marks a pending load (state 1) that setArticlePicture later completes. If the cache name is
	 * empty, the state is left unchanged.
	 */
	private Bitmap loadArticlePicture(LitNewsActivity.ArticleItem item) {
		Bitmap b = null;
		if (item != null) {
			int articleId = item.aId;
			if (!TextUtils.isEmpty(item.picture)) {
				String url = item.picture;
				String cachedFile = LitNewsMgr.getLocalCacheFileName(item.picture);
				item.cachedFile = cachedFile;
				if (!TextUtils.isEmpty(cachedFile)) {
					// The listener is bound to the article id and also kept as the tag that
					// loadCancel later uses to cancel this request.
					LitNewsImageLoadListener loadListener = new LitNewsImageLoadListener(
							LitNewsActivity.this, articleId);
					item.imageLoaderTag = loadListener;
					ImageLoader loader = BTEngine.singleton().getImageLoader();
					b = loader.getImageThumbnail(cachedFile, url, mItemWidth,
							mItemHeight, 2, 0, loadListener,
							item.imageLoaderTag);
					if (b != null) {
						item.loadState = 2;
					} else {
						item.loadState = 1;
					}
				}
			}  else {
					// An article without a picture is marked done, so loadVisibleImages skips it
					// from then on.
					item.loadState = 2;
					setArticlePicture(articleId, 0, null);
				}
			
		}
		return b;
	}
	
	public static void updateArticlePicture(LitNewsActivity activity, int aId, int subId, Bitmap bitmap) {
		activity.setArticlePicture(aId, subId, bitmap);
	}
	
	/**
	 * Applies a finished load only to an article still in state 1, so a load cancelled or reset
	 * meanwhile is ignored. A bitmap is drawn only if the row is on screen, with the same
	 * header-adjusted index as setMoreProgressVisible. A null bitmap sets state 3, which
	 * loadVisibleImages retries.
	 */
	private void setArticlePicture(int aId, int subId, Bitmap bitmap) {
		if (mDestroyed || mItems == null || mListView == null) {
			return;
		}
		int count = mItems.size();
		for (int i = 0; i < count; i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == TYPE_ARTICLE) {
				LitNewsActivity.ArticleItem aItem = (LitNewsActivity.ArticleItem) item;
				if (aItem.aId == aId) {
					if (aItem.loadState == 1) {
						int first = mListView.getFirstVisiblePosition();
						int childCount = mListView.getChildCount();
						int headerCount = mListView.getHeaderViewsCount();
						aItem.imageLoaderTag = null;
						if (bitmap != null) {
							aItem.loadState = 2;
							if (i >= first - headerCount
									&& i < first - headerCount + childCount) {
								View view = mListView.getChildAt(i - first
										+ headerCount);
								if (view instanceof LitNewListItemView) {
									try {
										// Articles with attachments use the newer row layout, so
										// the picture goes to setNewModelPic instead of setPic.
										if (aItem.attachs == null 
												|| aItem.attachs.size() <= 0) {
											((LitNewListItemView ) view).setPic(bitmap);
										} else { 
											((LitNewListItemView ) view).setNewModelPic(bitmap);
										}
									} catch (ClassCastException e) {
									}
								}
							}
						} else {
							aItem.loadState = 3;
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * If loadCancel reports failure, the article stays in state 1, so a late result can still be
	 * applied by setArticlePicture.
	 */
	private void cancelPendingImageLoads() {
		if (mItems == null) {
			return;
		}
		ImageLoader loader = BTEngine.singleton().getImageLoader();
				
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == TYPE_ARTICLE) {
				LitNewsActivity.ArticleItem aItem = (LitNewsActivity.ArticleItem) item;
				if (aItem.loadState == 1) {
					boolean cancel = loader.loadCancel(aItem.imageLoaderTag);
					if (cancel) {
						aItem.loadState = 0;
						aItem.imageLoaderTag = null;
					}
				} else {
					aItem.imageLoaderTag = null;
				}
			}
		}
	}
	
	/**
	 * For on-screen articles, starts a load unless one is pending or done, and draws at once when
	 * the loader returns a bitmap. Off-screen articles have pending loads cancelled or their state
	 * reset to 0, so they load again when scrolled back into view.
	 */
	private void loadVisibleImages() {
		if (mListView == null || mItems == null) {
			return;
		}
		int first = mListView.getFirstVisiblePosition();
		int childCount = mListView.getChildCount();
		int headerCount = mListView.getHeaderViewsCount();
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == TYPE_ARTICLE) {
				LitNewsActivity.ArticleItem aItem = (LitNewsActivity.ArticleItem) item;
				if (i >= first - headerCount
						&& i < first + childCount - headerCount) {
					if (aItem.loadState == 1
							|| aItem.loadState == 2) {
						continue;
					}
					Bitmap b = loadArticlePicture(aItem);
					if (b != null) {
						aItem.loadState = 2;
						aItem.imageLoaderTag = null;
						View view = mListView.getChildAt(i - first + headerCount);
						if (view != null) {
							if (view instanceof LitNewListItemView) {
								try {
									if (aItem.attachs == null 
											|| aItem.attachs.size() <= 0) {
										((LitNewListItemView ) view).setPic(b);
									} else {
										((LitNewListItemView ) view).setNewModelPic(b);
									}
								} catch (Exception e) {
								}
							}
						}
					}
				} else {
					if (aItem.loadState == 1) {
						ImageLoader loader = BTEngine.singleton().getImageLoader();
						boolean cancel = loader.loadCancel(aItem.imageLoaderTag);
						if (cancel) {
							aItem.loadState = 0;
							aItem.imageLoaderTag = null;
						}
					} else {
						aItem.imageLoaderTag = null;
						aItem.loadState = 0;
					}
				}
			}
		}
	}
	
	/**
	 * Pull refresh is honoured only when idle; it requests the first page of 20 again, as onCreate
	 * does.
	 */
	@Override
	public void onDoRefresh(RefreshableView who) {
		if (mListState == 0) {
			BTEngine.singleton().getLitNewsMgr().refreshLitNewsList(20, 0, true);
			setListState(2, true, false);
		}
	}
	
	public static void increaseComeInCount(LitNewsActivity activity) {
		activity.incrementComeInCount();
	}

	private void incrementComeInCount(){
			mComeInCount++;
	}
	
	public static void startHandlerTimer(LitNewsActivity activity) {
		activity.scheduleHandlerMessage();
	}
	
	/**
	 * Uses message what 1 with a one-second delay; cancelHandlerMessage removes exactly that
	 * message.
	 */
	private void scheduleHandlerMessage(){
		mHandler.sendEmptyMessageDelayed(1, 1000);
	}
	
	public static void stopHandlerTimer(LitNewsActivity activity) {
		activity.cancelHandlerMessage();
	}
	
	private void cancelHandlerMessage() {
		mHandler.removeMessages(1);
	}

	/**
	 * clickedId equal to itemId means the article itself. Otherwise it encodes an attachment index
	 * as (clickedId - itemId) / 10 - 1. Example: item 500, clicked 520 gives (20 / 10) - 1 = 1,
	 * the second attachment. Negative indexes return at once.
	 */
	@Override
	public void onSubClick(int itemId, int clickedId) {
		LitNewsMgr mgr = BTEngine.singleton().getLitNewsMgr();
		NewsData item = mgr.getLitNew(itemId);
		if (item != null) {
			boolean parent = itemId == clickedId;
			if (!parent) {
				List<NewsAttach> attachs = item.getAttachs();
				if (attachs != null && attachs.size() > 0) {
					int attachId = (clickedId - itemId) / 10 - 1;
					if (attachId < 0) {
						return;
					}
					NewsAttach attach = attachs.get(attachId);
					if (attach != null) {
						BTUrl btUrl = BTUrl.parser(attach.getUrl());
						// Attachment URLs BTUrl can parse open in-app; any other URL is shown in
						// the Help page as a web view.
						if (btUrl != null) {	
							CommonMgr mCommonMgr = BTEngine.singleton().getCommonMgr();
							try {
								mCommonMgr.setEventLog(4, Utils.createNewskey(item.getId().intValue(), attach.getUrl()), null);
							} catch (Exception e) {
							}
							loadBTUrl(btUrl, null);
						} else {
							Intent i = new Intent(LitNewsActivity.this, Help.class);
							i.putExtra("webview_url", attach.getUrl());
							startActivity(i);
						}
					}
				}
			} else {			
				Intent intent = new Intent(this, TreasuryWebActivity.class);
				// For the article itself, an empty attach URL falls back to the plain URL; a
				// parseable attach URL opens in-app and returns early.
				if(TextUtils.isEmpty(item.getAttachUrl())){
					intent.putExtra("webview_url", item.getUrl());
				} else {
					BTUrl btUrl = BTUrl.parser(item.getAttachUrl());
					if (btUrl != null) {
						CommonMgr mCommonMgr = BTEngine.singleton().getCommonMgr();
						try {
							mCommonMgr.setEventLog(4, Utils.createNewskey(item.getId().intValue(), item.getAttachUrl()), null);
						} catch (Exception e) {
						}
						loadBTUrl(btUrl, null);
						mOpenedDetail = true;
						return;
					} else {
						intent.putExtra("webview_url", item.getAttachUrl());
					}
				}
				intent.putExtra("treasury_content_type", 1008);
				intent.putExtra("treasury_item_id", item.getId());
				intent.putExtra("treasury_item_liked", item.getLiked());
				intent.putExtra("treasury_item_des", item.getDes());
				intent.putExtra("treasury_item_secret", item.getSecret());
				intent.putExtra("treasury_item_comment_num", item.getCommentNum());
				intent.putExtra("treasury_item_title", item.getTitle());
				intent.putExtra("treasury_item_picture", item.getPicture());
				startActivityForResult(intent, REQUEST_NEWS_DETAIL);
			}
		}
		// Reached on every path except the in-app parent link and a negative attachment index,
		// including when the article is not found.
		Flurry.logEvent("Open Lit News Details");
		mOpenedDetail = true;
	}

    /**
     * Row model copied from NewsData. Null numeric fields become 0, the attach URL wins over the
     * plain URL, and loadState, imageLoaderTag and cachedFile hold the thumbnail progress used by
     * the image methods.
     */
    public static class ArticleItem extends Common.Item {
    	final LitNewsActivity activity;
    	/**
    	 * 0 not requested, 1 pending, 2 loaded or no picture, 3 failed, which loadVisibleImages
    	 * retries.
    	 */
    	public int loadState;
    	public Object imageLoaderTag = null;
    	public String cachedFile;

    	public int aId;
    	public String title;
    	public Date publishTime;
    	public String picture;
    	public String des;
    	public String url;
    	public String secret;
    	public int aType;
    	public int startMonth;
    	public int endMonth;
    	public boolean liked;
    	public int commentNum;
    	/**
    	 * Stays null when the news has no attachments; a non-empty list selects the newer row
    	 * layout for the picture.
    	 */
    	public List<LitNewsActivity.ArticleSubItem> attachs;


    	/**
    	 * Builds one ArticleSubItem per non-null attachment; the list is created as soon as the
    	 * news reports any attachment entry, even if all entries are null.
    	 */
    	public ArticleItem(LitNewsActivity activity,NewsData news, int type) {
    		super(type);
    		this.activity = activity;
    		if (news != null) {
    			if (news.getId() != null) {
    				aId = news.getId();
    			} else {
    				aId = 0;
    			}
    			if(news.getAttachs() != null && news.getAttachs().size()>0){
    				for(int i =0; i<news.getAttachs().size();i++){
    					NewsAttach attach = news.getAttachs().get(i);
    					if(attachs == null){
    						attachs = new ArrayList<LitNewsActivity.ArticleSubItem>();
    					}
    					if(attach != null){
    						LitNewsActivity.ArticleSubItem item = new LitNewsActivity.ArticleSubItem(attach, type);
    						attachs.add(item);
    					}
    				}
    			}
    			title = news.getTitle();
    			publishTime = news.getPublishTime();
    			picture = news.getPicture();
    			des = news.getDes();
    			if(TextUtils.isEmpty(news.getAttachUrl())){
    				url = news.getUrl();
    			} else {
    				url = news.getAttachUrl();
    			}
    			secret = news.getSecret();
    			if (news.getType() != null) {
    				aType = news.getType();
    			} else {
    				aType = 0;
    			}
    			if (news.getStartMonth() != null) {
    				startMonth = news.getStartMonth();
    			} else {
    				startMonth = 0;
    			}
    			if (news.getEndMonth() != null) {
    				endMonth = news.getEndMonth();
    			} else {
    				endMonth = 0;
    			}
    			if (news.getLiked() != null) {
    				liked = news.getLiked();
    			}
    			if (news.getCommentNum() != null) {
    				commentNum = news.getCommentNum();
    			}
    		}
    	}
    	/**
    	 * Re-copies all fields from fresh data in place, clearing old attachments first, while
    	 * keeping the image state fields. Unlike the id and type, a null liked flag or comment
    	 * count leaves the previous value.
    	 */
    	public void update(NewsData news) {
    		if (news != null) {
    			if (attachs != null) {
    				attachs.clear();
    			}
    			if (news.getId() != null) {
    				aId = news.getId();
    			} else {
    				aId = 0;
    			}
    			if(news.getAttachs() != null && news.getAttachs().size()>0){
    				for(int i =0; i<news.getAttachs().size();i++){
    					NewsAttach attach = news.getAttachs().get(i);
    					if(attachs == null){
    						attachs = new ArrayList<LitNewsActivity.ArticleSubItem>();
    					}
    					if(attach != null){
    						LitNewsActivity.ArticleSubItem item = new LitNewsActivity.ArticleSubItem(attach, type);
    						attachs.add(item);
    					}
    				}
    			}
    			title = news.getTitle();
    			publishTime = news.getPublishTime();
    			picture = news.getPicture();
    			des = news.getDes();
    			if(TextUtils.isEmpty(news.getAttachUrl())){
    				url = news.getUrl();
    			} else {
    				url = news.getAttachUrl();
    			}
    			secret = news.getSecret();
    			if (news.getType() != null) {
    				aType = news.getType();
    			} else {
    				aType = 0;
    			}
    			if (news.getStartMonth() != null) {
    				startMonth = news.getStartMonth();
    			} else {
    				startMonth = 0;
    			}
    			if (news.getEndMonth() != null) {
    				endMonth = news.getEndMonth();
    			} else {
    				endMonth = 0;
    			}
    			if (news.getLiked() != null) {
    				liked = news.getLiked();
    			}
    			if (news.getCommentNum() != null) {
    				commentNum = news.getCommentNum();
    			}
    		}
    	}
    }

    /**
     * Attachment row data copied from NewsAttach; a null attach leaves title, url and picture
     * null.
     */
    public static class ArticleSubItem extends Common.Item {
    	public int subid;
    	public String title;
    	public String url;
    	public String picture;
    	public int loadState;
    	public Object imageLoaderTag = null;
    	public ArticleSubItem(NewsAttach attach, int type) {
    		super(type);
    		if(attach != null){
    			title = attach.getTitle();
    			url = attach.getUrl();
    			picture = attach.getPicture();
    		}
    	}
    };
}
