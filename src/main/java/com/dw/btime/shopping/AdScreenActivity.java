/*
 * Shows a full-screen ad image for a set time and then closes itself, with a web view that can
 * take the image's place when the ad's links are followed. onCreate reads the image path, touch
 * area, destination URL and duration from the shared AdScreenMgr and loads the image. If that
 * works, it records the show and posts message 1, and onHandleMsg answers that message with
 * finishAd. Links from the web view or from the static handleUrlFor entry go through handleUrl,
 * which acts on the kind of BTUrl. The interactive, finishing and waitingResult flags decide
 * whether a timed close or a return to this screen may close it, and finishAd refuses to close it
 * twice.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dw.btime.shopping.engine.AdScreenMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.WebViewEx;
import com.dw.btime.shopping.view.WebViewEx.BTWebViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AdScreenMessageListener;
import unnamed.AdScreenTouchListener;

public class AdScreenActivity extends BTUrlBaseActivity implements BTWebViewListener {
	
	private View loadingView;
	private ImageView adImageView;
	private AdScreenMgr adScreenMgr;
	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener touchListener = new AdScreenTouchListener(this);
	/**
	 * Set through setInteractive; while true, the timed finishAd(false) from message 1 does
	 * nothing, and only an immediate finishAd closes the screen.
	 */
	private volatile boolean interactive;
	/**
	 * Set the first time finishAd calls finish(), so every later finishAd call does nothing; it
	 * can be read through the static isFinishing accessor.
	 */
	private volatile boolean finishing;
	/**
	 * True after an interactive link has launched something outside this screen; onResume then
	 * closes the ad when the user comes back.
	 */
	private boolean waitingResult;
	/**
	 * Holds the id returned by requestWebInfo for the last webinfo link; other code reads it
	 * through getWebInfoRequestId.
	 */
	private int webInfoRequestId = 0;

	/**
	 * Static, so adScreenLaunched reports whether an instance has been created and not yet
	 * destroyed; onCreate sets it even when the image fails to load.
	 */
	private static boolean launched = false; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adscreen);
		adScreenMgr = BTEngine.singleton().getAdScreenMgr();
		mTouchRect = adScreenMgr.getAdScreenTouchRect();
		mDestUrl = BTUrl.parser(adScreenMgr.getAdScreenDestUrl());
		mShowDuration = adScreenMgr.getAdScreenPresentDuration();
		loadingView = findViewById(R.id.loading_view);
		adImageView = (ImageView) findViewById(R.id.ad_image);
		adImageView.setOnTouchListener(touchListener);
		mWebView = (WebViewEx) findViewById(R.id.webview);
		mWebView.setBTWebViewListener(this);
		mWebView.setIsAdScreen(true);
		// Any exception while loading the image counts here, not only out-of-memory; the screen
		// then calls finish() at once and never schedules the timer.
		Boolean oom = false;
		try {
			loadAdImage();
		}catch (OutOfMemoryException e) {
			oom = true;
		}catch (Exception e) {
			oom = true;
		}
		launched = true;
		if(!oom){
			// The show count and last show time are recorded only when the image actually loaded.
			adScreenMgr.incAdScreenShowedCount();
			adScreenMgr.setAdScreenLastShowTime(System.currentTimeMillis());
		}
		// unlockUpdate is called whether or not the image loaded.
		adScreenMgr.unlockUpdate();
		if(!oom){
			// Message 1 reaches onHandleMsg after mShowDuration milliseconds and calls
			// finishAd(false), which the interactive flag can block.
			mHandler.sendEmptyMessageDelayed(1, mShowDuration);
		}else{
			finish();
		}
	}

	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/web/url/info/get", new AdScreenMessageListener(this));
	}

	@Override
	public void onDestroy() {
		launched = false;
		waitingResult = false;
		super.onDestroy();
		if (mWebView != null) {
			mWebView.onDestory();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.toggleWebViewState(false);
		}
		// When returning from something a link opened, the flag is cleared before closing so that
		// a later resume does not act on it again.
		if (waitingResult) {
			waitingResult = false;
			finishAd(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.toggleWebViewState(true);
		}
	}
	
	/**
	 * Throws if the path is empty, the file is missing or decoding returns null, and onCreate
	 * treats each of these as a failed show.
	 */
	private void loadAdImage() throws Exception{
		String filePath = adScreenMgr.getAdScreenImagePath();
		if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) 
			throw new Exception("ad image not exist!!!");
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and creates no
		// bitmap.
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath);
		BitmapFactory.decodeFile(filePath, bitmapOptions);
		Point point = Utils.getDisplaySize(this);
		int[] wh;
		// An image larger than the display in either dimension gets a fitted size from
		// Utils.getFitInSize; a smaller one keeps its own size.
		if(bitmapOptions.outWidth > point.x || bitmapOptions.outHeight > point.y){
			wh = Utils.getFitInSize(bitmapOptions.outWidth, bitmapOptions.outHeight, point.x, point.y);
		}else{
			wh = new int[]{bitmapOptions.outWidth, bitmapOptions.outHeight};
		}
		// The touch rect is multiplied by the display size; for example, an x of 0.25 on a display
		// 1080 pixels wide becomes 270.
		mTouchRect.setX(mTouchRect.getX() * point.x);
		mTouchRect.setWidth(mTouchRect.getWidth() * point.x);
		mTouchRect.setY(mTouchRect.getY() * point.y);
		mTouchRect.setHeight(mTouchRect.getHeight() * point.y);
		// Turning off bounds-only mode makes the next decodeFile return a real bitmap.
		bitmapOptions.inJustDecodeBounds = false;
		bitmapOptions.outWidth = wh[0];
		bitmapOptions.outHeight = wh[1];
		final Bitmap bitmap;
		bitmap = BitmapFactory.decodeFile(filePath, bitmapOptions);
		if(bitmap == null)
			throw new Exception("iamge decode failed!!!");
		adImageView.setImageBitmap(bitmap);
	}
	
	public void skipAd(View v) {
		// The skip is counted, then the ad closes immediately, even while it is interactive.
		adScreenMgr.incAdScreenSkipedCount();
		finishAd(true);
	}
	
	/**
	 * Returns false only for a null url, so any other BTUrl is reported as handled, even when it
	 * ends in the last branch that just closes the ad. isInteractive is stored in waitingResult,
	 * which the branches below read.
	 */
	private boolean handleUrl(BTUrl url, boolean isInteractive) {
		if(url == null){
			return false;
		}else{
			this.waitingResult = isInteractive;
			if(url.isIntentWithNoResult()){
				url.startIntent(this, "", null);
				// An interactive app-store link closes the ad at once instead of waiting for
				// onResume.
				if(this.waitingResult && url.isAppStore())
					finishAd(true);
			}else if(url.isWebView()){
				// The page opens inside this screen, so a later onResume must not close the ad.
				this.waitingResult = false;
				openWebView(url.mParams.get("url"));
			}else if(url.isCloseWeb()){
				finishAd(true);
			}else if (url.isPay()) {
				String tid = url.mParams.get("tid");
				String pt = url.mParams.get("payType");
				// The callback name is kept so that payResult can report the outcome to
				// JavaScript.
				mPayJSCallback = url.mParams.get("cbfun");
				// A missing tid skips the request; if tid or payType is not a number, valueOf
				// throws, the empty catch takes it, and no wait dialog is shown.
				if (!TextUtils.isEmpty(tid)) {
					try {
						registerGetPayInfoListener();
						BTEngine.singleton().getMallMgr()
								.requestPayInfos(Long.valueOf(tid),
										Integer.valueOf(pt));
						showWaitDialog();
					} catch (Exception e) {
					}
				}
			}else if(url.isOpenWebView()) {
				String webInfo = url.mParams.get("webinfo");
				if (!TextUtils.isEmpty(webInfo)) {
					webInfoRequestId = BTEngine.singleton().getCommonMgr().requestWebInfo(webInfo);
					showWaitDialog();
				}
			} else if (url.isShare()) {
				// In an interactive share, if the WeChat or QQ app is missing, a tip is shown and
				// the ad closes instead of sharing.
				if (this.waitingResult) {
					String module = url.mParams.get("module");
					if ("weixin".equals(module)) {
						if (!BTEngine.singleton().getAgencySNS().getIwxapi().isWXAppInstalled()) {
							CommonUI.showTipInfo(this,
									R.string.str_share2weixin_not_install);
							finishAd(true);
							return true;
						}
					} else if ("qq".equals(module)) {
						if (!Utils.checkApkExist(this, "com.tencent.mobileqq")) {
							CommonUI.showTipInfo(this,
									R.string.str_qq_not_install);
							finishAd(true);
							return true;
						}
					}
				}
				share(url.mParams, true, this.waitingResult);
			} else if ("module".equals(url.mMode)) {
				Map<String, String> params = url.mParams;
				String module = params.get("module");
				if("photoselect".equals(module)) {
					String func = params.get("cbfun");
					String count = params.get("count");
					if (count != null)
						count = count.trim();
					// maxCount stays 1 when count is absent, blank or not a number.
					int maxCount = 1;
					if (!TextUtils.isEmpty(count)) {
						try {
							maxCount = Integer.valueOf(count);
						} catch (NumberFormatException e) {
						}
					}
					// The callback name is passed only for links that are not interactive, so
					// selected items go back to JavaScript only in that case.
					selectPhoto(maxCount, this.waitingResult ? null : func);
				} else if("videoselect".equals(module)) {
					String func = params.get("cbfun");
					selectVideo(this.waitingResult ? null : func);
				}
			}else{
				finishAd(true);
			}
		}
		return true;
	}
	
	@Override
	public void onQQShared(String callback, int result) {
		if (mWebView != null) {
			mWebView.callJSFunction(callback, (result == 0) ? "0" : "-1");
		}	
	}
	
	@Override
	public void openWebView(String url) {
		adImageView.setVisibility(View.GONE);
		mWebView.loadUrl(Utils.addTrackIdToURL(url));
	}

	@Override
	protected void onSelectCloudPhotos(List<String> list, ArrayList<String> existPhotoUrlList) {
		// Results go to the callback in mSelectJSCallback, which is cleared after one delivery so
		// a later selection is not sent to it again.
		if (!TextUtils.isEmpty(mSelectJSCallback) && list != null && !list.isEmpty()) {
			String json = list2json(list);
			mWebView.callJSFunction(mSelectJSCallback, json);
			mSelectJSCallback = null;
		}
	}

	@Override
	protected void onSelectCloudVideo(String videoUrl) {
		if (!TextUtils.isEmpty(mSelectJSCallback) && !TextUtils.isEmpty(videoUrl)) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(videoUrl);
			String json = list2json(list);
			mWebView.callJSFunction(mSelectJSCallback, json);
			mSelectJSCallback = null;
		}
	}

	@Override
	protected void share2weixinResult(final boolean result) {
		if (!TextUtils.isEmpty(mJSCallback) && mWebView != null) {
			mWebView.callJSFunction(mJSCallback, result ? "0" : "-1");
		}
	}

	@Override
	protected void payResult(final boolean result) {
		if (!TextUtils.isEmpty(mPayJSCallback) && mWebView != null) {
			// Success goes to JavaScript as "100" and failure as "1".
			mWebView.callJSFunction(mPayJSCallback, result ? String.valueOf(100) : String
					.valueOf(1));
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While the ad image is still showing, key-up for back returns false and skips the base
		// class handling.
		if(adImageView.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyUp(keyCode, event);
	}

	public static boolean adScreenLaunched() {
		return launched;
	}

  @Override
  public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
  }

	@Override
	public boolean shouldOverrideUrlLoading(WebViewEx view, String url) {
		return false;
	}

	@Override
	public boolean shouldLoadingBTUrl(WebViewEx view, BTUrl btUrl) {
		// Links raised by the loaded page are handled as non-interactive.
		return handleUrl(btUrl, false);
	}
	
	@Override
  public void onReceivedTitle(WebViewEx view, String title) {
		
  }

  @Override
  public void onPageStarted(WebViewEx view, String url, Bitmap favicon) {
    
  }

  @Override
  public void onPageFinished(WebViewEx view, String url) {
    
  }

	@Override
  public void onProgressChanged(WebViewEx view, int newProgress) {
    // Swaps the loading view for the web view once progress reaches 100, and only while the web
    // view is not yet visible.
    if(newProgress >= 100 && mWebView.getVisibility() != View.VISIBLE){
    	loadingView.setVisibility(View.GONE);
    	view.setVisibility(View.VISIBLE);	
    }
  }
	
	private void finishAd(boolean immediately) {
		if (!interactive || immediately) {
			if (!finishing) {
				finishing = true;
				finish();
				// Plays a fade-out instead of the default exit animation.
				overridePendingTransition(0, R.anim.common_fade_out);
			}
		}
	}

	@Override
	protected void onHandleMsg(Message msg) {
		super.onHandleMsg(msg);
		
		switch (msg.what) {
		case 1:
			finishAd(false);
			break;
		case 2:
			hideWaitDialog();
			// Message 2 carries the share parameter map in obj.
			share((Map<String,String>)msg.obj, false, waitingResult);
			break;
		case 3:
			CommonUI.showError(this, msg.arg1);
			// Message 3 shows the error in arg1, and the share counts as a success only when that
			// error is err_share_after_install.
			share2weixinResult(msg.arg1 == R.string.err_share_after_install ? true : false);
		}
}

	/**
	 * These static accessors let code outside the class read and set the private flags and the
	 * manager, and call handleUrl.
	 */
	public static void setInteractive(AdScreenActivity activity, boolean v) {
		activity.interactive = v;
	}

	public static AdScreenMgr getAdScreenMgr2(AdScreenActivity activity) {
		return activity.adScreenMgr;
	}

	public static boolean handleUrlFor(AdScreenActivity activity, BTUrl url, boolean isInteractive) {
		return activity.handleUrl(url, isInteractive);
	}

	public static int getWebInfoRequestId(AdScreenActivity activity) {
		return activity.webInfoRequestId;
	}
	
	public static boolean isFinishing(AdScreenActivity activity) {
		return activity.finishing;
	}

	public static boolean isInteractive(AdScreenActivity activity) {
		return activity.interactive;
	}
}
