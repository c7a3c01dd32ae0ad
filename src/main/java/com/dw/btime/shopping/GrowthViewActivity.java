/*
 * Shows one baby's growth records as a scrollable list and as height and weight charts, switched
 * through a strip of four touch zones along the bottom. onCreate resolves the baby, fills the list
 * from cached records, asks GrowthMgr for a fresh first page and plots chart points from a second
 * cached list. Message listeners registered for "/growth/get" and "/growth/delete" call back into
 * the activity through the static accessors. The listState field gates work, so a pull-to-refresh,
 * a page load or a post-edit refresh starts only from the normal state. Ids of records deleted or
 * updated in child screens build up, survive saved instance state, and go back to the caller as
 * the result when the user leaves.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.GrowthMgr;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.growth.GrowthPoint;
import com.dw.btime.shopping.util.growth.GrowthScratch;
import com.dw.btime.shopping.util.growth.GrowthType;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.GrowthListItem;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.growth.GrowthGraphView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.GrowthViewBackListener;
import unnamed.GrowthViewItemClickListener;
import unnamed.GrowthViewAddListener;
import unnamed.GrowthViewItemOptionListener;
import unnamed.GrowthViewDeleteListener;
import unnamed.GrowthViewBabyInfoListener;
import unnamed.GrowthViewAddDialogListener;
import unnamed.GrowthViewLoadMessageListener;
import unnamed.GrowthListLoadListener;
import unnamed.GrowthListAdapter;

/**
 * Implements the touch listener for the bottom tab strip, the scroll listener that triggers
 * paging, and the refresh listener for pull-to-refresh on the list.
 */
public class GrowthViewActivity extends BaseActivity implements OnTouchListener, OnScrollListener, RefreshableView.RefreshListener{

	private TitleBar titleBar;
	
	private TextView tabOne;
	private TextView tabTwo;
	private TextView tabThree;
	private TextView tabFour;
	
	private View graphTouchArea;
	
	private ListView listView;
	
	private GrowthListAdapter adapter;
	private GrowthGraphView growthGraph;
	
	private View emptyContainer;
	private View loadingView;
	private RefreshableView refreshView;
	
	/**
	 * Read from the "bid" extra or from saved state, with 0 when absent; every manager call on
	 * this screen is keyed by it.
	 */
	private long babyId = 0;
	/**
	 * Current tab: 1 is the list, 2 and 3 show the graph with the height or weight type. Mode 4
	 * opens a help screen and is never stored here.
	 */
	private int graphMode;
	
	/**
	 * Set in onPause and cleared in onResume; only read from outside through isPaused.
	 */
	private boolean paused;
	/**
	 * Set after a child screen returns changes; refreshIfChanged clears it once the adapter has
	 * been notified.
	 */
	private boolean dataChanged;
	/**
	 * Set when the record-save dialog is shown, so onBackPressed still reports RESULT_OK when no
	 * id lists or flags were collected.
	 */
	private boolean resultChanged;
	
	private BabyData baby;
	
	private boolean progressVisible;
	/**
	 * Backing rows for the adapter: growth rows in record order, optionally followed by moreItem
	 * as the last row.
	 */
	private List<Common.Item> growthItems;
	/**
	 * One shared ITEM_MORE sentinel, found by its type and removed before a new page is appended.
	 */
	private Common.Item moreItem;
	/**
	 * Record time of the last record in the most recently loaded list or page; it is the offset
	 * for the next page request.
	 */
	private long latestRecordTime;
	/**
	 * Forwarded as the anim flag to setEmptyView when the list tab opens with no rows.
	 */
	private boolean showEmptyTip;
	
	/**
	 * Value returned by the last page request, exposed to the message listeners through
	 * getRefreshCursor.
	 */
	private long refreshCursor;
	
	/**
	 * Holds one of the STATE_ constants declared at the end of the class.
	 */
	private int listState;
	protected static final int DLG_WAITING = 0x100;
	public static final int ITEM_GROWTH = 0;
	public static final int ITEM_MORE = 1;
	
	/**
	 * Only stored and read back through the static accessors; nothing in this class acts on it.
	 */
	private int pendingMode;
	
	/**
	 * Ids reported by child screens; saved in onSaveInstanceState and returned under "deleted" and
	 * "updated" on back.
	 */
	private ArrayList<Long> deletedIds;
	private ArrayList<Long> updatedIds;
	private boolean added;
	
