/*
 * Shows the trial reports of one event topic as a pull-to-refresh list and opens report,
 * create-report and photo-gallery screens from it. On start it shows any reports the event manager
 * already holds, then asks for a fresh first page; results come back through the message receiver
 * registered for "/event/trial/reports/get". refreshList rebuilds the rows from the manager's
 * cache, and setReports appends one page; both keep a single shared "more" row at the end while
 * more pages may exist. Scrolling to that row requests the next page, and listState stops a second
 * request while one is in progress. Avatars and up to four thumbnails per row load only for
 * on-screen rows once scrolling stops; each image's loadState and loadTag record a pending load so
 * it can be cancelled or matched with its callback. Static accessors let the helper listener
 * classes, which are given this activity, reach its state and private methods.
 */
package com.dw.btime.shopping.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.event.view.EventReportItem;
import com.dw.btime.shopping.event.view.EventReportListItemView;
import com.dw.btime.shopping.event.view.EventReportListItemView.OnPhotoClickListener;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.EventReportListAdapter;
import unnamed.EventReportListAvatarLoadListener;
import unnamed.EventReportListBackListener;
import unnamed.EventReportListClickListener;
import unnamed.EventReportListItemClickListener;
import unnamed.EventReportListMessageListener;
import unnamed.EventReportListPhotoLoadListener;
import unnamed.EventReportListTitleClickListener;

/**
 * @brief 试用报告列表
 *
 */
public class EventReportListActivity extends BaseActivity  implements OnScrollListener, OnPhotoClickListener, RefreshListener {
	
	/**
	 * Row types for Common.Item; the same values are also compared with mode, where only TYPE_MORE
	 * shows the bottom bar and the empty-state button.
	 */
	public static final int TYPE_REPORT = 0;
	public static final int TYPE_MORE = 1;
	
	private ListView listView;
	private EventReportListAdapter adapter;
	private List<Common.Item> items;
	private int screenWidth;
	/**
	 * Current list state, one of the values documented above setListState; paging and
	 * pull-to-refresh start only while it is 0.
	 */
	private int listState;
	private long eventTopicId;
	private String secret;
	private View loadingView;
	private View tipLayout;
	private int thumbWidth;
	private int thumbHeight;

	private boolean loadingMore;
	/**
	 * One shared "more" row, so at most one sits in items and setReports can find and remove it
	 * before appending a page.
	 */
	private Common.Item moreItem = new Common.Item(TYPE_MORE);
	/**
	 * Value returned by the last load-more request to the event manager, exposed through
	 * getRefreshTag.
	 */
	private long refreshTag = 0;
	private RefreshableView refreshView;
	private boolean destroyed = false;
	/**
	 * True from touch or fling until the list goes idle; image loading waits for idle.
	 */
	private boolean scrolling = false;
	private View emptyView;
	private View bottomLayout;
	private int mode = TYPE_REPORT;
	
	/**
	 * Set once a report was created from this screen; each later page request then uses an offset
	 * one smaller.
	 */
	private boolean hasNewReport = false;

	// accessors used by the listener classes
	public static List<Common.Item> getItems(EventReportListActivity activity) {
		return activity.items;
	}

	public static ListView getListView(EventReportListActivity activity) {
		return activity.listView;
	}

	public static int getScreenWidth(EventReportListActivity activity) {
		return activity.screenWidth;
	}

	public static boolean isScrolling(EventReportListActivity activity) {
		return activity.scrolling;
	}

	public static boolean getLoadingMore(EventReportListActivity activity) {
		return activity.loadingMore;
	}

	/**
	 * Returns the value stored by the last loadMore call, which starts at 0 before any page is
	 * requested.
	 */
	public static long getRefreshTag(EventReportListActivity activity) {
		return activity.refreshTag;
	}

	public static int getMode(EventReportListActivity activity) {
		return activity.mode;
	}

	public static void setMode(EventReportListActivity activity, int mode) {
		activity.mode = mode;
	}

	public static Bitmap loadAvatar(EventReportListActivity activity, EventReportItem item) {
		return activity.loadAvatar(item);
	}

	public static Bitmap loadThumb(EventReportListActivity activity, EventReportItem report, int idx) {
		return activity.loadThumb(report, idx);
	}

