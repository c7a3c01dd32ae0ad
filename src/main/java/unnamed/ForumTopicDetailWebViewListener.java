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

/**
 * Handles web events for a topic detail's WebViewEx. After a touch sets the detail view's expanded
 * flag, a navigation to a URL other than the one held by getReplyText leaves the view: it goes to
 * an external ACTION_VIEW intent when the URL contains openbrowser=1, and otherwise to the Help
 * activity. onPageFinished clears the flag and stores the view's current URL through setReplyText,
 * so each redirect needs a new touch. BTUrl links go to the image click listener, and downloads
 * open externally.
 */
public class ForumTopicDetailWebViewListener implements BTWebViewListener {
	public ForumTopicDetailWebViewListener(final ForumTopicDetailView detailView) {
		super();
		this.detailView = detailView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebViewEx view,
			final String url) {
		// getReplyText here holds the last finished page URL, and that URL always stays in the
		// view.
		if (ForumTopicDetailView.isExpanded(this.detailView)
				&& !url.equals(ForumTopicDetailView.getReplyText(this.detailView))) {
			if (url.contains("openbrowser=1")) {
				final Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(Utils.addTrackIdToURL(url)));
				ForumTopicDetailView.getHostContext(this.detailView)
						.startActivity(intent);
				Utils.sendGestureBroadcast(
						ForumTopicDetailView.getHostContext(this.detailView), false);
				Utils.sendAdScreenBroadcast(
						ForumTopicDetailView.getHostContext(this.detailView), true);
			} else {
				final Intent intent = new Intent(ForumTopicDetailView.getHostContext(
						this.detailView), Help.class);
				intent.putExtra("webview_url", url);
				// Help receives the raw URL and action code 1004; only the external intent gets
				// the track id.
				intent.putExtra("webview_action", 1004);
				ForumTopicDetailView.getHostContext(this.detailView)
						.startActivity(intent);
			}
		} else {
			view.loadUrl(Utils.addTrackIdToURL(url));
		}
		// Always true, so WebViewEx never loads by itself; loads in the view go through loadUrl
		// with a track id.
		return true;
	}

	@Override
	public boolean shouldLoadingBTUrl(final WebViewEx webview,
			final BTUrl url) {
		// Without an image click listener, false is returned and the BTUrl is not claimed.
		return ForumTopicDetailView.getImgClickListener(this.detailView) != null ? ForumTopicDetailView
				.getImgClickListener(this.detailView).onLoadUrl(url) : false;
	}

	@Override
	public void onReceivedTitle(final WebViewEx view, final String title) {
	}

	@Override
	public void onProgressChanged(final WebViewEx view, final int newProgress) {
	}

	@Override
	public void onPageStarted(final WebViewEx view, final String url,
			final Bitmap favicon) {
		// Page starts get the same redirect test, but nothing is loaded in the view here.
		if (ForumTopicDetailView.isExpanded(this.detailView)
				&& !url.equals(ForumTopicDetailView.getReplyText(this.detailView))) {
			if (url.contains("openbrowser=1")) {
				final Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(Utils.addTrackIdToURL(url)));
				ForumTopicDetailView.getHostContext(this.detailView)
						.startActivity(intent);
				Utils.sendGestureBroadcast(
						ForumTopicDetailView.getHostContext(this.detailView), false);
				Utils.sendAdScreenBroadcast(
						ForumTopicDetailView.getHostContext(this.detailView), true);
			} else {
				final Intent intent = new Intent(ForumTopicDetailView.getHostContext(
						this.detailView), Help.class);
				intent.putExtra("webview_url", url);
				intent.putExtra("webview_action", 1004);
				ForumTopicDetailView.getHostContext(this.detailView)
						.startActivity(intent);
			}
		}
	}

	@Override
	public void onPageFinished(final WebViewEx view, final String url) {
		ForumTopicDetailView.setExpanded(this.detailView, false);
		ForumTopicDetailView.setReplyText(this.detailView,
				view.getUrl());
	}

	@Override
	public void onDownloadStart(final String url, final String userAgent,
			final String contentDisposition, final String mimetype,
			final long contentLength) {
		// The download URL is opened as it is, without a track id, followed by the same two
		// broadcasts as the openbrowser case.
		final Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse(url));
		ForumTopicDetailView.getHostContext(this.detailView).startActivity(
				intent);
		Utils.sendGestureBroadcast(
				ForumTopicDetailView.getHostContext(this.detailView), false);
		Utils.sendAdScreenBroadcast(
				ForumTopicDetailView.getHostContext(this.detailView), true);
	}

	final ForumTopicDetailView detailView;
}
