/*
 * Shows a logistics web page whose URL comes from the "webview_url" extra. Web view callbacks go
 * to LogisticsWebViewListener, and updateNavigation swaps the title bar's left tool between a back
 * button and a close-labelled cancel button depending on whether the page has history.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.view.WebViewEx;

import unnamed.LogisticsWebViewListener;
import unnamed.LogisticsCancelListener;
import unnamed.LogisticsBackListener;

public class MallLogisticsActivity extends BaseActivity {
	private TitleBar titleBar;
	private WebViewEx webView;
	
	public TitleBar getTitleBar() {
		return titleBar;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String urlString = intent.getStringExtra("webview_url");
		setContentView(R.layout.mall_logistics_activity);
		
		titleBar = (TitleBar)findViewById(R.id.titlebar);
		MallUtils.updateTitleBar(this, titleBar);
		
		webView = (WebViewEx)findViewById(R.id.dayclock_webview);
		webView.setBTWebViewListener(new LogisticsWebViewListener(this));
		webView.loadUrl(urlString);
		if (webView != null) {
			updateNavigation(webView.canGoBack());
		}
	}
	
	/**
	 * true installs the cancel tool relabelled as close; false installs the plain back tool. Each
	 * path registers its own listener.
	 */
	public void updateNavigation(boolean enable) {
		if (enable) {
			TextView close = (TextView) titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
			if (close != null) {
				close.setText(R.string.str_close);
			}
			titleBar.setOnCancelListener(new LogisticsCancelListener(this));
			MallUtils.updateTitleBarLeft(this, close);
		} else {
			TextView back = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
			titleBar.setOnBackListener(new LogisticsBackListener(this));
			MallUtils.updateTitleBarLeft(back);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// The hardware back key always closes the screen, even when the web view has history to go
		// back through.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
		}
		return false;
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (webView != null) {
			// Called after super.onDestroy so the web view is torn down last.
			webView.onDestory();
		}
	}

	public void close() {
		closeActivity();
	}
	
	private void closeActivity() {
		finish();
	}
}
