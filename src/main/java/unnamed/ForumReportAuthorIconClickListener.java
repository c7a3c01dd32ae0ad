/*
 * Forwards a tap on a report's author icon to the report view's listener as onForumUser with the
 * view's position.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.forum.view.ForumReportView;

public class ForumReportAuthorIconClickListener implements OnClickListener {
	public ForumReportAuthorIconClickListener(final ForumReportView reportView) {
		super();
		this.reportView = reportView;
	}

	@Override
	public void onClick(final View v) {
		// The listener and the position are both fetched on each click; with no listener the tap
		// is dropped.
		if (ForumReportView.getListener(this.reportView) != null) {
			ForumReportView.getListener(this.reportView).onForumUser(
					ForumReportView.getPosition(this.reportView));
		}
	}

	final ForumReportView reportView;
}
