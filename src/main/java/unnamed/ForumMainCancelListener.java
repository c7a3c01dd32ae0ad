package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.forum.ForumMainActivity;

/**
 * Cancelling the wait dialog just hides it.
 */
public class ForumMainCancelListener implements DialogInterface.OnCancelListener {
    final ForumMainActivity activity;

    public ForumMainCancelListener(ForumMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