	public static void onPhotoLoaded(EventReportListActivity activity, long id, int idx, int index, Bitmap bitmap) {
		activity.onPhotoLoaded(id, idx, index, bitmap);
	}

	public static void onAvatarLoaded(EventReportListActivity activity, long id, int index, Bitmap bitmap) {
		activity.onAvatarLoaded(id, index, bitmap);
	}

	public static void close(EventReportListActivity activity) {
		activity.close();
	}

	public static void openCreateReport(EventReportListActivity activity) {
		activity.openCreateReport();
	}

	public static void openReport(EventReportListActivity activity, ListView parent, View view, int position, long id) {
		activity.openReport(parent, view, position, id);
	}

	public static void setListState(EventReportListActivity activity, int state, boolean fromCode, boolean useless) {
		activity.setListState(state, fromCode, useless);
	}

	public static void setReports(EventReportListActivity activity, List<TrialReport> reports, boolean addMore) {
		activity.setReports(reports, addMore);
	}

	public static void refreshList(EventReportListActivity activity) {
		activity.refreshList();
	}

	public static void setBottomVisible(EventReportListActivity activity, boolean visible) {
		activity.setBottomVisible(visible);
	}

	public static boolean isMoreType(EventReportListActivity activity, int mode) {
		return activity.isMoreType(mode);
	}

	public static void setEmptyState(EventReportListActivity activity, boolean isEmpty, boolean loading) {
		activity.setEmptyState(isEmpty, loading);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing; the same id is used for every cache read and
		// server request here.
		eventTopicId = intent.getLongExtra("event_topic_id", 0);
		secret = intent.getStringExtra("secret");
		
		destroyed = false;
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        setContentView(R.layout.event_report_list);
        initTitleBar();
        initViews();
        
    	//取数据，如果有数据则不显示loading
		List<TrialReport> reports = BTEngine.singleton().getEventMgr().getTrialReports(eventTopicId);
		if(reports != null && !reports.isEmpty()) {
			refreshList();
			setListState(0, false, false);
		} else {
			setListState(1, false, true);
		}
		// A first page (offset 0) is always requested, even when cached reports were already
		// shown.
		BTEngine.singleton().getEventMgr().refreshTrialReports(eventTopicId, secret, 0, true);
		// These sizes are used by loadAvatar. Images are first loaded from onResume, which runs
		// after onCreate, so the sizes are set in time.
		thumbWidth = getResources().getDimensionPixelSize(R.dimen.event_report_avatar_width);
		thumbHeight = getResources().getDimensionPixelSize(R.dimen.event_report_avatar_height);
    }
	