	public GrowthViewActivity(){
		// The list tab is the default; onCreate copies this value and zeroes the field so
		// switchTab sees a change.
		graphMode = 1;
		babyId = 0;
		baby = null;
		paused = false;
		dataChanged = false;
		resultChanged = false;
		growthGraph = null;
		graphTouchArea = null;
		growthItems = null;
		moreItem = new Common.Item(ITEM_MORE);
		showEmptyTip = false;
		refreshCursor = 0;
		latestRecordTime = 0;
		pendingMode = 0;
		deletedIds = new ArrayList<Long>();
		updatedIds = new ArrayList<Long>();
		added = false;
	}
	
	// Accessors used by the listeners and the adapter in the unnamed package
	public static long getBabyId(GrowthViewActivity activity) {
		return activity.babyId;
	}
	
	public static BabyData getBaby(GrowthViewActivity activity) {
		return activity.baby;
	}
	
	public static GrowthGraphView getGrowthGraph(GrowthViewActivity activity) {
		return activity.growthGraph;
	}
	
	public static ListView getListView(GrowthViewActivity activity) {
		return activity.listView;
	}
	
	public static GrowthListAdapter getAdapter(GrowthViewActivity activity) {
		return activity.adapter;
	}
	
	public static List<Common.Item> getGrowthItems(GrowthViewActivity activity) {
		return activity.growthItems;
	}
	
	public static boolean isPaused(GrowthViewActivity activity) {
		return activity.paused;
	}
	
	public static void setDataChanged(GrowthViewActivity activity, boolean changed) {
		activity.dataChanged = changed;
	}
	
	public static boolean isDataChanged(GrowthViewActivity activity) {
		return activity.dataChanged;
	}
	
	public static boolean isResultChanged(GrowthViewActivity activity) {
		return activity.resultChanged;
	}
	
	public static void setDeletedIds(GrowthViewActivity activity, ArrayList<Long> ids) {
		activity.deletedIds = ids;
	}
	
	public static ArrayList<Long> getDeletedIds(GrowthViewActivity activity) {
		return activity.deletedIds;
	}
	
	public static ArrayList<Long> getUpdatedIds(GrowthViewActivity activity) {
		return activity.updatedIds;
	}
	
	public static boolean isAdded(GrowthViewActivity activity) {
		return activity.added;
	}
	
	public static void setPendingMode(GrowthViewActivity activity, int mode) {
		activity.pendingMode = mode;
	}
	
	public static int getPendingMode(GrowthViewActivity activity) {
		return activity.pendingMode;
	}
	
	public static boolean isProgressVisible(GrowthViewActivity activity) {
		return activity.progressVisible;
	}
	
	public static long getRefreshCursor(GrowthViewActivity activity) {
		return activity.refreshCursor;
	}
	
	public static void setShowEmptyTip(GrowthViewActivity activity, boolean show) {
		activity.showEmptyTip = show;
	}
	
	public static void reloadGrowthItems(GrowthViewActivity activity) {
		activity.reloadGrowthItems();
	}
	
	public static void updateListState(GrowthViewActivity activity, int state, boolean refresh, boolean tip) {
		activity.setListState(state, refresh, tip);
	}
	
	public static void openGrowthTypeDialog(GrowthViewActivity activity, int recordId) {
		activity.showGrowthTypeDialog(recordId);
	}
	
	public static void openDeleteConfirmDialog(GrowthViewActivity activity, int recordId) {
		activity.showDeleteConfirmDialog(recordId);
	}
	
	public static void openBirthdayDialog(GrowthViewActivity activity) {
		activity.showBirthdayDialog();
	}
	
	public static void openRecordSaveDialog(GrowthViewActivity activity, String dialogContent, String btnLeft, String btnRight) {
		activity.showRecordSaveDialog(dialogContent, btnLeft, btnRight);
	}
	
	public static void notifyIfChanged(GrowthViewActivity activity, boolean force) {
		activity.refreshIfChanged(force);
	}
	
	public static void updateEmptyView(GrowthViewActivity activity, boolean tip, boolean anim) {
		activity.setEmptyView(tip, anim);
	}
	
