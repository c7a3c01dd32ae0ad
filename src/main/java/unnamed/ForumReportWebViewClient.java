/*
 * Routes navigation in a report's web view. After the user touches the view, a new URL is opened
 * outside it, either in an external viewer or in the Help activity; other loads stay in the same
 * view. The state lives on ForumReportView: the expanded flag, which
 * ForumReportWebViewTouchListener sets on touch down, and the pending URL, which is recorded when
 * a page finishes.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.forum.view.ForumReportView;
import com.dw.btime.shopping.util.Utils;

public class ForumReportWebViewClient extends WebViewClient {
	public ForumReportWebViewClient(final ForumReportView _this) {
		super();
		this.reportView = _this;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		// A URL equal to the last finished page stays in the view. For example, after a touch, a
		// link containing openbrowser=1 goes to an ACTION_VIEW intent with a track id added.
		if (ForumReportView.isExpanded(this.reportView)
				&& !url.equals(ForumReportView.getPendingUrl(this.reportView))) {
			if (url.contains("openbrowser=1")) {
				final Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(Utils.addTrackIdToURL(url)));
				ForumReportView.getContextOf(this.reportView)
						.startActivity(intent);
				Utils.sendGestureBroadcast(
						ForumReportView.getContextOf(this.reportView), false);
				Utils.sendAdScreenBroadcast(
						ForumReportView.getContextOf(this.reportView), true);
			} else {
				final Intent intent = new Intent(ForumReportView.getContextOf(
						this.reportView), Help.class);
				intent.putExtra("webview_url", url);
				intent.putExtra("webview_action", 1004);
				ForumReportView.getContextOf(this.reportView)
						.startActivity(intent);
			}
		} else {
			// Returning true below means the WebView never loads on its own, so loads in the view
			// go through loadUrl with the track id added.
			view.loadUrl(Utils.addTrackIdToURL(url));
		}
		return true;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		// Clearing the flag here means that only navigations after a fresh touch are sent out of
		// the view.
		ForumReportView.setExpanded(this.reportView, false);
		ForumReportView.setPendingUrl(this.reportView,
				view.getUrl());
	}

	@Override
	public void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		if (ForumReportView.isExpanded(this.reportView)
				&& !url.equals(ForumReportView.getPendingUrl(this.reportView))) {
			if (url.contains("openbrowser=1")) {
				final Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(Utils.addTrackIdToURL(url)));
				ForumReportView.getContextOf(this.reportView)
						.startActivity(intent);
				Utils.sendGestureBroadcast(
						ForumReportView.getContextOf(this.reportView), false);
				Utils.sendAdScreenBroadcast(
						ForumReportView.getContextOf(this.reportView), true);
			} else {
				final Intent intent = new Intent(ForumReportView.getContextOf(
						this.reportView), Help.class);
				intent.putExtra("webview_url", url);
				intent.putExtra("webview_action", 1004);
				ForumReportView.getContextOf(this.reportView)
						.startActivity(intent);
			}
		}
	}

	final ForumReportView reportView;
}
