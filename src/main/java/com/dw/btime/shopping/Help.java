/*
 * Shows a web page inside an in-app web view, chosen by the "webview_url" intent extra, with a
 * title bar whose title and left tool follow the "webview_action" extra and the web view's back
 * history. Most actions load the page at once. Actions 1010 and 1012 first show a progress view
 * and send a request, leaving the page load for later through triggerLoadPage. Share, pay,
 * photo-selection and close results are sent back to the page by calling a stored JavaScript
 * callback name with a short result string. Static accessors let code outside the class read or
 * change private state and call private helpers.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallUtils;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.WebViewEx;
import com.dw.btime.shopping.view.WebViewProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.HelpBackListener;
import unnamed.HelpCancelListener;
import unnamed.HelpDialogCancelListener;
import unnamed.HelpIntegralMessageListener;
import unnamed.HelpTouchListener;
import unnamed.HelpWebViewInfoMessageListener;
import unnamed.HelpWebViewListener;

public class Help extends BTUrlBaseActivity {
	private String url;
	private View emptyView;
    private View progressView;

    private long requestTime;
    private boolean waiting = false;
    private String callbackTarget = null;
    private boolean destroyed = false;
    
    private View fontScaleBar;
    /**
     * Stays -1 when there is no intent or the extra is missing, which matches no branch in
     * onCreate, so the layout's title is kept and the page loads at once.
     */
    private int webViewAction = -1; 

    public static void setUrl(Help help, String url) {
        help.url = url;
    }

    public static void setRequestTime(Help help, long requestTime) {
        help.requestTime = requestTime;
    }

    public static long getRequestTime(Help help) {
        return help.requestTime;
    }

    public static void setWaiting(Help help, boolean waiting) {
        help.waiting = waiting;
    }

    public static boolean isWaiting(Help help) {
        return help.waiting;
    }

    public static void setCallbackTarget(Help help, String callbackTarget) {
        help.callbackTarget = callbackTarget;
    }

    public static String getCallbackTarget(Help help) {
        return help.callbackTarget;
    }

    public static boolean isDestroyed(Help help) {
        return help.destroyed;
    }

    public static int getWebViewAction(Help help) {
        return help.webViewAction;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BTEngine.singleton().getAgencySNS().initWeiboShareAPI(Help.this);
			
		// Cleared here and set only in onDestroy, so isDestroyed reports whether this instance has
		// been destroyed.
		destroyed = false;
		// Defaults to an empty string and is used only by action 1012, which passes it to
		// requestWebInfo.
		String webInfo = "";
		Intent intent = this.getIntent();
		if (intent != null) {
		    url = intent.getStringExtra("webview_url");
		    webViewAction = intent.getIntExtra("webview_action", -1);
		    webInfo = intent.getStringExtra("web_info");
		}

		setContentView(R.layout.activity_help);
		mWebViewProgressBar = (WebViewProgressBar) findViewById(R.id.pro_bar);
		emptyView = findViewById(R.id.ll_nointernet);
		progressView = findViewById(R.id.rl_progress);
		// The progress view starts hidden; only actions 1010 and 1012 turn it on here, before
		// their requests.
		progressView.setVisibility(View.GONE);
		mTitleBar = (TitleBar) findViewById(R.id.tl_btime);
		if (webViewAction == 1000) {
			mTitleBar.setTitle(R.string.str_help_title_help);
		}else if(webViewAction == 1001){
			mTitleBar.setTitle(R.string.str_help_title_growth);
		}else if(webViewAction == 1005){
			mTitleBar.setTitle(R.string.str_help_title_event);
		}else if(webViewAction == 1006){
			mTitleBar.setTitle(R.string.str_help_title_organizer);
		}else if(webViewAction == 1008
				|| webViewAction == 1002){
			// these actions keep the layout's title
		} else if (webViewAction == 1007){
		    mTitleBar.setTitle(R.string.str_help_title_detail);
		} else if (webViewAction == 1010){
            // Progress stays visible until a message with what 16 or a failed loadPage hides it.
            setProgressVisible(true);
            BTEngine.singleton().getCommonMgr().requestBabyBenUrl();
		} else if (webViewAction == 1011){
		    MallUtils.updateTitleBar(this, mTitleBar);
		} else if (webViewAction == 1012){
            setProgressVisible(true);
            BTEngine.singleton().getCommonMgr().requestWebInfo(webInfo);
		}
		fontScaleBar = findViewById(R.id.layout_font_scale_bar);
        mWebView = (WebViewEx) findViewById(R.id.wb_url);
        // The listener receives the action value as it was at creation, so it cannot observe later
        // changes to webViewAction.
        mWebView.setBTWebViewListener(new HelpWebViewListener(this, webViewAction));
        mWebView.setOnTouchListener(new HelpTouchListener(Help.this));
        // these actions load their url once the request has returned
        if (webViewAction != 1010 && webViewAction != 1012){
           loadPage();
        }
    }

    public static void triggerLoadPage(Help help) {
        help.loadPage();
    }

	/**
	 * Adds a track id to the stored url and writes the result back into the field, then shows the
	 * cancel or back tool depending on whether the web view has history. With a network the page
	 * loads and the empty view is hidden. Without one, progress is hidden and the empty view is
	 * shown with error and wait set.
	 */
	private void loadPage() {
        url = Utils.addTrackIdToURL(url);
        if (mWebView != null) {
            updateLeftTool(mWebView.canGoBack());
        }
        if (Utils.networkIsAvailable(this)) {
            mWebView.loadUrl(url);
            setEmptyState(false, false);
        } else {
            setProgressVisible(false);
            setEmptyState(true, true);
        }
    }

    @Override
    protected void showShareWebViewFontScaleBar() {
        showShareWebViewFontScaleBar(fontScaleBar);
    }
    
    @Override
    protected void showWebViewFontScaleBar() {
        showWebViewFontScaleBar(fontScaleBar);
    }
	
	@Override
    protected void onHandleMsg(Message msg) {
		// The base class handles the message first, and then the what values below are handled
		// here; any other value is left to the base class alone.
		super.onHandleMsg(msg);
        switch (msg.what) {
        case 16:
            setProgressVisible(false);
            break;
        // A share request: the wait dialog is closed, then the item map is shared. The last
        // argument is true only when the map holds a non-empty "cbfun" entry; a null map gives a
        // null callback, so false.
        case 2:
            hideWaitDialog();
            Map<String, String> itemMap = (Map<String, String>) msg.obj;
            String callback = null;
            if (itemMap != null) {
                callback = itemMap.get("cbfun");
            }
            share(itemMap, false, !TextUtils.isEmpty(callback));
            break;
        // Success is decided only by comparing arg1 with the share-succeeded string id, so any
        // other error id, or zero, counts as failure and the page receives "-1".
        case 3:
            CommonUI.showError(this, msg.arg1);
            boolean successshare = false;
            if (msg.arg1 == R.string.str_help_share_succeed) {
                successshare = true;
            }
            share2weixinResult(successshare);
            break;
        case 4:
            CommonUI.showError(this, msg.arg1);
            boolean success = false;
            if (msg.arg1 == R.string.str_help_share_succeed) {
                success = true;
            }
            shareToSinaResult(success);
            break;
        }
    }
	 /**
	  * Both share-result hooks report through the same mJSCallback: "0" for success and "-1" for
	  * failure. They do nothing when no callback name is stored or the web view is gone.
	  */
	 @Override
    protected void shareToSinaResult(boolean success) {
        if (!TextUtils.isEmpty(mJSCallback) && mWebView != null) {
            String str = success ? "0"
                    : "-1";
            mWebView.callJSFunction(mJSCallback, str);
        }
    }
    
    @Override
    protected void share2weixinResult(boolean success) {
        if (!TextUtils.isEmpty(mJSCallback) && mWebView != null) {
            String str = success ? "0"
                    : "-1";
            mWebView.callJSFunction(mJSCallback, str);
        }
    }
    @Override
    protected void payResult(boolean success) {
        // Payment uses its own callback name and reports "100" on success and "1" on failure.
        if (!TextUtils.isEmpty(mPayJSCallback) && mWebView != null) {
            String str = success ? String.valueOf(100)
                    : String.valueOf(1);
            mWebView.callJSFunction(mPayJSCallback, str);
        }
    }
    
    @Override
    protected void closeWebview() {
        finishPage();
    }

    public static void setEmptyStateFor(Help help, boolean error, boolean showWait) {
        help.setEmptyState(error, showWait);
    }
    
    private void setEmptyState(boolean error, boolean showWait) {
        Utils.setEmptyViewVisible(emptyView, this, error, showWait);
    }

    public static void updateLeftToolFor(Help help, boolean isShow) {
        help.updateLeftTool(isShow);
    }

	/**
	 * When the web view can go back, a cancel tool labeled with the cancel string replaces the
	 * back tool, and its listener can leave the page even when history remains. Otherwise the
	 * plain back tool is used. For action 1011 the mall helper restyles whichever tool was
	 * installed; the cancel variant also passes this activity.
	 */
	private void updateLeftTool(boolean isShow){
	    if (isShow) {
	        TextView cancel = (TextView) mTitleBar.setLeftTool(TitleBar.TOOL_CANCEL);
	        if (cancel != null) {
	            cancel.setText(R.string.str_cancel);
	        }
	        mTitleBar.setOnCancelListener(new HelpCancelListener(this));
	        if(webViewAction == 1011){
	            MallUtils.updateTitleBarLeft(Help.this, cancel);
            }
        } else {
            TextView tv = (TextView) mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
            mTitleBar.setOnBackListener(new HelpBackListener(this));
            if(webViewAction == 1011){
                MallUtils.updateTitleBarLeft(tv);
            }
        }
	}

    public static void setProgressVisibleFor(Help help, boolean show) {
        help.setProgressVisible(show);
    }
	
    /**
     * Changes visibility only when it differs from the request, so repeated calls do nothing.
     * INVISIBLE counts as hidden when showing, but only VISIBLE is switched to GONE when hiding. A
     * missing progress view is ignored.
     */
    private void setProgressVisible(boolean show) {
        if(progressView != null){
            if (show) {
                if (progressView.getVisibility() == View.GONE
                        || progressView.getVisibility() == View.INVISIBLE) {
                    progressView.setVisibility(View.VISIBLE);
                }
            } else {
                if (progressView.getVisibility() == View.VISIBLE) {
                    progressView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Set by onKeyDown and consumed by onKeyUp so a back release acts only after a matching press
     * reached this activity. wentBack records that a back step went through web history.
     */
    private boolean backPressed = false;
    private boolean wentBack = false;
    
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (backPressed) {
                    backPressed = false;
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                        wentBack = true;
                        handled = true;
                    }else {
                        finishPage();
                        handled = true;
                    }
                }
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    public static void setWentBack(Help help, boolean wentBack) {
        help.wentBack = wentBack;
    }

    public static boolean isWentBack(Help help) {
        return help.wentBack;
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only records the press and still lets the base class handle the key-down.
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	    	backPressed = true;
		}
        return super.onKeyDown(keyCode, event);
    }

    public static void finishPageFor(Help help) {
        help.finishPage();
    }

	private void finishPage(){
		finish();
	}
	
	
	@Override
    public void onRegisterMessageReceiver() {
        // Registers listeners for the two request paths used by actions 1010 and 1012, whose
        // responses lead to the deferred page load.
        registerMessageReceiver("/integral/url/info/get",
                new HelpIntegralMessageListener(this));
        registerMessageReceiver(
                "/web/url/info/get",
                new HelpWebViewInfoMessageListener(this));

    }
    
	@Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        sendBroadcast(new Intent("event_ui_change"));
        if (mWebView != null) {
            mWebView.onDestory();
        }
        
    }

	@Override
    protected void onSelectCloudPhotos(List<String> fileList, ArrayList<String> desList) {
        // The selection callback is used once and then cleared, so a later selection cannot reach
        // a stale callback. A null or empty file list leaves the callback stored.
        if (!TextUtils.isEmpty(mSelectJSCallback) && fileList != null && !fileList.isEmpty()) {
            String result = list2json(fileList);
            mWebView.callJSFunction(mSelectJSCallback, result);
            mSelectJSCallback = null;
        }
    }
	
	@Override
    protected void onSelectCloudVideo(String selectPhotoPath) {
        // A single selected path is wrapped in a one-element list so it is sent in the same JSON
        // list form as photo selections.
        if (!TextUtils.isEmpty(mSelectJSCallback) && !TextUtils.isEmpty(selectPhotoPath)) {
            ArrayList<String> fileList = new ArrayList<String>();
            fileList.add(selectPhotoPath);
            String result = list2json(fileList);
            mWebView.callJSFunction(mSelectJSCallback, result);
            mSelectJSCallback = null;
        }
    }

    @Override
    public void onQQShared(String js, int state) {
        // State 0 maps to "0" and any other state to "-1". The callback name comes from the
        // caller, not from a stored field.
        if (mWebView != null) {
            String str = (state == 0) ? "0"
                    : "-1";
            mWebView.callJSFunction(js, str);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 256:
            final ProgressDialog d = new ProgressDialog(this);
            dialog = d;
            d.setMessage(getString(R.string.running_wait));
            d.setIndeterminate(true);
            d.setCancelable(false);
            d.setOnCancelListener(new HelpDialogCancelListener(this));
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // onPrepareDialog runs each time the dialog is shown, so non-cancelable is applied again
        // even if something changed it in between.
        super.onPrepareDialog(id, dialog);
        switch (id) {
        case 256:
            dialog.setCancelable(false);
            break;
        }
    }

    
    @Override
    public void hideWaitDialog() {
        // dismissDialog throws IllegalArgumentException when dialog 256 was never shown, so hiding
        // before showing is ignored.
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }
    
    @Override
    public void showWaitDialog() {
        // Any exception while showing is swallowed, so a failed show leaves no dialog and no
        // error.
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            // The web view is resumed with false here and paused with true in onPause, keeping its
            // state in step with the activity lifecycle.
            mWebView.toggleWebViewState(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.toggleWebViewState(true);
        }
    }
    
    @Override
    protected void shareItem(int index) {
        // Only index 0 sends anything, and only when a share item has been stored; its text, image
        // url and web url are passed along with the fixed tag "ad".
        AgencySNS share = BTEngine.singleton().getAgencySNS();
        if (index == 0) {
            if (mSinaShareItem != null) {
                share.sendNewsToSinaNew(Help.this, mSinaShareItem.textcontent, 
                        mSinaShareItem.dstImgUrl, mSinaShareItem.weburl, "ad");
            }
        }
        
    }
}
