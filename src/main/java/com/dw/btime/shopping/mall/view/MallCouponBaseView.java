/*
 * A pull-to-refresh list of coupons, filled from the mall manager's cached coupon list and
 * extended page by page when the user scrolls to the end. Requests go out through BTEngine's mall
 * manager, and replies arrive in onCouponGeted. A reply whose requestId matches pendingRequestId
 * appends one page through applyCouponList; any other reply rebuilds the whole list through
 * updateList. While mState is not 0, refresh and load-more calls return early, and each reply
 * resets it to 0. Subclasses choose the coupon category by overriding getStatus.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bravero.webser.mall.api.MallCouponItem;
import com.bravero.webser.mall.api.MallCouponItemListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.mall.MallCouponTabActivity;
import com.dw.btime.shopping.mall.MallCouponTabActivity$OnMallCouponGetListener;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CouponBaseAdapter;

public class MallCouponBaseView extends LinearLayout implements OnScrollListener , MallCouponTabActivity$OnMallCouponGetListener, MallCouponItemView.OnDetailClickListener, RefreshableView.RefreshListener{

	/**
	 * Coupon category codes, compared with getStatus() and with a row's status. They are separate
	 * from the 0..3 view states kept in mState.
	 */
	protected static final int STATUS_ACTIVE = 0;
	protected static final int STATUS_USERD_OVER = 1;

	private View emptyView;
	private View loadErrorView;
	private RefreshableView refreshView;
	private ListView listView;
	private Context context;
	// type 1: load-more footer item
	private Common.Item footerItem = new Common.Item(1);
	private boolean loadingMore;
	private CouponBaseAdapter adapter;
	private List<Common.Item> items = null;
	/**
	 * View state set by setState: 0 idle, 1 error view shown, 2 pull refresh running, 3 loading
	 * more. Any non-zero value blocks new requests.
	 */
	protected int mState;
	/**
	 * Id returned for the last load-more request; onCouponGeted compares it with the reply's
	 * requestId to tell an appended page from a full reload.
	 */
	private long pendingRequestId = 0;
	/**
	 * Id of the last coupon applied, sent as the paging cursor by loadMore. 0 is passed to start
	 * from the first page.
	 */
	private long lastCouponId = 0;
	protected OnGetOrderListener mListener;

	public MallCouponBaseView(Context context){
		super(context);
		this.context = context;
		View top = LayoutInflater.from(context).inflate(
				R.layout.mall_coupon, this, true);
		emptyView = top.findViewById(R.id.empty_view);
		loadErrorView = top.findViewById(R.id.load_error_view);
		refreshView = (RefreshableView) top
				.findViewById(R.id.refresh_view);
		refreshView.setRefreshListener(this);
		listView = (ListView) top.findViewById(R.id.list_view);
		listView.setOnScrollListener(this);
	}

	/**
	 * Static accessors that hand this view's private list, loading flag and context to code
	 * outside the class.
	 */
	public static List getItems(MallCouponBaseView view) {
		return view.items;
	}

	public static boolean isLoadingMore(MallCouponBaseView view) {
		return view.loadingMore;
	}

	public static Context getViewContext(MallCouponBaseView view) {
		return view.context;
	}
	
	public void setOnGetOrderListener(OnGetOrderListener listener){
		mListener = listener;
	}

	// 下拉刷新调用
	@Override
	public void onDoRefresh(RefreshableView refreshableView) {
		// A request is already in flight or the error view is showing, so the pull is ignored.
		if(mState != STATUS_ACTIVE){
			return;
		}
		BTEngine.singleton().getMallMgr().refreshCouponList(getStatus(),0,true);
		// Silent, so the refresh header animation already started by the pull gesture is not
		// restarted.
		setState(2, true, false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last adapter row is on screen, e.g. first 10 plus 5 visible equals a total
		// of 15.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)){
			if(mState != STATUS_ACTIVE){
				return;
			}
			if (items != null && items.size() > 0){
				final Common.Item item = items.get(items.size() - 1);
				// Paging only goes on while the list ends with the footer row, which is present
				// only when the last reply looked full.
				if (item != null && item.type == 1){
					loadMore(lastCouponId);
				}
			}
		}
	}
	/**
	 * Rebuilds the rows from the manager's cached list. Existing rows with the same coupon id are
	 * updated in place and reused instead of replaced.
	 */
	protected void updateList() {
		ArrayList<MallCouponItem> itemList = BTEngine.singleton().getMallMgr().getMallCouponList(getStatus());
		MallCouponUIItem uiItem = null;
		List<Common.Item> items = new ArrayList<Common.Item>();
		if (null != itemList) {
			// A full page is taken to be 20 items: 20 or more cached items adds the footer, so
			// fewer than 20 ends paging.
			boolean hasMore = itemList.size() >= 20;
			if(itemList.size() > 0){
				lastCouponId = itemList.get(itemList.size() - 1).getId();
			}
			for (int i = 0; i < itemList.size(); i++) {
				final MallCouponItem cloneItem = itemList.get(i);
				if (cloneItem != null) {
					final int status = getStatus();
					uiItem = null;
					// Matches by id against the old rows. The -1 fallback means a coupon with a
					// null id only matches a row whose cid is -1.
					if (null != MallCouponBaseView.this.items) {
						long cid = -1;
						if(cloneItem.getId() != null){
							cid = cloneItem.getId();
						}
						for (int j = 0; j < MallCouponBaseView.this.items.size(); j++) {
							if (MallCouponBaseView.this.items.get(j) != null
									&& MallCouponBaseView.this.items.get(j).type == 0) {
								if (((MallCouponUIItem) MallCouponBaseView.this.items
										.get(j)).cid == cid) {
									uiItem = (MallCouponUIItem) MallCouponBaseView.this.items
											.get(j);
									uiItem.update(cloneItem,status);
									// Removing the match from the old list means a second cached
									// coupon with the same id gets a new row rather than the same
									// one.
									MallCouponBaseView.this.items.remove(j);
									break;
								}
							}
						}
					}
					if (uiItem == null) {
						uiItem = new MallCouponUIItem(cloneItem,status, 0);
					}
					items.add(uiItem);
				}
			}
			if(items.size() > 0 && hasMore){
				items.add(footerItem);
			}
			// The old list is swapped out only after the merge; rows left unmatched in it are
			// dropped.
			MallCouponBaseView.this.items = items;
			if(adapter == null){
				adapter = new CouponBaseAdapter(this, null);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			if(MallCouponBaseView.this.items != null && MallCouponBaseView.this.items.size() > 0){
				showEmptyView(false, false);
			}else{
				showEmptyView(true, false);
			}
		}
	}
	/**
	 * Appends one page to the current rows. The footer is removed first and added again after the
	 * new rows only if hasMore, so the footer stays last.
	 */
	private void applyCouponList(List<MallCouponItem> aitems, boolean hasMore) {
		MallCouponUIItem uiItem = null;
		if (null == items) {
			items = new ArrayList<Common.Item>();
		} else {
			if (items.size() > 0) {
				// Scans from the end, where the footer sits, and removes only the first one it
				// finds.
				for (int i = items.size() - 1; i >= 0; i--) {
					Common.Item item = items.get(i);
					if (item != null && item.type == 1) {
						items.remove(i);
						break;
					}
				}
			}
		}
		if (aitems != null) {
			if(aitems.size() > 0){
				lastCouponId = aitems.get(aitems.size() - 1).getId();
			}
			for (int i = 0; i < aitems.size(); i++) {
				final MallCouponItem cloneItem = aitems.get(i);
				if (cloneItem != null) {
					final int status = getStatus();
					uiItem = new MallCouponUIItem(cloneItem,status, 0);
					items.add(uiItem);
				}
			}
		}
		if (hasMore) {
			items.add(footerItem);
		}
		if (null == adapter) {
			adapter = new CouponBaseAdapter(this, null);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Base category is -1. onCouponGeted reads a missing "type" as -2, so a reply without a type
	 * never matches.
	 */
	public int getStatus(){
		return -1;
	}
	
	public void onPageSelected(){

	}
	
	/**
	 * Removes the first row whose cid matches and refreshes the adapter only if something was
	 * removed. The footer and other row types are skipped.
	 */
	public void onDeteleCoupon(long cid){
		if (null != items) {
			boolean refresh = false;
			int i = 0;
			for (i = 0; i < items.size(); i++) {
				final Common.Item item = items.get(i);
				if (item != null) {
					if (item.type == 0) {
						if (((MallCouponUIItem) item).cid == cid) {
							items.remove(i);
							refresh = true;
							break;
						}
					}
				}
			}
			if(refresh){
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	private void loadMore(long couponId){
		if(mState != STATUS_ACTIVE){
			return;
		}
		// Setting state 3 before the request shows the footer spinner, turns off pull refresh, and
		// stops further scroll events from sending more requests.
		setState(3, false, false);
		pendingRequestId = BTEngine.singleton().getMallMgr().refreshCouponList(getStatus(),couponId,false);
	}
	
	private void showEmptyView(boolean visible,boolean error){
		Utils.setEmptyViewVisible(emptyView, context, visible, error);
	}
	
	/**
	 * silent suppresses the refresh animation in state 2. click is passed inverted to
	 * startRefresh. States other than 1, 2 and 3 restore the normal list and stop every loading
	 * indicator.
	 */
	protected void setState(int state,boolean silent,boolean click) {
		mState = state;
		if (mState == 1) {
			loadErrorView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		} else if (mState == 3) {
			setLoadingMore(true);
			refreshView.setRefreshEnabled(false);
		} else if (mState == 2) {
			loadErrorView.setVisibility(View.GONE);
			if (!silent) {
				refreshView.startRefresh(click ? false : true);
			}
		} else {
			refreshView.setVisibility(View.VISIBLE);
			loadErrorView.setVisibility(View.GONE);
			setLoadingMore(false);
			refreshView.setRefreshEnabled(true);
			refreshView.finishRefresh();
		}
	}
	
	/**
	 * Shows or hides the spinner inside the footer row, but only if that row is on screen. The
	 * footer's list index is mapped to a child index, e.g. footer at 7, first visible position 5,
	 * one header: child 7-5+1=3.
	 */
	private void setLoadingMore(boolean loading) {
		if (items == null || listView == null) {
			return;
		}
		loadingMore = loading;
		final int headerCnt = listView.getHeaderViewsCount();
		final int first = listView.getFirstVisiblePosition();
		final int count = listView.getChildCount();
		for (int i = 0; i < items.size(); i++) {
			Common.Item item = items.get(i);
			if (item != null && item.type == 1) {
				if (i >= first - headerCnt && i < first - headerCnt + count) {
					View v = listView.getChildAt(i - first + headerCnt);
					if (v != null) {
						View refresh = v.findViewById(R.id.refresh);
						if (loadingMore) {
							if (refresh != null) {
								refresh.setVisibility(View.VISIBLE);
							}
						} else {
							if (refresh != null) {
								refresh.setVisibility(View.GONE);
							}
						}
					}
				}
				// Only the first footer row is handled; the loop ends after it whether or not it
				// was visible.
				break;
			}
		}
	}
	
	/**
	 * Detaches the adapter and drops the rows. After this, setLoadingMore returns early because
	 * listView is null.
	 */
	public void onDestory(){
		if(listView != null){
			listView.setAdapter(null);
			listView = null;
		}
		if (adapter != null){
			adapter = null;
		}
		if(items != null){
			items.clear();
			items = null;
		}
	}
	
	@Override
	public void onCouponGeted(Message msg){
		Bundle bundle = msg.getData();
		int requestId = bundle.getInt("requestId", 0);
		int status = bundle.getInt("type", -2);
		// Every reply ends the loading state, including replies for another category that return
		// just below.
		setState(0, false, false);
		if(status != getStatus()){
			return;
		}
		// Unread counters are cleared only on a successful reply for the active category.
		if(ErrorCode.isOK(msg.arg1)){
			if(status == STATUS_ACTIVE){
				//清除未读数
				BTEngine.singleton().getConfig().setUnreadMallCouponCount(0);
				BTEngine.singleton().getMsgMgr().resetUnreadCount("coupon",0);
			}
			MallCouponItemListRes res = null;
			if(msg.obj != null){
				res = (MallCouponItemListRes)msg.obj;
			}
			List<MallCouponItem> list = null;
			if(res != null){
				list = res.getList();
			}
			
			boolean isLoadMore = false;
			boolean hasMore = false;
			// A request id of 0 is never treated as a page append, since pendingRequestId starts
			// at 0.
			if (pendingRequestId != 0 && pendingRequestId == requestId) {
				isLoadMore = true;
			}
			int count = bundle.getInt("count", 0);
			if(list != null){
				// The reply looks full when it has at least the requested count, e.g. 20 of 20
				// keeps the footer and 12 of 20 drops it. A null list gives no footer.
				hasMore = list.size() >= count;
			}
			if(isLoadMore){
				applyCouponList(list, hasMore);
			}else{
				updateList();
			}
		}else if(items == null || items.size() == 0){
			showEmptyView(true, true);
		}else{
			CommonUI.showError(context, msg.arg1);
		}
	}

	/*
	 * Reloads the coupon list from the first page.
	 */
	public void onRefreshCoupon() {
		// Same guard as onDoRefresh: nothing is sent while another request is pending.
		if (mState != STATUS_ACTIVE) {
			return;
		}
		BTEngine.singleton().getMallMgr()
				.refreshCouponList(getStatus(), 0, true);
		setState(1, false, true);
	}
	
	public interface OnGetOrderListener{
		public void onGetOrder(long couponId);
	}

	@Override
	public void onDetail(long cid) {
		
	}
}
