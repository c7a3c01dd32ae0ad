/*
 * Drives the shared behaviour of mall order screens: payment, the list's loading state, lazy
 * loading of goods images, and the order action dialogs and navigation. For payment, toPay builds
 * a MallTrade and sends it through MallMgr. buildAlipayUrl turns a returned trade into a checkout
 * URL. Results come back through onHandleMsg or the static dispatchPayResult into onPayResult,
 * which broadcasts success and opens MallPayResultActivity. Visible goods rows get image-page
 * views from a cache keyed by "oid-gid", or bitmaps whose asynchronous completion is matched back
 * by the same key in loadImageDone. Subclasses steer all of this by overriding the boolean
 * predicates and the empty hooks.
 */
package com.dw.btime.shopping.mall;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.img.ImgPage;
import com.bravero.img.ImgPageSet;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallCouponData;
import com.bravero.webser.mall.api.MallFullRebateData;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrdersRes;
import com.bravero.webser.mall.api.MallTrade;
import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.alipay.PayResult;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.engine.TokenException;
import com.dw.btime.shopping.mall.view.MallGoodCardItemView;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallImgPageView;
import com.dw.btime.shopping.mall.view.MallMyOrderGoodItemView;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RefreshableView;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CancelOrderDialogListener;
import unnamed.DeleteOrderDialogListener;
import unnamed.IdCardDialogListener;
import unnamed.ImageLoadListener2;
import unnamed.LogisticsMessageListener;
import unnamed.MallOrderPayHandler;
import unnamed.MallOrderPayResultHandler;
import unnamed.WaitDialogCancelListener4;

/**
 * Its return-click callback is empty; the screen flags declared below (isConfirm, isOrderList and
 * the rest) all return false until a subclass overrides them.
 */
