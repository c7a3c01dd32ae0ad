/*
 * Closes the activity's wait dialog whenever the dialog this listener is attached to is cancelled.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.dw.btime.shopping.forum.ForumReportedPostListActivity;

public class ForumReportedPostListCancelListener implements OnCancelListener {
    final ForumReportedPostListActivity activity;

    public ForumReportedPostListCancelListener(final ForumReportedPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
