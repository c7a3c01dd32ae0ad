/*
 * Lets the user pick goods from one order to return and set how many of each to send back.
 * onCreate asks MallMgr for the order's reject goods and keeps the request id. The listener
 * registered for "/mall/order/reject/get" and the list adapter live in the unnamed package, so
 * they reach this activity's fields and helpers, such as setRejectData and loadRejectDataFrom,
 * only through the static accessors at the end of the class. loadRejectData turns the MallReject
 * into mItems, the row list shared with the adapter. Row callbacks (onSelectGood, onPlus, onMinus)
 * change the selection and quantity held in those items, and getSelectedItems later collects them.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallReject;
import com.bravero.webser.mall.api.MallRejectGoods;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallRejectGoodItemView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.MallRejectGoodListAdapter;
import unnamed.RejectGoodListMessageListener;
import unnamed.RejectGoodsBackListener;
import unnamed.RejectGoodsCheckClickListener;
import unnamed.RejectGoodsNextListener;

public class MallRejectGoodListActivity extends MallOrderBaseActivity 
				implements OnScrollListener, MallRejectGoodItemView.OnOperClickListener{
	private TitleBar titleBar;
	private MallRejectGoodListAdapter rejectAdapter;
	private LinearLayout bottomBar;
	private TextView emptyText;
	private TextView selectAllButton;
	private EditText reasonEdit;
	private EditText remarkEdit;
	private MallReject rejectData;
	private ViewStub rejectPanelStub;
	private View rejectPanel;
	private long orderId;
	// max returnable quantity per gid
	private HashMap<Long, Integer> maxNumMap;
	private View tipLayout;
	private TextView tipText;
	/**
	 * Id returned by requestOrderRejectGoods, 0 until onCreate sends the request; listeners read
	 * it through getRequestId.
	 */
	private int requestId = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// A missing extra gives orderId 0, and that value is still sent with the request below.
		orderId = i.getLongExtra("mall_order_id", 0l);
		
		setContentView(R.layout.mall_reject_good_list);

		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle(R.string.str_mall_reject_good_title);
		TextView tv = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new RejectGoodsBackListener(this));
		
		MallUtils.updateTitleBar(this, titleBar);
		MallUtils.updateTitleBarLeft(tv);
		
		rejectPanelStub = (ViewStub)findViewById(R.id.reject_panel_stub);
		selectAllButton = (TextView)findViewById(R.id.select_all_btn);
		bottomBar = (LinearLayout)findViewById(R.id.bottom_bar);
		selectAllButton.setOnClickListener(new RejectGoodsCheckClickListener(this));
		
		mEmpty = findViewById(R.id.loading_layout);
		emptyText = (TextView) mEmpty.findViewById(R.id.nodata_txt);
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mProgress = findViewById(R.id.progress_view);
		mListView = (ListView) findViewById(R.id.order_good_list);
		mListView.setOnScrollListener(this);
		

		BTEngine engine = BTEngine.singleton();
		MallMgr mgr = engine.getMallMgr();
		// The base-class state is set before the request goes out, so it is already in place when
		// a reply is handled.
		setState(1, false, true);
		requestId = mgr.requestOrderRejectGoods(orderId);
	}
	/**
	 * With goods to return, a Next tool wired to RejectGoodsNextListener is shown; otherwise
	 * setRightTool(-1) is called in its place.
	 */
	private void updateNextButton(boolean hasRejectGoods) {
		if (hasRejectGoods) {
			Button btn = (Button) titleBar.setRightTool(TitleBar.TOOL_NEXT);
			titleBar.setOnNextListener(new RejectGoodsNextListener(this));
			MallUtils.updateTitleBarRight(this, btn);
		} else {
			titleBar.setRightTool(-1);
		}
	}
	/**
	 * Builds one RejectInfo, in list order, for each goods row (type 1) that is selected and has
	 * reject status 0. Returns null, not an empty list, when mItems is null or no row qualifies. A
	 * row whose stored num is 1 or less always yields 1. Otherwise the quantity is read from the
	 * row's on-screen view: with first visible position 3 and no headers, item 5 is child 2, and
	 * its getSelectNum() replaces the stored num.
	 */
	private List<RejectInfo> getSelectedItems() {
		List<RejectInfo> rejectList = null;
		if (mItems != null) {
			for (int i = 0; i < mItems.size(); i++) {
				Common.Item item = mItems.get(i);
				if (item != null) {
					if (item.type == 1) {
						MallGoodItem moi = (MallGoodItem)item;
						if (moi.rejectStatus == 0 && moi.isSelected) {
							if (rejectList == null) {
								rejectList = new ArrayList<RejectInfo>();
							}
							RejectInfo info = new RejectInfo();
							info.gid = moi.gid;
							if (moi.num <= 1) {
								info.num = 1;
							} else {
								info.num = moi.num;
								if (mListView != null) {
									int firstPos = mListView.getFirstVisiblePosition();
									int headerCount = mListView.getHeaderViewsCount();
									int viewPos = i - firstPos + headerCount;
									View viewTmp = mListView.getChildAt(viewPos);
									// A row scrolled off screen has no child view, so info.num
									// keeps the quantity stored in the item data.
									if (viewTmp != null && viewTmp instanceof MallRejectGoodItemView) {
										MallRejectGoodItemView anyOrderGoods = (MallRejectGoodItemView)viewTmp;
										int n = anyOrderGoods.getSelectNum();
										info.num = n;
									}
								}
							}
							rejectList.add(info);
						}
					}
				}
			}
		}
		return rejectList;
	}
	/**
	 * ViewStub.inflate replaces the stub in the hierarchy with the panel layout. tipText,
	 * reasonEdit and remarkEdit stay null until this runs, so showTip with a non-empty tip needs
	 * it first. The arrow view in the panel is hidden whenever it is visible.
	 */
	private void inflateReasonPanel() {
		if (rejectPanelStub != null) {
			rejectPanel = rejectPanelStub.inflate();
			tipLayout = rejectPanel.findViewById(R.id.tip_layout);
			tipText = (TextView) tipLayout.findViewById(R.id.tip);
			reasonEdit = (EditText)rejectPanel.findViewById(R.id.reason_input_edit);
			remarkEdit = (EditText)rejectPanel.findViewById(R.id.remark_edit);
			ImageView rightArraw = (ImageView)rejectPanel.findViewById(R.id.right_arraw);
			if (rightArraw != null && rightArraw.getVisibility() == View.VISIBLE) {
				rightArraw.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Changes visibility only when it differs, treating INVISIBLE like GONE when showing; the
	 * helpers below follow the same pattern for their own views, and each does nothing while its
	 * view is null.
	 */
	private void setBottomBarVisible(boolean visible) {
		if (bottomBar != null) {
			if (visible) {
				if (bottomBar.getVisibility() == View.GONE || bottomBar.getVisibility() == View.INVISIBLE) {
					bottomBar.setVisibility(View.VISIBLE);
				}
			} else {
				if (bottomBar.getVisibility() == View.VISIBLE) {
					bottomBar.setVisibility(View.GONE);
				}
			}
		}
	}
	private void setReasonPanelVisible(boolean visible) {
		if (rejectPanel != null) {
			if (visible) {
				if (rejectPanel.getVisibility() == View.GONE || rejectPanel.getVisibility() == View.INVISIBLE) {
					rejectPanel.setVisibility(View.VISIBLE);
				}
			} else {
				if (rejectPanel.getVisibility() == View.VISIBLE) {
					rejectPanel.setVisibility(View.GONE);
				}
			}
		}
	}
    private void setListVisible(boolean visible) {
    	if (mListView != null) {
    		if (visible) {
    			if (mListView.getVisibility() == View.GONE || mListView.getVisibility() == View.INVISIBLE) {
    				mListView.setVisibility(View.VISIBLE);
    			}
    		} else {
    			if (mListView.getVisibility() == View.VISIBLE) {
    				mListView.setVisibility(View.GONE);
    			}
    		}
    	}
    }
    private void setEmptyViewVisible(boolean visible) {
    	if (mEmpty != null) {
    		if (visible) {
    			if (mEmpty.getVisibility() == View.GONE || mEmpty.getVisibility() == View.INVISIBLE) {
    				mEmpty.setVisibility(View.VISIBLE);
    			}
    		} else {
    			if (mEmpty.getVisibility() == View.VISIBLE) {
    				mEmpty.setVisibility(View.GONE);
    			}
    		}
    	}
    }
    private void setTipVisible(boolean visible) {
    	if (tipLayout != null) {
    		if (visible) {
    			if (tipLayout.getVisibility() == View.GONE || tipLayout.getVisibility() == View.INVISIBLE) {
    				tipLayout.setVisibility(View.VISIBLE);
    			}
    		} else {
    			if (tipLayout.getVisibility() == View.VISIBLE) {
    				tipLayout.setVisibility(View.GONE);
    			}
    		}
    	}
    }
    /**
     * An empty or null tip hides the tip row instead of showing blank text.
     */
    private void showTip(String tipStr) {
        if (!TextUtils.isEmpty(tipStr)) {
        	tipText.setText(tipStr);
            setTipVisible(true);
        } else {
            setTipVisible(false);
        }
    }
    @Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/mall/order/reject/get", new RejectGoodListMessageListener(this));
	}
	/**
	 * Checks whether every goods row is selected, counting rows of any reject status, then redraws
	 * the list and switches the select-all icon between the selected and normal drawables. If
	 * mItems is non-empty but holds no goods rows, allSelected stays true. A null or empty mItems
	 * returns early, leaving the icon as it was.
	 */
	private void refreshSelectState() {
		if (mItems == null || mItems.isEmpty()) {
			return;
		}
		boolean allSelected = true;
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == 1) {
				MallGoodItem moi = (MallGoodItem)item;
				if (!moi.isSelected) {
					allSelected = false;
				}
			}
		}
		if (rejectAdapter != null) {
			rejectAdapter.notifyDataSetChanged();
		}
		if (selectAllButton != null) {
			if (allSelected) {
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mall_addr_default_sel, 0, 0, 0);
			} else {
				selectAllButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mall_addr_default_nor, 0, 0, 0);
			}
		}
	}
	/**
	 * Sets every goods row, including already-rejected ones, to the given flag, and redraws only
	 * if at least one row changed.
	 */
	private void setAllSelected(boolean selected) {
		if (mItems == null || mItems.isEmpty()) {
			return;
		}
		boolean changed = false;
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == 1) {
				MallGoodItem moi = (MallGoodItem)item;
				if (moi.isSelected != selected) {
					changed = true;
					moi.isSelected = selected;
				}
			}
		}
		if (changed) {
			if (rejectAdapter != null) {
				rejectAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * True for a null or empty list; otherwise stops at the first unselected goods row.
	 */
	private boolean isAllSelected() {
		boolean allSelected = true;
		if (mItems == null || mItems.isEmpty()) {
			return true;
		}
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == 1){
				MallGoodItem moi = (MallGoodItem)item;
				if (!moi.isSelected) {
					allSelected = false;
					break;
				}
			}
		}
		return allSelected;
	}
	/**
	 * Rebuilds mItems from rejectData. A tip row (type 2) comes first when mServerMsgTip is
	 * non-empty, and the two passes below sort the goods. For example, goods A (status 2), B
	 * (status 0) and C (status 1) become rows A, C, B. A null status counts as 0, and entries with
	 * a null item are dropped. Only status-0 goods get a maxNumMap entry.
	 */
	private void loadRejectData() {
		if (rejectData != null) {
			List<MallRejectGoods> rs = rejectData.getList();
			List<Item> items = new ArrayList<Item>();
			if (!TextUtils.isEmpty(mServerMsgTip)) {
				items.add(new Common.Item(2));
			}
			if (rs != null && !rs.isEmpty()) {
				// goods that already have a reject status come first, returnable goods after them
				for (int i = 0; i < rs.size(); i++) {
					MallRejectGoods g = rs.get(i);
					if (g != null && g.getItem() != null) {
						int rejectStatus = 0;
						if (g.getStatus() != null) {
							rejectStatus = g.getStatus();
						}
						if (rejectStatus != 0) {
							MallGoodItem moi = new MallGoodItem(g.getItem(), orderId, 1);
							moi.isSelected = false;
							moi.rejectStatus = rejectStatus;
							moi.rejectReason = g.getReason();
							items.add(moi);
						}
					}
				}
				for (int i = 0; i < rs.size(); i++) {
					MallRejectGoods g = rs.get(i);
					if (g != null && g.getItem() != null) {
						int rejectStatus = 0;
						if (g.getStatus() != null) {
							rejectStatus = g.getStatus();
						}
						if (rejectStatus == 0) {
							MallGoodItem moi = new MallGoodItem(g.getItem(), orderId, 1);
							moi.isSelected = false;
							moi.rejectStatus = rejectStatus;
							moi.rejectReason = g.getReason();
							items.add(moi);
							if (maxNumMap == null) {
								maxNumMap = new HashMap<Long, Integer>();
							}
							// Entries are keyed by gid, so a repeated gid keeps the num of the
							// last matching row.
							maxNumMap.put(moi.gid, moi.num);
						}
					}
				}
			}
			// Image loading is stopped before mItems is replaced. The adapter is created and set
			// on the list only once; later loads just notify it.
			stopImageLoad();
			mItems = items;
			if (rejectAdapter == null) {
				rejectAdapter = new MallRejectGoodListAdapter(MallRejectGoodListActivity.this, MallRejectGoodListActivity.this);
				mListView.setAdapter(rejectAdapter);
			} else {
				rejectAdapter.notifyDataSetChanged();
			}
		}
		// Runs even when rejectData is null, so the empty view follows whatever mItems already
		// holds.
		if (mItems != null && mItems.size() > 0) {
	    	setEmptyVisible(false, false);
	    } else {
	    	setEmptyVisible(true, false);
	    }
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the adapter reference and empties the quantity map; the map is recreated only when
		// loadRejectData meets a returnable good.
		if (rejectAdapter != null) {
			rejectAdapter = null;
		}
		if (maxNumMap != null) {
			maxNumMap.clear();
			maxNumMap = null;
		}
	}
	/**
	 * RESULT_OK is set only on success; otherwise the caller gets the activity's default result,
	 * RESULT_CANCELED.
	 */
	private void finishWithResult(boolean success) {
		if (success) {
			setResult(RESULT_OK);
		}
		finish();
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// mIsScroll is true while the list is flung or dragged, and image loading restarts only
		// once the list comes to rest.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			mIsScroll = true;
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			mIsScroll = false;
			startImageLoad();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mIsScroll = true;
			break;
		}
	}

	@Override
	protected void onImageLoaded(View view, Bitmap bm) {
		// Loaded thumbnails are applied only to goods row views; any other view is ignored.
		if (view != null && view instanceof MallRejectGoodItemView) {
			MallRejectGoodItemView itemView = (MallRejectGoodItemView)view;
			itemView.setThumb(bm);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 109 with RESULT_OK closes this screen, and that success is passed on
		// to this screen's own caller.
		if (resultCode == RESULT_OK && requestCode == 109) {
			finishWithResult(true);
		}
	}
	@Override
	public void onPlus(long gid) {
		changeGoodNum(gid, true);
	}
	@Override
	public void onMinus(long gid) {
		changeGoodNum(gid, false);
	}
	@Override
	public void onSelectGood(boolean selected, long gid) {
		if (mItems == null || mItems.isEmpty()) {
			return;
		}
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == 1) {
				MallGoodItem moi = (MallGoodItem)item;
				if (moi.gid == gid) {
					if (selected) {
						moi.isSelected = false;
					} else {
						moi.isSelected = true;
					}
					break;
				}
			}
		}
		refreshSelectState();
	}
	/**
	 * Steps the matching row's num. Plus adds 1 but is capped at the row's maxNumMap entry when
	 * there is one; minus never goes below 1. For example, with num 2 and max 3, plus gives 3 and
	 * a second plus stays at 3; minus from 1 stays at 1. The item is updated first, then the
	 * visible row view.
	 */
	private void changeGoodNum(long gid, boolean isPlus) {
		int oldNum = 0;
		int index = 0;
		MallGoodItem moi = null;
		if (mItems == null || mItems.isEmpty()) {
			return;
		}
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == 1) {
				moi = (MallGoodItem)item;
				if (moi.gid == gid) {
					index = i;
					break;
				}
			}
		}
		if (moi != null) {
			oldNum = moi.num;
			if (isPlus) {
				oldNum += 1;
				if (maxNumMap != null && maxNumMap.containsKey(gid)) {
					int maxNum = maxNumMap.get(gid);
					if (oldNum > maxNum) {
						oldNum = maxNum;
					}
				}
			} else {
				if (oldNum > 1) {
					oldNum -= 1;
				}
			}
			moi.num = oldNum;
			if (oldNum > 0) {
				updateItemNum(oldNum, index);
			}
		}
	}
	/**
	 * Pushes the new number into the row's view only when the row is on screen. With first visible
	 * position 4, 6 children and 1 header, indexes 3 to 8 qualify, and index 5 maps to child 2. An
	 * off-screen row keeps the new value only in its item.
	 */
	private void updateItemNum(int num, int index) {
		if (mListView != null && mItems != null) {
			View updateView = null;
			int firstPos = mListView.getFirstVisiblePosition();
			int lastPos = firstPos + mListView.getChildCount();
			int headerCount = mListView.getHeaderViewsCount();
			if (index >= firstPos - headerCount && index < lastPos - headerCount) {
				int viewPos = index - firstPos + headerCount;
				updateView = mListView.getChildAt(viewPos);
			}
			
			if (updateView != null && updateView instanceof MallRejectGoodItemView) {
				try {
					MallRejectGoodItemView anyOrderGoods = (MallRejectGoodItemView)updateView;
					anyOrderGoods.setNum(num);
				} catch (ClassCastException e) {
				}
			}
		}
	}
	/**
	 * Gid and quantity pair produced by getSelectedItems for each good chosen for return.
	 */
	public static class RejectInfo {
		public long gid;
		public int num;
	}

	// Accessors for the screen's adapter and listeners (package unnamed).
	public static String getServerMsgTip(MallRejectGoodListActivity activity) {
		return activity.mServerMsgTip;
	}

	public static void showTipFrom(MallRejectGoodListActivity activity, String tip) {
		activity.showTip(tip);
	}

	public static int getRequestId(MallRejectGoodListActivity activity) {
		return activity.requestId;
	}

	public static long getOrderId(MallRejectGoodListActivity activity) {
		return activity.orderId;
	}

	public static TitleBar getTitleBar(MallRejectGoodListActivity activity) {
		return activity.titleBar;
	}

	public static TextView getEmptyText(MallRejectGoodListActivity activity) {
		return activity.emptyText;
	}

	public static EditText getReasonEdit(MallRejectGoodListActivity activity) {
		return activity.reasonEdit;
	}

	public static EditText getRemarkEdit(MallRejectGoodListActivity activity) {
		return activity.remarkEdit;
	}

	public static MallReject getRejectData(MallRejectGoodListActivity activity) {
		return activity.rejectData;
	}

	/**
	 * Only stores the data; the list changes once loadRejectData runs.
	 */
	public static void setRejectData(MallRejectGoodListActivity activity, MallReject rejectData) {
		activity.rejectData = rejectData;
	}

	public static void setBottomBarVisibleFrom(MallRejectGoodListActivity activity, boolean visible) {
		activity.setBottomBarVisible(visible);
	}

	public static void setEmptyViewVisibleFrom(MallRejectGoodListActivity activity, boolean visible) {
		activity.setEmptyViewVisible(visible);
	}

	public static void setListVisibleFrom(MallRejectGoodListActivity activity, boolean visible) {
		activity.setListVisible(visible);
	}

	public static void setReasonPanelVisibleFrom(MallRejectGoodListActivity activity, boolean visible) {
		activity.setReasonPanelVisible(visible);
	}

	public static void inflateReasonPanelFrom(MallRejectGoodListActivity activity) {
		activity.inflateReasonPanel();
	}

	public static void updateNextButtonFrom(MallRejectGoodListActivity activity, boolean hasRejectGoods) {
		activity.updateNextButton(hasRejectGoods);
	}

	public static void loadRejectDataFrom(MallRejectGoodListActivity activity) {
		activity.loadRejectData();
	}

	public static void goBack(MallRejectGoodListActivity activity, boolean success) {
		activity.finishWithResult(success);
	}

	public static boolean isAllSelected(MallRejectGoodListActivity activity) {
		return activity.isAllSelected();
	}

	public static void setAllSelected(MallRejectGoodListActivity activity, boolean selected) {
		activity.setAllSelected(selected);
	}

	public static void refreshSelectState(MallRejectGoodListActivity activity) {
		activity.refreshSelectState();
	}

	/**
	 * May return null, as getSelectedItems does when nothing qualifies.
	 */
	public static List<RejectInfo> getSelectedItems(MallRejectGoodListActivity activity) {
		return activity.getSelectedItems();
	}
}