public class MallOrderBaseActivity extends BTUrlBaseActivity implements
		MallMyOrderGoodItemView.OnReturnClickListener {
	/**
	 * Row types for mItems: TYPE_GOOD rows are cast to MallGoodItem by the image code, and
	 * TYPE_MORE marks the load-more row whose progress view setIsGetMore toggles.
	 */
	protected static final int TYPE_SELLER = 0;
	protected static final int TYPE_GOOD = 1;
	protected static final int TYPE_TIP = 2;
	protected static final int TYPE_MORE = 3;
	public List<Common.Item> mItems;
	protected RefreshableView mUpdateBar;
	public View mProgress;
	protected View mEmpty;
	protected int mState;
	/**
	 * One TYPE_MORE item is created per activity, so it can be added to and removed from mItems by
	 * identity.
	 */
	protected Common.Item mMoreItem = new Common.Item(TYPE_MORE);
	/**
	 * The thumbnail size is not assigned in this class; it is passed to initPageView and to
	 * ImageLoadUtil-style fit-in lookups in loadImage, so both use whatever value has been set.
	 */
	public int mThumbWidth;
	public int mThumbHeight;
	public float mDensity;
	public boolean mIsGetMore;
	public ListView mListView;
	public int mMoreRequestId = 0;
	public int mPayRequestId = 0;
	protected TitleBar mTitleBar;
	/**
	 * Set through setHasOrderInCloud and copied into the "has_order_in_cloud" result extra when a
	 * confirm screen finishes after payment.
	 */
	private boolean hasOrderInCloud = false;
	/**
	 * These static methods forward to instance members, so code outside the class can reach
	 * private ones such as pay, onPayResult and hasOrderInCloud.
	 */
	static public void setServerMsgTip(MallOrderBaseActivity a, String msgTip) {
		a.mServerMsgTip = msgTip;
	}	
	static public String resolveMsgInfo(MallOrderBaseActivity a, Message msg) {
		return a.getMsgInfo(msg);
	}
	
	static public String resolveErrorInfo(MallOrderBaseActivity a, Message msg) {
		return a.getErrorInfo(msg);
	}
	
	static public void startPay(MallOrderBaseActivity a, long oid, long tid, String url, int payType) {
		a.pay(oid, tid, url, payType);
	}
	
	static public void setHasOrderInCloud(MallOrderBaseActivity a, boolean inCloud){
		a.hasOrderInCloud = inCloud;
	}
	
	/**
	 * Empty here, so a return click does nothing on screens that don't override it.
	 */
	@Override
	public void onReturn(long orderId, int orderState) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The density read here is later passed to initPageView for each image-page view.
		Display display = getWindowManager().getDefaultDisplay();
		final DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		mDensity = dm.density;
		// A single bold span is created per activity and reused by setTextBold.
		boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
		
	}
	
	@Override
	public void onRegisterMessageReceiver() {
		// Each handler is built with this activity and keyed by the request path, so add-trade,
		// pay-trade and logistics responses reach this screen.
		registerMessageReceiver("/v4/mall/trade/add", new MallOrderPayHandler(this));
		registerMessageReceiver("/pay/trade", new MallOrderPayResultHandler(this));
		registerMessageReceiver("/mall/logistics/get", new LogisticsMessageListener(this));
	}
	
	/**
	 * Decides which row view class startImageLoad casts to, and whether collapsed goods rows still
	 * get images.
	 */
	protected boolean isGoodCard(){
		return false;
	}
	
	public boolean isDetail(){
		return false;
	}
	
	/**
	 * When true, toPay pays for one cached order by id; otherwise it pays for the whole temporary
	 * orders response.
	 */
	protected boolean isOrderList(){
		return false;
	}
	
	/**
	 * onPayResult checks this to set RESULT_OK and finish the screen after opening the result
	 * page.
	 */
	public boolean isConfirm(){
		return false;
	}
	
	protected boolean isBuyImmediately(){
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Images are restarted only when the list isn't scrolling, because startImageLoad works
		// from the rows on screen at the moment it is called.
		mPause = false;
		if(!mIsScroll){
			startImageLoad();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mPause = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        // The adapter is detached before mItems is nulled; afterwards every list and image method
        // returns early on the null list.
        if(mListView != null) {
            mListView.setAdapter(null);
        }
		if (mItems != null) {
			mItems.clear();
			mItems = null;
		}
		clearPageViewCache();
	}
	
	static public void dispatchPayResult(MallOrderBaseActivity a, boolean success,
			long oid, long tid, String url, int payType){
		a.onPayResult(success, oid, tid, url, payType);
	}
	
	/**
	 * Success first updates the cached order in MallMgr and posts "MSG.PAY.SUCCEED" with item_id
	 * set to oid on the engine's looper. Then the branch chosen decides whether the screen
	 * finishes. Buy-immediately screens open the result page and finish. Confirm screens return
	 * RESULT_OK with "has_order_in_cloud", plus "id" when they came from the prepare flow, then
	 * open the result page and finish. Any other screen opens the result page and stays open.
	 */
	private void onPayResult(boolean success, long oid, long tid, String url, int payType){
		if(success){
			MallMgr mgr = BTEngine.singleton().getMallMgr();
			mgr.updateOderAfterPaySucceed(this, oid);
			Message msg = Message.obtain();
			msg.arg1 = 0;
			msg.getData().putLong("item_id", oid);
			BTEngine.singleton().getMessageLooper().sendMessage("MSG.PAY.SUCCEED", msg);
			// The branches are tested in order, so a screen where both isBuyImmediately and
			// isConfirm return true takes this branch and sets no result.
			if(isBuyImmediately()){
				openPayResultPage(true, oid, tid, url, payType);
				finish();
			}else if(isConfirm()){
				Intent intent;
				intent = new Intent();
				if(isFromPrepare()) {
					intent.putExtra("id", getPreparePos());
				}
				intent.putExtra("has_order_in_cloud", hasOrderInCloud);
				setResult(Activity.RESULT_OK, intent);
				openPayResultPage(true, oid, tid, url, payType);
				finish();
			}else{
				openPayResultPage(true, oid, tid, url, payType);
			}
		}else{	
			// Failure does not test isBuyImmediately, so only confirm screens finish here; the
			// failed result page gets the order id and URL from openPayResultPage.
			if(isConfirm()){
				Intent intent;
				intent = new Intent();
				if(isFromPrepare()) {
					intent.putExtra("id", getPreparePos());
				}
				intent.putExtra("has_order_in_cloud", hasOrderInCloud);
				setResult(Activity.RESULT_OK, intent);
				openPayResultPage(false, oid, tid, url, payType);
				finish();
			}else{
				openPayResultPage(false, oid, tid, url, payType);
			}
		}
	}

	public boolean isPrepare(){
		return false;
	}
	
	/**
	 * The -1 default is only written into the result intent when isFromPrepare returns true.
	 */
	protected int getPreparePos(){
		return -1;
	}

	protected boolean isFromPrepare(){
		return false;
	}
	
	/**
	 * The trade always carries the current user's UID. On order-list screens it uses the single
	 * order cached under oid, with that order's own coupon and rebate. Other screens use the whole
	 * temporary orders response, with the response-level coupon and rebate. If neither source is
	 * found, the orders list stays null and the trade is still sent. The wait dialog is shown
	 * before the request, and the id from requestAddTrade is returned. createTrade and reset are
	 * passed through unchanged.
	 */
	public int toPay(long oid, boolean createTrade, boolean reset){
		MallOrder order = null;
		MallMgr mgr = BTEngine.singleton().getMallMgr();
		ArrayList<MallOrder> orders = null;
		MallCouponData coupon = null;
		MallFullRebateData rebate = null;
		MallTrade trade = new MallTrade();
		trade.setUid(BTEngine.singleton().getUserMgr().getUID());
		if(isOrderList()){
			order = mgr.getMallOrder(oid);
			if(order != null){
				coupon = order.getCoupon();
				rebate = order.getRebateData();
				if(orders == null){
					orders = new ArrayList<MallOrder>();
				}
				orders.add(order);
			}
		}else{
			MallOrdersRes res = mgr.getTempMallOrdersRes();
			if(res != null){
				orders = res.getList();
				coupon = res.getCoupon();
				rebate = res.getRebateData();
			}
		}
		trade.setCoupon(coupon);
		trade.setRebateData(rebate);
		trade.setOrders(orders);
		// Analytics are logged before the request goes out, so they are recorded even if the
		// request fails.
		logAlipayCheck(orders);
		showWaitDialog();
		int ret = mgr.requestAddTrade(trade, oid, createTrade, reset);
		return ret;
	}
	
	/**
	 * Sends two analytics events. The first carries "Result" 1 when the Alipay app isn't installed
	 * and 0 when it is. The second joins that flag, the UID and the comma-separated order ids with
	 * "+". For example, with the app missing, uid 42 and orders 7 and 9, it sends "1+42+7,9". Null
	 * orders and null ids are skipped, so an empty list gives "1+42+".
	 */
	private void logAlipayCheck(ArrayList<MallOrder> orders){
		boolean isNotAlipayExist = !Utils.checkApkExist(this, "com.eg.android.AlipayGphone");
		// Log event for non-Alipay app in order to analysis
		Map<String, String> notAlipayParams = new HashMap<String, String>();
		notAlipayParams.put("Result", String.valueOf(isNotAlipayExist ? 1 : 0));
		Flurry.logEvent("Check Alipay exist", notAlipayParams);
		
		// Double check Alipay log
		Map<String, String> doubleCheckParams = new HashMap<String, String>();
		String oids = "";
		if(orders!=null){
			for(int i = 0; i < orders.size(); i++){
				MallOrder order = orders.get(i);
				if(order!=null && order.getOid() != null){
					// A comma is added only before the second and later ids, so the joined string
					// has no leading separator.
					if(!TextUtils.isEmpty(oids)){
						oids += ("," + order.getOid());
					}else
						oids += order.getOid();
				}
			}
		}	
		oids = (isNotAlipayExist ? 1 : 0)+"+"+BTEngine.singleton().getUserMgr().getUID()+"+"+oids;
		doubleCheckParams.put("Result", String.valueOf(oids));
		Flurry.logEvent("Double Check Alipay exist", doubleCheckParams);
	}
	
	public static String getTradeAlipayUrl(MallOrderBaseActivity a,
			MallTrade trade) {
		return a.buildAlipayUrl(trade);
	}
	
	/**
	 * Returns null when the trade or its tid is missing, or when building the query throws
	 * TokenException. The subject is the title of the first goods item of the first order,
	 * URI-encoded, and "test_alipay" is used when no title is found. The payment is treated as
	 * cents: 1999 becomes TotalFee "19.99", and a null payment gives "0.00".
	 */
	private String buildAlipayUrl(MallTrade mallTrade){
		String url = null;
		if(mallTrade != null && mallTrade.getTid() != null){
			String orderinfo = "";
			List<MallOrder> mallOrders = mallTrade.getOrders();
			if (mallOrders != null && mallOrders.size() > 0) {
				MallOrder mallOrder = mallOrders.get(0);
				if(mallOrder != null){
					List<MallGoods> mallGoods = mallOrder.getGoodsList();
					if(mallGoods != null && mallGoods.size() > 0) {
						MallGoods mallGood = mallGoods.get(0);
						if(mallGood != null){
							orderinfo = mallGood.getTitle();
						}
					}
				}
			}
			
			orderinfo = Utils.paramURIEncode(orderinfo);
			if(TextUtils.isEmpty(orderinfo)){
				orderinfo = "test_alipay";
			}
			float price = 0;
			if(mallTrade.getPayment() != null){
				price = (float)mallTrade.getPayment() / 100;
			}
			String format = "%.2f";
			HashMap<String, Object> val = new HashMap<String, Object>();
			val.put("OutTradeNo", mallTrade.getTid());
			val.put("Subject", orderinfo);
			val.put("TotalFee", String.format(format, price));
			try {
				url = buildSignedUrl("/alipay/wap/trade", val);
			} catch (TokenException e) {}
		}
		return url;
	}
	
	/**
	 * The URL is the checkout base (path plus "?") followed directly by the query string that
	 * CloudCommand.getRequestParam builds from vals, which may throw TokenException.
	 */
	private String buildSignedUrl(String path, HashMap<String ,Object> vals) throws TokenException{
		String url_pre = checkoutBaseUrl(path);
		String param = CloudCommand.getRequestParam(path, vals);
		url_pre = url_pre+param;
		return url_pre;
	}
	
	/**
	 * Chooses the test or production checkout host from the engine config, and ends with "?" so
	 * buildSignedUrl can append parameters directly.
	 */
	private String checkoutBaseUrl(String path){
		String url = null;
		if(BTEngine.singleton().getConfig().isTestServer()){
			url = "http://checkout-test.example"+path+"?";
		}else{
			url = "http://checkout.example"+path+"?";
		}
		return url;
	}
	
	/**
	 * Stores the state, then adjusts the views. State 1 shows the full progress view and hides the
	 * refresh bar. State 3 shows the load-more spinner and turns off pull-to-refresh. State 2
	 * hides the progress view and, unless force is set, starts a refresh. Any other value, such as
	 * the 0 sent by message 7, restores the bar, hides every progress view, re-enables refresh and
	 * ends any refresh in progress.
	 */
	public void setState(int state, boolean force, boolean anim) {
		mState = state;
		if (state == 1) {
			if (mProgress != null)
				mProgress.setVisibility(View.VISIBLE);
			if(mUpdateBar != null) {
				mUpdateBar.setVisibility(View.GONE);
			}
		}else if(state == 3) {
			setIsGetMore(true);
			if(mUpdateBar != null) {
				mUpdateBar.setRefreshEnabled(false);
			}
		}else if(state == 2) {
			if (mProgress != null) {
				mProgress.setVisibility(View.GONE);
			}
			if(mUpdateBar != null) {
				if(!force)
					mUpdateBar.startRefresh(!anim);
			}
		} else {
			if(mUpdateBar != null) {
				mUpdateBar.setVisibility(View.VISIBLE);
			}
			if (mProgress != null)
				mProgress.setVisibility(View.GONE);
			setIsGetMore(false);
			if(mUpdateBar != null) {
				mUpdateBar.setRefreshEnabled(true);
				mUpdateBar.finishRefresh();
			}
		}
	}
	
	/**
	 * The flag is stored only when both the items and the list exist. Only the first TYPE_MORE row
	 * is looked at, and its spinner changes only if that row is on screen. List position i maps to
	 * child i - first + headers. For example, with 1 header and first visible 3, item 5 is child
	 * 3.
	 */
	protected void setIsGetMore(boolean isGetMore){
		if(mItems == null || mListView == null) return;
		mIsGetMore = isGetMore;
		int HeaderViewCount = mListView.getHeaderViewsCount();
		int first = mListView.getFirstVisiblePosition();
		int count = mListView.getChildCount();
		for(int i = 0; i < mItems.size(); i++){
			Common.Item item = mItems.get(i);
			if(item != null && item.type == TYPE_MORE){
				if(i >= first - HeaderViewCount && (i < (first - HeaderViewCount) + count)){
					View v = mListView.getChildAt(i - first +  HeaderViewCount);
	        		if(v != null){
	        			View progress = v.findViewById(R.id.more_progress);
	        			if(mIsGetMore){
	        				if(progress != null)
	        					progress.setVisibility(View.VISIBLE);
	        			}else{
	        				if(progress != null)
	        					progress.setVisibility(View.GONE);
	        			}
	        			break;
	        		}
				}
				break;
			}
		}
	}
	
	/**
	 * Without the no-network flag the screen's own empty text and image are used; with it,
	 * Utils.setEmptyViewVisible chooses the look.
	 */
	public void setEmptyVisible(boolean show, boolean noNetwork){
    	if(!noNetwork){
	    	updateEmptyView(show);
    	}else{
    		Utils.setEmptyViewVisible(mEmpty, MallOrderBaseActivity.this, show, noNetwork);
    	}
	}
	
    /**
     * Hiding only hides the view. Showing sets the mall empty text and a top drawable, and if the
     * layout has no empty_msg TextView it just makes the view visible.
     */
    private void updateEmptyView(boolean show){
    	if(mEmpty != null){
    		if(!show){
    			mEmpty.setVisibility(View.GONE);
    		}else{
	    		TextView emptyMsg = (TextView)mEmpty.findViewById(R.id.empty_msg);
	    		if(emptyMsg == null){
	    			if(show)
	    				mEmpty.setVisibility(View.VISIBLE);
	    			return;
	    		}
	    		String msg = getResources().getString(R.string.str_mall_order_empty_text);
	    		if(!TextUtils.isEmpty(msg)){
	    			emptyMsg.setText(msg);
	    		}
				emptyMsg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_no_info, 0, 0);
				mEmpty.setVisibility(View.VISIBLE);
    		}
    	}
    }
	
	// loadState: 0 none, 1 loading, 2 loaded, 3 error
	protected void startImageLoad(){
		// Only goods rows on screen are handled, and on non-card screens only expanded ones. Rows
		// already loading (1) or loaded (2) are skipped, so calling this again from onResume
		// doesn't restart work.
		if(mListView == null || mItems == null) return;
		int first = mListView.getFirstVisiblePosition();
		int count = mListView.getChildCount();	
		int HeaderViewCount = mListView.getHeaderViewsCount();
		for(int i = 0; i < mItems.size(); i++){
			Common.Item item = mItems.get(i);
			if(item == null) continue;
			if(item.type == TYPE_GOOD){
				MallGoodItem goodItem = (MallGoodItem)item;
				// Same position-to-child mapping as setIsGetMore: the item must fall within the
				// visible window shifted by the header count.
				if((goodItem.isExpanded||isGoodCard()) && i >= first - HeaderViewCount && i < (first - HeaderViewCount) + count){
					if(goodItem.imgPageSet != null){
						if(goodItem.loadState == 1 || goodItem.loadState == 2)
							continue;
						View v = mListView.getChildAt(i - first +  HeaderViewCount);
						if(v != null){
							// A cached page view for this oid-gid is attached again, so rows
							// scrolled back into view reuse it instead of building a new one.
							MallImgPageView pageView = getPageViewFromCache(goodItem.oid, goodItem.gid);
							if(pageView != null){
								goodItem.loadState = 2;
								try{
									if (isGoodCard()) {
										((MallGoodCardItemView)v).addPageView(pageView);
									}else{
										((MallMyOrderGoodItemView)v).addPageView(pageView);
									}
								}catch(Exception e){}
							}else{
								// A new page view is cached only if it was built; when
								// initPageView returns null the row goes back to state 0 and is
								// tried again on the next call.
								pageView = initPageView(goodItem.imgPageSet, mThumbWidth, mThumbHeight, mDensity, mHandler);
								if(pageView != null){
									try{
										if (isGoodCard()) {
											((MallGoodCardItemView)v).addPageView(pageView);
										}else{
											((MallMyOrderGoodItemView)v).addPageView(pageView);
										}
									}catch(Exception e){}
									addPageViewToCache(goodItem.oid, goodItem.gid, pageView);
									goodItem.loadState = 2;
								}else{
									goodItem.loadState = 0;
								}
							}
						}	
					}else if(goodItem.photo != null){
						if(goodItem.photo.loadState == 1 || goodItem.photo.loadState == 2)
							continue;
						// A synchronous hit is shown at once; on a miss, loadImage has already set
						// state 1, and the bitmap arrives later through loadImageDone.
						Bitmap bmp = loadImage(goodItem);
						if(bmp != null){
							goodItem.photo.loadState = 2;
							goodItem.photo.loadTag = null;	
							onImageLoaded(mListView.getChildAt(i - first + HeaderViewCount), bmp);
						}
					}
				}
			}
		}
	}
	/**
	 * Empty hook that receives the row view and the bitmap once a goods photo is ready.
	 */
	protected void onImageLoaded(View v, Bitmap bmp){
	}
	
	/**
	 * Covers every goods row, not only the visible ones. State goes back to 0 only when the loader
	 * confirms the cancel, so a load that can't be cancelled keeps state 1 and still completes
	 * through loadImageDone. Rows not loading just drop their tag.
	 */
	protected void stopImageLoad(){
		if(mItems == null) return;
		ImageLoader loader = BTEngine.singleton().getImageLoader();
		for(int i = 0; i < mItems.size(); i++){
			Common.Item item = mItems.get(i);
			if(item == null) continue;
			if(item.type == TYPE_GOOD){
				MallGoodItem goodItem = (MallGoodItem)item;
				if(goodItem.photo == null && goodItem.imgPageSet == null) continue;
				if(goodItem.imgPageSet != null){
					if(goodItem.loadState == 1){
						if(loader.loadCancel(goodItem.loadTag)){
							goodItem.loadState = 0;
							goodItem.loadTag = null;
						}
					}else{
						goodItem.loadTag = null;	
					}
				}
				
				if(goodItem.photo != null){
					if(goodItem.photo.loadState == 1){
						if(loader.loadCancel(goodItem.photo.loadTag)){
							goodItem.photo.loadState = 0;
							goodItem.photo.loadTag = null;
						}
					}else{
						goodItem.photo.loadTag = null;	
					}
				}
			}
		}
	}
	
	/**
	 * Returns the bitmap at once on a cache hit, otherwise null. There are two sources. A plain
	 * http URL with no JSON data is cached under an MD5 of url plus the oid-gid key. Otherwise the
	 * JSON is parsed once into photo.fileData, and ImageUrlUtil supplies the URL and path. If no
	 * file path results, nothing is requested and the state is left as it was.
	 */
	public Bitmap loadImage(MallGoodItem goodItem){
		Bitmap bmp = null;
		if(goodItem.photo == null) return bmp;
		String url = null;
		String filePath = null;
		ItemPhoto photo = goodItem.photo;
		String goodKey = formatPageViewKey(goodItem.oid, goodItem.gid);
		String fitInParam = null;
		int transformDegree = 0;
		long crc = 0;
		//if need download image
		if(TextUtils.isEmpty(photo.gsonData) && !TextUtils.isEmpty(photo.url) && photo.url.contains("http")){
			// The cache directory is created before a file path inside it is handed to the loader.
			File file = new File(Config.getMallGoodCachePath());
			if(!file.exists()){
				file.mkdirs();
			}
			url = photo.url;
			String key = null;
			try {
				MD5Digest md5Digest = new MD5Digest();
				// Hashing the URL together with the oid-gid key gives the same URL separate cache
				// files for different goods; if the digest is unavailable, the gid alone names the
				// file.
				key = md5Digest.md5crypt(url + goodKey);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			if(TextUtils.isEmpty(key)){
				filePath = Config.getMallGoodCachePath() + File.separator + goodItem.gid + ".jpg";
			}else{
			   filePath = Config.getMallGoodCachePath() + File.separator + key + ".jpg";
			}
		}else{
			FileData fileData = null;
			if (photo.fileData == null) {
				if (photo.fileData == null) {
					Gson gson = GsonUtil.createGson();
					try {
						photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (photo.fileData == null) {
						return bmp;
					}
				}
			}
			fileData = (FileData) photo.fileData;
			if(fileData == null) return bmp;
			if(fileData.getFid() != null){
				crc = fileData.getFid();
			}
			// The array is read by position: [0] URL, [1] cache path, and when [2] is "larger",
			// [4] the fit-in parameter and [5] the rotation degrees.
			String[] fitinImageUrl = ImageUrlUtil.getFitinImageUrl(fileData,mThumbWidth,mThumbHeight);
			if(fitinImageUrl!=null){
				url = fitinImageUrl[0];
				filePath = fitinImageUrl[1];
				if("larger".equals(fitinImageUrl[2])){
					fitInParam = fitinImageUrl[4];
					transformDegree = Integer.parseInt(fitinImageUrl[5]);
				}
			}
		}
		
		// The resolved path and URL are stored on the photo and overwrite the original URL.
		photo.cachedFile = filePath;
		photo.url = url;
		if(!TextUtils.isEmpty(filePath)){
			// The listener is tagged with the oid-gid key; loadImageDone matches that key to find
			// the row.
			ImageLoadListener2 listener = new ImageLoadListener2(this, goodKey);
			photo.loadTag = listener;
			bmp = BTEngine.singleton().getImageLoader().getBitmapFitIn(filePath, url, fitInParam, transformDegree,
					crc, listener, listener);
			if (bmp == null) {
				photo.loadState = 1;
			}else{
				photo.loadState = 2;
			}
		}
		return bmp;
	}
	
	/**
	 * Handles only the first goods row whose oid-gid key equals the tag, and returns if that row's
	 * photo is no longer loading (state 1), for example after a confirmed cancel. A bitmap for a
	 * row still on screen moves it to state 2 and calls onImageLoaded. A bitmap for a row scrolled
	 * away resets it to 0 so it loads again later. Without a bitmap, status -1 resets the row to 0
	 * and any other status marks it 3, an error.
	 */
	public void loadImageDone(String tag, int status, Bitmap bmp) {
		if(mItems == null || mListView == null) return;
		for(int i = 0; i < mItems.size(); i++){
			Common.Item item = mItems.get(i);
			if(item == null) continue;
			if(item.type == TYPE_GOOD){
				MallGoodItem goodItem = (MallGoodItem)item;
				if (!TextUtils.isEmpty(tag)
						&& tag.equals(formatPageViewKey(goodItem.oid, goodItem.gid))) {
					if(goodItem.photo != null){
						ItemPhoto photo = goodItem.photo;
						if(photo == null) return;
						if(photo.loadState != 1) return;
						int HeaderViewCount = mListView.getHeaderViewsCount();
						int first = mListView.getFirstVisiblePosition();
						int count = mListView.getChildCount();
						photo.loadTag = null;
						if (bmp != null) {
							photo.loadState = 2;
							if (i >= first - HeaderViewCount && i< (first - HeaderViewCount) + count) {
								View v = mListView.getChildAt(i - first + HeaderViewCount);
								onImageLoaded(v, bmp);
							}else{
								photo.loadState = 0;
							}
						}else{
							if (status == -1) {
								photo.loadState = 0;
							}else{
								photo.loadState = 3;
							}
						}
					}
					break;
				}
			}
		}
	}	
	
    /**
     * Nulling the map, not just clearing it, lets addPageViewToCache recreate it on demand.
     */
    public void clearPageViewCache(){
    	if(mPageViewCache != null){
    		mPageViewCache.clear();
    		mPageViewCache = null;
    	}
    }
    
    /**
     * Null views are ignored, the map is created on first use, and a view already stored under the
     * same oid-gid key is replaced.
     */
    public void addPageViewToCache(long oid, long gid, MallImgPageView pageView){
    	if(pageView == null) {
    		return;
    	}
    	if(mPageViewCache == null){
    		mPageViewCache = new HashMap<String, MallImgPageView>();
    	}
		String key = formatPageViewKey(oid, gid);
    	if(mPageViewCache.containsKey(key)){
    		mPageViewCache.remove(key);
    	}
    	mPageViewCache.put(key, pageView);
    }
    
	/**
	 * oid 12 and gid 345 give "12-345"; the page-view cache and the image listener tags both use
	 * this key.
	 */
	private String formatPageViewKey(long oid, long gid) {
		return String.format("%d-%d", oid, gid);
	}
    
	/**
	 * A view is built only when the set has at least one page; it starts from the first page and
	 * is given the total page count. The remaining literal arguments are passed to init as they
	 * stand.
	 */
	public MallImgPageView initPageView(ImgPageSet pageSet, int w, int h, float density, Handler handler) {
		MallImgPageView pageView = null;
		if (pageSet != null){
			ArrayList<ImgPage> pageList = pageSet.getRetPageList();
			if(pageList != null && pageList.size() > 0){
				pageView = new MallImgPageView(this);
				pageView.init(this, pageList.get(0), w, h, density, 0, pageList.size(), -100, handler, 1, false, false);
			}
		}
		return pageView;
	}
    
    /**
     * Returns null when the cache was never created, was cleared in onDestroy, or has no entry for
     * the key.
     */
    public MallImgPageView getPageViewFromCache(long oid, long gid){
    	String key = formatPageViewKey(oid, gid);
    	MallImgPageView pageView = null;
    	if(mPageViewCache != null && mPageViewCache.containsKey(key)){
    		pageView = mPageViewCache.get(key);
    	}
        return pageView;
    }
    
    /**
     * Empty hook that onHandleMsg calls for message 8.
     */
    protected void onTimeUpdate(){
	    
    } 
    
	/**
	 * Runs after the base class has handled the message. Message 7 resets the list state to 0.
	 * Message 6 ends a payment thread: it hides the wait dialog, clears mPayThread and sends the
	 * gesture and ad-screen broadcasts. Then, only if msg.obj holds a result string, it passes the
	 * status to onPayResult with the order id, trade id and URL from the bundle and pay type 2.
	 */
	@Override
	protected void onHandleMsg(Message msg) {
		super.onHandleMsg(msg);
		switch (msg.what) {
		case 7:
			setState(0, false, false);
			break;
		case 6:
			hideWaitDialog();
			mPayThread = null;
			Utils.sendGestureBroadcast(this, true);
			Utils.sendAdScreenBroadcast(this, false);
			String info = (String) msg.obj;
			if (!TextUtils.isEmpty(info)) {
				Bundle data = msg.getData();
				long oid = data.getLong("mall_order_id", 0);
				long tid = data.getLong("mall_trade_id", 0);
				String url = data.getString("mall_pay_url");
				PayResult payResult = new PayResult(info);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功，其他值均按支付失败处理
				onPayResult(TextUtils.equals(resultStatus, "9000"), oid, tid, url, 2);
			}
			break;
		case 8:{
			onTimeUpdate();
			break;
		}
		}
	}
	
	/**
	 * The trade id and pay type are always sent; the pay URL and order id are added only for a
	 * failed payment.
	 */
	private void openPayResultPage(boolean success, long oid, long tid, String url, int payType){
		Intent intent = new Intent(this, MallPayResultActivity.class);
		intent.putExtra("mall_pay_result", success);
		intent.putExtra("mall_trade_id", tid);
		intent.putExtra("mall_pay_type", payType);
		if(!success){
		    intent.putExtra("mall_pay_url", url);
		    intent.putExtra("mall_order_id", oid);
		}
		startActivity(intent);		
	}
	
	private StyleSpan boldSpan;
	protected HashMap<String, MallImgPageView> mPageViewCache;
	
	/**
	 * Dialog 256 is the indeterminate wait dialog used by showWaitDialog and hideWaitDialog; any
	 * other id goes to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		ProgressDialog pDlg = null;
		switch (id) {
		case 256:
			pDlg = new ProgressDialog(this);
			dialog = pDlg;
			pDlg.setMessage(getString(R.string.str_wait));
			pDlg.setIndeterminate(true);
			pDlg.setCancelable(false);
			pDlg.setOnCancelListener(new WaitDialogCancelListener4(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	@Override
	public void hideWaitDialog() {
		// dismissDialog throws IllegalArgumentException for a dialog that was never shown;
		// catching it lets callers hide the wait dialog without tracking whether it is up.
		try {
			dismissDialog(256);
		} catch (IllegalArgumentException e) {
			
		}
	}
	
	@Override
	public void showWaitDialog() {
		try {
			showDialog(256);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * The wait dialog is shown right after the confirm request is queued.
	 */
	protected void confirmOrder(long oid, boolean isReceived) {
		BTEngine.singleton().getMallMgr().requestConfirmOrder(oid, isReceived);
		showWaitDialog();
	}
	
	/**
	 * These defaults return 0 and ignore the id, so a screen that doesn't override them never
	 * records request ids.
	 */
	public int getAddTradeRequestId() {
		return 0;
	}
	
	public int getLogisticsRequestId() {
		return 0;
	}
	
	public void setLogisticsRequestId(int requestId) {
	}
	
	public boolean mPause = false;
	/**
	 * Set outside this class; onResume skips image loading while it is true.
	 */
	public boolean mIsScroll = false;
	
	/**
	 * The dialog listener is given the order id; the delete dialog below reuses the same title and
	 * button strings with different body text.
	 */
	public void showCancelOrderDialog(long oid){
		BTDialog.showCommonDialog(this, R.string.str_mall_cancel_order_dlg_title, R.string.str_mall_cancel_order_dlg_content,
				null, true, R.string.str_mall_c_order_ok,
				R.string.str_mall_cancel_order, new CancelOrderDialogListener(this, oid));
	}
	
	protected void showDeleteOrderDialog(long oid){
		BTDialog.showCommonDialog(this, R.string.str_mall_cancel_order_dlg_title, R.string.str_mall_delete_order_dlg_content,
				null, true, R.string.str_mall_c_order_ok,
				R.string.str_mall_cancel_order, new DeleteOrderDialogListener(this, oid));
	}
	
	/**
	 * Picks the after-sale screen from the order's goods. An order with one goods line and a
	 * quantity of 1 or null goes straight to MallReturnGoodsActivity, with a one-item RejectInfo
	 * list {gid, num 1} serialized as JSON in "id". An order with several lines, a single line
	 * with quantity above 1 (for example 3), or an empty goods list opens
	 * MallRejectGoodListActivity for selection. Nothing happens if the order or its goods list is
	 * null.
	 */
	protected void toRejectAfterSale(long oid){
		MallMgr mgr = BTEngine.singleton().getMallMgr();
		MallOrder order = mgr.getMallOrder(oid);
		long gid = 0;
		boolean needSelect = false;
		if (order != null) {
			List<MallGoods> goodsList = order.getGoodsList();
			if (goodsList != null) {
				if (goodsList.size() == 1) {
					MallGoods goods = goodsList.get(0);
					if (goods != null) {
						if (goods.getNum() != null && goods.getNum() > 1) {
							needSelect = true;
						} else {
							needSelect = false;
						}
						if (goods.getGid() != null) {
							gid = goods.getGid();
						}
					}

				}else{
					needSelect = true;
				}

				Intent intent;
				if (needSelect) {
					intent = new Intent(this, MallRejectGoodListActivity.class);
				} else {
					intent = new Intent(this, MallReturnGoodsActivity.class);
					MallRejectGoodListActivity.RejectInfo info = new MallRejectGoodListActivity.RejectInfo();
					info.gid = gid;
					info.num = 1;
					List<MallRejectGoodListActivity.RejectInfo> info_list = new ArrayList<MallRejectGoodListActivity.RejectInfo>();
					info_list.add(info);
					intent.putExtra("id", GsonUtil.createGson()
							.toJson(info_list));
				}
				intent.putExtra("mall_order_id", oid);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Uses the order's total count: above 1 opens the comment list, otherwise the single comment
	 * screen for the first goods item. It returns silently if the count, the first item or its gid
	 * is null.
	 */
	public void toCommentGood(long oid) {
		MallMgr mgr = BTEngine.singleton().getMallMgr();
		MallOrder order = mgr.getMallOrder(oid);
		if (order != null&&order.getNum()!=null) {
			Intent intent;

			if (order.getNum() > 1) {
				intent = new Intent(this, MallCommentGoodListActivity.class);
			}else{
				intent = new Intent(this, MallCommentActivity.class);
				List<MallGoods> goodsList = order.getGoodsList();
				if (goodsList == null || goodsList.isEmpty()) {
					return;
				}
				MallGoods mallGoods = goodsList.get(0);
				if (mallGoods == null || mallGoods.getGid() == null) {
					return;
				}
				intent.putExtra("mall_goods_id", mallGoods.getGid());
			}
			intent.putExtra("mall_order_id", oid);
			startActivity(intent);
		}
	}
	
	/**
	 * Shows the wait dialog and returns the request id; the response goes to the
	 * LogisticsMessageListener registered in onRegisterMessageReceiver.
	 */
	public int toLogistics(long oid){
		showWaitDialog();
		return BTEngine.singleton().getMallMgr().requestLogisticsInfo(oid);
	}
	
    /**
     * Returns null for empty content; start and end must lie within content, or setSpan throws
     * IndexOutOfBoundsException.
     */
    public SpannableString setTextBold(String content, int start, int end){
    	SpannableString styledContent = null;
    	if(!TextUtils.isEmpty(content)){
    		styledContent = new SpannableString(content);
    		styledContent.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	return styledContent;
    }
    
    public void toIdCard() {
    }
    
    /**
     * Static entry that shows the private ID-card dialog; it has a single OK button, because 0 is
     * passed for the second button.
     */
    static public void runConfirmDialog(MallOrderBaseActivity activity) {
    	activity.showIdCardDialog();
    }
    
	private void showIdCardDialog() {
		BTDialog.showCommonDialog(this, R.string.str_mall_cancel_order_dlg_title, R.string.idcard_msg_create, null, true,
				R.string.str_ok, 0, new IdCardDialogListener(this));
	}
}