	public static void addGrowthPoints(GrowthViewActivity activity, List<GrowthData> records, ArrayList<GrowthPoint> heightData, ArrayList<GrowthPoint> weightData) {
		activity.fillGrowthPoints(records, heightData, weightData);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Restored state takes precedence over the intent, so ids collected before a recreation
		// are kept.
		if (savedInstanceState != null) {
			babyId = savedInstanceState.getLong("bid", 0);
			ArrayList<Long> deleted = (ArrayList<Long>)savedInstanceState.getSerializable("deleted_ids");
			if (deleted != null) {
				deletedIds = deleted;
			}
			ArrayList<Long> updated = (ArrayList<Long>)savedInstanceState.getSerializable("updated_ids");
			if (updated != null) {
				updatedIds = updated;
			}
			added = savedInstanceState.getBoolean("added", false);
		} else {
			babyId = getIntent().getLongExtra("bid", 0);
		}
		
		BabyMgr csMgr = BTEngine.singleton().getBabyMgr();
		GrowthMgr mgr = BTEngine.singleton().getGrowthMgr();
		
		baby = csMgr.getBaby(babyId);
		
		// Without a baby nothing can be drawn, so the screen closes before any layout is set.
		if (baby== null) {
			CommonUI.showTipInfo(this, R.string.str_tip_editbaby_none_selected);
			finish();
			return;
		}
		
		setContentView(R.layout.actv_growth_view);
		
		emptyContainer = findViewById(R.id.rl_content_empty);
		loadingView = findViewById(R.id.ly_loading);
		growthGraph = (GrowthGraphView)findViewById(R.id.growth_graph);
		// Record positions in this class are seconds since this birthday, computed from the same
		// millisecond value.
		growthGraph.birthday = baby.getBirthday().getTime();
		// Gender "m" picks the boys' height reference; any other value, including null, picks the
		// girls' one.
		GrowthType graphType = "m".equals(baby.getGender()) ? GrowthType.GHEIGHT_B : GrowthType.GHEIGHT_G;
		growthGraph.init(graphType, GrowthScratch.GFINE);
		
		
		graphTouchArea = findViewById(R.id.growth_toucharea);
		graphTouchArea.setOnTouchListener(this);
		
		titleBar = (TitleBar)findViewById(R.id.growth_titlebar);
		titleBar.setTitle(R.string.str_growth_height);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new GrowthViewBackListener(this));
		
		tabOne = (TextView)findViewById(R.id.tab_one);
		tabTwo = (TextView)findViewById(R.id.tab_two);
		tabThree = (TextView)findViewById(R.id.tab_three);
		tabFour = (TextView)findViewById(R.id.tab_four);
		
		refreshView = (RefreshableView)findViewById(R.id.rv_refresh);
		refreshView.setRefreshListener(this);
		
		listView = (ListView)findViewById(R.id.lv_items);
		listView.setOnScrollListener(this);
		
		// A cached list shows at once in the normal state; with nothing cached the loading view
		// shows until the server answers.
		List<GrowthData> records = mgr.getGrowthList(babyId, false); 
		if (records == null || records.isEmpty()) {
			setListState(STATE_LOAD, false, true);
		}else {
			setListState(STATE_NORMAL, false, false);
			reloadGrowthItems();
		}
		// The first page is requested even when cached rows were shown; 100 matches the hasMore
		// threshold in reloadGrowthItems.
		mgr.refreshGrowthList(babyId, 0, 100, true);
		
		// Rows react to taps only when Utils.allowAddGrowth allows it for this baby; the add
		// button uses the same check.
		if(Utils.allowAddGrowth(baby)){
		    listView.setOnItemClickListener(new GrowthViewItemClickListener(this));
		}
		
		ArrayList<GrowthPoint> heightData = new ArrayList<GrowthPoint>();
		ArrayList<GrowthPoint> weightData = new ArrayList<GrowthPoint>();
		
		// The chart reads getGrowthList with true while the list rows read it with false.
		fillGrowthPoints(mgr.getGrowthList(babyId, true), heightData, weightData);
		growthGraph.updateGrowthData(heightData, weightData);
		
		updateRightTool(true);
		
