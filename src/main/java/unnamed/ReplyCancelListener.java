/*
 * Passes a tap on the title bar's cancel control to ForumReplyPostActivity.onBackRequested for the
 * activity given at construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.forum.ForumReplyPostActivity;

public class ReplyCancelListener implements TitleBar.OnCancelListener {
    final ForumReplyPostActivity activity;

    public ReplyCancelListener(ForumReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View v) {
        ForumReplyPostActivity.onBackRequested(activity);
    }
}
