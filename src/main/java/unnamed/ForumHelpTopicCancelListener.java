package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.forum.ForumHelpTopicListActivity;

/**
 * Cancelling the wait dialog just hides it.
 */
public class ForumHelpTopicCancelListener implements DialogInterface.OnCancelListener {
    final ForumHelpTopicListActivity activity;

    public ForumHelpTopicCancelListener(ForumHelpTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
