/*
 * Routes page loads in a forum topic's embedded web view, using the view's expanded flag and
 * stored reply text. When the flag is not set, a link loads in place with a track id added. After
 * a touch sets the flag, any URL other than the reply text leaves the page: with openbrowser=1 it
 * goes to the system browser, otherwise to a Help activity with action 1004. onPageFinished clears
 * the flag and stores the loaded URL as reply text, so a reload of that URL stays in place. BT
 * URLs are passed to the view's image click listener when one is set.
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

public class ForumTopicDetailUrlListener implements BTWebViewListener{

	final ForumTopicDetailView forumView;

	public ForumTopicDetailUrlListener(ForumTopicDetailView forumView){

		this.forumView = forumView;

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebViewEx webView, String url) {
		// After a touch, links to other pages open in the browser or in a new Help page
		if(ForumTopicDetailView.isExpanded(forumView) && !url.equals(ForumTopicDetailView.getReplyText(forumView))){
			// A URL containing openbrowser=1 goes, with a track id added, to any app handling
			// ACTION_VIEW, and then a gesture broadcast (false) and an ad-screen broadcast (true)
			// are sent to the host context.
			if(url.contains("openbrowser=1")){
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.addTrackIdToURL(url)));
				ForumTopicDetailView.getHostContext(forumView).startActivity(i);
				Utils.sendGestureBroadcast(ForumTopicDetailView.getHostContext(forumView), false);
				Utils.sendAdScreenBroadcast(ForumTopicDetailView.getHostContext(forumView), true);
			}else{
				// Any other outside link opens in the Help activity, which gets the raw URL
				// without a track id.
				Intent i = new Intent(ForumTopicDetailView.getHostContext(forumView), Help.class);
				i.putExtra("webview_url", url);
				i.putExtra("webview_action", 1004);
				ForumTopicDetailView.getHostContext(forumView).startActivity(i);
			}
		}else {
			// Reached when no touch happened since the last finished page, or when the URL equals
			// the stored reply text; the page loads here with a track id.
			webView.loadUrl(Utils.addTrackIdToURL(url));

		}
		// Returns true in both branches, since each one has already loaded the URL or started
		// another screen.
		return true;
	}

	@Override
	public boolean shouldLoadingBTUrl(WebViewEx webview, BTUrl url) {
		// Returns false when no image click listener is set; otherwise that listener's onLoadUrl
		// result is returned.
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

		// Repeats the expanded-branch routing of shouldOverrideUrlLoading for loads that start
		// without that callback. When the flag is not set, nothing happens and the page simply
		// loads.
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
		// Clearing the flag after each finished page means a new touch is needed before links open
		// elsewhere. The web view's current URL, not the url argument, becomes the reply text that
		// later loads are compared with.
		ForumTopicDetailView.setExpanded(forumView, false);
		ForumTopicDetailView.setReplyText(forumView, webView.getUrl());
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Downloads are not handled in the web view. The raw URL, without a track id, goes to an
		// ACTION_VIEW intent, followed by the same two broadcasts as the browser branch.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		ForumTopicDetailView.getHostContext(forumView).startActivity(i);
		Utils.sendGestureBroadcast(ForumTopicDetailView.getHostContext(forumView), false);
		Utils.sendAdScreenBroadcast(ForumTopicDetailView.getHostContext(forumView), true);
	}

}
