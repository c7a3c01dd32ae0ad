/*
 * Shows the policy page in a WebViewEx. The page URL first passes through Utils.addTrackIdToURL.
 * The title bar's left button and the hardware back key both depend on whether the web view has
 * history to go back to. A web view listener built with this activity can reach the footer view
 * and the back-button update through the static helpers. The web view is toggled on pause and
 * resume and released in onDestroy.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.WebViewEx;

import unnamed.PolicyBackListener;
import unnamed.PolicyCancelListener;
import unnamed.PolicyWebViewListener;

public class Policy extends BaseActivity {
	private TitleBar titleBar;
	private WebViewEx webView;
	private View footerView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.policy);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.str_policy_title);
			
		webView = (WebViewEx) findViewById(R.id.member_detail_web);
		webView.setBTWebViewListener(new PolicyWebViewListener(this));
		
		webView.loadUrl(Utils.addTrackIdToURL("http://www.shop.example/app/policy.html"));
		if (webView != null){
			// Sets the starting left tool from the history state just after the load call.
			updateBackButton(webView.canGoBack());
		}
		footerView = findViewById(R.id.titlebar_footer);
	}
	
	/**
	 * With history, the cancel tool is relabelled as a close button and wired to the cancel
	 * listener. Without history, a plain back tool is used.
	 */
	private void updateBackButton(boolean webViewBack){
		if (webViewBack) {
			TextView tv = (TextView) titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
			if (tv != null) {
				tv.setText(R.string.str_button_title_close);
			}
			
			titleBar.setOnCancelListener(new PolicyCancelListener(this));
		} else {
			titleBar.setLeftTool(TitleBar.TOOL_BACK);
			titleBar.setOnBackListener(new PolicyBackListener(this));
		}
	}

	@Override
	public void onRegisterMessageReceiver() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// The back key is always consumed: it steps back one page while history exists and
		// finishes the activity otherwise. All other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			if (webView != null && webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(webView != null){
			webView.onDestory();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			// onResume passes false and onPause passes true, so the two calls stay paired across
			// the lifecycle.
			webView.toggleWebViewState(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.toggleWebViewState(true);
		}
	}
	
	public static View getFooterView(Policy activity){
		return activity.footerView;
	}
	
	public static void updateBackButton(Policy activity, boolean webViewBack){
		activity.updateBackButton(webViewBack);
	}
	
}
