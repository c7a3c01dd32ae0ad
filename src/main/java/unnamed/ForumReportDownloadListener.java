/*
 * Download callback for the report view's web view. It opens the URL with an ACTION_VIEW intent,
 * then sends the gesture broadcast with false and the ad-screen broadcast with true. The view's
 * context is used for all three steps.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.dw.btime.shopping.forum.view.ForumReportView;
import com.dw.btime.shopping.util.Utils;

/**
 * A link in reported content that the inline web view cannot show (a download) opens in an
 * external viewer, as in the topic detail rows.
 */
public class ForumReportDownloadListener implements DownloadListener {
	final ForumReportView reportView;

	public ForumReportDownloadListener(ForumReportView reportView) {
		this.reportView = reportView;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// The intent names no target, so the system chooses which app handles the URL.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		ForumReportView.getContextOf(this.reportView).startActivity(intent);
		// Both broadcasts are sent only after startActivity has returned.
		Utils.sendGestureBroadcast(ForumReportView.getContextOf(this.reportView), false);
		Utils.sendAdScreenBroadcast(ForumReportView.getContextOf(this.reportView), true);
	}
}
