/*
 * Listener for a forum topic's web view that decides whether each load stays in place or opens
 * elsewhere. It reads the view's expanded flag, which a touch on the host web view sets, and its
 * stored reply text. While the flag is not set, loads stay in the view with a track id added. Once
 * it is set, a different URL opens in the browser (openbrowser=1) or in a Help activity with
 * action 1004. Each finished page clears the flag and records the current URL as the reply text.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.forum.view.ForumTopicDetailView;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.WebViewEx;
import com.dw.btime.shopping.view.WebViewEx.BTWebViewListener;

public class ForumTopicDetailWebListener implements BTWebViewListener{

	final ForumTopicDetailView forumView;

	public ForumTopicDetailWebListener(ForumTopicDetailView forumView){

		this.forumView = forumView;

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebViewEx webView, String url) {
		// After a touch, links to other pages open in the browser or in a new Help page
		if(ForumTopicDetailView.isExpanded(forumView) && !url.equals(ForumTopicDetailView.getReplyText(forumView))){
			// With openbrowser=1 the tracked URL goes to an external ACTION_VIEW handler, and then
			// gesture (false) and ad-screen (true) broadcasts are sent.
			if(url.contains("openbrowser=1")){
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.addTrackIdToURL(url)));
				ForumTopicDetailView.getHostContext(forumView).startActivity(i);
				Utils.sendGestureBroadcast(ForumTopicDetailView.getHostContext(forumView), false);
				Utils.sendAdScreenBroadcast(ForumTopicDetailView.getHostContext(forumView), true);
			}else{

				// Other outside URLs open the Help screen with the untracked URL and action code
				// 1004.
				Intent i = new Intent(ForumTopicDetailView.getHostContext(forumView), Help.class);
				i.putExtra("webview_url", url);
				i.putExtra("webview_action", 1004);
				ForumTopicDetailView.getHostContext(forumView).startActivity(i);
			}
		}else {
			// Used before any touch, or for the reply-text URL itself: the web view loads the
			// tracked URL.
			webView.loadUrl(Utils.addTrackIdToURL(url));

		}
		// Each branch has already loaded or redirected the URL, so true is returned in both.
		return true;
	}

	@Override
	public boolean shouldLoadingBTUrl(WebViewEx webview, BTUrl url) {
		// Without an image click listener this gives false; with one, the result of its onLoadUrl.
		return ForumTopicDetailView.getImgClickListener(forumView) != null ? ForumTopicDetailView.getImgClickListener(forumView).onLoadUrl(url) : false;
	}

	@Override
	public void onReceivedTitle(WebViewEx webView, String title) {

	}

	@Override
	public void onProgressChanged(WebViewEx webView, int newProgress) {

	}

	@Override
	public void onPageStarted(WebViewEx webView, String url, Bitmap favicon) {

		// Uses the same routing as the expanded case of shouldOverrideUrlLoading, for loads that
		// begin without that hook. There is no return value, so the page here is not stopped.
		if(ForumTopicDetailView.isExpanded(forumView)){
			if(!url.equals(ForumTopicDetailView.getReplyText(forumView))){
				if(url.contains("openbrowser=1")){
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.addTrackIdToURL(url)));
					ForumTopicDetailView.getHostContext(forumView).startActivity(i);
					Utils.sendGestureBroadcast(ForumTopicDetailView.getHostContext(forumView), false);
					Utils.sendAdScreenBroadcast(ForumTopicDetailView.getHostContext(forumView), true);
				}else{
					Intent i = new Intent(ForumTopicDetailView.getHostContext(forumView), Help.class);
					i.putExtra("webview_url", url);
					i.putExtra("webview_action", 1004);
					ForumTopicDetailView.getHostContext(forumView).startActivity(i);
				}

			}
		}
	}

	@Override
	public void onPageFinished(WebViewEx webView, String url) {
		// Resets the flag so the next navigation without a touch loads in place. The web view's
		// getUrl(), not the url parameter, is stored as the reply text for later comparisons.
		ForumTopicDetailView.setExpanded(forumView, false);
		ForumTopicDetailView.setReplyText(forumView, webView.getUrl());
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Passes the download URL unchanged, with no track id, to an ACTION_VIEW intent, then
		// sends the two broadcasts.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		ForumTopicDetailView.getHostContext(forumView).startActivity(i);
		Utils.sendGestureBroadcast(ForumTopicDetailView.getHostContext(forumView), false);
		Utils.sendAdScreenBroadcast(ForumTopicDetailView.getHostContext(forumView), true);
	}

}
