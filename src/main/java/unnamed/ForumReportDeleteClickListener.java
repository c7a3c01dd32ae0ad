/*
 * Forwards a tap to the report view's listener as onDelete, passing the report view's current
 * position.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.forum.view.ForumReportView;

public class ForumReportDeleteClickListener implements OnClickListener {
	public ForumReportDeleteClickListener(final ForumReportView reportView) {
		super();
		this.reportView = reportView;
	}

	@Override
	public void onClick(final View v) {
		// The listener is looked up on each click, so a tap made while no listener is set does
		// nothing.
		if (ForumReportView.getListener(this.reportView) != null) {
			ForumReportView.getListener(this.reportView).onDelete(
					ForumReportView.getPosition(this.reportView));
		}
	}

	final ForumReportView reportView;
}
