/*
 * Runs a mall category page that shows a banner header, a coupon row, one sale block, a horizontal
 * set strip that can pin to the top, and pairs of recommended goods for each set. All data is read
 * from MallMgr's cache for mallDid, and updateList flattens it into mItems, the list of typed rows
 * that MallCrazyCategoryAdapter draws. onCreate renders whatever is already cached and then
 * requests fresh directory detail; the message listeners registered in onRegisterMessageReceiver
 * handle the replies. Picking a set, from the strip or from the grid action bar, updates
 * selectedId and scrolls the list so that set's rows sit just below the pinned strip. Thumbnails
 * are loaded only for visible rows once scrolling stops, with a load state kept on each item, and
 * asynchronous results are written back through applyRecommThumb and applySaleThumb.
 */
package com.dw.btime.shopping.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallItemRecommend;
import com.bravero.webser.mall.api.sale.SaleCouponData;
import com.bravero.webser.mall.api.sale.SaleItem;
import com.bravero.webser.mall.api.sale.SaleItemData;
import com.bravero.webser.mall.api.sale.SaleSet;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.BTPinnedListView;
import com.dw.btime.shopping.mall.view.MallBannerView;
import com.dw.btime.shopping.mall.view.MallCouponActionBar;
import com.dw.btime.shopping.mall.view.MallCrazyCategoryHorizonal;
import com.dw.btime.shopping.mall.view.MallDoubleRecommItem;
import com.dw.btime.shopping.mall.view.MallPinnedListItemView;
import com.dw.btime.shopping.mall.view.MallRecommItem;
import com.dw.btime.shopping.mall.view.MallRecommItemView;
import com.dw.btime.shopping.mall.view.MallSaleBrandItemView;
import com.dw.btime.shopping.mall.view.MallSaleUIItem;
import com.dw.btime.shopping.mall.view.MallSetActionBar;
import com.dw.btime.shopping.mall.view.MallSetListItem;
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

import unnamed.CategoryBackListener;
import unnamed.CategoryHeightUpdater;
import unnamed.CategoryItemClickListener;
import unnamed.CategoryListMessageListener;
import unnamed.CategoryThumbLoadListener;
import unnamed.CategoryTitleHeightUpdater;
import unnamed.CategoryTouchHandler;
import unnamed.CouponReceiveListener;
import unnamed.MallCrazyCategoryAdapter;
import unnamed.CategoryItemLoadListener;
import unnamed.CategoryTouchConsumer;
import unnamed.TextItem;

/**
 * Implements the coupon, set-strip, brand-jump, set-grid and pull-to-refresh callbacks itself, so
 * each of those views reports straight back into this activity's selection and loading state.
 */
@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
public class MallCrazyCategoryActivity extends MallRecommBaseListActivity implements MallCouponActionBar.OnCouponGetListener, MallCouponActionBar.OnCouponPopListener, MallPinnedListItemView.OnSetItemClickListener, MallSaleBrandItemView.OnUrlJumpClickListener, MallSetActionBar.OnSetActionBarItemClickListener, RefreshableView.RefreshListener {
	// Key for every MallMgr lookup and request made by this page; it is 0 when the launching
	// intent has no "mall_did" extra.
	private long mallDid;

	// Anchor view the coupon action bar is attached to; the bar is built lazily the first time it
	// is shown.
	private View couponAnchorView;
	private MallCouponActionBar couponActionBar;
	// Latest coupon list read from MallMgr. updateList refreshes it, updateCouponReceived re-reads
	// it, and showCouponBar hands it to the bar.
	private List<SaleCouponData> couponList;

	// Id of the currently selected set. It starts at the recommend set id, which the scroll
	// methods treat as a jump to the first pinned row rather than to a set position.
	private long selectedId = MallMgr.RECOMM_SET_ID;
	// Row of type 2 holding every set. updateList rebuilds it whenever the cached set list is
	// non-empty, and locateSetIndex can replace it with the type-2 row it finds in mItems.
	private MallSetListItem setListItem;
	private MallPinnedListItemView pinnedItemView;
	// Container for the pinned copy of the set strip. Its measured height is used as the top
	// offset when scrolling a set into view.
	private LinearLayout pinnedContainer;
	private MallCrazyCategoryAdapter pinnedAdapter;
	private MallSetActionBar setActionBar;
	private ImageView backIcon;
	private BTPinnedListView listView;
	private TitleBar titleBar;

	// Pixel offsets cached once measured; a value of 0 or less means not yet measured, and
	// applyTopOffset and applyBottomOffset only post a measurement in that case.
	private int topOffset;
	private int bottomOffset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mDestroy = false;

		Intent intent = getIntent();
		// A missing title extra leaves the title bar unchanged, because setTitle is only called
		// for a non-empty string.
		mallDid = intent.getLongExtra("mall_did", 0);
		String title = intent.getStringExtra("title");

		setContentView(R.layout.activity_mall_crazy_category);
		couponAnchorView = findViewById(R.id.coupon_anchor);
		backIcon = (ImageView) findViewById(R.id.icon_back);
		// The back icon belongs to the set grid overlay, so it starts hidden and only appears when
		// the grid is opened.
		updateBackIcon(false);

		setActionBar = (MallSetActionBar) findViewById(R.id.set_action_bar);
		setActionBar.setListener(this);
		setActionBar.setOnTouchListener(new CategoryTouchConsumer(this));
		backIcon.setOnTouchListener(new CategoryTouchHandler(this));

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		if (!TextUtils.isEmpty(title)) {
			titleBar.setTitle(title);
		}
		pinnedContainer = (LinearLayout) findViewById(R.id.pinned_container);

