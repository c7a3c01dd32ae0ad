/*
 * Base screen for a shopping list that shows recommended goods two per row, with an optional
 * banner header and a load-more footer row. mItems is the shared row list: subclasses fill it, and
 * RecommAdapter reads it live for every count and bind. Each good's thumbnail is requested through
 * loadImage and the engine's image loader, with loadState and loadTag recording each request, and
 * updateItemThumb puts late results into whichever row is on screen. startImageLoad requests
 * images for visible rows and cancels those off screen, stopImageLoad cancels every pending
 * request, and setState switches the progress view, the pull-refresh bar and the footer spinner.
 * Banner id and type and the list-building hooks are overridable and do nothing here.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallItemRecommend;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderList;
import com.bravero.webser.mall.api.sale.SaleItem;
import com.bravero.webser.mall.api.sale.SaleItemData;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallBannerView;
import com.dw.btime.shopping.mall.view.MallBannerView.OnBannerClickListener;
import com.dw.btime.shopping.mall.view.MallDoubleRecommItem;
import com.dw.btime.shopping.mall.view.MallRecommItem;
import com.dw.btime.shopping.mall.view.MallRecommItemView;
import com.dw.btime.shopping.mall.view.MallRecommItemView.OnItemClickListener;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.RecommImageLoadListener;
import unnamed.RecommListHandler;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
/**
 * Registers itself as scroll, banner-click and row-click listener, so the banner view and each
 * MallRecommItemView call back into this activity directly.
 */
public class MallRecommBaseListActivity extends BTUrlBaseActivity implements AbsListView.OnScrollListener, MallBannerView.OnBannerClickListener, MallRecommItemView.OnItemClickListener{
	/**
	 * These values are both the item types in mItems and the adapter view types; RecommAdapter
	 * compares against the literal 0 and reports 2 view types, so they must stay 0 and 1.
	 */
	protected final static int TYPE_RECOMM = 0;
	protected final static int TYPE_MORE   = 1;
	
	/**
	 * Footer row of TYPE_MORE; setIsGetMore and the adapter find it by type, not by this
	 * reference.
	 */
	protected Common.Item mMoreItem = new Common.Item(TYPE_MORE);
	
	/**
	 * Last state passed to setState; 1, 2 and 3 each get their own branch there, and every other
	 * value restores the idle look.
	 */
	protected int mState;
	
	protected MallBannerView mBannerView;
	protected MallRecommBaseListActivity.RecommAdapter mAdapter;	
	
	protected View mEmpty;
	protected View mProgress;  
	
	public ListView mListView;
	
	protected RefreshableView mUpdateBar;
	public long mMoreRequestId = 0;
	public long mRequestId = 0;	
	public List<Common.Item> mItems = null;
	
	/**
	 * Read by RecommAdapter when it binds the footer row and by setIsGetMore when it updates the
	 * footer already on screen, so both paths show the same spinner state.
	 */
	protected boolean mIsGetMore;
	
	public int mScreenWidth;
	protected int mScreenHeight;	
	
	protected View mHeadView;
	
	/**
	 * While true, the adapter binds only bitmaps found under an item's stored cachedFile and
	 * starts no new load, and onResume skips startImageLoad.
	 */
	public boolean mIsScroll = false;
	
	/**
	 * Set in onDestroy so image callbacks arriving later return before touching the released list.
	 */
	protected boolean mDestroy = false;
	public boolean mPause = false;
	
	protected float mDensity;
	
	protected ImageButton mGotoTopBtn;
	protected RelativeLayout mGotoTopLayout;
	
	/**
	 * Created with this activity and also handed to the banner view in updateBannerHead; onDestroy
	 * clears it.
	 */
	protected Handler mHandler = new RecommListHandler(this);
	