		// Zeroing graphMode first makes switchTab(mode) see a change and apply the graph and list
		// visibility.
		int mode = graphMode;
		graphMode = 0;
		switchTab(mode);
	}
	
	private void updateTitle(int strId) {
		
		if (titleBar != null) {
			titleBar.setTitle(strId);
		}
	}
	
	/**
	 * With grow true the add button appears only when allowed, and otherwise the right tool is
	 * left as it was; with false it is cleared with -1.
	 */
	private void updateRightTool(boolean grow){
		
		if(titleBar == null) {
			
			return;
		}
		
		if (grow) {
			
			if(Utils.allowAddGrowth(baby)){
			    titleBar.setRightTool(TitleBar.TOOL_ADD);
			    titleBar.setOnAddListener(new GrowthViewAddListener(this));
            }
		}else{
		    titleBar.setRightTool(-1);
		}
    }
	
	/**
	 * Rebuilds the rows from the cached list, reusing an existing row with the same id and
	 * updating it in place. Each matched old row is removed from the old list, so two records
	 * sharing an id do not bind to one row. A null record id is treated as -1. When the cached
	 * list is null nothing changes, not even the empty view.
	 */
	private void reloadGrowthItems() {
		GrowthMgr mgr = BTEngine.singleton().getGrowthMgr();
		List<GrowthData> list = mgr.getGrowthList(babyId, false);
		List<Common.Item> mergedList = new ArrayList<Common.Item>();
		if (list != null) {
			// The last record's time becomes the offset that the next page request starts from.
			if(list.size() > 0 && list.get(list.size() - 1).getRecordTime() != null){
				latestRecordTime = list.get(list.size() - 1).getRecordTime().getTime();
			}
			
			// A full page of 100 or more records is taken to mean more exist; the sentinel is
			// added only when at least one row was built.
			boolean hasMore = list.size() >= 100;
			for (int i = 0; i < list.size(); i++) {
				GrowthData data = list.get(i);
				if (data == null)
					continue;
				
				GrowthListItem item = null;
				if (growthItems != null) {
					long id=-1;
					if(data.getId()!=null){
						id = data.getId();
					}
					
					for(int j=0;j<growthItems.size();j++){
						
						if(growthItems.get(j) != null && growthItems.get(j).type == ITEM_GROWTH){
							GrowthListItem existItem = (GrowthListItem)growthItems.get(j);
							if(existItem.id==id){
								existItem.update(data, baby);
								item = existItem;
								growthItems.remove(j);
								break;
							}
						}
					}
				}
				
				if(item == null){
					item = new GrowthListItem(data, baby, ITEM_GROWTH);
				}
				
				// Height and weight are truncated to whole numbers only to decide whether range
				// values are set; a record with both missing or zero keeps the item's defaults.
				float h = 0;
				if(data.getHeight()!=null)
					h = data.getHeight().intValue();
				float w = 0;
				if(data.getWeight()!=null)
					w = data.getWeight().intValue();
				// Age in seconds: a record taken 86,400,000 ms after the birthday gives 86400.
				long sec = (data.getRecordTime().getTime() - baby.getBirthday().getTime()) / 1000;
				
				if(h >= 0 && w >= 0 && h + w > 0){
					if (baby.getGender() != null && baby.getGender().equals("m")) {
						// Upper and lower reference values for that age come from the graph's
						// valueForPSD3 and valueForNSD3, for the reference type matching the
						// gender.
						item.hMaxValue = growthGraph.valueForPSD3(sec, GrowthType.GHEIGHT_B);
						item.hMinValue = growthGraph.valueForNSD3(sec, GrowthType.GHEIGHT_B);
						item.wMaxValue = growthGraph.valueForPSD3(sec, GrowthType.GWEIGHT_B);
						item.wMinValue = growthGraph.valueForNSD3(sec, GrowthType.GWEIGHT_B);
					} else {
						item.hMaxValue = growthGraph.valueForPSD3(sec, GrowthType.GHEIGHT_G);
						item.hMinValue = growthGraph.valueForNSD3(sec, GrowthType.GHEIGHT_G);
						item.wMaxValue = growthGraph.valueForPSD3(sec, GrowthType.GWEIGHT_G);
						item.wMinValue = growthGraph.valueForNSD3(sec, GrowthType.GWEIGHT_G);
					}
				}
				mergedList.add(item);
			}
			if(mergedList.size()>0&&hasMore){
				mergedList.add(moreItem);
			}
			growthItems = mergedList;
			// The adapter is created once with this activity and attached; later rebuilds only
			// notify it.
			if (adapter == null) {
				adapter = new GrowthListAdapter(this, this);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();	
			}
			if (growthItems != null && growthItems.size() > 0) {
				setEmptyView(false, false);
			} else {
				setEmptyView(true, false);
			}	
		}
	}
	
	/**
	 * Stores the flag, then toggles the pb_loading view of the first ITEM_MORE row if that row is
	 * on screen. Example: 0 headers, first visible position 5, 6 children and the sentinel at
	 * index 9 gives child 9 - 5 + 0 = 4. When the row is off screen only the flag changes, which
	 * isProgressVisible exposes.
	 */
	private void setProgressVisible(boolean visible) {
		if (growthItems == null || listView == null)
			return;
		
		progressVisible = visible;
		int headers = listView.getHeaderViewsCount();
		int first = listView.getFirstVisiblePosition();
		int visibles = listView.getChildCount();
		for (int i = 0; i < growthItems.size(); ++i) {
			Common.Item item = growthItems.get(i);
			if (item != null && item.type == ITEM_MORE) {
				if (i >= first - headers && i < first - headers + visibles) {
					View view = listView.getChildAt(i - first + headers);
					if (view != null) {
						View v = view.findViewById(R.id.pb_loading);
						if (progressVisible) {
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
				// Only the first sentinel is considered, whether or not it was on screen.
				break;
			}
		}
	}
	
	/**
	 * LOAD shows the full-screen spinner in place of the list; MORE shows the footer progress and
	 * blocks pull-to-refresh; REFRESH hides the spinner and starts the pull animation only when
	 * the caller has not already started it; any other state restores the normal list.
	 */
	private void setListState(int state, boolean refresh, boolean tip) {
		listState = state;
		if (state == STATE_LOAD) {
			loadingView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		} else if(state == STATE_MORE){
			setProgressVisible(true);
			refreshView.setRefreshEnabled(false);
		}else if(state == STATE_REFRESH){
			loadingView.setVisibility(View.GONE);
			if (!refresh) {
				refreshView.startRefresh(!tip);
			}
		}else {
			refreshView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			setProgressVisible(false);
			refreshView.setRefreshEnabled(true);
			refreshView.finishRefresh();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		
		// Routing back through onBackPressed makes the key path build the same result; other keys
		// return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	public void onBackPressed() {
		
		// Any collected change builds a result intent carrying only the non-empty parts; with
		// none, resultChanged alone gives a bare RESULT_OK.
		if(dataChanged || deletedIds.size() > 0 || updatedIds.size() > 0 || added) {
			Intent intent = new Intent();
			if(deletedIds.size() > 0) {
			    intent.putExtra("deleted", deletedIds);
			}
			
			if(updatedIds.size() > 0) {
			    intent.putExtra("updated", updatedIds);
			}
			
			if(added) {
				intent.putExtra("added", true);
			}
			setResult(RESULT_OK, intent);
		}else{
			if(resultChanged){
				setResult(RESULT_OK);
			}
		}
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		// Keys match those read back in onCreate.
		outState.putLong("bid", babyId);
		outState.putSerializable("deleted_ids", deletedIds);
		outState.putSerializable("updated_ids", updatedIds);
		outState.putBoolean("added", added);
	}
	
	private void showGrowthTypeDialog(int recordId) {
		// Option labels come from a string array; the chosen index goes to the listener together
		// with the record id.
		String[] array = getResources().getStringArray(R.array.growth_items);
		BTDialog.showListDialog(this, R.string.str_record_item_options, array, true, new GrowthViewItemOptionListener(this, recordId));
	}
	
	private void showDeleteConfirmDialog(final int recordId) {
		BTDialog.showCommonDialog(this, 
				getResources().getString(R.string.str_notice), 
				getResources().getString(R.string.str_prompt_del_record), 
				null,
				true, 
				getResources().getString(R.string.str_dialog_ok),
				getResources().getString(R.string.str_cancel), 
				new GrowthViewDeleteListener(this, recordId));
	}
	
	public void onListClick(View v) {
	}
	
	public void onSwitchClick(View v) {
		// Toggles between the list and height tabs; from tab 3 it goes to the list.
		switchTab(graphMode == 1 ? 2 : 1);
	}
	
	private void showBirthdayDialog() {
		String dateformat = CommonUI.getDataFormat(this);
		// The birthday in the prompt uses the app's own date pattern from CommonUI.
		SimpleDateFormat format = new SimpleDateFormat(dateformat);
		
		BTDialog.showCommonDialog(this, 
				getString(R.string.str_notice), 
				getString(R.string.str_growth_add_birthday, format.format(baby.getBirthday())),
				null,
				true, 
				getString(R.string.str_add_baby), 
				getString(R.string.str_cancel), 
				new GrowthViewBabyInfoListener(this));
	}
	
	private void showRecordSaveDialog(String dialogContent,String btnLeft,String btnRight) {
		BTDialog.showCommonDialog(this, 
				getString(R.string.str_notice), 
				dialogContent,
				null,
				true, 
				btnLeft,
				btnRight, 
				new GrowthViewAddDialogListener(this));
		// Both the result flag and the stored growth time are set as soon as the dialog appears,
		// whichever button is pressed later.
		resultChanged = true;
		BTEngine.singleton().getConfig().updateGrowthTimeByBID(babyId, System.currentTimeMillis());
	}
	
	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/growth/get", new GrowthViewLoadMessageListener(this));
		registerMessageReceiver("/growth/delete", new GrowthListLoadListener(this));
	}
	
	/**
	 * force bypasses the flag; the flag is cleared only when an adapter exists to be notified.
	 */
	private void refreshIfChanged(boolean force) {
		if ((dataChanged || force) && adapter != null) {
			adapter.notifyDataSetChanged();
			dataChanged = false;
		}
	}
	
	
	/**
	 * Appends one page of records after removing the trailing sentinel, then adds the sentinel
	 * back when more is true. New rows are always freshly built, with no id merge as in
	 * reloadGrowthItems, and the empty view is not updated here.
	 */
	public void onMoreGrowth(List<GrowthData> growths, boolean more) {
		//去掉更多项
		if(growthItems == null){
			// A page can arrive before any rows exist, so a new list is started.
			growthItems = new ArrayList<Common.Item>();
		} else {
			if(growthItems.size() > 0){
				for(int i = growthItems.size() - 1; i >= 0; i--){
					Common.Item item = growthItems.get(i);
					if(item != null && item.type == ITEM_MORE){
							growthItems.remove(i);
						break;
					}
				}
			}
		}
		//添加更多项
		if(growths != null){
			if(growths.size() > 0 && growths.get(growths.size() - 1).getRecordTime() != null){
				// Advances the paging offset to the last record of this page.
				latestRecordTime = growths.get(growths.size() - 1).getRecordTime().getTime();
			}
			if(growths != null){
				int count = growths.size();
				for (int i = 0; i < count; i++) {
					GrowthData data = growths.get(i);
					if (data == null)
						continue;
					GrowthListItem item = new GrowthListItem(data, baby, ITEM_GROWTH);
					float h = 0;
					if(data.getHeight()!=null)
						h = data.getHeight().intValue();
					float w = 0;
					if(data.getWeight()!=null)
						w = data.getWeight().intValue();
					long sec = (data.getRecordTime().getTime() - baby.getBirthday().getTime()) / 1000;
					
					if(h >= 0 && w >= 0 && h + w > 0){
						if (baby.getGender() != null && baby.getGender().equals("m")) {
							item.hMaxValue = growthGraph.valueForPSD3(sec, GrowthType.GHEIGHT_B);
							item.hMinValue = growthGraph.valueForNSD3(sec, GrowthType.GHEIGHT_B);
							item.wMaxValue = growthGraph.valueForPSD3(sec, GrowthType.GWEIGHT_B);
							item.wMinValue = growthGraph.valueForNSD3(sec, GrowthType.GWEIGHT_B);
						} else {
							item.hMaxValue = growthGraph.valueForPSD3(sec, GrowthType.GHEIGHT_G);
							item.hMinValue = growthGraph.valueForNSD3(sec, GrowthType.GHEIGHT_G);
							item.wMaxValue = growthGraph.valueForPSD3(sec, GrowthType.GWEIGHT_G);
							item.wMinValue = growthGraph.valueForNSD3(sec, GrowthType.GWEIGHT_G);
						}
					}
					growthItems.add(item);
				}
			}
		}
		if(more){
			growthItems.add(moreItem);
		}
		if (adapter == null) {
			adapter = new GrowthListAdapter(this, this);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();	
		}
	}
	
	/**
	 * tip chooses whether the empty container is shown; anim is passed through unchanged.
	 */
	private void setEmptyView(boolean tip, boolean anim) {
		Utils.setEmptyViewVisible(emptyContainer, this, tip, anim, 
								  getResources().getString(R.string.str_card_empty_content_growth));
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		paused = false;
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		
		paused = true;
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		// Clearing the rows and nulling the view fields lets late message callbacks find empty or
		// null state; refreshGraphAndList checks for null.
		if(growthItems != null) {
			growthItems.clear();
		}
		
		if(listView != null) {
			listView.setAdapter(null);
			listView = null;
		}
		
		adapter = null;
		
		if(growthGraph != null) {
			growthGraph.unInit();
			growthGraph = null;
		}
	}
	
	/**
	 * Turns records into chart points, dividing the integer height by 10 and weight by 1000, so
	 * 755 becomes 75.5 and 9800 becomes 9.8. A series gets a point only for a positive value, so
	 * one record may add to one series or none. Nothing is added for a null or empty list or a
	 * null output list.
	 */
	private void fillGrowthPoints(List<GrowthData> records, ArrayList<GrowthPoint> heightData, ArrayList<GrowthPoint> weightData){
		
		if(records != null && records.size() != 0 && heightData != null && weightData != null) {
			int count = records.size();
			GrowthData record;
			for (int i = 0; i < count; i++) {
				record = records.get(i);
				long time = (record.getRecordTime().getTime() - baby.getBirthday().getTime()) / 1000;
				float h = 0;
				if(record.getHeight()!=null)
					h = record.getHeight().intValue() / 10f;
				float w = 0;
				if(record.getWeight()!=null)
					w = record.getWeight().intValue() / 1000f;
				
				if(h > 0){
				    heightData.add(new GrowthPoint(h, time));
				}
				
				if(w > 0) {
				    weightData.add(new GrowthPoint(w, time));
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Only ACTION_DOWN switches tabs; returning true for all events keeps the rest of the
		// gesture on this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.playSoundEffect(SoundEffectConstants.CLICK);
			int width = v.getWidth();
			float x = event.getX();
			// Width is split into quarters with integer division: width 400 and x 250 fails 100
			// and 200 but is below 300, giving tab 3.
			if (x < width / 4) {
				switchTab(1);
			} else if (x < width / 2) {
				switchTab(2);
			} else if (x < width * 3 / 4) {
				switchTab(3);
			} else {
				switchTab(4);
			}
		}
		
		return true;
	}

	private void switchTab(int mode) {
		Drawable drawable;
		// Each icon is shifted down by this spacing through its bounds.
		int tabDrawableSpacing = getResources().getDimensionPixelSize(R.dimen.growth_bottom_tab_drawable_padding);
		// Each of modes 1 to 3 marks its own tab with the selected icon and text colour and resets
		// the others; the fourth tab's icon always stays normal and its text colour is not
		// touched.
		if (mode == 1) {
			updateRightTool(true);
			updateTitle(R.string.str_growth_height);
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_height_sele);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabOne.setCompoundDrawables(null, drawable, null, null);
			tabOne.setTextColor(getResources().getColor(R.color.growth_bottom_text_select));
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_centiletable_norm);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabTwo.setCompoundDrawables(null, drawable, null, null);
			tabTwo.setTextColor(getResources().getColor(R.color.growth_bottom_text_normal));
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_weight_norm);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabThree.setCompoundDrawables(null, drawable, null, null);
			tabThree.setTextColor(getResources().getColor(R.color.growth_bottom_text_normal));
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_baby_norm);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabFour.setCompoundDrawables(null, drawable, null, null);
			
			// Only the list tab can show the empty container; the chart tabs always hide it.
			if (growthItems != null && growthItems.size() > 0) {
				setEmptyView(false, false);
			} else {
				setEmptyView(true, showEmptyTip);
			}
		} else if (mode == 2) {
			updateRightTool(false);
			updateTitle(R.string.str_growth_sd);
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_height_norm);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabOne.setCompoundDrawables(null, drawable, null, null);
			tabOne.setTextColor(getResources().getColor(R.color.growth_bottom_text_normal));
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_centiletable_sele);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabTwo.setCompoundDrawables(null, drawable, null, null);
			tabTwo.setTextColor(getResources().getColor(R.color.growth_bottom_text_select));
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_weight_norm);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabThree.setCompoundDrawables(null, drawable, null, null);
			tabThree.setTextColor(getResources().getColor(R.color.growth_bottom_text_normal));
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_baby_norm);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabFour.setCompoundDrawables(null, drawable, null, null);
			
			setEmptyView(false, false);
		} else if (mode == 3) {
			updateRightTool(false);
			updateTitle(R.string.str_growth_centile);
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_height_norm);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabOne.setCompoundDrawables(null, drawable, null, null);
			tabOne.setTextColor(getResources().getColor(R.color.growth_bottom_text_normal));
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_centiletable_norm);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabTwo.setCompoundDrawables(null, drawable, null, null);
			tabTwo.setTextColor(getResources().getColor(R.color.growth_bottom_text_normal));
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_weight_sele);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabThree.setCompoundDrawables(null, drawable, null, null);
			tabThree.setTextColor(getResources().getColor(R.color.growth_bottom_text_select));
			
			drawable = getResources().getDrawable(R.drawable.btn_bottom_baby_norm);
			drawable.setBounds(0, tabDrawableSpacing, drawable.getMinimumWidth(), drawable.getMinimumHeight() + tabDrawableSpacing);
			tabFour.setCompoundDrawables(null, drawable, null, null);
			
			setEmptyView(false, false);
		} else if(mode == 4){
			// The help screen opens without changing graphMode, so the current tab's view stays as
			// it was.
			Intent intent = new Intent(this, Help.class);
			intent.putExtra("webview_url", "http://www.babyapp.example/app/growth.html");
			intent.putExtra("webview_action", 1001);
			startActivity(intent);
		}
		
		// Graph and list visibility change only when the mode differs from the stored one.
		if (graphMode != mode) {
		    // Mode 4 keeps the previous mode, so the branches below restore that tab's visibility.
		    graphMode = mode == 4 ? graphMode : mode;
			
			if (graphMode == 2) {
				if (baby.getGender() != null && baby.getGender().equals("m")) {
					growthGraph.swithGraph(GrowthType.GHEIGHT_B);
				} else {
					growthGraph.swithGraph(GrowthType.GHEIGHT_G);
				}
				growthGraph.setVisibility(View.VISIBLE);
				((View)listView.getParent()).setVisibility(View.INVISIBLE); 
			} else if (graphMode == 3) {
				if (baby.getGender() != null && baby.getGender().equals("m")) {
					growthGraph.swithGraph(GrowthType.GWEIGHT_B);
				} else {
					growthGraph.swithGraph(GrowthType.GWEIGHT_G);
				}
				growthGraph.setVisibility(View.VISIBLE);
				((View)listView.getParent()).setVisibility(View.INVISIBLE); 
			} else if (graphMode == 1) {
				growthGraph.setVisibility(View.INVISIBLE);
				((View)listView.getParent()).setVisibility(View.VISIBLE); 
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			
			// Codes 31 and 32 share the same handling of a child screen's result.
			if(requestCode == 31 || requestCode == 32){
				if(RESULT_OK == resultCode){
					boolean deleted = false;
					boolean updated = false;
					long itemId = -1;
					
					if(data != null) {
						deleted = data.getBooleanExtra("deleted", false);
						updated = data.getBooleanExtra("updated", false);
						// added takes the latest result's value, so a later result without the
						// extra sets it back to false.
						added = data.getBooleanExtra("added", false);
						if(deleted || updated){
							// An id of 0 records nothing; when both flags are set the id counts as
							// deleted only.
							itemId = data.getLongExtra("actId", 0);
							if(itemId != 0){
								if(deleted) {
								    deletedIds.add(itemId);
								} else {
								    updatedIds.add(itemId);
								}
							}
						}
					}
					dataChanged = true;
					
					refreshGraphAndList();
				}
								
				
			}else if(requestCode == 23){
				// Code 23 re-reads the baby from the manager.
				BabyMgr csMgr = BTEngine.singleton().getBabyMgr();
				baby = csMgr.getBaby(babyId);
			}
		}
	}
	
	/**
	 * Redraws the chart from the cached list at once and requests the first page only from the
	 * normal state; rows are only notified here.
	 */
	private void refreshGraphAndList(){
		if (adapter == null || growthItems == null || growthGraph == null)
			return;
		
		ArrayList<GrowthPoint> heightData = new ArrayList<GrowthPoint>();
		ArrayList<GrowthPoint> weightData = new ArrayList<GrowthPoint>();

		fillGrowthPoints(BTEngine.singleton().getGrowthMgr().getGrowthList(babyId, true), heightData, weightData);
		// Passing refresh true makes setListState skip starting the pull animation for this
		// request.
		if (listState == STATE_NORMAL) {
			BTEngine.singleton().getGrowthMgr().refreshGrowthList(babyId, 0, 100, true);
			setListState(STATE_REFRESH, true, false);
		}
		
		growthGraph.updateGrowthData(heightData, weightData);
		adapter.notifyDataSetChanged();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;
		switch (id) {
		case DLG_WAITING:
			// The waiting dialog is indeterminate and cannot be cancelled by the user.
			ProgressDialog pd = new ProgressDialog(this);
			dlg = pd;
			pd.setMessage(getString(R.string.str_dialog_message_waiting_request));
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}
	
	public void hideWaitDialog() {
		// dismissDialog throws IllegalArgumentException for a dialog never shown, so callers may
		// hide without tracking whether it is showing.
		try {
			dismissDialog(DLG_WAITING);
		} catch (IllegalArgumentException e) {
		}
	}
	
	public void showWaitDialog() {
		try {
			showDialog(DLG_WAITING);
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int state) {
		switch (state) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView v, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
		// Fires when the last row is on screen. Because loadMoreGrowth leaves the normal state,
		// repeated scroll callbacks request no second page until a response brings the state back.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (listState == STATE_NORMAL && growthItems != null && growthItems.size() > 0) {
				Common.Item bottom =  growthItems.get(growthItems.size() - 1);
				if (bottom != null && bottom.type == ITEM_MORE) {
					loadMoreGrowth(latestRecordTime);
				}
			}
		}
	}

	@Override
	public void onDoRefresh(RefreshableView view) {
		// A pull while a load is running is ignored; refresh true tells setListState that the pull
		// animation is already running.
		if (listState == STATE_NORMAL) {
			BTEngine.singleton().getGrowthMgr().refreshGrowthList(babyId, 0, 100, true);
			setListState(STATE_REFRESH, true, false);
		}
	}

	/**
	 * The state changes to MORE before the request so onScroll cannot start another page
	 * meanwhile.
	 */
	private void loadMoreGrowth(long offset) {
		if (listState == STATE_NORMAL) {
			setListState(STATE_MORE, false, false);
			refreshCursor = BTEngine.singleton().getGrowthMgr().refreshGrowthList(babyId, offset, 100, false);
		}
	}
	
	/**
	 * NORMAL allows new requests; LOAD is the first load with nothing cached; REFRESH is a
	 * first-page reload; MORE is a page load.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_LOAD = 1;
	private static final int STATE_REFRESH = 2;
	private static final int STATE_MORE = 3;

}