		TextView couponShow = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new CategoryBackListener(this));
		MallUtils.updateTitleBar(this, titleBar);
		MallUtils.updateTitleBarLeft(couponShow);

		mEmpty = findViewById(R.id.empty);
		mProgress = findViewById(R.id.base_progress);

		mUpdateBar = (RefreshableView) findViewById(R.id.update_bar);
		mUpdateBar.setRefreshListener(this);

		listView = (BTPinnedListView) findViewById(R.id.mall_list);
		listView.setBTScrollListener(this);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));

		// The banner header must be added before updateList attaches the adapter, since older
		// Android ListView versions reject addHeaderView after setAdapter.
		setupBannerHead();

		MallMgr mgr = BTEngine.singleton().getMallMgr();
		List<SaleSet> list = mgr.getMallSetList(mallDid);
		// Cached sets are drawn right away in the idle state 0; with nothing cached, state 1 shows
		// the full progress view and hides the refresh bar.
		if (list != null && !list.isEmpty()) {
			updateList();
			setListState(0, false);
		} else {
			setListState(1, true);
		}

		// The request is sent in both cases, so cached content is always refreshed once the
		// directory detail reply arrives.
		mgr.requestDirectoryDetail(mallDid);
	}

	// The public static forwarders from here on give code outside this class, such as the listener
	// objects created in this activity, access to its private fields and methods.
	public static String getErrorMessage(MallCrazyCategoryActivity activity, Message msg) {
		return activity.getErrorInfo(msg);
	}

	public static void dismissWaitDialog(MallCrazyCategoryActivity activity) {
		activity.hideWaitDialog();
	}

	public static BTPinnedListView getListView(MallCrazyCategoryActivity activity) {
		return activity.listView;
	}

	public static LinearLayout getContainerLayout(MallCrazyCategoryActivity activity) {
		return activity.pinnedContainer;
	}

	public static MallPinnedListItemView getPinnedItemView(MallCrazyCategoryActivity activity) {
		return activity.pinnedItemView;
	}

	public static MallCrazyCategoryAdapter getPinnedAdapter(MallCrazyCategoryActivity activity) {
		return activity.pinnedAdapter;
	}

	public static long getMallDid(MallCrazyCategoryActivity activity) {
		return activity.mallDid;
	}

	public static MallSetListItem getSetListItem(MallCrazyCategoryActivity activity) {
		return activity.setListItem;
	}

	public static int getTopOffset(MallCrazyCategoryActivity activity) {
		return activity.topOffset;
	}

	public static void setTopOffset(MallCrazyCategoryActivity activity, int offset) {
		activity.topOffset = offset;
	}

	public static void setBottomOffset(MallCrazyCategoryActivity activity, int offset) {
		activity.bottomOffset = offset;
	}

	@Override
	public void onRegisterMessageReceiver() {
		super.onRegisterMessageReceiver();
		// Directory detail replies and coupon receive replies go to separate listener objects, and
		// both hold this activity.
		registerMessageReceiver("/v4/mall/directory/detail/get", new CategoryListMessageListener(this));
		registerMessageReceiver("/v4/mall/sale/coupons/receive", new CouponReceiveListener(this));
	}

	public static void applyState(MallCrazyCategoryActivity activity, int state, boolean scroll) {
		activity.setListState(state, scroll);
	}

	// State 1 means a first load with the progress view, 2 means a refresh in progress, 3 means
	// loading more with pull-to-refresh turned off, and any other value, normally 0, means idle
	// with refresh enabled. The value is stored in mState, and onDoRefresh only sends a new
	// request while it is 0.
	private void setListState(int ps, boolean progress) {
		mState = ps;
		if (ps == 1) {
			mUpdateBar.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		} else if (ps == 3) {
			mUpdateBar.setRefreshEnabled(false);
			setIsGetMore(true);
			mProgress.setVisibility(View.GONE);
		} else if (ps == 2) {
			// The progress flag is inverted here, so calling with progress true starts the refresh
			// bar with false.
			mUpdateBar.startRefresh(!progress);
			mProgress.setVisibility(View.GONE);
		} else {
			mUpdateBar.setVisibility(View.VISIBLE);
			mUpdateBar.setRefreshEnabled(true);
			mUpdateBar.finishRefresh();
			setIsGetMore(false);
			mProgress.setVisibility(View.GONE);
		}
	}

	public static int getSetIndex(MallCrazyCategoryActivity activity, long setId) {
		return activity.findSetIndex(setId);
	}

	// Returns the index of setId inside setListItem.setItems and makes it the new selectedId. It
	// returns -1 when setId is already selected or is not found. Null entries are skipped but
	// still take up an index, so with items [A, null, B] and setId B the result is 2.
	private int findSetIndex(long setId) {
		int idx = -1;
		if (selectedId == setId) return idx;

		boolean has = false;
		if (setListItem != null && setListItem.setItems != null) {
			for (idx = 0; idx < setListItem.setItems.size(); idx++) {
				MallSetListItem.SetItem item = setListItem.setItems.get(idx);
				if (item == null) continue;
				if (item.setid == setId) {
					has = true;
					selectedId = setId;
					break;
				}
			}
		}

		// If the loop ends without a match, idx equals the list size, so it is reset to -1 here.
		if (!has) idx = -1;
		return idx;
	}

	public static void setPinnedVisible(MallCrazyCategoryActivity activity, boolean visible) {
		activity.updatePinnedContainer(visible);
	}

	// Hides the pinned strip with INVISIBLE rather than GONE, so it keeps its layout slot and
	// measured height; a second show or hide call is a no-op.
	private void updatePinnedContainer(boolean visible) {
		if (pinnedContainer != null) {
			int vis = pinnedContainer.getVisibility();
			if (visible) {
				if (vis == View.INVISIBLE || vis == View.GONE) {
					pinnedContainer.setVisibility(View.VISIBLE);
				}
			} else {
				if (vis == View.VISIBLE) {
					pinnedContainer.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public static void bindPinnedSetItemFor(MallCrazyCategoryActivity activity, MallSetListItem item, boolean bind, int idx) {
		activity.bindPinnedSetItem(item, bind, idx);
	}

	// Shows the pinned copy of the set strip. init true loads the whole set list into it, while
	// init false with idx of 0 or more only moves its highlighted index. A null or empty item does
	// nothing.
	private void bindPinnedSetItem(MallSetListItem item, boolean init, int idx) {
		if (item == null || item.setItems == null || item.setItems.isEmpty()) return;
		// The pinned view is inflated only once and reused for every later bind.
		if (pinnedItemView == null) {
			pinnedItemView = (MallPinnedListItemView) LayoutInflater.from(this).inflate(R.layout.mall_pinned_list_item_view, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.mall_direct_tab_height));
			// The container is cleared first so it only ever holds this single pinned view.
			pinnedContainer.removeAllViews();
			pinnedContainer.addView(pinnedItemView, lp);
		}

		if (init) {
			pinnedItemView.setInfo(this, item, false);
		} else if (idx >= 0) {
			pinnedItemView.updateHorizontalIndex(idx);
		}
	}

	@Override
	public void updateList() {
		// Rebuilds mItems from the manager's cache in a fixed order: coupon title (type 5), the
		// first sale item of type 3 (type 4), the set strip (type 2), then for each set an
		// optional header (type 3) and rows of recommend pairs (type 0). Type-6 items are placed
		// between sections. For example, with a slide, coupons, one type-3 sale and a single
		// untitled set with three recommends, the rows are 6,5,6,4,6,2,6,0,6,0,6.
		boolean hasSlide = updateSlideBanner();

		MallMgr mgr = BTEngine.singleton().getMallMgr();
		String couponSubTitle = mgr.getCouponTitle(mallDid);
		couponList = mgr.getCouponDatas(mallDid);

		List<SaleSet> list = mgr.getMallSetList(mallDid);
		List<SaleItem> saleList = mgr.getSaleItems(mallDid);

		if (list != null && !list.isEmpty()) {
			// When the cached set list is empty, the previous setListItem is kept and rebound.
			setListItem = new MallSetListItem(2, list);
		}
		bindPinnedSetItem(setListItem, true, -1);

		List<Common.Item> items = new ArrayList<Common.Item>();
		boolean bShown = false;
		// bShown records that the first section has already been placed directly under a missing
		// banner, so no type-6 item is added before it; with a slide, every section gets one.
		if (couponList != null && !couponList.isEmpty()) {
			if (!hasSlide) bShown = true;
			if (hasSlide) items.add(new Common.Item(6));
			items.add(new TextItem(5, couponSubTitle));
		}

		if (saleList != null) {
			for (int i = 0; i < saleList.size(); i++) {
				SaleItem item = saleList.get(i);
				if (item != null && item.getType() != null && item.getType() == 3) {
					// Only the first sale item whose type is 3 is shown, because of the break
					// below.
					if (!hasSlide && !bShown) {
						bShown = true;
					} else {
						items.add(new Common.Item(6));
					}
					items.add(new MallSaleUIItem(4, item));
					break;
				}
			}
		}

		// The strip gets a leading type-6 item only when something, the slide or an earlier
		// section, is above it.
		if (list != null && !list.isEmpty()) {
			if (hasSlide || bShown)
				items.add(new Common.Item(6));
			items.add(setListItem);

			long type = 0;
			for (int i = 0; i < list.size(); i++) {
				SaleSet set = list.get(i);
				if (set == null) continue;

				boolean showHead = !TextUtils.isEmpty(set.getTitle());
				// A set whose id is null keeps the previous set's id in type, or 0 for the first
				// set, and header reuse matches on that value.
				if (set.getSetid() != null) {
					type = set.getSetid();
				}

				// reuse the header item already built for this set, if any
				MallSetListItem.SetItem itemHead = null;
				if (showHead && mItems != null) {
					for (int j = 0; j < mItems.size(); j++) {
						Common.Item cmmItem = mItems.get(j);
						if (cmmItem == null || cmmItem.type != 3) continue;

						MallSetListItem.SetItem castItem = (MallSetListItem.SetItem) cmmItem;
						if (castItem.setid == type) {
							castItem.update(set);
							itemHead = castItem;
							// A reused header is taken out of the old list so a later set with the
							// same id builds its own header.
							mItems.remove(j);
						}
					}
				}

				if (itemHead == null) {
					itemHead = new MallSetListItem.SetItem(3, set);
				}

				// The first set never gets a header row, even when it has a title.
				if (showHead && i != 0) {
					items.add(new Common.Item(6));
					items.add(itemHead);
				}

				List<MallItemRecommend> recomms = set.getRecommends();
				if (recomms != null && !recomms.isEmpty()) {
					MallDoubleRecommItem doubleItem = null;
					for (int j = 0; j < recomms.size(); j++) {
						MallItemRecommend recomm = recomms.get(j);
						if (recomm == null) continue;

						// Even positions start a new pair in recommItem1 and odd positions fill
						// recommItem2 of the current pair. An odd entry with no open pair, such as
						// [null, A], gets its own pair with only recommItem2 set.
						if (j % 2 > 0) {
							if (doubleItem == null) {
								doubleItem = new MallDoubleRecommItem(0);
								items.add(new Common.Item(6));
								items.add(doubleItem);
							}
							doubleItem.recommItem2 = new MallRecommItem(recomm, 0);
						} else {
							doubleItem = new MallDoubleRecommItem(0);
							doubleItem.recommItem1 = new MallRecommItem(recomm, 0);
							items.add(new Common.Item(6));
							items.add(doubleItem);
						}
					}
				}

				// When the last set has two or fewer recommends, a type-7 row is appended after a
				// type-6 item.
				if (i == list.size() - 1 && recomms != null && recomms.size() <= 2) {
					items.add(new Common.Item(6));
					items.add(new Common.Item(7));
				}
			}
		}

		// A trailing type-6 item is added only when the list has rows, so an empty page stays
		// truly empty.
		if (items.size() > 0) {
			items.add(new Common.Item(6));
		}
		mItems = items;

		// Runs after mItems is replaced, so it cancels pending loads held by the rows of the new
		// list.
		stopImageLoad();

		SaleItem slideItem = mgr.getSlideSaleItem(mallDid);
		boolean slideShow = slideItem != null && slideItem.getList() != null && slideItem.getList().size() > 0;
		// The empty view appears only when there are no rows and also no slide banner, because a
		// banner alone counts as content.
		if ((mItems == null || mItems.isEmpty()) && !slideShow) {
			setEmptyVisible(true, false);
		} else {
			setEmptyVisible(false, false);
		}

		// The adapter is created once and attached to the list; later rebuilds only notify it,
		// since it reads the rows from this activity.
		if (pinnedAdapter == null) {
			pinnedAdapter = new MallCrazyCategoryAdapter(this, null);
			listView.setTBPinnedListAdapter(pinnedAdapter);
		} else {
			pinnedAdapter.notifyDataSetChanged();
		}
	}

	public static void close(MallCrazyCategoryActivity activity) {
		activity.close();
	}

	private void close() {
		finish();
	}

	public static void showCouponBarFor(MallCrazyCategoryActivity activity) {
		activity.showCouponBar();
	}

	// The coupon bar is built lazily against couponAnchorView, and each call gives it the current
	// coupon list and subtitle before showing it.
	private void showCouponBar() {
		if (couponActionBar == null) {
			couponActionBar = new MallCouponActionBar(this, couponAnchorView, this);
			couponActionBar.setListener(this);
		}
		String couponSubTitle = BTEngine.singleton().getMallMgr().getCouponSubTitle(mallDid);
		couponActionBar.setData(couponList, couponSubTitle);
		couponActionBar.showActionBar();
	}

	// Opens the set grid with the current selection highlighted and shows the back icon that
	// closes it.
	private void openSetActionBar() {
		if (setActionBar != null) {
			setActionBar.updateData(setListItem, selectedId);
			showSetActionBar(true);
			updateBackIcon(true);
		}
	}

	public static void setPinnedContainerVisible(MallCrazyCategoryActivity activity, boolean visible) {
		activity.showSetActionBar(visible);
	}

	// The grid view is made visible after the bar itself, and hidden before the bar goes to GONE;
	// calls that would not change visibility do nothing.
	private void showSetActionBar(boolean visible) {
		if (setActionBar != null) {
			if (visible) {
				if (setActionBar.getVisibility() == View.INVISIBLE || setActionBar.getVisibility() == View.GONE) {
					setActionBar.setVisibility(View.VISIBLE);
					setActionBar.setGridViewVisible(true);
				}
			} else {
				if (setActionBar.getVisibility() == View.VISIBLE) {
					setActionBar.setGridViewVisible(false);
					setActionBar.setVisibility(View.GONE);
				}
			}
		}
	}

	public static void setBackIconVisible(MallCrazyCategoryActivity activity, boolean visible) {
		activity.updateBackIcon(visible);
	}

	private void updateBackIcon(boolean visible) {
		if (backIcon != null) {
			if (visible) {
				if (backIcon.getVisibility() == View.INVISIBLE || backIcon.getVisibility() == View.GONE) {
					backIcon.setVisibility(View.VISIBLE);
				}
			} else {
				if (backIcon.getVisibility() == View.VISIBLE) {
					backIcon.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void setupBannerHead() {
		// The header is inflated without a parent and added to the list, and mHeadView and
		// mBannerView are kept for later updates.
		View bannerHead = LayoutInflater.from(this).inflate(R.layout.mall_banner_head_view, null);
		mHeadView = bannerHead.findViewById(R.id.mall_banner_head);
		mBannerView = (MallBannerView) mHeadView.findViewById(R.id.mall_head_banner);
		mBannerView.setOnBannerClickListener(this);
		listView.addHeaderView(bannerHead);
	}

	// Returns true only when the slide sale item has at least one entry; the banner is updated and
	// the header shown only in that case.
	private boolean updateSlideBanner() {
		MallMgr mgr = BTEngine.singleton().getMallMgr();
		SaleItem saleItem = mgr.getSlideSaleItem(mallDid);

		boolean show = saleItem != null && saleItem.getList() != null && !saleItem.getList().isEmpty();

		if (show) {
			if (mBannerView != null) {
				mBannerView.setViewpagerLoop(true);
				mBannerView.update(saleItem, mHandler, 3.2F);
			}
			setBannerHeadViewVisible(true);
		} else {
			setBannerHeadViewVisible(false);
		}

		return show;
	}

	// Thumbnails load only once the list is idle. mIsScroll also makes onSetItemClick ignore taps
	// and makes onResume skip loading while a touch scroll or fling is active.
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mIsScroll = false;
				startImageLoad();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mIsScroll = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mIsScroll = true;
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mIsScroll) startImageLoad();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (listView != null) {
			// Detaches the adapter so the list no longer calls back into it, then clears this
			// page's directory cache in MallMgr.
			listView.setAdapter(null);
			pinnedAdapter = null;
		}
		BTEngine.singleton().getMallMgr().clearDirectoryDetailCache(mallDid);
	}

	@Override
	public void onDoRefresh(RefreshableView view) {
		// A pull-to-refresh sends a request only while the page is idle (state 0), so a refresh
		// cannot stack on a first load or a load-more.
		if (mState == 0) {
			BTEngine.singleton().getMallMgr().requestDirectoryDetail(mallDid);
		}
	}

	@Override
	public void onSetItemClick(long id, boolean changeDirect, boolean openActionBar) {
		// Taps are dropped during a scroll. A tap on the more id or on the already selected set
		// leaves index at -1, so only the scroll is repeated and the highlight does not move.
		if (mIsScroll) return;

		int index = -1;
		long setId = id;
		if (setId != MallMgr.RECOMM_SET_MORE_ID && selectedId != setId) {
			selectedId = setId;
			index = locateSetIndex(selectedId);
		}

		if (listView != null) {
			listView.setBTIndex(index);
		}

		// changeDirect selects the path that rebuilds the list's pinned view from the strip before
		// scrolling; otherwise the list scrolls directly, or the grid opens.
		if (changeDirect) {
			scrollToPinnedSet(openActionBar);
		} else {
			scrollToSet(openActionBar);
		}
	}

	// Finds the first type-2 row in mItems and returns the position of setId in its set list, or
	// -1. As a side effect it stores that row in setListItem and always asks the adapter to
	// redraw, so the new highlight appears.
	private int locateSetIndex(long setId) {
		int index = -1;
		if (mItems == null) return index;

		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item == null || item.type != 2) continue;

			setListItem = (MallSetListItem) item;
			if (setListItem.setItems != null) {
				for (int j = 0; j < setListItem.setItems.size(); j++) {
					MallSetListItem.SetItem setItem = setListItem.setItems.get(j);
					if (setItem == null) continue;

					boolean select = setItem.setid == setId;
					if (select) {
						index = j;
					}
				}
			}
			// Only the first set-strip row is searched, because the loop stops after it.
			break;
		}

		if (pinnedAdapter != null)
			pinnedAdapter.notifyDataSetChanged();
		return index;
	}

	private void scrollToSet(boolean openActionBar) {
		if (pinnedAdapter == null || listView == null) return;
		if (pinnedContainer == null) return;

		// When the grid is requested, this method only opens it and does not scroll.
		if (openActionBar) {
			openSetActionBar();
		} else {
			int position = pinnedAdapter.getSetPosition(selectedId);
			int header = listView.getHeaderViewsCount();
			int pinnedHeight = pinnedContainer.getMeasuredHeight();
			// The recommend set goes to the first pinned row. Any other set is placed at the
			// pinned container's height from the top so its rows are not covered by the strip;
			// header views are added because adapter positions do not count them.
			if (selectedId == MallMgr.RECOMM_SET_ID) {
				listView.setSelection(header + pinnedAdapter.getFirstPinnedPosition());
			} else {
				listView.setSelectionFromTop(header + position, pinnedHeight);
			}
		}
	}

	// Before scrolling, reads the current strip child's scroll offset and index and feeds them to
	// the adapter, then installs the child as the list's pinned view, so the pinned copy matches
	// the strip the user touched. It returns early if that child is missing or is not a pinned
	// strip view.
	private void scrollToPinnedSet(boolean openActionBar) {
		if (pinnedAdapter == null || listView == null) return;

		int position = pinnedAdapter.getSetPosition(selectedId);
		int header = listView.getHeaderViewsCount();
		View view = pinnedAdapter.getListPinnedChild();
		if (view == null || !(view instanceof MallPinnedListItemView)) return;

		MallCrazyCategoryHorizonal horizonal = ((MallPinnedListItemView) view).getBTHorizontal();
		if (horizonal == null) return;

		int scrollX = horizonal.getBTScrollX();
		int index = horizonal.getBTIndex();
		pinnedAdapter.preparePinnedView(scrollX, index);

		listView.setPinnedView(view);
		pinnedAdapter.updatePinnedView(horizonal, true, scrollX, index);
		// Here the offset comes from the strip's own measured height rather than from the pinned
		// container as in scrollToSet.
		int pinnedHeight = horizonal.getMeasuredHeight();
		if (selectedId == MallMgr.RECOMM_SET_ID) {
			listView.setSelection(header + pinnedAdapter.getFirstPinnedPosition());
		} else {
			listView.setSelectionFromTop(header + position, pinnedHeight);
		}

		if (openActionBar) {
			openSetActionBar();
		}
	}

	@Override
	public void onHide() {
		updateBackIcon(false);
	}

	@Override
	public void onShow() {
		updateBackIcon(true);
	}

	@Override
	public void onSetActionBarItemClick(long id, boolean cancel) {
		// The grid and back icon are closed first, so a cancel still dismisses the overlay before
		// returning.
		showSetActionBar(false);
		updateBackIcon(false);

		if (cancel) return;

		int index = -1;
		long setId = id;
		if (setId != MallMgr.RECOMM_SET_MORE_ID && selectedId != setId) {
			selectedId = setId;
			index = locateSetIndex(selectedId);
		}

		// The highlight is moved on the list's pinned strip and on the pinned container's strip,
		// and only when a new set was chosen (index 0 or more).
		View view = pinnedAdapter.getListPinnedChild();
		if (view != null && view instanceof MallPinnedListItemView) {
			MallCrazyCategoryHorizonal horizonal = ((MallPinnedListItemView) view).getBTHorizontal();
			if (horizonal != null && index >= 0) {
				horizonal.setBTIndex(index);
			}
		}

		scrollToSet(false);
		bindPinnedSetItem(setListItem, false, index);

		if (listView != null) {
			listView.setBTIndex(index);
		}
	}

	@Override
	public void onBannerClick(int index) {
		MallMgr mgr = BTEngine.singleton().getMallMgr();
		SaleItem saleItem = mgr.getSlideSaleItem(mallDid);
		if (saleItem == null || saleItem.getList() == null) return;

		// Indexes outside the slide list are ignored. A link BTUrl can parse is handled in-app,
		// and any other link opens the Help activity with the raw URL under "webview_url".
		if (index >= 0 && index < saleItem.getList().size()) {
			SaleItemData itemData = saleItem.getList().get(index);
			if (itemData != null && !TextUtils.isEmpty(itemData.getUrl())) {
				BTUrl btUrl = BTUrl.parser(itemData.getUrl());
				if (btUrl != null) {
					loadBTUrl(btUrl, null);
				} else {
					Intent intent = new Intent(this, Help.class);
					intent.putExtra("webview_url", itemData.getUrl());
					startActivity(intent);
				}
			}
		}
	}

	public static Bitmap loadRecommThumbFor(MallCrazyCategoryActivity activity, MallRecommItem item, int index) {
		return activity.loadRecommThumb(item, index);
	}

	// Starts or completes a thumbnail load for one half of a recommend pair. index is the pair's
	// position in mItems and is passed on so the asynchronous callback can find the row. It
	// returns the bitmap when the loader has it ready, otherwise null with loadState set to 1.
	private Bitmap loadRecommThumb(MallRecommItem item, int index) {
		Bitmap bitmap = null;
		if (item != null) {
			long tag = item.num_iid;
			if (!TextUtils.isEmpty(item.url)) {
				File file = new File(Config.getMallGoodCachePath());
				if (!file.exists()) file.mkdirs();

				String url = null;
				String md5 = null;
				String cachePath = null;
				long fileId = 0;
				// Plain http URLs are cached under the MD5 of num_iid followed by the URL, for
				// example num_iid 42 with URL u hashes "42"+u. If hashing fails, the file is named
				// after num_iid alone.
				if (item.url.contains("http")) {
					url = item.url;
					try {
						MD5Digest digest = new MD5Digest();
						md5 = digest.md5crypt(item.num_iid + item.url);
					} catch (NoSuchAlgorithmException e1) {
						e1.printStackTrace();
					}
					if (TextUtils.isEmpty(md5)) {
						cachePath = Config.getMallGoodCachePath() + File.separator + item.num_iid + ".jpg";
					} else {
						cachePath = Config.getMallGoodCachePath() + File.separator + md5 + ".jpg";
					}
				} else {
					// Any other value is parsed as a JSON FileData. A parse failure returns null
					// without touching loadState, and the fill helper supplies both the download
					// URL (index 0) and the cache path (index 1).
					Gson gson = GsonUtil.createGson();
					FileData fileData = null;
					try {
						fileData = gson.fromJson(item.url, FileData.class);
					} catch (Exception e) {
					}
					if (fileData == null) return bitmap;

					if (fileData.getFid() != null) fileId = fileData.getFid();
					String[] fillUrls = ImageUrlUtil.getFillImageUrl(fileData, item.photoWidth, item.photoHeight);
					if (fillUrls != null) {
						url = fillUrls[0];
						cachePath = fillUrls[1];
					}
				}

				// If no cache path could be built, no load is started and loadState is left as it
				// was.
				item.cachedFile = cachePath;
				if (!TextUtils.isEmpty(cachePath)) {
					// The listener is also stored as loadTag and passed as the load tag, so
					// stopImageLoad and startImageLoad can later cancel this exact request.
					CategoryItemLoadListener listener = new CategoryItemLoadListener(this, tag, index);
					item.loadTag = listener;
					bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(
							cachePath, url, item.photoWidth, item.photoHeight, 2, fileId,
							listener, item.loadTag);
					if (bitmap != null) {
						item.loadState = 2;
					} else {
						item.loadState = 1;
					}
				}
			} else {
				// An item with no URL is marked pending and then immediately fed a null bitmap,
				// which moves it to state 3.
				item.loadState = 1;
				applyRecommThumb(tag, 0, null, index);
			}
		}
		return bitmap;
	}

	public static void applyRecommThumbFor(MallCrazyCategoryActivity activity, long tag, int ver, Bitmap bitmap, int index) {
		activity.applyRecommThumb(tag, ver, bitmap, index);
	}

	// Applies an asynchronous thumbnail result to the pair at index, matching the half by num_iid
	// and checking recommItem1 first. A result is applied only while that half is still in state
	// 1, so a callback arriving after a cancel reset it to 0 is ignored. A null bitmap marks the
	// half as state 3.
	private void applyRecommThumb(long tag, int ver, Bitmap bitmap, int index) {
		if (mDestroy || mItems == null || listView == null
				|| index < 0 || index >= mItems.size()) return;

		Common.Item item = mItems.get(index);
		if (item != null && item.type == 0) {
			MallDoubleRecommItem doubleItem = (MallDoubleRecommItem) item;
			if (doubleItem.recommItem1 != null && doubleItem.recommItem1.num_iid == tag) {
				if (doubleItem.recommItem1.loadState == 1) {
					int first = listView.getFirstVisiblePosition();
					int count = listView.getChildCount();
					int header = listView.getHeaderViewsCount();
					doubleItem.recommItem1.loadTag = null;
					if (bitmap != null) {
						doubleItem.recommItem1.loadState = 2;
						// index is a position in mItems, while list children also include header
						// views. With first 5, header 1 and index 6, the row is visible if 6 >= 4,
						// and it is child 6 - 5 + 1 = 2.
						if (index >= first - header && index < first - header + count) {
							View view = listView.getChildAt(index - first + header);
							if (view instanceof MallRecommItemView) {
								try {
									MallRecommItemView recommItemView = (MallRecommItemView) view;
									recommItemView.setLeftThumb(bitmap);
								} catch (ClassCastException e) {
								}
							}
						}
					} else {
						doubleItem.recommItem1.loadState = 3;
					}
				}
			} else if (doubleItem.recommItem2 != null && doubleItem.recommItem2.num_iid == tag) {
				if (doubleItem.recommItem2.loadState == 1) {
					int first = listView.getFirstVisiblePosition();
					int count = listView.getChildCount();
					int header = listView.getHeaderViewsCount();
					doubleItem.recommItem2.loadTag = null;
					if (bitmap != null) {
						doubleItem.recommItem2.loadState = 2;
						if (index >= first - header && index < first - header + count) {
							View view = listView.getChildAt(index - first + header);
							if (view instanceof MallRecommItemView) {
								try {
									MallRecommItemView recommItemView = (MallRecommItemView) view;
									recommItemView.setRightThumb(bitmap);
								} catch (ClassCastException e) {
								}
							}
						}
					} else {
						doubleItem.recommItem2.loadState = 3;
					}
				}
			}
		}
	}

	// Visible rows are index values i with first-header <= i < first-header+count. Visible halves
	// in state 0 or 3 start loading, and ready bitmaps are drawn at once. Off-screen halves have a
	// pending load cancelled and any other state reset to 0, so they reload when scrolled back.
	@Override
	protected void startImageLoad() {
		if (listView == null || mItems == null) return;
		int first = listView.getFirstVisiblePosition();
		int count = listView.getChildCount();
		int header = listView.getHeaderViewsCount();

		Bitmap bitmap = null;
		ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == 0) {
				MallDoubleRecommItem doubleItem = (MallDoubleRecommItem) item;
				if (i >= first - header && i < first - header + count) {
					if (doubleItem.recommItem1 != null) {
						// States 1 (pending) and 2 (shown) are skipped, so failed loads in state 3
						// are retried each time scrolling stops.
						if (doubleItem.recommItem1.loadState != 1
								&& doubleItem.recommItem1.loadState != 2) {
							bitmap = loadRecommThumb(doubleItem.recommItem1, i);
							if (bitmap != null) {
								doubleItem.recommItem1.loadState = 2;
								doubleItem.recommItem1.loadTag = null;
								View view = listView.getChildAt(i - first + header);
								if (view != null && view instanceof MallRecommItemView) {
									MallRecommItemView recommItemView = (MallRecommItemView) view;
									recommItemView.setLeftThumb(bitmap);
								}
							}
						}
					}
					if (doubleItem.recommItem2 != null) {
						if (doubleItem.recommItem2.loadState != 1
								&& doubleItem.recommItem2.loadState != 2) {
							bitmap = loadRecommThumb(doubleItem.recommItem2, i);
							if (bitmap != null) {
								doubleItem.recommItem2.loadState = 2;
								doubleItem.recommItem2.loadTag = null;
								View view = listView.getChildAt(i - first + header);
								if (view != null && view instanceof MallRecommItemView) {
									MallRecommItemView recommItemView = (MallRecommItemView) view;
									recommItemView.setRightThumb(bitmap);
								}
							}
						}
					}
				} else {
					if (doubleItem.recommItem1 != null) {
						if (doubleItem.recommItem1.loadState == 1) {
							// A pending load is reset to 0 only when the loader confirms the
							// cancel; otherwise it stays at 1 and its callback can still apply.
							if (imageLoader.loadCancel(doubleItem.recommItem1.loadTag)) {
								doubleItem.recommItem1.loadState = 0;
								doubleItem.recommItem1.loadTag = null;
							}
						} else {
							doubleItem.recommItem1.loadState = 0;
							doubleItem.recommItem1.loadTag = null;
						}
					}
					if (doubleItem.recommItem2 != null) {
						if (doubleItem.recommItem2.loadState == 1) {
							if (imageLoader.loadCancel(doubleItem.recommItem2.loadTag)) {
								doubleItem.recommItem2.loadState = 0;
								doubleItem.recommItem2.loadTag = null;
							}
						} else {
							doubleItem.recommItem2.loadState = 0;
							doubleItem.recommItem2.loadTag = null;
						}
					}
				}
			} else if (item.type == 4) {
				MallSaleUIItem uiItem = (MallSaleUIItem) item;
				if (uiItem.dataList == null) continue;

				for (int j = 0; j < uiItem.dataList.size(); j++) {
					MallSaleUIItem.MallSaleDataItem dataItem = uiItem.dataList.get(j);
					if (dataItem == null) continue;

					if (i >= first - header && i < first - header + count) {
						if (dataItem.loadState != 1
								&& dataItem.loadState != 2) {
							bitmap = loadSaleThumb(uiItem, j);
							if (bitmap != null) {
								dataItem.loadState = 2;
								dataItem.loadTag = null;
								View view = listView.getChildAt(i - first + header);
								if (view != null && view instanceof MallSaleBrandItemView) {
									try {
										MallSaleBrandItemView saleView = (MallSaleBrandItemView) view;
										saleView.setThumb(bitmap, j);
									} catch (Exception e) {
									}
								}
							}
						}
					} else {
						if (dataItem.loadState == 1) {
							if (imageLoader.loadCancel(dataItem.loadTag)) {
								dataItem.loadState = 0;
								dataItem.loadTag = null;
							}
						} else {
							dataItem.loadState = 0;
							dataItem.loadTag = null;
						}
					}
				}
			}
		}
	}

	// Cancels every pending thumbnail load in mItems. Unlike startImageLoad, it keeps states 2 and
	// 3 and only drops the tag, so shown and failed images are not reloaded because of it.
	@Override
	protected void stopImageLoad() {
		if (mItems == null) return;

		ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == 0) {
				MallDoubleRecommItem doubleItem = (MallDoubleRecommItem) item;
				if (doubleItem.recommItem1 != null) {
					if (doubleItem.recommItem1.loadState == 1) {
						if (imageLoader.loadCancel(doubleItem.recommItem1.loadTag)) {
							doubleItem.recommItem1.loadState = 0;
							doubleItem.recommItem1.loadTag = null;
						}
					} else {
						doubleItem.recommItem1.loadTag = null;
					}
				}
				if (doubleItem.recommItem2 != null) {
					if (doubleItem.recommItem2.loadState == 1) {
						if (imageLoader.loadCancel(doubleItem.recommItem2.loadTag)) {
							doubleItem.recommItem2.loadState = 0;
							doubleItem.recommItem2.loadTag = null;
						}
					} else {
						doubleItem.recommItem2.loadTag = null;
					}
				}
			} else if (item.type == 4) {
				MallSaleUIItem uiItem = (MallSaleUIItem) item;
				if (uiItem.dataList == null) continue;

				for (int j = 0; j < uiItem.dataList.size(); j++) {
					MallSaleUIItem.MallSaleDataItem dataItem = uiItem.dataList.get(j);
					if (dataItem == null) continue;

					if (dataItem.loadState == 1) {
						if (imageLoader.loadCancel(dataItem.loadTag)) {
							dataItem.loadState = 0;
							dataItem.loadTag = null;
						}
					} else {
						dataItem.loadTag = null;
					}
				}
			}
		}
	}

	public static Bitmap loadSaleThumbFor(MallCrazyCategoryActivity activity, MallSaleUIItem item, int index) {
		return activity.loadSaleThumb(item, index);
	}

	// Sale-row counterpart of loadRecommThumb. index selects an entry of dataList, and the row's
	// sid travels with the listener as item_type so applySaleThumb can find the row later. An
	// index outside dataList returns null without loading.
	private Bitmap loadSaleThumb(MallSaleUIItem item, int index) {
		Bitmap bitmap = null;
		if (item == null || item.dataList == null) return bitmap;

		// The cache naming is the same as for recommend thumbnails, using the entry id in place of
		// num_iid and the display size for the fill URL.
		int item_type = item.sid;
		MallSaleUIItem.MallSaleDataItem dataItem = null;
		if (index >= 0 && index < item.dataList.size()) {
			dataItem = item.dataList.get(index);
		}

		if (dataItem != null) {
			if (!TextUtils.isEmpty(dataItem.picture)) {
				File file = new File(Config.getMallGoodCachePath());
				if (!file.exists()) file.mkdirs();

				String url = null;
				String md5 = null;
				String cachePath = null;
				long fileId = 0;
				if (dataItem.picture.contains("http")) {
					url = dataItem.picture;
					try {
						MD5Digest digest = new MD5Digest();
						md5 = digest.md5crypt(dataItem.id + dataItem.picture);
					} catch (NoSuchAlgorithmException e1) {
						e1.printStackTrace();
					}
					if (TextUtils.isEmpty(md5)) {
						cachePath = Config.getMallGoodCachePath() + File.separator + dataItem.id + ".jpg";
					} else {
						cachePath = Config.getMallGoodCachePath() + File.separator + md5 + ".jpg";
					}
				} else {
					Gson gson = GsonUtil.createGson();
					FileData fileData = null;
					try {
						fileData = gson.fromJson(dataItem.picture, FileData.class);
					} catch (Exception e) {
					}
					if (fileData == null) return bitmap;

					if (fileData.getFid() != null) fileId = fileData.getFid();
					String[] fillUrls = ImageUrlUtil.getFillImageUrl(fileData, dataItem.displayWidth, dataItem.displayHeight);
					if (fillUrls != null) {
						url = fillUrls[0];
						cachePath = fillUrls[1];
					}
				}

				// With no cache path, the method returns before cacheFile, loadTag or loadState
				// are changed.
				if (TextUtils.isEmpty(cachePath)) return bitmap;

				dataItem.cacheFile = cachePath;
				CategoryThumbLoadListener listener = new CategoryThumbLoadListener(this, index, item_type);
				dataItem.loadTag = listener;
				bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(
						cachePath, url, dataItem.displayWidth, dataItem.displayHeight, 1, fileId,
						listener, dataItem.loadTag);
				if (bitmap != null) {
					dataItem.loadState = 2;
				} else {
					dataItem.loadState = 1;
				}
			} else {
				dataItem.loadState = 1;
				applySaleThumb(null, 0, item_type);
			}
		}
		return bitmap;
	}

	public static void applySaleThumbFor(MallCrazyCategoryActivity activity, Bitmap bitmap, int idx, int item_type) {
		activity.applySaleThumb(bitmap, idx, item_type);
	}

	// Applies a sale thumbnail result to the first type-4 row whose sid equals item_type; later
	// rows with the same sid are never reached. Unlike applyRecommThumb, it sets state 2 or 3
	// whatever the entry's current state is.
	private void applySaleThumb(Bitmap bitmap, int idx, int item_type) {
		if (mDestroy || mItems == null || listView == null) return;

		Common.Item item = null;
		for (int i = 0; i < mItems.size(); i++) {
			item = mItems.get(i);
			if (item == null || item.type != 4) continue;

			MallSaleUIItem uiItem = (MallSaleUIItem) item;
			if (uiItem.sid != item_type) continue;

			int first = listView.getFirstVisiblePosition();
			int count = listView.getChildCount();
			int header = listView.getHeaderViewsCount();
			MallSaleUIItem.MallSaleDataItem dataItem = null;
			if (uiItem.dataList != null && idx >= 0 && idx < uiItem.dataList.size()) {
				dataItem = uiItem.dataList.get(idx);
			}

			// The bitmap is drawn only if the row is on screen, using the same child-index
			// arithmetic as applyRecommThumb.
			if (bitmap != null) {
				if (dataItem != null) {
					dataItem.loadState = 2;
				}
				if (i >= first - header && i < first - header + count) {
					View view = listView.getChildAt(i - first + header);
					if (view instanceof MallSaleBrandItemView) {
						try {
							MallSaleBrandItemView saleView = (MallSaleBrandItemView) view;
							saleView.setThumb(bitmap, idx);
						} catch (ClassCastException e) {
						}
					}
				}
			} else {
				if (dataItem != null) {
					dataItem.loadState = 3;
				}
			}
			break;
		}
	}

	// Brand-view jumps follow the same rule as banner clicks: parsed BTUrls stay in-app, and
	// anything else opens the Help web view.
	@Override
	public void onJump(String url) {
		if (TextUtils.isEmpty(url)) return;

		BTUrl btUrl = BTUrl.parser(url);
		if (btUrl != null) {
			loadBTUrl(btUrl, null);
		} else {
			Intent intent = new Intent(this, Help.class);
			intent.putExtra("webview_url", url);
			startActivity(intent);
		}
	}

	@Override
	public void onCouponGet(long couponId) {
		// The wait dialog stays up until dismissWaitDialog is called; the reply arrives on the
		// coupon receive path registered in onRegisterMessageReceiver.
		showWaitDialog();
		BTEngine.singleton().getMallMgr().requestCouponGet(couponId, mallDid);
	}

	public static void markCouponReceived(MallCrazyCategoryActivity activity, long couponId) {
		activity.updateCouponReceived(couponId);
	}

	// Re-reads the coupon list from MallMgr and marks the first coupon whose model mid equals
	// couponId as received. Coupons without a model or mid are skipped, and the bar is told to
	// update even when no coupon matched.
	private void updateCouponReceived(long couponId) {
		couponList = BTEngine.singleton().getMallMgr().getCouponDatas(mallDid);
		if (couponList != null && !couponList.isEmpty()) {
			for (int i = 0; i < couponList.size(); i++) {
				SaleCouponData couponData = couponList.get(i);
				if (couponData == null || couponData.getModel() == null || couponData.getModel().getMid() == null)
					continue;

				if (couponData.getModel().getMid() == couponId) {
					couponData.setReceive(true);
					break;
				}
			}
		}
		if (couponActionBar != null) {
			couponActionBar.updateAfterGet(couponId);
		}
	}

	public static void applyTopOffsetTo(MallCrazyCategoryActivity activity, View view) {
		activity.applyTopOffset(view);
	}

	// Measures only while topOffset is not yet positive. The work is posted to the view so it runs
	// later on the UI thread rather than during this call.
	private void applyTopOffset(View view) {
		if (topOffset <= 0 && view != null) {
			try {
				view.post(new CategoryTitleHeightUpdater(this, view));
			} catch (Exception e) {
			}
		}
	}

	public static void applyBottomOffsetTo(MallCrazyCategoryActivity activity, View view) {
		activity.applyBottomOffset(view);
	}

	// Same deferred one-time measurement as applyTopOffset, but for bottomOffset.
	private void applyBottomOffset(View view) {
		if (bottomOffset <= 0 && view != null) {
			try {
				view.post(new CategoryHeightUpdater(this, view));
			} catch (Exception e) {
			}
		}
	}

	public static int getListHeight(MallCrazyCategoryActivity activity) {
		return activity.getListHeight();
	}

	// Height available to the list: screen height minus three title rows, the status bar, the
	// bottom tab, the pinned strip, and both offsets, plus 8. For example, with a screen of 1920,
	// title 100, status 60, tab 100, pin 90, topOffset 0 and bottomOffset 120, the result is
	// 1920-300-60-100-90-0-120+8 = 1258.
	private int getListHeight() {
		int titleHeightCeil = getResources().getDimensionPixelSize(R.dimen.mall_category_item_height);
		int statusHeightCeil = Utils.getStatusBarHeight(this);
		int tabHeightCeil = getResources().getDimensionPixelSize(R.dimen.mall_tab_bottom_height);
		int pinHeightCeil = getResources().getDimensionPixelSize(R.dimen.mall_direct_tab_height);
		int bottomHeightCeil = getResources().getDimensionPixelSize(R.dimen.mall_list_bottom_offset);
		// An unmeasured bottomOffset is given the dimension default and written back, so later
		// calls reuse it.
		if (bottomOffset <= 0) bottomOffset = bottomHeightCeil;
		int listHeightCeil = mScreenHeight - (titleHeightCeil * 3) - statusHeightCeil - tabHeightCeil - pinHeightCeil - topOffset - bottomOffset + 8;
		return listHeightCeil;
	}

	// Plain holder for a title text view and a description text view.
	public static class TitleHolder {
		public TextView titleTv;
		public TextView desTv;
	}
}