	/**
	 * Caches screen size and density; mScreenWidth is later passed to every row's setInfo to size
	 * the two-item layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDestroy = false;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();
		mDensity = dm.density;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mPause = false;
		// Resuming while the list is still scrolling leaves loads to whatever ends the scroll, so
		// images are not requested for rows about to leave the screen.
		if (!mIsScroll)
			startImageLoad();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPause = true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mDestroy = true;
		if (mListView != null) {
			mListView.setAdapter(null);
			mListView = null;
		}
		if (mAdapter != null) {
			mAdapter = null;
		}
		if (mItems!=null) {
			mItems.clear();
			mItems = null;
		}
		if (mBannerView != null) {
			mBannerView.onDestory();
		}
		if (mHandler!=null) {
			// The handler is set to null afterwards, so any code still posting to mHandler after
			// destroy must check for null.
			mHandler.removeCallbacks(null);
			mHandler = null;
		}
	}

	public void handleOwnMessage(Message msg) {
	}
	
	/**
	 * True whenever the mall manager holds any banner entry for this screen's id and type, even
	 * one with an empty list; updateBannerHead is stricter.
	 */
	public boolean checkBannerExsit(){
		SaleItem saleItem = BTEngine.singleton().getMallMgr().getMallSaleBannerItem(getBannerId(), getBannerType());
		if (saleItem!=null) {
			return true;
		}
		return false;
	}
	
	/**
	 * The inflated wrapper, not the inner mall_head view, becomes the list header, so hiding
	 * mHeadView leaves the wrapper in place and keeps the header count unchanged.
	 */
	protected void setupBannerHead(){
		View divideLineView = LayoutInflater.from(this).inflate(R.layout.mall_incomegroup_head, null);
		
		mHeadView = divideLineView.findViewById(R.id.mall_head);
		mBannerView = (MallBannerView)mHeadView.findViewById(R.id.head_banner);
		mBannerView.setOnBannerClickListener(this);
	
		mListView.addHeaderView(divideLineView);
	}
	
	/**
	 * Shows the header only when the banner has at least one entry; a missing item or empty list
	 * hides it instead of showing an empty pager.
	 */
	public void updateBannerHead(){		
		SaleItem saleItem = BTEngine.singleton().getMallMgr().getMallSaleBannerItem(getBannerId(), getBannerType());
		boolean exsit = false;
		if (saleItem!=null && saleItem.getList()!=null && !saleItem.getList().isEmpty()) {
			exsit = true;
		}
		if (exsit) {
			if (mBannerView!=null) {
				mBannerView.setViewpagerLoop(true);
				mBannerView.update(saleItem, mHandler, 3.2f);
			}
			setBannerHeadViewVisible(true);
		}else {
			setBannerHeadViewVisible(false);
		}
	}
	
	protected int getBannerType(){
		return 0;
	}
	
	protected long getBannerId(){
		return 0;
	}
	
	/**
	 * Changes visibility only when it differs from the requested state; any exception is
	 * swallowed, so a failure leaves the header as it was.
	 */
	protected void setBannerHeadViewVisible(boolean visible) {
		try {
			if (mHeadView == null) {
				return;
			}
			if (visible) {
				if (mHeadView.getVisibility() == View.INVISIBLE
						|| mHeadView.getVisibility() == View.GONE) {
					mHeadView.setVisibility(View.VISIBLE);
				}
			} else {
				if (mHeadView.getVisibility() == View.VISIBLE) {
					mHeadView.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
		}

	}
	
	protected void updateList(){
		
	}
	
	protected void onMoreRecomm(List<MallItemRecommend> recommList, boolean isMain){
		
	}
	
	/**
	 * Needs both mItems and mListView; otherwise it returns without even storing the flag, so the
	 * adapter keeps the previous value.
	 */
	protected void setIsGetMore(boolean isGetMore) {
		if (mItems == null) {
			return;
		}
		if (mListView == null) {
			return;
		}
		mIsGetMore = isGetMore;
		int headerViewCount = mListView.getHeaderViewsCount();
		int firstVisible = mListView.getFirstVisiblePosition();
		int childCount = mListView.getChildCount();
		// List positions include header views, so item i sits at position i + headerViewCount and
		// at child index i + headerViewCount - firstVisible. Example: 1 header, firstVisible 3, 5
		// children means items 2 to 6 are on screen, and item 4 is child 4 - 3 + 1 = 2.
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == TYPE_MORE) {
				if (i >= firstVisible - headerViewCount && i < firstVisible - headerViewCount + childCount) {
					int index = i - firstVisible + headerViewCount;
					View v = mListView.getChildAt(index);
					if (v != null) {
						View progress = v.findViewById(R.id.progress);
						if (mIsGetMore) {
							if (progress != null) {
								progress.setVisibility(View.VISIBLE);
							}
						} else {
							if (progress != null) {
								progress.setVisibility(View.GONE);
							}
						}
					}
				}
				// Stops at the first TYPE_MORE item whether or not it is visible; an off-screen
				// footer gets the new state from the adapter when it is bound.
				break;
			}
		}
	}
	
