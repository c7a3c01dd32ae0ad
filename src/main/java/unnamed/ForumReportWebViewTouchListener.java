/*
 * Marks the report view as expanded when a touch goes down (action 0, ACTION_DOWN) on its web
 * view. Returning false lets the web view still receive and handle the same event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.webkit.WebView;

import com.dw.btime.shopping.forum.view.ForumReportView;

public class ForumReportWebViewTouchListener implements OnTouchListener {
	private final WebView webView;

	public ForumReportWebViewTouchListener(final ForumReportView reportView,
			final WebView webView) {
		super();
		this.reportView = reportView;
		this.webView = webView;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (v.equals(this.webView) && event.getAction() == 0) {
			ForumReportView.setExpanded(
					this.reportView, true);
		}
		return false;
	}

	final ForumReportView reportView;
}