	@Override
	public void onRegisterMessageReceiver() {
		EventReportListMessageListener listener = new EventReportListMessageListener(this);
		registerMessageReceiver("/event/trial/reports/get", listener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Restarts loads for visible rows that were reset to state 0; skipped mid-scroll because
		// the idle callback will do it.
		if(!scrolling)
			loadVisibleImages();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Drops this topic's cached reports from the event manager, so a new instance starts with
		// the loading view again.
		BTEngine.singleton().getEventMgr().clearTrialReport(eventTopicId);
		if(listView != null) {
			// Detaching the adapter and nulling items makes late image callbacks return early
			// through their destroyed and null checks.
			listView.setAdapter(null);
			listView = null;
		}
		if(adapter != null) {
			adapter = null;
		}
		
		if(items != null) {
			items.clear();
			items = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			// 139 is the request code used by openCreateReport.
			case 139:				
				hasNewReport = true;
				// 2 is not TYPE_MORE, so the bottom bar is hidden and the empty-state button stays
				// hidden.
				mode = 2;
				setBottomVisible(isMoreType(mode));
				// Rebuilds rows from the manager's cache; no request is sent here.
				refreshList();
				if(listView != null) {
					//setSelection到头部
					listView.setSelection(0);
				}
				break;
			}			
		}
	}
	
	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.tv_title);
		titleBar.setTitle(R.string.str_event_report_list_title);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new EventReportListBackListener(this));
		titleBar.setOnClickTitleListener(new EventReportListTitleClickListener(this));
	}
	
	/**
	 * Both the empty-state button and the bottom bar's text share one click listener, so both lead
	 * to the same handler.
	 */
	private void initViews() {
		EventReportListClickListener rClickListener = new EventReportListClickListener(this);
		tipLayout = findViewById(R.id.report_tips);
		Button button = (Button)tipLayout.findViewById(R.id.empty_button);
		button.setOnClickListener(rClickListener);
		loadingView = findViewById(R.id.loading);
		refreshView = (RefreshableView)findViewById(R.id.reportlst_refresh_view);
		refreshView.setRefreshListener(this);
		listView = (ListView) findViewById(R.id.reportlst_list);
		listView.setOnScrollListener(this);
		listView.setSelector(new ColorDrawable(0xFFFFFF));
		listView.setOnItemClickListener(new EventReportListItemClickListener(this));
		bottomLayout = findViewById(R.id.rl_comment_bottom);
		emptyView = findViewById(R.id.trialreport_footbar);
		TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_foot_fun);
		emptyText.setOnClickListener(rClickListener);
	}
	
	private void openCreateReport() {
		Intent intent = new Intent(this, EventCreateReportActivity.class);
		intent.putExtra("event_topic_id", eventTopicId);
		startActivityForResult(intent, 139);
	}
	
	private void setBottomVisible(boolean visible) {
		if (emptyView != null) {
			if (visible) {
				if (emptyView.getVisibility() != View.GONE) {
					
				}
				emptyView.setVisibility(View.VISIBLE);
			} else {
				if (emptyView.getVisibility() == View.VISIBLE) {
					emptyView.setVisibility(View.GONE);
				}
			}
		}
		if (bottomLayout != null) {
			if (visible) {
				if (bottomLayout.getVisibility() != View.GONE) {
					
				}
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					bottomLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	private boolean isMoreType(int mode) {
		return (mode == TYPE_MORE);
	}
	
	/**
	 * Rebuilds rows from the manager's cache and keeps existing row objects whose report id
	 * matches, so their image load state and cached file paths survive. Each matched row is
	 * removed from the old list, so one old row can match only one report. Cancelling loads after
	 * matching therefore only touches rows that were dropped. If the cache returns null, the list
	 * and adapter are left unchanged.
	 */
	private void refreshList() {
		List<TrialReport> reports = BTEngine.singleton().getEventMgr().getTrialReports(eventTopicId);
		List<Common.Item> temp = new ArrayList<Common.Item>();
		if(reports != null) {
			//reports数量不少于20个时，在末尾添加“更多”项
			boolean addMore = reports.size() >= 20;
			for(int i = 0; i < reports.size(); i++) {
				TrialReport report = reports.get(i);
				if(report != null) {
					EventReportItem item = null;
					if(items != null) {
						// Reports without an id are matched as -1.
						long reportId = -1;
						if(report.getId() != null) {
							reportId = report.getId();
						}
						for(int j = 0; j < items.size(); j++) {
							if(items.get(j) != null && items.get(j).type == TYPE_REPORT) {
								EventReportItem it = (EventReportItem)items.get(j);
								if(it.id == reportId) {
									it.update(this, report);
									item = it;
									items.remove(j);
									break;
								}
							}
						}
					}
					
					if(item == null) 
						item = new EventReportItem(this, report, TYPE_REPORT);
					
					temp.add(item);
				}
			}
			
			// The "more" row is not added when every report was null, so an empty list never shows
			// only that row.
			if(temp.size() > 0 && addMore) {
				temp.add(moreItem);
			}
			cancelImageLoads();
			items = temp;
		}
		else {
			return;
		}
		if(adapter == null) {
			adapter = new EventReportListAdapter(this, this);
			listView.setAdapter(adapter);
		}
		else {
			adapter.notifyDataSetChanged();
		}
		// An empty list shows the empty tip with the report-empty text instead of rows.
		if(items != null && items.size() > 0) {
			setEmptyState(false, false);
		}
		else {
			setEmptyState(true, false);
		}
	}
	
	/**
	 * Appends one page to the current rows. Any existing "more" row is removed first and added
	 * back at the end only when addMore is true. New reports always become new row objects,
	 * without matching by id. Pending image loads of all rows are then cancelled, so visible rows
	 * reload when the list next goes idle.
	 */
	public void setReports(List<TrialReport> reports, boolean addMore) {
		if(items == null) {
			items = new ArrayList<Common.Item>();
		} else if(items.size() > 0){
			// Scans from the end because the "more" row is kept last; only the first one found is
			// removed.
			for (int i = items.size() - 1; i >= 0; i--) {
				Common.Item item = items.get(i);
				if(item != null && item.type == TYPE_MORE) {
					items.remove(i);
					break;
				}
			}			
		}
		
		if(reports != null) {
			for(int i = 0; i < reports.size(); i++) {
				TrialReport report = reports.get(i);
				if(report != null) {
					EventReportItem item = new EventReportItem(this, report, TYPE_REPORT);					
					items.add(item);
				}
			}
		}
		if (addMore) {
			items.add(moreItem);
		}
		
		cancelImageLoads();
		if(adapter == null) {
			adapter = new EventReportListAdapter(this, this);
			listView.setAdapter(adapter);
		}
		else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Opens an existing report in the create-report screen by passing its id. The header count is
	 * subtracted so the position counts only adapter rows; the "more" row and other types are
	 * ignored.
	 */
	public void openReport(ListView parent, View view, int position, long id) {
		if(adapter == null || adapter.getItem(position) == null) {
			return;
		}		
		position = position - listView.getHeaderViewsCount();
		Common.Item item = (Common.Item)adapter.getItem(position);
		if(item == null || item.type != TYPE_REPORT) {
			return;
		}
		Intent intent = new Intent(this, EventCreateReportActivity.class);
		intent.putExtra("event_topic_id", eventTopicId);
		intent.putExtra("event_report_id", item.id);
		startActivity(intent);
	}
	
	/**
	 * mode starts as TYPE_REPORT, so the button stays hidden until something sets mode to
	 * TYPE_MORE.
	 */
	private void setEmptyState(boolean isEmpty, boolean loading) {
		Utils.setEmptyViewVisible(tipLayout, this, isEmpty, loading, getResources().getString(R.string.str_event_report_empty));
		// show the button in tipLayout only in more mode
		if (tipLayout != null) {
			Button button = (Button)tipLayout.findViewById(R.id.empty_button);
			if (!loading && isMoreType(mode)) {
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);
			}
		}
	}
	
	// 列表状态：0 正常，1 加载中，2 刷新，3 加载更多
	private void setListState(int state, boolean fromCode, boolean useless) {
		// States: 1 hides the list behind the loading view; 3 shows the spinner in the "more" row
		// and disables pull-to-refresh. In state 2, fromCode skips startRefresh because the
		// gesture already started it, and useless turns off startRefresh's flag. Any other value
		// restores the list, stops both spinners and re-enables refresh.
		listState = state;
		
		if (state == 1) {
			loadingView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		} else if (state == 3) {
			setLoadingMore(true);
			refreshView.setRefreshEnabled(false);
		} else if(state == 2){
			loadingView.setVisibility(View.GONE);
			if(!fromCode) {
				refreshView.startRefresh(!useless);
			}
		} else {
			refreshView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			setLoadingMore(false);
			refreshView.setRefreshEnabled(true);
			refreshView.finishRefresh();
		}
	}
	
	/**
	 * Records the flag and updates the spinner only if the "more" row is on screen. Row i is
	 * visible when first - headerCount <= i < first - headerCount + childCount. With first 5, one
	 * header and 6 children, rows 4 to 9 are visible, and row 9 is child 9 - 5 + 1 = 5. Returns
	 * before setting the flag when items or the list is gone.
	 */
	private void setLoadingMore(boolean loading) {		
		if(items == null || listView == null) {
			return;
		}
		
		loadingMore = loading;
		
		int headerCount = listView.getHeaderViewsCount();
		int first = listView.getFirstVisiblePosition();
		int visibleCount = listView.getChildCount();
		for(int i = 0; i < items.size(); i++) {
			Common.Item item = items.get(i);
			if(item != null && item.type == TYPE_MORE) {
				if(i < (first - headerCount) || 
						i >= (first - headerCount + visibleCount)) {
					break;
				}
				View v = listView.getChildAt(i - first + headerCount);
				if(v == null) {
					break;
				}
				View loadingMoreView = v.findViewById(R.id.loading_more);
				if(loadingMore) {
					if(loadingMoreView != null) {
						loadingMoreView.setVisibility(View.VISIBLE);
					}
					break;
				} else {
					if(loadingMoreView != null) {
						loadingMoreView.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
	}
	
	private void close() {
		finish();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState) {
		// Going idle is the only point where scrolling triggers image loads.
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			loadVisibleImages();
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires while the last adapter position is on screen, which may happen on every scroll
		// callback. listState 0 together with loadMore switching to state 3 keeps this to one
		// request until the state is reset.
		if((firstVisibleItem + visibleItemCount) == totalItemCount
				&& listState == 0) {
			if(items != null && items.size() > 0) {
				Common.Item footerItem = items.get(items.size() - 1);
				if(footerItem != null && footerItem.type == TYPE_MORE) {
					// The offset is the number of cached reports, minus one after a report was
					// created here. For example, 20 cached and hasNewReport give offset 19.
					long offset = 0;
					List<TrialReport> reports = BTEngine.singleton().getEventMgr().getTrialReports(eventTopicId);
					if(reports != null) {
						offset = reports.size();
					}
					
					if(hasNewReport) {
						offset--;
					}					

					loadMore(offset);
				}
			}
		}
	}

	@Override
	public void onDoRefresh(RefreshableView view) {
		// Ignored while loading or paging; the new first page is requested at offset 0 and the
		// state becomes 2 without calling startRefresh again.
		if(listState == 0) {
			BTEngine.singleton().getEventMgr().refreshTrialReports(eventTopicId, secret, 0, true);
			setListState(2, true, false);
		}
	}
	
	private void loadMore(long offset) {
		// Sets state 3 before sending the request so that scroll callbacks arriving in between see
		// a non-zero state.
		if(listState == 0) {
			setListState(3, false, false);			
			refreshTag = BTEngine.singleton().getEventMgr().refreshTrialReports(eventTopicId, secret, offset, false);
		}
	}
	
	// 图片加载状态：0 未加载，1 加载中，2 已加载，3 加载失败
	private void loadVisibleImages() {		
		// Walks all rows. Off-screen rows have pending loads cancelled and are reset to state 0.
		// Visible rows start loads for images in state 0 or 3. A bitmap returned at once is drawn
		// right away; otherwise the load listener reports it later.
		if(listView == null || items == null) {
			return;
		}
		int firstVisibleItem = listView.getFirstVisiblePosition();
		int visibleCount = listView.getChildCount(); 
		int headerCount = listView.getHeaderViewsCount();
		
		ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
		for(int i = 0; i < items.size(); i++) {
			Common.Item item = items.get(i);
			if(item != null && item.type == TYPE_REPORT) {
				EventReportItem report = (EventReportItem)item;
				if (report.avatar != null) {
					if(i < (firstVisibleItem - headerCount) || 
							i >= (firstVisibleItem - headerCount + visibleCount)) {
						//不显示在屏幕，取消加载
						ItemPhoto info = report.avatar;						
						// A pending load is reset only if the loader confirms the cancel.
						// Otherwise it stays in state 1, so its callback can still finish it.
						// Loaded or failed images are reset too, so they load again when the row
						// returns.
						if(info.loadState == 1) {
							if(imageLoader.loadCancel(info.loadTag)) {
								info.loadState = 0;
								info.loadTag = null;
							}
						}
						else {
							info.loadState = 0;
							info.loadTag = null;
						}
					}
					else {
						ItemPhoto info = report.avatar;
						if(info != null && info.loadState != 1 && info.loadState != 2) {
							Bitmap bm = loadAvatar(report);
							if(bm != null) {
								//如果立即获取到缩略图
								info.loadState = 2;
								info.loadTag = null;
								// Same mapping as setLoadingMore: adapter row i is child i - first
								// + headerCount.
								View headerView = listView.getChildAt(i - firstVisibleItem + headerCount);
								boolean isMan = false;
								try {
									if (report != null && report.userData != null) {
										isMan = Utils.isMan(report.userData.getGender());
									}
									EventReportListItemView itemView = (EventReportListItemView)headerView;
									itemView.setHeadIcon(bm, isMan);
								}
								catch (ClassCastException e) {
									
								}
							}
						}
					}
					
				}
				if(report.photoList != null && !report.photoList.isEmpty()) {
					if(i < (firstVisibleItem - headerCount) || 
							i >= (firstVisibleItem - headerCount + visibleCount)) {
						//不显示在屏幕，取消加载thumb
						for(int j = 0; j < report.photoList.size(); j++) {
							// Only the first four photos of a report are loaded or cancelled here.
							if(j >= 4) {
								break;
							}
							ItemPhoto info = report.photoList.get(j);			
							if(info.loadState == 1) {
								if(imageLoader.loadCancel(info.loadTag)) {
									info.loadState = 0;
									info.loadTag = null;
								}
							}
							else {
								info.loadState = 0;
								info.loadTag = null;
							}
						}
					}
					else {
						for(int j = 0; j < report.photoList.size(); j++) {
							if(j >= 4) {
								break;
							}
							ItemPhoto info = report.photoList.get(j);							
							if(info == null || info.loadState == 2 || info.loadState == 1) {
								continue;
							}
							Bitmap bm = loadThumb(report, j);
							if(bm != null) {
								//如果立即获取到缩略图
								info.loadState = 2;
								info.loadTag = null;
								View headerView = listView.getChildAt(i - firstVisibleItem + headerCount);
								try {
									EventReportListItemView itemView = (EventReportListItemView)headerView;
									itemView.setThumb(bm, j);
								}
								catch (ClassCastException e) {
									
								}
							}						
						}
					}
				}
			}
		}		
	}
	
	/**
	 * Unlike loadVisibleImages, this covers every photo, not just the first four, and resets state
	 * to 0 whether or not the loader confirms the cancel. Loaded images keep state 2.
	 */
	private void cancelImageLoads() {
		if(items == null) {
			return;
		}
		
		ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
		
		for(int i = 0; i < items.size(); i++) {
			Common.Item item = items.get(i);
			if(item != null && item.type == TYPE_REPORT) {
				EventReportItem report = (EventReportItem)item;
				if (report.avatar != null) {
					ItemPhoto info = report.avatar;
					if(info != null && info.loadState == 1) {
						imageLoader.loadCancel(info.loadTag);
						info.loadState = 0;
						info.loadTag = null;
					}
				}
				if(report.photoList != null && !report.photoList.isEmpty()) {
					for(int j = 0; j < report.photoList.size(); j++) {
						ItemPhoto info = report.photoList.get(j);						
						if(info != null && info.loadState == 1) {
							imageLoader.loadCancel(info.loadTag);
							info.loadState = 0;
							info.loadTag = null;
						}						
					}
				}
			}
		}
	}

	/**
	 * Loads thumbnail idx of a report at the size stored on the photo. The photo's JSON is parsed
	 * into fileData on first use and kept, so later calls skip parsing. The local path is saved as
	 * cachedFile, which openPhotoGallery uses. The listener also serves as loadTag so the load can
	 * be cancelled later. The result is state 2 when a bitmap comes back at once and state 1 while
	 * loading; if there is no path, state is left as it was.
	 */
	private Bitmap loadThumb(EventReportItem report, int idx) {
		if(report == null || report.photoList == null
				|| report.photoList.isEmpty() || idx < 0 || idx >= report.photoList.size()) {
			return null;
		}
		long id = report.id;
		ItemPhoto info = report.photoList.get(idx);
		if(info == null) {
			onPhotoLoaded(id, idx, 0, null);
			return null;
		}
		if(info.fileData == null) {
			Gson gson = GsonUtil.createGson();
			try {
				info.fileData = gson.fromJson(info.gsonData, FileData.class);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			if(info.fileData == null) {
				return null;
			}
		}
		
		int width = info.displayWidth;
		int height = info.displayHeight;

		FileData fileData= (FileData)info.fileData;
		if(fileData == null) {
			return null;
		}
		long fileId = 0;
		if(fileData.getFid() != null) {
			fileId = fileData.getFid();
		}
		
		String url = null;
		String filePath = null;
		
		// The helper returns the URL at index 0 and the local file path at index 1; a null result
		// leaves both null and ends the load.
		String[] fill = ImageUrlUtil.getFillImageUrl(fileData, width, height);
		if(fill != null) {
			url = fill[0];
			filePath = fill[1];
		}			

		info.cachedFile = filePath;
		if(TextUtils.isEmpty(filePath)) {
			return null;
		}
		
		Bitmap bitmap = null;			
		EventReportListAvatarLoadListener loadListener = new EventReportListAvatarLoadListener(this, report.id, idx);
		info.loadTag = loadListener;
		bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(filePath, url, width, height, 2, fileId, 
				loadListener, info.loadTag);
		if(bitmap != null) {			
			info.loadState = 2;
		} else {
			info.loadState = 1;
		}
		return bitmap;
	}
	
	/**
	 * Late results are applied only when the photo is still in state 1, so results of cancelled or
	 * reset loads are dropped. A bitmap gives state 2 and is drawn if the row is on screen; null
	 * gives state 3, which loadVisibleImages retries. Stops at the first row with a matching id.
	 */
	public void onPhotoLoaded(long id, int idx, int index, Bitmap bitmap) {		
		if(destroyed || listView == null || items == null) {
			return;
		}		
		for(int i = 0; i < items.size(); i++) {
			Common.Item item = items.get(i);
			if(item != null && item.type == TYPE_REPORT) {
				EventReportItem report = (EventReportItem)item;
				if(report.id == id) {
					if(idx < 0 || report.photoList.size() <= idx) {
						return;
					}
					ItemPhoto info = report.photoList.get(idx);						
					if(info.loadState == 1) {
						int first = listView.getFirstVisiblePosition();
						int count = listView.getChildCount();
						int headerCount = listView.getHeaderViewsCount();
						info.loadTag = null;
						if(bitmap != null) {
							info.loadState = 2;
							if(i >= (first - headerCount) && 
									i < (first - headerCount + count)) {							
								View view = listView.getChildAt(i - first + headerCount);
								if(view instanceof EventReportListItemView) {
									try {
										EventReportListItemView itemView = (EventReportListItemView)view;
										itemView.setThumb(bitmap, idx);
									} catch (ClassCastException e) {
										//有可能改变了样式
									}
								}
							}
						} else {
							info.loadState = 3;
						}
					}
					break;
				}				
			}
		}
	}
	
	/**
	 * Avatar data is either a string containing "http", used directly as the URL, or FileData JSON
	 * resolved through the fill-image helper. For the URL form, the local name is the digest of
	 * the user id followed by the URL; for user 42 that is the digest of "42" + url, plus ".jpg"
	 * in the SNS folder. If no digest is produced, the file is named by user id alone.
	 */
	private Bitmap loadAvatar(EventReportItem item) {
		Bitmap bitmap = null;
		if(item == null){
			return bitmap;
		}
		UserData userData = item.userData;
		long userId = 0;
		long id = item.id;
		if(userData != null && userData.getUID() != null) {
			userId = userData.getUID();
		}
		if(item.avatar == null) {
			return bitmap;
		}
		String avatar = item.avatar.gsonData;
		if(TextUtils.isEmpty(avatar)) {
			// Empty avatar data marks the load pending and reports a null result at once, so
			// onAvatarLoaded records state 3 and later passes retry it.
			item.avatar.loadState = 1;
			onAvatarLoaded(id, 0, null);
			return bitmap;
		}

		int width = 0;
		int height = 0;
		
		width = thumbWidth;
		height = thumbHeight;
		item.avatar.displayWidth = width;
		item.avatar.displayHeight = height;

		String url = null;
		String filePath = null;
		long fileId = 0;
		
		if(avatar.contains("http")) {
			url = avatar;
			String avatarMd5Name = null;
			try {
				MD5Digest m = new MD5Digest();
				StringBuilder sb = new StringBuilder();
				sb.append(userId);
				sb.append(avatar);
				avatarMd5Name = m.md5crypt(sb.toString());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				avatarMd5Name = null;
			}
			if(TextUtils.isEmpty(avatarMd5Name)) {
				// Users without a uid get userId 0, so they share the file 0.jpg here.
				filePath = Config.getSnsFilePath() + File.separator + userId + ".jpg";
			}
			else {
				filePath = Config.getSnsFilePath() + File.separator + avatarMd5Name + ".jpg";
			}			
		}
		else {
			Gson gson = GsonUtil.createGson();
			FileData fileData= null;
			try {
				fileData = gson.fromJson(avatar, FileData.class);
			}
			catch(Exception e) {
				
			}
			// Unparsable JSON returns null without changing loadState, so the next idle pass tries
			// again.
			if(fileData == null) {
				return bitmap;
			}
			if(fileData.getFid() != null) {
				fileId = fileData.getFid();
			}
			
			String[] fillImageUrl = ImageUrlUtil.getFillImageUrl(fileData, width, height);
			if(fillImageUrl != null) {
				url = fillImageUrl[0];
				filePath = fillImageUrl[1];
			}
		}

		item.avatar.cachedFile = filePath;
		if(TextUtils.isEmpty(filePath)) {
			return bitmap;
		}
		
		EventReportListPhotoLoadListener loadListener = new EventReportListPhotoLoadListener(this, id);
		item.avatar.loadTag = loadListener;
		bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(filePath, url, width, height, 2, fileId, 
				loadListener, item.avatar.loadTag);
		if(bitmap != null) {			
			item.avatar.loadState = 2;
		} else {
			item.avatar.loadState = 1;
		}
		return bitmap;
	}
	
	/**
	 * Mirrors onPhotoLoaded for the head icon. Only a pending avatar is updated; a bitmap draws it
	 * with the gender flag from the report's user data, and null marks state 3.
	 */
	public void onAvatarLoaded(long id, int index, Bitmap bitmap) {		
		if(destroyed || listView == null || items == null) {
			return;
		}		
		for(int i = 0; i < items.size(); i++) {
			Common.Item item = items.get(i);
			if(item != null && item.type == TYPE_REPORT) {
				EventReportItem report = (EventReportItem)item;
				if(report.id == id) {
					if(report.avatar != null && report.avatar.loadState == 1) {
						int first = listView.getFirstVisiblePosition();
						int count = listView.getChildCount();
						int headerCount = listView.getHeaderViewsCount();
						report.avatar.loadTag = null;
						if(bitmap != null) {
							report.avatar.loadState = 2;
							if(i >= (first - headerCount) && 
									i < (first - headerCount + count)) {							
								View view = listView.getChildAt(i - first + headerCount);
								if(view instanceof EventReportListItemView) {
									boolean isMan = false;
									try {
										if (report != null && report.userData != null) {
											isMan = Utils.isMan(report.userData.getGender());
										}
										EventReportListItemView itemView = (EventReportListItemView)view;
										itemView.setHeadIcon(bitmap, isMan);
									} catch (ClassCastException e) {
										//有可能改变了样式
									}
								}
							}
						} else {
							report.avatar.loadState = 3;
						}
					}
					break;
				}				
			}
		}
	}

	@Override
	public void onPhotoClick(long id, int index) {
		openPhotoGallery(id, index);
	}
	
	/**
	 * Builds one path per photo in photoList order, using an empty string where no cached file is
	 * known, so positions still match index. If no row has this id, the "filename" extra is left
	 * out.
	 */
	private void openPhotoGallery(long id, int index) {
		ArrayList<String> files = null;	
		if(items != null) {
			for(int i = 0; i < items.size(); i++) {
				Common.Item item = items.get(i);
				if(item != null && item.type == TYPE_REPORT) {
					EventReportItem report = (EventReportItem)item;
					if(report.id == id) {
						List<ItemPhoto> photos = report.photoList;
						if(photos != null) {
							for(int j = 0; j < photos.size(); j++) {
								ItemPhoto photo = photos.get(j);
								String filePath = "";
								if(photo != null && !TextUtils.isEmpty(photo.cachedFile)) {
									filePath = photo.cachedFile;
								}
								if(files == null) {
									files = new ArrayList<String>();
								}
								files.add(filePath);
							}
						}
						break;
					}
				}
			}
		}
		Intent intent = new Intent(this, PhotoGalleryViewActivity.class);
		intent.putExtra("event_report_id", id);
		intent.putExtra("event_topic_id", eventTopicId);
		// The index is sent as a Long extra under "itemId".
		intent.putExtra("itemId", Long.valueOf(index));
		intent.putExtra("from_event", true);
		if(files != null) {
			intent.putStringArrayListExtra("filename", files);
		}
		startActivity(intent);
	}
}
