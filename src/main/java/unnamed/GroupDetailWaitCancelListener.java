/*
 * Hides the detail screen's wait dialog when it is cancelled. Pending join and quit request ids
 * are not cleared, so a late matching reply is still handled.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.forum.ForumGroupDetailActivity;

public class GroupDetailWaitCancelListener implements DialogInterface.OnCancelListener {


	public GroupDetailWaitCancelListener(ForumGroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.hideWaitDialog();
	}

	final ForumGroupDetailActivity activity;
}