	public void setEmptyVisible(boolean visible, boolean reload) {
		Utils.setEmptyViewVisible(mEmpty, this, visible, reload);
	}
	
	/**
	 * State 1 shows the full progress view and hides the refresh bar; 3 shows the footer spinner
	 * and blocks pull-to-refresh; 2 hides progress and, unless updateBar is set, starts the
	 * refresh animation with !noContent; any other value restores the bar, hides both spinners and
	 * ends the refresh.
	 */
	public void setState(int state, boolean updateBar, boolean noContent) {
		mState = state;
		if (state == 1) {
			if (mProgress != null) {
				mProgress.setVisibility(View.VISIBLE);
			}
			if (mUpdateBar !=null) {
				mUpdateBar.setVisibility(View.GONE);
			}
		} else if (state == 3) {
			setIsGetMore(true);
			if (mUpdateBar != null) {
				mUpdateBar.setRefreshEnabled(false);
			}
		} else if (state == 2) {
			if (mProgress != null) {
				mProgress.setVisibility(View.GONE);
			}
			if (!updateBar && mUpdateBar != null) {
				mUpdateBar.startRefresh(!noContent);
			}
		} else {
			if (mUpdateBar != null) {
				mUpdateBar.setVisibility(View.VISIBLE);
			}
			if (mProgress != null) {
				mProgress.setVisibility(View.GONE);
			}
			setIsGetMore(false);
			if (mUpdateBar != null) {
				mUpdateBar.setRefreshEnabled(true);
				mUpdateBar.finishRefresh();
			}
		}
	}
	
	/**
	 * Returns a bitmap only when the loader can supply one at once; otherwise the result later
	 * arrives through RecommImageLoadListener into updateItemThumb, keyed by num_iid.
	 */
	protected Bitmap loadImage(MallRecommItem item){
		Bitmap bitmap = null;
		if (item!=null) {
			long goodNumIid = item.num_iid;
			// No URL: marked pending (1) and then passed straight to updateItemThumb with a null
			// bitmap, which finds it in mItems and sets it to 3, so startImageLoad will not retry
			// it while it stays on screen.
			if (TextUtils.isEmpty(item.url)) {
				item.loadState = 1;
				updateItemThumb(goodNumIid, 0, null);	
			}else{
				File cacheDir = new File(Config.getMallGoodCachePath());
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				String absoluteUrl = null;
				String cacheFile = null;
				long fid = 0;
				// A plain http URL is cached under the MD5 of num_iid joined with the URL, so the
				// same good with a new URL gets a new file; if hashing fails the name falls back
				// to num_iid.jpg.
				if (item.url.contains("http")) {
					absoluteUrl = item.url;
					String strMd5 = null;
					try {
						MD5Digest md5 = new MD5Digest();
						strMd5 = md5.md5crypt(item.num_iid + item.url);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					if (TextUtils.isEmpty(strMd5)) {
						cacheFile = Config.getMallGoodCachePath() + File.separator + item.num_iid + ".jpg";
					} else {
						cacheFile = Config.getMallGoodCachePath() + File.separator + strMd5 + ".jpg";
					}
				}else{				
					// Any other URL string is parsed as JSON FileData; if parsing fails the method
					// returns null without changing loadState, so the item is tried again on the
					// next startImageLoad.
					Gson gson = GsonUtil.createGson();
					FileData fileData = null;
					try {
						fileData = gson.fromJson(item.url, FileData.class);
					} catch (Exception e) {
						
					}
					if (fileData == null){
						return bitmap;
					}
					if (fileData.getFid()!=null) {
						fid = fileData.getFid();
					}
					// The helper returns a pair: index 0 is the download URL and index 1 is the
					// local cache path; a null result leaves cacheFile null and no request is
					// made.
					String[] cachedFile = ImageUrlUtil.getFillImageUrl(fileData, item.photoWidth, item.photoHeight);
					if (cachedFile != null) {
						absoluteUrl = cachedFile[0];
						cacheFile = cachedFile[1];
					}
				}
				// Stored even when null; the adapter uses it while scrolling to look up the cache
				// without a new request.
				item.cachedFile = cacheFile;
				if (!TextUtils.isEmpty(cacheFile)) {
					// The listener doubles as the load tag that loadCancel later uses to find and
					// cancel this request, so the tag must stay set while loadState is 1.
					RecommImageLoadListener listener = new RecommImageLoadListener(this, item.num_iid);
					item.loadTag = (Object)listener;
					bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(cacheFile, absoluteUrl, item.photoWidth, item.photoHeight, 2, fid, listener, item.loadTag);
					if (bitmap != null) {
						item.loadState = 2;
					} else {
						item.loadState = 1;
					}
				}
			}			
		}
		return bitmap;
	}
	
	/**
	 * Static entry for the load listener; it forwards to the private updateItemThumb on the given
	 * activity.
	 */
	public static void onImageLoaded(MallRecommBaseListActivity activity, final long numIId, final int loadSrc, final Bitmap bitmap) {
		activity.updateItemThumb(numIId,loadSrc,bitmap);
	}
	
	/**
	 * Finds the first row whose left or right good has this num_iid and applies the result only if
	 * that good is still pending (1); results for cancelled or already-finished loads are dropped.
	 */
	private void updateItemThumb(long numIId, int loadSrc, Bitmap bitmap){
		if (mDestroy) {
			return;
		}
		if (mItems == null) {
			return;
		}
		if (mListView == null) {
			return;
		}
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == TYPE_RECOMM) {	
				MallDoubleRecommItem mallItem = (MallDoubleRecommItem)item;
				if (mallItem.recommItem1!=null && mallItem.recommItem1.num_iid==numIId) {
					if (mallItem.recommItem1.loadState != 1)
						return;
					int firstVisible = mListView.getFirstVisiblePosition();
					int childCount = mListView.getChildCount();
					int headerViewCount = mListView.getHeaderViewsCount();					
					mallItem.recommItem1.loadTag = null;
					// The bitmap is drawn only if the row is on screen; an off-screen row still
					// becomes 2 but keeps no bitmap, so the adapter loads it again when the row is
					// bound.
					if (bitmap != null) {
						mallItem.recommItem1.loadState = 2;
						if (i >= firstVisible - headerViewCount && i < firstVisible - headerViewCount + childCount) {
							View view = mListView.getChildAt(i - firstVisible + headerViewCount);
							if (view != null && view instanceof MallRecommItemView) {
								try {
									((MallRecommItemView)view).setLeftThumb(bitmap);
								} catch (ClassCastException e) {
									
								}
							}
						}
					} else {
						// A null bitmap marks the load as failed (3), which startImageLoad skips
						// for the left slot while the row stays visible.
						mallItem.recommItem1.loadState = 3;
					}
					return;
				}
				if (mallItem.recommItem2!=null && mallItem.recommItem2.num_iid==numIId) {
					if (mallItem.recommItem2.loadState != 1)
						return;
					int firstVisible = mListView.getFirstVisiblePosition();
					int childCount = mListView.getChildCount();
					int headerViewCount = mListView.getHeaderViewsCount();					
					mallItem.recommItem2.loadTag = null;
					if (bitmap != null) {
						mallItem.recommItem2.loadState = 2;
						if (i >= firstVisible - headerViewCount && i < firstVisible - headerViewCount + childCount) {
							View view = mListView.getChildAt(i - firstVisible + headerViewCount);
							if (view != null && view instanceof MallRecommItemView) {
								try {
									((MallRecommItemView)view).setRightThumb(bitmap);
								} catch (ClassCastException e) {
									
								}
							}
						}
					} else {
						mallItem.recommItem2.loadState = 3;
					}
					return;
				}				
			}			
		}
	}
	
	/**
	 * Visible rows get a load for each good that is not already pending; rows off screen have
	 * pending loads cancelled and their state reset to 0, so they load again when scrolled back.
	 */
	protected void startImageLoad() {
		if (mListView == null) {
			return;
		}
		if (mItems == null) {
			return;
		}
		int firstVisible = mListView.getFirstVisiblePosition();
		int childCount = mListView.getChildCount();
		int headerViewCount = mListView.getHeaderViewsCount();
		ImageLoader loader = BTEngine.singleton().getImageLoader();
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == TYPE_RECOMM) {	
				MallDoubleRecommItem mallItem = (MallDoubleRecommItem)item;
				if (i >= firstVisible - headerViewCount && i < firstVisible - headerViewCount + childCount) {
					if (mallItem.recommItem1!=null) {
						// The left slot skips states 1 and 2, but the right slot below skips only
						// 1, so a loaded right thumb is requested again on every pass.
						if (mallItem.recommItem1.loadState != 1 && mallItem.recommItem1.loadState != 2) {
							Bitmap bitmap = loadImage(mallItem.recommItem1);
							if (bitmap != null) {
								mallItem.recommItem1.loadTag = null;
								mallItem.recommItem1.loadState = 2;
								int index = i - firstVisible + headerViewCount;
								View view = mListView.getChildAt(index);
								if (view != null && view instanceof MallRecommItemView) {
									((MallRecommItemView)view).setLeftThumb(bitmap);
								}
							}
						}
					}
					if (mallItem.recommItem2!=null) {
						if (mallItem.recommItem2.loadState != 1) {
							Bitmap bitmap = loadImage(mallItem.recommItem2);
							if (bitmap != null) {
								mallItem.recommItem2.loadTag = null;
								mallItem.recommItem2.loadState = 2;
								int index = i - firstVisible + headerViewCount;
								View view = mListView.getChildAt(index);
								if (view != null && view instanceof MallRecommItemView) {
									((MallRecommItemView)view).setRightThumb(bitmap);
								}
							}
						}
					}
				} else {
					// A pending load is reset only if loadCancel succeeds; if it fails, state
					// stays 1 and the callback can still finish it in updateItemThumb.
					if (mallItem.recommItem1!=null) {
						if (mallItem.recommItem1.loadState == 1) {
							if (loader.loadCancel(mallItem.recommItem1.loadTag)) {
								mallItem.recommItem1.loadState = 0;
								mallItem.recommItem1.loadTag = null;
							}
						} else {
							mallItem.recommItem1.loadState = 0;
							mallItem.recommItem1.loadTag = null;
						}
					}
					if (mallItem.recommItem2!=null) {
						if (mallItem.recommItem2.loadState == 1) {
							if (loader.loadCancel(mallItem.recommItem2.loadTag)) {
								mallItem.recommItem2.loadState = 0;
								mallItem.recommItem2.loadTag = null;
							}
						} else {
							mallItem.recommItem2.loadState = 0;
							mallItem.recommItem2.loadTag = null;
						}
					}
				}				
			}			
		}
	}
	
	/**
	 * Cancels every pending load regardless of visibility; unlike startImageLoad, finished or
	 * failed goods keep their loadState and only lose their tag.
	 */
	protected void stopImageLoad() {
		if (mItems == null) {
			return;
		}
		ImageLoader loader = BTEngine.singleton().getImageLoader();
		for (int i = 0; i < mItems.size(); i++) {
			Common.Item item = mItems.get(i);
			if (item != null && item.type == TYPE_RECOMM) {
				MallDoubleRecommItem mallItem = (MallDoubleRecommItem)item;
				if (mallItem.recommItem1!=null) {
					if (mallItem.recommItem1.loadState == 1) {
						if (loader.loadCancel(mallItem.recommItem1.loadTag)) {
							mallItem.recommItem1.loadState = 0;
							mallItem.recommItem1.loadTag = null;
						}
					} else {
						mallItem.recommItem1.loadTag = null;
					}
				}
				if (mallItem.recommItem2!=null) {
					if (mallItem.recommItem2.loadState == 1) {
						if (loader.loadCancel(mallItem.recommItem2.loadTag)) {
							mallItem.recommItem2.loadState = 0;
							mallItem.recommItem2.loadTag = null;
						}
					} else {
						mallItem.recommItem2.loadTag = null;
					}
				}
			}			
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The adapter position includes header rows; at position 16 or later the go-to-top control
		// appears, at 15 or earlier it hides.
		if (firstVisibleItem >= 16) {
			setGotoTopLayoutVisible(true);
		} else {
			setGotoTopLayoutVisible(false);
		}
	}
	
	protected void setGotoTopLayoutVisible(boolean visible){
		if(mGotoTopLayout == null)
			return;
		if (visible) {
			if (mGotoTopLayout.getVisibility() == View.INVISIBLE
					|| mGotoTopLayout.getVisibility() == View.GONE) {
				mGotoTopLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (mGotoTopLayout.getVisibility() == View.VISIBLE) {
				mGotoTopLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The code from the row view picks the detail screen (0, 1 or 2), and the good id is passed as
	 * mall_numiid; any other code does nothing.
	 */
	@Override
	public void onItemClick(long id, int code) {
		if(code == 0){
			Intent intent = new Intent(this, MallMommyBuyItemDetailActivity.class);
			intent.putExtra("mall_numiid", id);
			this.startActivity(intent);
			// Event 57 is logged only on screens whose banner type is 256.
			if (getBannerType() == 256) {
				BTEngine.singleton().getCommonMgr().setEventLog(57, String.valueOf(id), null);
			}
		}else if(code == 1){
			Intent intent1 = new Intent(this, MallItemDetailActivity.class);
			intent1.putExtra("mall_numiid", id);
			this.startActivity(intent1);
		}else if(code == 2){
			Intent intent1 = new Intent(this, MallGroupBuyItemDetailActivity.class);
			intent1.putExtra("mall_numiid", id);
			this.startActivity(intent1);
		}		
	}	

	@Override
	public void onBannerClick(int pos) {
		// Re-reads the banner from the mall manager, so pos is checked against the current list
		// size; an entry whose URL does not parse is logged but not opened.
		SaleItem saleItem = BTEngine.singleton().getMallMgr().getMallSaleBannerItem(getBannerId(), getBannerType());
		if (saleItem!=null && saleItem.getList()!=null) {
			if (pos >= 0 && pos < saleItem.getList().size()) {
				SaleItemData saleData = saleItem.getList().get(pos);
				if (saleData != null) {
					BTEngine.singleton().getCommonMgr().setEventLog(51, saleData.getName(), null);
					BTUrl u = BTUrl.parser(saleData.getUrl());
					if (u == null) {
						return;
					}
					loadBTUrl(u, null);
				}
			}
		}
	}

	@Override
	public void onDetailPhoto() {
	
	}
	
	@Override
	public void onSearchClick() {
		
	}

	@Override
	public void onSlide() {
		
	}
	
	/**
	 * The arguments are stored crosswise: modelId becomes the goods count and oid becomes the
	 * model id.
	 */
	protected MallGoods makeGoods(final int modelId, final long numIId, final long oid){
		MallGoods goods = new MallGoods();
		goods.setNum(modelId);
		goods.setNumIId(numIId);
		goods.setModelId(oid);
		return goods;
	}
	
	/**
	 * Wraps the single goods item in one order for the current user and one order list, then opens
	 * the order-confirm screen.
	 */
	protected void buyImmediately(final int modelId, final long numIId, final long oid) {
		MallGoods goods = makeGoods(modelId, numIId, oid);
		if (goods == null) {
			return;
		}
		ArrayList<MallOrder> orderList = new ArrayList<MallOrder>();
		List<MallGoods> mGoodsList = new ArrayList<MallGoods>();
		mGoodsList.add(goods);
		MallOrder deliveryG = new MallOrder();
		deliveryG.setGoodsList(mGoodsList);
		deliveryG.setUid(BTEngine.singleton().getUserMgr().getUID());
		deliveryG.setNum(mGoodsList.size());
		orderList.add(deliveryG);
				
		if (orderList != null && !orderList.isEmpty()) {
			MallOrderList mMallOrderList = new MallOrderList();
			mMallOrderList.setList(orderList);
			Intent intent = new Intent(this, MallOrderConfirmActivity.class);
			// The order list is passed through the mall manager rather than the intent, so it must
			// be stored before the confirm screen starts.
			BTEngine.singleton().getMallMgr().setTempMallOrderList(mMallOrderList);
			intent.putExtra("mall_buy_immediately", true);
			startActivity(intent);
		} else {
			CommonUI.showTipInfo(this, R.string.str_mall_empty_cart_confirm_tip);
		}
	}
	

    /**
     * Holds no copy of the data; count and items come from activity.mItems on every call, so
     * mItems must be changed on the main thread before notifying the adapter.
     */
    public static class RecommAdapter extends BaseAdapter {
        final MallRecommBaseListActivity activity;
        private Context context;

        public RecommAdapter(MallRecommBaseListActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        public int getCount() {
            // A null mItems, as after onDestroy, gives an empty list.
            return this.activity.mItems == null ? 0 : this.activity.mItems.size();
        }

        public Object getItem(int position) {
            return (this.activity.mItems == null || position < 0 || position >= this.activity.mItems.size()) ? null : this.activity.mItems.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Casts without a null check, so each position below getCount must hold a non-null item.
         */
        public int getItemViewType(int position) {
            return ((Common.Item) getItem(position)).type;
        }

        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Creates a MallRecommItemView for type 0 and an inflated footer with a MoreItemHolder for
         * any other type, reusing convertView when given; the view-type split keeps a recycled
         * view's class matching its row.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Common.Item item = (Common.Item) getItem(position);
            View view;
            if (convertView == null) {
                if (item.type == 0) {
                    view = new MallRecommItemView(this.context);
                } else {
                    view = LayoutInflater.from(this.context).inflate(R.layout.common_more_item, parent, false);
                    Common.MoreItemHolder holder = new Common.MoreItemHolder();
                    holder.progressBar = view.findViewById(R.id.progress);
                    view.setTag(holder);
                }
            } else {
                view = convertView;
            }
            if (item.type == 0) {
                MallDoubleRecommItem mallItem = (MallDoubleRecommItem) item;
                try {
                    ((MallRecommItemView) view).setOnItemClickListener(this.activity);
                    ((MallRecommItemView) view).setInfo(mallItem, this.activity.mScreenWidth, position == getCount() + -1, false);
                    ImageLoader loader = BTEngine.singleton().getImageLoader();
                    if (mallItem.recommItem1 != null) {
                        Bitmap bitmap = null;
                        // During a scroll only the stored cachedFile is looked up, so fast flings
                        // start no requests; a null bitmap here clears the thumb until
                        // startImageLoad runs.
                        if (this.activity.mIsScroll) {
                            if (!TextUtils.isEmpty(mallItem.recommItem1.cachedFile)) {
                                bitmap = loader.getCacheBitmap(mallItem.recommItem1.cachedFile, mallItem.recommItem1.photoWidth, mallItem.recommItem1.photoHeight, 0.0f, 2);
                            }
                        } else {
                            bitmap = this.activity.loadImage(mallItem.recommItem1);
                        }
                        // A bitmap returned at once finishes the good here, so no callback is
                        // waited for.
                        if (bitmap != null) {
                            mallItem.recommItem1.loadState = 2;
                            mallItem.recommItem1.loadTag = null;
                        }
                        ((MallRecommItemView) view).setLeftThumb(bitmap);
                    }
                    if (mallItem.recommItem2 != null) {
                        Bitmap bitmap = null;
                        if (this.activity.mIsScroll) {
                            if (!TextUtils.isEmpty(mallItem.recommItem2.cachedFile)) {
                                bitmap = loader.getCacheBitmap(mallItem.recommItem2.cachedFile, mallItem.recommItem2.photoWidth, mallItem.recommItem2.photoHeight, 0.0f, 2);
                            }
                        } else {
                            bitmap = this.activity.loadImage(mallItem.recommItem2);
                        }
                        if (bitmap != null) {
                            mallItem.recommItem2.loadState = 2;
                            mallItem.recommItem2.loadTag = null;
                        }
                        ((MallRecommItemView) view).setRightThumb(bitmap);
                    }
                } catch (Exception e) {
                }
            } else {
                // The values 0 and 8 are View.VISIBLE and View.GONE, following mIsGetMore as set
                // through setState.
                Common.MoreItemHolder holder2 = (Common.MoreItemHolder) view.getTag();
                if (holder2 != null) {
                    if (this.activity.mIsGetMore) {
                        holder2.progressBar.setVisibility(0);
                    } else {
                        holder2.progressBar.setVisibility(8);
                    }
                }
            }
            return view;
        }
    }
}
